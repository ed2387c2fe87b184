package com.norvirex.norvirex.badges;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** All badges (missing from the source; written in its plainest form). */
public class BadgesActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // This screen supplies only its title string to PlainScreenActivity.
        return getString(R.string.title_badges);
    }
}
