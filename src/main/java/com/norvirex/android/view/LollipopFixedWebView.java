package com.norvirex.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that Android 5.0 and 5.1 can inflate: there it gets a context of its own configuration,
 * as their WebView fails to find its resources through an AppCompat context.
 */
public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(fixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixedContext(context), attrs, defStyleAttr);
    }

    private static Context fixedContext(Context context) {
        // Only API 21 and 22 get the replaced context. Other versions use the given one.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // An empty Configuration gives a plain context outside AppCompat's wrapping.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
