package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * A tournament, in its plainest form: it opens for the tournament its extra "tournamentId" names,
 * under its "title" when given.
 */
public class TournamentMatchesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_text);
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : getString(R.string.tournament_title));
        ((TextView) findViewById(R.id.tvInfo)).setText(getString(R.string.tournament_for, getIntent().getIntExtra("tournamentId", 0)));
    }
}
