/*
 * Drives the tournament insights screen for tournament 5 under Robolectric against canned backend
 * answers, and checks what it shows and which screens it starts. Before each test, setUp clears
 * the recorded answers and requests, signs in a pro user and answers three paths: the grounds
 * list, the insights for grounds 11 and 12, and the teams list. Each test then calls open(), which
 * waits until the first ground's name shows before it returns. The static helpers text, shows and
 * asked read the screen and the recorded requests, and the test conditions poll them through
 * ScreenHelper's waitFor.
 */
package com.norvirex.norvirex.insights;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/**
 * A tournament's insights: its ground insights (the ground, its last matches and spin against
 * pace), change ground, and its teams tab, from which a team's insights open.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentInsightsActivityKtTest {
    /**
     * Path of the grounds list; the trailing 5 matches the tournament_id extra that open() puts.
     */
    static final String GROUNDS = "insights/tournament/get-tournament-ground-details-data/5";
    /**
     * Prefix of the per-ground insights path, with the ground id appended, so ground 11 gives
     * INSIGHTS + 11.
     */
    static final String INSIGHTS = "insights/tournament/get-tournament-ground-insights-data/5/";

    /**
     * Runs once before any test in the class, while the per-test reset happens in setUp.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        // Both lists are cleared so that answers and recorded requests from one test cannot reach
        // the next; asked() and the request scan in the first test depend on this.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // Signs in as a pro user with is_pro 1; the go-pro test signs in again with 0 before it
        // opens the screen.
        signIn(1);
        // Gives the grounds in this order because the screen opens on the first one (11, Nehru
        // Stadium), and the change-ground test picks the second one (12).
        AppHost.backend.answer("GET", GROUNDS, 200, "{\"data\": ["
                + "{\"ground_id\": 11, \"name\": \"Nehru Stadium\", \"city_name\": \"Pune\", \"description\": \"A big ground\"},"
                + "{\"ground_id\": 12, \"name\": \"Deccan Gymkhana\", \"city_name\": \"Pune\", \"description\": \"Small\"}]}");
        // Both grounds get an insights answer, differing only in overs (20 for ground 11, 10 for
        // ground 12), so that switching grounds has a real answer to load.
        for (int ground : new int[]{11, 12}) {
            AppHost.backend.answer("GET", INSIGHTS + ground, 200, "{\"data\": {\"last_matches\": [{\"match_date_time\": \"2024-03-02T10:00:00\","
                    + "\"team_a_name\": \"Pune Lions\", \"team_b_name\": \"Delhi Hawks\", \"match_result\": \"Resulted\", \"win_by\": \"5 wickets\","
                    + "\"winning_team_name\": \"Delhi Hawks\", \"toss_won_team_name\": \"Pune Lions\", \"overs\": \"" + (ground == 11 ? 20 : 10) + "\"}],"
                    + "\"spin_vs_pace\": [{\"type\": \"Spin\", \"innings\": \"4\", \"overs\": \"30.2\", \"wickets\": \"12\", \"avg\": \"18.5\", \"sr\": \"15.1\", \"economy\": \"7.2\"}]}}");
        }
        // Lists team 41 before team 43, so row 0 is Pune Lions and row 1 is Delhi Hawks for the
        // two team tests.
        AppHost.backend.answer("GET", "insights/tournament/get-tournament-teams-detail/5", 200,
                "{\"data\": [{\"team_id\": 41, \"team_name\": \"Pune Lions\"}, {\"team_id\": 43, \"team_name\": \"Delhi Hawks\"}]}");
    }

    /**
     * Saves a current user with user_id 5 whose is_pro is the argument spliced into the JSON text,
     * so signIn(0) yields "is_pro": 0.
     */
    static void signIn(int isPro) {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 5, \"name\": \"Asha\", \"mobile\": \"9800000000\","
                + " \"access_token\": \"t\", \"is_pro\": " + isPro + ", \"is_valid_device\": 1}").getAsJsonObject());
    }

    /**
     * Builds the screen with tournament 5 and the title Pune Cup and runs it through setup. It
     * fails unless the ground name shows the first ground from the GROUNDS answer within 4000 ms,
     * so every caller starts from a loaded screen.
     */
    static TournamentInsightsActivityKt open() throws Exception {
        Intent intent = new Intent(NorviRex.getInstance(), TournamentInsightsActivityKt.class)
                .putExtra("tournament_id", 5).putExtra("title", "Pune Cup");
        TournamentInsightsActivityKt activity = Robolectric.buildActivity(TournamentInsightsActivityKt.class, intent).setup().get();
        assertTrue(waitFor(() -> text(activity, R.id.tvGroundName).equals("Nehru Stadium"), 4000));
        return activity;
    }

    /**
     * Returns an empty string when no view has the id, so a polled condition can run before the
     * view exists without a null dereference; a view that is not a TextView makes the cast throw.
     */
    static String text(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /**
     * Searches the whole window's view tree with findViewsWithText, so it finds text inside list
     * rows without knowing their ids.
     */
    static boolean shows(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Matches on the path alone, because the query is held separately in Recorded.query, as the
     * first test's check of first.query shows.
     */
    static boolean asked(String path) {
        for (BackendStandIn.Recorded request : AppHost.backend.requests()) {
            if (request.path.equals(path)) return true;
        }
        return false;
    }

    @Test
    public void theGroundOfTheTournamentShowsItsInsights() throws Exception {
        TournamentInsightsActivityKt activity = open();

        assertEquals("Pune", text(activity, R.id.tvGroundCity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvChangeGround).getVisibility());
        // The last match's win_by of 5 wickets must appear as Won by 5 wickets, and 18.5 is the
        // spin average from spin_vs_pace.
        assertTrue(waitFor(() -> shows(activity, "Won by 5 wickets"), 4000));
        assertTrue(shows(activity, "18.5"));
        // The loop does not stop at a match, so it keeps the last recorded insights request for
        // ground 11.
        BackendStandIn.Recorded first = null;
        for (BackendStandIn.Recorded request : AppHost.backend.requests()) {
            if (request.path.equals(INSIGHTS + "11")) first = request;
        }
        assertTrue(first.query.contains("filterType=tournament"));
    }

    @Test
    public void changeGroundLoadsTheChosenGround() throws Exception {
        TournamentInsightsActivityKt activity = open();

        // The dialog appears through the fragment manager, so the test waits for the fragment
        // tagged fragment_alert before casting it.
        activity.findViewById(R.id.tvChangeGround).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_alert") != null, 2000));
        ChangeGroundDialogFragmentKt dialog = (ChangeGroundDialogFragmentKt) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        RecyclerView list = dialog.requireView().findViewById(R.id.rvFilters);
        // Expects three rows: All Grounds first, then the two answered grounds, so position 2 is
        // Deccan Gymkhana.
        assertTrue(waitFor(() -> list.getChildCount() == 3, 2000));
        assertEquals("All Grounds", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Taps row 2, the second ground, before Done applies the choice.
        tap(list, 2, 0);
        dialog.requireView().findViewById(R.id.btnDone).performClick();

        // Choosing ground 12 must both rename the header and fetch INSIGHTS + 12.
        assertTrue(waitFor(() -> text(activity, R.id.tvGroundName).equals("Deccan Gymkhana"), 2000));
        assertTrue(waitFor(() -> asked(INSIGHTS + "12"), 4000));
    }

    @Test
    public void aTeamOfTheTournamentOpensItsInsights() throws Exception {
        TournamentInsightsActivityKt activity = open();

        TabLayout tabs = activity.findViewById(R.id.tabLayoutTournament);
        // Tab 1 is the teams tab, and selecting it loads the teams list, which is why the test
        // waits for an adapter and two rows.
        tabs.getTabAt(1).select();
        RecyclerView teams = activity.findViewById(R.id.rvTournamentTeams);
        assertTrue(waitFor(() -> teams.getAdapter() != null && teams.getChildCount() == 2, 4000));
        tap(teams, 1, 0);

        // getNextStartedActivity removes the recorded start from the queue, so a second call would
        // return a later start or null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamInsighsActivity.class.getName(), started.getComponent().getClassName());
        // The team id is passed as the string "43" under teamId, taken from the second row's
        // team_id.
        assertEquals("43", started.getStringExtra("teamId"));
    }

    @Test
    public void aTeamsInsightsAskAFreeUserToGoPro() throws Exception {
        // Replaces setUp's pro sign-in before open(), so the screen reads a free user.
        signIn(0);
        TournamentInsightsActivityKt activity = open();

        ((TabLayout) activity.findViewById(R.id.tabLayoutTournament)).getTabAt(1).select();
        RecyclerView teams = activity.findViewById(R.id.rvTournamentTeams);
        assertTrue(waitFor(() -> teams.getAdapter() != null && teams.getChildCount() == 2, 4000));
        tap(teams, 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoProActivityKt.class.getName(), started.getComponent().getClassName());
        // The go-pro screen receives the tapped team's id, 41, as the int extra isProFromTypeId.
        assertEquals(41, started.getIntExtra("isProFromTypeId", 0));
    }
}
