/*
 * Holds the string constants used for SharedPreferences access. Every file-name constant equals
 * PREFS_NAME, so whichever one a screen passes opens the same single file. The key constants each
 * name a separate entry within that file.
 */
package com.norvirex.android.util;

/**
 * Names read with {@link PreferenceUtil}: the app keeps one preference file, which the screens
 * name by several constants, and a few keys and extras.
 */
public final class PrefKeys {

    /**
     * This is the real file name passed to getSharedPreferences. Changing it leaves values saved
     * under the old name unread, and it does so for every alias below at once.
     */
    public static final String PREFS_NAME = "norvirex_prefs";

    // The same preference file under the other names the screens use.
    public static final String PREF_NAME = PREFS_NAME;
    public static final String PREF_FILE = PREFS_NAME;
    public static final String PREF_FILE_APP = PREFS_NAME;
    public static final String PREF_FILE_NAME = PREFS_NAME;
    public static final String PREF_FILE_IMAGE = PREFS_NAME;
    public static final String PREF_FILE_FIRST_TIME = PREFS_NAME;
    public static final String PREF_TOURNAMENT = PREFS_NAME;
    public static final String PREFS = PREFS_NAME;
    public static final String APP_PREF = PREFS_NAME;
    public static final String APP_PREFS = PREFS_NAME;
    public static final String APP_PREFERENCES = PREFS_NAME;
    public static final String USER_PREFS = PREFS_NAME;
    public static final String userPrefs = PREFS_NAME;
    public static final String PROFILE = PREFS_NAME;
    public static final String PROFILE_PREFS = PREFS_NAME;
    public static final String SETTING_PREF = PREFS_NAME;
    public static final String SETTINGS_PREFS = PREFS_NAME;
    public static final String MATCH_SETTINGS = PREFS_NAME;
    public static final String ARRANGE_MATCH_PREFS = PREFS_NAME;
    public static final String BOWLER_PREF = PREFS_NAME;
    public static final String KEY_PREFERENCE = PREFS_NAME;
    public static final String KEY_PREFERENCE_NAME = PREFS_NAME;

    /**
     * Each key's text must stay unique within the shared file, because two constants with equal
     * text would read and overwrite one entry.
     */
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String PROFILE_PIC_KEY = "profile_pic_path";
    public static final String KEY_SESSION_DATA = "key_session_data";
    public static final String KEY_SCORING_HELP = "key_scoring_help";
    public static final String KEY_SCORING_HELP_SHOWN = "key_scoring_help_shown";
    public static final String KEY_SCORING_TIME = "key_scoring_time";
    public static final String KEY_PROMPT_DONE = "key_prompt_done";
    public static final String KEY_PROMPT_ENABLED = "key_prompt_enabled";

    /** Intent extras. */
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    /**
     * Its text lacks the key_ prefix that the stored-value keys above use, so it cannot equal any
     * of them.
     */
    public static final String KEY_TOURNAMENT_LOGO = "tournament_logo";

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private PrefKeys() {
    }
}
