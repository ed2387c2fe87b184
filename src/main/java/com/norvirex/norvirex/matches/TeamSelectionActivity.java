package com.norvirex.norvirex.matches;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

import java.util.ArrayList;

import app.match.players.AddTeamFragment;

/**
 * Picks or creates a team for a tournament's match: the create-team form (AddTeamFragment, which
 * checks for similar teams first on this screen). getTeamIds gives the ids of the teams it was
 * handed ("extra_team_ids"), the ones a team search may return without the admin check.
 */
public class TeamSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_host);
        setTitle(R.string.title_select_team);
        // commitNow attaches the create-team form before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new AddTeamFragment()).commitNow();
    }

    public ArrayList<Integer> getTeamIds() {
        // A missing "extra_team_ids" gives an empty list, never null, so callers need no null
        // check.
        ArrayList<Integer> teamIds = getIntent().getIntegerArrayListExtra("extra_team_ids");
        return teamIds != null ? teamIds : new ArrayList<>();
    }
}
