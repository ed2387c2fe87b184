/*
 * Loads a tournament's standings once its view is created, and keeps three lists. groups holds the
 * group models, groupTeams holds each group's team array at the same index, and teams holds the
 * rows of the group on screen. A result clears and refills groups and groupTeams, then shows group
 * 0. Tapping a group marks it selected and copies its teams into teams through showGroup. Tapping
 * a team row opens NrrInfoDialog with the team's more_info. The stopped flag and the progress
 * bar's visibility tell onStart whether a load was cut off by onStop and must be repeated.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.GroupsModelKt;
import com.norvirex.norvirex.model.StandingMoreInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCallback;
import app.network.ApiClient;
import app.standings.nrr.NrrInfoDialog;

/**
 * A tournament's points table (tournament/get-tournament-standing) by rounds and groups: the
 * groups of its rounds to pick from (the first at the start), the picked group's teams with
 * their played, won, lost, points and net run rate; a team's row opens the dialog that explains
 * its net run rate (or quotient, as the tournament counts) from its numbers.
 */
public class PointsTableFragment extends Fragment {
    public RecyclerView rvGroups;
    public RecyclerView rvPointsTable;
    public TextView tvEmpty;
    public ProgressBar progressBar;
    public int tournamentId;
    /**
     * groups and groupTeams are index-aligned: groupTeams.get(i) holds the teams of groups.get(i).
     * Both are cleared and refilled in place rather than reassigned, because the adapters were
     * constructed with these same list objects.
     */
    public List<GroupsModelKt> groups = new ArrayList<>();
    public List<JSONArray> groupTeams = new ArrayList<>();
    /**
     * Only the selected group's teams. Row positions index into this list when a row is tapped.
     */
    public List<JSONObject> teams = new ArrayList<>();
    public RoundWiseGroupsAdapterKt groupsAdapter;
    /**
     * Set in onStop and cleared at the end of onStart. Together with the progress bar it tells
     * onStart whether a load was interrupted.
     */
    private boolean stopped;
    public BaseQuickAdapter<JSONObject, BaseViewHolder> teamsAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points_table, container, false);
        rvGroups = view.findViewById(R.id.rvGroups);
        rvPointsTable = view.findViewById(R.id.rvPointsTable);
        tvEmpty = view.findViewById(R.id.tvPointsTableEmpty);
        progressBar = view.findViewById(R.id.progressPointsTable);
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        rvGroups.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        groupsAdapter = new RoundWiseGroupsAdapterKt(R.layout.raw_round_group, groups, getActivity(), true, false);
        rvGroups.setAdapter(groupsAdapter);
        rvGroups.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is drawn before the teams are swapped, so the chip and the table
                // change together.
                groupsAdapter.setSelectedPosition(position);
                groupsAdapter.notifyDataSetChanged();
                showGroup(position);
            }
        });

        rvPointsTable.setLayoutManager(new LinearLayoutManager(getActivity()));
        teamsAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_points_table, teams) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject team) {
                helper.setText(R.id.tvPointsTeam, team.optString("team_name"));
                // Missing keys become empty strings in the five formatted figures rather than
                // failing the row.
                helper.setText(R.id.tvPointsFigures, getString(R.string.points_table_row, team.optString("played"),
                        team.optString("won"), team.optString("lost"), team.optString("points"), team.optString("net_run_rate")));
            }
        };
        rvPointsTable.setAdapter(teamsAdapter);
        rvPointsTable.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position matches teams because teamsAdapter displays that same list.
                showNrrInfo(teams.get(position));
            }
        });
        loadPointsTable();
        return view;
    }

    public void loadPointsTable() {
        // The progress bar stays visible until a result arrives. onStart uses this to detect a
        // load cancelled by onStop.
        progressBar.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        ApiClient.enqueue("get_points_table", NorviRex.restClient.getTournamentStanding(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Both lists are cleared before refilling, so a reload never appends to stale
                // groups, and an error leaves no groups listed.
                groups.clear();
                groupTeams.clear();
                if (error != null) {
                    groupsAdapter.notifyDataSetChanged();
                    showEmpty(error.getMessage());
                    return;
                }
                try {
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject group = array.getJSONObject(i);
                        GroupsModelKt model = new GroupsModelKt(group);
                        // Groups with a round name are shown as round and group together. For
                        // example, round "League" and group "Group A" become "League · Group A";
                        // without a round the group name stays as it is.
                        if (!AppUtils.isEmptyString(group.optString("round_name"))) {
                            model.setGroupName(group.optString("round_name") + " · " + model.getGroupName());
                        }
                        groups.add(model);
                        // A group without a teams array gets an empty one, so groupTeams keeps one
                        // entry per group and showGroup's lookup stays in range.
                        groupTeams.add(group.optJSONArray("teams") != null ? group.optJSONArray("teams") : new JSONArray());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupsAdapter.notifyDataSetChanged();
                // Group 0 is shown only when at least one group exists, since showGroup indexes
                // groupTeams directly.
                if (groups.isEmpty()) {
                    showEmpty(getString(R.string.no_points_table));
                } else {
                    showGroup(0);
                }
            }
        });
    }

    /** The teams of the group at the position. */
    public void showGroup(int position) {
        // The position must be within groupTeams. Entries that are not JSON objects are skipped,
        // so the table can have fewer rows than the array has entries.
        teams.clear();
        JSONArray array = groupTeams.get(position);
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                teams.add(array.optJSONObject(i));
            }
        }
        teamsAdapter.notifyDataSetChanged();
    }

    /** The dialog explaining the team's net run rate, or its quotient where the tournament counts that. */
    public void showNrrInfo(JSONObject team) {
        // Without more_info there is nothing to explain, and the tap does nothing.
        JSONObject moreInfo = team.optJSONObject("more_info");
        if (moreInfo == null) {
            return;
        }
        // Defaults to 1. The host's tournament inning replaces it only when the host is a
        // TournamentMatchesActivity whose helpVideos is loaded and reports a value above 0.
        int inning = 1;
        if (getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).helpVideos != null
                && ((TournamentMatchesActivity) getActivity()).helpVideos.getTournamentInning() > 0) {
            inning = ((TournamentMatchesActivity) getActivity()).helpVideos.getTournamentInning();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("TournamentInning", inning);
        bundle.putParcelable("extra_standing_more_info", new StandingMoreInfo(moreInfo));
        bundle.putString("team_name", team.optString("team_name"));
        NrrInfoDialog dialog = NrrInfoDialog.Companion.newInstance();
        dialog.setArguments(bundle);
        // Shown on the child fragment manager, so it belongs to this fragment.
        dialog.show(getChildFragmentManager(), "nrr_info");
    }

    private void showEmpty(String message) {
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load cancelled by onStop is started again.
        if (stopped && progressBar.getVisibility() == View.VISIBLE) {
            loadPointsTable();
        }
        // Cleared after the check, so a normal first start with no prior stop never reloads here.
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        // Cancelling leaves the progress bar visible, which is what onStart checks before
        // reloading.
        ApiClient.cancel("get_points_table");
        super.onStop();
    }
}
