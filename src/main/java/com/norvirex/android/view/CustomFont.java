package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.norvirex.norvirex.R;

import java.io.FileNotFoundException;

/**
 * Applies the font file from assets that the Digicorp_Components customFont attribute names to the
 * text widgets of this package.
 */
final class CustomFont {
    private CustomFont() {
    }

    static void apply(android.widget.TextView view, Context context, AttributeSet attrs, int defStyleAttr) throws FileNotFoundException {
        // In the layout editor preview no font is loaded.
        if (view.isInEditMode()) {
            return;
        }
        // No default style resource is passed, so only the attributes, defStyleAttr or the theme
        // can set the font.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Digicorp_Components, defStyleAttr, 0);
        // index 0: custom font file name in assets
        if (typedArray.hasValue(0)) {
            // The value is a path under assets, read as given.
            String fontFileName = typedArray.getString(0);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
            if (typeface == null) {
                throw new FileNotFoundException("Font file not found in asset : " + fontFileName);
            }
            view.setTypeface(typeface);
        }
        typedArray.recycle();
    }
}
