/*
 * Button that, once built, hands itself to CustomFont.apply so that an asset font named by the
 * styled attribute overrides the typeface set during inflation.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import java.io.FileNotFoundException;

/**
 * Button that can apply a font file from assets named by a styled attribute.
 */
public class Button extends AppCompatButton {
    public Button(Context context) throws FileNotFoundException {
        super(context);
        // In the layout editor apply returns at once, so previews never load an asset font or
        // throw.
        CustomFont.apply(this, context, null, 0);
    }

    public Button(Context context, AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        CustomFont.apply(this, context, attrs, 0);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) throws FileNotFoundException {
        super(context, attrs, defStyleAttr);
        CustomFont.apply(this, context, attrs, defStyleAttr);
    }
}
