package com.norvirex.norvirex.scorecardedit;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.DialogViews;

/**
 * Editing the scoreboard of a live match ("match_id", "team_A", "team_B", "extra_match_result").
 * Its plainest form: it opens with the match's teams and result line; back returns no change.
 */
public class ScoreboardEditActivityKt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mnu_edit_score);
        LinearLayout root = DialogViews.column(this);
        // A missing team extra shows as "null" through string concatenation.
        DialogViews.title(root, getIntent().getStringExtra("team_A") + " vs " + getIntent().getStringExtra("team_B"));
        // String.valueOf turns a missing result into "null" rather than throwing.
        DialogViews.text(root, String.valueOf(getIntent().getStringExtra("extra_match_result")));
        setContentView(root);
    }
}
