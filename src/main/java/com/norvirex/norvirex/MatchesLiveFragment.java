/*
 * Shows a paged, pull-to-refresh list of matches loaded from the server under the request tag
 * "get_matches", and keeps the first page's raw JSON array in preferences so that it can be shown
 * at once when the screen is hosted in NewsFeedActivity. Every network load in this class goes
 * through fetchMatches, which is reached from swipe refresh, load-more, resume, filter changes and
 * tab changes. Its callback builds the adapter on the first successful response after view
 * creation, and after that it replaces or appends data. The flags isRequestInProgress and
 * isDataLoaded are shared by all these paths and keep requests from overlapping. Taps are routed
 * by selectedTab, and by item type on tab 4, to a scoreboard screen, an upcoming-match screen or
 * the action popups of the static liveMatchHelper, which also receives the forwarded lifecycle
 * callbacks.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.logging.core.Logger;
import app.match.players.MatchActionsPopup;
import app.match.players.MatchItemListener;
import app.network.ApiCallback;
import app.network.ApiClient;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the load-more, swipe-refresh and match-item callbacks so the adapter, the
 * SwipeRefreshLayout and the popup helper can all call back into this fragment.
 */
public class MatchesLiveFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MatchItemListener {
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.merhi.R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.merhi.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.norvirex.merhi.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.merhi.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.merhi.R.id.btnAction)
    public Button btnAction;

    /**
     * Created from cached data or on the first successful network response; later responses change
     * its data instead of replacing it.
     */
    public MyMatchesAdapter adapter;

    /**
     * Backs the adapter created from the network, is cleared and refilled on refresh, and its size
     * decides whether the empty state is shown after a successful load.
     */
    public ArrayList<MultipleMatchItem> matchList;

    /**
     * True from the start of fetchMatches until its callback finishes; while true, refresh, resume
     * and load-more do not start another request.
     */
    public boolean isRequestInProgress = false;

    /**
     * Null means no network response has been used since the view was created, which tells the
     * callback to build a new adapter; otherwise it holds the paging data used for the next page.
     */
    public BaseResponse lastResponse;

    /**
     * "-1" means no association filter; showEmptyState also reads it to choose the filter-style
     * empty view.
     */
    public String associationId = "-1";

    public String tournamentId = null, groupId = null;

    public String fromDate = null, toDate = null;

    /**
     * Set to false while a request runs; load-more only requests a page when it is true, and the
     * delayed loadMoreEnd is skipped while it is false.
     */
    public boolean isDataLoaded;
    /**
     * Static, so it is shared by all instances; each onCreateView replaces it with a popup bound
     * to the newest fragment.
     */
    public static MatchActionsPopup liveMatchHelper;
    /**
     * Filter object from the latest response that had data, converted to a JSONObject through its
     * string form.
     */
    public JSONObject responseFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_matches_live, container, false);
        // The bound views are null until this call, so it must come before any of the view setup
        // below.
        ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Sets the color scheme resources for the progress spinner.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);


        // Resetting both here makes the next successful fetch build a fresh adapter for this new
        // view.
        matchList = new ArrayList<>();
        lastResponse = null;

        liveMatchHelper = new MatchActionsPopup(getActivity(), inflater, this);

        Logger.log("onCreateView", "LIVE");

        // An association_id argument fixes the association and turns off pull-to-refresh; without
        // it associationId stays "-1".
        if (getArguments() != null) {
            if (getArguments().getString("association_id") != null) {
                associationId = getArguments().getString("association_id", "-1");
                mSwipeRefreshLayout.setEnabled(false);
            }
        }

        // Only inside NewsFeedActivity is the cache (or the empty state) shown at once; no request
        // is started from here.
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            String message = getString(R.string.error_live_matches);
            loadCachedMatches(message);
        }
        return rootView;
    }

    @Override
    public void onStop() {
        // Cancels the tagged pending request, so its callback does not update views after the
        // fragment stops.
        ApiClient.cancelCall("get_matches");
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The popup helper is released here because it holds the activity and inflater passed in
        // onCreateView.
        if (liveMatchHelper != null) {
            liveMatchHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Requests the next page only when no request is running, the last load finished, and the last
     * response has a page with a next page; the page's datetime is sent with it. Otherwise, after
     * 1.5 s, it marks load-more as ended so the footer stops spinning, but only if no load is
     * running at that moment.
     */
    @Override
    public void onLoadMoreRequested() {
        // load more data
        if (!isRequestInProgress && isDataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage())
            fetchMatches(tournamentId, groupId, mFilterLeagueId, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, false);
        else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDataLoaded) {
                        Logger.d("END LOAD MORE");
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
    }


    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {

        // Refresh always asks for the first page (null page and time, isRefreshing true). Each
        // rejected case must stop the spinner itself, because the gesture has already started it.
        if (!isRequestInProgress) {

            // Throttle swipe refreshes to one per 20 seconds
            if (lastRefreshTime == 0 || (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20000L)) {
                lastRefreshTime = System.currentTimeMillis();
                fetchMatches(tournamentId, groupId, mFilterLeagueId, null, null, true, false);
            } else
                mSwipeRefreshLayout.setRefreshing(false);
        } else
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when MatchesActivity.refreshOnResume is set; the 300 ms delay lets the view settle,
        // and the check inside skips the fetch if a request started or the fragment detached in
        // the meantime.
        if (MatchesActivity.refreshOnResume) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRequestInProgress && getActivity() != null) {
                        Logger.d("Resume call");
                        fetchMatches(tournamentId, groupId, mFilterLeagueId, null, null, true, false);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Forwards state saving so the popup helper can keep its own state across recreation.
        if (liveMatchHelper != null)
            liveMatchHelper.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("My matches", "onActivityResult");
        // Results that are not OK reach neither the popup helper nor the finished-match handling.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (liveMatchHelper != null)
            liveMatchHelper.onActivityResult(requestCode, resultCode, data);


        // 99 is the request code that showMatchDetail uses for every screen it opens.
        if (requestCode == 99) {
            handleFinishedMatch(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (liveMatchHelper != null)
            liveMatchHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * League filter from the last fetchMatches call; refresh, resume and load-more reuse it.
     */
    public String mFilterLeagueId = null;

    /**
     * Fetches the first page with the given filters after 300 ms. When matchList exists the
     * progress bar is shown directly; otherwise a reset clears isDataLoaded, which makes
     * fetchMatches show it.
     */
    public void reloadMatches(final String tournamentId, final String groupId, final String leagueId, final boolean reset) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (matchList != null)
                    progressBar.setVisibility(View.VISIBLE);
                else if (reset)
                    isDataLoaded = false;

                fetchMatches(tournamentId, groupId, leagueId, null, null, true, reset);

            }
        }, 300);
    }

    /**
     * The association and date range set here are sent with every later request; tournament, group
     * and league are cleared by the reload.
     */
    public  void applyFilters(String association_id, String from_date, String to_date, boolean reset) {
        associationId = association_id;
        fromDate = from_date;
        toDate = to_date;
        reloadMatches(null, null, null, reset);
    }

    /**
     * Selects tap behaviour (1 to 4) and is sent to the API both as an int and as a string; any
     * other value makes taps do nothing, since the switch has no default.
     */
    public int selectedTab = 1;
    /**
     * Last JSON read from the cache; whether it is empty is sent as the final argument of each
     * request.
     */
    public String cachedData = "";


    /**
     * Zero means no swipe refresh has been accepted yet; otherwise it is the time of the last
     * accepted one, used for the 20-second throttle.
     */
    public long lastRefreshTime = 0;

    /**
     * Only the first comma-separated value of data picks the tab: empty gives "1", "3,5" gives
     * "3", and a non-numeric value such as "x" falls back to 1 in the catch. The fetch always
     * resets.
     */
    public void setTabAndReload(final String tournamentId, final String groupId, final String leagueId, String data) {

        if (AppUtils.isEmpty(data))
            data = "1";
        else if (data.contains(","))
            data = data.split(",")[0];

        final String tab = data;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (matchList != null)
                    progressBar.setVisibility(View.VISIBLE);
                try {
                    selectedTab = Integer.parseInt(tab);
                } catch (Exception e) {
                    selectedTab = 1;
                }
                fetchMatches(tournamentId, groupId, leagueId, null, null, true, true);
            }
        }, 300);
    }

    /**
     * Reads the array stored by the first successful fetch. The adapter is built over a separate
     * temp list, so matchList stays empty until the network responds. A parse error leaves the
     * list unchanged, and an empty cache hides the list and shows the empty state with the given
     * message.
     */
    public final void loadCachedMatches(String message) {
        cachedData = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("pref_my_matches_data");
        if (!AppUtils.isEmpty(cachedData)) {
            try {

                ArrayList<MultipleMatchItem> temp = new ArrayList<>();


                JSONArray ar = new JSONArray(cachedData);
                Logger.d("old data " + ar.toString());
                for (int i = 0; i < ar.length(); i++) {

                    JSONObject r = ar.getJSONObject(i);

                    temp.add(new MultipleMatchItem(r));

                }

                adapter = new MyMatchesAdapter(getActivity(), temp, false);
                recyclerView.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            showEmptyState(true, message);
        }
    }

    /**
     * Stores the filters so later refresh and load-more calls reuse them. next_page and date_time
     * are null for a first-page load and come from the last response's page for load-more.
     */
    public void fetchMatches(final String tournamentId, final String groupId, final String leagueId, Long next_page, Long date_time, final boolean isRefreshing, final boolean reset) {

        this.tournamentId = tournamentId;
        this.groupId = groupId;
        mFilterLeagueId = leagueId;

        // The progress bar is shown only when no load has finished since the last reset, so a
        // refresh over data already on screen relies on the swipe spinner.
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);

        isDataLoaded = false;
        isRequestInProgress = true;

        // Any old empty view is hidden while the request is in flight.
        showEmptyState(false, "");

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {

                // Once the fragment is detached, the response is dropped without touching views or
                // getString.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Error path: both flags are released so later loads can start, and the load-more
                // footer is switched to its failed state.
                if (err != null) {
                    isDataLoaded = true;
                    isRequestInProgress = false;

                    String message = getString(R.string.error_live_matches);
                    Logger.d("getLiveMatches err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);


                    if (adapter != null)
                        adapter.loadMoreFail();
                    // A reset empties the list even when the load fails, so results from the old
                    // filter are not left on screen.
                    if (reset) {
                        matchList.clear();
                        if (adapter != null)
                            adapter.setNewData(matchList);
                    }

                    // The server's error message replaces the list when the user refreshed or when
                    // nothing is shown; a failed load-more keeps the current list.
                    if (isRefreshing || matchList.size() == 0) {

                        showEmptyState(true, err.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {

                    ArrayList<MultipleMatchItem> temp = new ArrayList<>();

                    // The cast assumes the data payload is a JSON array. A null payload is read
                    // as an empty list below.
                    JsonArray jr = (JsonArray) response.getData();
                    try {
                        showEmptyState(false, "");

                        // The response filter is read only when data is present, so a response
                        // with null data keeps the previous responseFilter.
                        if (jr != null) {
                            if (response.getFilter() != null)
                                responseFilter = new JSONObject(String.valueOf(response.getFilter()));

                        }


                        // Null data becomes "[]", which gives zero items, so the empty state below
                        // is shown.
                        JSONArray ar = new JSONArray(jr == null ? "[]" : jr.toString());
                        Logger.d("getLiveMatches " + isRefreshing + " >" + jr);
                        for (int i = 0; i < ar.length(); i++) {

                            JSONObject r = ar.getJSONObject(i);

                            temp.add(new MultipleMatchItem(r));

                        }

                        // First response after view creation: the raw array is cached, matchList
                        // is filled, and a new adapter with load-more is attached. Later responses
                        // do not overwrite the cache, because lastResponse is no longer null.
                        if (lastResponse == null) {
                            lastResponse = response;

                            PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME)
                                    .putString("pref_my_matches_data", ar.toString());

                            matchList.addAll(temp);

                            adapter = new MyMatchesAdapter(getActivity(), matchList, false);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);

                            // Added only on that first response, so each view's RecyclerView gets
                            // one click listener.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                    if (baseQuickAdapter == null || baseQuickAdapter.getData().size() <= 0 || i < 0 || getActivity() == null)
                                        return;

                                    // selectedTab is read at tap time, so a tab change alters tap
                                    // behaviour without a new listener. On tab 4 the item type
                                    // decides: 1 opens the live scoreboard, 2 the upcoming
                                    // options, 3 the detail, and any other type does nothing.
                                    switch (selectedTab) {

                                        case 1:
                                            openLiveScoreBoard(baseQuickAdapter, i);
                                            break;
                                        case 2:
                                            onMatchItemSelected(baseQuickAdapter, i);
                                            break;
                                        case 3:
                                            showMatchDetail(baseQuickAdapter, i);
                                            break;
                                        case 4:
                                            MultipleMatchItem item = ((MultipleMatchItem) baseQuickAdapter.getData().get(i));
                                            if (item != null && item.getType() == 1)
                                                openLiveScoreBoard(baseQuickAdapter, i);
                                            else if (item != null && item.getType() == 2)
                                                onMatchItemSelected(baseQuickAdapter, i);
                                            else if (item != null && item.getType() == 3)
                                                showMatchDetail(baseQuickAdapter, i);
                                            break;
                                    }
                                }
                            });

                            adapter.setOnLoadMoreListener(MatchesLiveFragment.this, recyclerView);

                            // A response with no page data is treated as a single page, so
                            // load-more ends at once.
                            if (lastResponse != null && !lastResponse.hasPage())
                                adapter.loadMoreEnd(true);

                        } else {
                            lastResponse = response;
                            // A refresh replaces the adapter data with temp and refills matchList
                            // with the same items; a load-more appends temp to the adapter and
                            // completes the footer.
                            if (isRefreshing) {
                                adapter.getData().clear();
                                matchList.clear();
                                matchList.addAll(temp);

                                adapter.setNewData(temp);
                                adapter.setEnableLoadMore(true);

                            } else {
                                adapter.addData(temp);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page.
                            if (lastResponse != null && lastResponse.hasPage() && (lastResponse.getPage().getNextPage() == 0))
                                adapter.loadMoreEnd(true);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the success path even if parsing threw, so the spinner stops and
                    // the flags are released.
                    mSwipeRefreshLayout.setRefreshing(false);
                    isDataLoaded = true;
                    // The empty state depends on matchList, not on the adapter's data.
                    if (matchList.size() == 0) {
                        showEmptyState(true, getString(R.string.error_live_matches));
                    }

                    isRequestInProgress = false;
                }
            }
        };

        // A null tournamentId is sent as "-1". Association, dates, league, group and page cursor
        // are sent as stored, and the last argument is true when no cached data was loaded.
        ApiClient.enqueue("get_matches", NorviRex.restClient.getFilteredMatches(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                selectedTab, -1, -1, tournamentId == null ? String.valueOf(-1) : tournamentId,
                toDate, associationId, leagueId, groupId, null, null, fromDate, String.valueOf(selectedTab), next_page, date_time, AppUtils.isEmpty(cachedData)), apiCallback);
    }


    @Override
    public void onMatchSelected(int position, NewsFeed.Match match, MultipleMatchItem multipleItem) {
        // On tab 2 the item at position opens the upcoming-match screen after bounds checks; on
        // every other tab it goes to openScoreBoard, which does its own checks.
        if (selectedTab == 2) {
            if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null || position >= adapter.getData().size())
                return;

            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intent.putExtra("matchId", ((MultipleMatchItem) adapter.getData().get(position)).getMatchId());
            intent.putExtra("team1", ((MultipleMatchItem) adapter.getData().get(position)).getTeamA());
            intent.putExtra("team2", ((MultipleMatchItem) adapter.getData().get(position)).getTeamB());
            intent.putExtra("team_A", ((MultipleMatchItem) adapter.getData().get(position)).getTeamAId());
            intent.putExtra("team_B", ((MultipleMatchItem) adapter.getData().get(position)).getTeamBId());
            intent.putExtra("tournament_id", ((MultipleMatchItem) adapter.getData().get(position)).getTournamentId());
            startActivity(intent);
        } else
            openScoreBoard(position);
    }

    /**
     * Set by showMatchDetail and onMatchItemSelected; handleFinishedMatch reads it after a screen
     * started with code 99 returns.
     */
    public MultipleMatchItem selectedMatch;

    /**
     * Acts only when the result carries isFinishActivity set to true and the chosen match has a
     * tournament id above 0. It then clears MatchesActivity.refreshOnResume, so coming back does
     * not refetch, and opens the tournament's matches after a 10 ms post.
     */
    public final void handleFinishedMatch(Intent data) {
        if (data != null && data.hasExtra("isFinishActivity")) {
            boolean isFinishActivity = data.getExtras().getBoolean("isFinishActivity", false);
            if (isFinishActivity && selectedMatch != null && selectedMatch.getTournamentId() > 0) {
                final Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                intent.putExtra("tournamentId", selectedMatch.getTournamentId());
                MatchesActivity.refreshOnResume = false;

                intent.putExtra("extra_show_menu", true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                    }
                }, 10);

            }
        }
    }

    public final void openScoreBoard(int position) {

        // These two checks together reject a missing adapter, an empty list, a negative position,
        // an out-of-range position and a detached fragment.
        if (adapter != null && position >= adapter.getData().size())
            return;
        if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null)
            return;

        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
        // Item type 1 opens the scoreboard as live without heroes; any other type opens it as
        // finished with heroes.
        if (((MultipleMatchItem) adapter.getData().get(position)).getType() == 1) {
            intent.putExtra("isLiveMatch", true);
            intent.putExtra("showHeroes", false);
        } else {
            intent.putExtra("isLiveMatch", false);
            intent.putExtra("showHeroes", true);
        }

        intent.putExtra("fromMatch", true);

        intent.putExtra("team1", ((MultipleMatchItem) adapter.getData().get(position)).getTeamA());
        intent.putExtra("team2", ((MultipleMatchItem) adapter.getData().get(position)).getTeamB());
        intent.putExtra("teamId_A", ((MultipleMatchItem) adapter.getData().get(position)).getTeamAId());
        intent.putExtra("teamId_B", ((MultipleMatchItem) adapter.getData().get(position)).getTeamBId());
        intent.putExtra("team_A_logo", ((MultipleMatchItem) adapter.getData().get(position)).getTeamALogo());
        intent.putExtra("team_B_logo", ((MultipleMatchItem) adapter.getData().get(position)).getTeamBLogo());
        intent.putExtra("groundName", ((MultipleMatchItem) adapter.getData().get(position)).getGroundName());
        intent.putExtra("match_id", ((MultipleMatchItem) adapter.getData().get(position)).getMatchId());
        intent.putExtra("is_match_player", false);
        startActivity(intent);
    }

    /**
     * Does not check the position; it relies on the click listener's checks. With no user it opens
     * the live scoreboard directly with a transition, and otherwise it shows the popup's
     * live-match options.
     */
    public final void openLiveScoreBoard(BaseQuickAdapter baseQuickAdapter, int position) {

        if (NorviRex.getInstance().hasNoUser()) {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            intent.putExtra("isLiveMatch", true);
            intent.putExtra("fromMatch", true);
            intent.putExtra("showHeroes", false);
            intent.putExtra("team1", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getTeamA());
            intent.putExtra("team2", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getTeamB());
            intent.putExtra("teamId_A", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getTeamAId());
            intent.putExtra("teamId_B", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getTeamBId());
            intent.putExtra("team_A_logo", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getTeamALogo());
            intent.putExtra("team_B_logo", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getTeamBLogo());
            intent.putExtra("groundName", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getGroundName());
            intent.putExtra("match_id", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getMatchId());
            startActivity(intent);
            AppUtils.startActivityTransition(getActivity(), true);
        } else if (liveMatchHelper != null)
            liveMatchHelper.showLiveMatchOptions(position, ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getMatchId(), null, (MultipleMatchItem) baseQuickAdapter.getData().get(position));
    }

    /**
     * Stores the tapped match for handleFinishedMatch. Abandoned or walkover matches are found by
     * a case-insensitive match against localized strings, so getMatchResult and getWinby must not
     * be null here. Every branch starts its screen with code 99.
     */
    public final void showMatchDetail(BaseQuickAdapter baseQuickAdapter, int position) {
        selectedMatch = ((MultipleMatchItem) baseQuickAdapter.getData().get(position));
        if (selectedMatch.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || selectedMatch.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {

            // Abandoned or walkover match that still has innings: open the scoreboard
            if ((selectedMatch.getTeamAInnings() != null && selectedMatch.getTeamAInnings().size() > 0) || (selectedMatch.getTeamBInnings() != null && selectedMatch.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("fromMatch", true);
                intent.putExtra("showHeroes", true);
                intent.putExtra("team1", selectedMatch.getTeamA());
                intent.putExtra("team2", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getTeamB());
                intent.putExtra("teamId_A", selectedMatch.getTeamAId());
                intent.putExtra("teamId_B", selectedMatch.getTeamBId());
                intent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                intent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                intent.putExtra("groundName", selectedMatch.getGroundName());
                intent.putExtra("match_id", selectedMatch.getMatchId());
                startActivityForResult(intent, 99);
                AppUtils.startActivityTransition(getActivity(), true);
            } else {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", selectedMatch.getMatchId());
                intent.putExtra("team1", selectedMatch.getTeamA());
                intent.putExtra("team2", selectedMatch.getTeamB());
                intent.putExtra("team_A", selectedMatch.getTeamAId());
                intent.putExtra("team_B", selectedMatch.getTeamBId());
                intent.putExtra("tournament_id", selectedMatch.getTournamentId());
                intent.putExtra("tournament_round_id", selectedMatch.getTournamentRoundId());
                startActivityForResult(intent, 99);
            }
        } else {
            // Every other result opens the finished scoreboard with heroes.
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            intent.putExtra("isLiveMatch", false);
            intent.putExtra("fromMatch", true);
            intent.putExtra("showHeroes", true);
            intent.putExtra("team1", selectedMatch.getTeamA());
            intent.putExtra("team2", ((MultipleMatchItem) baseQuickAdapter.getData().get(position)).getTeamB());
            intent.putExtra("teamId_A", selectedMatch.getTeamAId());
            intent.putExtra("teamId_B", selectedMatch.getTeamBId());
            intent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
            intent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
            intent.putExtra("groundName", selectedMatch.getGroundName());
            intent.putExtra("match_id", selectedMatch.getMatchId());
            startActivityForResult(intent, 99);
            AppUtils.startActivityTransition(getActivity(), true);
        }
    }

    /**
     * With no user, the upcoming-match screen opens using the item read from the adapter field;
     * with a user, the tapped match is stored and the popup's upcoming options are shown.
     */
    public final void onMatchItemSelected(BaseQuickAdapter baseQuickAdapter, int position) {
        if (NorviRex.getInstance().hasNoUser()) {
            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intent.putExtra("matchId", ((MultipleMatchItem) adapter.getData().get(position)).getMatchId());
            intent.putExtra("team1", ((MultipleMatchItem) adapter.getData().get(position)).getTeamA());
            intent.putExtra("team2", ((MultipleMatchItem) adapter.getData().get(position)).getTeamB());
            intent.putExtra("team_A", ((MultipleMatchItem) adapter.getData().get(position)).getTeamAId());
            intent.putExtra("team_B", ((MultipleMatchItem) adapter.getData().get(position)).getTeamBId());
            intent.putExtra("tournament_id", ((MultipleMatchItem) adapter.getData().get(position)).getTournamentId());
            startActivity(intent);
        } else {
            selectedMatch = ((MultipleMatchItem) baseQuickAdapter.getData().get(position));
            if (liveMatchHelper != null)
                liveMatchHelper.showUpcomingMatchOptions(position, ((MultipleMatchItem) adapter.getData().get(position)).getMatchId(), null, (MultipleMatchItem) adapter.getData().get(position));
        }
    }


    /**
     * Hides or shows the empty view with the message. With association "-1" it shows the filter
     * image and a 10-pixel top margin; otherwise it shows the plain image. The detail text and
     * button are hidden in both cases.
     */
    public final void showEmptyState(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(message);
            if (associationId.equalsIgnoreCase("-1")) {

                // The cast needs viewEmpty's layout params to be RelativeLayout params, which
                // means its parent must be a RelativeLayout.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                p.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(p);

                ivImage.setImageResource(R.drawable.live_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
            } else {
                ivImage.setImageResource(R.drawable.my_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The action depends on the type of the parent fragment; with any other parent, or when not
     * added, the click does nothing.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {

        if (getActivity() != null && getParentFragment() instanceof MatchesFragmentHome && isAdded()) {
            MatchesFragmentHome fragment = (MatchesFragmentHome) getParentFragment();
            fragment.openFilters();
        } else if (getActivity() != null && getParentFragment() instanceof MyCricketFragmentHome && isAdded()) {
            MyCricketFragmentHome fragment = (MyCricketFragmentHome) getParentFragment();
            fragment.showPendingFilterTooltip();
        }
    }

    /**
     * Starts no fetch; it only asks the host NewsFeedActivity to show its match-filter help, and
     * does nothing under any other activity.
     */
    public void refreshForNewsFeed() {
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            NewsFeedActivity activity = (NewsFeedActivity) getActivity();
            activity.showMatchFilterHelp();
        }
    }
}
