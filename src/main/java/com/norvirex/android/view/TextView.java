package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvirex.norvirex.R;

import java.io.FileNotFoundException;

/**
 * Text view that can apply a font file from assets named by a styled attribute.
 */
public class TextView extends AppCompatTextView {
    public TextView(Context context) throws FileNotFoundException {
        super(context);
        init(context, null, 0);
    }

    public TextView(Context context, AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) throws FileNotFoundException {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) throws FileNotFoundException {
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Digicorp_Components, defStyleAttr, 0);
        // index 0: custom font file name in assets
        if (typedArray.hasValue(0)) {
            String fontFileName = typedArray.getString(0);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
            if (typeface == null) {
                throw new FileNotFoundException("Font file not found in asset : " + fontFileName);
            }
            setTypeface(typeface);
        }
        typedArray.recycle();
    }
}
