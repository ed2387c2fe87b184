package com.norvirex.norvirex.insights;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** The history of the user's insights, opened from the insights landing (missing from the source; written in its plainest form). */
public class InsightsHistoryActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // This screen shows only this title.
        return getString(R.string.title_insights_history);
    }
}
