/*
 * Robolectric tests of GoProPersonalizedActivityKt against the AppHost fake backend: each test
 * scripts answers for the personalized-card endpoint and for the insight's own endpoint, opens the
 * activity for id 300 and checks the views of the page fragment. Before each test the answers and
 * recorded requests are cleared and a user on a validated device is signed in. Tests wait with
 * AppHost.runUntil for up to 3000 ms, and idle drains the main looper so clicks and answers take
 * effect.
 */
package app.insights.batting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt;
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dashboard.topperformers.GoProDialog;

/**
 * The go-pro pages of a personalized insight: the live insights (attacking batsmen, wicket-taking
 * bowlers), the toss insights (a team's toss, a tournament's average score) and a landing card,
 * with the note that leads to the go-pro sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class GoProInsightsFragmentsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; each test only resets its answers and requests.
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // User 12 on a validated device; a test that needs otherwise calls signIn again.
        signIn(1);
    }

    static void signIn(int validDevice) {
        // is_valid_device takes the given value, 1 or 0, which decides whether the insights button
        // opens a screen or an alert.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", "
                + "\"access_token\": \"t\", \"is_valid_device\": " + validDevice + "}").getAsJsonObject());
    }

    /** Answers the page of the insight type given (for the type "match", "team" ... and id 300) and opens it. */
    static GoProPersonalizedActivityKt open(String fromType, String insightType, String landingCard) throws Exception {
        return openPage(fromType, insightType, landingCard).get();
    }

    static ActivityController<GoProPersonalizedActivityKt> openPage(String fromType, String insightType, String landingCard) throws Exception {
        // The card's insight_type picks the page shown; landing_card_data is added only when a
        // card is given.
        AppHost.backend.answer("GET", "insights/get-pro-personalized-insights/" + fromType + "/300", 200,
                "{\"data\":{\"pro_personalized_card_data\":{\"insight_type\":\"" + insightType + "\",\"statement\":\"<b>Pune</b> won 4 of 5\","
                        + "\"chart_footer_text\":\"See every insight, become pro today\"}" + (landingCard == null ? "" : ",\"landing_card_data\":" + landingCard) + "}}");
        ActivityController<GoProPersonalizedActivityKt> controller = Robolectric.buildActivity(GoProPersonalizedActivityKt.class,
                new Intent().putExtra("isProFromType", fromType).putExtra("isProFromTypeId", 300)).setup();
        // Fails the test when no page fragment has a view within 3 seconds.
        assertTrue(AppHost.runUntil(() -> page(controller.get()) != null, 3000));
        return controller;
    }

    static View page(GoProPersonalizedActivityKt activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The go-pro sheet has a view too, so it is skipped when looking for the page.
            if (f.getView() != null && !(f instanceof GoProDialog)) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveAttackingBatsmenShowEachTeamsPlayersAndTheNoteOpensTheGoProSheet() throws Exception {
        AppHost.backend.answer("GET", "insights/match/live/get-attacking-batsmen-insights/300", 200,
                "{\"data\":{\"graph_config\":{\"name\":\"Attacking batsmen\"},\"match_info\":{\"team_a_name\":\"Pune Lions\",\"team_b_name\":\"Goa Kings\"},"
                        + "\"graph_data\":{\"team_a\":[{\"player_name\":\"Asha Rao\",\"runs\":\"45\",\"balls\":\"30\",\"strike_rate\":\"150.0\"}],\"team_b\":[]}}}");
        GoProPersonalizedActivityKt activity = open("match", "MATCH_ATTACKING_BATSMAN", null);
        View root = page(activity);
        assertTrue(AppHost.runUntil(() -> root.findViewById(R.id.layAttackingBatsman).getVisibility() == View.VISIBLE, 3000));

        assertEquals("Attacking batsmen", text(root, R.id.tvAttackingBatsmanTitle));
        assertEquals("Pune Lions", text(root, R.id.tvTeamAAttackingBatsmanTitle));
        RecyclerView teamA = root.findViewById(R.id.recycleTeamAAttackingBatsman);
        // A RecyclerView creates its rows only during layout, so it is measured and laid out by
        // hand before child 0 is read.
        teamA.measure(0, 0);
        teamA.layout(0, 0, 1000, 1000);
        assertEquals("Asha Rao", text(teamA.getChildAt(0), R.id.tvPlayerName));
        // Figures join runs, balls in brackets and strike rate: 45, 30 and 150.0 give "45 (30) SR
        // 150.0".
        assertEquals("45 (30) SR 150.0", text(teamA.getChildAt(0), R.id.tvPlayerFigures));
        // Team B's empty list shows its no-data view instead.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvNotDataTeamBAttacking).getVisibility());
        assertEquals("See every insight, become pro today", text(root, R.id.tvNote));

        // the note leads to the go-pro sheet, whose upgrade opens the go-pro screen
        root.findViewById(R.id.tvNote).performClick();
        idle();
        GoProDialog sheet = (GoProDialog) activity.getSupportFragmentManager().findFragmentByTag("go_pro_bottom_sheet");
        sheet.requireView().findViewById(R.id.btnUpgradePlan).performClick();
        idle();
        assertEquals(GoProActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anErrorOfTheWicketTakingBowlersHidesTheirSection() throws Exception {
        AppHost.backend.answer("GET", "insights/match/live/get-wicket-taking-bowlers-insights/300", 400, "{\"message\":\"Not found\"}");
        View root = page(open("match", "MATCH_WICKET_TAKING_BOWLER", null));

        // Waits until the failing request has been made, then idles so its 400 answer is handled
        // before the section is checked.
        assertTrue(AppHost.runUntil(() -> AppHost.backend.requests().stream().anyMatch(r -> r.path.endsWith("get-wicket-taking-bowlers-insights/300")), 3000));
        idle();
        assertEquals(View.GONE, root.findViewById(R.id.layWicketTackingBowlers).getVisibility());
    }

    @Test
    public void aTeamsTossInsightsShowItsRecordAfterWinningAndLosingTheToss() throws Exception {
        AppHost.backend.answer("GET", "insights/team/get-team-toss-insights/300", 200,
                "{\"data\":{\"toss_insights\":{\"winning_bat_first_perc\":\"60%\",\"won_toss\":\"10\",\"won_matches\":\"6\",\"won_bat_first\":\"4\","
                        + "\"won_field_first\":\"2\",\"win\":\"60%\",\"lost_toss\":\"8\",\"lost_matches\":\"3\",\"lost_bat_first\":\"1\",\"lost_field_first\":\"2\",\"loss\":\"38%\"}}}");
        View root = page(open("team", "TEAM_TOSS", null));
        assertTrue(AppHost.runUntil(() -> root.findViewById(R.id.lnrMainContent).getVisibility() == View.VISIBLE, 3000));

        // The statement is built from winning_bat_first_perc, here 60%.
        assertEquals("60% of the matches were won batting first", text(root, R.id.tvStatement));
        assertEquals("10", text(root, R.id.tvWonToss));
        assertEquals("2", text(root, R.id.tvWonBallFirst));
        assertEquals("8", text(root, R.id.tvLostToss));
        assertEquals("38%", text(root, R.id.tvLostPerc));
    }

    @Test
    public void aTournamentsAverageScoreShowsItsGroundAndStatement() throws Exception {
        AppHost.backend.answer("GET", "insights/tournament/get-tournament-avg-score-insights/300", 200,
                "{\"data\":{\"avg_score_data\":{\"ground_name\":\"Nehru Stadium\",\"matches\":\"12\",\"avg_first_innings_score\":\"156\","
                        + "\"avg_second_innings_score\":\"141\"},\"statements\":[{\"text\":\"Teams batting first score 156\"}]}}");
        View root = page(open("tournament", "TOURNAMENT_AVG_SCORE", null));
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertTrue(AppHost.runUntil(() -> list.getVisibility() == View.VISIBLE, 3000));

        // One statement gives one list item, and the toss layout stays hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.lnrMainContent).getVisibility());
        assertEquals("Teams batting first score 156", text(root, R.id.tvStatement));
    }

    static final String MY_INSIGHTS_CARD = "{\"description\":\"Your batting at a glance\",\"footer_note\":\"Updated after each match\","
            + "\"bg_color\":\"#FFF3E0\",\"primary_button_text\":\"See my insights\",\"secondary_button_text\":\"History\"}";

    @Test
    public void theMyInsightsCardOpensThePlayersInsightsAndTheHistory() throws Exception {
        GoProPersonalizedActivityKt activity = open("player", "MY_INSIGHTS", MY_INSIGHTS_CARD);
        View root = page(activity);

        assertEquals("Your batting at a glance", text(root, R.id.tvDescription));
        assertEquals("Updated after each match", text(root, R.id.tvFooterNote));
        root.findViewById(R.id.btnPrimaryAction).performClick();
        Intent insights = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerInsighsActivity.class.getName(), insights.getComponent().getClassName());
        // playerId is the signed-in user's id, 12.
        assertEquals(12, insights.getIntExtra("playerId", 0));

        root.findViewById(R.id.btnSecondaryAction).performClick();
        assertEquals(InsightsHistoryActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onADeviceNotValidatedTheInsightsButtonShowsTheAlert() throws Exception {
        signIn(0);
        GoProPersonalizedActivityKt activity = open("player", "MY_INSIGHTS", MY_INSIGHTS_CARD);
        View root = page(activity);

        root.findViewById(R.id.btnPrimaryAction).performClick();
        idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The landing fragment is expected first among the activity's fragments; its alert lives
        // in its child fragment manager.
        InsightsLandingFragment landing = (InsightsLandingFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(landing.getChildFragmentManager().findFragmentByTag("fragment_alert"));
    }

    @Test
    public void eachPageKeepsItsInsightWhenTheScreenIsRecreated() throws Exception {
        String[][] pages = {{"team", "TEAM_TOSS", null}, {"match", "MATCH_ATTACKING_BATSMAN", null}, {"player", "MY_INSIGHTS", MY_INSIGHTS_CARD}};
        for (String[] page : pages) {
            ActivityController<GoProPersonalizedActivityKt> controller = openPage(page[0], page[1], page[2]);
            // With the answers cleared, reloads after recreation get no answer, so whatever shows
            // must come from saved state.
            AppHost.backend.answers.clear();
            // the page's fragment comes back from the saved state; its reload is not answered
            GoProPersonalizedActivityKt activity = controller.recreate().get();
            Fragment restored = activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
            assertNotNull(page[1], restored);
            if (restored instanceof InsightsLandingFragment) {
                assertEquals("Your batting at a glance", text(restored.requireView(), R.id.tvDescription));
            }
            // Each pass waits for the latest dialog to close before the next page opens.
            assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000));
        }
    }

    @Test
    public void theTShirtCardHidesItsButtonOnTheGoProPage() throws Exception {
        View root = page(open("player", "CLAIM_T_SHIRT", "{\"description\":\"Claim your T-shirt\",\"primary_button_text\":\"Claim\"}"));

        assertEquals("Claim your T-shirt", text(root, R.id.tvDescription));
        // The T-shirt card keeps its image visible while its button stays hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btnPrimaryAction).getVisibility());
    }
}
