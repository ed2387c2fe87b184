/*
 * Robolectric tests that score a match on MatchScoreCardActivity, opened with the intent
 * ScoringFixture fills, and check both the on-screen figures and the rows written to the local
 * scoring database. Before each test the screen is rebuilt with a cleared backend. The helpers tap
 * buttons after advancing the main looper's clock, answer run dialogs by fragment tag and button
 * text, and pass back the results of the screens the activity starts: how-out, next batsman, next
 * bowler and wagon wheel. battingScore and battingStatus read the tables directly, so a test
 * checks what was stored as well as what is shown.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.db.scoring.BattingInfoTable;
import app.db.scoring.MatchScoreTable;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.MatchScore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The scoring screen opened on a match's innings as StartInningsActivity opens it (ScoringFixture). */
@RunWith(RobolectricTestRunner.class)
public class MatchScoreCardActivityTest {
    /**
     * The controller is kept so that a test can drive the activity through pause, stop and
     * destroy.
     */
    private ActivityController<MatchScoreCardActivity> controller;
    private MatchScoreCardActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void openScreen() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // The intent names the activity explicitly, and ScoringFixture.setUp fills it in before
        // the activity is built.
        Intent intent = new Intent(NorviRex.getInstance(), MatchScoreCardActivity.class);
        ScoringFixture.setUp(intent);
        controller = Robolectric.buildActivity(MatchScoreCardActivity.class, intent).setup();
        activity = controller.get();
        // Advancing two seconds lets delayed start-up work run and puts the first tap past the
        // time guard between taps.
        idle(2);
    }

    @Test
    public void theInningsOpensWithItsScoreBatsmenAndBowler() {
        List<String> texts = texts(activity.getWindow().getDecorView());
        // containsAll ignores order and position; the list passed as the message prints every
        // visible text if the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("0/0", "(0/2)", "Asha", "Bina", "0(0)", "Esha", "0-0-0-0")));
    }

    @Test
    public void theScreenStopsFollowingTheSyncsWhenItIsClosed() {
        // After destroy, no receiver may still be registered for intent_sync_event_broadcast.
        controller.pause().stop().destroy();

        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("intent_sync_event_broadcast")).count());
    }

    @Test
    public void aShortInningsIsScoredBallByBall() {
        // Trace: 1 and 4 give 5, and the wide with 1 run adds 2 as extras, giving 7; the one, the
        // four and the out are legal balls while the wide is not, so 0.3 overs and one wicket.
        tap(R.id.btnOne);
        tap(R.id.btnFour);
        tap(R.id.btnWide);
        // The tag must match exactly, including its trailing space, or dialogView fails.
        clickText(dialogView("run_type_WIDE "), "1");
        out("Bowled");

        assertEquals("7/1", text(R.id.tvRunStatics));
        assertEquals("(0.3/2)", text(R.id.tvOverStatics));
        // All 7 runs and the wicket are charged to the bowler over the 0.3 overs.
        assertEquals("0.3-0-7-1", text(R.id.tvBowlerStat));
        assertTrue(texts(activity.findViewById(R.id.lvItems)).containsAll(List.of("1", "4", "1,wd", "Bowled")));
        MatchScore score = battingScore();
        assertEquals(7, score.getTotalRun());
        assertEquals(1, score.getTotalWicket());
        assertEquals("0.3", score.getOversPlayed());
        assertEquals(2, score.getTotalExtra());
        // Player 11, the striker who was out, is stored as OUT, and the striker panel is left
        // invisible until a new batsman comes in.
        assertEquals("OUT", battingStatus(11));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layPlayerA).getVisibility());
    }

    @Test
    public void afterAWicketTheNextBatsmanIsPickedAndComesIn() {
        // After the wicket the next tap scores nothing; it starts the picker with
        // PlayerSelectionOut, whose list leaves out both batsmen already at the crease.
        out("Bowled");
        tap(R.id.btnOne);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("PlayerSelectionOut", pick.getStringExtra("select_bowler"));
        TeamPlayerActivity list = Robolectric.buildActivity(TeamPlayerActivity.class, pick).setup().get();
        List<String> offered = texts(list.getWindow().getDecorView());
        assertFalse(offered.contains("Asha"));
        assertFalse(offered.contains("Bina"));
        clickText(list.getWindow().getDecorView(), "Chitra");
        // The picker's result intent goes back to the scoring screen; idle(0) then runs the work
        // it posts without moving the clock.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle(0);

        assertTrue(texts(activity.getWindow().getDecorView()).contains("Chitra"));
        // The new batsman, id 13, is on strike, so the 2 runs give 2/1: the out ball scored
        // nothing and the earlier one-tap only opened the picker.
        assertEquals("SB", battingStatus(13));
        tap(R.id.btnTwo);
        assertEquals("2/1", text(R.id.tvRunStatics));
    }

    @Test
    public void theOverEndsAndItsBowlerCannotBowlTheNext() {
        // Six dot balls complete the over, at 1.0, and the next-over dialog is looked up by its
        // tag "Dialog Fragment".
        for (int i = 0; i < 6; i++) {
            tap(R.id.btnZero);
        }
        assertEquals("(1.0/2)", text(R.id.tvOverStatics));
        clickText(dialogView("Dialog Fragment"), activity.getString(R.string.btn_start_next_over));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("BowlerSelectionOverComplete", pick.getStringExtra("select_bowler"));
        // bowler_id 21 is the bowler who bowled the finished over.
        assertEquals(21, pick.getIntExtra("bowler_id", 0));

        TeamPlayerActivity list = Robolectric.buildActivity(TeamPlayerActivity.class, pick).setup().get();
        clickText(list.getWindow().getDecorView(), "Esha");
        // Picking the same bowler shows the consecutive-overs toast and keeps the picker open;
        // picking another is accepted.
        assertEquals(activity.getString(R.string.error_bowler_consecutive_overs), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        clickText(list.getWindow().getDecorView(), "Farah");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle(0);

        assertEquals("Farah", text(R.id.tvBowlerName));
        // the batsmen changed ends with the over
        assertEquals("SB", battingStatus(12));
        // The new bowler's figures start fresh, so one run gives 0.1-0-1-0 and the total becomes
        // 1/0.
        tap(R.id.btnOne);
        assertEquals("1/0", text(R.id.tvRunStatics));
        assertEquals("0.1-0-1-0", text(R.id.tvBowlerStat));
    }

    @Test
    public void anOverEndingOnAByeAsksForTheNextBowler() {
        // Five dots and then a one-run bye complete the over at 1.0, since the bye counts as a
        // legal ball where a wide does not.
        for (int i = 0; i < 5; i++) {
            tap(R.id.btnZero);
        }
        tap(R.id.btnBYE);
        clickText(dialogView("run_type_BYE"), "1");
        assertEquals("(1.0/2)", text(R.id.tvOverStatics));
        clickText(dialogView("Dialog Fragment"), activity.getString(R.string.btn_start_next_over));
        assertEquals("BowlerSelectionOverComplete", shadowOf(activity).getNextStartedActivity().getStringExtra("select_bowler"));
    }

    @Test
    public void aRunIsScoredWithWhereTheWagonWheelSaysItWent() {
        // The preference key joins "waagon_eneble-" with the match id; with it on, the four first
        // opens the wagon wheel and is scored only after that screen's result comes back.
        com.norvirex.android.util.PreferenceUtil.getInstance(activity, com.norvirex.android.util.PrefKeys.APP_PREFS)
                .putBoolean("waagon_eneble-" + ScoringFixture.MATCH, true);
        tap(R.id.btnFour);
        Intent wagon = shadowOf(activity).getNextStartedActivity();
        assertEquals(WagonWheelActivityKt.class.getName(), wagon.getComponent().getClassName());
        WagonWheelActivityKt wheel = Robolectric.buildActivity(WagonWheelActivityKt.class, wagon).setup().get();
        View ground = wheel.findViewById(R.id.ivGround);
        // The ground is laid out at 300 by 300 so the touch coordinates fall on it; the touch at x
        // 300, y 150 is stored as wagonPercentage 100.
        ground.layout(0, 0, 300, 300);
        ground.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 300f, 150f, 0));
        // One second is advanced so the work the touch posts runs before Done is pressed.
        idle(1);
        wheel.findViewById(R.id.btnDone).performClick();
        shadowOf(activity).receiveResult(wagon, Activity.RESULT_OK, shadowOf(wheel).getResultIntent());
        idle(0);

        assertEquals("4/0", text(R.id.tvRunStatics));
        Cursor cursor = NorviRex.getInstance().appDataManager.dbHelper.getReadableDatabase()
                .rawQuery("SELECT wagonPercentage FROM tbl_BallByBallStatistics WHERE fk_matchID=?", new String[]{"" + ScoringFixture.MATCH});
        assertTrue(cursor.moveToFirst());
        assertEquals(100, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void theLastBallIsUndone() {
        tap(R.id.btnOne);
        tap(R.id.btnFour);
        tap(R.id.btnUndo);
        // The undo confirmation's action button takes its id from a different R class than the
        // screen's own views.
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.merhi.R.id.btnAction).performClick();
        idle(0);

        // Only the last ball, the four, is removed: 1/0 over 0.1, with one row left in the list.
        assertEquals("1/0", text(R.id.tvRunStatics));
        assertEquals("(0.1/2)", text(R.id.tvOverStatics));
        assertEquals(1, battingScore().getTotalRun());
        assertEquals(List.of("1"), texts(activity.findViewById(R.id.lvItems)));
    }

    @Test
    public void withNoBallScoredThereIsNothingToUndo() {
        // With no ball scored, undo shows the undo_mesg toast.
        tap(R.id.btnUndo);
        assertEquals(activity.getString(R.string.undo_mesg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapTooSoonAfterTheLastIsRefused() {
        tap(R.id.btnOne);
        // performClick is called directly, skipping tap's two-second wait, so this second click
        // comes too soon; it is refused with the wrong_click toast and the score stays 1/0.
        activity.findViewById(R.id.btnTwo).performClick();
        assertEquals(activity.getString(R.string.wrong_click), ShadowToast.getTextOfLatestToast());
        assertEquals("1/0", text(R.id.tvRunStatics));
    }

    @Test
    public void theStrikeIsChanged() {
        // Tapping the non-striker's panel asks for confirmation; once it is confirmed, player 12
        // is stored as SB and player 11 as NSB.
        tap(R.id.layPlayerB);
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.merhi.R.id.btnAction).performClick();
        idle(0);
        assertEquals("SB", battingStatus(12));
        assertEquals("NSB", battingStatus(11));
    }

    @Test
    public void extrasAreScoredWithTheirRuns() {
        // Trace: the no-ball with 2 and the leg bye with 1 give 3 runs chosen, yet the total is 4,
        // so the no-ball adds one run of its own; extras are 2, and only the leg bye counts as a
        // ball, giving 0.1.
        tap(R.id.btnNoBall);
        clickText(dialogView("run_type_NB"), "2");
        tap(R.id.btnLB);
        clickText(dialogView("run_type_LBW"), "1");

        assertEquals("4/0", text(R.id.tvRunStatics));
        assertEquals("(0.1/2)", text(R.id.tvOverStatics));
        assertTrue(texts(activity.findViewById(R.id.lvItems)).containsAll(List.of("2,nb", "1,lb")));
        assertEquals(2, battingScore().getTotalExtra());
    }

    // helpers

    private void tap(int id) {
        // The two-second wait puts each click past the time guard between taps, and idle(0) then
        // runs whatever the click posted.
        idle(2);
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** The striker is out: the out screen's answer goes back to the scoring screen. */
    private void out(String dismissal) {
        // The out button starts OutHowActivity; the dismissal is chosen there by its text and the
        // result goes back to the scoring screen.
        tap(R.id.btnOut);
        Intent how = shadowOf(activity).getNextStartedActivity();
        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, how).setup().get();
        clickText(outHow.getWindow().getDecorView(), dismissal);
        shadowOf(activity).receiveResult(how, Activity.RESULT_OK, shadowOf(outHow).getResultIntent());
        idle(0);
    }

    private View dialogView(String tag) {
        // The assertion fails with the tag as its message when no fragment has that tag, and
        // otherwise returns the dialog's root view.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getView();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle(int seconds) {
        // idleFor advances the main looper's clock and runs each task that falls due; 0 runs only
        // the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static MatchScore battingScore() {
        // Reads the score row for the fixture's match and batting team and builds a MatchScore
        // from its first row.
        Cursor cursor = NorviRex.getInstance().appDataManager.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + MatchScoreTable.TABLE_NAME
                + " WHERE " + MatchScoreTable.FIELD_MATCH_ID + "=? AND " + MatchScoreTable.FIELD_TEAM_ID + "=?",
                new String[]{"" + ScoringFixture.MATCH, "" + ScoringFixture.BATTING});
        cursor.moveToFirst();
        MatchScore score = new MatchScore(cursor);
        cursor.close();
        return score;
    }

    static String battingStatus(int playerId) {
        // Returns the stored batting status of the player, or null when the player has no batting
        // row; the row is looked up by player id alone.
        Cursor cursor = NorviRex.getInstance().appDataManager.dbHelper.getReadableDatabase().rawQuery("SELECT " + BattingInfoTable.STATUS
                + " FROM " + BattingInfoTable.TABLE_NAME + " WHERE " + BattingInfoTable.FK_PLAYER_ID + "=?", new String[]{"" + playerId});
        String status = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return status;
    }

    /**
     * Depth-first, in child order: an invisible view and everything under it are skipped, and only
     * non-empty TextView texts are collected.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Clicks the first visible TextView, in depth-first order, whose text equals the given text
     * exactly, runs the posted work and stops; it returns false when none matches.
     */
    static boolean clickText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            idle(0);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
