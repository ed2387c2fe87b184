/*
 * Tests for the toss screen, reached the way the app reaches it. open seeds a stored match through
 * MatchSetupFixture, opens its upcoming match screen, presses Start scoring, picks the first
 * dialog item and builds TossActivity from the intent that was started. toss clicks a winner, a
 * choice and play, then returns the next screen's intent. openScreen gives each test a fresh toss
 * screen, and open clears the recorded requests again just before building it, so request 0 in a
 * test is the toss screen's own.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;
import com.norvirex.norvirex.insights.CoinFlipActivityKt;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiClient;
import backend.BackendStandIn;

/** The toss of a stored match (MatchSetupFixture), opened by Start scoring on its upcoming match screen. */
@RunWith(RobolectricTestRunner.class)
public class TossActivityTest {
    private TossActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void openScreen() throws Exception {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        activity = open();
    }

    /** The toss as the app opens it: Start scoring on the stored match's upcoming match screen. */
    public static TossActivity open() throws Exception {
        MatchSetupFixture.setUp(new Intent());
        // Scripts the upcoming match info; its team B id is what the wait below checks.
        AppHost.backend.answer("GET", "scorecard/get-upcoming-scorecard-info/" + MatchSetupFixture.MATCH, 200,
                "{\"data\":{\"match_id\":80,\"type\":2,\"team_a\":{\"id\":1,\"name\":\"Lions\"},\"team_b\":{\"id\":2,\"name\":\"Tigers\"}}}");
        UpcomingMatchInfoActivityKt info = Robolectric.buildActivity(UpcomingMatchInfoActivityKt.class,
                new Intent(NorviRex.getInstance(), UpcomingMatchInfoActivityKt.class).putExtra("matchId", MatchSetupFixture.MATCH)).setup().get();
        // Waits up to 5000 ms until the upcoming screen has loaded team B.
        assertTrue(AppHost.runUntil(() -> info.getTeamBId() == MatchSetupFixture.TIGERS, 5000));
        ScreenHelper.click(info.findViewById(R.id.btnStartScoring));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent toss = shadowOf(info).getNextStartedActivity();
        // the screen's last two requests answered first (a late answer lands in the next test)
        assertTrue(AppHost.runUntil(() -> AppHost.backend.requests().size() == 3
                && ApiClient.calls.get("check_media_button").isEmpty() && ApiClient.calls.get("getUpcomingMatchQuickInsights").isEmpty(), 5000));
        // Drops the upcoming screen's requests so that toss tests count only their own.
        AppHost.backend.requests.clear();
        return Robolectric.buildActivity(TossActivity.class, toss).setup().get();
    }

    /** The toss as the scorer makes it: the winner, his choice, then play; gives the screen it starts. */
    static Intent toss(TossActivity activity, int winner, int choice) throws Exception {
        ScreenHelper.click(activity.findViewById(winner));
        ScreenHelper.click(activity.findViewById(choice));
        ScreenHelper.click(activity.findViewById(R.id.btnPlay));
        // The screen finishing is taken as the sign that the toss was sent and accepted.
        assertTrue("toss sent", AppHost.runUntil(activity::isFinishing, 5000));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theTossIsStoredSentAndTheInningsSetUpOpens() throws Exception {
        assertEquals("Lions", activity.tvSelectedTeamA.getText().toString());
        // Team A wins and bowls, so the request carries elected_to "field", and team B is stored
        // as batting first.
        Intent next = toss(activity, R.id.rel_teamA, R.id.rel_child_bowl);

        BackendStandIn.Recorded sent = AppHost.backend.requests().get(0);
        assertEquals("PUT match/update-toss-details", sent.method + " " + sent.path);
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals(MatchSetupFixture.MATCH, body.get("match_id").getAsInt());
        assertEquals(MatchSetupFixture.LIONS, body.get("toss_win_team_id").getAsInt());
        assertEquals("field", body.get("elected_to").getAsString());

        Match stored = MatchSetupFixture.match();
        assertEquals(MatchSetupFixture.LIONS, stored.getFkTossWonTeamID());
        assertEquals(MatchSetupFixture.TIGERS, stored.getFkBatFirstTeamID());
        // The innings 1 score row is stored for the batting side.
        MatchScore tigers = NorviRex.getInstance().appDataManager.getMatchScore(MatchSetupFixture.MATCH, 1);
        assertEquals(MatchSetupFixture.TIGERS, tigers.getFkTeamId());

        assertEquals(StartInningsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FromStartMatch", false));
        // The innings setup screen receives a MatchScore for innings 2.
        assertEquals(2, ((MatchScore) next.getParcelableExtra("bat_match_detail")).getInning());
    }

    @Test
    public void withoutAWinnerOrAChoiceTheTossIsNotSent() throws Exception {
        // Play with nothing chosen asks for the toss winner.
        ScreenHelper.click(activity.findViewById(R.id.btnPlay));
        assertEquals(activity.getString(R.string.select_team_toss_won), ShadowToast.getTextOfLatestToast());
        // Choosing bat before a winner still asks for the winner. Because picking team B
        // afterwards leads to the bat-or-field prompt, the earlier bat choice was not kept.
        ScreenHelper.click(activity.findViewById(R.id.rel_child_bat));
        assertEquals(activity.getString(R.string.select_team_toss_won), ShadowToast.getTextOfLatestToast());
        ScreenHelper.click(activity.findViewById(R.id.rel_teamB));
        ScreenHelper.click(activity.findViewById(R.id.btnPlay));
        assertEquals(activity.getString(R.string.select_team_fielf_or_bat), ShadowToast.getTextOfLatestToast());
        // None of these attempts reach the backend.
        assertTrue(AppHost.backend.requests().isEmpty());
    }

    @Test
    public void aRefusedTossShowsWhyAndStays() throws Exception {
        // A 400 with a message is shown as a toast. The screen stays open and no innings 1 score
        // is stored.
        AppHost.backend.answer("PUT", "match/update-toss-details", 400, "{\"message\": \"Match already started\"}");
        ScreenHelper.click(activity.findViewById(R.id.rel_teamB));
        ScreenHelper.click(activity.findViewById(R.id.rel_child_bat));
        ScreenHelper.click(activity.findViewById(R.id.btnPlay));
        assertTrue(AppHost.runUntil(() -> "Match already started".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue(!activity.isFinishing());
        assertNull(NorviRex.getInstance().appDataManager.getMatchScore(MatchSetupFixture.MATCH, 1));
    }

    @Test
    public void theVirtualTossFlipsACoin() throws Exception {
        // The virtual toss button only opens the coin flip screen.
        ScreenHelper.click(activity.findViewById(R.id.btnVirtualToss));
        assertEquals(CoinFlipActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
