package com.norvirex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * TEMP (owned by h3small): only the members ImagePicker calls.
 */
public class PreferenceUtil {
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context, String name) {
        return new PreferenceUtil(context, name);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
