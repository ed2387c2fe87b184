/*
 * Shows a team's players at once from the local store, then replaces them with the backend list
 * and rewrites the store with it. The activity and squadAdapter share one players list, so
 * getPlayers, the pager pages and done all read the picks made on the squad page. The captain,
 * keeper and substitute pages are filled each time their tab is selected. Done reads each choice
 * back from that page's list adapter, and a page never filled gives 0.
 */
package com.norvirex.norvirex.matches;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.norvirex.norvirex.model.TeamPlayerMapping;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerTable;
import app.match.players.PlayerSelectionFragment;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.standings.nrr.MatchesPagerAdapter;

/**
 * Chooses a team's playing squad for a match ("selected_team_name"): the team's players, from the
 * local store and then from the backend (kept in the store), are picked on the squad tab; the
 * captain, the wicket-keeper and a substitute are then chosen among them (PlayerSelectionFragment).
 * Done gives back the squad ("player_list") with "captain_id", "wicket_keeper_id",
 * "substitute_id" and the team; an empty squad shows its message.
 */
public class PlayingSquadActivityNew extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Must be in the intent: onCreate reads its name and id with no null check.
     */
    public Team team;
    /**
     * The same list object is handed to squadAdapter, so once the adapter exists it is changed in
     * place (clear, addAll) rather than reassigned.
     */
    public ArrayList<Player> players = new ArrayList<>();
    public PlayerAdapterNew squadAdapter;
    public MatchesPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_pages);
        team = getIntent().getParcelableExtra("selected_team_name");
        setTitle(getString(R.string.title_playing_squad) + ": " + team.getName());

        // The local copy comes first, so the list is not empty while loadPlayers waits for the
        // backend.
        players = NorviRex.getInstance().getAppDataManager().getTeamPlayers(team.getPk_teamID());
        squadAdapter = new PlayerAdapterNew(R.layout.raw_player_horizontal, players, this);
        squadAdapter.selectionMode = true;

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), 4);
        pagerAdapter.addFragment(new SquadFragment(), getString(R.string.tab_squad));
        pagerAdapter.addFragment(new PlayerSelectionFragment(), getString(R.string.tab_captain));
        pagerAdapter.addFragment(new PlayerSelectionFragment(), getString(R.string.tab_wicket_keeper));
        pagerAdapter.addFragment(new PlayerSelectionFragment(), getString(R.string.tab_substitute));
        // Keeps all four pages' views alive while switching tabs, so selectedId can read a page's
        // list and choices made on it survive; selectedId still copes with a page that has no
        // view.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);

        View btnDone = findViewById(R.id.btnPagesDone);
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setOnClickListener(v -> done());
        // Runs after the pager is set up, since the reply rebinds squadAdapter.
        loadPlayers();
    }

    public void loadPlayers() {
        ApiClient.enqueue("get_team_player", NorviRex.restClient.getTeamPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // The reply can arrive after the screen is closing; it is dropped then.
                if (isFinishing()) {
                    return;
                }
                if (err != null) {
                    ToastUtils.showToast(PlayingSquadActivityNew.this, err.getMessage());
                    return;
                }
                try {
                    // The Gson array is turned into an org.json array because each Player is built
                    // from a JSONObject.
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    ArrayList<Player> squad = new ArrayList<>();
                    // With no signed-in user the id is 0, so no mapping row is marked as the
                    // user's own.
                    int userId = NorviRex.getInstance().hasNoUser() ? 0 : NorviRex.getInstance().getCurrentUser().getUserId();
                    ContentValues[] playerRows = new ContentValues[array.length()];
                    ContentValues[] mappingRows = new ContentValues[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        Player player = new Player(array.getJSONObject(i), false);
                        squad.add(player);
                        playerRows[i] = player.getContentValue();
                        // The third value is 1 only for the player who is the signed-in user.
                        mappingRows[i] = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(),
                                userId == player.getPkPlayerId() ? 1 : 0, player.getPlayerSkill()).getContentValue();
                    }
                    // The team's old rows are removed before the new rows go in, so the store
                    // holds just the backend's list. If parsing throws, nothing is deleted or
                    // written and the shown list stays as it was.
                    NorviRex.getInstance().getAppDataManager().deleteTeamPlayers(team.getPk_teamID());
                    NorviRex.getInstance().getAppDataManager().insertRows(PlayerTable.TABLE_NAME, playerRows);
                    NorviRex.getInstance().getAppDataManager().insertRows(TeamPlayerTable.TABLE_NAME, mappingRows);
                    // Picks made before the reply are dropped: deselectAll runs, then the list is
                    // refilled with new Player objects and redrawn.
                    squadAdapter.deselectAll();
                    players.clear();
                    players.addAll(squad);
                    squadAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The players picked for the squad (the captain and the keeper come from them), and the others
     * (a substitute comes from them).
     */
    public ArrayList<Player> getPlayers(boolean inSquad) {
        ArrayList<Player> list = new ArrayList<>();
        for (Player player : players) {
            // Splits by each Player's isSelected flag; for example, 11 players with 8 picked give
            // 8 for true and 3 for false.
            if (player.isSelected() == inSquad) {
                list.add(player);
            }
        }
        return list;
    }

    public PlayerSelectionFragment selectionFragment(int position) {
        return (PlayerSelectionFragment) pagerAdapter.getFragment(position);
    }

    /**
     * Returns the chosen player's id on a selection page. It gives 0 when the page has no view
     * yet, its list has no adapter, nothing is chosen or selectedIndex is negative.
     */
    private int selectedId(int position) {
        PlayerSelectionFragment fragment = selectionFragment(position);
        PlayerAdapterNew adapter = fragment.getView() == null ? null
                : (PlayerAdapterNew) ((RecyclerView) fragment.getView().findViewById(R.id.rvTeams)).getAdapter();
        return adapter != null && adapter.selectedPlayer != null && adapter.selectedIndex >= 0 ? adapter.selectedPlayer.getPkPlayerId() : 0;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position == 0) {
            return;
        }
        // The captain, keeper and substitute pages need a squad, so with none picked the pager is
        // sent back to the squad tab.
        ArrayList<Player> squad = getPlayers(true);
        if (squad.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.error_select_squad));
            viewPager.setCurrentItem(0);
            return;
        }
        // Each page is refilled on every visit from the current picks, passing the id it last had
        // so its choice can be kept. The substitute page lists the players left out of the squad.
        if (position == 1) {
            selectionFragment(1).showCaptains(squad, selectedId(1));
        } else if (position == 2) {
            selectionFragment(2).showKeepers(squad, selectedId(2));
        } else {
            selectionFragment(3).showSubstitutes(getPlayers(false), selectedId(3));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void done() {
        ArrayList<Player> squad = getPlayers(true);
        if (squad.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.error_select_squad));
            return;
        }
        Intent result = new Intent();
        result.putExtra("selected_team_name", team);
        result.putParcelableArrayListExtra("player_list", squad);
        // Each id is 0 when that page has not chosen anyone.
        result.putExtra("captain_id", selectedId(1));
        result.putExtra("wicket_keeper_id", selectedId(2));
        result.putExtra("substitute_id", selectedId(3));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The squad tab: the team's players, each tap picking a player for the squad or leaving him
     * out again.
     */
    public static class SquadFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Works only inside PlayingSquadActivityNew: it takes that activity's squadAdapter, so
            // the squad page and getPlayers see the same list.
            final PlayingSquadActivityNew host = (PlayingSquadActivityNew) getActivity();
            RecyclerView recyclerView = new RecyclerView(inflater.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            recyclerView.setAdapter(host.squadAdapter);
            // Each tap goes to the adapter's onPlayerClicked with the tapped player and its
            // position.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    host.squadAdapter.onPlayerClicked(view, host.squadAdapter.getItem(position), position);
                }
            });
            return recyclerView;
        }
    }
}
