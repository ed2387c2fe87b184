/*
 * Shows one team's players for a match in a three-column grid and keeps the match's playing squad
 * in step with the server and the local database. setPlayers builds a PlayerAdapter over players2
 * and attaches an ItemClickListener. The dialogs of that listener call addPlayerToSquad or
 * removePlayerFromSquad. Each sends a request tagged "get_team_player" and, on success, updates
 * the Player object, the local tables and the grid. The add player screen returns through
 * onActivityResult to addPlayersToTeam, which registers the picked players with the team and then
 * hands the kept ones to addPlayers, which sends each new one to addPlayerToSquad. onCreateView
 * must run before setPlayers, since it binds the views and creates players2.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvirex.norvirex.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import app.db.scoring.PlayerTable;
import app.db.scoring.PlayingSquadTable;
import app.db.scoring.TeamPlayerTable;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.merhi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code that ItemClickListener uses to open AddPlayerActivity and that onActivityResult
     * matches.
     */
    static final int ADD_PLAYER = 2;
    /**
     * Backing list for playerAdapter. setPlayers clears and refills it in place.
     */
    public ArrayList<Player> players2;
    /**
     * Last known host, kept so getContext can still return an activity after the fragment
     * detaches.
     */
    public Activity activity;
    public PlayerAdapter playerAdapter;
    public PlayerSectionAdapter sectionAdapter;
    /**
     * Set from the "changeHero" argument. It switches a row tap from opening a profile to toggling
     * selection, and hides overs in setPlayers.
     */
    public boolean changeHero;
    /**
     * Team id from the "team_A" argument. savePlayerRecord uses it as the squad row's team, and
     * addPlayers passes it to addPlayerToSquad.
     */
    public int teamA;
    /**
     * Set by setPlayers from its tMatchId argument. savePlayerRecord and addPlayers read it.
     */
    public int matchId;
    public int teamType;
    public Team team;
    private ItemClickListener itemClickListener;

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // The view fields below are null until this bind runs.
        ButterKnife.bind(this, view);

        // Both keys must be present, or neither field is read and they keep their defaults, teamA
        // 0 and changeHero false.
        if (getArguments() != null && getArguments().containsKey("team_A") && getArguments().containsKey("changeHero")) {
            teamA = getArguments().getInt("team_A");
            changeHero = getArguments().getBoolean("changeHero");
        }
        WrapContentStaggeredGridLayoutManager glm = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(glm);
        // setPadding takes raw pixels, not dp.
        recyclerView.setPadding(0,16,0,16);

        activity = getActivity();
        progressBar.setVisibility(View.GONE);
        // players2 is created here, so setPlayers would fail if it ran before this view exists.
        players2 = new ArrayList<>();

        mSwipeRefreshLayout.setOnRefreshListener(this);


        return view;
    }

    /**
     * Shows players grouped under header rows. The section adapter and its touch listener are made
     * only on the first non-empty call, and later calls swap the data, so the listener is not
     * added twice. An empty list shows the empty view but leaves any existing adapter and its data
     * in place.
     */
    public void showSections(ArrayList<PlayerSection> sections) {
        if (sections.size() > 0) {
            if (sectionAdapter == null) {
                sectionAdapter = new PlayerSectionAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, sections, getActivity());
                sectionAdapter.showVerifiedStatus = false;
                sectionAdapter.showOvers = false;
                sectionAdapter.selectionMode = true;
                sectionAdapter.showInSquad=true;
                sectionAdapter.showSubstituteStatus=true;
                recyclerView.setAdapter(sectionAdapter);
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (adapter != null && adapter.getData().size() > 0) {
                            // Taps on header rows are ignored. Other rows open the profile of the
                            // row's player t.
                            if (!((ArrayList<PlayerSection>) adapter.getData()).get(position).isHeader) {
                                AppUtils.openPlayerProfile((BaseActivity) getActivity(), ((ArrayList<PlayerSection>) adapter.getData()).get(position).t.getPkPlayerId(), null, null);
                            }
                        }
                    }
                });
            } else {
                sectionAdapter.getData().clear();
                sectionAdapter.setNewData(sections);
            }
        } else {
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            activity = getActivity();
            return activity;
        } else {
            return activity;
        }
    }
    /**
     * When shown, the detail line is hidden and msg becomes the title with the empty-card image.
     * Hiding touches only the container.
     */
    public final void showEmptyState(boolean show, String msg) {
        if (show) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            tvTitle.setText(msg);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        activity = (Activity) context;
    }

    /**
     * Replaces the grid content with a new PlayerAdapter each call. An empty list only shows the
     * empty view, and teamType, team, matchId and the current adapter stay as they were.
     */
    public void setPlayers(ArrayList<Player> players, int teamType, int matchId, boolean showAddButton, int tMatchId, Team team) {
        if (players.size() > 0) {
            this.teamType = teamType;
            players2.clear();
            this.team = team;
            this.matchId = tMatchId;
            // The adapter is built over players2, so the caller's list object is not held by it.
            players2.addAll(players);
            playerAdapter = new PlayerAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, players2, getContext(), teamType);
            playerAdapter.showVerifiedStatus = false;
            playerAdapter.showAddButton = false;
            playerAdapter.showSubstituteStatus = false;
            // Overs are hidden in changeHero mode, and showAddButton decides whether the in-squad
            // mark is drawn.
            playerAdapter.showOvers = !changeHero;
            playerAdapter.showInSquad = showAddButton;
            if (showAddButton) {
                // With the add button, the wrap-content manager set in onCreateView is replaced by
                // a plain staggered grid. Without it, the earlier manager stays.
                StaggeredGridLayoutManager glm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(glm);
            }
            recyclerView.setAdapter(playerAdapter);
            // The touch listener from an earlier call is removed before the new one is added, so
            // repeated calls don't stack handlers. The listener's teamId parameter receives
            // the `team` argument's ID here only through the matchId slot. Check the constructor
            // order before changing anything.
            if (itemClickListener != null) {
                recyclerView.removeOnItemTouchListener(itemClickListener);
            }
            // Argument order: setPlayers' matchId lands in the listener's teamId and tMatchId in
            // its matchId, so dialog squad calls use these two values.
            itemClickListener = new ItemClickListener(this, showAddButton, team, matchId, tMatchId);
            recyclerView.addOnItemTouchListener(itemClickListener);
        } else {
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels calls tagged "get_team_player", which covers both squad add and squad remove,
        // once the fragment's view is gone; a change sent before the app is left still ends.
        ApiClient.cancel("get_team_player");
        super.onDestroyView();
    }

    /**
     * Method to append players into adapter
     *
     * @param players : list of new players
     */
    public void appendPlayers(ArrayList<Player> players) {
        // playerAdapter is null until setPlayers has run with a non-empty list.
        playerAdapter.addData(players);
        playerAdapter.notifyDataSetChanged();
    }

    public void clearPlayers() {
        if (playerAdapter != null) {
            // Only the selection is reset; the listed players stay.
            playerAdapter.clearSelection();
        }
    }

    /**
     * position >= 0 means the player is already in the list, so only that row is refreshed. Any
     * negative value, such as -1 from addPlayers, appends the player.
     */
    public final void addPlayerToSquad(final Player player, final int teamId, final int matchId, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {
                // A result that arrives after the fragment is detached is dropped with no flag,
                // table or grid update.
                if(!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    ToastUtils.showError(getActivity(), err.getMessage());
                } else {
                    Logger.d("team player " + baseResponse);
                    try {
                        // The flags change on the shared Player object, so the row redrawn below
                        // shows the new state.
                        player.setIsInSquad(1);
                        if (player.isSubstitute()) {
                            player.setSubstitute(false);
                        }
                        JSONObject jsonObjRes;
                        // If a JSONException is thrown from here on, the rest of the block is
                        // skipped, though the two flags above are already changed.
                        jsonObjRes = baseResponse.getJsonObject();
                        int isFound = 0;
                        // isFound is 1 when the added player is the signed-in user. The value goes
                        // into the team mapping row.
                        if (NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId()) {
                            isFound = 1;
                        }
                        ContentValues[] values = new ContentValues[1];
                        ContentValues[] contentValues = new ContentValues[1];
                        // The mapping uses this fragment's team field, not the teamId argument.
                        values[0] = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isFound, player.getPlayerSkill()).getContentValue();
                        contentValues[0] = player.getContentValue();
                        // The squad row uses the fragment's matchId and teamA fields, not this
                        // call's arguments.
                        savePlayerRecord(player);
                        if (position >= 0) {
                            playerAdapter.notifyItemChanged(position);
                        } else {
                            playerAdapter.addData(player);
                            playerAdapter.notifyDataSetChanged();
                        }

                        NorviRex.getInstance();
                        NorviRex.appDataManager.insertRows(PlayerTable.TABLE_NAME, contentValues);
                        NorviRex.getInstance();
                        NorviRex.appDataManager.insertRows(TeamPlayerTable.TABLE_NAME, values);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The substitute flag sent is read now, before the callback clears it. Device id and
        // access token come from the app singleton.
        ApiClient.execute("get_team_player", NorviRex.restClient.addPlayerMatchPlayingSquad(AppUtils.getDeviceId(getContext()),
                NorviRex.getInstance().getAccessToken2(), matchId, teamId, player.getPkPlayerId(), player.isSubstitute() ? 1 : 0), callback);
    }

    /**
     * Inserts one playing squad row for the player, with every flag column 0. Match and team come
     * from the fragment's matchId and teamA fields, set by setPlayers and the fragment arguments.
     */
    public final void savePlayerRecord(Player player) {
        ContentValues values = new ContentValues();
        values.put(PlayingSquadTable.COLUMN_MATCH_ID, matchId);
        values.put(PlayingSquadTable.COLUMN_TEAM_ID, teamA);
        values.put(PlayingSquadTable.COLUMN_PLAYER_ID, player.getPkPlayerId());
        values.put(PlayingSquadTable.COLUMN_PLAYER_NAME, player.getName());
        values.put(PlayingSquadTable.COLUMN_IS_CAPTAIN, 0);
        values.put(PlayingSquadTable.COLUMN_IS_WICKET_KEEPER, 0);
        values.put(PlayingSquadTable.COLUMN_IS_SUBSTITUTE, 0);
        values.put(PlayingSquadTable.COLUMN_IS_PLAYING, 0);
        values.put(PlayingSquadTable.COLUMN_IS_OUT, 0);
        NorviRex.getInstance();
        NorviRex.appDataManager.insertRecord(PlayingSquadTable.TABLE_NAME, values);
    }

    /**
     * On success, shows the server's message and deletes the local squad row. It then clears the
     * in-squad flag and redraws the row at position. Inside the callback, matchId and teamId are
     * this call's arguments, which shadow the fields.
     */
    public final void removePlayerFromSquad(final Player player, final int teamId, final int matchId, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    ToastUtils.showError(getActivity(), err.getMessage());
                } else {
                    Logger.d("team player " + baseResponse);
                    try {
                        JSONObject jsonObjRes;
                        jsonObjRes = baseResponse.getJsonObject();
                        // optString gives an empty string when "message" is missing, so the toast
                        // text can be blank.
                        ToastUtils.showMessage(getActivity(), "", jsonObjRes.optString("message"));

                        //delete record from db
                        NorviRex.getInstance();
                        NorviRex.appDataManager.deleteFromSquad(matchId, teamId, player.getPkPlayerId());

                        // Unlike addPlayerToSquad, the substitute flag is left as it was.
                        player.setIsInSquad(0);
                        playerAdapter.notifyItemChanged(position);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        ApiClient.execute("get_team_player", NorviRex.restClient.removePlayerMatchPlayingSquad(AppUtils.getDeviceId(getContext()),
                NorviRex.getInstance().getAccessToken2(), matchId, teamId, player.getPkPlayerId()), callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ADD_PLAYER is handled, and a result other than RESULT_OK does nothing.
        switch (requestCode) {
            case ADD_PLAYER:
                if (resultCode == getActivity().RESULT_OK) {
                    // The add screen returns either one player under "Selected Player" or a list
                    // under "player_list". Both paths go through addPlayersToTeam.
                    if (data.hasExtra("Selected Player")) {
                        Player player = data.getExtras().getParcelable("Selected Player");
                        ArrayList<Player> players = new ArrayList<>();
                        players.add(player);
                        addPlayersToTeam(players);
                    } else {
                        ArrayList<Player> players = data.getParcelableArrayListExtra("player_list");
                        addPlayersToTeam(players);
                    }

                }
                break;
        }
    }

    /**
     * Registers the picked players with this fragment's team on the server, then passes the kept
     * ones to addPlayers. Nothing is sent while team is null, as before any setPlayers call with
     * players.
     */
    public final void addPlayersToTeam(final ArrayList<Player> players) {
        JsonArray playerIds = new JsonArray();
        for (int i = 0; i < players.size(); i++) {
            playerIds.add(players.get(i).getPkPlayerId());
        }

        Logger.d("PLAYER IDS "+playerIds);
        if(team==null)
            return;

        AddPlayerToTeamRequest request = new AddPlayerToTeamRequest(playerIds, String.valueOf(team.getPk_teamID()));

        // The blocking progress dialog is dismissed first in the callback, on error and on
        // success.
        final Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissDialog(progressDialog);

                if (err != null) {
                    Logger.d("err " + err);
                    ToastUtils.showError(getActivity(), err.getMessage());
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("addPlayersToTeam JSON " + jsonObject);

                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                        JSONArray arrayNotAdded = jsonObject1.optJSONArray("not_added_players");
                        JSONArray arrayAdded = jsonObject1.optJSONArray("already_added_players");
                        boolean isFound = false;
                        ArrayList<Player> tempPlayers = new ArrayList<>();
                        // Trace: picked ids 5, 7 and 9 with not_added [7] and already_added []
                        // keep 5 and 9. When both arrays are empty this block is skipped and the
                        // check further down keeps all three.
                        if (arrayNotAdded.length() > 0 || arrayAdded.length() > 0) {

                            for (int i = 0; i < players.size(); i++) {
                                isFound = false;
                                for (int j = 0; j < arrayNotAdded.length(); j++) {

                                    if (arrayNotAdded.optInt(j) == players.get(i).getPkPlayerId()) {
                                        isFound = true;

                                        break;
                                    }
                                }
                                if (!isFound) {
                                    tempPlayers.add(players.get(i));
                                }
                            }
                        }
                        // The loop above already kept every player not in not_added, so this loop
                        // can only add players listed in both arrays.
                        if (arrayAdded.length() > 0) {

                            // Players the server reports as already added are also kept. A player
                            // who is both not rejected and already added is kept once.
                            for (int i = 0; i < players.size(); i++) {
                                isFound = false;
                                for (int j = 0; j < arrayAdded.length(); j++) {
                                    if (arrayAdded.optInt(j) == players.get(i).getPkPlayerId()) {
                                        isFound = true;
                                        break;
                                    }
                                }
                                if (isFound && !tempPlayers.contains(players.get(i))) {
                                    tempPlayers.add(players.get(i));
                                }
                            }
                        }

                        if(arrayAdded.length()==0 && arrayNotAdded.length() == 0){
                            tempPlayers.addAll(players);
                        }

                        // Kept players are still skipped in addPlayers if they are already in the
                        // grid.
                        addPlayers(tempPlayers);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.execute("add_player_team", NorviRex.restClient.addPlayersToTeam(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), callback);

    }

    /**
     * Duplicates in the adapter trigger a toast for each one, and every player not already present
     * is sent to addPlayerToSquad.
     */
    public final void addPlayers(ArrayList<Player> players){
        for (int i = 0; i < players.size(); i++) {
            final Player player = players.get(i);
            boolean isFound = false;
            // The flag is cleared before the request, so addPlayerToSquad sends 0 as the
            // substitute value.
            player.setSubstitute(false);
            for (int j = 0; j < playerAdapter.getData().size(); j++) {
                if (playerAdapter.getData().get(j).getPkPlayerId() == player.getPkPlayerId()) {
                    isFound = true;
                    ToastUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.alert_msg_player_already_in_squade, player.getName()));
                    break;
                }
            }

            if (!isFound) {
                // The fragment fields teamA and matchId supply the ids for this request.
                addPlayerToSquad(player, teamA, matchId, -1);
            }
        }
    }


    @Override
    public void onRefresh() {
        // A pull reloads nothing; the spinner is just stopped.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
