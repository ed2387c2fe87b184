/*
 * Tests for a team's roster and a match's playing squad, across TeamProfileActivity,
 * MatchTeamActivity and PlayingSquadActivityNew. Each screen is built with Robolectric and driven
 * by taps, fed activity results and dialog button clicks. Before each test a user is signed in and
 * the backend is scripted to return the three PLAYERS for team 31, so every screen that loads that
 * team sees the same roster. Assertions look into screen fields (fragments, adapters, lists), into
 * the app data manager's local store and into the backend's recorded requests.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.RowTap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.db.scoring.PlayingSquadTable;

@RunWith(RobolectricTestRunner.class)
public class TeamSquadTest {

    /**
     * Two batsmen (ids 12 and 41) and one bowler (id 40). The section test expects these as
     * "Batsman (2)" and "Bowler (1)".
     */
    static final String PLAYERS = "{\"data\": [{\"player_id\": 12, \"name\": \"Asha\", \"player_skill\": \"Batsman\"},"
            + " {\"player_id\": 40, \"name\": \"Kiran Rao\", \"player_skill\": \"Bowler\"},"
            + " {\"player_id\": 41, \"name\": \"Sunil Das\", \"player_skill\": \"Batsman\"}]}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Clears scripted answers and recorded requests so each test's request indices start at
        // zero.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        // Signs in with access token "t" before any screen is built.
        NorviRex.getInstance().saveCurrentUser(user);
        // Registered after the clear so it is in place for every test.
        AppHost.backend.answer("GET", "team/get-team-players/31", 200, PLAYERS);
    }

    /**
     * The id 31 matches the team id in the scripted get-team-players path.
     */
    private static Team team() {
        Team team = new Team();
        team.setPk_teamID(31);
        team.setName("Royal Strikers");
        return team;
    }

    @Test
    public void aTeamsPlayersAreShownInSectionsByTheirSkillKeptInTheStoreAndAPlayerIsAdded() throws Exception {
        TeamProfileActivity activity = Robolectric.buildActivity(TeamProfileActivity.class,
                new Intent().putExtra("team_name", team())).setup().get();
        RecyclerView rv = activity.playersFragment.recyclerView;
        // Five items: two section headers plus three players. The order is Batsman header, player
        // 12, player 41, Bowler header, player 40, which is why position 2 is a player and
        // position 3 is a header.
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5, 4000));
        List<PlayerSection> rows = activity.playersFragment.sectionAdapter.getData();
        assertEquals("Batsman (2)", rows.get(0).header);
        assertEquals("Sunil Das", rows.get(2).t.getName());
        assertEquals("Bowler (1)", rows.get(3).header);
        // The loaded roster is also written to the local store under team 31.
        assertEquals(3, NorviRex.getInstance().getAppDataManager().getTeamPlayers(31).size());

        activity.findViewById(R.id.btnAddPlayers).performClick();
        // Captures the AddPlayerActivity launch. receiveResult then returns player 50 as if it had
        // been picked from search.
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddPlayerActivity.class.getName(), add.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", new Player(50, "Ravi Kumar")).putExtra("from_search", true));
        assertTrue(waitFor(() -> activity.addedPlayers.size() == 1, 4000));
        // Request 1 is the add call, because request 0 was the roster GET.
        assertEquals("player/add-players-to-team", AppHost.backend.requests().get(1).path);
        assertTrue(AppHost.backend.requests().get(1).body.contains("50"));
        // The local store grows from three to four players once the add succeeds.
        assertEquals(4, NorviRex.getInstance().getAppDataManager().getTeamPlayers(31).size());

        activity.findViewById(R.id.btnDone).performClick();
        // Done returns the team and the list of players added during this visit.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(31, ((Team) result.getParcelableExtra("team_name")).getPk_teamID());
        ArrayList<Player> added = result.getParcelableArrayListExtra("player_list");
        assertEquals(50, added.get(0).getPkPlayerId());
    }

    @Test
    public void aMatchsPlayingSquadIsChangedPlayerByPlayer() throws Exception {
        // Scripts the two squad changes on match 700, team 31: removing player 40 and adding
        // player 41.
        AppHost.backend.answer("POST", "match/remove-player-in-match-playing-squad/700/31/40", 200, "{\"data\": {}, \"message\": \"Removed\"}");
        AppHost.backend.answer("POST", "match/add-player-in-match-playing-squad/700/31/41/0", 200, "{\"data\": {}}");
        ContentValues squad = new ContentValues();
        squad.put(PlayingSquadTable.COLUMN_MATCH_ID, 700);
        squad.put(PlayingSquadTable.COLUMN_TEAM_ID, 31);
        squad.put(PlayingSquadTable.COLUMN_PLAYER_ID, 40);
        squad.put(PlayingSquadTable.COLUMN_PLAYER_NAME, "Kiran Rao");
        squad.put(PlayingSquadTable.COLUMN_IS_SUBSTITUTE, 0);
        // Stores player 40 as a non-substitute in match 700's local playing squad, so the screen
        // starts with him in the squad.
        NorviRex.getInstance().getAppDataManager().insertRecord(PlayingSquadTable.TABLE_NAME, squad);
        Intent intent = new Intent().putExtra("matchId", 700).putExtra("team1", "Royal Strikers").putExtra("team2", "Deccan Kings")
                .putExtra("team_A", 31).putExtra("team_B", 32).putExtra("change_playing_squad", true);
        MatchTeamActivity activity = Robolectric.buildActivity(MatchTeamActivity.class, intent).setup().get();
        TeamPlayerFragment team1 = activity.teamFragments[0];
        assertTrue(waitFor(() -> team1.playerAdapter != null, 4000));
        // The first team's list holds four items.
        assertEquals(4, team1.playerAdapter.getData().size());
        RecyclerView rv = team1.recyclerView;
        // Forces a layout pass so view holders exist for findViewHolderForAdapterPosition.
        RowTap.layout(rv);
        // Row 2 is the squad player, so its button offers removal.
        assertEquals(activity.getString(R.string.btn_remove_from_squad), ((TextView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnModify)).getText().toString());

        RowTap.tap(rv, 2, R.id.btnModify);
        AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the player taken from row 2.
        assertEquals(activity.getString(R.string.alert_msg_remove_player_from_squad, "Kiran Rao"), shadowOf(remove).getMessage().toString());
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the row leaves the squad, the local squad query for team 31 in match
        // 700 returns nothing, and the activity records that the team changed.
        assertTrue(waitFor(() -> team1.playerAdapter.getItem(2).getIsInSquad() == 0, 4000));
        assertTrue(NorviRex.getInstance().getAppDataManager().getSquadPlayers(31, 700, "0", true).isEmpty());
        assertTrue(activity.isTeamChanged);

        // Row 3's button adds player 41. After confirming, he is the only squad player in the
        // local store, and the add path was requested.
        RowTap.tap(rv, 3, R.id.btnModify);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> team1.playerAdapter.getItem(3).getIsInSquad() == 1, 4000));
        assertEquals(41, NorviRex.getInstance().getAppDataManager().getSquadPlayers(31, 700, "0", true).get(0).getPkPlayerId());
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.equals("match/add-player-in-match-playing-squad/700/31/41/0")));
    }

    @Test
    public void everyNewPlayerPickedForTheMatchGoesIntoItsSquad() throws Exception {
        // The team add reports player 41 as already on the team, out of the three picked below.
        AppHost.backend.answer("POST", "player/add-players-to-team", 200,
                "{\"data\": {\"not_added_players\": [], \"already_added_players\": [41]}}");
        Intent intent = new Intent().putExtra("matchId", 700).putExtra("team1", "Royal Strikers").putExtra("team2", "Deccan Kings")
                .putExtra("team_A", 31).putExtra("team_B", 32).putExtra("change_playing_squad", true);
        MatchTeamActivity activity = Robolectric.buildActivity(MatchTeamActivity.class, intent).setup().get();
        TeamPlayerFragment team1 = activity.teamFragments[0];
        assertTrue(waitFor(() -> team1.playerAdapter != null, 4000));
        ArrayList<Player> picked = new ArrayList<>();
        picked.add(new Player(50, "Ravi Kumar"));
        picked.add(new Player(51, "Meera Iyer"));
        picked.add(new Player(41, "Sunil Das"));

        // Calls the fragment's result handler directly with its ADD_PLAYER request code.
        team1.onActivityResult(TeamPlayerFragment.ADD_PLAYER, Activity.RESULT_OK, new Intent().putExtra("player_list", picked));

        // The list grows from four to six: players 50 and 51 are added, and 41 is not added a
        // second time. Each new player also gets a squad add request.
        assertTrue(waitFor(() -> team1.playerAdapter.getData().size() == 6, 4000));
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.equals("match/add-player-in-match-playing-squad/700/31/50/0")));
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.equals("match/add-player-in-match-playing-squad/700/31/51/0")));
    }

    @Test
    public void theSquadPageStaysShownWithItsMessageWhileNoSquadIsChosen() throws Exception {
        PlayingSquadActivityNew activity = Robolectric.buildActivity(PlayingSquadActivityNew.class,
                new Intent().putExtra("selected_team_name", team())).setup().get();
        // Waits until all three roster players are loaded.
        assertTrue(waitFor(() -> activity.players.size() == 3, 4000));

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();

        // Selecting the second tab with no squad chosen shows the error, and the pager stays on
        // page 0.
        assertEquals(activity.getString(R.string.error_select_squad), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void thePlayingSquadCaptainAndWicketKeeperAreChosen() throws Exception {
        PlayingSquadActivityNew activity = Robolectric.buildActivity(PlayingSquadActivityNew.class,
                new Intent().putExtra("selected_team_name", team())).setup().get();
        assertTrue(waitFor(() -> activity.players.size() == 3, 4000));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);

        // Done with nothing chosen is refused with the same error, and the screen stays open.
        activity.findViewById(R.id.btnPagesDone).performClick();
        assertEquals(activity.getString(R.string.error_select_squad), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Page 0's fragment view is itself the squad list.
        RecyclerView squad = (RecyclerView) activity.pagerAdapter.getFragment(0).getView();
        // Tapping rows 1 and 2 picks two players. The captain list then holds only those two, so
        // captain row 1 and keeper row 0 come back as ids 41 and 40.
        RowTap.tap(squad, 1, 0);
        RowTap.tap(squad, 2, 0);
        tabs.getTabAt(1).select();
        RecyclerView captains = activity.selectionFragment(1).getView().findViewById(R.id.rvTeams);
        RowTap.tap(captains, 1, 0);
        tabs.getTabAt(2).select();
        RecyclerView keepers = activity.selectionFragment(2).getView().findViewById(R.id.rvTeams);
        RowTap.tap(keepers, 0, 0);

        activity.findViewById(R.id.btnPagesDone).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<Player> chosen = result.getParcelableArrayListExtra("player_list");
        assertEquals(2, chosen.size());
        assertEquals(41, result.getIntExtra("captain_id", 0));
        assertEquals(40, result.getIntExtra("wicket_keeper_id", 0));
    }
}
