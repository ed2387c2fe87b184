/*
 * Shows a paged team leaderboard in one of three modes: batting, fielding or bowling, chosen by
 * the fragment arguments. A spinner picks which stat the server ranks by. setData chooses the
 * filter arrays for the mode and starts the first load. Each load method calls the REST client,
 * turns the returned JSON rows into LeaderBoardModel objects with HTML-formatted summary and
 * more-details text, and then creates, replaces or extends the list adapter. Paging goes through
 * onLoadMoreRequested, which reuses the next page number and timestamp from the last stored
 * response. The initialLoadDone and loadPending flags keep requests from overlapping and restart a
 * load cancelled by onStop.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.base.BaseActivity2;

import app.network.ApiCallback;
import app.network.ApiClient;

import com.norvirex.android.observablescrollview.ScrollCallbacks;
import com.norvirex.android.observablescrollview.ScrollDirection;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;

import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.tournament.LeaderBoardAdapter;
import com.norvirex.norvirex.tournament.TournamentHeroesSelectionActivity;
import com.norvirex.merhi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener, which is registered on each newly created adapter, and as
 * the filter spinner's item-selected listener, which is registered in setData. All three modes
 * share the same views, row list, adapter and paging state, so only one mode's data is held at a
 * time.
 */
public class TeamLeaderBoardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, AdapterView.OnItemSelectedListener {

