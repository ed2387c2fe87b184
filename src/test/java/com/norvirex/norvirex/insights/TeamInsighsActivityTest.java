/*
 * Tests the team insights screen: the header filled from the team profile answer, the stat
 * insights fetched for the first tab, and the filter round trip in which a chosen tournament
 * reloads the stats with a tournamentId query. Robolectric does not launch started activities, so
 * the filter screen is built from the intent the activity started for result, and its result
 * intent is handed back through receiveResult. Answers, requests and the current user are reset
 * before each test.
 */
package com.norvirex.norvirex.insights;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A team's insights: the team from the backend in the header, and its stat insights loaded for the first tab. */
@RunWith(RobolectricTestRunner.class)
public class TeamInsighsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
    }

    @Test
    public void showsTheTeamAndLoadsItsInsights() throws Exception {
        AppHost.backend.answer("GET", "insights/get-team-profile-insights/7", 200,
                "{\"data\":{\"team_id\":7,\"team_name\":\"Strikers\",\"created_date\":\"2020-05-01T10:00:00\",\"total_matches\":12,\"total_tournaments\":3}}");
        AppHost.backend.answer("GET", "insights/get-team-stat-insights/7", 200, "{\"data\":{\"won\":8}}");
        // The teamId extra is passed as the String "7", unlike the int extras used by the other
        // screens' tests.
        TeamInsighsActivity activity = Robolectric.buildActivity(TeamInsighsActivity.class, new Intent().putExtra("teamId", "7")).setup().get();

        assertTrue(waitFor(() -> "Strikers".equals(((TextView) activity.findViewById(R.id.tvTitle)).getText().toString()), 5000));
        assertEquals("12", ((TextView) activity.findViewById(R.id.txtTotalMatches)).getText().toString());
        // Only the date part of created_date is shown: 2020-05-01T10:00:00 becomes 2020-05-01.
        assertEquals("2020-05-01", ((TextView) activity.findViewById(R.id.txtDOB)).getText().toString());
        assertTrue(waitFor(() -> AppHost.backend.requests().stream().anyMatch(r -> r.path.contains("insights/get-team-stat-insights/7")), 5000));
    }

    @Test
    public void theFilterListsTheTeamsTournamentsAndApplyLoadsTheOneChosen() throws Exception {
        AppHost.backend.answer("GET", "insights/get-team-profile-insights/7", 200, "{\"data\":{\"team_id\":7,\"team_name\":\"Strikers\"}}");
        AppHost.backend.answer("GET", "insights/get-team-stat-insights/7", 200, "{\"data\":{\"won\":8}}");
        AppHost.backend.answer("GET", "team/get-team-filter/7", 200, "{\"data\":[{\"tournament_id\":\"31\",\"tournament_name\":\"City Cup\",\"team_id\":\"7\","
                + "\"team_name\":\"Strikers\"},{\"tournament_id\":\"32\",\"tournament_name\":\"Monsoon League\",\"team_id\":\"7\",\"team_name\":\"Strikers\"}]}");
        TeamInsighsActivity activity = Robolectric.buildActivity(TeamInsighsActivity.class, new Intent().putExtra("teamId", "7")).setup().get();
        // The first child of the TeamInsightsFragment view holds the stat rows; a child count
        // above 1 signals that the stat answer has been applied.
        ViewGroup stats = (ViewGroup) ((ViewGroup) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeamInsightsFragment).findFirst().get().getView()).getChildAt(0);
        assertTrue(waitFor(() -> stats.getChildCount() > 1, 5000));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter).getActionView().performClick();
        // Clicking the filter action starts the filter screen for result; the wait gives that
        // start time to be recorded.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        FilterPlayerProfileActivity filter = Robolectric.buildActivity(FilterPlayerProfileActivity.class, open.intent).setup().get();
        // The checkbox at child index 2 is expected to be Monsoon League; the text assertion makes
        // any change in the list order fail here.
        CheckBox monsoon = (CheckBox) ((ViewGroup) filter.findViewById(R.id.lnrFilters)).getChildAt(2);
        assertEquals("Monsoon League", monsoon.getText().toString());
        monsoon.performClick();
        filter.findViewById(R.id.btnApply).performClick();

        // The new stat answer is registered before the result is delivered, so the reload
        // triggered by the result picks up won 3 instead of 8.
        AppHost.backend.answer("GET", "insights/get-team-stat-insights/7", 200, "{\"data\":{\"won\":3}}");
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Row 1 is rendered from the won value as "Won: 3", which proves the reloaded answer
        // reached the view.
        assertTrue(waitFor(() -> stats.getChildCount() > 1 && "Won: 3".equals(((TextView) stats.getChildAt(1)).getText().toString()), 5000));
        // The last request carries exactly tournamentId=32, the id of the only checked tournament.
        assertEquals("tournamentId=32", AppHost.backend.requests().get(AppHost.backend.requests().size() - 1).query);
    }
}
