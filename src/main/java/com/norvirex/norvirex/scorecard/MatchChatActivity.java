package com.norvirex.norvirex.scorecard;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** A match's chat (missing from the source; written in its plainest form): the match of "match_id". */
public class MatchChatActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_match_chat);
    }

    /**
     * "match_id" defaults to 0 when absent.
     */
    @Override
    protected String screenDetail() {
        return getString(R.string.match_number_i20e, getIntent().getIntExtra("match_id", 0));
    }
}
