/*
 * Drives the team-best-bowler types-of-wickets screen under Robolectric against a backend started
 * once for the class. Each test registers a JSON answer for PATH, opens the screen for player 12
 * of team 7, and polls the views until the answer has been applied. Answers and recorded requests
 * are cleared before every test, so one test's reply cannot serve another.
 */
package com.norvirex.norvirex.insights;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A player's types of wickets (a team's best bowler): the total and the legend from the backend; no data shows no chart. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTypesOfWicketsActivityKtTest {
    /**
     * The 12 and 7 in this path match the playerId and teamId extras that open() passes; changing
     * one without the other leaves the screen's request unanswered.
     */
    static final String PATH = "insights/get-team-best-bowler-types-of-wickets/12/7";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
    }

    /**
     * setup() takes the activity through create, start and resume, so its backend request is
     * already under way when the test starts polling.
     */
    static PlayerTypesOfWicketsActivityKt open() {
        return Robolectric.buildActivity(PlayerTypesOfWicketsActivityKt.class,
                new Intent().putExtra("playerId", 12).putExtra("teamId", 7).putExtra("playerName", "Asha")).setup().get();
    }

    @Test
    public void showsTheWicketsByType() throws Exception {
        AppHost.backend.answer("GET", PATH, 200, "{\"data\":{\"all\":[{\"dismiss_type_name\":\"Bowled\",\"total_wickets\":4},"
                + "{\"dismiss_type_name\":\"Caught\",\"total_wickets\":2}],\"lhb\":[],\"rhb\":[]}}");
        PlayerTypesOfWicketsActivityKt activity = open();

        // The note row becomes visible only once the answer is applied, so the test waits for it
        // before reading the total; the total sums the "all" counts, 4 Bowled plus 2 Caught giving
        // 6, shown with a leading space.
        assertTrue(waitFor(() -> activity.findViewById(R.id.lnrTypeOfWicketNote).getVisibility() == View.VISIBLE, 5000));
        assertEquals(" 6", ((TextView) activity.findViewById(R.id.tvTypeOfWicketTotalWickets)).getText().toString());
    }

    @Test
    public void noWicketsShowsNoLegend() throws Exception {
        AppHost.backend.answer("GET", PATH, 200, "{\"data\":{\"all\":[],\"lhb\":[],\"rhb\":[]}}");
        PlayerTypesOfWicketsActivityKt activity = open();

        // Waiting for the request first ties the GONE checks to the empty answer having been
        // fetched rather than to the layout as first inflated.
        assertTrue(waitFor(() -> AppHost.backend.requests().stream().anyMatch(r -> r.path.contains(PATH)), 5000));
        assertTrue(waitFor(() -> activity.findViewById(R.id.chartTypeOfWicketLegend).getVisibility() == View.GONE, 3000));
        assertEquals(View.GONE, activity.findViewById(R.id.lnrTypeOfWicketNote).getVisibility());
    }
}
