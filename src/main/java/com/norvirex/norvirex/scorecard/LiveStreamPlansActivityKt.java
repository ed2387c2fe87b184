package com.norvirex.norvirex.scorecard;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/**
 * The live streaming plans of a match (missing from the source; written in its plainest form):
 * the match of "match_id" with its "overs". No plan is bought here: the screen gives back no
 * result, so the caller's streaming stays unpaid.
 */
public class LiveStreamPlansActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_live_stream_plans);
    }

    /**
     * "match_id" and "overs" both default to 0 when the caller leaves them out.
     */
    @Override
    protected String screenDetail() {
        return getString(R.string.live_stream_plans_match, getIntent().getIntExtra("match_id", 0), getIntent().getIntExtra("overs", 0));
    }
}
