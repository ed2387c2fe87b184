/*
 * Tests for the match settings drawer of the scoring screen and the dialogs and screens its items
 * open, with the match set up by ScoringFixture. @Before builds a fresh screen, lets it settle,
 * then clears recorded requests and drains the services started by the innings' start, so each
 * test sees only its own effects. menu() selects a drawer item through onNavigationItemSelected,
 * and dialogView() finds the shown DialogFragment by tag. sync() runs the queued sync service in
 * place of the system, and request() looks a recorded backend call up by path; tests poll it with
 * AppHost.runUntil. idle, clickText, texts and battingScore come from MatchScoreCardActivityTest.
 */
package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.battingScore;
import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.clickText;
import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.idle;
import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.sync.SyncIntentService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendStandIn;

/** The match settings drawer of the scoring screen and the dialogs its items open. */
@RunWith(RobolectricTestRunner.class)
public class MatchScoreCardMenuTest {
    /**
     * Rebuilt before each test, so no drawer state carries between tests.
     */
    private MatchScoreCardActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void openScreen() throws Exception {
        AppHost.backend.answers.clear();
        Intent intent = new Intent(NorviRex.getInstance(), MatchScoreCardActivity.class);
        ScoringFixture.setUp(intent);
        activity = Robolectric.buildActivity(MatchScoreCardActivity.class, intent).setup().get();
        idle(2);
        // The condition is never true, so this waits a fixed 300 ms for startup requests to land
        // before they are cleared.
        AppHost.runUntil(() -> false, 300);
        AppHost.backend.requests.clear();
        // Each call pops one started service; the loop ends when the queue is empty.
        while (shadowOf(NorviRex.getInstance()).getNextStartedService() != null) {
            // the syncs of the innings' start
        }
    }

    @Test
    public void theInningsEndsAllOutTheNextIsSetUpAndTheChaseWonEndsTheMatch() throws Exception {
        // One run is scored first so the innings has a total to end with and the chase target is
        // 2.
        activity.findViewById(R.id.btnOne).performClick();
        idle(2);
        menu(R.id.navEndInnings);
        View dialog = dialogView("fragment_alert");
        clickText(dialog, activity.getString(R.string.opt_all_out));
        clickText(dialog, activity.getString(R.string.mnu_end_innings));
        // Ending the innings all out sets the batting score's all-out flag and stamps its end
        // time.
        assertEquals(1, battingScore().getIsAllOut());
        assertTrue(battingScore().getInningEndTime().length() > 0);

        sync();
        // The end-inning request is sent by the sync run just before; the test waits up to 5 s for
        // it.
        assertTrue("innings ended", AppHost.runUntil(() -> request("match/set-match-end-inning") != null, 5000));
        AppHost.runUntil(() -> false, 300);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartInningsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_change_inning", false));
        // Both the intent's match and the stored match must have moved to inning 2.
        assertEquals(2, ((Match) next.getParcelableExtra("match")).getCurrentInning());
        assertEquals(2, NorviRex.getInstance().appDataManager.getMatch(ScoringFixture.MATCH).getCurrentInning());
        StartInningsActivity startInnings = Robolectric.buildActivity(StartInningsActivity.class, next).setup().get();
        assertTrue(texts(startInnings.getWindow().getDecorView()).contains(startInnings.getString(R.string.start_inning_batting, "Tigers")));

        // the second innings' openers and bowler picked there, the scoring screen goes on with them
        pick(startInnings, R.id.viewBatsman1, "Esha");
        // The second innings' two openers and bowler are picked through the player list screens.
        pick(startInnings, R.id.viewBatsman2, "Farah");
        pick(startInnings, R.id.viewFielder1, "Bina");
        startInnings.findViewById(R.id.btnStartInnings).performClick();
        // The start innings screen's result is fed back to the scoring screen as its activity
        // result.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, shadowOf(startInnings).getResultIntent());
        idle(2);
        // With 1 run in the first innings the chase needs 2. The match has 2 overs (see the power
        // play test), which gives 12 balls, and 2 runs over 2 overs is a required rate of 1.00.
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(List.of("0/0", "Esha", "Farah", "Bina", "Need 2 in 12 (RRR: 1.00)")));
        AppHost.backend.requests.clear();
        // Two runs reach the target of 2, which ends the chase.
        activity.findViewById(R.id.btnTwo).performClick();
        idle(0);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Tigers won by 3 wickets"));

