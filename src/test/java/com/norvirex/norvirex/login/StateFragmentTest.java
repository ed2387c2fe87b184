/*
 * Exercises the player stats tab on its own. Each test hosts the fragment in a plain activity,
 * answers the statistics request for player 12, and passes arguments as the profile screen does.
 * It then waits for the pages or the empty view to appear. The checks cover the query built from
 * the filters, the page count and contents, and the header labels that switch pages. They also
 * cover the error view and the Insights button, whose result depends on sign-in, pro status and
 * device validity. Answers and recorded requests are cleared before each test.
 */
package com.norvirex.norvirex.login;

import static com.norvirex.norvirex.ScreenHelper.click;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.GoProActivityKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The player profile's stats tab: StateFragment hosted in an activity and given the player's filter
 * as PlayerProfileActivity gives it (updateArguments).
 */
@RunWith(RobolectricTestRunner.class)
public class StateFragmentTest {

    /**
     * Statistics path for player 12; every test here uses that id.
     */
    static final String STATS = "player/get-player-statistic/12";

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
     * Adds a fresh fragment to the host's content view with commitNow, so its views exist as soon
     * as this returns.
     */
    static StateFragment openTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StateFragment fragment = new StateFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Answers two batting rows and one row each for bowling and fielding. Then it waits until the
     * tabs are visible and the batting list has laid out position 1, so both batting rows are on
     * screen.
     */
    static StateFragment openStats() throws Exception {
        AppHost.backend.answer("GET", STATS, 200, "{\"data\": {\"statistics\": {"
                + "\"batting\": [{\"title\": \"Runs\", \"value\": \"412\"}, {\"title\": \"50s\", \"value\": \"3\"}],"
                + "\"bowling\": [{\"title\": \"Wickets\", \"value\": \"9\"}],"
                + "\"fielding\": [{\"title\": \"Catches\", \"value\": \"4\"}]}}}");
        StateFragment fragment = openTab();
        // PlayerProfileActivity.loadTabData: the player id, the profile's filter ids and the filter count
        fragment.updateArguments(12, "31", null, null, null, null, null, 0);
        assertTrue(waitFor(() -> fragment.tabLayout.getVisibility() == View.VISIBLE
                && fragment.battingFragment != null && fragment.battingFragment.rvStats != null
                && fragment.battingFragment.rvStats.getLayoutManager().findViewByPosition(1) != null, 4000));
        return fragment;
    }

    /**
     * flags is spliced into the JSON object after the token, so it must be empty or begin with a
     * comma, as in ", \"is_pro\": 0".
     */
    static void signIn(String flags) {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 40, \"name\": \"Asha\", "
                + "\"mobile\": \"9800000000\", \"access_token\": \"t\"" + flags + "}").getAsJsonObject());
    }

    /**
     * Reads the text of the TextView with the given id inside a list row.
     */
    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlayersStatsLoadIntoTheirPages() throws Exception {
        StateFragment fragment = openStats();

        // Of the filters, only the second argument, 31, reaches the query, as teamId; the null
        // ones add nothing.
        assertEquals("teamId=31", AppHost.backend.requests().get(0).query);
        // Four tabs are built from a response that holds three lists.
        assertEquals(4, fragment.tabLayout.getTabCount());
        View row = fragment.battingFragment.rvStats.getLayoutManager().findViewByPosition(0);
        assertEquals("Runs", text(row, R.id.tvStatTitle));
        assertEquals("412", text(row, R.id.tvStatValue));
        assertEquals("Wickets", fragment.bowlingFragment.statistics.get(0).getTitle());
        // No captain data was answered, so the captain page shows its empty view.
        assertEquals(View.VISIBLE, fragment.captainFragment.viewEmpty.getVisibility());
    }

    @Test
    public void aPlayerWithNoFieldingListStillGetsTheStats() throws Exception {
        AppHost.backend.answer("GET", STATS, 200, "{\"data\": {\"statistics\": {"
                + "\"batting\": [{\"title\": \"Runs\", \"value\": \"412\"}],"
                + "\"bowling\": [{\"title\": \"Wickets\", \"value\": \"9\"}]}}}");
        StateFragment fragment = openTab();
        // Only the player id this time, with no team filter.
        fragment.updateArguments(12, null, null, null, null, null, null, 0);

        assertTrue(waitFor(() -> fragment.tabLayout.getVisibility() == View.VISIBLE && fragment.battingFragment != null, 4000));
        assertEquals("Runs", fragment.battingFragment.statistics.get(0).getTitle());
        // A missing fielding list leaves an empty list rather than null, and the other pages still
        // load.
        assertEquals(0, fragment.fieldingStats.size());
    }

    @Test
    public void aHeaderLabelOpensItsPage() throws Exception {
        StateFragment fragment = openStats();

        // The MVP label selects page 3 and turns white; the first fielder label goes back to its
        // unselected color.
        fragment.tvMVP.performClick();

        assertEquals(3, fragment.viewPager.getCurrentItem());
        assertEquals(Color.WHITE, fragment.tvMVP.getCurrentTextColor());
        assertEquals(Color.parseColor("#2A373F"), fragment.txtFielder1.getCurrentTextColor());
    }

    @Test
    public void anErrorShowsTheServersMessage() throws Exception {
        // Status 500 with a message the fragment should show.
        AppHost.backend.answer("GET", STATS, 500, "{\"message\": \"Stats are not ready\"}");
        StateFragment fragment = openTab();
        fragment.updateArguments(12, null, null, null, null, null, null, 0);

        assertTrue(waitFor(() -> fragment.viewEmpty.getVisibility() == View.VISIBLE, 4000));
        // The server's message becomes the empty view's title, and the tabs stay hidden.
        assertEquals("Stats are not ready", fragment.tvTitle.getText().toString());
        assertEquals(View.GONE, fragment.tabLayout.getVisibility());
    }

    @Test
    public void insightsSendAPlayerWithoutProToGoPro() throws Exception {
        // Signed in, but not pro.
        signIn(", \"is_pro\": 0");
        StateFragment fragment = openTab();
        // Set directly instead of through updateArguments, so no stats request is needed, and the
        // id is still passed on to the pro screen.
        fragment.playerId = 12;

        click(fragment.btnLogin);

        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(GoProActivityKt.class.getName(), next.getComponent().getClassName());
        assertEquals("PLAYER_STAT_PRO", next.getStringExtra("pro_from_tag"));
        // The player id travels to the pro screen as isProFromTypeId.
        assertEquals(12, next.getIntExtra("isProFromTypeId", 0));
    }

    @Test
    public void insightsAskForSignInOrTheProDevice() throws Exception {
        // Clicked before any sign-in, the button only shows a sign-in toast.
        StateFragment fragment = openTab();
        click(fragment.btnLogin);
        assertEquals("Please sign in to do this.", ShadowToast.getTextOfLatestToast());

        // Pro but not on a valid device, so an alert is added to the fragment's child manager
        // under the tag fragment_alert.
        signIn(", \"is_pro\": 1, \"is_valid_device\": 0");
        click(fragment.btnLogin);
        assertTrue(waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("fragment_alert") != null, 2000));
    }
}
