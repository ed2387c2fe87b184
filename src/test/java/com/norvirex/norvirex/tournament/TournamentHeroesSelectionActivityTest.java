/*
 * Answers the batting leaderboard with one player, opens the selection screen for tournament 7 and
 * waits for the leaderboard fragment to show that row. It then picks the row, presses Done and
 * checks that the screen finishes with RESULT_OK and the chosen player in its result intent.
 */
package com.norvirex.norvirex.tournament;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LeaderBoardModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking the best batsman of a tournament from its batting leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class TournamentHeroesSelectionActivityTest {

    /**
     * Started once for the whole class; each test clears the answers and recorded requests before
     * it sets its own.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Test
    public void theBatsmanPickedGoesBackWithDone() throws Exception {
        // Clearing the recorded requests first is what lets requests().get(0) below be the
        // leaderboard request this screen sends.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // The counts are JSON strings, not numbers, in the answer the screen parses.
        AppHost.backend.answer("GET", "leaderboard/get-batting-leaderboard", 200, "{\"data\": [{\"player_id\": 502, \"name\": \"Amit Shah\","
                + " \"team_name\": \"Mumbai Stars\", \"total_match\": \"3\", \"innings\": \"3\", \"total_runs\": \"120\"}]}");
        TournamentHeroesSelectionActivity activity = Robolectric.buildActivity(TournamentHeroesSelectionActivity.class,
                new Intent().putExtra("tournamentId", 7).putExtra("position", 1)).setup().get();
        LeaderBoardListFragment board = (LeaderBoardListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layContainer);
        // Both the adapter and a laid-out first row must exist before the row can be tapped;
        // waitFor polls for up to 4000 ms.
        assertTrue(waitFor(() -> board.adapter != null && board.recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null, 4000));
        assertEquals("Best batsman", activity.getTitle().toString());
        // The tournamentId extra of 7 travels to the backend as the query parameter
        // tournamentid=7.
        assertTrue(AppHost.backend.requests().get(0).query.contains("tournamentid=7"));
        // Done stays hidden until a batsman is picked.
        assertEquals(View.GONE, activity.btnDone.getVisibility());

        tap(board.recyclerBatsmen, 0, 0);
        activity.btnDone.performClick();

        assertTrue(activity.isFinishing());
        // The result code and intent are read from the shadow after finishing, since the activity
        // sets them before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LeaderBoardModel picked = (LeaderBoardModel) shadowOf(activity).getResultIntent().getSerializableExtra("extra_best_batsman");
        assertEquals("Amit Shah", picked.getName());
    }
}
