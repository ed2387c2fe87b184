/*
 * Shows a team's or association's members in a RecyclerView, fetched through the REST client,
 * using either a flat player adapter or a sectioned adapter with tournament header rows. The
 * public reload methods wait 400 ms on a Handler, empty the shared players list and the adapters,
 * and then enqueue a request. Its callback turns the JSON into TeamPlayers through toTeamPlayer
 * and installs an adapter. The players list, the two adapters, the search fields and the single
 * registered touch listener are shared by all callbacks, so a tap maps its position back to
 * whichever list backs the RecyclerView at that moment. An empty-state view takes the list's place
 * when nothing was parsed.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.ApiCallManager;
import app.network.ApiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.matches.TeamPlayerAdapter;
import com.norvirex.norvirex.matches.TeamPlayerSectionAdapter;
import com.norvirex.norvirex.model.MemberSection;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.merhi.R;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.logging.core.Logger;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Views must be bound in onCreateView before any reload method runs, because every callback and
 * delayed task touches recyclerView and the empty-state views.
 */
public class MeamberFragment extends Fragment {

    /**
     * Displays either playerAdapter or sectionAdapter, whichever was installed last.
     */
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * Backs playerAdapter directly and is indexed by the flat-list click handler; populatePlayers
     * fills it only while it is empty, so each reload clears it first.
     */
    private ArrayList<TeamPlayers> players = new ArrayList<>();
    /**
     * Set only by setFilterAndReload and passed to every opened player profile; searchKey is also
     * sent as a request argument by getAssociationPlayers.
     */
    private String searchKey, searchValue;
    private TeamPlayerAdapter playerAdapter;
    /**
     * Built only for a filtered response with a non-empty type; reloadPlayers resets its data to
     * an empty list.
     */
    TeamPlayerSectionAdapter sectionAdapter;
    /**
     * The one touch listener now attached to recyclerView, kept so setItemTouchListener can detach
     * it before attaching a replacement.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, view);
        // The layout manager is set once here; later adapter swaps reuse it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /**
     * After 400 ms, empties both adapters and the players list, then fetches the filtered member
     * list for teamId. The Handler binds to the calling thread's Looper, so this must be called
     * from a thread that has one, normally the main thread.
     */
    public void reloadPlayers(String teamId, String filterBy, String selectedIds, String checkedStatus, String checkSort) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (playerAdapter != null) {
                    playerAdapter.setNewData(new ArrayList<>());
                    playerAdapter.notifyDataSetChanged();
                }
                if (sectionAdapter != null) {
                    sectionAdapter.setNewData(new ArrayList<>());
                    sectionAdapter.notifyDataSetChanged();
                }
                // Hides any earlier empty state while the new request is in flight.
                showEmptyView(false);
                // players must be empty when the response arrives, or populatePlayers will skip
                // the parsed members.
                players.clear();
                getAssociationPlayersFilter(teamId, filterBy, selectedIds, checkedStatus, checkSort);
            }
        }, 400);
    }


    /**
     * Fetches an association's players filtered by searchKey and shows them as a flat list, using
     * the adapter's load-more state to track paging.
     */
    private void getAssociationPlayers(String associationId) {

        ApiCallManager.enqueue("get_association_players", NorviRex.restClient.getAssociationPlayers(AppUtils.getApiHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), searchKey, associationId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Undoes a GONE left by an earlier failed call.
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    Logger.d("getAssociationPlayers err " + errorResponse);
                    if (playerAdapter != null) {
                        playerAdapter.loadMoreFail();
                    }
                    // After a failure, rows that are already shown are kept; the empty state
                    // appears only when nothing was loaded.
                    if (players.size() > 0) {
                    } else {
                        showEmptyView(true);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    ArrayList<TeamPlayers> playerArrayList = new ArrayList<>();
                    // The payload arrives as a Gson JsonArray; going through its string form
                    // yields an org.json array that populatePlayers can read.
                    JsonArray jsonArray = ((JsonArray) baseResponse.getData());
                    try {
                        JSONArray teamBannerArray = new JSONArray(jsonArray.toString());
                        Logger.d("getPlayerTeams " + jsonArray);
                        // setFilterAndReload empties players before calling here, so
                        // populatePlayers fills players and installs playerAdapter, and the null
                        // check below sees the adapter it just built.
                        populatePlayers(teamBannerArray, false);
                        if (playerAdapter == null) {
                            players.addAll(playerArrayList);
                            playerAdapter = new TeamPlayerAdapter(com.norvirex.norvirex.R.layout.raw_association_team, players, getActivity());
                            playerAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(playerAdapter);

                            // A response with no page block has nothing more to load, so load-more
                            // is closed at once.
                            if (baseResponse != null && !baseResponse.hasPage()) {
                                playerAdapter.loadMoreEnd(true);
                            }
                            setItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                    Logger.d("on click");
                                    if (adapter instanceof TeamPlayerAdapter) {
                                        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), players.get(position).getPlayerId(), searchKey, searchValue);
                                    } else if (adapter instanceof TeamPlayerSectionAdapter) {
                                        if (((MemberSection) adapter.getData().get(position)).t != null) {
                                            AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((MemberSection) adapter.getData().get(position)).t.getPlayerId(), searchKey, searchValue);
                                        }
                                    }
                                }
                            });

                        } else {
                            playerAdapter.addData(playerArrayList);
                            playerAdapter.loadMoreComplete();

                            // A next page of 0 marks the last page.
                            if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().getNextPage() == 0) {
                                playerAdapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Covers a successful response that parsed to no players.
                    if (players.size() == 0) {
                        showEmptyView(true);
                    }
                }
            }
        });
    }

    /**
     * Fetches members with server-side filters; the shape of the response depends on whether type
     * is empty.
     */
    private void getAssociationPlayersFilter(String associationId, String type, String selectedIds, String checkedStatus, String checkSort) {

        // associationId must be a decimal integer string, otherwise Integer.parseInt throws before
        // anything is enqueued.
        ApiCallManager.enqueue("get_association_players", NorviRex.restClient.getAssociationPlayersFilter(AppUtils.getApiHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(associationId), type, selectedIds, checkedStatus, checkSort), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    Logger.d("getAssociationPlayers err " + errorResponse);
                    if (playerAdapter != null) {
                        playerAdapter.loadMoreFail();
                    }
                    if (players.size() > 0) {
                    } else {
                        showEmptyView(true);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    ArrayList<TeamPlayers> playerArrayList = new ArrayList<>();
                    ArrayList<MemberSection> memberTypeList = new ArrayList<>();

                    try {
                        // An empty type means the response is one object whose members array is
                        // shown as a flat list; otherwise it is an array of groups shown with
                        // section headers.
                        if (AppUtils.isEmptyString(type)) {
                            memberTypeList = new ArrayList<>();
                            JSONObject resJson = baseResponse.getJsonObject();
                            Logger.d("get Team member >> 1 " + resJson);

                            int isTeamMember = resJson.optInt("is_team_member");
                            // getJSONArray throws JSONException when members is absent; the outer
                            // catch then leaves the current list unchanged.
                            JSONArray json = resJson.getJSONArray("members");

                            if (json != null) {
                                populatePlayers(json, false);
                            }
                        } else {
                            JSONArray memberDataArray = baseResponse.getJsonArray();
                            Logger.d("get Team member >> 2" + memberDataArray);
                            try {
                                // For groups [{tournament_name "Cup", members [a, b]},
                                // {tournament_name "", members [c]}] this builds four rows: the
                                // "Cup" header, a, b and c; the second group gets no header.
                                for (int i = 0; i < memberDataArray.length(); i++) {
                                    JSONObject jsonObject = memberDataArray.getJSONObject(i);
                                    // optString returns an empty string for a missing key, so only
                                    // the length test decides whether a header row is added.
                                    if (jsonObject.optString("tournament_name") != null && jsonObject.optString("tournament_name").length() > 0) {
                                        memberTypeList.add(new MemberSection(true, jsonObject.optString("tournament_name")));
                                    }
                                    JSONArray membersArray = jsonObject.getJSONArray("members");
                                    for (int j = 0; j < membersArray.length(); j++) {
                                        TeamPlayers teamPlayers = toTeamPlayer(membersArray.getJSONObject(j));

                                        memberTypeList.add(new MemberSection(teamPlayers));
                                        playerArrayList.add(teamPlayers);
                                    }

                                }
                                // Replaces whatever adapter the list had; players and
                                // playerAdapter are left as they were.
                                sectionAdapter = new TeamPlayerSectionAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_team_player, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, memberTypeList);
                                recyclerView.setAdapter(sectionAdapter);

                                setItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                        Logger.d("on click");
                                        if (adapter instanceof TeamPlayerAdapter) {
                                            AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), players.get(position).getPlayerId(), searchKey, searchValue);
                                        } else if (adapter instanceof TeamPlayerSectionAdapter) {
                                            // Header rows carry no player, so t is null for them
                                            // and the tap is ignored.
                                            if (((MemberSection) adapter.getData().get(position)).t != null) {
                                                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((MemberSection) adapter.getData().get(position)).t.getPlayerId(), searchKey, searchValue);
                                            }
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The section branch never fills players, so it is judged by memberTypeList;
                    // the flat branch leaves memberTypeList empty and is judged by players.
                    if (players.size() == 0 && memberTypeList.size() == 0) {
                        showEmptyView(true);
                    }
                }
            }
        });
    }

    /** A member of the server's "members" array as a team player. */
    private static TeamPlayers toTeamPlayer(JSONObject memberObj) {
        // optInt yields 0 and optString an empty string for missing keys, so an entry without
        // player_id becomes a player with id 0 rather than an error.
        TeamPlayers teamPlayers = new TeamPlayers();
        teamPlayers.setPlayerId(memberObj.optInt("player_id"));
        teamPlayers.setCountryCod(memberObj.optString("country_code"));
        teamPlayers.setMobile(memberObj.optString("mobile"));
        teamPlayers.setName(memberObj.optString("name"));
        teamPlayers.setProfilePhoto(memberObj.optString("profile_photo"));
        teamPlayers.setPlayerSkills(memberObj.optString("player_skill"));
        teamPlayers.setIsVerified(memberObj.optInt("is_verified"));
        teamPlayers.setIsCaptain(memberObj.optInt("is_captain"));
        teamPlayers.setIsAdmin(memberObj.optInt("is_admin"));
        teamPlayers.setIsPlayerPro(memberObj.optInt("is_player_pro"));
        teamPlayers.setAssociationTag(memberObj.optString("association_tag", ""));
        return teamPlayers;
    }

    /**
     * Acts only when players is empty; otherwise the call changes nothing, so callers clear
     * players first. Each element is converted on its own, so one malformed entry is skipped
     * without dropping the rest.
     */
    public void populatePlayers(JSONArray json, boolean isFromApi) {
        Logger.e("meamberDataArray", "= " + json);

        if (players.size() == 0) {
            if (json != null) {
                showEmptyView(false);
                for (int i = 0; i < json.length(); i++) {
                    try {
                        TeamPlayers teamPlayers = toTeamPlayer(json.getJSONObject(i));

                        players.add(teamPlayers);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A new adapter is built around the same players list on every call, replacing any
            // earlier one; a null json still yields an adapter over an empty list and then the
            // empty state.
            playerAdapter = new TeamPlayerAdapter(com.norvirex.norvirex.R.layout.raw_team_player, players, getActivity());
            recyclerView.setAdapter(playerAdapter);
            setItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    Logger.d("on click");
                    if (adapter instanceof TeamPlayerAdapter) {
                        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), players.get(position).getPlayerId(), searchKey, searchValue);
                    } else if (adapter instanceof TeamPlayerSectionAdapter) {
                        if (((MemberSection) adapter.getData().get(position)).t != null) {
                            AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((MemberSection) adapter.getData().get(position)).t.getPlayerId(), searchKey, searchValue);
                        }
                    }
                }
            });

            // Both calls within this class pass false; true adds 5 dp padding on three sides and
            // 48 dp at the bottom.
            if (isFromApi) {
                recyclerView.setPadding(AppUtils.convertDpToPixels(getActivity(), 5), AppUtils.convertDpToPixels(getActivity(), 5), AppUtils.convertDpToPixels(getActivity(), 5), AppUtils.convertDpToPixels(getActivity(), 48));
            }

            if (players.size() == 0) {
                showEmptyView(true);
            }
        }
    }

    /**
     * Removes every entry whose player id equals the signed-in user's id, refilling the same
     * players instance so the adapter and click handler keep indexing one list. For ids [7, 12, 7]
     * and user 7 the list becomes [12]; an empty list is left alone.
     */
    public void removeCurrentUser() {
        if (players.size() > 0) {
            int userId = NorviRex.getInstance().getCurrentUser().getUserId();
            ArrayList<TeamPlayers> teamPlayers = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getPlayerId() != userId) {
                    teamPlayers.add(players.get(i));
                }
            }
            players.clear();
            players.addAll(teamPlayers);
            if (playerAdapter != null) {
                playerAdapter.setNewData(players);
            }
        }

    }

    /**
     * Without this removal, each earlier listener would stay attached and also react to taps after
     * the adapter was replaced.
     */
    private void setItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = listener;
        recyclerView.addOnItemTouchListener(listener);
    }

    /**
     * The title depends on the host: the association detail screen gets the association text, any
     * other activity the team text. Hiding only toggles viewEmpty.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (getActivity() instanceof AssociationDetailActivity)
                tvTitle.setText(com.norvirex.norvirex.R.string.member_blank_stat_association);
            else
                tvTitle.setText(com.norvirex.norvirex.R.string.member_blank_stat_team);

            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            tvDetail.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the search key and the association id for later profile opening. After 400 ms it
     * nulls playerAdapter and clears players, so the response is handled as a first load. Clearing
     * the recycled view pool drops cached rows from the previous adapter.
     */
    public void setFilterAndReload(String searchKey, final String associationId) {
        this.searchKey = searchKey;
        this.searchValue = associationId;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (playerAdapter != null) {
                    playerAdapter.setNewData(new ArrayList<TeamPlayers>());
                    playerAdapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyView(false);
                playerAdapter = null;
                players.clear();
                getAssociationPlayers(associationId);

            }
        }, 400);
    }


}
