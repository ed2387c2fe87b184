/*
 * Views are looked up once in onCreateView, and the adapter is built over matchList. A filter
 * change or a pull to refresh calls loadMatches with reset set, starting from the first page. A
 * scroll to the end calls it with the page and datetime cursor from lastResponse. The callback
 * either refills matchList or appends the new page, ends load-more when the answer reports no next
 * page, and shows the empty view on an error or an empty list. isLoading stops a load-more from
 * starting while a request is still running. A tap goes through matchIntent to the screen that
 * fits the match's type.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;

import java.util.ArrayList;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The signed-in user's own matches (My Cricket's first tab), filtered by city, tournament, ball
 * type, match type and team; pull to refresh, next pages on scrolling. A live or past match opens
 * its scoreboard, an upcoming one its match info.
 */
public class MatchesMyMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeLayout;
    public ProgressBar progressBar;
    public View viewEmpty;
    public ImageView ivImage;
    public TextView tvTitle;
    public MyMatchesAdapter adapter;
    /**
     * matchList is the list the adapter was built with; a reset clears and refills it and hands it
     * back to the adapter.
     */
    public ArrayList<MultipleMatchItem> matchList = new ArrayList<>();
    /**
     * This is the last successful answer. Its page data (next page and datetime) is the cursor for
     * load-more.
     */
    public BaseResponse lastResponse;
    public boolean isLoading;
    /**
     * Set by applyFilters and sent with every request, including refreshes and later pages.
     */
    public String locationIds, tournamentIds, ballTypeIds, matchTypeIds, teamIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        recyclerView = view.findViewById(R.id.rvMatches);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        progressBar = view.findViewById(R.id.progressBar);
        viewEmpty = view.findViewById(R.id.viewEmpty);
        ivImage = view.findViewById(R.id.ivImage);
        tvTitle = view.findViewById(R.id.tvTitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeLayout.setOnRefreshListener(this);
        adapter = new MyMatchesAdapter(getActivity(), matchList, true);
        // The adapter hides the bell when this is false, so this list shows no notification bell.
        adapter.showNotifications = false;
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
                // Positions outside matchList, such as the load-more footer, are ignored.
                if (position >= 0 && position < matchList.size())
                    openMatch(matchList.get(position));
            }
        });
        return view;
    }

    public void applyFilters(String locationIds, String tournamentIds, String ballTypeIds, String matchTypeIds, String teamIds) {
        this.locationIds = locationIds;
        this.tournamentIds = tournamentIds;
        this.ballTypeIds = ballTypeIds;
        this.matchTypeIds = matchTypeIds;
        this.teamIds = teamIds;
        loadMatches(null, null, true);
    }

    @Override
    public void onRefresh() {
        loadMatches(null, null, true);
    }

    @Override
    public void onLoadMoreRequested() {
        // A new page is asked for only when no request is running and the last answer reports a
        // next page. Otherwise load-more is ended with its end view hidden.
        if (!isLoading && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage())
            loadMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        else
            adapter.loadMoreEnd(true);
    }

    public void loadMatches(Long page, Long datetime, final boolean reset) {
        // The view fields below belong to the current view, so nothing is done without one.
        if (getView() == null)
            return;
        isLoading = true;
        // The progress bar shows only for a reset the user did not start by pulling, so two
        // spinners never show at once.
        if (reset && !swipeLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
        viewEmpty.setVisibility(View.GONE);
        ApiClient.enqueue("get_my_matches", NorviRex.restClient.getMyMatches(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), locationIds, teamIds, tournamentIds, matchTypeIds, ballTypeIds, page, datetime), (err, response) -> {
            // The answer can arrive after the fragment is detached; then its views and getString
            // are left alone.
            if (!isAdded())
                return;
            isLoading = false;
            progressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            if (err != null) {
                adapter.loadMoreFail();
                // On a failed next page, the loaded matches stay in place and the footer is marked
                // failed. The empty view replaces them only on a reset or when nothing is loaded
                // yet.
                if (reset || matchList.isEmpty())
                    showEmpty(err.getMessage());
                return;
            }
            // This is kept for page appends too, so the cursor moves forward one page per load.
            lastResponse = response;
            ArrayList<MultipleMatchItem> page1 = new ArrayList<>();
            try {
                // Data that is not an array gives an empty page. A parse error keeps the rows read
                // before the failing one.
                if (response.getData() instanceof JsonArray) {
                    JSONArray array = new JSONArray(response.getData().toString());
                    for (int i = 0; i < array.length(); i++)
                        page1.add(new MultipleMatchItem(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A reset replaces the whole content; an append adds the page and closes the current
            // load-more.
            if (reset) {
                matchList.clear();
                matchList.addAll(page1);
                adapter.setNewData(matchList);
            } else {
                adapter.addData(page1);
                adapter.loadMoreComplete();
            }
            // This runs after either branch, so a last page, including a first page that is also
            // the last, stops further load-more calls.
            if (!response.hasPage() || !response.getPage().hasNextPage())
                adapter.loadMoreEnd(true);
            // An answer with no matches after a reset shows the my-matches empty message.
            if (matchList.isEmpty())
                showEmpty(getString(R.string.error_my_matches));
        });
    }

    public void showEmpty(String message) {
        viewEmpty.setVisibility(View.VISIBLE);
        ivImage.setImageResource(R.drawable.my_match_blank_state);
        tvTitle.setText(message);
    }

    public void openMatch(MultipleMatchItem match) {
        startActivity(matchIntent(getActivity(), match));
    }

    /** A match's screen: the match info of an upcoming one, the scoreboard of a live or past one. */
    public static Intent matchIntent(Context context, MultipleMatchItem match) {
        Intent intent;
        // Type 2 opens the match info. Any other type opens the scoreboard, with live set only for
        // type 1 and heroes for every type but 1. The two screens read different extra keys
        // ("matchId" and "team_A" here, "match_id" and "teamId_A" below), so each key must stay
        // matched to its screen.
        if (match.getType() == 2) {
            intent = new Intent(context, UpcomingMatchInfoActivityKt.class);
            intent.putExtra("matchId", match.getMatchId());
            intent.putExtra("team1", match.getTeamA());
            intent.putExtra("team2", match.getTeamB());
            intent.putExtra("team_A", match.getTeamAId());
            intent.putExtra("team_B", match.getTeamBId());
            intent.putExtra("tournament_id", match.getTournamentId());
        } else {
            intent = new Intent(context, ScoreBoardActivity.class);
            intent.putExtra("isLiveMatch", match.getType() == 1);
            intent.putExtra("showHeroes", match.getType() != 1);
            intent.putExtra("fromMatch", true);
            intent.putExtra("team1", match.getTeamA());
            intent.putExtra("team2", match.getTeamB());
            intent.putExtra("teamId_A", match.getTeamAId());
            intent.putExtra("teamId_B", match.getTeamBId());
            intent.putExtra("team_A_logo", match.getTeamALogo());
            intent.putExtra("team_B_logo", match.getTeamBLogo());
            intent.putExtra("groundName", match.getGroundName());
            intent.putExtra("match_id", match.getMatchId());
        }
        return intent;
    }
}
