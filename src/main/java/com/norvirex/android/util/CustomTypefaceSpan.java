package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws the text it covers in a given typeface, or in the font file of the app's assets that a
 * font string resource names.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    public CustomTypefaceSpan(Context context, String fontPath) {
        this("", Typeface.createFromAsset(context.getAssets(), fontPath));
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring with the same face keeps the laid-out width equal to the drawn width.
        applyCustomTypeFace(paint, newType);
    }

    /** Keeps the bold and italic the text already asks for, faking them where the font lacks them. */
    private static void applyCustomTypeFace(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // These are the styles the text asks for that the new face lacks. An old BOLD_ITALIC
        // against an ITALIC face leaves only BOLD to fake.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants the glyphs to the right, like italic.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
