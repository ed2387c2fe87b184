package com.norvirex.norvirex.tournament;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

import app.match.players.AddTeamFragment;

/**
 * Adds a team to a tournament: the create-team form (AddTeamFragment), which reads this screen's
 * extras ("tournament_id", "is_tournament_match", "city_id", "extra_tournament_name") and, as
 * this is a tournament's screen, checks for similar teams before it creates one.
 */
public class AddTeamsInTournamentActivityKt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_host);
        setTitle(R.string.add_teams);
        // commitNow puts the form in place before onCreate returns. replace swaps out any fragment
        // already in the container, including one restored after recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new AddTeamFragment()).commitNow();
    }
}
