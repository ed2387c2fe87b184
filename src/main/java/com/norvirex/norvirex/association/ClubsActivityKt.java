package com.norvirex.norvirex.association;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** The clubs (missing from the source; written in its plainest form). */
public class ClubsActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // This screen supplies only its title string to PlainScreenActivity.
        return getString(R.string.title_clubs);
    }
}
