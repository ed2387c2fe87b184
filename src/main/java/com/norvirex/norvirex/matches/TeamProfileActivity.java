/*
 * Shows a team's players and collects the players added to it. onCreate reads the team and
 * attaches the players fragment. onPostCreate first renders the store's players, then loadPlayers
 * replaces them with the backend squad and rewrites the store through savePlayers. Every
 * showPlayers render reads players, while addedPlayers holds only this visit's picks, which Done
 * sends back. A player chosen from search reaches the lists only after the backend call succeeds.
 */
package com.norvirex.norvirex.matches;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerTable;
import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * A team ("team_name") with its players: first those the local store holds, then the squad the
 * backend sends (kept in the store), shown in sections by their skill. Add players opens the
 * add-player screen for the team; a player found by search is added to the team on the backend.
 * Done gives the team back ("team_name") with the players added here ("player_list").
 */
public class TeamProfileActivity extends AppCompatActivity {

    /**
     * Request code for the add-player screen; onActivityResult ignores results that arrive under
     * any other code.
     */
    static final int ADD_PLAYER = 1;
    public Team team;
    public TeamPlayerFragment playersFragment;
    /**
     * Everything the grid shows: loaded from the store, replaced whole by loadPlayers, and
     * appended to by onPlayerAdded.
     */
    public ArrayList<Player> players = new ArrayList<>();
    /**
     * Only the players added during this visit, in the order they were added; Done returns these,
     * not the full squad.
     */
    public ArrayList<Player> addedPlayers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_squad);
        // The caller must pass the team under "team_name", because the next lines read it without
        // a null check.
        team = getIntent().getParcelableExtra("team_name");
        setTitle(team.getName());
        ((TextView) findViewById(R.id.tvTeamName)).setText(team.getName());
        ((TextView) findViewById(R.id.tvTeamCity)).setText(team.getCityName() == null ? "" : team.getCityName());
        AppUtils.loadImage(this, team.getTeamLogoUrl(), (CircleImageView) findViewById(R.id.ivTeamLogo), true, true,
                R.drawable.ic_placeholder_player, false, null, "s", "team_logo/");
        playersFragment = new TeamPlayerFragment();
        // commitNow, unlike commit, attaches the fragment before onCreate returns, so
        // playersFragment can take sections from onPostCreate onward.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, playersFragment).commitNow();
        findViewById(R.id.btnAddPlayers).setOnClickListener(v -> {
            Intent intent = new Intent(this, AddPlayerActivity.class);
            intent.putExtra("team_name", team);
            intent.putExtra("isAddScorer", false);
            startActivityForResult(intent, ADD_PLAYER);
        });
        findViewById(R.id.btnDone).setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("team_name", team);
            result.putParcelableArrayListExtra("player_list", addedPlayers);
            setResult(RESULT_OK, result);
            finish();
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the players' grid exists once the activity has started
        players = NorviRex.getInstance().getAppDataManager().getTeamPlayers(team.getPk_teamID());
        showPlayers();
        loadPlayers();
    }

    public void loadPlayers() {
        ApiClient.enqueue("get_team_player", NorviRex.restClient.getTeamPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // A reply can arrive after the user has left, and in that case the screen is left
                // untouched.
                if (isFinishing()) {
                    return;
                }
                if (err != null) {
                    ToastUtils.showToast(TeamProfileActivity.this, err.getMessage());
                    return;
                }
                try {
                    // The response data is a Gson JsonArray; it is parsed again with org.json
                    // because Player is built from a JSONObject.
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    ArrayList<Player> squad = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        squad.add(new Player(array.getJSONObject(i), false));
                    }
                    // The squad is stored before the list is swapped, so the store and the screen
                    // hold the same squad once showPlayers runs.
                    savePlayers(squad);
                    players = squad;
                    showPlayers();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps the players and their mapping to this team in the local store.
     */
    public void savePlayers(ArrayList<Player> squad) {
        // This is 0 when no one is signed in. A mapping's flag is 1 only where the player id
        // equals this user id: with user 42, player 42 gets 1 and every other player gets 0.
        int userId = NorviRex.getInstance().hasNoUser() ? 0 : NorviRex.getInstance().getCurrentUser().getUserId();
        // For an empty squad both arrays are empty, yet deleteTeamPlayers still runs.
        ContentValues[] playerRows = new ContentValues[squad.size()];
        ContentValues[] mappingRows = new ContentValues[squad.size()];
        for (int i = 0; i < squad.size(); i++) {
            Player player = squad.get(i);
            playerRows[i] = player.getContentValue();
            mappingRows[i] = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(),
                    userId == player.getPkPlayerId() ? 1 : 0, player.getPlayerSkill()).getContentValue();
        }
        // This runs before both inserts, which is why addPlayerToTeam hands over the whole squad
        // through merge rather than just the new player.
        NorviRex.getInstance().getAppDataManager().deleteTeamPlayers(team.getPk_teamID());
        NorviRex.getInstance().getAppDataManager().insertRows(PlayerTable.TABLE_NAME, playerRows);
        NorviRex.getInstance().getAppDataManager().insertRows(TeamPlayerTable.TABLE_NAME, mappingRows);
    }

    /**
     * The players in one section for each skill (batsman, bowler ...), the players without one
     * last.
     */
    public void showPlayers() {
        // LinkedHashMap keeps the sections in the order each skill first appears, so the group
        // without a skill sits wherever its first player is. For example, players with skills A,
        // none, B, A give the sections A (2), then the section_players label (1), then B (1).
        Map<String, ArrayList<Player>> bySkill = new LinkedHashMap<>();
        for (Player player : players) {
            String skill = AppUtils.isEmptyString(player.getPlayerSkill()) ? getString(R.string.section_players) : player.getPlayerSkill();
            if (!bySkill.containsKey(skill)) {
                bySkill.put(skill, new ArrayList<>());
            }
            bySkill.get(skill).add(player);
        }
        ArrayList<PlayerSection> sections = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Player>> entry : bySkill.entrySet()) {
            // Each header is followed by its own players, in the order they had in players.
            sections.add(new PlayerSection(true, entry.getKey() + " (" + entry.getValue().size() + ")"));
            for (Player player : entry.getValue()) {
                sections.add(new PlayerSection(player));
            }
        }
        playersFragment.showEmptyState(false, "");
        playersFragment.showSections(sections);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without a player, changes nothing.
        if (requestCode != ADD_PLAYER || resultCode != RESULT_OK || data == null || !data.hasExtra("Selected Player")) {
            return;
        }
        Player player = data.getParcelableExtra("Selected Player");
        // A player found by search is added on the backend first; any other pick goes straight to
        // the lists and is not written to the store here.
        if (data.getBooleanExtra("from_search", false)) {
            addPlayerToTeam(player);
        } else {
            onPlayerAdded(player);
        }
    }

    public void addPlayerToTeam(final Player player) {
        JsonArray playerIds = new JsonArray();
        playerIds.add(player.getPkPlayerId());
        ApiClient.enqueue("add_player_team", NorviRex.restClient.addPlayersToTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new AddPlayerToTeamRequest(playerIds, String.valueOf(team.getPk_teamID()))), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    ToastUtils.showToast(TeamProfileActivity.this, err.getMessage());
                    return;
                }
                ArrayList<Player> added = new ArrayList<>();
                added.add(player);
                // merge returns a copy of players plus this player, so the store gets the whole
                // squad, while players itself gains the player only in onPlayerAdded.
                savePlayers(merge(added));
                onPlayerAdded(player);
            }
        });
    }

    private ArrayList<Player> merge(ArrayList<Player> added) {
        ArrayList<Player> all = new ArrayList<>(players);
        all.addAll(added);
        return all;
    }

    public void onPlayerAdded(Player player) {
        // Nothing checks for duplicates, so picking the same player twice lists it twice in both
        // lists.
        addedPlayers.add(player);
        players.add(player);
        showPlayers();
    }
}
