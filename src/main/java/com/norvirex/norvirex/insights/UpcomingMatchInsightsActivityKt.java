package com.norvirex.norvirex.insights;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** An upcoming match's insights for a Pro user (missing from the source; written in its plainest form): the match of "match_id". */
public class UpcomingMatchInsightsActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_match_insights_i20e);
    }

    @Override
    protected String screenDetail() {
        // Without a "match_id" extra, the detail shows match 0.
        return getString(R.string.match_number_i20e, getIntent().getIntExtra("match_id", 0));
    }
}
