/*
 * Shows the matches of the host activity's "tournamentId" and lets the user narrow them by team
 * and status. onCreate builds the three fixed status choices, and onCreateView starts two
 * requests: one for the matches and one for the teams that become the team choices. The filter
 * menu hands both choice lists to the details filter screen; onActivityResult takes the returned
 * lists back and reloads the matches. The stopped flag, onStop and onStart together make sure that
 * requests cancelled when the screen stops are made again when it returns.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCallback;
import app.network.ApiClient;
import butterknife.ButterKnife;

/**
 * A tournament's matches (match/get-matches for the host's "tournamentId"), one row each (the two
 * teams and the result), a row opening the match's scoreboard; its filter menu opens the details
 * filter with the tournament's teams and the match statuses, and the list reloads with the
 * teams and statuses chosen.
 */
public class TournamentMatchesFragment extends Fragment {
    /**
     * Request code that onActivityResult checks to recognise the filter screen's result.
     */
    public static final int REQUEST_FILTER = 21;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View viewEmpty;
    public TextView tvTitle;
    public TextView tvDetail;
    public ImageView ivImage;
    public Button btnAction;
    public Button btnAddTeam;

    public int tournamentId;
    /**
     * Backing list shared with the adapter. loadMatches clears and refills it in place, and the
     * click listener reads rows from it by position.
     */
    public List<JSONObject> matches = new ArrayList<>();
    public BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * Filled by loadTeams and replaced by the filter screen's result; each filter's isCheck state
     * decides whether its id is sent.
     */
    public ArrayList<FilterModel> teamFilters = new ArrayList<>();
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();
    private boolean stopped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The ids 1, 2 and 3 are what checkedIds joins into the status parameter. All three start
        // unchecked, which means no status filter at first.
        statusFilters.add(statusFilter("1", R.string.status_live));
        statusFilters.add(statusFilter("2", R.string.status_upcoming));
        statusFilters.add(statusFilter("3", R.string.status_past));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_matches, container, false);
        ButterKnife.bind(this, view);
        // Read from the host activity's intent, not from fragment arguments; without the extra it
        // is 0.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_profile_item, matches) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject match) {
                helper.setText(R.id.tvItemTitle, getString(R.string.match_teams, match.optString("team_a"), match.optString("team_b")));
                // Shows win_by when the match has that key, and otherwise its status, through
                // optString's fallback value.
                helper.setText(R.id.tvItemDetail, match.optString("win_by", match.optString("status")));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes matches directly, which works because the adapter was built
                // over this same list.
                JSONObject match = matches.get(position);
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("match_id", match.optInt("match_id"));
                intent.putExtra("team1", match.optString("team_a"));
                intent.putExtra("team2", match.optString("team_b"));
                startActivity(intent);
            }
        });
        // If the view is rebuilt after onStop left the flag set, clearing it here keeps the
        // following onStart from requesting matches and teams a second time.
        stopped = false;
        loadMatches();
        loadTeams();
        return view;
    }

    private FilterModel statusFilter(String id, int nameRes) {
        FilterModel model = new FilterModel(getString(nameRes), false);
        model.setId(id);
        return model;
    }

    /** The matches under the teams and statuses checked in the filter (all when none). */
    public void loadMatches() {
        progressBar.setVisibility(View.VISIBLE);
        viewEmpty.setVisibility(View.GONE);
        // Example: with teams 4 and 9 checked and no status checked, teamIds is "4,9" and status
        // is empty. The empty status is sent as null, so the server applies no status filter.
        String teamIds = checkedIds(teamFilters);
        String status = checkedIds(statusFilters);
        ApiClient.enqueue("get_tournament_matches", NorviRex.restClient.getMatches(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), -1, -1, -1, -1, tournamentId, null, null, null, null,
                teamIds.isEmpty() ? null : teamIds, status.isEmpty() ? null : status), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                // The answer can arrive after the fragment has left its activity, when touching
                // views or calling getString would throw, so the answer is dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Cleared before the error check, so a failed reload does not leave the previous
                // filter's matches on screen under the error message.
                matches.clear();
                if (error != null) {
                    showEmptyState(error.getMessage());
                    adapter.notifyDataSetChanged();
                    return;
                }
                try {
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        matches.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // Also reached after a JSON error with nothing parsed, which then shows the
                // no-matches message.
                if (matches.isEmpty()) {
                    showEmptyState(getString(R.string.no_tournament_matches));
                }
            }
        });
    }

    /** The tournament's teams, the choices of the team filter. */
    public void loadTeams() {
        ApiClient.enqueue("get_tournament_teams", NorviRex.restClient.getTournamentTeams(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    return;
                }
                try {
                    JSONArray array = response.getJsonArray();
                    // Cleared only once the response array is read, so an error answer keeps the
                    // team choices already held.
                    teamFilters.clear();
                    for (int i = 0; i < array.length(); i++) {
                        FilterModel team = new FilterModel(array.getJSONObject(i).optString("team_name"), false);
                        team.setId(array.getJSONObject(i).optString("team_id"));
                        teamFilters.add(team);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins the ids of checked filters with commas and no spaces, adding a separator only once the
     * builder already holds an id. With nothing checked it returns an empty string, which
     * loadMatches turns into null.
     */
    private static String checkedIds(List<FilterModel> filters) {
        StringBuilder ids = new StringBuilder();
        for (FilterModel filter : filters) {
            if (filter.isCheck()) {
                ids.append(ids.length() == 0 ? "" : ",").append(filter.getId());
            }
        }
        return ids.toString();
    }

    public void showEmptyState(String message) {
        viewEmpty.setVisibility(View.VISIBLE);
        ivImage.setImageResource(R.drawable.tournament_match_empty_card);
        tvTitle.setText(message);
        tvDetail.setVisibility(View.GONE);
    }

    /**
     * Adding a match to the tournament (both empty-state buttons): the match set-up screens stand
     * with other issues, so the buttons stay hidden and this does nothing yet.
     */
    public void addMatch() {
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tournament_matches, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            Intent intent = new Intent(getActivity(), TournamentDetailsFilterActivity.class);
            // Both lists go out with their current checks, and onActivityResult reads the answer
            // under the same two keys.
            intent.putParcelableArrayListExtra("teams", teamFilters);
            intent.putParcelableArrayListExtra("extra_status", statusFilters);
            startActivityForResult(intent, REQUEST_FILTER);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<FilterModel> teams = data.getParcelableArrayListExtra("teams");
            ArrayList<FilterModel> statuses = data.getParcelableArrayListExtra("extra_status");
            // A missing list leaves the current one in place, so an answer carrying only one of
            // the two lists still works.
            if (teams != null) {
                teamFilters = teams;
            }
            if (statuses != null) {
                statusFilters = statuses;
            }
            loadMatches();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stopped) {
            stopped = false;
            // A visible spinner means loadMatches was still waiting when onStop cancelled it, so
            // the request is made again; a finished list is kept.
            if (progressBar.getVisibility() == View.VISIBLE) {
                loadMatches();
            }
            // An empty team list means the team request failed, was cancelled or found no teams,
            // so it is tried again.
            if (teamFilters.isEmpty()) {
                loadTeams();
            }
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        // Cancels by the same tags the requests were queued under; onStart then uses the stopped
        // flag to decide what to redo.
        ApiClient.cancel("get_tournament_matches");
        ApiClient.cancel("get_tournament_teams");
        super.onStop();
    }
}
