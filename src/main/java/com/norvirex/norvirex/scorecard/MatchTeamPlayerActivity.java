package com.norvirex.norvirex.scorecard;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/**
 * The players of a match's teams (missing from the source; written in its plainest form): the
 * team "team_A" (position 0) or "team_B" (position 1) of the match "match_id".
 */
public class MatchTeamPlayerActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_team_players);
    }

    @Override
    protected String screenDetail() {
        // Position 1 picks "team_B", and any other value picks "team_A". A missing name shows as
        // empty.
        String team = getIntent().getIntExtra("position", 0) == 1 ? getIntent().getStringExtra("team_B") : getIntent().getStringExtra("team_A");
        return team == null ? "" : team;
    }
}
