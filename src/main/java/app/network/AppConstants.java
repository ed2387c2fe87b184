package app.network;

import com.norvirex.android.util.PrefKeys;

/**
 * Constants some screens read: the preference file, the association the player lists are asked
 * for (0: none), whether a national-id search goes by date of birth, and the social pages.
 */
public final class AppConstants {

    /**
     * Both names point at the same preference file, so code reading either one sees the same
     * values.
     */
    public static final String PREF_NAME = PrefKeys.PREFS_NAME;
    public static final String PREFERENCE_NAME = PrefKeys.PREFS_NAME;

    /**
     * Read as a request value; 0 asks for no association.
     */
    public static final int maxLength = 0;
    public static final int IS_DOB = 0;

    public static final String facebookUrl = "https://www.facebook.com/norvirex";
    public static final String twitterUrl = "https://twitter.com/norvirex";
    public static final String instagramUrl = "https://www.instagram.com/norvirex";

    private AppConstants() {
    }
}
