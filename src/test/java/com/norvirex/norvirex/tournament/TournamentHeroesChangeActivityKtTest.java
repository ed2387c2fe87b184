/*
 * Tests the screen that declares or removes a tournament's heroes, against the test backend. open
 * answers the heroes GET for tournament 7 and waits until the declare button shows. Tapping the
 * tournament-hero card starts the selection screen, whose result is fed back by hand. Confirming
 * the dialog then posts the three hero ids with is_remove 0 and closes with RESULT_OK. With no
 * tournament hero chosen, confirming only shows a toast. When heroes are already set, confirming
 * posts is_remove 1. A 500 answer shows its message in the empty view.
 */
package com.norvirex.norvirex.tournament;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LeaderBoardModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a tournament's heroes (player of the tournament, best batsman, best bowler) and declaring or removing them. */
@RunWith(RobolectricTestRunner.class)
public class TournamentHeroesChangeActivityKtTest {
    /**
     * The GET for tournament 7's heroes. It is always the first request a test sends.
     */
    static final String HEROES = "tournament/get-tournament-leaderboard-heroes/7";
    /**
     * Best batsman 502 and best bowler 503, spliced into each heroes answer after the is_set flag.
     */
    static final String PLAYERS = "\"player_of_tournament_batsman\": {\"player_id\": 502, \"name\": \"Amit Shah\", \"team_name\": \"Mumbai Stars\"},"
            + " \"player_of_tournament_bowler\": {\"player_id\": 503, \"name\": \"Vikas Rao\", \"team_name\": \"Delhi Hawks\"}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void clearBackend() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
    }

    /**
     * The caller's JSON fields become the answer's data object. The test waits up to 4000 ms for
     * the declare button to become visible.
     */
    static TournamentHeroesChangeActivityKt open(String heroes) throws Exception {
        AppHost.backend.answer("GET", HEROES, 200, "{\"data\": {" + heroes + "}}");
        TournamentHeroesChangeActivityKt activity = Robolectric.buildActivity(TournamentHeroesChangeActivityKt.class,
                new Intent().putExtra("tournament_id", 7)).setup().get();
        assertTrue(waitFor(() -> activity.findViewById(R.id.btnDeclareHeroes).getVisibility() == View.VISIBLE, 4000));
        return activity;
    }

    /**
     * Each hero card holds a txt_name view. The helper reads the text shown on the card with the
     * given id.
     */
    static String name(Activity activity, int cardId) {
        return ((TextView) activity.findViewById(cardId).findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void theOrganiserPicksThePlayerOfTheTournamentAndDeclaresTheHeroes() throws Exception {
        AppHost.backend.answer("POST", "tournament/update-tournament-heroes", 200, "{\"data\": {}}");
        TournamentHeroesChangeActivityKt activity = open("\"is_set\": 0, " + PLAYERS);
        // With no player_of_tournament in the answer, this card shows a prompt instead of a name.
        assertEquals("Select the player of the tournament", name(activity, R.id.viewTournamentHero));
        assertEquals("Amit Shah", name(activity, R.id.viewBatsman));

        activity.findViewById(R.id.viewTournamentHero).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentHeroesSelectionActivity.class.getName(), pick.getComponent().getClassName());
        // The card at position 0 is the tournament hero. The selection screen gets that position
        // and tournament id 7.
        assertEquals(0, pick.getIntExtra("position", -1));
        assertEquals(7, pick.getIntExtra("tournamentId", 0));
        LeaderBoardModel hero = new LeaderBoardModel(new JSONObject("{\"player_id\": 501, \"name\": \"Rohan Patil\", \"team_name\": \"Pune Lions\"}"));
        // Feeds the selection screen's result back as if it had returned player 501.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_tournament_hero", hero));
        assertEquals("Rohan Patil", name(activity, R.id.viewTournamentHero));

        activity.findViewById(R.id.btnDeclareHeroes).performClick();
        // The declare tap opens a confirm dialog; btnAction confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();

        assertTrue(waitFor(activity::isFinishing, 4000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Request 0 was the heroes GET, so request 1 is the update POST.
        JSONObject body = new JSONObject(AppHost.backend.requests().get(1).body);
        assertEquals(501, body.getInt("best_player_tournament_id"));
        assertEquals(502, body.getInt("best_batsman_id"));
        assertEquals(503, body.getInt("best_bowler_id"));
        assertEquals(0, body.getInt("is_remove"));
    }

    @Test
    public void declaringWithoutThePlayerOfTheTournamentAsksForHim() throws Exception {
        TournamentHeroesChangeActivityKt activity = open("\"is_set\": 0, " + PLAYERS);

        activity.findViewById(R.id.btnDeclareHeroes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();

        assertEquals("Please select the player of the tournament", ShadowToast.getTextOfLatestToast());
        // Only the heroes GET was sent. The refused declare reached no backend.
        assertEquals(1, AppHost.backend.requests().size());
    }

    @Test
    public void declaredHeroesAreRemovedAfterConfirming() throws Exception {
        AppHost.backend.answer("POST", "tournament/update-tournament-heroes", 200, "{\"data\": {}}");
        // With is_set 1, the same button reads "Remove heroes", and confirming posts is_remove 1.
        TournamentHeroesChangeActivityKt activity = open("\"is_set\": 1, \"player_of_tournament\": {\"player_id\": 501, \"name\": \"Rohan Patil\"}, " + PLAYERS);
        assertEquals("Remove heroes", ((TextView) activity.findViewById(R.id.btnDeclareHeroes)).getText().toString());

        activity.findViewById(R.id.btnDeclareHeroes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();

        assertTrue(waitFor(activity::isFinishing, 4000));
        assertEquals(1, new JSONObject(AppHost.backend.requests().get(1).body).getInt("is_remove"));
    }

    @Test
    public void anErrorShowsItsMessage() throws Exception {
        // A 500 answer for the heroes GET. Its message should show as the empty view's title.
        AppHost.backend.answer("GET", HEROES, 500, "{\"message\": \"Try again later\"}");
        TournamentHeroesChangeActivityKt activity = Robolectric.buildActivity(TournamentHeroesChangeActivityKt.class,
                new Intent().putExtra("tournament_id", 7)).setup().get();

        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 4000));
        assertEquals("Try again later", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The failed load starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
