/*
 * Tests the screen that starts an innings. It is built either from the intent returned by a toss
 * on TossActivityTest's screen, or from ScoringFixture for the innings break. Player choice goes
 * through pick: it clicks a card, builds the TeamPlayerActivity that was started, clicks a name in
 * that list and feeds the list's result back to this screen, using texts and click to walk the
 * view tree. Checks then read batting status rows from the local database through status, the
 * stored match, and the extras of started activities and services.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.db.scoring.BattingInfoTable;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.scorecard.ScoringFixture;
import com.norvirex.norvirex.sync.SyncIntentService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The start of the first innings, as the toss opens it (Lions won and chose to field). */
@RunWith(RobolectricTestRunner.class)
public class StartInningsActivityTest {
    /**
     * Rebuilt before each test from the toss intent in openScreen.
     */
    private StartInningsActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void openScreen() throws Exception {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // Team A's box and the bowl choice are tapped on the toss screen, and the intent it
        // returns launches this screen.
        Intent start = TossActivityTest.toss(TossActivityTest.open(), R.id.rel_teamA, R.id.rel_child_bowl);
        activity = Robolectric.buildActivity(StartInningsActivity.class, start).setup().get();
    }

    @Test
    public void theOpenersAndBowlerArePickedAndTheScoringScreenOpens() throws Exception {
        // The heading is expected to name the batting side, and is searched for among all texts on
        // the screen.
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.start_inning_batting, "Tigers")));
        pick(R.id.viewBatsman1, "Esha");
        // the striker is not offered again as the non-striker
        List<String> offered = pick(R.id.viewBatsman2, "Farah");
        assertFalse(offered.contains("Esha"));
        pick(R.id.viewFielder1, "Asha");
        ScreenHelper.click(activity.btnStartInnings);

        // Batting rows for player ids 21 and 22 are expected to carry these status codes once the
        // innings starts.
        assertEquals("SB", status(21));
        assertEquals("NSB", status(22));
        assertEquals(1, NorviRex.getInstance().appDataManager.getMatch(MatchSetupFixture.MATCH).getCurrentInning());
        Intent scoring = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchScoreCardActivity.class.getName(), scoring.getComponent().getClassName());
        assertEquals("Esha", ((Player) scoring.getParcelableExtra("striker")).getName());
        assertEquals("Farah", ((Player) scoring.getParcelableExtra("non_striker")).getName());
        assertEquals("Asha", ((Player) scoring.getParcelableExtra("select_bowler")).getName());
        // The batting and bowling score rows are expected to belong to the side batting and the
        // side fielding after the toss.
        assertEquals(MatchSetupFixture.TIGERS, ((MatchScore) scoring.getParcelableExtra("bat_match_detail")).getFkTeamId());
        assertEquals(MatchSetupFixture.LIONS, ((MatchScore) scoring.getParcelableExtra("bowl_match_detail")).getFkTeamId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInningsDoesNotStartBeforeAllThreeArePicked() throws Exception {
        pick(R.id.viewBatsman1, "Esha");
        pick(R.id.viewFielder1, "Asha");
        // No non-striker was picked, so a toast is expected and the screen stays open.
        ScreenHelper.click(activity.btnStartInnings);
        assertEquals(activity.getString(R.string.player_selection_validation), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void atTheInningsBreakTheMenuOpensItsScreensAndDialogs() {
        Intent intent = new Intent(NorviRex.getInstance(), StartInningsActivity.class).putExtra("FromStartMatch", true)
                .putExtra("extra_change_inning", true).putExtra("extra_change_inning_from_scoring", true);
        ScoringFixture.setUp(intent);
        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, intent).setup().get();
        // A MenuBuilder is a real Menu that onCreateOptionsMenu can fill and that the test can
        // walk.
        Menu menu = new MenuBuilder(innings);
        innings.onCreateOptionsMenu(menu);
        // The actions sit in the submenu of the first item.
        Menu actions = menu.getItem(0).getSubMenu();
        int opened = 0;
        for (int i = 0; i < actions.size(); i++) {
            MenuItem item = actions.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            // Reset so that the latest dialog, if any, comes from this item.
            ShadowDialog.reset();
            // The fragment count is taken before the item runs, so a newly added fragment also
            // counts as opened.
            int fragments = innings.getSupportFragmentManager().getFragments().size();
            innings.onOptionsItemSelected(item);
            // Runs work the item posted to the main looper before checking.
            shadowOf(Looper.getMainLooper()).idle();
            // An item passes if it started an activity, showed a dialog or added a fragment; its
            // title is the failure message.
            assertTrue(item.getTitle().toString(), shadowOf(innings).getNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null
                    || innings.getSupportFragmentManager().getFragments().size() > fragments);
            opened++;
        }
        // the score board, event, end match, power play, resume and change of scorer
        assertEquals(6, opened);
    }

    @Test
    public void afterTheSecondInningsTheScoreBoardGetsEachTeamsIdWithItsName() {
        Intent intent = new Intent(NorviRex.getInstance(), StartInningsActivity.class).putExtra("FromStartMatch", true)
                .putExtra("extra_change_inning", true).putExtra("extra_change_inning_from_scoring", true);
        ScoringFixture.setUp(intent);
        Match match = intent.getParcelableExtra("match");
        match.setFkBatFirstTeamID(ScoringFixture.BOWLING);
        // The edited match is put back into the intent the screen is built from.
        intent.putExtra("match", match);
        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, intent).setup().get();

        innings.openScoreBoardAndFinish();

        Intent board = shadowOf(innings).getNextStartedActivity();
        // With bat-first set to the fixture's bowling side, teamId_A is expected to be that side
        // and teamId_B the other.
        assertEquals("Tigers", board.getStringExtra("team1"));
        assertEquals(ScoringFixture.BOWLING, board.getIntExtra("teamId_A", 0));
        assertEquals(ScoringFixture.BATTING, board.getIntExtra("teamId_B", 0));
    }

    @Test
    public void theSwapClosesTheEmptyInningsOfTheSideThatHasNotBattedOnceAndEndsTheDay() throws Exception {
        Intent intent = new Intent(NorviRex.getInstance(), StartInningsActivity.class).putExtra("FromStartMatch", true)
                .putExtra("extra_change_inning", true).putExtra("extra_change_inning_from_scoring", true);
        ScoringFixture.setUp(intent);
        // the bowling side has not batted: no overs in its score row
        MatchScore bowling = intent.getParcelableExtra("bowl_match_detail");
        bowling.setOversPlayed("");
        // Also written to the database so the stored row and the extra agree.
        NorviRex.getInstance().appDataManager.updateMatchScore(bowling.getPkMatchDetId(), bowling.getContentValues());
        intent.putExtra("bowl_match_detail", bowling);
        // Every end-inning PUT gets this answer, including the second one.
        AppHost.backend.answer("PUT", "match/set-match-end-inning", 200, "{\"data\":{}}");
        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, intent).setup().get();

        innings.sendEndInningRequest(ScoringFixture.MATCH, ScoringFixture.BATTING, true);
        // The condition never holds, so this waits out the full 2000 ms, giving the end-inning
        // requests time to finish.
        AppHost.runUntil(() -> false, 2000);

        // the first request and the one for the closed empty innings
        assertEquals(2, AppHost.backend.requests().stream().filter(r -> r.path.equals("match/set-match-end-inning")).count());
        // Ending the day is expected to start the sync service with is_match_end set to 1.
        Intent sync = shadowOf(innings).getNextStartedService();
        assertEquals(SyncIntentService.class.getName(), sync.getComponent().getClassName());
        assertEquals(1, sync.getBundleExtra("bundle").getInt("is_match_end"));
    }

    /** Picks the player on the card's list; gives the names the list offered. */
    private List<String> pick(int card, String player) throws Exception {
        // Clicking a player card is expected to start the player list screen.
        ScreenHelper.click(activity.findViewById(card));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        TeamPlayerActivity list = Robolectric.buildActivity(TeamPlayerActivity.class, pick).setup().get();
        // Read before the click, so the names are those the list offered.
        List<String> offered = texts(list.getWindow().getDecorView());
        click(list.getWindow().getDecorView(), player);
        // The same intent is passed back so the result matches the request this screen started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return offered;
    }

    private static String status(int playerId) {
        // Reads the batting status stored for a player id; only the first row is read, and null is
        // returned when no row exists.
        try (Cursor cursor = NorviRex.getInstance().appDataManager.dbHelper.getReadableDatabase().rawQuery("SELECT " + BattingInfoTable.STATUS
                + " FROM " + BattingInfoTable.TABLE_NAME + " WHERE " + BattingInfoTable.FK_PLAYER_ID + "=?", new String[]{"" + playerId})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects non-empty TextView texts depth-first in child order; a TextView with no text is
        // left out.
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

    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // performClick returns true only when a click listener was called, so a matching view
            // without one lets the search go on.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
