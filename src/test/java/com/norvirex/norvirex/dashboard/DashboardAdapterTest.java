/*
 * Fills a `DashboardAdapter` with three sections (matches, tournaments and polls), each carrying
 * its own inner adapter. It then checks the titles, descriptions and inner cards. Taps on cards,
 * follow buttons and more buttons are routed to `DashboardClickListener`, which is a dynamic proxy
 * that appends each call to `calls`. The single test ends by comparing the whole ordered call
 * list, so the order of taps in the test is part of the expectation. `section` and `inner` scroll
 * and wait because RecyclerView only creates views for visible positions.
 */
package com.norvirex.norvirex.dashboard;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Poll;
import com.norvirex.norvirex.model.TournamentModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.app.main.dashboard.DashboardItem;
import lib.app.main.dashboard.DashboardPollAdapter;

/** The dashboard's sections: each one's title, description and list; taps on their cards and more buttons reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class DashboardAdapterTest {

    /** A dashboard with the layouts of its sections, as its host registers them. */
    static class Dashboard extends DashboardAdapter {
        /**
         * Each item type must be registered with a layout before items of that type are bound. The
         * numbers here match the types given to the `DashboardItem`s in the test.
         */
        Dashboard() {
            addItemType(11, R.layout.raw_dashboard_matches);
            addItemType(55, R.layout.raw_dashboard_list);
            addItemType(16, R.layout.raw_dashboard_media);
        }
    }

    /**
     * Records each listener call as "methodName firstArgument", in the order the calls arrive.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * The section is scrolled into view first, then the test waits up to 2000 ms for the layout
     * manager to have a view at that position. Without the scroll, off-screen sections have no
     * view.
     */
    View section(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        assertTrue(waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null, 2000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The nested list inside a section is bound separately, so the test waits for its first row
     * before returning it.
     */
    RecyclerView inner(RecyclerView list, int position, int id) throws InterruptedException {
        RecyclerView inner = section(list, position).findViewById(id);
        assertTrue(waitFor(() -> inner.getLayoutManager().findViewByPosition(0) != null, 2000));
        return inner;
    }

    @Test
    public void theSectionsShowTheirCardsAndPassOnTaps() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        Dashboard dashboard = new Dashboard();
        // The proxy implements the listener interface at runtime and returns null for every call.
        // A match argument is recorded as its team A, a poll as its title, and anything else
        // through string concatenation. For example, tapping the match card records "onMatchClick
        // Lions".
        dashboard.listener = (DashboardAdapter.DashboardClickListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DashboardAdapter.DashboardClickListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + (args[0] instanceof NewsFeed.Match ? ((NewsFeed.Match) args[0]).getTeamA() : args[0] instanceof Poll ? ((Poll) args[0]).getTitle() : args[0]));
                    return null;
                });
        NewsFeed.Match match = new NewsFeed.Match(new JSONObject("{\"match_id\": 9, \"match_type\": 2, \"team_a\": \"Lions\", \"team_b\": \"Tigers\", \"ground_name\": \"Oval\", \"city_name\": \"Pune\"}"));
        TournamentModel cup = new TournamentModel(new JSONObject("{\"tournament_id\": 3, \"name\": \"Monsoon Cup\", \"city_name\": \"Pune\"}"));
        Poll poll = new Poll(new JSONObject("{\"id\": 2, \"title\": \"Best opener?\"}"));
        // Each item holds a type, title, description and inner adapter. The tournaments item has
        // an empty description and the polls item has a null one.
        dashboard.setNewData(new ArrayList<>(Arrays.asList(
                new DashboardItem(11, "Matches around you", "Near Pune", new DashboardMatchAdapter(activity, new ArrayList<>(Arrays.asList(match)))),
                new DashboardItem(55, "Tournaments", "", new DashboardTournamentAdapter(new ArrayList<>(Arrays.asList(cup)), activity)),
                new DashboardItem(16, "Polls", null, new DashboardPollAdapter(activity, new ArrayList<>(Arrays.asList(poll)))))));
        list.setAdapter(dashboard);

        View matches = section(list, 0);
        assertEquals("Matches around you", ((TextView) matches.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Near Pune", ((TextView) matches.findViewById(R.id.tvDescription)).getText().toString());
        RecyclerView matchList = inner(list, 0, R.id.matchDataViewer);
        assertEquals("Lions vs Tigers", ((TextView) matchList.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvTeamName)).getText().toString());
        // View id 0 is passed to `tap` for the match row. The expected list shows this producing
        // `onMatchClick` with the match.
        tap(matchList, 0, 0);
        matches.findViewById(R.id.btnMore).performClick();
        // Both `btnMore` and `rel_desc` are expected to produce "onMoreClick 11", the section's
        // type.
        matches.findViewById(R.id.rel_desc).performClick();

        View tournaments = section(list, 1);
        // An empty description hides `tvDescription` instead of showing blank text.
        assertEquals(View.GONE, tournaments.findViewById(R.id.tvDescription).getVisibility());
        RecyclerView tournamentList = inner(list, 1, R.id.dataViewer);
        assertEquals("Monsoon Cup", ((TextView) tournamentList.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvTitle)).getText().toString());
        // The follow button's id comes from the `com.norvirex.merhi.R` class. Its call records the
        // first argument 0.
        tap(tournamentList, 0, com.norvirex.merhi.R.id.btnFollow);
        // The image tap passes the tournament model itself, so the expected entry uses `cup`'s own
        // string form.
        tap(tournamentList, 0, R.id.ivImage);
        tournaments.findViewById(R.id.btnMore).performClick();

        tap(inner(list, 2, R.id.mediaDataViewer), 0, 0);
        // The list is compared as a whole, so an extra, missing or reordered listener call fails
        // the test.
        assertEquals(Arrays.asList("onMatchClick Lions", "onMoreClick 11", "onMoreClick 11", "onTournamentChildClick 0",
                "onTournamentClick " + cup, "onMoreClick 55", "onPollClick Best opener?"), calls);
    }
}
