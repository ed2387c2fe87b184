/*
 * Inflates a shared list layout, relabels its empty state for awards and builds an adapter over
 * the awards list. loadAwards takes a list from the caller, requests awards with the type chosen
 * by the matchAward argument, clears and refills that list, and points the adapter at it. The
 * caller therefore sees the loaded awards in its own list. loadAwards may run before the view
 * exists: the spinner is then skipped, and the answer is dropped when there is still no view.
 */
package com.norvirex.norvirex.login;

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
import com.norvirex.norvirex.model.AwardModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * A page of the awards tab: the player's match awards (argument matchAward true) or tournament
 * awards (false) under the profile's filters (player/get-player-award-new), one row each.
 */
public class AwardListFragment extends Fragment {

    /**
     * Replaced by loadAwards with the caller's list; the adapter keeps the list it was built with
     * until setNewData in the answer.
     */
    public List<AwardModel> awards = new ArrayList<>();
    public BaseQuickAdapter<AwardModel, BaseViewHolder> adapter;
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
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.no_awards);
        view.findViewById(R.id.tvDetail).setVisibility(View.GONE);
        RecyclerView rvAwards = view.findViewById(R.id.rvMatches);
        rvAwards.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<AwardModel, BaseViewHolder>(R.layout.raw_profile_item, awards) {
            @Override
            public void convert(BaseViewHolder helper, AwardModel award) {
                helper.setText(R.id.tvItemTitle, award.getAwardName());
                helper.setText(R.id.tvItemDetail, award.getName());
            }
        };
        rvAwards.setAdapter(adapter);
    }

    /**
     * Loads the awards into the given list and shows them; the filters are comma-separated ids,
     * null for none.
     */
    public void loadAwards(List<AwardModel> awardList, int playerId, String teamIds, String tournamentIds, String ballType,
                           String matchInning, String overs, String year, int filterCount) {
        awards = awardList;
        // Missing arguments, or matchAward false, give "tournament".
        String filterType = getArguments() != null && getArguments().getBoolean("matchAward") ? "match" : "tournament";
        // Null before onViewCreated, so a call before the view exists shows no spinner.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The filter strings go out as given, null for none; the last two parameters are always
        // null here.
        ApiClient.enqueue("get_player_award", NorviRex.restClient.getPlayerAwardNew(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), playerId, filterType, teamIds, tournamentIds, ballType, matchInning,
                overs, year, null, null), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Without a view the answer is dropped, so the list stays as the caller passed it;
                // with a view, the fields set in onViewCreated are ready.
                if (getView() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The list is cleared even on error, so a failed load shows the empty state.
                awards.clear();
                if (errorResponse == null) {
                    try {
                        // A JSONException stops the loop; awards parsed before it stay in the
                        // list.
                        JSONArray array = baseResponse.getJsonArray();
                        for (int i = 0; i < array.length(); i++) {
                            awards.add(new AwardModel(array.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // setNewData makes the adapter hold the current list, which may be the caller's
                // rather than the one it was built with, and redraws.
                adapter.setNewData(awards);
                // The empty view shows whenever no award is left, including after an error.
                viewEmpty.setVisibility(awards.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
