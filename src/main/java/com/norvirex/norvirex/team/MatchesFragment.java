/*
 * Builds a list whose adapter is created over matchList, the same list that applyFilters' callback
 * clears and refills, so notifyDataSetChanged shows the new rows. applyFilters can be called
 * before the view exists: the progress bar is shown only if present, and the result waits in
 * matchList until the adapter is made. The shared empty view gets the no-matches title, and its
 * detail line is hidden.
 */
package com.norvirex.norvirex.team;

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
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * The matches tab of a player's profile: the player's matches under the profile's filters
 * (player/get-player-match), one row each (the two teams and the result).
 */
public class MatchesFragment extends Fragment {

    /**
     * Filled only by the callback in applyFilters; the adapter reads it directly.
     */
    public List<JSONObject> matchList = new ArrayList<>();
    public BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    public ProgressBar progressBar;
    public View viewEmpty;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_matches, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressBar);
        viewEmpty = view.findViewById(R.id.viewEmpty);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.no_matches);
        view.findViewById(R.id.tvDetail).setVisibility(View.GONE);
        RecyclerView rvMatches = view.findViewById(R.id.rvMatches);
        rvMatches.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row's title fills the match_teams format with team_a and team_b, and its detail is
        // win_by. Missing keys give empty text.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_profile_item, matchList) {
            @Override
            public void convert(BaseViewHolder helper, JSONObject match) {
                helper.setText(R.id.tvItemTitle, getString(R.string.match_teams, match.optString("team_a"), match.optString("team_b")));
                helper.setText(R.id.tvItemDetail, match.optString("win_by"));
            }
        };
        rvMatches.setAdapter(adapter);
    }

    /** Loads the player's matches under the filters (comma-separated ids, null for none). */
    public void applyFilters(int playerId, String teamIds, String tournamentIds, String ballType, String matchInning, String overs, String year) {
        // Null until onViewCreated has run.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiClient.enqueue("get_player_match", NorviRex.restClient.getPlayerMatch(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().getAccessToken2(), playerId, teamIds, tournamentIds, ballType, matchInning, overs, year,
                null, null), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Cleared on every answer, so an error leaves an empty list and brings up the
                // empty view.
                matchList.clear();
                if (errorResponse == null) {
                    try {
                        JSONArray matches = baseResponse.getJsonArray();
                        // A JSONException part way through keeps the matches read before it.
                        for (int i = 0; i < matches.length(); i++) {
                            matchList.add(matches.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Before its view exists the list is only kept; the adapter shows it once made.
                if (adapter != null) {
                    // A non-null adapter means onViewCreated has run, so progressBar and viewEmpty
                    // are set as well.
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // Shown exactly when no match came back.
                    viewEmpty.setVisibility(matchList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
