/*
 * Text view that applies, after the AppCompat constructor, the asset font that CustomFont.apply
 * finds in the styled attribute, overriding any typeface set during inflation.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.FileNotFoundException;

/**
 * Text view that can apply a font file from assets named by a styled attribute.
 */
public class TextView extends AppCompatTextView {
    public TextView(Context context) throws FileNotFoundException {
        super(context);
        CustomFont.apply(this, context, null, 0);
    }

    public TextView(Context context, AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        CustomFont.apply(this, context, attrs, 0);
    }

    /**
     * A default style attribute passed here is handed on, so apply can also read the font name
     * from that style.
     */
    public TextView(Context context, AttributeSet attrs, int defStyleAttr) throws FileNotFoundException {
        super(context, attrs, defStyleAttr);
        CustomFont.apply(this, context, attrs, defStyleAttr);
    }
}
