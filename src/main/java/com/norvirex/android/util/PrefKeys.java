package com.norvirex.android.util;

/**
 * TEMP (owned by h3small): only the keys ImagePicker uses.
 */
public class PrefKeys {
    public static final String PREF_NAME = "norvirex_prefs";
    public static final String KEY_IMAGE_PATH = "key_image_path";
}
