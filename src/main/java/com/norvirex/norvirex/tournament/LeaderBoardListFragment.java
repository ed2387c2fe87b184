/*
 * Shows one tournament leaderboard (batting, bowling, fielding or MVP) in a RecyclerView, with the
 * type fixed by newInstance. After onCreateView binds the views, a host calls setFilterData or
 * applyTournamentFilters. Either call fills the spinners and starts the loader for that type.
 * Spinner changes, load-more requests and onStart call the same loaders again. The three stat
 * loaders share requestInFlight, loadMorePending, response and leaderBoardModels, build each row's
 * HTML text from the selected filter position, and feed one LeaderBoardAdapter. The MVP loader
 * builds its own MatchMVPPlayerAdapter, and a successful batting load may start a chain of
 * one-time help overlays.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.observablescrollview.ScrollCallbacks;
import com.norvirex.android.observablescrollview.ScrollDirection;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import app.network.ApiCallback;
import app.network.ApiClient;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.leaderboard.LeaderBoardType;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.scorecard.MatchMVPPlayerAdapter;
import com.norvirex.merhi.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import app.logging.core.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, AdapterView.OnItemSelectedListener {

    /**
     * Blank-state container that showEmptyState shows or hides; its title and image are filled
     * differently for MVP and for the stat types.
     */
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    /**
     * Hidden in every blank state; this class never shows it.
     */
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    /**
     * One list view shared by every type: stat loaders attach a LeaderBoardAdapter and the MVP
     * loader sets a MatchMVPPlayerAdapter, so touch listeners added by either path stay on the
     * same view.
     */
    @BindView(com.norvirex.norvirex.R.id.rvLeaderBoard)
    public ObservableRecyclerView recyclerBatsmen;
    /**
     * Full-screen progress indicator, shown when a load starts and hidden first thing in every
     * callback.
     */
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilter)
    public Spinner spinnerFilter;
    /**
     * Filter bar that the scroll callbacks in onCreateView collapse on upward scrolls and expand
     * on downward ones.
     */
    @BindView(com.norvirex.norvirex.R.id.lnrFilter)
    public LinearLayout lnrFilter;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    /**
     * Link to helpLink used only by the MVP list; setupSpinner hides it whenever a spinner
     * receives data.
     */
    @BindView(com.norvirex.norvirex.R.id.tvMvpCalculation)
    public TextView tvMvpCalculation;
    /**
     * Read from the fragment arguments in onCreateView; every load, selection and empty-state
     * branch tests it, so none of those methods may run before onCreateView.
     */
    public LeaderBoardType leaderBoardType;
    /**
     * Rows of the current stat list. A refresh clears it before parsing, and computeProgressRate
     * treats an empty list as the start of a fresh list. The LeaderBoardAdapter is built over this
     * list on first success.
     */
    public ArrayList<LeaderBoardModel> leaderBoardModels = new ArrayList<>();
    /**
     * Filled from the MVP response; each successful MVP load clears it before adding the new rows
     * and hands it to a new MatchMVPPlayerAdapter.
     */
    public ArrayList<MVPPLayerModel> mvpPlayers = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Created once, by whichever stat loader succeeds first; later successes either replace its
     * data on a refresh or append to it when paging.
     */
    public LeaderBoardAdapter adapter;
    /**
     * Last successful stat response; onLoadMoreRequested reads its page for the next page number
     * and paging datetime, and the end-of-list checks read it too.
     */
    public BaseResponse response;
    /**
     * Sent as the page argument of every stat request; this class never reassigns it.
     */
    public int pageIndex = -1;
    /**
     * Lets onItemSelected skip exactly one spinnerFilter callback; once cleared it is never set
     * back to true.
     */
    public boolean ignoreFirstSelection = true;
    /**
     * True once a stat load has finished, with success or error, and false while one runs.
     * onLoadMoreRequested pages only when it is true, and a loader shows the full-screen bar only
     * when it is false at start; it begins false, so the first load shows the bar.
     */
    public boolean loadMorePending;
    /**
     * Rebuilt on each successful MVP load; the MVP click handlers read this field at tap time, so
     * they follow each rebuild.
     */
    public MatchMVPPlayerAdapter mvpAdapter;
    /**
     * Kept so the MVP touch listener can be removed before a new one is added, which stops taps
     * being handled twice when setFilterData or applyTournamentFilters runs again.
     */
    private OnItemClickListener mvpItemListener;
    /**
     * Reference value for progress bars: computeProgressRate stores the first row's value of a
     * fresh list here and rates later rows against it.
     */
    public String message;
    /**
     * Taken from the activity intent extra "tournamentId", 0 when absent; sent as the tournament
     * whenever filter mode is off.
     */
    public int tournamentId;
    /**
     * Help target taken from the MVP response or error. Both the calculation link and the MVP
     * blank-state title open it, so it is null until an MVP load has returned.
     */
    public String helpLink;
    /**
     * The single help overlay on screen; each help method dismisses it before creating a
     * replacement.
     */
    public ShowcaseView helpOverlay;
    /**
     * Team filter: position 0, or no selection (-1), sends team -1; any later position p sends
     * teamIds.get(p) parsed as an int.
     */
    @BindView(com.norvirex.norvirex.R.id.spinnerFilterTeam)
    public Spinner spinnerFilterTeam;
    /**
     * Hidden by applyTournamentFilters; its selections reload the list exactly like the team
     * spinner.
     */
    @BindView(com.norvirex.norvirex.R.id.spinnerFilterTournament)
    public Spinner spinnerFilterTournament;
    /**
     * A single-request guard shared by the batting, bowling and fielding loaders. While one of
     * them is outstanding, a paging call returns at once and does nothing, and a refreshing call
     * cancels it and starts again. The MVP loader neither sets nor checks it.
     */
    public boolean requestInFlight = false;
    /**
     * Labels of the stat filter, index-aligned with filterCodes: loaders send
     * filterCodes.get(selected position), so both lists must be set, by setFilterData or
     * applyTournamentFilters, before any stat load.
     */
    public List<String> filterTitles;
    public List<String> filterCodes;
    /**
     * Association sent with every request; stays "-1" unless the activity intent carries an
     * "association_id" extra.
     */
    public String associationId = "-1";
    public String title;
    /**
     * Team names and ids appended by setFilterData; team spinner position p maps to
     * teamIds.get(p), so both lists need the same length and order.
     */
    public ArrayList<String> teamNames = new ArrayList<>();
    public ArrayList<String> teamIds = new ArrayList<>();
    /**
     * Last MVP error text; the MVP branch of showEmptyState renders this as HTML instead of its
     * message argument.
     */
    public String errorMessage;

    /**
     * Entry point once views are bound: appends the team data, fills the team spinner, then per
     * type picks the title, loads the filter arrays and starts a first, non-refresh load. Calling
     * it again appends the team lists a second time.
     */
    public void setFilterData(ArrayList<String> teamNames, ArrayList<String> teamIds) {
        // Shown before any load starts; each loader hides it in its callback, and the MVP loader
        // relies on this line because it never shows the bar itself.
        progressBar.setVisibility(View.VISIBLE);
        spinnerFilter.setVisibility(View.VISIBLE);
        spinnerFilter.setOnItemSelectedListener(this);
        if (this.teamNames != null) {
            this.teamNames.addAll(teamNames);
        }
        this.teamIds.addAll(teamIds);
        // The team spinner is set up before the type branch; when there are team names this hides
        // tvMvpCalculation, which is why the MVP branch makes it visible again afterwards.
        setupSpinner(spinnerFilterTeam, this.teamNames);
        if (leaderBoardType.equals(LeaderBoardType.BATTING)) {
            title = getString(com.norvirex.norvirex.R.string.leaderboard_batting);
            // Titles and codes come from paired resource arrays; entry i of one must describe code
            // i of the other.
            filterTitles = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilterCode));
            setupSpinner(spinnerFilter, filterTitles);
            Logger.d("Setdata");
            // clearAndRefresh is false here, so if a stat request is already in flight the guard
            // drops this call.
            loadBattingLeaderboard(null, null, false);
        } else if (leaderBoardType.equals(LeaderBoardType.FIELDING)) {
            title = getString(com.norvirex.norvirex.R.string.leaderboard_fielding);
            filterTitles = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilterCode));
            setupSpinner(spinnerFilter, filterTitles);
            loadFieldingLeaderboard(null, null, false);

        } else if (leaderBoardType.equals(LeaderBoardType.MVP)) {
            title = getString(com.norvirex.norvirex.R.string.leaderboard_mvp);
            spinnerFilter.setVisibility(View.GONE);
            tvMvpCalculation.setVisibility(View.VISIBLE);
            // Any earlier MVP click listener is removed first, so only one handles each tap.
            if (mvpItemListener != null)
                recyclerBatsmen.removeOnItemTouchListener(mvpItemListener);
            // The handlers read mvpAdapter at tap time, so this one listener keeps working after
            // loadMvpPlayers swaps in a new adapter.
            recyclerBatsmen.addOnItemTouchListener(mvpItemListener = new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.img_player) {
                        // A tap on the player image opens that player's mini profile by id.
                        AppUtils.openMiniProfile((AppCompatActivity) getActivity(), ((MVPPLayerModel) mvpAdapter.getData().get(position)).getPlayerId().intValue(), null, null);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // In the hero-selection host a tap marks the row selected and passes on a
                    // LeaderBoardModel holding only team name, player id, name and photo; in any
                    // other host it toggles the row's layDetail section.
                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                        mvpAdapter.setSelection(position);
                        MVPPLayerModel leaderBoardModel = (MVPPLayerModel) mvpAdapter.getData().get(position);

                        LeaderBoardModel model = new LeaderBoardModel();
                        model.setTeamName(leaderBoardModel.getTeamName());
                        model.setPlayerId(leaderBoardModel.getPlayerId());
                        model.setName(leaderBoardModel.getName());
                        model.setProfilePhoto(leaderBoardModel.getProfilePhoto());
                        ((TournamentHeroesSelectionActivity) getActivity()).onModelSelected(model);
                    } else {
                        // Row views exist only for rows laid out on screen, so a null lookup ends
                        // the tap without toggling anything.
                        if (mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail) == null)
                            return;

                        if (mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail).getVisibility() == View.GONE) {
                            AppUtils.expand(mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                        } else {
                            AppUtils.collapse(mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                        }
                    }
                }
            });

            // MVP has no stat filter, so its list depends only on the tournament and the team.
            loadMvpPlayers();
        } else {
            // Any type other than batting, fielding and MVP is set up as bowling.
            title = getString(com.norvirex.norvirex.R.string.leaderboard_bowling);
            filterTitles = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilterCode));
            setupSpinner(spinnerFilter, filterTitles);
            loadBowlingLeaderboard(null, null, false);
        }
    }

    /**
     * Attaches a string adapter with this fragment as listener. A null or empty list leaves the
     * spinner, its adapter and tvMvpCalculation untouched, and a detached fragment returns too,
     * since the adapter needs the activity as context.
     */
    public final void setupSpinner(Spinner spinner, List<String> data) {
        if (data != null && data.size() > 0) {
            if (getActivity() == null) {
                return;
            }
            spinner.setVisibility(View.VISIBLE);
            // Any spinner that receives data hides the MVP calculation link, so callers that want
            // it visible must set it after this call.
            tvMvpCalculation.setVisibility(View.GONE);
            spinner.setOnItemSelectedListener(this);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart, data);
            spinnerArrayAdapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
        }
    }

    /**
     * Called by LeaderBoardAdapter at the end of the list. It pages only when the last load has
     * finished and the last response has a next page, passing that page number and its datetime
     * with clearAndRefresh false.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        // Example: after a load whose page reports a next page, loadMorePending is true and that
        // page is requested; while any load runs loadMorePending is false, so the else branch runs
        // instead.
        if (loadMorePending && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            if (leaderBoardType.equals(LeaderBoardType.BATTING)) {
                Logger.d("Load more");
                loadBattingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            } else if (leaderBoardType.equals(LeaderBoardType.FIELDING)) {
                loadFieldingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            } else {
                loadBowlingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            }
        } else {
            // Without a next page the footer is ended after 1.5 seconds; the adapter null check
            // covers a fragment whose stat list never loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    /**
     * Dispatches by spinner id: the team and tournament spinners reload the current type from the
     * first page with clearAndRefresh true, which cancels a running request of that loader;
     * spinnerFilter does the same after skipping its first callback.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        switch (((Spinner) adapterView).getId()) {
            case com.norvirex.norvirex.R.id.spinnerFilterTeam:
            case com.norvirex.norvirex.R.id.spinnerFilterTournament:
                if (leaderBoardType.equals(LeaderBoardType.BATTING)) {
                    Logger.d("On iTem select");
                    loadBattingLeaderboard(null, null, true);
                } else if (leaderBoardType.equals(LeaderBoardType.FIELDING)) {
                    loadFieldingLeaderboard(null, null, true);
                } else if (leaderBoardType.equals(LeaderBoardType.MVP)) {
                    // MVP loads have no guard, so each team change starts a fresh MVP request even
                    // while one is pending.
                    loadMvpPlayers();
                } else {
                    loadBowlingLeaderboard(null, null, true);
                }
                break;
            // The filter position itself is read inside the loaders, both for the request code and
            // for which stat each row highlights.
            case com.norvirex.norvirex.R.id.spinnerFilter:
                // The spinner fires once on setup; only later selections reload
                if (ignoreFirstSelection) {
                    ignoreFirstSelection = false;
                    return;
                }
                if (leaderBoardType.equals(LeaderBoardType.BATTING)) {
                    Logger.d("On iTem select");
                    loadBattingLeaderboard(null, null, true);
                } else if (leaderBoardType.equals(LeaderBoardType.FIELDING)) {
                    loadFieldingLeaderboard(null, null, true);
                } else {
                    loadBowlingLeaderboard(null, null, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A cleared selection keeps the current list as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The type travels in the arguments under "extra_type", so it survives fragment recreation and
     * is read back in onCreateView.
     */
    public static LeaderBoardListFragment newInstance(LeaderBoardType leaderBoardType) {
        LeaderBoardListFragment fragment = new LeaderBoardListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_type", leaderBoardType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaced by a fresh empty list; because computeProgressRate checks this list's size, the
        // next first row becomes the progress reference again.
        leaderBoardModels = new ArrayList<>();
    }

    /**
     * Inflates and binds the layout, then reads the tournament and association from the host
     * activity's intent and the type from the arguments. It only prepares views; loading begins
     * when a caller runs setFilterData or applyTournamentFilters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_leaderboard, container, false);
        // Binding must come first: every @BindView field used below is null until it runs.
        ButterKnife.bind(this, v);
        // getActivity() is used without a null check here, relying on onCreateView running while
        // the fragment is attached.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        if (getActivity().getIntent().hasExtra("association_id")) {
            associationId = getActivity().getIntent().getStringExtra("association_id");
        }
        leaderBoardType = (LeaderBoardType) getArguments().getSerializable("extra_type");
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerBatsmen.setLayoutManager(layoutManager);
        // helpLink is filled by the MVP loader, so a tap before an MVP load returns passes null to
        // openHelpLink.
        tvMvpCalculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openHelpLink(getActivity(), helpLink);
            }
        });
        // Only up or cancel events act: an upward scroll collapses the parent's tab layout and the
        // filter bar, and a downward one expands them, each only if not already in that state.
        // Nothing happens when the parent is not a LeaderBoardFragment.
        recyclerBatsmen.setScrollViewCallbacks(new ScrollCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollDirection scrollDirection) {
                Logger.d("onUpOrCancelMotionEvent " + scrollDirection);
                if (scrollDirection == ScrollDirection.UP) {

                    if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment) {
                        if (((LeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.VISIBLE)
                            AppUtils.collapse(((LeaderBoardFragment) getParentFragment()).tabLayout);

                        if (lnrFilter.getVisibility() == View.VISIBLE) {
                            AppUtils.collapse(lnrFilter);
                        }
                    }
                } else if (scrollDirection == ScrollDirection.DOWN) {
                    if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment) {
                        if (((LeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.GONE)
                            AppUtils.expand(((LeaderBoardFragment) getParentFragment()).tabLayout);

                        if (lnrFilter.getVisibility() == View.GONE) {
                            AppUtils.expand(lnrFilter);
                        }
                    }
                }
            }
        });
        return v;
    }

    /**
     * Load fielding leaderboard
     *
     * @param nextPage next page to load, null for the first page
     * @param datetime date time of the paging
     */
    public void loadFieldingLeaderboard(final Long nextPage, final Long datetime, final boolean clearAndRefresh) {
        // Drops a paging call while another stat request is running. A refreshing call cancels
        // the running request and replaces it.
        if (requestInFlight && !clearAndRefresh)
            return;
        // Reached only for a refresh or when nothing is running; a refresh cancels the running
        // call by this loader's own tag, so a call running under another loader's tag is left
        // alone.
        if (requestInFlight)
            ApiClient.cancelCall("get_field_leader_board");
        // Cleared first thing in the callback for both error and success.
        requestInFlight = true;
        // The full-screen bar appears only while no stat load has finished yet; later refreshes
        // and pages start without it.
        if (!loadMorePending) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before the request so onLoadMoreRequested cannot start paging while this load
        // runs.
        loadMorePending = false;
        // Hides any earlier blank state before the new result arrives.
        showEmptyState(false, "");
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                requestInFlight = false;
                progressBar.setVisibility(View.GONE);
                // The list is made visible for both outcomes; the error branch hides it again when
                // it falls back to the blank state.
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    loadMorePending = true;
                    Logger.d("getFieldingLeaderboard err " + errorResponse);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // A failed page keeps rows already shown and only marks the footer as failed.
                    // Example: page 2 fails with nextPage and datetime set and 20 rows listed, so
                    // the method returns here. A failed first load or refresh has null paging
                    // arguments and shows the blank state with the server message.
                    if (nextPage != null && datetime != null && leaderBoardModels.size() > 0) {

                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerBatsmen.setVisibility(View.GONE);

                } else {
                    // Stored before parsing so onLoadMoreRequested and the end-of-list checks
                    // below read this page.
                    response = baseResponse;
                    ArrayList<LeaderBoardModel> data = new ArrayList<>();
                    JsonArray responseArray = (JsonArray) baseResponse.getData();
                    // On a refresh the old rows go first, so computeProgressRate sees an empty
                    // list at row 0 and takes this response's first row as the new reference.
                    if (clearAndRefresh) {
                        leaderBoardModels.clear();
                    }
                    try {
                        // The Gson array is turned into an org.json array so optInt and optString
                        // can be used: a missing key yields 0 or "" instead of throwing.
                        JSONArray dataArray = new JSONArray(responseArray.toString());
                        Logger.d("getFieldingLeaderboard " + responseArray);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject = dataArray.getJSONObject(i);
                            LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                            leaderBoardModel.setPlayerId(jsonObject.optInt("player_id"));
                            leaderBoardModel.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                            leaderBoardModel.setName(jsonObject.optString("name"));
                            leaderBoardModel.setProfilePhoto(jsonObject.optString("profile_photo"));
                            leaderBoardModel.setTotalMatch(jsonObject.optString("total_match"));
                            leaderBoardModel.setTotalInnings(jsonObject.optString("innings"));
                            leaderBoardModel.setAverage(jsonObject.optString("avg"));
                            leaderBoardModel.setCatches(jsonObject.optString("catches"));
                            leaderBoardModel.setCaughtBehind(jsonObject.optString("caught_behind"));
                            leaderBoardModel.setRunOuts(jsonObject.optString("run_outs"));
                            leaderBoardModel.setAssistRunOuts(jsonObject.optString("assist_run_outs"));
                            leaderBoardModel.setStumpings(jsonObject.optString("stumpings"));
                            leaderBoardModel.setCaughtAndBowled(jsonObject.optString("caught_and_bowl"));
                            leaderBoardModel.setTeamName(jsonObject.optString("team_name"));
                            leaderBoardModel.setDismissal(jsonObject.optString("total_dismissal"));
                            leaderBoardModel.setAssociationTag(jsonObject.optString("association_tag"));

                            String details = "";
                            String moreDetails = "";

                            // Filter positions 2 and 4 use their own layout with the chosen stat
                            // appended in bold to the first line; every other position uses a
                            // fixed four-stat first line with Dismissal bold at 0, Catches at 1
                            // and R/O at 3.
                            if (spinnerFilter.getSelectedItemPosition() != 2 && spinnerFilter.getSelectedItemPosition() != 4) {
                                // Progress bars appear only at position 0, rated by total
                                // dismissals; other positions store 0.
                                leaderBoardModel.setProgressRate(spinnerFilter.getSelectedItemPosition() == 0 ? computeProgressRate(i, leaderBoardModel.getDismissal()) : 0);
                                // Line 1
                                details += "<font color='#14212A'>Mat: " + (String.valueOf(leaderBoardModel.getTotalMatch().length() < 2 ? "0" + leaderBoardModel.getTotalMatch() : leaderBoardModel.getTotalMatch())) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + boldIfSelected("Dismissal: " + leaderBoardModel.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + boldIfSelected("Catches: " + (leaderBoardModel.getCatches()), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#2A373F" : "#14212A") + "'>" + boldIfSelected("R/O: " + (leaderBoardModel.getRunOuts()), spinnerFilter.getSelectedItemPosition() == 3) + "</font>";

                                // Line 2
                                moreDetails = "<font color='#14212A'>" + boldIfSelected("C&B: " + (leaderBoardModel.getCaughtAndBowled()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("C.B.: " + (leaderBoardModel.getCaughtBehind()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("St.: " + leaderBoardModel.getStumpings(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("Asst. R/O: " + (leaderBoardModel.getAssistRunOuts()), false) + "</font>";
                            } else {
                                // Line 1
                                details += "<font color='#14212A'>Mat: " + (String.valueOf(leaderBoardModel.getTotalMatch().length() < 2 ? "0" + leaderBoardModel.getTotalMatch() : leaderBoardModel.getTotalMatch())) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + boldIfSelected("Dismissal: " + leaderBoardModel.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + boldIfSelected("Catches: " + (leaderBoardModel.getCatches()), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                                // Line 2
                                if (spinnerFilter.getSelectedItemPosition() == 2) {
                                    // Position 2 moves stumpings, and position 4 assisted
                                    // run-outs, to the end of the first line in bold; the second
                                    // line then lists the remaining fielding stats.
                                    details += "<font color='#2A373F'>" + boldIfSelected("St.: " + leaderBoardModel.getStumpings(), true) + "</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("R/O: " + (leaderBoardModel.getRunOuts()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("C&B: " + (leaderBoardModel.getCaughtAndBowled()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("C.B.: " + (leaderBoardModel.getCaughtBehind()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("Asst. R/O: " + (leaderBoardModel.getAssistRunOuts()), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    details += "<font color='#2A373F'>" + boldIfSelected("Asst. R/O: " + (leaderBoardModel.getAssistRunOuts()), true) + "</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("R/O: " + (leaderBoardModel.getRunOuts()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("C&B: " + (leaderBoardModel.getCaughtAndBowled()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("C.B.: " + (leaderBoardModel.getCaughtBehind()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("St.: " + (leaderBoardModel.getStumpings()), false) + "</font>";
                                } else {
                                    moreDetails = "";
                                }
                            }

                            // details holds the first line and moreDetails the second, both as
                            // HTML markup built above.
                            leaderBoardModel.setDetail(details);
                            leaderBoardModel.setMoreDetails(moreDetails);
                            leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));
                            data.add(leaderBoardModel);
                        }

                        // The first success creates the adapter over leaderBoardModels and wires
                        // click and load-more handling once; later successes reuse that adapter.
                        if (adapter == null) {
                            leaderBoardModels.addAll(data);
                            adapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, false);
                            adapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(adapter);
                            // Added only when the adapter is created, so each stat list gets one
                            // touch listener. The handlers read the fragment's adapter field at
                            // tap time, not the adapter argument.
                            recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (view.getId() == R.id.img_player) {
                                        AppUtils.openMiniProfile((AppCompatActivity) getActivity(), ((LeaderBoardModel) LeaderBoardListFragment.this.adapter.getData().get(position)).getPlayerId(), null, null);
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    LeaderBoardAdapter leaderBoardAdapter = LeaderBoardListFragment.this.adapter;
                                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                                        leaderBoardAdapter.setSelection(position);
                                        LeaderBoardModel leaderBoardModel = (LeaderBoardModel) leaderBoardAdapter.getData().get(position);
                                        ((TournamentHeroesSelectionActivity) getActivity()).onModelSelected(leaderBoardModel);
                                    } else {
                                        // Outside the hero-selection host a tap toggles the row's
                                        // layMoreDetail section open or closed.
                                        if (leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail).getVisibility() == View.GONE) {
                                            AppUtils.expand(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                                        } else {
                                            AppUtils.collapse(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                                        }
                                    }
                                }
                            });
                            // Registers this fragment so the adapter calls onLoadMoreRequested at
                            // the end of the list.
                            adapter.setOnLoadMoreListener(LeaderBoardListFragment.this, recyclerBatsmen);
                            // A response without page data means the whole list came at once, so
                            // the footer is ended immediately.
                            if (response != null && !response.hasPage())
                                adapter.loadMoreEnd(true);
                        } else {
                            // A refresh swaps in the new rows, both in leaderBoardModels and
                            // through setNewData, turns loading more back on after any earlier
                            // loadMoreEnd, and scrolls back to the top.
                            if (clearAndRefresh) {
                                adapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(data);
                                adapter.setNewData(data);
                                adapter.setEnableLoadMore(true);
                                recyclerBatsmen.smoothScrollToPosition(0);
                            } else {
                                // A page appends its rows and completes the footer so the next end
                                // of the list can request again.
                                adapter.addData(data);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            }
                            // A next page number of 0 marks the last page: e.g. page data with
                            // next page 0 ends the footer, and no further load is requested.
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Set even when parsing threw, so paging and the progress-bar rule keep
                    // working after a bad response.
                    loadMorePending = true;
                    // With no rows at all, the empty message makes the blank state show its
                    // default text.
                    if (leaderBoardModels.size() == 0)
                        showEmptyState(true, "");

                }
            }
        };
        // Arguments: device id, access token, association, tournament (selectedTournamentId in
        // filter mode, otherwise tournamentId as text, e.g. 42 gives "42"), -1, pageIndex, -1,
        // team id (-1 for position 0 or no selection), the filter code at the spinner position,
        // then the paging values. The tag lets onStop and refreshes cancel it by name.
        ApiClient.makeApiCall("get_field_leader_board", NorviRex.restClient.getFieldingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), associationId, (isFilterMode ? selectedTournamentId : String.valueOf(tournamentId)), -1, pageIndex, -1, (spinnerFilterTeam.getSelectedItemPosition() < 1 ? -1 : Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition())).intValue()), filterCodes.get(spinnerFilter.getSelectedItemPosition()), nextPage, datetime), apiCallback);
    }

    /**
     * Load bowling leaderboard
     */
    public void loadBowlingLeaderboard(final Long nextPage, final Long datetime, final boolean clearAndRefresh) {

        // Same single-request guard and tag-based cancel as the fielding loader, using this
        // loader's own tag.
        if (requestInFlight && !clearAndRefresh)
            return;
        if (requestInFlight)
            ApiClient.cancelCall("get_bowl_leader_board");
        requestInFlight = true;
        if (!loadMorePending)
            progressBar.setVisibility(View.VISIBLE);

        loadMorePending = false;
        showEmptyState(false, "");
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                requestInFlight = false;
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    loadMorePending = true;
                    Logger.d("getBowlingLeaderboard err " + errorResponse);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (nextPage != null && datetime != null && leaderBoardModels.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerBatsmen.setVisibility(View.GONE);

                } else {
                    response = baseResponse;
                    ArrayList<LeaderBoardModel> data = new ArrayList<>();
                    JsonArray responseArray = (JsonArray) baseResponse.getData();
                    if (clearAndRefresh) {
                        leaderBoardModels.clear();
                    }
                    try {
                        JSONArray dataArray = new JSONArray(responseArray.toString());
                        Logger.d("getBowlingLeaderboard " + clearAndRefresh + " " + responseArray);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject = dataArray.getJSONObject(i);

                            LeaderBoardModel leaderBoardModel = new LeaderBoardModel();

                            leaderBoardModel.setPlayerId(jsonObject.optInt("player_id"));
                            leaderBoardModel.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                            leaderBoardModel.setName(jsonObject.optString("name"));
                            leaderBoardModel.setProfilePhoto(jsonObject.optString("profile_photo"));
                            leaderBoardModel.setTotalMatch(jsonObject.optString("total_match"));
                            leaderBoardModel.setTotalInnings(jsonObject.optString("innings"));
                            leaderBoardModel.setAverage(jsonObject.optString("avg"));
                            leaderBoardModel.setMaiden(jsonObject.optString("maidens"));
                            leaderBoardModel.setTotalWickets(jsonObject.optString("total_wickets"));
                            leaderBoardModel.setBalls(jsonObject.optString("balls"));
                            leaderBoardModel.setHighestWicket(jsonObject.optString("highest_wicket"));
                            leaderBoardModel.setEconomy(jsonObject.optString("economy"));
                            leaderBoardModel.setStrikeRate(jsonObject.optString("SR"));
                            leaderBoardModel.setTeamName(jsonObject.optString("team_name"));
                            leaderBoardModel.setAssociationTag(jsonObject.optString("association_tag"));
                            String details = "";
                            String moreDetails = "";

                            // Positions above 2 append the chosen stat in bold to a fixed Inn, W,
                            // Eco first line; positions 0 to 2 use a first line with W bold at 0,
                            // Avg at 1 and Eco at 2.
                            if (spinnerFilter.getSelectedItemPosition() > 2) {
                                // Line 1
                                details += "<font color='#14212A'> Inn: " + (String.valueOf(leaderBoardModel.getTotalInnings().length() < 2 ? "0" + leaderBoardModel.getTotalInnings() : leaderBoardModel.getTotalInnings())) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='#14212A'>" + boldIfSelected("W: " + leaderBoardModel.getTotalWickets(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='#14212A'>" + boldIfSelected("Eco: " + leaderBoardModel.getEconomy(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                                // Line 2
                                if (spinnerFilter.getSelectedItemPosition() == 3) {
                                    // Position 3 highlights strike rate, 4 highest wickets and 5
                                    // maidens; the second line then lists Avg plus the other two
                                    // of those three.
                                    details += "<font color='#2A373F'>" + boldIfSelected("SR: " + leaderBoardModel.getStrikeRate(), true) + "</font>";
                                    moreDetails = "<font color='#14212A'>" + boldIfSelected("Avg: " + leaderBoardModel.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("M: " + (leaderBoardModel.getMaiden()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("HW: " + (leaderBoardModel.getHighestWicket()), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    details += "<font color='#2A373F'>" + boldIfSelected("HW: " + leaderBoardModel.getHighestWicket(), true) + "</font>";
                                    moreDetails = "<font color='#14212A'>" + boldIfSelected("Avg: " + leaderBoardModel.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("M: " + (leaderBoardModel.getMaiden()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("SR: " + leaderBoardModel.getStrikeRate(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                    details += "<font color='#2A373F'>" + boldIfSelected("M: " + leaderBoardModel.getMaiden(), true) + "</font>";
                                    moreDetails = "<font color='#14212A'>" + boldIfSelected("Avg: " + leaderBoardModel.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("HW: " + (leaderBoardModel.getHighestWicket()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("SR: " + leaderBoardModel.getStrikeRate(), false) + "</font>";
                                } else {
                                    moreDetails = "";
                                }
                            } else {
                                // Progress bars appear only at position 0, rated by total wickets;
                                // other positions store 0.
                                leaderBoardModel.setProgressRate(spinnerFilter.getSelectedItemPosition() == 0 ? computeProgressRate(i, leaderBoardModel.getTotalWickets()) : 0);

                                // Line 1
                                details += "<font color='#14212A'> Inn: " + (String.valueOf(leaderBoardModel.getTotalInnings().length() < 2 ? "0" + leaderBoardModel.getTotalInnings() : leaderBoardModel.getTotalInnings())) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + boldIfSelected("W: " + leaderBoardModel.getTotalWickets(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#2A373F" : "#14212A") + "'>" + boldIfSelected("Eco: " + leaderBoardModel.getEconomy(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + boldIfSelected("Avg: " + leaderBoardModel.getAverage(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>";

                                // Line 2
                                moreDetails = "<font color='#14212A'>" + boldIfSelected("M: " + (leaderBoardModel.getMaiden()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("HW: " + (leaderBoardModel.getHighestWicket()), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("SR: " + leaderBoardModel.getStrikeRate(), false) + "</font>";
                            }

                            leaderBoardModel.setDetail(details);
                            leaderBoardModel.setMoreDetails(moreDetails);
                            leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));
                            data.add(leaderBoardModel);
                        }

                        if (adapter == null) {
                            // Drops any rows left in the list before the first adapter is built
                            // over it.
                            leaderBoardModels.clear();
                            leaderBoardModels.addAll(data);
                            adapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, false);
                            adapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(adapter);
                            recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (view.getId() == R.id.img_player) {
                                        AppUtils.openMiniProfile((AppCompatActivity) getActivity(), ((LeaderBoardModel) LeaderBoardListFragment.this.adapter.getData().get(position)).getPlayerId(), null, null);
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    LeaderBoardAdapter leaderBoardAdapter = LeaderBoardListFragment.this.adapter;
                                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                                        leaderBoardAdapter.setSelection(position);
                                        LeaderBoardModel leaderBoardModel = (LeaderBoardModel) leaderBoardAdapter.getData().get(position);
                                        ((TournamentHeroesSelectionActivity) getActivity()).onModelSelected(leaderBoardModel);
                                    } else {
                                        if (leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail).getVisibility() == View.GONE) {
                                            AppUtils.expand(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                                        } else {
                                            AppUtils.collapse(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                                        }

                                    }
                                }
                            });

                            adapter.setOnLoadMoreListener(LeaderBoardListFragment.this, recyclerBatsmen);
                            if (response != null && !response.hasPage())
                                adapter.loadMoreEnd(true);
                        } else {
                            // Refresh and paging follow the same steps as in the fielding loader.
                            if (clearAndRefresh) {
                                adapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(data);
                                adapter.setNewData(data);
                                adapter.setEnableLoadMore(true);
                                recyclerBatsmen.smoothScrollToPosition(0);
                            } else {
                                adapter.addData(data);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            }
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loadMorePending = true;
                    if (leaderBoardModels.size() == 0)
                        showEmptyState(true, "");
                }
            }
        };
        // Same argument order as the fielding request, with this loader's tag and endpoint.
        ApiClient.makeApiCall("get_bowl_leader_board", NorviRex.restClient.getBowlingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), associationId, (isFilterMode ? selectedTournamentId : String.valueOf(tournamentId)), -1, pageIndex, -1, (spinnerFilterTeam.getSelectedItemPosition() < 1 ? -1 : Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition())).intValue()), filterCodes.get(spinnerFilter.getSelectedItemPosition()), nextPage, datetime), apiCallback);

    }

    /**
     * Load mvp player
     */
    public final void loadMvpPlayers() {
        // Filter mode uses the chosen tournament and falls back to "0" when none was given;
        // otherwise tournamentId is sent as text.
        String tournament;
        if (isFilterMode) {
            tournament = selectedTournamentId;
            if (tournament == null) {
                tournament = "0";
            }
        } else {
            tournament = String.valueOf(tournamentId);
        }
        // This call is neither guarded by requestInFlight nor cancelled in onStop, so overlapping
        // MVP requests each rebuild the list when they return.
        ApiClient.makeApiCall("get_mvp_player_data", NorviRex.restClient.getTournamentPlayerMVP(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournament, associationId, (spinnerFilterTeam.getSelectedItemPosition() < 1 ? -1 : Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition())).intValue())), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                // Hides the bar shown by setFilterData or applyTournamentFilters.
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    Logger.d("get_mvp_player_data err " + error);
                    Logger.d("Link " + error.getHelpLink());
                    recyclerBatsmen.setVisibility(View.GONE);
                    tvMvpCalculation.setVisibility(View.GONE);

                    // Show empty state when no stats are available
                    errorMessage = error.getMessage();
                    // Stored before showEmptyState, whose MVP branch reads errorMessage and
                    // helpLink rather than its own arguments.
                    helpLink = error.getHelpLink();
                    showEmptyState(true, error.getMessage());

                } else {
                    try {

                        showEmptyState(false, "");

                        JSONArray jsonArray = baseResponse.getJsonArray();
                        // Cleared before parsing so the list holds only this response's rows.
                        mvpPlayers.clear();
                        Logger.d("get_mvp_player_data " + jsonArray);
                        Logger.d("Link " + baseResponse.getHelpLink());
                        Gson gson = new Gson();
                        helpLink = baseResponse.getHelpLink();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each object is turned back into text and mapped by Gson onto
                            // MVPPLayerModel fields.
                            MVPPLayerModel mvpLayerModel = gson.fromJson(jsonArray.getJSONObject(i).toString(), MVPPLayerModel.class);
                            mvpPlayers.add(mvpLayerModel);
                        }
                        recyclerBatsmen.setVisibility(View.VISIBLE);
                        tvMvpCalculation.setVisibility(View.VISIBLE);
                        // A new adapter is built every time and replaces whatever adapter the list
                        // had, a stat adapter included; the last argument is true only for the MVP
                        // type.
                        mvpAdapter = new MatchMVPPlayerAdapter(com.norvirex.norvirex.R.layout.raw_mvp_player, mvpPlayers, getActivity(), leaderBoardType.equals(LeaderBoardType.MVP));
                        recyclerBatsmen.setAdapter(mvpAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Load batsmen leaderboard
     *
     * @param nextPage next page to load, null for the first page
     * @param datetime date time of the paging
     */
    public void loadBattingLeaderboard(final Long nextPage, final Long datetime, final boolean clearAndRefresh) {
        if (requestInFlight && !clearAndRefresh)
            return;
        if (requestInFlight)
            ApiClient.cancelCall("get_bat_leader_board");
        // Set before the request, like the other stat loaders, and cleared first thing in the
        // callback.
        requestInFlight = true;
        if (!loadMorePending)
            progressBar.setVisibility(View.VISIBLE);
        loadMorePending = false;
        showEmptyState(false, "");

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                requestInFlight = false;
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {

                    loadMorePending = true;
                    Logger.d("getBattingLeaderboard err " + errorResponse);

                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    // As in the other stat loaders, a failed page keeps the rows already shown.
                    if (nextPage != null && datetime != null && leaderBoardModels.size() > 0)
                        return;

                    // With no team chosen (position 0 or none), the parent LeaderBoardFragment
                    // shows its own blank state and this list stays visible; with a team chosen,
                    // the local blank state shows the server message and the list is hidden.
                    if (spinnerFilterTeam.getSelectedItemPosition() < 1) {
                        if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment)
                            ((LeaderBoardFragment) getParentFragment()).showEmptyState(true, "");

                    } else {
                        showEmptyState(true, errorResponse.getMessage());
                        recyclerBatsmen.setVisibility(View.GONE);
                    }
                } else {
                    // A callback arriving after the fragment has detached returns before storing
                    // the response or building rows.
                    if (getActivity() == null)
                        return;
                    response = baseResponse;
                    ArrayList<LeaderBoardModel> data = new ArrayList<>();
                    JsonArray responseArray = (JsonArray) baseResponse.getData();
                    baseResponse.getFilter();

                    try {
                        JSONArray dataArray = new JSONArray(responseArray.toString());
                        Logger.d("getBattingLeaderboard " + responseArray);
                        // The refresh clear happens inside the try, after the array has parsed.
                        if (clearAndRefresh) {
                            leaderBoardModels.clear();
                        }

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject = dataArray.getJSONObject(i);

                            LeaderBoardModel leaderBoardModel = new LeaderBoardModel();

                            leaderBoardModel.setPlayerId(jsonObject.optInt("player_id"));
                            leaderBoardModel.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                            leaderBoardModel.setName(jsonObject.optString("name"));
                            leaderBoardModel.setProfilePhoto(jsonObject.optString("profile_photo"));
                            leaderBoardModel.setTotalMatch(jsonObject.optString("total_match"));
                            leaderBoardModel.setTotalInnings(jsonObject.optString("innings"));
                            leaderBoardModel.setTotalRuns(jsonObject.optString("total_runs"));
                            leaderBoardModel.setHighestRun(jsonObject.optString("highest_run"));
                            leaderBoardModel.setAverage(jsonObject.optString("average"));
                            leaderBoardModel.setStrikeRate(jsonObject.optString("strike_rate"));
                            leaderBoardModel.setNotOut(jsonObject.optString("not_out"));
                            leaderBoardModel.setSixes(jsonObject.optString("6s"));
                            leaderBoardModel.setFours(jsonObject.optString("4s"));
                            leaderBoardModel.setFifties(jsonObject.optString("50s"));
                            leaderBoardModel.setCenturies(jsonObject.optString("100s"));
                            leaderBoardModel.setTeamName(jsonObject.optString("team_name"));
                            leaderBoardModel.setAssociationTag(jsonObject.optString("association_tag"));
                            leaderBoardModel.setHighestRunNotOut(jsonObject.optString("highest_run_with_not_out"));

                            String details = "";
                            String moreDetails = "";
                            // Positions 1, 4, 5, 6 and 7 append one stat in bold after Inn, Runs
                            // and Avg on the first line; positions 0, 2 and 3 use Inn, Runs, Avg,
                            // SR with Runs bold at 0, SR at 2 and Avg at 3.
                            if (spinnerFilter.getSelectedItemPosition() == 1 || spinnerFilter.getSelectedItemPosition() == 4 || spinnerFilter.getSelectedItemPosition() == 5 || spinnerFilter.getSelectedItemPosition() == 6 || spinnerFilter.getSelectedItemPosition() == 7) {
                                // Line 1
                                details += "<font color='#14212A'> Inn: " + (String.valueOf(leaderBoardModel.getTotalInnings().length() < 2 ? "0" + leaderBoardModel.getTotalInnings() : leaderBoardModel.getTotalInnings())) + "</font>";
                                details += "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='#14212A'>" + boldIfSelected("Runs: " + leaderBoardModel.getTotalRuns(), false) + "</font>";
                                details += "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='#14212A'>" + boldIfSelected("Avg: " + leaderBoardModel.getAverage(), false) + "</font>";
                                details += "<font color='#cccccc'>&#160|&#160</font>";

                                // Line 2
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("SR: " + leaderBoardModel.getStrikeRate(), false) + "</font>";
                                moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'> N/O: " + leaderBoardModel.getNotOut() + "</font>";
                                moreDetails += "<font color='#cccccc'>&#160|&#160</font>";

                                // Position 1 highlights HS, 4 sixes, 5 fours, 6 fifties and 7
                                // hundreds; the second line lists SR and N/O, then the rest of HS,
                                // 6s, 4s, 50s and 100s.
                                if (spinnerFilter.getSelectedItemPosition() == 1) {
                                    // HS is the highest_run text followed directly by the
                                    // highest_run_with_not_out text, with no separator between
                                    // them.
                                    details += "<font color='#000000'>" + boldIfSelected("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), true) + "</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("6s: " + leaderBoardModel.getSixes(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("4s: " + leaderBoardModel.getFours(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("50s: " + leaderBoardModel.getFifties(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    details += "<font color='#14212A'>" + boldIfSelected("6s: " + leaderBoardModel.getSixes(), true) + "</font>";
                                    moreDetails += "<font color='#000000'>" + boldIfSelected("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("4s: " + leaderBoardModel.getFours(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("50s: " + leaderBoardModel.getFifties(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                    details += "<font color='#14212A'>" + boldIfSelected("4s: " + leaderBoardModel.getFours(), true) + "</font>";
                                    moreDetails += "<font color='#000000'>" + boldIfSelected("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("6s: " + leaderBoardModel.getSixes(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("50s: " + leaderBoardModel.getFifties(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 6) {
                                    details += "<font color='#14212A'>" + boldIfSelected("50s: " + leaderBoardModel.getFifties(), true) + "</font>";
                                    moreDetails += "<font color='#000000'>" + boldIfSelected("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("6s: " + leaderBoardModel.getSixes(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("4s: " + leaderBoardModel.getFours(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 7) {
                                    details += "<font color='#14212A'>" + boldIfSelected("100s: " + leaderBoardModel.getCenturies(), true) + "</font>";
                                    moreDetails += "<font color='#000000'>" + boldIfSelected("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("6s: " + leaderBoardModel.getSixes(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("4s: " + leaderBoardModel.getFours(), false) + "</font>";
                                    moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + boldIfSelected("50s: " + leaderBoardModel.getFifties(), false) + "</font>";
                                }
                            } else {
                                // Progress bars appear only at position 0, rated by total runs;
                                // other positions store 0.
                                leaderBoardModel.setProgressRate(spinnerFilter.getSelectedItemPosition() == 0 ? computeProgressRate(i, leaderBoardModel.getTotalRuns()) : 0);

                                // Line 1
                                details += "<font color='#14212A'> Inn: " + (String.valueOf(leaderBoardModel.getTotalInnings().length() < 2 ? "0" + leaderBoardModel.getTotalInnings() : leaderBoardModel.getTotalInnings())) + "</font>";
                                details += "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#000000" : "#14212A") + "'>" + boldIfSelected("Runs: " + leaderBoardModel.getTotalRuns(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>";
                                details += "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#000000" : "#14212A") + "'>" + boldIfSelected("Avg: " + leaderBoardModel.getAverage(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>";
                                details += "<font color='#cccccc'>&#160|&#160</font>";
                                details += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#000000" : "#14212A") + "'>" + boldIfSelected("SR: " + leaderBoardModel.getStrikeRate(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>";

                                // Line 2
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>";
                                moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'> N/O: " + leaderBoardModel.getNotOut() + "</font>";
                                moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("6s: " + leaderBoardModel.getSixes(), false) + "</font>";
                                moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("4s: " + leaderBoardModel.getFours(), false) + "</font>";
                                moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("50s: " + leaderBoardModel.getFifties(), false) + "</font>";
                                moreDetails += "<font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + boldIfSelected("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                            }

                            leaderBoardModel.setDetail(details);
                            leaderBoardModel.setMoreDetails(moreDetails);
                            leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));
                            data.add(leaderBoardModel);
                        }

                        if (adapter == null) {
                            leaderBoardModels.clear();
                            leaderBoardModels.addAll(data);
                            adapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, false);
                            adapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(adapter);
                            recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (view.getId() == R.id.img_player) {
                                        AppUtils.openMiniProfile((AppCompatActivity) getActivity(), ((LeaderBoardModel) LeaderBoardListFragment.this.adapter.getData().get(position)).getPlayerId(), null, null);
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    LeaderBoardAdapter leaderBoardAdapter = LeaderBoardListFragment.this.adapter;
                                    // Select the player when picking tournament heroes
                                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                                        leaderBoardAdapter.setSelection(position);
                                        LeaderBoardModel leaderBoardModel = (LeaderBoardModel) leaderBoardAdapter.getData().get(position);
                                        ((TournamentHeroesSelectionActivity) getActivity()).onModelSelected(leaderBoardModel);
                                    } else {
                                        if (leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail).getVisibility() == View.GONE) {
                                            AppUtils.expand(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                                        } else {
                                            AppUtils.collapse(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                                        }
                                    }
                                }
                            });

                            adapter.setOnLoadMoreListener(LeaderBoardListFragment.this, recyclerBatsmen);
                            if (response != null && !response.hasPage())
                                adapter.loadMoreEnd(true);
                        } else {

                            // Refresh and paging work as in the other stat loaders.
                            if (clearAndRefresh) {
                                adapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(data);
                                adapter.setNewData(data);
                                adapter.setEnableLoadMore(true);
                                recyclerBatsmen.smoothScrollToPosition(0);
                            } else {
                                adapter.addData(data);
                                adapter.loadMoreComplete();
                            }
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loadMorePending = true;

                    // An empty list uses the same parent-versus-local blank-state rule as the
                    // error branch, except that here only position 0 counts as no team.
                    if (leaderBoardModels.size() == 0) {
                        if (spinnerFilterTeam.getSelectedItemPosition() == 0) {
                            if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment)
                                ((LeaderBoardFragment) getParentFragment()).showEmptyState(true, "");
                        } else {
                            showEmptyState(true, "");
                            recyclerBatsmen.setVisibility(View.GONE);
                        }
                    } else {
                        // With rows present, the help sequence is considered after one second, and
                        // only when the host is a TournamentMatchesActivity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                                    showCardHelpIfNeeded();
                                }
                            }
                        }, 1000);
                    }
                }
            }
        };
        // An unselected filter spinner (position -1) falls back to filter code index 0.
        ApiClient.makeApiCall("get_bat_leader_board", NorviRex.restClient.getBattingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), associationId, (isFilterMode ? selectedTournamentId : String.valueOf(tournamentId)), -1, pageIndex, -1, (spinnerFilterTeam.getSelectedItemPosition() < 1 ? -1 : Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition())).intValue()), filterCodes.get(spinnerFilter.getSelectedItemPosition() >= 0 ? spinnerFilter.getSelectedItemPosition() : 0), nextPage, datetime), apiCallback);

    }

    /**
     * The first row of a fresh list becomes the reference value (100%),
     * later rows are rated against it.
     */
    public final int computeProgressRate(int index, String totalRun) {
        // A fresh list means row 0 of a response while leaderBoardModels is empty: e.g. a first
        // row of "450" stores "450" and returns 100. Every other row, row 0 of a page appended to
        // listed rows included, is rated by AppUtils.getProgressRate against the stored value.
        if (index == 0 && leaderBoardModels.size() == 0) {
            message = totalRun;
            return 100;
        }
        return AppUtils.getProgressRate(message, totalRun);
    }

    /**
     * Wraps the text in bold tags for the stat matching the selected filter: ("W: 12", true) gives
     * "<b>W: 12</b>", and false returns the text unchanged.
     */
    public final String boldIfSelected(String text, boolean itemSelected) {
        if (itemSelected) {
            return "<b>" + text + "</b>";
        }
        return text;
    }

    /**
     * Show blank state on no stats available
     *
     * @param isEmpty whether to show the blank state
     * @param message message to show
     */
    public final void showEmptyState(boolean isEmpty, String message) {

        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            // For MVP the image is hidden, the title shows errorMessage parsed as HTML, and
            // tapping the title opens helpLink; the message argument is not used in that branch.
            if (leaderBoardType.equals(LeaderBoardType.MVP)) {
                ivImage.setVisibility(View.GONE);
                tvTitle.setText(Html.fromHtml(errorMessage));
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.showHelpLink(getActivity(), helpLink);
                    }
                });
            } else {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.leaderboard_blankstate);
                // An empty message falls back to the default blank-state string, as when a load
                // returns no rows.
                if (AppUtils.isEmptyString(message)) {
                    tvTitle.setText(com.norvirex.norvirex.R.string.leaderbord_blank_stat);
                } else {
                    tvTitle.setText(message);
                }
            }

            // The detail line is hidden in every blank state.
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Dismiss help
     */
    public void dismissHelp() {
        if (helpOverlay != null) {
            helpOverlay.dismiss();
        }
    }

    /**
     * Show help of details
     */
    public final void showCardHelp(View view) {
        // The shown flag is written first, before the null-view and detached checks, so the card
        // help counts as shown even when the method returns early.
        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_leaderboad_card_help", true);

        if (view == null) {
            return;
        }

        final View finalView = view;
        ShowcaseListener showCaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int buttonPressed, View view) {
                // The language button switches the guide language and rebuilds this same overlay
                // so its text reloads. A tap on the highlighted card moves on to the mini-profile
                // step; Next and Skip only close the overlay.
                if (buttonPressed == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(getActivity());
                    helpOverlay.dismiss();
                    showCardHelp(finalView);
                } else if (buttonPressed == finalView.getId()) {
                    dismissHelp();
                    showMiniProfileHelpIfNeeded();
                } else if (buttonPressed == R.id.btnNext) {
                    dismissHelp();
                } else if (buttonPressed == R.id.btnSkip) {
                    dismissHelp();
                }
            }
        };

        // Only one overlay is kept: the old one is closed before helpOverlay is replaced.
        if (helpOverlay != null) {
            helpOverlay.dismiss();
        }

        if (this.getActivity() == null) {
            return;
        }
        helpOverlay = new ShowcaseView(this.getActivity(), view);
        // Cancelable and animated, with a 4 dp highlight padding converted to pixels for this
        // device.
        helpOverlay.setType(1)
                .setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title, new Object[0]))
                .setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.more_stat_help, new Object[0]))
                .setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language, new Object[0]))
                .addActionListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showCaseListener)
                .setTargetListener(view.getId(), showCaseListener)
                .setCancelable(true)
                .setAnimated(true)
                .setHighlightPadding((float) AppUtils.convertDpToPixel(getActivity(), 4));

        helpOverlay.show();
    }

    public final void showMiniProfileHelp(View finalView) {
        // As with the card help, the flag is written before the null-view check.
        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_leaderboard_mini_profile_help", true);
        if (finalView == null) {
            return;
        }

        final View finalView2 = finalView;
        ShowcaseListener showCaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int buttonPressed, View view) {
                // The language button rebuilds this overlay; every other handled button just
                // closes it, since this is the last step of the sequence.
                if (buttonPressed == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(getActivity());
                    dismissHelp();
                    showMiniProfileHelp(finalView2);
                } else if (buttonPressed == finalView2.getId()) {
                    dismissHelp();
                } else if (buttonPressed == R.id.btnNext) {
                    dismissHelp();
                } else if (buttonPressed == R.id.btnSkip) {
                    dismissHelp();
                }
            }
        };
        if (helpOverlay != null) {
            helpOverlay.dismiss();
        }
        if (this.getActivity() == null) {
            return;
        }
        helpOverlay = new ShowcaseView(this.getActivity(), finalView);
        helpOverlay.setType(0)
                .setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title, new Object[0]))
                .setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.mini_profile_help, new Object[0]))
                .setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language, new Object[0]))
                .addActionListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showCaseListener)
                .setTargetListener(finalView.getId(), showCaseListener)
                .setHighlightPadding((float) AppUtils.convertDpToPixel(getActivity(), 0));

        helpOverlay.show();
    }

    /**
     * First step of the help sequence: if the card help was already shown, go straight to the
     * mini-profile step; otherwise, after 100 ms, target the card_view of row 0.
     */
    public final void showCardHelpIfNeeded() {
        if (PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_leaderboad_card_help", false)) {
            showMiniProfileHelpIfNeeded();
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Row 0 may not be laid out; then nothing is shown and the flag stays
                        // unset, so a later batting load tries again.
                        if (recyclerBatsmen.getLayoutManager() != null && recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null)
                            showCardHelp(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.norvirex.R.id.card_view));

                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns once the mini-profile help has been shown; otherwise it targets row 0's player image
     * after 100 ms, if that row is laid out.
     */
    public final void showMiniProfileHelpIfNeeded() {
        if (PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_leaderboard_mini_profile_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerBatsmen.getLayoutManager() != null && recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null)
                        showMiniProfileHelp(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_player));
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stat load cancelled by onStop is started again, so requestInFlight is cleared by its
     * callback and later stat loads are not stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (requestInFlight) {
            // clearAndRefresh is true so the guard lets the call through even though
            // requestInFlight is still set.
            if (leaderBoardType.equals(LeaderBoardType.BATTING)) {
                loadBattingLeaderboard(null, null, true);
            } else if (leaderBoardType.equals(LeaderBoardType.FIELDING)) {
                loadFieldingLeaderboard(null, null, true);
            } else {
                loadBowlingLeaderboard(null, null, true);
            }
        }
    }

    /**
     * Cancels pending stat requests by tag so their callbacks do not touch views after stop.
     * onStart starts a cancelled load again.
     */
    @Override
    public void onStop() {
        // All three tags are cancelled whatever the type; the MVP request is not among them.
        ApiClient.cancelCall("get_bat_leader_board");
        ApiClient.cancelCall("get_bowl_leader_board");
        ApiClient.cancelCall("get_field_leader_board");
        super.onStop();
    }

    /**
     * Tournament chosen through applyTournamentFilters; may be null, which the MVP loader turns
     * into "0".
     */
    public String selectedTournamentId = null;
    /**
     * Once true, every loader sends selectedTournamentId instead of tournamentId; this class never
     * sets it back to false.
     */
    public boolean isFilterMode = false;

    /**
     * Switches to filter mode for the given tournament. Stat types replace their filter options
     * from the server JSON key "batting_filter", "fielding_filter" or "bowling_filter" and then
     * refresh, cancelling a running request of that loader. MVP reinstalls its listener and
     * reloads.
     */
    public void applyTournamentFilters(JSONObject filter, String tournamentId) {
        selectedTournamentId = tournamentId;
        progressBar.setVisibility(View.VISIBLE);
        spinnerFilter.setVisibility(View.VISIBLE);
        spinnerFilter.setOnItemSelectedListener(this);
        // The tournament spinner is hidden because the tournament is now fixed by
        // selectedTournamentId.
        spinnerFilterTournament.setVisibility(View.GONE);
        isFilterMode = true;
        if (leaderBoardType.equals(LeaderBoardType.BATTING)) {
            // Batting and fielding keep the lists set by setFilterData when the server array is
            // missing or empty.
            loadFilterOptions(filter.optJSONArray("batting_filter"));
            loadBattingLeaderboard(null, null, true);
        } else if (leaderBoardType.equals(LeaderBoardType.FIELDING)) {
            loadFilterOptions(filter.optJSONArray("fielding_filter"));
            loadFieldingLeaderboard(null, null, true);

        } else if (leaderBoardType.equals(LeaderBoardType.MVP)) {
            spinnerFilter.setVisibility(View.GONE);
            tvMvpCalculation.setVisibility(View.VISIBLE);
            if (mvpItemListener != null)
                recyclerBatsmen.removeOnItemTouchListener(mvpItemListener);
            recyclerBatsmen.addOnItemTouchListener(mvpItemListener = new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.img_player) {
                        // Unlike the listener in setFilterData, this one reads the tapped model
                        // through the adapter argument.
                        AppUtils.openMiniProfile((AppCompatActivity) getActivity(), ((MVPPLayerModel) adapter.getData().get(position)).getPlayerId().intValue(), null, null);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                        mvpAdapter.setSelection(position);
                        MVPPLayerModel leaderBoardModel = (MVPPLayerModel) mvpAdapter.getData().get(position);

                        LeaderBoardModel model = new LeaderBoardModel();
                        model.setTeamName(leaderBoardModel.getTeamName());
                        model.setPlayerId(leaderBoardModel.getPlayerId());
                        model.setName(leaderBoardModel.getName());
                        model.setProfilePhoto(leaderBoardModel.getProfilePhoto());
                        ((TournamentHeroesSelectionActivity) getActivity()).onModelSelected(model);
                    } else {

                        LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                        if (adapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail) == null)
                            return;
                        if (adapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail).getVisibility() == View.GONE) {
                            AppUtils.expand(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                        } else {
                            AppUtils.collapse(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                        }
                    }
                }
            });
            loadMvpPlayers();
        } else {
            // The bowling arrays are replaced when loadFilterOptions finds options; otherwise the
            // values set here are used.
            filterTitles = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilterCode));
            loadFilterOptions(filter.optJSONArray("bowling_filter"));
            loadBowlingLeaderboard(null, null, true);
        }
    }

    /**
     * Replaces the filter titles and codes with the server's options, keeping them index-aligned.
     * When the array is null or empty, the current lists and the spinner's old adapter are kept.
     */
    public final void loadFilterOptions(JSONArray filterOptions) {
        if (filterOptions != null && filterOptions.length() > 0) {
            filterTitles = new ArrayList<>();
            filterCodes = new ArrayList<>();
            // A row that cannot be read as an object is skipped in both lists, so titles and codes
            // stay aligned: 3 options with the second unreadable give 2 titles and 2 codes.
            for (int i = 0; i < filterOptions.length(); i++) {
                try {
                    JSONObject jsonObject = filterOptions.getJSONObject(i);
                    filterTitles.add(jsonObject.optString("title"));
                    filterCodes.add(jsonObject.optString("value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Setting a new adapter refreshes the spinner; ignoreFirstSelection is not reset here,
            // so a selection callback that follows is not skipped.
            setupSpinner(spinnerFilter, filterTitles);
        }
    }
}
