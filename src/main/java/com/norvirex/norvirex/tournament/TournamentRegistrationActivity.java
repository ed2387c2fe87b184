package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/** Tournament registration, in its plainest form: the screen opens with its title and what it is for. */
public class TournamentRegistrationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_tournament_registration);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_dark);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tvMessage)).setText(R.string.msg_tournament_registration);
    }
}
