/*
 * Builds its screen in code: a column with a title and one button per tournament in the extra,
 * wrapped in a scroll view. Each button finishes the screen with that tournament's id as the
 * result.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.DialogViews;

import java.util.ArrayList;

/**
 * Picks one of the tournaments it is handed ("tournaments"), the ones the user scores; the pick
 * goes back as "tournament_id".
 */
public class TournamentSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_select_tournament);
        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, getString(R.string.title_select_tournament));
        ArrayList<TournamentModel> tournaments = getIntent().getParcelableArrayListExtra("tournaments");
        // Without the extra, only the title is shown.
        if (tournaments != null) {
            for (final TournamentModel tournament : tournaments) {
                DialogViews.button(root, tournament.getName(), v -> {
                    Intent result = new Intent();
                    result.putExtra("tournament_id", tournament.getTournamentId());
                    // Leaving the screen without a tap sets no result, so the caller receives
                    // RESULT_CANCELED.
                    setResult(RESULT_OK, result);
                    finish();
                });
            }
        }
        setContentView(DialogViews.scroll(root));
    }
}
