/*
 * Runs GlobalSearchActivity against the local backend. Before each test it registers answers for
 * the recent-search list (one entry) and for a keyword search that returns players and teams with
 * next_page 2 and datetime 99. open builds the activity and waits for the first row of the recent
 * list. page waits for the tab at a position and for the first row of that tab's fragment. last
 * finds the latest recorded request for a method and path. The tests read the activity's view
 * fields directly and check both the screen and the requests the backend recorded.
 */
package com.norvirex.norvirex;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Global search: recent searches (run again, cleared), a search that opens one tab per kind of
 * result, a category button's search without text, the next page of a tab, and empty text refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {
    /**
     * The keyword is part of the path, so searching "asha" calls this path.
     */
    static final String SEARCH = "search/global-search/asha";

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
        // The single recent entry "asha" matches SEARCH, so tapping it runs the answered search.
        AppHost.backend.answer("GET", "search/global-recent-search", 200, "{\"data\": [\"asha\"]}");
        AppHost.backend.answer("GET", SEARCH, 200, "{\"data\": {\"players\": [{\"player_id\": 5, \"name\": \"Asha Rao\"}],"
                + " \"teams\": [{\"team_id\": 41, \"team_name\": \"Pune Lions\"}]}, \"page\": {\"next_page\": 2, \"datetime\": 99}}");
    }

    /**
     * The loop does not stop at the first match, so later matches replace earlier ones and the
     * most recent request is returned. It returns null if nothing matches.
     */
    static BackendStandIn.Recorded last(String method, String path) {
        BackendStandIn.Recorded found = null;
        for (BackendStandIn.Recorded request : AppHost.backend.requests()) {
            if (request.method.equals(method) && request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static GlobalSearchActivity open() throws Exception {
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        // The recent searches load when the activity starts, so open waits for them.
        assertTrue(waitFor(() -> activity.rvRecentSearch.getLayoutManager().findViewByPosition(0) != null, 4000));
        return activity;
    }

    static GlobalSearchFragment page(GlobalSearchActivity activity, int position) throws Exception {
        // Tabs appear only after the search answer arrives, so the test polls the tab count.
        assertTrue(waitFor(() -> activity.tabLayout.getTabCount() > position, 5000));
        GlobalSearchFragment page = (GlobalSearchFragment) activity.pagerAdapter.getFragment(position);
        assertTrue(waitFor(() -> page.recyclerView.getLayoutManager() != null
                && page.recyclerView.getLayoutManager().findViewByPosition(0) != null, 4000));
        return page;
    }

    @Test
    public void aRecentSearchRunsAgainAndShowsATabPerKindOfResult() throws Exception {
        GlobalSearchActivity activity = open();
        assertEquals(View.VISIBLE, activity.rtlRecentSearch.getVisibility());
        assertEquals("asha", text(activity.rvRecentSearch.getLayoutManager().findViewByPosition(0), R.id.tvRecentSearch));

        // Tapping the recent entry runs its text as a search.
        tap(activity.rvRecentSearch, 0, 0);

        GlobalSearchFragment players = page(activity, 0);
        // One tab per kind of result, in the order players then teams.
        assertEquals("Players", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Teams", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Asha Rao", text(players.recyclerView.getLayoutManager().findViewByPosition(0), R.id.tvPlayerName));
        GlobalSearchFragment teams = page(activity, 1);
        assertEquals("Pune Lions", text(teams.recyclerView.getLayoutManager().findViewByPosition(0), R.id.tvTeamName));
        // The first page's request has no query string.
        assertNull(last("GET", SEARCH).query);
    }

    @Test
    public void aTabAsksForItsNextPage() throws Exception {
        GlobalSearchActivity activity = open();
        tap(activity.rvRecentSearch, 0, 0);
        GlobalSearchFragment players = page(activity, 0);
        // Waiting for searchCompleted makes sure the first search has finished before the next
        // page is asked for.
        assertTrue(waitFor(() -> activity.searchCompleted, 3000));

        players.onLoadMoreRequested();

        assertTrue(waitFor(() -> last("GET", SEARCH).query != null, 4000));
        // The players tab sends type=2, uses next_page 2 as pageno, and sends back the datetime 99
        // from the first response.
        assertEquals("type=2&pageno=2&datetime=99", last("GET", SEARCH).query);
    }

    @Test
    public void aCategoryButtonSearchesItsKindWithoutText() throws Exception {
        AppHost.backend.answer("GET", "search/global-search-without-keyword", 200, "{\"data\": {\"tournaments\": ["
                + "{\"tournament_id\": 7, \"tournament_name\": \"Pune Premier Cup\", \"category_name\": \"OPEN\"}]}}");
        GlobalSearchActivity activity = open();

        // The tournament button calls the keyword-free endpoint with type=3 and opens one
        // Tournaments tab.
        activity.lnrTournamentSearch.performClick();

        GlobalSearchFragment tournaments = page(activity, 0);
        assertEquals("Tournaments", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Pune Premier Cup", text(tournaments.recyclerView.getLayoutManager().findViewByPosition(0), R.id.txt_name));
        assertEquals("type=3", last("GET", "search/global-search-without-keyword").query);
    }

    @Test
    public void clearingRecentSearchesHidesThem() throws Exception {
        GlobalSearchActivity activity = open();

        // Clearing sends a DELETE to the recent-search path and hides the section once the reply
        // arrives.
        activity.tvClearRecentSearches.performClick();

        assertTrue(waitFor(() -> activity.rtlRecentSearch.getVisibility() == View.GONE, 4000));
        assertNotNull(last("DELETE", "search/global-recent-search"));
    }

    @Test
    public void aSearchWithNoTextIsRefused() throws Exception {
        GlobalSearchActivity activity = open();

        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the looper for 1.8 s and ignores the result, so any request the empty search might
        // make has time to be recorded.
        waitFor(() -> false, 1800);

        assertEquals(activity.getString(R.string.search_validation), ShadowToast.getTextOfLatestToast());
        // The prefix covers both the keyword search and the keyword-free search.
        assertTrue(AppHost.backend.requests().stream().noneMatch(r -> r.path.startsWith("search/global-search")));
        // No tabs are shown for a refused search.
        assertEquals(View.GONE, activity.relTab.getVisibility());
    }
}
