package com.norvirex.norvirex.booking;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** A tournament organiser's details, by its "ecosystemId" (missing from the source; written in its plainest form). */
public class TournamentOrganizersDetailsActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_tournament_organiser);
    }

    @Override
    protected String screenDetail() {
        // A missing "ecosystemId" is formatted into the detail string as 0.
        return getString(R.string.detail_tournament_organiser, getIntent().getIntExtra("ecosystemId", 0));
    }
}
