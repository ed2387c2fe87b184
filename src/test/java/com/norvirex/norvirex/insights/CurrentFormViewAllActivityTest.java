/*
 * Opens `CurrentFormViewAllActivity` with the extras built by `viewAll`, in which tournament 5 is
 * already selected. It checks the requests sent and the rows shown for a player and for a team.
 * `open` waits for the list's adapter and lays the list out so rows can be tapped. `openFilter`
 * registers the filter data and starts the filter screen; the tests then feed a result back with
 * `receiveResult` and watch for the reload request. Each test sets its own answers after `setUp`
 * clears the shared backend.
 */
package com.norvirex.norvirex.insights;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.insights.batting.InsightsType;

/** Current form, view all: a player's matches (a row opens its scoreboard), the filter, a team's matches, a failed refresh. */
@RunWith(RobolectricTestRunner.class)
public class CurrentFormViewAllActivityTest {

    /**
     * The batting current-form path for player 12. Requests are matched by the end of their path.
     */
    static final String BATTING_FORM = "insights/get-player-batting-current-form/12";
    /**
     * Two matches, 300 and 301. The second is the one the row tap opens.
     */
    static final String MATCHES = "{\"data\":[{\"match_id\":300,\"match_date_time\":\"2024-03-10\",\"team_a_name\":\"Pune Lions\","
            + "\"team_b_name\":\"Mumbai Stars\",\"overs\":\"20\",\"runs\":45,\"balls\":32,\"strike_rate\":\"140.6\",\"is_out\":1},"
            + "{\"match_id\":301,\"match_date_time\":\"2024-03-11\",\"team_a_name\":\"Pune Lions\",\"team_b_name\":\"Goa Kings\","
            + "\"overs\":\"20\",\"runs\":12,\"balls\":15,\"strike_rate\":\"80.0\",\"is_out\":0}]}";

