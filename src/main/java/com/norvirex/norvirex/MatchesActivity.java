package com.norvirex.norvirex;

/**
 * The matches screen (missing from the source; written in its plainest form). A match list that
 * opens another screen sets refreshOnResume off; the host sets it on to have its lists reloaded.
 */
public class MatchesActivity extends PlainScreenActivity {
    public static boolean refreshOnResume = false;

    @Override
    protected String screenTitle() {
        return getString(R.string.title_matches);
    }
}
