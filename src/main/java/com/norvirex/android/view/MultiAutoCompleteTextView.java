/*
 * Multi auto-complete text field that takes its typeface from a font file in assets named by a
 * styled attribute. Every constructor calls init, which skips the lookup in edit mode and leaves
 * the default typeface when the attribute is absent.
 */
package com.norvirex.android.view;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.norvirex.norvirex.R;

import java.io.FileNotFoundException;

public class MultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {


    public MultiAutoCompleteTextView(Context context) throws FileNotFoundException {
        super(context);
        init(context, null, 0);
    }

    public MultiAutoCompleteTextView(Context context, AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) throws FileNotFoundException {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) throws FileNotFoundException {
        // In edit mode no font is loaded, so the view renders with its default typeface.
        if (isInEditMode()) {
            return;
        }

        // defStyleAttr is passed through and there is no default style resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Digicorp_Components, defStyleAttr, 0);
        if (typedArray != null) {
            // index 0: custom font file name in assets
            if (typedArray.hasValue(0)) {
                String fontFileName = typedArray.getString(0);
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
                // A null typeface is reported as a checked FileNotFoundException, which every
                // constructor declares.
                if (typeface == null) {
                    throw new FileNotFoundException("Font file not found in asset : " + fontFileName);
                }

                setTypeface(typeface);
            }

            // The typed array is recycled only after the font has been applied successfully.
            typedArray.recycle();
        }
    }
}
