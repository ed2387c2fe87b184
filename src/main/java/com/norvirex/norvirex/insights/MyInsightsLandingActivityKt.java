package com.norvirex.norvirex.insights;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** A pro player's insights ("playerId", opened from "pro_from_tag") (missing from the source; written in its plainest form). */
public class MyInsightsLandingActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_my_insights);
    }

    @Override
    protected String screenDetail() {
        // Without a playerId extra the detail shows 0.
        return getString(R.string.detail_player_id, getIntent().getIntExtra("playerId", 0));
    }
}
