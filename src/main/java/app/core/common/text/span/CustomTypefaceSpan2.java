package app.core.common.text.span;

import android.content.Context;

import com.norvirex.android.util.CustomTypefaceSpan;

/**
 * The span of {@link CustomTypefaceSpan} under the name most screens import: the font file of the
 * app's assets that a font string resource names.
 */
public class CustomTypefaceSpan2 extends CustomTypefaceSpan {

    /**
     * Context and font path go unchanged to CustomTypefaceSpan; nothing is added here.
     */
    public CustomTypefaceSpan2(Context context, String fontPath) {
        super(context, fontPath);
    }
}