    /**
     * Holds the rows in every mode. ButterKnife fills this field and the other bound views in
     * onCreateView, so they are null before that call.
     */
    @BindView(com.norvirex.norvirex.R.id.rvLeaderBoard)
    public ObservableRecyclerView recyclerBatsmen;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Rows already accepted into the list. The list is handed to the adapter when the adapter is
     * built. computeProgressRate reads its size to tell the first row of a fresh list from later
     * rows, so clearing it before a reload changes which row becomes the progress reference.
     */
    public ArrayList<LeaderBoardModel> leaderBoardModels = new ArrayList<LeaderBoardModel>();
    /**
     * False while a request is in flight and true once its callback has run, whether the call
     * failed or not. onLoadMoreRequested refuses to page while it is false. The load methods show
     * the progress bar only when it is false on entry, which covers the first load but not
     * refreshes or later pages.
     */
    public boolean initialLoadDone;
    /**
     * Raised just before a request is queued and cleared when its callback runs. If onStop cancels
     * the call before that, the flag stays raised and onStart starts the load again.
     */
    private boolean loadPending;
    /**
     * leagueId and seasonId are stored by setData and sent as query values with every request.
     */
    public String leagueId, seasonId, extraId;
    /**
     * Last successful response. Its page block supplies the next page number and timestamp for
     * paging, and it decides when loadMoreEnd is called.
     */
    public BaseResponse response;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    /**
     * Built by the first successful load after setData, which resets it to null, and reused
     * afterwards for refreshes and appended pages.
     */
    public LeaderBoardAdapter adapter;
    @BindView(com.norvirex.norvirex.R.id.lnrFilter)
    public LinearLayout lnrFilter;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilter)
    public Spinner spinnerFilter;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilterTeam)
    public Spinner spinnerFilterTeam;

    /**
     * Read from the fragment arguments in onCreateView. batsmanMode is tested first in every
     * dispatch, so when both flags are set batting wins. When neither is set the fragment runs in
     * bowling mode.
     */
    public boolean batsmanMode;
    public boolean fielderMode;
    /**
     * Parsed from the host activity's intent extra, which is read as a string, so a non-numeric
     * value makes Integer.valueOf throw NumberFormatException. It stays 0 when the extra is
     * absent.
     */
    public int teamId;
    public ArrayList<String> tempList;
    /**
     * Parallel lists loaded from resource arrays in setData. filterLabels feeds the spinner, and
     * filterCodes is indexed by the spinner's selected position when a request is built, so both
     * arrays must share order and length.
     */
    public List<String> filterLabels;
    public List<String> filterCodes;
    /**
     * Stat value of the first row of the current list. It is kept across pages so that later rows
     * are scaled against the same top value.
     */
    public String topValue;
    /**
     * Help overlay currently on screen, if any. Each showcase method dismisses the previous
     * overlay before replacing this field.
     */
    public ShowcaseView showcaseView;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; all real
     * setup happens in the lifecycle methods and setData.
     */
    public TeamLeaderBoardListFragment() {
        new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Swaps in a fresh empty list, so an adapter built later receives this list and rows from
        // an earlier view are not carried over.
        leaderBoardModels = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_leaderboard, container, false);
        // Binding must happen before any bound view is touched below, because the listeners and
        // layout manager are attached to those fields.
        ButterKnife.bind(this, view);

        // teamId comes from the host activity's intent rather than the fragment arguments, so
        // every list fragment in the same activity reads the same team.
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra("teamId")) {
                teamId = Integer.valueOf(getActivity().getIntent().getStringExtra("teamId"));
            }
        }

        // getArguments() must be non-null, so the fragment has to be created with a bundle;
        // otherwise this line throws NullPointerException. Missing keys fall back to false, which
        // selects bowling mode.
        batsmanMode = getArguments().getBoolean("batsman", false);
        fielderMode = getArguments().getBoolean("fielder", false);
        // A vertical LinearLayoutManager. showCardHelpIfNeeded and showMiniProfileHelpIfNeeded
        // later ask it for the view at position 0 to find their help targets.
        recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity()));

        // One touch listener handles both taps on a child view and taps on a whole row. The tapped
        // row is read back through the fragment's own adapter field, not the adapter argument
        // passed in.
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // A tap on the player photo opens that player's mini profile through the host
                    // activity. The activity is cast to BaseActivity2, so the fragment must be
                    // hosted by such an activity.
                    case R.id.img_player:
                        AppUtils.openMiniProfile(((BaseActivity2) getActivity()), ((LeaderBoardModel) TeamLeaderBoardListFragment.this.adapter.getData().get(position)).getPlayerId(), null, null);
                        break;
                }

            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Inside the hero-selection screen, a row tap marks that row as selected and
                // reports its model to the activity. Elsewhere the same tap toggles the row's
                // extra-details panel instead.
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    TeamLeaderBoardListFragment.this.adapter.setSelectedPosition(position);
                    ((TournamentHeroesSelectionActivity) getActivity()).onModelSelected((LeaderBoardModel) TeamLeaderBoardListFragment.this.adapter.getData().get(position));
                } else {
                    LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                    // The panel's current visibility decides the direction: GONE expands it, and
                    // any other state collapses it, so repeated taps alternate.
                    if (TeamLeaderBoardListFragment.this.adapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail).getVisibility() == View.GONE) {
                        // Start the animation
                        AppUtils.expandView(TeamLeaderBoardListFragment.this.adapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                    } else {
                        AppUtils.collapseView(TeamLeaderBoardListFragment.this.adapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                    }
                }
            }
        });

        // Only the end of a touch gesture reacts. The reported direction then hides or restores
        // both the parent's tab bar and this fragment's filter row.
        recyclerBatsmen.setScrollCallbacks(new ScrollCallbacks() {

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollDirection scrollState) {
                Logger.log("onUpOrCancelMotionEvent " + scrollState);
                // Each view is checked before it is animated, so a collapse only starts from
                // VISIBLE and an expand only from GONE. Nothing happens unless the parent fragment
                // is a TeamLeaderBoardFragment.
                if (scrollState == ScrollDirection.UP) {
                    if (getParentFragment() != null && getParentFragment() instanceof TeamLeaderBoardFragment) {
                        if (((TeamLeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.VISIBLE) {
                            AppUtils.collapseView(((TeamLeaderBoardFragment) getParentFragment()).tabLayout);
                        }

                        if (lnrFilter.getVisibility() == View.VISIBLE) {
                            AppUtils.collapseView(lnrFilter);
                        }
                    }
                } else if (scrollState == ScrollDirection.DOWN) {
                    if (getParentFragment() != null && getParentFragment() instanceof TeamLeaderBoardFragment) {
                        if (((TeamLeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.GONE) {
                            AppUtils.expandView(((TeamLeaderBoardFragment) getParentFragment()).tabLayout);
                        }

                        if (lnrFilter.getVisibility() == View.GONE) {
                            AppUtils.expandView(lnrFilter);
                        }
                    }
                }
            }
        });

        return view;
    }


    /**
     * A Spinner reports a selection by itself when it is first laid out, and by then setData has
     * already started the first load. This flag swallows that one event so the first page is not
     * requested twice.
     */
    public boolean ignoreFirstSelection = true;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any accepted selection reloads the current mode from the first page with isRefresh true.
        // The list is replaced, and the selected position's code is sent as the new filter.
        switch (parent.getId()) {
            case com.norvirex.norvirex.R.id.spinnerFilter:
                if (ignoreFirstSelection) {
                    ignoreFirstSelection = false;
                } else {
                    if (batsmanMode) {
                        Logger.log("On iTem select");
                        loadBattingLeaderboard(null, null, true);
                    } else if (fielderMode) {
                        loadFieldingLeaderboard(null, null, true);
                    } else {
                        loadBowlingLeaderboard(null, null, true);
                    }
                }
                break;
            // The team spinner has no first-event guard, so every selection it reports triggers a
            // reload of the current mode.
            case com.norvirex.norvirex.R.id.spinnerFilterTeam:
                if (batsmanMode) {
                    Logger.log("On iTem select");
                    loadBattingLeaderboard(null, null, true);
                } else if (fielderMode) {
                    loadFieldingLeaderboard(null, null, true);
                } else {
                    loadBowlingLeaderboard(null, null, true);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called by the adapter when the bottom of the list is reached. Paging stops if a load is
     * still running, if no response is stored yet, or if the stored response has no further page.
     * Otherwise the next page is requested with the stored page timestamp and isRefresh false, so
     * its rows are appended.
     */
    @Override
    public void onLoadMoreRequested() {

        Logger.log("onLoadMoreRequested");
        // The end signal is posted 1.5 s later on this thread's Looper instead of being given at
        // once. Passing true to loadMoreEnd uses the library's gone flag, so the load-more footer
        // is removed rather than left showing an end state.
        if (!initialLoadDone || response == null || !response.hasPage() || !response.getPage().hasNextPage()) {
            // stop pagination
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
            return;
        } else {
            // The mode order matches every other dispatch in this class: batting first, then
            // fielding, and bowling otherwise.
            if (batsmanMode) {
                Logger.log("Load more");
                loadBattingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            } else if (fielderMode) {
                loadFieldingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            } else {
                loadBowlingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            }
        }
    }

    /**
     * Runs on every start, including the first. loadPending is only raised after a load has been
     * queued, so a fresh fragment does nothing here until setData has run.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A load cancelled by onStop is started again from the first page.
        if (loadPending) {
            if (batsmanMode) {
                loadBattingLeaderboard(null, null, true);
            } else if (fielderMode) {
                loadFieldingLeaderboard(null, null, true);
            } else {
                loadBowlingLeaderboard(null, null, true);
            }
        }
    }

    @Override
    public void onStop() {
        // Each tag matches the one used by the corresponding load method, so whichever request is
        // in flight is cancelled. onStart relies on loadPending to start that load again from the
        // first page.
        ApiClient.cancelCall("get_bat_leader_board");
        ApiClient.cancelCall("get_bowl_leader_board");
        ApiClient.cancelCall("get_field_leader_board");

        super.onStop();
    }


    /**
     * Shows the player-photo help once. The saved flag is only written by showMiniProfileShowcase,
     * so if the first row is not laid out when the delayed check runs, nothing is shown and a
     * later call can try again.
     */
    public final void showMiniProfileHelpIfNeeded() {

        boolean shown = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE).getBoolean("pref_key_leaderboard_mini_profile_help", false);

        if (shown) {
            return;
        }

        try {
            // The lookup runs 100 ms later on this thread's Looper. The try only covers posting
            // the runnable; an exception thrown inside run() would surface on that later pass
            // instead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The layout manager or row 0 may be absent, for example when the list is
                    // empty, and then the delayed check does nothing.
                    if (recyclerBatsmen.getLayoutManager() != null && recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null) {
                        showMiniProfileShowcase(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_player));
                    }
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe, so listener callbacks can call it whether or not an overlay was ever created.
     */
    public void dismissShowcase() {
        if (showcaseView != null) {
            showcaseView.dismiss();
        }
    }

    /**
     * Requires filterLabels to be set first; setData assigns both arrays before calling this.
     * Setting a new adapter replaces the spinner's items with the current mode's labels.
     */
    public final void setupFilterSpinner() {
        // Filter spinner adapter
        ArrayAdapter<String> adapterFilter = new ArrayAdapter<String>(getContext(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart, filterLabels);
        adapterFilter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
        spinnerFilter.setAdapter(adapterFilter);
    }

    /**
     * Requests one page of fielding stats. pageNo and epochTime are null for the first page and
     * come from the stored response when paging. With an existing adapter, isRefresh true replaces
     * the rows and false appends them.
     */
    public void loadFieldingLeaderboard(final Long pageNo, final Long epochTime, final boolean isRefresh) {

        // The progress bar appears only when no load has completed yet or one is still running.
        // The flag is then cleared, so paging waits for this callback.
        if (!initialLoadDone) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initialLoadDone = false;
        setEmptyState(false);

        ApiCallback call = new ApiCallback() {

            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The callback runs for both failure and success, so the loading indicators are
                // reset here before the result is examined.
                loadPending = false;
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);

                // On error the flag is set again so paging can be retried, and the adapter is told
                // the page failed. Rows already shown stay in place; only an empty list switches
                // to the empty state with the list hidden.
                if (errorResponse != null) {
                    initialLoadDone = true;

                    Logger.log("getTeamFieldingLeaderboard err " + errorResponse);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (leaderBoardModels.size() > 0) {
                        return;
                    }

                    setEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);

                } else {
                    // Stored before parsing, so later paging can read its page block even if
                    // parsing fails below.
                    response = baseResponse;
                    ArrayList<LeaderBoardModel> addLeaderBoardModels = new ArrayList<>();

                    // The payload must be a Gson JsonArray, or this cast throws
                    // ClassCastException. It is reparsed as an org.json array, so missing keys
                    // fall back to optInt's 0 and optString's empty string instead of throwing.
                    JsonArray jArray = (JsonArray) baseResponse.getData();

                    try {
                        tempList = new ArrayList<String>();

                        JSONArray jsonArray = new JSONArray(jArray.toString());

                        Logger.log("getTeamFieldingLeaderboard " + jArray);
                        JSONObject jsonObject;


                        // Clearing before the loop makes computeProgressRate treat row 0 of this
                        // response as the new top value. On an append the list still holds earlier
                        // pages, so row 0 of a later page is scaled against the stored top value.
                        if (isRefresh) {
                            leaderBoardModels.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {

                            String moreDetail4 = "";
                            jsonObject = jsonArray.getJSONObject(i);
                            LeaderBoardModel leaderBoardModel = new LeaderBoardModel();

                            // Only fielding keys are copied. The model's batting and bowling
                            // fields stay unset in this mode.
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

                            String detailText;

                            // Every summary starts with the match count followed by a separator.
                            // Each separator is a pipe between two non-breaking spaces in a
                            // lighter color.
                            String matchLabel = "<font color='#14212A'>Mat: " + leaderBoardModel.getTotalMatch() + "</font>"
                                    + "<font color='#cccccc'>&#160|&#160</font>";

                            // Positions 2 and 4 rank by stats that are not on the standard summary
                            // line, so they get a layout that appends that stat in bold. Every
                            // other position uses the standard line, and only position 0, the
                            // dismissal filter, computes a progress value; the rest store 0.
                            if (spinnerFilter.getSelectedItemPosition() != 2 && spinnerFilter.getSelectedItemPosition() != 4) {
                                int progressRate = 0;
                                if (spinnerFilter.getSelectedItemPosition() == 0) {
                                    progressRate = computeProgressRate(i, leaderBoardModel.getDismissal());
                                }

                                leaderBoardModel.setProgressRate(progressRate);

                                // Each stat slot gets the highlight color and bold only when its
                                // spinner position is selected: 0 marks Dismissal, 1 marks Catches
                                // and 3 marks R/O. For example, with position 1 selected and 7
                                // catches, the Catches slot becomes a highlighted <b>Catches:
                                // 7</b> while Dismissal and R/O stay plain.
                                String detailDismissal = matchLabel + "<font color='"
                                        + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A")
                                        + "'>"
                                        + formatFilterLabel("Dismissal: " + leaderBoardModel.getDismissal(),
                                        spinnerFilter.getSelectedItemPosition() == 0) +
                                        "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                String detailCatches = detailDismissal + "<font color='"
                                        + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" +
                                        formatFilterLabel("Catches: " + leaderBoardModel.getCatches(),
                                                spinnerFilter.getSelectedItemPosition() == 1)
                                        + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                detailText = detailCatches + "<font color='"
                                        + (spinnerFilter.getSelectedItemPosition() == 3 ? "#2A373F" : "#14212A") + "'>"
                                        +
                                        formatFilterLabel("R/O: " + leaderBoardModel.getRunOuts(),
                                                spinnerFilter.getSelectedItemPosition() == 3)
                                        + "</font>";

                                // The expandable panel lists the fielding stats left out of the
                                // summary line: caught and bowled, caught behind, stumpings and
                                // assisted run-outs.
                                String moreDetail1 = "<font color='#14212A'>" + formatFilterLabel("C&B: "
                                        + leaderBoardModel.getCaughtAndBowled(), false) + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";
                                String moreDetail2 = moreDetail1 + "<font color='#14212A'>" + formatFilterLabel("C.B.: "
                                        + leaderBoardModel.getCaughtBehind(), false) + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                String moreDetail3 = moreDetail2 + "<font color='#14212A'>" + formatFilterLabel("St.: "
                                        + leaderBoardModel.getStumpings(), false) + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                moreDetail4 = moreDetail3 + "<font color='#14212A'>" + formatFilterLabel("Asst. R/O: "
                                        + leaderBoardModel.getAssistRunOuts(), false) + "</font>";

                            } else {

                                // Here the summary ends after Catches, and the branch below
                                // appends the selected stat in bold. The more-details panel lists
                                // the remaining stats, so each stat still appears once across the
                                // two texts, as in the standard layout.
                                String detailDismissal = matchLabel + "<font color='"
                                        + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A")
                                        + "'>"
                                        + formatFilterLabel("Dismissal: " + leaderBoardModel.getDismissal(),
                                        spinnerFilter.getSelectedItemPosition() == 0) +
                                        "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                detailText = detailDismissal + "<font color='"
                                        + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" +
                                        formatFilterLabel("Catches: " + leaderBoardModel.getCatches(),
                                                spinnerFilter.getSelectedItemPosition() == 1)
                                        + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                // sort by stumpings
                                if (spinnerFilter.getSelectedItemPosition() == 2) {

                                    detailText = detailText + "<font color='#2A373F'>" + formatFilterLabel("St.: "
                                            + leaderBoardModel.getStumpings(), true) + "</font>";

                                    String moreDetail1 = "<font color='#14212A'>" + formatFilterLabel("R/O: "
                                            + leaderBoardModel.getRunOuts(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";
                                    String moreDetail2 = moreDetail1 + "<font color='#14212A'>" + formatFilterLabel("C&B: "
                                            + leaderBoardModel.getCaughtAndBowled(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    String moreDetail3 = moreDetail2 + "<font color='#14212A'>" + formatFilterLabel("C.B.: "
                                            + leaderBoardModel.getCaughtBehind(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    moreDetail4 = moreDetail3 + "<font color='#14212A'>" + formatFilterLabel("Asst. R/O: "
                                            + leaderBoardModel.getAssistRunOuts(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {

                                    detailText = detailText + "<font color='#2A373F'>" + formatFilterLabel("Asst. R/O: "
                                            + leaderBoardModel.getAssistRunOuts(), true) + "</font>";


                                    String moreDetail1 = "<font color='#14212A'>" + formatFilterLabel("R/O: "
                                            + leaderBoardModel.getRunOuts(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";
                                    String moreDetail2 = moreDetail1 + "<font color='#14212A'>" + formatFilterLabel("C&B: "
                                            + leaderBoardModel.getCaughtAndBowled(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    String moreDetail3 = moreDetail2 + "<font color='#14212A'>" + formatFilterLabel("C.B.: "
                                            + leaderBoardModel.getCaughtBehind(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    moreDetail4 = moreDetail3 + "<font color='#14212A'>" + formatFilterLabel("St.: "
                                            + leaderBoardModel.getStumpings(), false) + "</font>";

                                }
                            }

                            // The position 2 and 4 layout never calls setProgressRate, so those
                            // rows keep the model's initial progress value.
                            leaderBoardModel.setDetail(detailText);
                            leaderBoardModel.setMoreDetails(moreDetail4);
                            leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));

                            addLeaderBoardModels.add(leaderBoardModel);
                        }


                        // A null adapter means this is the first successful load since setData.
                        // The list is filled and wrapped in a new adapter, paging is enabled, and
                        // this fragment is registered for load-more events. A response with no
                        // page block ends paging at once.
                        if (adapter == null) {
                            leaderBoardModels.addAll(addLeaderBoardModels);
                            adapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true);
                            // load more
                            adapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);

                            // stop pagination
                            if (response != null) {
                                if (!response.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            }

                        } else {
                            // On refresh, the adapter receives the freshly built rows and
                            // load-more is switched back on, because an earlier loadMoreEnd may
                            // have turned it off. The view then scrolls back to the top. Otherwise
                            // the page is appended, and loadMoreComplete releases the footer so
                            // the next page can be requested.
                            if (isRefresh) {
                                adapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(addLeaderBoardModels);
                                adapter.setNewData(addLeaderBoardModels);
                                adapter.setEnableLoadMore(true);
                                recyclerBatsmen.smoothScrollToPosition(0);
                            } else {
                                adapter.addData(addLeaderBoardModels);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 in the page block marks the last page, so paging is
                            // ended after the rows are placed.
                            if (response != null) {
                                if (response.hasPage() && response.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A successful but empty result shows the empty-state view; the list itself
                    // stays visible.
                    initialLoadDone = true;
                    if (leaderBoardModels.size() == 0) {
                        setEmptyState(true);
                    }
                }

            }
        };
        // The flag is raised before queuing, so a stop that cancels the call leaves it raised. The
        // tag matches the one onStop cancels. The filter code is looked up by the spinner's
        // current position, so filterCodes must already be set by setData.
        loadPending = true;
        ApiClient.enqueue("get_field_leader_board", NorviRex.restClient.getTeamFieldingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                teamId, -1, seasonId, -1, leagueId, filterCodes.get(spinnerFilter.getSelectedItemPosition()), pageNo, epochTime), call);
    }

    /**
     * Starts the two-step help. If the card help was already shown, it goes straight to the
     * player-photo help. Otherwise it points at the first row's card after 100 ms, and tapping
     * that card moves on to the photo help.
     */
    public final void showCardHelpIfNeeded() {
        boolean shown = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE).getBoolean("pref_key_leaderboad_card_help", false);

        if (shown) {
            showMiniProfileHelpIfNeeded();
            return;
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerBatsmen.getLayoutManager() != null && recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null) {
                        // The card view is looked up inside the first visible row. If the row has
                        // no such child, showCardShowcase receives null and returns after marking
                        // its help as shown.
                        showCardShowcase(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.norvirex.R.id.card_view));
                    }
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures and starts a mode. It stores the query values, registers the spinner listener,
     * and drops the adapter so the next callback builds a new one. It also clears the rows, so the
     * first page's top row becomes the progress reference.
     */
    public void setData(String id, String leagueId, String seasonId, String season, String leagueFormat) {
        this.leagueId = leagueId;
        this.seasonId = seasonId;
        this.extraId = extraId;
        progressBar.setVisibility(View.VISIBLE);

        spinnerFilter.setVisibility(View.VISIBLE);
        spinnerFilter.setOnItemSelectedListener(this);
        adapter = null;
        leaderBoardModels.clear();
        if (batsmanMode) {
            // Labels and codes come from matching resource arrays for the mode. The spinner is
            // rebuilt before the load because the request reads the code at the selected position.
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilterCode));
            setupFilterSpinner();
            Logger.log("Setdata");
            // isRefresh is false here, but because the adapter was just set to null, the callback
            // still takes the create path.
            loadBattingLeaderboard(null, null, false);
        } else if (fielderMode) {
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilterCode));
            setupFilterSpinner();
            loadFieldingLeaderboard(null, null, false);
        } else {
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilterCode));
            setupFilterSpinner();
            loadBowlingLeaderboard(null, null, false);
        }
    }

    /**
     * Requests one page of bowling stats. Paging, refresh, error and empty handling follow the
     * same steps as the fielding load; only the fields copied and the layout of the summary and
     * more-details texts differ.
     */
    public void loadBowlingLeaderboard(final Long pageNo, final Long epochTime, final boolean isRefresh) {
        if (!initialLoadDone) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initialLoadDone = false;
        setEmptyState(false);

        ApiCallback call = new ApiCallback() {

            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                loadPending = false;
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    initialLoadDone = true;

                    Logger.log("getTeamBowlingLeaderboard err " + errorResponse);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (leaderBoardModels.size() > 0) {
                        return;
                    }

                    setEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);

                } else {
                    response = baseResponse;
                    ArrayList<LeaderBoardModel> addLeaderBoardModels = new ArrayList<>();

                    JsonArray jArray = (JsonArray) baseResponse.getData();

                    try {
                        tempList = new ArrayList<String>();

                        JSONArray jsonArray = new JSONArray(jArray.toString());

                        Logger.log("getTeamBowlingLeaderboard " + jArray);
                        JSONObject jsonObject;


                        if (isRefresh) {
                            leaderBoardModels.clear();
                        }

                        // Rows collect in a separate list during the loop and join the shared list
                        // only afterwards, so computeProgressRate's size check gives the same
                        // answer for every row of this page.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonObject = jsonArray.getJSONObject(i);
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

                            // progressRate stays 0 unless the wickets filter at position 0 is
                            // selected, and it is only stored on the model in the standard layout
                            // below.
                            int progressRate = 0;

                            String detailText;
                            String moreDetail3 = "";

                            // Positions 0 to 2 rank by a stat already on the standard summary line
                            // (W, Avg, Eco) and highlight it in place. Higher positions keep a
                            // plain summary and append the selected stat in bold: 3 for SR, 4 for
                            // HW and 5 for M. A position above 5 matches none of the inner cases
                            // and leaves the more-details text empty.
                            if (spinnerFilter.getSelectedItemPosition() > 2) {
                                String detailWicket = "<font color='#14212A'>Inn: " + leaderBoardModel.getTotalInnings() + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";
                                String detailWicket1 = detailWicket + "<font color='#14212A'>" + formatFilterLabel("W: " +
                                        leaderBoardModel.getTotalWickets(), false) + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";
                                detailText = detailWicket1 + "<font color='#14212A'>" + formatFilterLabel("Eco: "
                                        + leaderBoardModel.getEconomy(), false) + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                // In each case the bold stat is the one moved out of the
                                // more-details panel, so Avg, M, HW and SR each appear once across
                                // the two texts.
                                if (spinnerFilter.getSelectedItemPosition() == 3) {
                                    detailText = detailText + "<font color='#2A373F'>" + formatFilterLabel("SR: " +
                                            leaderBoardModel.getStrikeRate(), true) + "</font>";

                                    String moreDetail1 = "<font color='#14212A'>" + formatFilterLabel("Avg: "
                                            + leaderBoardModel.getAverage(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";
                                    String moreDetail2 = moreDetail1 + "<font color='#14212A'>" + formatFilterLabel("M: "
                                            + leaderBoardModel.getMaiden(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    moreDetail3 = moreDetail2 + "<font color='#14212A'>" + formatFilterLabel("HW: "
                                            + leaderBoardModel.getHighestWicket(), false) + "</font>";

                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    detailText = detailText + "<font color='#2A373F'>" + formatFilterLabel("HW: "
                                            + leaderBoardModel.getHighestWicket(), true) + "</font>";

                                    String moreDetail1 = "<font color='#14212A'>" + formatFilterLabel("Avg: "
                                            + leaderBoardModel.getAverage(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";
                                    String moreDetail2 = moreDetail1 + "<font color='#14212A'>" + formatFilterLabel("M: "
                                            + leaderBoardModel.getMaiden(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    moreDetail3 = moreDetail2 + "<font color='#14212A'>" + formatFilterLabel("SR: "
                                            + leaderBoardModel.getStrikeRate(), false) + "</font>";

                                } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                    detailText = detailText + "<font color='#2A373F'>" + formatFilterLabel("M: " +
                                            leaderBoardModel.getMaiden(), true) + "</font>";

                                    String moreDetail1 = "<font color='#14212A'>" + formatFilterLabel("Avg: "
                                            + leaderBoardModel.getAverage(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";
                                    String moreDetail2 = moreDetail1 + "<font color='#14212A'>" + formatFilterLabel("HW: "
                                            + leaderBoardModel.getHighestWicket(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    moreDetail3 = moreDetail2 + "<font color='#14212A'>" + formatFilterLabel("SR: "
                                            + leaderBoardModel.getStrikeRate(), false) + "</font>";
                                }

                            } else {

                                if (spinnerFilter.getSelectedItemPosition() == 0) {
                                    progressRate = computeProgressRate(i, leaderBoardModel.getTotalWickets());
                                }
                                leaderBoardModel.setProgressRate(progressRate);

                                String detailWicket = "<font color='#14212A'>Inn: " + leaderBoardModel.getTotalInnings() + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";
                                // Each slot's color and bold follow its own position. For example,
                                // with position 2 selected and an economy of 5.40, the Eco slot
                                // becomes a highlighted <b>Eco: 5.40</b> while W and Avg stay
                                // plain.
                                String detailWiketDismissal = detailWicket + "<font color='"
                                        + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" +
                                        formatFilterLabel("W: " + leaderBoardModel.getTotalWickets(),
                                                (spinnerFilter.getSelectedItemPosition() == 0 ? true : false))
                                        + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                String detailWicketCatches = detailWiketDismissal + "<font color='"
                                        + (spinnerFilter.getSelectedItemPosition() == 2 ? "#2A373F" : "#14212A") + "'>" +
                                        formatFilterLabel("Eco: " + leaderBoardModel.getEconomy(),
                                                (spinnerFilter.getSelectedItemPosition() == 2 ? true : false))
                                        + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                String detailWicketRunOuts = detailWicketCatches + "<font color='"
                                        + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" +
                                        formatFilterLabel("Avg: " + leaderBoardModel.getAverage(),
                                                (spinnerFilter.getSelectedItemPosition() == 1 ? true : false))
                                        + "</font>";

                                detailText = detailWicketRunOuts;

                                String moreDetail1 = "<font color='#14212A'>" + formatFilterLabel("M: "
                                        + leaderBoardModel.getMaiden(), false) + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";
                                String moreDetail2 = moreDetail1 + "<font color='#14212A'>" + formatFilterLabel("HW: "
                                        + leaderBoardModel.getHighestWicket(), false) + "</font>"
                                        + "<font color='#cccccc'>&#160|&#160</font>";

                                moreDetail3 = moreDetail2 + "<font color='#14212A'>" + formatFilterLabel("SR: "
                                        + leaderBoardModel.getStrikeRate(), false) + "</font>";
                            }

                            leaderBoardModel.setDetail(detailText);
                            leaderBoardModel.setMoreDetails(moreDetail3);
                            leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));

                            addLeaderBoardModels.add(leaderBoardModel);
                        }


                        // Adapter handling matches the fielding load. A new adapter is created on
                        // the first result after setData; otherwise the rows replace the list on
                        // refresh or are appended. Paging then ends on a missing page block or a
                        // next page of 0.
                        if (adapter == null) {

                            leaderBoardModels.addAll(addLeaderBoardModels);
                            adapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true);
                            // load more
                            adapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);

                            // stop pagination
                            if (response != null) {
                                if (!response.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            }

                        } else {
                            if (isRefresh) {
                                adapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(addLeaderBoardModels);
                                adapter.setNewData(addLeaderBoardModels);
                                adapter.setEnableLoadMore(true);
                                recyclerBatsmen.smoothScrollToPosition(0);
                            } else {
                                adapter.addData(addLeaderBoardModels);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            }

                            if (response != null) {
                                if (response.hasPage() && response.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    initialLoadDone = true;
                    if (leaderBoardModels.size() == 0) {
                        setEmptyState(true);
                    }
                }
            }
        };
        // Queued under the bowling tag that onStop cancels. As in the other loads, the filter code
        // comes from the spinner's current position.
        loadPending = true;
        ApiClient.enqueue("get_bowl_leader_board", NorviRex.restClient.getTeamBowlingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                teamId, -1, seasonId, -1, leagueId, filterCodes.get(spinnerFilter.getSelectedItemPosition()), pageNo, epochTime), call);
    }

    /**
     * Requests one page of batting stats. Unlike the other loads, its success path does nothing
     * once the fragment has left its activity, and it schedules the help overlays when rows are
     * present.
     */
    public void loadBattingLeaderboard(final Long pageNo, final Long epochTime, final boolean isRefresh) {
        if (!initialLoadDone) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initialLoadDone = false;
        setEmptyState(false);

        ApiCallback call = new ApiCallback() {

            @Override
            public void onApiResult(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                loadPending = false;
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    initialLoadDone = true;

                    Logger.log("getTeamBattingLeaderboard err " + errorResponse);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (leaderBoardModels.size() > 0) {
                        return;
                    }

                    setEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);

                } else {

                    // A successful response that arrives after the fragment has left its activity
                    // is dropped without parsing or touching the list.
                    if (getActivity() != null) {
                        response = baseResponse;
                        ArrayList<LeaderBoardModel> addLeaderBoardModels = new ArrayList<>();

                        JsonArray jArray = (JsonArray) baseResponse.getData();

                        // The filter object from the response is only logged here and does not
                        // change the rows.
                        JsonObject objectFilter = baseResponse.getFilter();


                        try {
                            tempList = new ArrayList<String>();

                            JSONArray jsonArray = new JSONArray(jArray.toString());

                            Logger.log("getTeamBattingLeaderboard " + jArray);
                            Logger.log("objectFilter " + objectFilter);
                            JSONObject jsonObject;


                            // Clearing here lets row 0 of a refreshed list become the new top
                            // value for the runs progress bar, for the same reason as in the other
                            // loads.
                            if (isRefresh) {
                                leaderBoardModels.clear();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                jsonObject = jsonArray.getJSONObject(i);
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

                                String detailText;
                                String moreDetail;

                                // Positions 1 and 4 to 7 rank by stats kept out of the standard
                                // summary, so they take a layout that appends that stat in bold.
                                // All other positions use the standard line of innings, runs,
                                // average and strike rate, and only the runs filter at position 0
                                // computes a progress value.
                                if (spinnerFilter.getSelectedItemPosition() != 1 &&
                                        spinnerFilter.getSelectedItemPosition() != 4 &&
                                        spinnerFilter.getSelectedItemPosition() != 5 &&
                                        spinnerFilter.getSelectedItemPosition() != 6 && spinnerFilter.getSelectedItemPosition() != 7) {
                                    // get progress rate
                                    int progressRate = 0;
                                    if (spinnerFilter.getSelectedItemPosition() == 0) {
                                        progressRate = computeProgressRate(i, leaderBoardModel.getTotalRuns());
                                    }
                                    leaderBoardModel.setProgressRate(progressRate);

                                    String detailRunsAvg = "<font color='#14212A'> Inn: 0" + leaderBoardModel.getTotalInnings() + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    // Runs, Avg and SR take the highlight color and bold only for
                                    // positions 0, 3 and 2 respectively. For example, position 3
                                    // with an average of 42.5 renders that slot as <b>Avg:
                                    // 42.5</b>.
                                    String detailRuns = detailRunsAvg + "<font color='" +
                                            (spinnerFilter.getSelectedItemPosition() == 0 ? "#000000" : "#14212A") + "'>" +
                                            formatFilterLabel("Runs: " + leaderBoardModel.getTotalRuns(),
                                                    (spinnerFilter.getSelectedItemPosition() == 0 ? true : false))
                                            + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    String detailRunsStrike = detailRuns + "<font color='"
                                            + (spinnerFilter.getSelectedItemPosition() == 3 ? "#000000" : "#14212A") + "'>" +
                                            formatFilterLabel("Avg: " + leaderBoardModel.getAverage(),
                                                    (spinnerFilter.getSelectedItemPosition() == 3 ? true : false))
                                            + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    detailText = detailRunsStrike + "<font color='" +
                                            (spinnerFilter.getSelectedItemPosition() == 2 ? "#000000" : "#14212A") + "'>" +
                                            formatFilterLabel("SR: " + leaderBoardModel.getStrikeRate(),
                                                    (spinnerFilter.getSelectedItemPosition() == 2 ? true : false))
                                            + "</font>";

                                    // The highest score is joined directly to the response's
                                    // not-out value with no separator. N/O is written without
                                    // going through formatFilterLabel, so it is never bolded.
                                    String moreDetail2 = "<font color='#14212A'>" + formatFilterLabel("HS: "
                                            + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    String moreDetail3 = moreDetail2 + "<font color='#14212A'> N/O: " +
                                            leaderBoardModel.getNotOut() + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    String moreDetail4 = moreDetail3 + "<font color='#14212A'>" +
                                            formatFilterLabel("6s: " + leaderBoardModel.getSixes(), false)
                                            + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    String moreDetail5 = moreDetail4 + "<font color='#14212A'>" +
                                            formatFilterLabel("4s: " + leaderBoardModel.getFours(), false)
                                            + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";


                                    String moreDetail6 = moreDetail5 + "<font color='#14212A'>" +
                                            formatFilterLabel("50s: " + leaderBoardModel.getFifties(), false)
                                            + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    moreDetail = moreDetail6 + "<font color='#14212A'>" +
                                            formatFilterLabel("100s: " + leaderBoardModel.getCenturies(), false)
                                            + "</font>";

                                } else {

                                    // This layout moves SR into the more-details panel. Each case
                                    // below then bolds its stat in the summary and moves HS into
                                    // the panel where needed: 1 for HS, 4 for 6s, 5 for 4s, 6 for
                                    // 50s and 7 for 100s.
                                    String detailRunsAvg = "<font color='#14212A'> Inn: 0" + leaderBoardModel.getTotalInnings() + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    String detailRuns = detailRunsAvg + "<font color='#14212A'>" +
                                            formatFilterLabel("Runs: " + leaderBoardModel.getTotalRuns(), false)
                                            + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";
                                    detailText = detailRuns + "<font color='#14212A'>" +
                                            formatFilterLabel("Avg: " + leaderBoardModel.getAverage(), false)
                                            + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    String moreDetail2 = "<font color='#14212A'>" + formatFilterLabel("SR: "
                                            + leaderBoardModel.getStrikeRate(), false) + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    moreDetail = moreDetail2 + "<font color='#14212A'> N/O: " +
                                            leaderBoardModel.getNotOut() + "</font>"
                                            + "<font color='#cccccc'>&#160|&#160</font>";

                                    // In every case the panel ends up holding the stats left out
                                    // of the summary, so each batting stat still appears once
                                    // across the two texts.
                                    if (spinnerFilter.getSelectedItemPosition() == 1) {

                                        detailText = detailText + "<font color='#000000'>" + formatFilterLabel("HS: " +
                                                leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), true) + "</font>";

                                        String moreDetail3 = moreDetail + "<font color='#14212A'>" + formatFilterLabel("6s: "
                                                + leaderBoardModel.getSixes(), false) + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail4 = moreDetail3 + "<font color='#14212A'>" +
                                                formatFilterLabel("4s: " + leaderBoardModel.getFours(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail5 = moreDetail4 + "<font color='#14212A'>" +
                                                formatFilterLabel("50s: " + leaderBoardModel.getFifties(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        moreDetail = moreDetail5 + "<font color='#14212A'>" +
                                                formatFilterLabel("100s: " + leaderBoardModel.getCenturies(), false)
                                                + "</font>";

                                    } else if (spinnerFilter.getSelectedItemPosition() == 4) {

                                        detailText = detailText + "<font color='#14212A'>" +
                                                formatFilterLabel("6s: " + leaderBoardModel.getSixes(), true)
                                                + "</font>";

                                        String moreDetail3 = moreDetail + "<font color='#000000'>" + formatFilterLabel("HS: " +
                                                leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail4 = moreDetail3 + "<font color='#14212A'>" +
                                                formatFilterLabel("4s: " + leaderBoardModel.getFours(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail5 = moreDetail4 + "<font color='#14212A'>" +
                                                formatFilterLabel("50s: " + leaderBoardModel.getFifties(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        moreDetail = moreDetail5 + "<font color='#14212A'>" +
                                                formatFilterLabel("100s: " + leaderBoardModel.getCenturies(), false)
                                                + "</font>";
                                    } else if (spinnerFilter.getSelectedItemPosition() == 5) {

                                        detailText = detailText + "<font color='#14212A'>" +
                                                formatFilterLabel("4s: " + leaderBoardModel.getFours(), true)
                                                + "</font>";

                                        String moreDetail3 = moreDetail + "<font color='#000000'>" + formatFilterLabel("HS: " +
                                                leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail4 = moreDetail3 + "<font color='#14212A'>" +
                                                formatFilterLabel("6s: " + leaderBoardModel.getSixes(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail5 = moreDetail4 + "<font color='#14212A'>" +
                                                formatFilterLabel("50s: " + leaderBoardModel.getFifties(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        moreDetail = moreDetail5 + "<font color='#14212A'>" +
                                                formatFilterLabel("100s: " + leaderBoardModel.getCenturies(), false)
                                                + "</font>";
                                    } else if (spinnerFilter.getSelectedItemPosition() == 6) {

                                        detailText = detailText + "<font color='#14212A'>" +
                                                formatFilterLabel("50s: " + leaderBoardModel.getFifties(), true)
                                                + "</font>";

                                        String moreDetail3 = moreDetail + "<font color='#000000'>" + formatFilterLabel("HS: " +
                                                leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail4 = moreDetail3 + "<font color='#14212A'>" +
                                                formatFilterLabel("6s: " + leaderBoardModel.getSixes(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail5 = moreDetail4 + "<font color='#14212A'>" +
                                                formatFilterLabel("4s: " + leaderBoardModel.getFours(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        moreDetail = moreDetail5 + "<font color='#14212A'>" +
                                                formatFilterLabel("100s: " + leaderBoardModel.getCenturies(), false)
                                                + "</font>";
                                    } else if (spinnerFilter.getSelectedItemPosition() == 7) {

                                        detailText = detailText + "<font color='#14212A'>" +
                                                formatFilterLabel("100s: " + leaderBoardModel.getCenturies(), true)
                                                + "</font>";

                                        String moreDetail3 = moreDetail + "<font color='#000000'>" + formatFilterLabel("HS: " +
                                                leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail4 = moreDetail3 + "<font color='#14212A'>" +
                                                formatFilterLabel("6s: " + leaderBoardModel.getSixes(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        String moreDetail5 = moreDetail4 + "<font color='#14212A'>" +
                                                formatFilterLabel("4s: " + leaderBoardModel.getFours(), false)
                                                + "</font>"
                                                + "<font color='#cccccc'>&#160|&#160</font>";

                                        moreDetail = moreDetail5 + "<font color='#14212A'>" +
                                                formatFilterLabel("50s: " + leaderBoardModel.getFifties(), false)
                                                + "</font>";
                                    }
                                }

                                leaderBoardModel.setDetail(detailText);
                                leaderBoardModel.setMoreDetails(moreDetail);
                                leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));

                                addLeaderBoardModels.add(leaderBoardModel);
                            }

                            // Adapter handling matches the other loads: a new adapter on the first
                            // result after setData, a replacement on refresh, an append otherwise,
                            // and an end to paging on a missing page block or a next page of 0.
                            if (adapter == null) {
                                Logger.log("NEW ADAPTER SET");
                                leaderBoardModels.addAll(addLeaderBoardModels);
                                adapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true);
                                // load more
                                adapter.setEnableLoadMore(true);
                                recyclerBatsmen.setAdapter(adapter);
                                adapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);

                                // stop pagination
                                if (response != null) {
                                    if (!response.hasPage()) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }

                            } else {
                                if (isRefresh) {
                                    adapter.getData().clear();
                                    leaderBoardModels.clear();
                                    leaderBoardModels.addAll(addLeaderBoardModels);
                                    adapter.setNewData(addLeaderBoardModels);
                                    adapter.setEnableLoadMore(true);
                                    recyclerBatsmen.smoothScrollToPosition(0);
                                } else {
                                    adapter.addData(addLeaderBoardModels);
                                    adapter.loadMoreComplete();
                                }

                                if (response != null) {
                                    if (response.hasPage() && response.getPage().getNextPage() == 0) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a non-empty batting result schedules help, 1.5 s later, so the
                        // first row has a chance to be laid out before it is looked up. The help
                        // methods check their own preferences.
                        initialLoadDone = true;
                        if (leaderBoardModels.size() == 0) {
                            setEmptyState(true);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showCardHelpIfNeeded();
                                }
                            }, 1500);
                        }
                    }
                }
            }
        };
        // Queued under the batting tag that onStop cancels.
        loadPending = true;
        ApiClient.enqueue("get_bat_leader_board", NorviRex.restClient.getTeamBattingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                teamId, -1, seasonId,
                -1, leagueId, filterCodes.get(spinnerFilter.getSelectedItemPosition()), pageNo, epochTime), call);
    }


    // The first row of a fresh list is the top value and counts as 100
    public final int computeProgressRate(int position, String totalRuns) {
        // leaderBoardModels is not changed inside the parsing loops, so its size counts only rows
        // from earlier pages. Position 0 with an empty list is the top row of a fresh list and
        // sets topValue. For example, a first page whose row 0 has 500 runs stores "500" and
        // returns 100. A row with 250 runs then returns getProgressPercentage("500", "250"),
        // computed from that stored top value on this page and later ones.
        if (position == 0 && leaderBoardModels.size() == 0) {
            topValue = totalRuns;
            return 100;
        } else {
            return AppUtils.getProgressPercentage(topValue, totalRuns);
        }
    }

    // Bold marks the stat of the selected filter
    public final String formatFilterLabel(String text, boolean bold) {
        // For example, ("SR: 120", true) gives "<b>SR: 120</b>", while false returns the text
        // unchanged.
        return bold ? "<b>" + text + "</b>" : text;
    }


    /**
     * Shows the card help on the given view. The preference is written before the null check, so
     * this help is marked as shown even when the first row had no card view.
     */
    public final void showCardShowcase(final View view) {

        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE).putBoolean("pref_key_leaderboad_card_help", true);

        if (view == null) {
            return;
        }

        // Tapping the language option switches the guide language and rebuilds this same showcase
        // so its texts reload. Tapping the highlighted card closes it and continues to the photo
        // help. Next and Skip just close it.
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View clickedView) {

                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.changeGuideLanguage(getActivity());
                    showcaseView.dismiss();
                    showCardShowcase(view);
                } else if (id == view.getId()) {
                    dismissShowcase();
                    showMiniProfileHelpIfNeeded();
                } else if (id == R.id.btnNext) {
                    dismissShowcase();
                } else if (id == R.id.btnSkip) {
                    dismissShowcase();
                }
            }
        };
        // Only one overlay exists at a time; the old one is dismissed before the field is
        // replaced.
        if (showcaseView != null) {
            showcaseView.dismiss();
        }

        // Stops here if the fragment is detached, because the overlay and its localized texts need
        // the activity.
        if (getActivity() == null) {
            return;
        }
        showcaseView = new ShowcaseView(getActivity(), view);
        // The target click is matched by the view's id, which is why the listener above compares
        // the clicked id with view.getId().
        showcaseView.setGuideType(1)
                .setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title))
                .setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.more_stat_help))
                .setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language))
                .addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, listener)
                .setTargetClickListener(view.getId(), listener)
                .setNextVisible(true)
                .setSkipVisible(true)
                .setTargetPadding(AppUtils.dpToPx(getActivity(), 4));
        showcaseView.show();
    }

    /**
     * Hiding only removes the empty view. Showing also sets its image and title and hides the
     * detail text.
     */
    public final void setEmptyState(boolean emptyList) {
        if (!emptyList) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.leaderboard_blankstate);
            tvTitle.setText(com.norvirex.norvirex.R.string.team_leaderbord_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the player-photo help, the last step of the chain. Like the card help, it marks its
     * preference before checking the view, so a null target still counts as shown.
     */
    public final void showMiniProfileShowcase(final View view) {

        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE).putBoolean("pref_key_leaderboard_mini_profile_help", true);

        if (view == null) {
            return;
        }

        // A tap on the photo only closes the overlay, because no further help follows. The
        // language option re-creates the overlay in the new language.
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View clickedView) {
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.changeGuideLanguage(getActivity());
                    dismissShowcase();
                    showMiniProfileShowcase(view);
                } else if (id == view.getId()) {
                    dismissShowcase();
                } else if (id == R.id.btnNext) {
                    dismissShowcase();
                } else if (id == R.id.btnSkip) {
                    dismissShowcase();
                }
            }
        };
        if (showcaseView != null) {
            showcaseView.dismiss();
        }

        if (getActivity() == null) {
            return;
        }

        showcaseView = new ShowcaseView(getActivity(), view);
        // Unlike the card help, this one does not turn on the Next and Skip buttons, and it uses a
        // target padding of 0 dp instead of 4.
        showcaseView.setGuideType(0)
                .setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title))
                .setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.mini_profile_help))
                .setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language))
                .addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, listener)
                .setTargetClickListener(view.getId(), listener)
                .setTargetPadding(AppUtils.dpToPx(getActivity(), 0));
        showcaseView.show();
    }

}
