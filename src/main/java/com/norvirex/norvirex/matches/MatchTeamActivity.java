/*
 * Both TeamPlayerFragment instances are built at once, added to one container, and then shown or
 * hidden by tab. Index 0 or 1 points at the same team in teamIds, teamNames and teamFragments.
 * Loading begins in onPostCreate, where loadTeam asks the backend for each team's players in
 * parallel. Each answer, or the stored players on error, goes through showTeam, which ticks squad
 * members and hands the list to that team's fragment.
 */
package com.norvirex.norvirex.matches;

import android.content.ContentValues;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;

import app.db.scoring.PlayerTable;
import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * The playing squads of a match's two teams ("team1", "team2" their names, "team_A", "team_B"
 * their ids, "matchId"), one tab each (TeamPlayerFragment). Each team's players come from the
 * backend (kept in the local store; the store's when it fails), the ones in the match's squad in
 * the local store ticked. With "change_playing_squad" the first tile adds players and each player's button adds
 * him to the squad or removes him; the squad lists keep the team being changed and the players
 * picked in it.
 */
public class MatchTeamActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    public boolean isTeamChanged;
    private int teamType;
    private ArrayList<Player> selectedPlayers = new ArrayList<>();
    public int matchId;
    public boolean changePlayingSquad;
    public TeamPlayerFragment[] teamFragments = new TeamPlayerFragment[2];
    /**
     * Index 0 comes from team_A and index 1 from team_B; a missing extra gives 0.
     */
    public int[] teamIds = new int[2];
    public String[] teamNames = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_host);
        setTitle(R.string.mnu_modify_squad);
        matchId = getIntent().getIntExtra("matchId", 0);
        changePlayingSquad = getIntent().getBooleanExtra("change_playing_squad", false);
        teamIds[0] = getIntent().getIntExtra("team_A", 0);
        teamIds[1] = getIntent().getIntExtra("team_B", 0);
        // String.valueOf turns a missing name into the text "null", so a tab title is never a null
        // reference.
        teamNames[0] = String.valueOf(getIntent().getStringExtra("team1"));
        teamNames[1] = String.valueOf(getIntent().getStringExtra("team2"));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(android.view.View.VISIBLE);
        for (int i = 0; i < 2; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(teamNames[i]));
            TeamPlayerFragment fragment = new TeamPlayerFragment();
            Bundle args = new Bundle();
            // Both fragments read their team's id under the key team_A, whichever team they hold.
            args.putInt("team_A", teamIds[i]);
            args.putBoolean("changeHero", false);
            fragment.setArguments(args);
            teamFragments[i] = fragment;
        }
        // commitNow attaches both fragments before onPostCreate starts loading. Hiding the second
        // fragment matches the first tab, which is selected when it is added.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, teamFragments[0])
                .add(R.id.fragment_container, teamFragments[1])
                .hide(teamFragments[1])
                .commitNow();
        // The listener is added after the tabs, so the first tab's automatic selection runs no
        // transaction.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the squads' views exist once the activity has started
        loadTeam(0);
        loadTeam(1);
    }

    public void loadTeam(final int index) {
        // Each team has its own request tag, so both calls run side by side.
        ApiClient.enqueue("get_team_players_" + index, NorviRex.restClient.getTeamPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(teamIds[index]), 100), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // An answer arriving while the screen is closing is dropped, and no fragment is
                // touched.
                if (isFinishing()) {
                    return;
                }
                ArrayList<Player> players = new ArrayList<>();
                if (err != null) {
                    ToastUtils.showToast(MatchTeamActivity.this, err.getMessage());
                    // On error the message is shown and the team's stored players are used in
                    // place of the backend list.
                    players = NorviRex.getInstance().getAppDataManager().getTeamPlayers(teamIds[index]);
                } else {
                    try {
                        JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                        ContentValues[] rows = new ContentValues[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            players.add(new Player(array.getJSONObject(i), false));
                            // players starts empty, so the player at index i is always rows[i].
                            rows[i] = players.get(i).getContentValue();
                        }
                        // Rows are stored only after the whole array parses. A JSONException
                        // midway shows the players read so far but stores none.
                        NorviRex.getInstance().getAppDataManager().insertRows(PlayerTable.TABLE_NAME, rows);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Both the backend path and the stored-player path end here.
                showTeam(index, players);
            }
        });
    }

    public void showTeam(int index, ArrayList<Player> players) {
        HashSet<Integer> squadIds = new HashSet<>();
        // The squad comes from the local store, not the backend answer, so local squad changes are
        // ticked.
        for (Player player : NorviRex.getInstance().getAppDataManager().getSquadPlayers(teamIds[index], matchId, "0", true)) {
            squadIds.add(player.getPkPlayerId());
        }
        for (Player player : players) {
            // With squad ids 7 and 9 and players 7, 8 and 9, players 7 and 9 are marked in squad.
            if (squadIds.contains(player.getPkPlayerId())) {
                player.setIsInSquad(1);
            }
        }
        // The tile goes in after the marking loop and at index 0, so it comes first and is never
        // ticked.
        if (changePlayingSquad) {
            // the add-player tile
            players.add(0, new Player(0, getString(R.string.btn_add_players)));
        }
        // A team missing from the store gets a bare Team with just its id. In both cases the tab's
        // name overwrites the team's own name, and setPlayers receives index + 1, so the teams are
        // numbered 1 and 2.
        Team team = NorviRex.getInstance().getAppDataManager().getTeam(teamIds[index]);
        if (team == null) {
            team = new Team();
            team.setPk_teamID(teamIds[index]);
        }
        team.setName(teamNames[index]);
        // the fragment's third argument goes to its squad calls as the team's id
        teamFragments[index].setPlayers(players, index + 1, teamIds[index], changePlayingSquad, matchId, team);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 1 - position picks the other fragment, which holds only because there are exactly two
        // tabs.
        Fragment show = teamFragments[tab.getPosition()];
        Fragment hide = teamFragments[1 - tab.getPosition()];
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Set from outside this activity; it stores the value and does nothing else.
     */
    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    /**
     * Keeps the list passed in, not a copy.
     */
    public void setSelectedPlayers(ArrayList<Player> selectedPlayers) {
        this.selectedPlayers = selectedPlayers;
    }
}
