package com.app.imaging;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide (the class Glide's annotation processor writes for the app's module):
 * the request manager of a context.
 */
public final class GlideApp {

    /**
     * Holds no state and is not meant to be instantiated.
     */
    private GlideApp() {
    }

    /**
     * Requests follow the given context's lifecycle, as Glide.with does.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
