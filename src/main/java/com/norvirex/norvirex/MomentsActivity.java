package com.norvirex.norvirex;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** Match moments (missing from the source; written in its plainest form). */
public class MomentsActivity extends PlainScreenActivity {

    /**
     * Only the title is given. The detail line keeps the empty default.
     */
    @Override
    protected String screenTitle() {
        return getString(R.string.title_match_moments);
    }
}
