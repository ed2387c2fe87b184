/*
 * Robolectric tests that drive SearchActivity against the backend held by AppHost. Each test
 * queues a canned answer for a method and path, opens the screen with a search type and an
 * add-option flag, and types a term. It then waits for the results adapter, checks the rows, and
 * reads the result intent the activity hands back when a row or the add prompt is tapped. The
 * backend is started once for the class. Its queued answers and recorded requests are cleared
 * before every test, and a signed-in user is saved so requests carry a token.
 */
package com.norvirex.norvirex.search;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.RowTap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the whole class with a null argument; every test then reuses the same
        // AppHost.backend instance.
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Both lists are cleared so that requests().get(0) in a test is that test's own first
        // call, and an answer queued by an earlier test cannot satisfy a later one.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        // User id 12 is the same value as created_by in the team search answer below, which is
        // what makes that team one the user runs.
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    private SearchActivity open(String type, boolean hasAddOption) {
        // "extra_search_type" picks a player or team search. "hasAddOption" controls whether an
        // empty result offers to add the typed name, as the Zed test relies on.
        Intent intent = new Intent().putExtra("extra_search_type", type).putExtra("hasAddOption", hasAddOption);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test types into them.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void playersFoundByNameAreListedAndThePickedOneIsGivenBack() throws Exception {
        AppHost.backend.answer("GET", "player/search-players/0/Kir", 200,
                "{\"data\": [{\"player_id\": 40, \"name\": \"Kiran Rao\", \"mobile\": \"98******10\"}]}");
        SearchActivity activity = open("player", false);

        // Setting the text is what starts the search. The answer arrives off the main thread,
        // hence each test waits up to 4000 ms for the adapter instead of asserting at once.
        activity.edtSearch.setText("Kir");

        assertTrue(waitFor(() -> activity.playerAdapter != null, 4000));
        // The path already carries offset 0 and the term, so the only query parameter expected is
        // the page size of 12.
        assertEquals("pagesize=12", AppHost.backend.requests().get(0).query);
        // The recycler is laid out first so that a view holder exists for adapter position 0
        // before its name view is read.
        RowTap.layout(activity.recyclerView);
        assertEquals("Kiran Rao", ((TextView) activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPlayerName)).getText().toString());
        // Taps row 0 itself; the last argument is 0 here, whereas the teams test passes
        // R.id.tvTeams to tap a child view.
        RowTap.tap(activity.recyclerView, 0, 0);
        assertTrue(activity.isFinishing());
        // The chosen player comes back as a Parcelable under "Selected Player"; 40 is the
        // player_id from the queued answer.
        assertEquals(40, ((Player) shadowOf(activity).getResultIntent().getParcelableExtra("Selected Player")).getPkPlayerId());
    }

    @Test
    public void aPlayersTeamsStayListedWhenTheScreenIsRecreated() throws Exception {
        AppHost.backend.answer("GET", "player/search-players/0/Kir", 200,
                "{\"data\": [{\"player_id\": 40, \"name\": \"Kiran Rao\"}]}");
        AppHost.backend.answer("GET", "player/get-player-teams/40", 200,
                "{\"data\": [{\"team_id\": 41, \"team_name\": \"Pune Lions\", \"city_name\": \"Pune\"}]}");
        // The controller is kept rather than only the activity so that recreate() can be called
        // later; every later access goes through controller.get() to reach the current instance.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("extra_search_type", "player")).setup();
        controller.get().edtSearch.setText("Kir");
        assertTrue(waitFor(() -> controller.get().playerAdapter != null, 4000));
        // Tapping the teams view of row 0 requests player 40's teams and shows a fragment tagged
        // with the R.string.verify text.
        RowTap.tap(controller.get().recyclerView, 0, R.id.tvTeams);
        assertTrue(waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag(controller.get().getString(R.string.verify)) != null, 4000));

        // After recreation the fragment is looked up again in the new activity's manager. Its list
        // must still show one row, formatted as team_name and city_name joined by ", ".
        controller.recreate();

        TeamListFragment teams = (TeamListFragment) controller.get().getSupportFragmentManager().findFragmentByTag(controller.get().getString(R.string.verify));
        ListView list = teams.getView().findViewById(R.id.lvPlayers);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pune Lions, Pune", list.getAdapter().getItem(0));
    }

    @Test
    public void aNameNobodyHasIsOfferedToBeAddedAndGoesBackToTheCaller() throws Exception {
        AppHost.backend.answer("GET", "player/search-players/0/Zed", 200, "{\"data\": []}");
        SearchActivity activity = open("player", true);

        activity.edtSearch.setText("Zed");

        // Both conditions are awaited: the no-data layout must be visible and the adapter set,
        // even though the answer's data array is empty.
        assertTrue(waitFor(() -> activity.layNoData.getVisibility() == View.VISIBLE && activity.playerAdapter != null, 4000));
        // The prompt is "ADD" followed by the typed term in double quotes.
        assertEquals("ADD \"Zed\"", activity.tvAddNewNoData.getText().toString());
        activity.tvAddNewNoData.performClick();
        assertTrue(activity.isFinishing());
        // Choosing to add hands the raw term back under "search" instead of a parcelled player.
        assertEquals("Zed", shadowOf(activity).getResultIntent().getStringExtra("search"));
    }

    @Test
    public void aTeamTheUserRunsIsFoundAndGivenBack() throws Exception {
        AppHost.backend.answer("GET", "team/search-teams/0/Roy", 200, "{\"data\": [{\"team_id\": 31, \"team_name\": \"Royal Strikers\","
                + " \"city_name\": \"Pune\", \"created_by\": 12, \"is_creator_team_admin\": 1}]}");
        SearchActivity activity = open("team", false);

        activity.edtSearch.setText("Roy");

        assertTrue(waitFor(() -> activity.teamAdapter != null, 4000));
        RowTap.tap(activity.recyclerView, 0, 0);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(31, ((Team) result.getParcelableExtra("Selected Team")).getPk_teamID());
        // Besides the parcelled team with id 31, the result carries from_search set to true.
        assertTrue(result.getBooleanExtra("from_search", false));
    }
}
