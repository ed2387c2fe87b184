package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.DialogViews;

/**
 * The officials of a match (umpires, scorers, referee) at its ground: "match_id" and
 * "extra_ground_id" name the match. Its plainest form: it opens and names the match.
 */
public class MatchOfficialSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mnu_match_officials);
        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, getString(R.string.mnu_match_officials));
        // match_id defaults to 0 when missing. extra_ground_id is not read here.
        DialogViews.text(root, getString(R.string.msg_match_number, getIntent().getIntExtra("match_id", 0)));
        setContentView(root);
    }
}
