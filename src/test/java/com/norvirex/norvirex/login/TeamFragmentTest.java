/*
 * Drives TeamFragment under Robolectric against a local backend whose answers each test registers
 * by method and path and whose recorded requests it reads back. openTab hosts the fragment in a
 * bare activity and calls applyFilter with player 12 and filter id 31, and the tests then wait on
 * the list, the empty view or a started intent. The backend starts once per class, but its answers
 * and requests lists are shared across tests, so clearBackend empties them before each one. The
 * last test instead opens the arrange-match screen, which creates its own fragment.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norvirex.norvirex.ScreenHelper.click;
import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The player profile's teams tab: TeamFragment hosted in an activity and given the player's filter
 * as PlayerProfileActivity gives it (applyFilter), and in the arrange-match screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamFragmentTest {

    /**
     * Path of the teams request; its trailing 12 matches the player id openTab passes as the first
     * argument to applyFilter.
     */
    static final String TEAMS = "player/get-player-team/12";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once for the whole class, before any test; per-test state is reset in clearBackend
        // instead.
        AppHost.startBackend(null);
    }

    @Before
    public void clearBackend() {
        // Without this, answers and requests left by an earlier test would be matched or counted
        // here, breaking checks such as the request count of 1 in the paging test.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
    }

    /**
     * Builds one team as JSON text; id and name are pasted in unescaped, so they must not contain
     * quotes.
     */
    static String team(String id, String name) {
        return "{\"team_id\": \"" + id + "\", \"team_name\": \"" + name + "\", \"city_name\": \"Pune\"}";
    }

    /**
     * commitNow attaches the fragment at once, so its views exist before applyFilter supplies the
     * ids the request is built from.
     */
    TeamFragment openTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeamFragment fragment = new TeamFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // PlayerProfileActivity.loadTabData: the player id and the profile's filter ids
        fragment.applyFilter(12, "31", null, null, null, null, null, 0);
        return fragment;
    }

    /**
     * Returns null both when the row is not laid out and when it has no tvName, so it can be
     * polled safely inside waitFor.
     */
    static String rowName(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        android.widget.TextView name = row == null ? null : row.findViewById(R.id.tvName);
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void thePlayersTeamsLoadWithTheFilterAndTheNextPageFollowsAtTheEndOfTheList() throws Exception {
        // Twenty teams in all: Royal Strikers with id 31 at position 0, then ids 41 to 59 for i
        // from 1 to 19.
        StringBuilder page = new StringBuilder("{\"data\": [" + team("31", "Royal Strikers"));
        for (int i = 1; i < 20; i++) {
            page.append(", ").append(team(String.valueOf(40 + i), "Team " + i));
        }
        // next_page 2 and datetime 1700 are what the second request is expected to send back as
        // pageno=2&datetime=1700.
        AppHost.backend.answer("GET", TEAMS, 200, page + "], \"page\": {\"next_page\": 2, \"datetime\": 1700}}");
        TeamFragment fragment = openTab();

        // waitFor returns false on timeout, so asserting it fails the test after 4000 ms if the
        // adapter never appears or row 0 is never laid out.
        assertTrue(waitFor(() -> fragment.adapter != null && rowName(fragment.recyclerView, 0) != null, 4000));
        assertEquals("Royal Strikers", rowName(fragment.recyclerView, 0));
        assertEquals(1, AppHost.backend.requests().size());
        // The first request carries only the filter id from applyFilter's second argument, no
        // paging parameters.
        assertEquals("teamId=31", AppHost.backend.requests().get(0).query);

        // Registered after the first page has loaded and before the scroll, so the next request is
        // answered with this single team.
        AppHost.backend.answer("GET", TEAMS, 200, "{\"data\": [" + team("33", "Lions XI") + "], \"page\": {\"next_page\": 0}}");
        // Scrolls to the last row, position 19; the test relies on reaching the end of the list to
        // trigger the next-page request.
        fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
        // The new team is expected at position 20, right after the twenty first-page rows at 0 to
        // 19.
        assertTrue(waitFor(() -> "Lions XI".equals(rowName(fragment.recyclerView, 20)), 4000));
        // The second request keeps teamId=31 and adds the page number and datetime from the first
        // response's page object.
        assertEquals("teamId=31&pageno=2&datetime=1700", AppHost.backend.requests().get(1).query);
    }

    @Test
    public void tappingATeamOpensItsProfile() throws Exception {
        // No page object here, only a data array with a single team.
        AppHost.backend.answer("GET", TEAMS, 200, "{\"data\": [" + team("31", "Royal Strikers") + "]}");
        TeamFragment fragment = openTab();
        assertTrue(waitFor(() -> fragment.adapter != null && rowName(fragment.recyclerView, 0) != null, 4000));

        // Taps row 0, the team with id 31.
        tap(fragment.recyclerView, 0, 0);

        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(TeamDetailProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("teamId"));
        // The default is true, so this passes only if the extra is present and set to false.
        assertFalse(next.getBooleanExtra("isArrangeMatch", true));
    }

    @Test
    public void anErrorShowsTheServersMessage() throws Exception {
        // A 500 answer whose message the fragment is expected to show as the empty view's title.
        AppHost.backend.answer("GET", TEAMS, 500, "{\"message\": \"Teams are not available now\"}");
        TeamFragment fragment = openTab();

        assertTrue(waitFor(() -> fragment.viewEmpty.getVisibility() == View.VISIBLE, 4000));
        assertEquals("Teams are not available now", fragment.tvTitle.getText().toString());
        // The list is hidden while the empty view shows.
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }

    @Test
    public void arrangeMatchWithNoTeamsAroundOffersTheShareRow() throws Exception {
        // city_id 5 in the saved user matches the get-teams-by-city/5 path answered next.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"city_id\": 5, \"access_token\": \"t\"}").getAsJsonObject());
        AppHost.backend.answer("GET", "team/get-teams-by-city/5", 200, "{\"data\": []}");
        // No applyFilter call here; the screen sets up its fragment itself.
        ArrangeMatchActivityKt screen = Robolectric.buildActivity(ArrangeMatchActivityKt.class).setup().get();
        TeamFragment fragment = screen.getTeamFragment();

        assertTrue(waitFor(() -> fragment.viewEmpty.getVisibility() == View.VISIBLE, 4000));
        assertEquals("No teams found", fragment.tvTitle.getText().toString());
        // In arrange-match mode an empty team list also shows the share row.
        assertEquals(View.VISIBLE, fragment.lnrShareApp.getVisibility());

        click(fragment.imgFacebook);

        // The intent is read from the hosting screen, since the fragment starts it through its
        // activity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.facebook.katana", next.getDataString());
    }
}