        // the chase won ends the match with its winner and margin
        sync();
        assertTrue("innings ended", AppHost.runUntil(() -> request("match/set-match-end-inning") != null, 5000));
        AppHost.runUntil(() -> false, 300);
        // The result dialog's end match button stores the result, its margin, and the
        // bowling-first team as the winner.
        clickText(dialogView("Dialog Fragment"), activity.getString(R.string.mnu_end_match));
        Match match = NorviRex.getInstance().appDataManager.getMatch(ScoringFixture.MATCH);
        assertEquals("Resulted", match.getMatchResult());
        assertEquals("3 wickets", match.getWinBy());
        assertEquals(ScoringFixture.BOWLING, match.getFkWonTeamID());
    }

    /**
     * Taps a player card, builds the player list screen it started, clicks the row whose text is
     * the given name, and returns that screen's result to the caller.
     */
    private static void pick(Activity screen, int card, String player) {
        screen.findViewById(card).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        com.norvirex.norvirex.matches.TeamPlayerActivity list = Robolectric.buildActivity(com.norvirex.norvirex.matches.TeamPlayerActivity.class, pick).setup().get();
        clickText(list.getWindow().getDecorView(), player);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle(0);
    }

    @Test
    public void theMatchIsEndedWithItsResult() throws Exception {
        menu(R.id.navEndMatch);
        // The end match dialog takes its ids from the com.norvirex.merhi R class; viewBatsman1 is
        // the first team choice and btnPositive confirms it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(com.norvirex.merhi.R.id.viewBatsman1).getRootView();
        dialog.findViewById(com.norvirex.merhi.R.id.viewBatsman1).performClick();
        dialog.findViewById(com.norvirex.merhi.R.id.btnPositive).performClick();
        idle(0);
        View result = dialogView("Dialog Fragment");
        assertTrue(texts(result).toString(), texts(result).contains("Lions won by 3 wickets"));
        clickText(result, activity.getString(R.string.mnu_end_match));

        Match match = NorviRex.getInstance().appDataManager.getMatch(ScoringFixture.MATCH);
        assertEquals("Resulted", match.getMatchResult());
        assertEquals("3 wickets", match.getWinBy());
        assertEquals(ScoringFixture.BATTING, match.getFkWonTeamID());
        // Ending the match queues a SyncIntentService start.
        assertEquals(SyncIntentService.class.getName(), shadowOf(NorviRex.getInstance()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aResultWithNoWinnerPickedIsRefused() throws Exception {
        menu(R.id.navEndMatch);
        // Confirming without picking a team toasts select_win_team and ends nothing.
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.merhi.R.id.btnPositive).performClick();
        assertEquals(activity.getString(R.string.select_win_team), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTieIsDecidedByASuperOver() throws Exception {
        // The tie result dialog is opened directly rather than by scoring one.
        activity.showMatchResultDialogWithTeam("Tie", "Tie", 0);
        idle(0);
        clickText(dialogView("Dialog Fragment"), activity.getString(R.string.super_over));
        // The super over needs a yes in the confirmation dialog; then viewBatsman2 picks the
        // second team as the super over winner.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();
        idle(0);
        View winner = ShadowDialog.getLatestDialog().findViewById(com.norvirex.merhi.R.id.viewBatsman2).getRootView();
        winner.findViewById(com.norvirex.merhi.R.id.viewBatsman2).performClick();
        winner.findViewById(com.norvirex.merhi.R.id.btnPositive).performClick();
        idle(0);
        assertTrue(texts(dialogView("Dialog Fragment")).contains("Tigers won by super over"));
    }

    @Test
    public void aMatchEventPausesTheInnings() throws Exception {
        menu(R.id.navEvent);
        View dialog = dialogView("fragment_alert");
        clickText(dialog, activity.getString(R.string.opt_event_drinks));
        clickText(dialog, activity.getString(R.string.btn_save));
        assertTrue("paused", AppHost.runUntil(() -> request("match/match-pause") != null, 5000));
        // The pause request's body names the chosen event.
        assertTrue(request("match/match-pause").body.contains("Drinks"));
        // After the pause, the test waits up to 5 s for a dialog showing the inning_pause_minimise
        // text.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.inning_pause_minimise)), 5000));
    }

    @Test
    public void aScorerNoteIsKept() throws Exception {
        menu(R.id.navMatchNotes);
        View dialog = dialogView("fragment_alert");
        // Saving an empty note puts an error on the field and stores nothing; the second save with
        // text stores exactly one note.
        clickText(dialog, activity.getString(R.string.btn_save));
        assertNotNull(findEditText(dialog).getError());
        findEditText(dialog).setText("Light drizzle");
        clickText(dialog, activity.getString(R.string.btn_save));
        List<MatchNote> notes = NorviRex.getInstance().appDataManager.getMatchNotes(ScoringFixture.MATCH, 1);
        assertTrue(notes.size() == 1 && notes.get(0).note.contains("Light drizzle"));
    }

    @Test
    public void penaltyRunsGoToTheTeamPicked() throws Exception {
        menu(R.id.navPenaltyRuns);
        Intent penalty = shadowOf(activity).getNextStartedActivity();
        assertEquals(PenaltyRunActivityKt.class.getName(), penalty.getComponent().getClassName());
        Robolectric.buildActivity(PenaltyRunActivityKt.class, penalty).setup();
        // The result hands back 5 runs for the batting team, so the score line reads "5/0" and the
        // batting total becomes 5.
        shadowOf(activity).receiveResult(penalty, Activity.RESULT_OK, new Intent().putExtra("run", 5)
                .putExtra("teamId", ScoringFixture.BATTING).putExtra("extra_end_reason", "Time wasting"));
        idle(0);
        assertEquals("5/0", ((TextView) activity.findViewById(R.id.tvRunStatics)).getText().toString());
        assertEquals(5, battingScore().getTotalRun());
    }

    @Test
    public void theMatchOversAreChanged() throws Exception {
        menu(R.id.navChangeMaxOvers);
        View dialog = dialogView("fragment_alert");
        // Zero overs is refused with a field error; 3 is stored as the string "3" and sent in
        // update-match-over.
        findEditText(dialog).setText("0");
        clickText(dialog, activity.getString(R.string.btn_save));
        assertNotNull(findEditText(dialog).getError());
        findEditText(dialog).setText("3");
        clickText(dialog, activity.getString(R.string.btn_save));
        assertEquals("3", NorviRex.getInstance().appDataManager.getMatch(ScoringFixture.MATCH).getOvers());
        assertTrue(AppHost.runUntil(() -> request("match/update-match-over") != null, 5000));
        assertTrue(request("match/update-match-over").body.contains("3"));
    }

    @Test
    public void powerPlayOversArePicked() throws Exception {
        menu(R.id.navPowerPlay);
        Intent powerPlay = shadowOf(activity).getNextStartedActivity();
        // The fixture match has 2 overs, passed on as match_overs.
        assertEquals(2, powerPlay.getIntExtra("match_overs", 0));
        com.norvirex.norvirex.matches.PowerPlaySelectionActivity overs =
                Robolectric.buildActivity(com.norvirex.norvirex.matches.PowerPlaySelectionActivity.class, powerPlay).setup().get();
        assertTrue(AppHost.runUntil(() -> texts(overs.getWindow().getDecorView()).contains(overs.getString(R.string.power_play_over_number, "2")), 5000));
    }

    @Test
    public void theDrawerOpensTheScoreboardAndTheBowlerReplacement() throws Exception {
        menu(R.id.navScoreBoard);
        assertEquals(ScoreBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.navReplaceBowler);
        // Replacing the bowler starts the bowler picker with select_bowler set to "ReplaceBowler".
        assertEquals("ReplaceBowler", shadowOf(activity).getNextStartedActivity().getStringExtra("select_bowler"));
    }

    @Test
    public void everyDrawerItemOpensItsScreenOrDialog() throws Exception {
        // One ball is scored first so items that act on the last ball have one to act on.
        activity.findViewById(R.id.btnOne).performClick();
        idle(2);
        com.google.android.material.navigation.NavigationView drawer = activity.findViewById(R.id.nav_view_match_setting);
        // Every visible item except the camera must cause at least one effect: a started screen, a
        // dialog, a new fragment, a toast, a new backend request, or a set scoreHelper.
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            android.view.MenuItem item = drawer.getMenu().getItem(i);
            // the camera needs the match's media uploader, which nothing in the screen creates
            if (!item.isVisible() || item.getItemId() == R.id.navCamera) {
                continue;
            }
            // The dialog and toast shadows are reset, and the request and fragment counts are
            // taken, before each item, so effects left by the previous item do not count.
            ShadowDialog.reset();
            org.robolectric.shadows.ShadowToast.reset();
            int requests = AppHost.backend.requests.size();
            int fragments = activity.getSupportFragmentManager().getFragments().size();
            menu(item.getItemId());
            idle(2);
            AppHost.runUntil(() -> false, 300);
            assertTrue(item.getTitle().toString(), shadowOf(activity).getNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null
                    || activity.getSupportFragmentManager().getFragments().size() > fragments || org.robolectric.shadows.ShadowToast.getLatestToast() != null
                    || AppHost.backend.requests.size() > requests || activity.scoreHelper != null);
            // Open dialog fragments are dismissed so the next item starts without them.
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismiss();
                }
            }
            idle(0);
        }
    }

    @Test
    public void runsSavedByAFielderAreKeptOnTheBall() throws Exception {
        activity.findViewById(R.id.btnOne).performClick();
        idle(2);
        menu(R.id.navRunsSavedMissed);
        View dialog = dialogView("fragment_alert");
        findEditText(dialog).setText("2");
        clickText(dialog, "Farah");
        // The ball-by-ball row for the match must record 2 saved runs and player id 22 as the one
        // who saved them.
        android.database.Cursor cursor = NorviRex.getInstance().appDataManager.dbHelper.getReadableDatabase().rawQuery(
                "SELECT savedRuns, fk_RS_playerID FROM tbl_BallByBallStatistics WHERE fk_matchID=?", new String[]{"" + ScoringFixture.MATCH});
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(0));
        assertEquals(22, cursor.getInt(1));
        cursor.close();
    }

    /**
     * Selects the item by calling the screen's listener directly without opening the drawer, then
     * idles once.
     */
    private void menu(int id) {
        com.google.android.material.navigation.NavigationView drawer = activity.findViewById(R.id.nav_view_match_setting);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(id));
        idle(0);
    }

    /** The screen's last sync (the innings' end, where one is asked) runs as the service would, and its answer reaches the screen. */
    private void sync() {
        // Drains every started service and keeps the last one, except that once an innings-end
        // sync is kept it stays. For example, a queue of A (no end), B (end), C (no end) keeps B;
        // with no end sync, C would be kept.
        Intent sync = null;
        for (Intent next; (next = shadowOf(NorviRex.getInstance()).getNextStartedService()) != null; ) {
            if (sync == null || !sync.getBundleExtra("bundle").getBoolean("is_inning_end")) {
                sync = next;
            }
        }
        Robolectric.buildIntentService(SyncIntentService.class, sync).create().handleIntent();
        idle(0);
    }

    private static BackendStandIn.Recorded request(String path) {
        // Holds the list's lock while scanning, and returns the first request with exactly that
        // path, or null, which the callers poll on.
        synchronized (AppHost.backend.requests) {
            return AppHost.backend.requests.stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
        }
    }

    private View dialogView(String tag) {
        // Fails with the tag as its message when no fragment has that tag; otherwise returns the
        // dialog's root view.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getView();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