    /**
     * The backend is started once for the class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    /**
     * The shared answers and request log are cleared, and user 12 is saved before each test
     * registers its own answers.
     */
    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
    }

    /**
     * Copies the filters into a new `ArrayList`. With no arguments it gives an empty list, which
     * `viewAll` uses for each unused filter group.
     */
    static ArrayList<FilterModel> list(FilterModel... filters) {
        ArrayList<FilterModel> list = new ArrayList<>();
        for (FilterModel f : filters) {
            list.add(f);
        }
        return list;
    }

    /** The extras the batting insights' "View all" sends, with the tournament 5 chosen in the insights filter. */
    static Intent viewAll(InsightsType type, int id) {
        // The "Conntent Id" key is used exactly as written. `tournaments` holds one selected
        // filter, with id "5", and every other group is empty.
        return new Intent().putExtra("activity_title", "Asha Rao").putExtra("extra_type", type).putExtra("Conntent Id", id)
                .putExtra("tournaments", list(new FilterModel("5", "Pune Premier League", true)))
                .putExtra("overs", list()).putExtra("teams", list()).putExtra("ball_type", list())
                .putExtra("match_inning", list()).putExtra("year", list());
    }

    /**
     * The test waits up to 3000 ms for an adapter. The list is then laid out at 1080x1920 so its
     * rows have views for `tap`.
     */
    static CurrentFormViewAllActivity open(Intent intent) throws Exception {
        CurrentFormViewAllActivity activity = Robolectric.buildActivity(CurrentFormViewAllActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvList);
        assertTrue(waitFor(() -> rows.getAdapter() != null, 3000));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * Two tournaments, so the filter screen is expected to receive a list of size 2.
     */
    static final String FILTER_DATA = "{\"data\":[{\"tournament_id\":\"5\",\"tournament_name\":\"Pune Premier League\"},"
            + "{\"tournament_id\":\"7\",\"tournament_name\":\"Goa Cup\"}]}";

    /** Taps the filter action and gives back the filter screen it starts. */
    static Intent openFilter(CurrentFormViewAllActivity activity) throws Exception {
        // The answer is registered before the click, because the click sends this request.
        AppHost.backend.answer("GET", "insights/get-player-filter-insights/12", 200, FILTER_DATA);
        ((View) activity.findViewById(R.id.txtCount).getParent()).performClick();
        // `peek` waits without consuming the intent. `getNext` then consumes it and returns the
        // intent that was started for a result.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 3000));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void showsThePlayersMatchesAndARowOpensItsScoreboard() throws Exception {
        AppHost.backend.answer("GET", BATTING_FORM, 200, MATCHES);
        CurrentFormViewAllActivity activity = open(viewAll(InsightsType.BATTING_INSIGHTS, 12));

        assertEquals("Asha Rao", activity.getTitle().toString());
        // The selected tournament 5 from the extras must reach the query as `tournamentId=5`,
        // along with `pagesize=18`.
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.endsWith(BATTING_FORM)
                && r.query.contains("tournamentId=5") && r.query.contains("pagesize=18")));
        assertEquals(2, activity.getLastMatchesAdapter().getData().size());

        // the header is row 0: row 2 is the second match
        RecyclerView rows = activity.findViewById(R.id.rvList);
        // Row 0 is the header, so row 2 is match 301.
        tap(rows, 2, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Opening a scoreboard asks for confirmation first, and `btnAction` confirms it.
        confirm.findViewById(R.id.btnAction).performClick();
        Intent scoreboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), scoreboard.getComponent().getClassName());
        // The started intent must carry `match_id` 301 from the second match.
        assertEquals(301, scoreboard.getIntExtra("match_id", 0));
    }

    @Test
    public void theFilterLoadsThePlayersTournamentsAndItsChoiceReloadsTheMatches() throws Exception {
        AppHost.backend.answer("GET", BATTING_FORM, 200, MATCHES);
        CurrentFormViewAllActivity activity = open(viewAll(InsightsType.BATTING_INSIGHTS, 12));

        Intent filter = openFilter(activity);
        assertEquals(FilterPlayerProfileActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(2, filter.getParcelableArrayListExtra("filter_data").size());

        // The log is cleared so the wait below can only match the request sent after the filter
        // result.
        AppHost.backend.requests.clear();
        // The result copies the filter intent and replaces `tournaments` with a single selection,
        // id "7".
        Intent chosen = new Intent(filter).putExtra("tournaments", list(new FilterModel("7", "Goa Cup", true)));
        // The result is delivered as if the filter screen had returned `RESULT_OK`.
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, chosen);
        assertTrue(waitFor(() -> AppHost.backend.requests().stream().anyMatch(r -> r.path.endsWith(BATTING_FORM)
                && r.query.contains("tournamentId=7")), 3000));
        // `txtCount` shows how many filters are selected, which is one after choosing tournament
        // 7.
        assertEquals("1", ((TextView) activity.findViewById(R.id.txtCount)).getText().toString());
    }

    @Test
    public void aTeamsViewAllShowsItsMatches() throws Exception {
        // The team path is built from id 44, which was passed as "Conntent Id".
        AppHost.backend.answer("GET", "insights/get-team-current-form/44", 200, "{\"data\":[{\"match_id\":400,\"match_date_time\":\"2024-04-01\","
                + "\"team_a_name\":\"Pune Lions\",\"team_b_name\":\"Goa Kings\",\"overs\":\"20\",\"match_result\":\"Won\",\"win_by\":\"by 5 runs\"}]}");
        CurrentFormViewAllActivity activity = open(viewAll(InsightsType.TEAM_INSIGHTS, 44));

        assertEquals(1, activity.getTeamLastMatchesAdapter().getData().size());
        // The team request keeps the `tournamentId=5` selection from the extras.
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.endsWith("insights/get-team-current-form/44") && r.query.contains("tournamentId=5")));
    }

    @Test
    public void aFailedReloadShowsTheEmptyViewWithItsMessage() throws Exception {
        AppHost.backend.answer("GET", BATTING_FORM, 200, MATCHES);
        CurrentFormViewAllActivity activity = open(viewAll(InsightsType.BATTING_INSIGHTS, 12));

        Intent filter = openFilter(activity);
        // The 400 answer is registered after the first load has succeeded, so only the reload
        // triggered by the result fails.
        AppHost.backend.answer("GET", BATTING_FORM, 400, "{\"message\":\"No matches for this filter\"}");
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, new Intent(filter));
        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 3000));

        assertEquals("No matches for this filter", ((TextView) activity.findViewById(R.id.tvDetail)).getText().toString());
        // After the failed reload the list is empty, and the empty view shows the backend's
        // message.
        assertEquals(0, activity.getLastMatchesList().size());
    }
}
