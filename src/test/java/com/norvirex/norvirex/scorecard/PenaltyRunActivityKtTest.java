/*
 * Tests for the penalty and bonus run screen, which opens from the scoring screen's navigation
 * drawer. open() selects a drawer item, takes the intent that selection starts, and builds
 * PenaltyRunActivityKt from it. ok() presses that screen's OK button. Each test fills in runs, a
 * team and a reason, then confirms the dialog and inspects the result intent. One test also checks
 * the stored score after the scoring screen receives the result. The last test checks the order in
 * which missing inputs are reported.
 */
package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.battingScore;
import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.db.scoring.MatchScoreTable;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Penalty and bonus runs, opened from the scoring screen's drawer (ScoringFixture: Lions bat, Tigers bowl). */
@RunWith(RobolectricTestRunner.class)
public class PenaltyRunActivityKtTest {
    /**
     * The scoring screen and the intent it started are kept so a result can be fed back through
     * receiveResult.
     */
    private MatchScoreCardActivity scoring;
    private Intent opened;
    private PenaltyRunActivityKt activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void openScoring() {
        AppHost.backend.answers.clear();
        Intent intent = new Intent(NorviRex.getInstance(), MatchScoreCardActivity.class);
        ScoringFixture.setUp(intent);
        scoring = Robolectric.buildActivity(MatchScoreCardActivity.class, intent).setup().get();
        idle(2);
    }

    /**
     * The menu item is passed straight to onNavigationItemSelected, so the drawer is never opened
     * or tapped.
     */
    private void open(int item) {
        NavigationView drawer = scoring.findViewById(R.id.nav_view_match_setting);
        scoring.onNavigationItemSelected(drawer.getMenu().findItem(item));
        idle(0);
        opened = shadowOf(scoring).getNextStartedActivity();
        // visible() attaches the window, so the reasons list can be laid out and tapped.
        activity = Robolectric.buildActivity(PenaltyRunActivityKt.class, opened).setup().visible().get();
    }

    private void ok() {
        activity.findViewById(R.id.btnOk).performClick();
        idle(0);
    }

    @Test
    public void aPenaltyOnTheBattingSideGoesToTheBowlingSide() {
        open(R.id.navPenaltyRuns);
        // Team A is picked here, yet the result below names BOWLING (2) as the team. The bonus
        // test picks the same button and gets BATTING (1).
        activity.findViewById(R.id.rbTeamA).performClick();
        ((EditText) activity.findViewById(R.id.etRuns)).setText("5");
        idle(0);
        // Row 2 of the reasons list is the reason the result reports as "Time wasting".
        ScreenHelper.tap((RecyclerView) activity.findViewById(R.id.recyclerViewReasons), 2, 0);
        ok();
        // The result intent is read only after the confirmation dialog's action button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(5, result.getIntExtra("run", 0));
        assertEquals(ScoringFixture.BOWLING, result.getIntExtra("teamId", 0));
        assertEquals("Time wasting", result.getStringExtra("extra_end_reason"));
        shadowOf(scoring).receiveResult(opened, Activity.RESULT_OK, result);
        idle(0);
        // The 5 runs land on the Tigers' score row, while the Lions' total stays at 0.
        assertEquals(5, bowlingTotal());
        assertEquals(0, battingScore().getTotalRun());
    }

    /**
     * This reads TOTAL_RUN from the bowling team's score row. The fixture stores one row per team
     * for inning 1, so the first row found is that one.
     */
    private static int bowlingTotal() {
        try (Cursor cursor = NorviRex.getInstance().appDataManager.dbHelper.getReadableDatabase().rawQuery("SELECT " + MatchScoreTable.TOTAL_RUN
                + " FROM " + MatchScoreTable.TABLE_NAME + " WHERE " + MatchScoreTable.FIELD_TEAM_ID + "=?", new String[]{"" + ScoringFixture.BOWLING})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void bonusRunsGoToTheSidePicked() {
        open(R.id.navBonusRuns);
        activity.findViewById(R.id.rbTeamA).performClick();
        ((EditText) activity.findViewById(R.id.etRuns)).setText("3");
        ((EditText) activity.findViewById(R.id.etOther)).setText("Fair play");
        ok();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        // For bonus runs, Team A maps to the batting side (1), unlike the penalty case.
        assertEquals(ScoringFixture.BATTING, shadowOf(activity).getResultIntent().getIntExtra("teamId", 0));
        assertEquals("Fair play", shadowOf(activity).getResultIntent().getStringExtra("extra_end_reason"));
    }

    @Test
    public void runsTeamAndReasonAreAskedFor() {
        // Inputs are checked in a fixed order: runs, then team, then reason. Each OK press shows
        // only the first missing item. The screen stays open throughout.
        open(R.id.navPenaltyRuns);
        ok();
        assertEquals(activity.getString(R.string.error_enter_penalty_run), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etRuns)).setText("5");
        ok();
        assertEquals(activity.getString(R.string.error_select_team_for_penalty), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rbTeamB).performClick();
        ok();
        assertEquals(activity.getString(R.string.error_select_reason), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
