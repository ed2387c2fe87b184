package com.norvirex.norvirex.matches;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** Starting a match (missing from the source; written in its plainest form). */
public class StartMatchActivityNew extends PlainScreenActivity {

    /**
     * Only the title is set here; it shares the start-match string with the selection screen.
     */
    @Override
    protected String screenTitle() {
        return getString(R.string.title_start_match);
    }
}
