package com.norvirex.norvirex.tournament;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/**
 * Puts a tournament's match into a round or group (missing from the source; written in its
 * plainest form): the match "matchId" of the tournament "tournament_id". Nothing is changed here,
 * so it gives back no result.
 */
public class MapRoundsGroupsActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // The title is the only content; the screen changes nothing and gives back no result.
        return getString(R.string.title_map_rounds_groups);
    }

    @Override
    protected String screenDetail() {
        // matchId is 0 when the extra is missing.
        return getString(R.string.match_number_i20e, getIntent().getIntExtra("matchId", 0));
    }
}
