/*
 * Runs a search screen that sends the query, or only a category, to a remote search endpoint and
 * shows the results in category tabs for players, tournaments, matches and teams. A search can
 * start from the keyboard, the right-hand toolbar icon, a recent-search row or a category row.
 * Each of these calls performSearch, which checks the input, clears the cached responses and tabs,
 * and after a 1.5 s delay calls searchApi, which enqueues the request with a SearchCallback.
 * SearchCallback builds the tabs, and SearchTask with UiUpdateTask fills them. onLoadMore reuses
 * each category's last response to fetch the next page. Public fields are the state these classes
 * share, and searchCompleted holds back paging until a response has been applied.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.chipcloud.ChipListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import app.standings.nrr.MatchesPagerAdapter;
import com.norvirex.norvirex.api.ApiCallManager;
import app.network.ApiCallback;
import com.norvirex.norvirex.listener.OnLoadMoreListener;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt;
import com.norvirex.norvirex.model.TrendingModel;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

/**
 * Serves as the tab-selection listener for the result tabs, the click handler for the toolbar back
 * and right-hand icons, and the load-more listener that the result fragments call when they need
 * another page.
 */
public class GlobalSearchActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, OnLoadMoreListener {


    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutPlayer)
    public TabLayout tabLayout;
    @BindView(R.id.lnrPlayerSearch)
    public LinearLayout lnrPlayerSearch;
    @BindView(R.id.lnrMatchSearch)
    public LinearLayout lnrMatchSearch;
    @BindView(R.id.lnrTournamentSearch)
    public LinearLayout lnrTournamentSearch;
    @BindView(R.id.tvScanCode)
    public TextView tvScanCode;
    @BindView(R.id.lnrScanCode)
    public LinearLayout lnrScanCode;
    @BindView(R.id.lnrTeamSearch)
    public LinearLayout lnrTeamSearch;
    @BindView(R.id.lnrSearchFor)
    public LinearLayout lnrSearchFor;
    @BindView(com.norvirex.merhi.R.id.laySearchSuggestion)
    public LinearLayout laySearchSuggestion;
    @BindView(com.norvirex.merhi.R.id.rvRecentSearch)
    public RecyclerView rvRecentSearch;
    @BindView(R.id.tvClearRecentSearches)
    public TextView tvClearRecentSearches;
    @BindView(com.norvirex.merhi.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.merhi.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.merhi.R.id.mainLayoutForTab)
    public RelativeLayout relTab;
    @BindView(com.norvirex.merhi.R.id.img_tool_back)
    public ImageView ivback;
    @BindView(com.norvirex.merhi.R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.merhi.R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(com.norvirex.merhi.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.merhi.R.id.rtlCategories)
    public RelativeLayout rtlCategories;
    @BindView(com.norvirex.merhi.R.id.rtlRecentSearch)
    public RelativeLayout rtlRecentSearch;

    /**
     * Delays filling the fragments by one second after each response. SearchCallback replaces it
     * before scheduling, and resetTabs cancels it so that a fill still pending from an older
     * response never reaches a pager that has just been reset.
     */
    public Timer searchTimer = new Timer();
    /**
     * Holds the 1.5 s wait between a search trigger and the request. performSearch cancels and
     * replaces it on every trigger, so several triggers inside that window send only the last one.
     */
    public Timer delayTimer = new Timer();
    /**
     * Set to false by searchApi and back to true once a response has been applied: by
     * UiUpdateTask, by an empty response or by a JSON parse failure. While it is false, onLoadMore
     * does nothing.
     */
    public boolean searchCompleted;
    /**
     * Mode of the right-hand toolbar icon, read by onClick. 0 shows the QR icon and opens the
     * scanner, 1 shows the search icon and searches, and 2, set by searchApi, shows the clear icon
     * and resets the screen.
     */
    public int crossState = 0;
    /**
     * Taken from the intent and passed by UiUpdateTask to the tournaments fragment along with its
     * data.
     */
    public boolean selectTournament = false;


    /**
     * Resolved once in onCreate and passed to the news screen opened from the trending chips.
     */
    public int cityId;
    public MatchesPagerAdapter pagerAdapter;
    public GlobalSearchFragment currentFragment;
    /**
     * Maps a tab title string to its pager position. SearchCallback rebuilds it for every
     * first-page response, and it is used to find the fragment that belongs to a category.
     */
    public HashMap<String, Integer> tabPositions;

    /**
     * allResponse is the latest response of any kind, and each category field keeps that
     * category's latest response so onLoadMore can read its paging data. performSearch and the
     * clear action set all five back to null.
     */
    public BaseResponse allResponse, playersResponse, tournamentResponse, matchesResponse, teamsResponse;
    public ArrayList<TrendingModel> trendingItems = new ArrayList<>();

    @BindView(R.id.chipCloud)
    public ChipCloud chipCloud;

    /**
     * Empty for the general search. Otherwise it is one of the category title strings, set from
     * the intent or a category row, and searchApi receives it as the type.
     */
    public String searchType = "";
    public RecentSearchAdapterKt recentSearchAdapter;
    /**
     * When true, a blank search box is accepted and searchApi uses the endpoint that takes no
     * keyword. Category rows set it, and typed searches clear it.
     */
    public boolean allowEmptySearch;
    /**
     * Builds the trending chips in a fixed order. The arrange-match entry is added only when a
     * user exists, so every chip from index 3 onward sits one position earlier when there is no
     * user.
     */
    public final void initTrendingChips() {

        trendingItems.add(new TrendingModel(getString(R.string.cricket_associations), "Association",
                new Intent(this, AssociationActivity.class)));
        trendingItems.add(new TrendingModel(getString(R.string.menu_scorer), "Association", null));
        trendingItems.add(new TrendingModel(getString(R.string.menu_umpire), "Association", null));
        if (!NorviRex.getInstance().hasNoUser()) {
            trendingItems.add(new TrendingModel(getString(R.string.menu_arrange_match), "Association",
                    new Intent(this, ArrangeMatchActivityKt.class)));
        }
        trendingItems.add(new TrendingModel(getString(R.string.menu_commentator), "Association", null));
        trendingItems.add(new TrendingModel(getString(R.string.cricket_shops), "Association", null));
        trendingItems.add(new TrendingModel(getString(R.string.menu_academies), "Association", null));
        trendingItems.add(new TrendingModel(getString(R.string.menu_ground), "Association", null));
        // The news screen receives cityId. This works because onCreate resolves the city before it
        // calls this method.
        Intent intentNews = new Intent(this, NewsListingActivity.class);
        intentNews.putExtra("cityId", cityId);
        trendingItems.add(new TrendingModel(getString(R.string.nav_news), "Association", intentNews));
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extra_url", "https://norvirex.in/cricket-tips?type=m");
        trendingItems.add(new TrendingModel(getString(R.string.cricket_tips), "Association", intent));
        chipCloud.addChips(trendingItems);
        chipCloud.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int itemIndex) {
                // Maps the tapped index back to the full list, with arrange match present, so the
                // case labels below hold in both layouts. Example: with no user the commentator
                // chip is at index 3, becomes case 4 and returns a result. With a user, index 3 is
                // arrange match and falls through to default.
                int caseIndex = (NorviRex.getInstance().hasNoUser() && itemIndex >= 3) ? itemIndex + 1 : itemIndex;
                switch (caseIndex) {
                    // In the full layout these entries are scorer, umpire, commentator, shops,
                    // academies and ground. Instead of opening a page, they return RESULT_OK with
                    // ecosystemType set to true to the caller and close this screen.
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        AppUtils.hideKeyboard(GlobalSearchActivity.this, edtSearch);
                        Intent intentScore = new Intent();
                        intentScore.putExtra("ecosystemType", true);
                        setResult(Activity.RESULT_OK, intentScore);
                        finish();
                        break;
                    default: {
                        // This branch indexes trendingItems with the raw itemIndex, because that
                        // is the chip's real place in the list. An entry with no intent does
                        // nothing.
                        if (trendingItems.get(itemIndex).getIntent() == null)
                            return;
                        startActivity(trendingItems.get(itemIndex).getIntent());
                        AppUtils.animateActivityChange(GlobalSearchActivity.this, true);
                        break;
                    }

                }

            }

            @Override
            public void chipsCleared() {

            }

            @Override
            public void chipUnhighlighted(int itemIndex) {

            }
        });
    }

    /**
     * Reads the search type and the tournament-selection flag from the intent and resolves the
     * city. It then sets the hint and panels for either a fixed-type search or the general search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_screen);
        // The views must be bound after setContentView and before any of the bound fields below is
        // touched.
        ButterKnife.bind(this);
        ivback.setImageResource(R.drawable.ic_back_arrow_dark);
        ivCross.setVisibility(View.VISIBLE);
        ivback.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        ivCross.setImageResource(R.drawable.search_btn);
        // A fixed-type search starts with the search icon; the general branch below switches it to
        // the QR icon.
        crossState = 1;

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        if (getIntent().hasExtra("extra_search_type")) {
            searchType = getIntent().getExtras().getString("extra_search_type", "");
        }

        if (getIntent().hasExtra("extra_select_tournament")) {
            selectTournament = getIntent().getExtras().getBoolean("extra_select_tournament", false);
        }

        // A value of 0 means no city was supplied. The code then falls back to the current user's
        // city, or to the stored preference when hasNoUser() is true.
        cityId = getIntent().getIntExtra("cityId", 0);
        if (cityId == 0 && !NorviRex.getInstance().hasNoUser())
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();
        else if (cityId == 0)
            cityId = PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_NAME).getInteger("pref_city_id");

        tabLayout.addOnTabSelectedListener(this);
        lnrSearchFor.setVisibility(View.GONE);
        rtlCategories.setVisibility(View.GONE);
        // A fixed-type search hides the suggestions. Only the general search shows the trending
        // chips, the categories and the recent searches, and the search-for row is shown only when
        // a user exists.
        if (searchType.equalsIgnoreCase(getString(R.string.title_tournament))) {
            edtSearch.setHint(getString(R.string.global_search_tournaments_hint));
            laySearchSuggestion.setVisibility(View.GONE);
        } else if (searchType.equalsIgnoreCase(getString(R.string.title_matches))) {
            edtSearch.setHint(getString(R.string.global_search_matches_hint));
            laySearchSuggestion.setVisibility(View.GONE);
        } else if (searchType.equalsIgnoreCase("player")) {
            edtSearch.setHint(getString(R.string.search_player));
            laySearchSuggestion.setVisibility(View.GONE);
        } else {
            if (!NorviRex.getInstance().hasNoUser()) {
                lnrSearchFor.setVisibility(View.VISIBLE);
            }
            crossState = 0;
            ivCross.setImageResource(R.drawable.ic_qr_code_icon_gray_24);
            rtlCategories.setVisibility(View.VISIBLE);
            edtSearch.setHint(getString(R.string.global_search_hint));
            initTrendingChips();
            setupRecentSearchList();
            loadRecentSearches();
        }

        txt_error.setText(getString(R.string.search_error));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int textLength = edtSearch.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Once the text is down to two characters or fewer, the tabs and the error message
                // from the last search are hidden.
                if (s.toString().length() <= 2) {
                    relTab.setVisibility(View.GONE);
                    txt_error.setVisibility(View.GONE);
                }
                // Any edit turns the right icon back into search, so a tap after typing runs a
                // search instead of clearing the box.
                ivCross.setImageResource(R.drawable.search_btn);
                crossState = 1;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Whenever enter or search from keybaord is clicked, search api will get called
        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A keyboard search needs typed text, so any empty-search allowance left over
                    // from a category row is cleared.
                    allowEmptySearch = false;
                    performSearch();

                    return true;
                }
                return false;
            }
        });
        setupListeners();
    }

    /**
     * Sets up the scan link, the taps on recent-search rows, the clear-recent link and the four
     * category rows. Each category row sets its own searchType.
     */
    public final void setupListeners() {
        tvScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_qr_code_red_18, this), null, null, null);
        tvScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalSearchActivity.this, BarcodeScannerActivityKt.class);
                intent.putExtra("isPlayer", true);
                intent.putExtra("barcodeScanType", "globalScan");
                startActivity(intent);
                AppUtils.animateActivityOpen(GlobalSearchActivity.this, true);
            }
        });


        rvRecentSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == recentSearchAdapter)
                    return;
                // Copies the saved query into the box, moves the cursor to its end, and then
                // searches exactly as a typed query would.
                edtSearch.setText(recentSearchAdapter.getData().get(position));
                edtSearch.setSelection(edtSearch.getText().length());
                allowEmptySearch = false;
                performSearch();

            }
        });

        tvClearRecentSearches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRecentSearches();
            }
        });

        // Tapping a category row searches that category even when the box is blank, because it
        // allows an empty query. The hint is updated before the request so it names the chosen
        // category.
        lnrPlayerSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType = getString(R.string.fr_players);
                allowEmptySearch = true;
                updateSearchHint();
                performSearch();
            }
        });
        lnrMatchSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType = getString(R.string.title_matches);
                allowEmptySearch = true;
                updateSearchHint();
                performSearch();
            }
        });
        lnrTournamentSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType = getString(R.string.title_tournament);
                allowEmptySearch = true;
                updateSearchHint();
                performSearch();
            }
        });
        lnrTeamSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType = getString(R.string.title_teams);
                allowEmptySearch = true;
                updateSearchHint();
                performSearch();
            }
        });
    }

    /**
     * When hasNoUser() is true, it only hides the panel. Otherwise it asks the server to delete
     * the history. The panel is hidden only on success; on an error it is logged and the panel
     * stays.
     */
    public final void clearRecentSearches() {
        if (NorviRex.getInstance().hasNoUser()) {
            rtlRecentSearch.setVisibility(View.GONE);
            return;
        }

        ApiCallManager.enqueue("clearRecentSearch", NorviRex.restClient.deleteGlobalSearchData(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse apiResult) {

                if (err != null) {

                    Logger.log("err $err");
                    return;
                } else {
                    rtlRecentSearch.setVisibility(View.GONE);
                    Logger.log("clearRecentSearch  " + apiResult.getData().toString());

                }
            }
        });
    }

    /**
     * Fetches the recent searches from the server and turns each entry of the returned JSON array
     * into a string with optString.
     */
    public final void loadRecentSearches() {

        if (NorviRex.getInstance().hasNoUser()) {
            rtlRecentSearch.setVisibility(View.GONE);
            return;
        }

        ApiCallManager.enqueue("getGlobalRecentSearch", NorviRex.restClient.getGlobalSearchRecentData(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse apiResult) {

                if (err != null) {

                    Logger.log("err $err");
                    rtlRecentSearch.setVisibility(View.GONE);
                    return;
                } else {
                    Logger.log("getGlobalRecentSearch  " + apiResult.getData().toString());

                    try {
                        JSONArray array = apiResult.getJsonArray();
                        ArrayList<String> items = new ArrayList<>();
                        // A null or empty array leaves the list empty, and the panel is then
                        // hidden below.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                items.add(array.optString(i));
                            }
                        }

                        if (items.size() > 0) {
                            rtlRecentSearch.setVisibility(View.VISIBLE);
                            laySearchSuggestion.setVisibility(View.VISIBLE);
                            // Each load creates a new adapter. The recent-row click handler reads
                            // its queries from this adapter and returns early while it is still
                            // null.
                            recentSearchAdapter = new RecentSearchAdapterKt(R.layout.raw_recent_search, items);
                            rvRecentSearch.setAdapter(recentSearchAdapter);
                            rvRecentSearch.setNestedScrollingEnabled(false);
                        } else {
                            rtlRecentSearch.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void setupRecentSearchList() {
        rvRecentSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Rejects a blank box with a toast unless allowEmptySearch is set. Example: a blank box with
     * the keyboard search key shows the toast, while a category row tap proceeds. Otherwise it
     * resets the screen's results and schedules searchApi.
     */
    public final void performSearch() {
        if (AppUtils.isEmptyString(edtSearch.getText().toString()) && !allowEmptySearch) {
            ToastUtils.showToast(this, getString(R.string.search_validation));
            return;
        }
        // A null allResponse tells SearchCallback that the next response starts a new search and
        // should seed all four category responses.
        allResponse = null;
        playersResponse = null;
        matchesResponse = null;
        teamsResponse = null;
        tournamentResponse = null;
        // A cancelled Timer refuses new tasks, so it is replaced. Cancelling also drops a request
        // that an earlier trigger had scheduled but not yet sent.
        delayTimer.cancel();
        delayTimer = new Timer();
        progressBar.setVisibility(View.VISIBLE);
        txt_error.setVisibility(View.GONE);
        relTab.setVisibility(View.GONE);
        // resetTabs also cancels any pending fragment fill from the previous response before the
        // pager is emptied.
        resetTabs();
        AppUtils.hideSoftKeyboard(this);

        // The request runs on the UI thread after 1500 ms. The box text is read when the timer
        // fires, so edits made during the wait are included.
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        relTab.setVisibility(View.GONE);
                        resetTabs();
                        searchApi(edtSearch.getText().toString(), false, searchType, null, null);
                    }
                });
            }
        }, 1500);

        // The analytics call is wrapped so that a logging failure cannot escape after the request
        // has already been scheduled.
        try {
            Analytics.getInstance(GlobalSearchActivity.this).logEvent("global_search_click",
                    "type", searchType,
                    "searchString", edtSearch.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only cancels searchTimer. SearchCallback creates a new one before it schedules another fill.
     */
    public final void resetTabs() {
        if (searchTimer != null)
            searchTimer.cancel();
        tabLayout.removeAllTabs();
        if (getSupportFragmentManager() != null) {
            // The new empty adapter leaves the pager blank until a response builds the new tabs.
            pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), 0);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Closes the screen through the shared finish animation rather than the default back behavior.
     */
    @Override
    public void onBackPressed() {
        AppUtils.finishWithAnimation(this);

    }

    /**
     * Handles the empty-state area, the toolbar back icon and the right-hand icon. The right-hand
     * icon's action depends on crossState.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layNoData:
                AppUtils.hideKeyboard(this, view);
                break;
            case com.norvirex.merhi.R.id.img_tool_back:
                AppUtils.hideKeyboard(this, view);
                onBackPressed();
                break;
            case com.norvirex.merhi.R.id.img_tool_cross:
                // In QR mode, crossState 0, the icon opens the scanner with the same extras as the
                // scan link in setupListeners.
                if (crossState == 0) {
                    //qr code click
                    Intent intent = new Intent(this, BarcodeScannerActivityKt.class);
                    intent.putExtra("isPlayer", true);
                    intent.putExtra("barcodeScanType", "globalScan");
                    startActivity(intent);
                    AppUtils.animateActivityOpen(this, true);
                } else if (crossState == 1) {
                    // In search mode the query is treated as typed, so a blank box is rejected.
                    allowEmptySearch = false;
                    performSearch();
                } else {
                    //clear click
                    allResponse = null;
                    playersResponse = null;
                    matchesResponse = null;
                    teamsResponse = null;
                    tournamentResponse = null;
                    // Clearing the text also fires the text watcher, which sets the search icon
                    // again. The lines below then decide the final icon.
                    edtSearch.setText("");
                    crossState = 1;
                    ivCross.setImageResource(R.drawable.search_btn);
                    AppUtils.showKeyboard(this, view);

                    laySearchSuggestion.setVisibility(View.VISIBLE);

                    // The type passed in the intent is restored, so a screen opened for one
                    // category stays in that category after clearing.
                    if (getIntent().hasExtra("extra_search_type")) {
                        searchType = getIntent().getExtras().getString("extra_search_type", "");
                    } else {
                        searchType = "";
                    }

                    // The general search returns to the QR icon and reloads the recent searches.
                    if (AppUtils.isEmptyString(searchType)) {
                        crossState = 0;
                        ivCross.setImageResource(R.drawable.ic_qr_code_icon_gray_24);
                        loadRecentSearches();
                    }
                    updateSearchHint();
                }
                break;
        }
    }

    /**
     * The home button finishes with animation and still passes the item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishWithAnimation(this);
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Cancels the request that searchApi tagged "global_search" and both timers, so no callback or
     * delayed task changes the views after the screen stops. performSearch and SearchCallback
     * create new timers before they are used again.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("global_search");
        //cancel timer
        if (searchTimer != null)
            searchTimer.cancel();
        if (delayTimer != null)
            delayTimer.cancel();
        super.onStop();
    }

    /**
     * Sets the hint for the current searchType. An empty or unrecognized type gets the general
     * hint and shows the categories again, and the search-for row as well when a user exists.
     */
    public final void updateSearchHint() {
        if (searchType.equalsIgnoreCase(getString(R.string.title_tournament))) {
            edtSearch.setHint(getString(R.string.global_search_tournaments_hint));
        } else if (searchType.equalsIgnoreCase(getString(R.string.title_matches))) {
            edtSearch.setHint(getString(R.string.global_search_matches_hint));
        } else if (searchType.equalsIgnoreCase(getString(R.string.fr_players))) {
            edtSearch.setHint(getString(R.string.search_player));
        } else if (searchType.equalsIgnoreCase(getString(R.string.title_teams))) {
            edtSearch.setHint(getString(R.string.search_team));
        } else {
            if (!NorviRex.getInstance().hasNoUser()) {
                lnrSearchFor.setVisibility(View.VISIBLE);
            }
            rtlCategories.setVisibility(View.VISIBLE);
            edtSearch.setHint(getString(R.string.global_search_hint));
        }
    }

    // Shows the selected tab's page and highlights its tab
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView textView = view.findViewById(R.id.tvTabText);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (tab.getPosition() == 1) {
        }


    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Undoes the highlight from onTabSelected. Tabs have custom views only after SearchCallback
     * attaches them, so the view may be null.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView textView = view.findViewById(R.id.tvTabText);
            textView.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        }
    }

    /**
     * Acts only after the last response has been applied. If the requested category's latest
     * response has a next page, it fetches that page with the page id and datetime from that
     * response. The load-more flag is set, so no progress bar appears and the tabs are kept.
     */
    @Override
    public void onLoadMore(String type) {
        if (searchCompleted) {
            // Example: after a players page whose paging reports a next page, scrolling the
            // players tab requests that page for the current box text.
            if (type.equalsIgnoreCase(getString(R.string.fr_players)) && playersResponse != null && playersResponse.hasPage() && playersResponse.getPage().hasNextPage()) {
                searchApi(edtSearch.getText().toString(), true, type, playersResponse.getPage().getNextPage(), playersResponse.getPage().getDatetime());
                return;
            } else if (type.equalsIgnoreCase(getString(R.string.title_teams)) && teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().hasNextPage()) {
                searchApi(edtSearch.getText().toString(), true, type, teamsResponse.getPage().getNextPage(), teamsResponse.getPage().getDatetime());
                return;
            } else if (type.equalsIgnoreCase(getString(R.string.title_tournament)) && tournamentResponse != null && tournamentResponse.hasPage() && tournamentResponse.getPage().hasNextPage()) {
                searchApi(edtSearch.getText().toString(), true, type, tournamentResponse.getPage().getNextPage(), tournamentResponse.getPage().getDatetime());
                return;
            } else if (type.equalsIgnoreCase(getString(R.string.title_matches)) && matchesResponse != null && matchesResponse.hasPage() && matchesResponse.getPage().hasNextPage()) {
                searchApi(edtSearch.getText().toString(), true, type, matchesResponse.getPage().getNextPage(), matchesResponse.getPage().getDatetime());
                return;
            } else {
                // When the category has no further page, currentFragment is told to stop its
                // loading indicator for that type.
                currentFragment.finishLoadingMore(type);
            }
        } else if (searchCompleted) {
            currentFragment = (GlobalSearchFragment) pagerAdapter.getFragment(tabPositions.get(type));
            if (currentFragment == null || currentFragment.getActivity() == null)
                return;

            currentFragment.finishLoadingMore(type);
        }
    }

    /**
     * Search data response
     *
     * @param query   Search string
     * @param showMsg Load-more flag; the progress bar is shown only when false
     */
    public final void searchApi(final String query, final boolean showMsg, final String typeStr, Long nextPageId, Long searchedAt) {
        // Stays false until this response is applied, so a second load-more during the request is
        // ignored.
        searchCompleted = false;
        if (!showMsg) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Maps the type to the request id: teams "1", players "2", tournament "3", matches "4".
        // Any other non-empty text gives "", and an empty typeStr gives null. Example: the general
        // search, with searchType "", sends null.
        String typeId = null;
        if (!AppUtils.isEmptyString(typeStr)) {
            if (typeStr.equalsIgnoreCase(getString(R.string.title_teams))) {
                typeId = "1";
            } else if (typeStr.equalsIgnoreCase(getString(R.string.fr_players))) {
                typeId = "2";
            } else if (typeStr.equalsIgnoreCase(getString(R.string.title_tournament))) {
                typeId = "3";
            } else if (typeStr.equalsIgnoreCase(getString(R.string.title_matches))) {
                typeId = "4";
            } else {
                typeId = "";
            }
        }

        // Once a request is sent, the right icon becomes the clear icon (crossState 2), which
        // onClick uses to reset the screen.
        ivCross.setImageResource(R.drawable.ic_clear_enabled);
        crossState = 2;
        Logger.logMessage("typeStr=" + typeStr, new Object[0]);
        Call<JsonObject> br;
        // Category-row searches use the endpoint without a keyword and send only the type. All
        // other searches send the query text as well.
        if (allowEmptySearch) {
            br = NorviRex.restClient.getGlobalSearchWithoutKeywordData(AppUtils.getUdid(this),
                    NorviRex.getInstance().getAccessToken2(), typeId, nextPageId, searchedAt);
        } else {
            br = NorviRex.restClient.getGlobalSearchData(AppUtils.getUdid(this),
                    NorviRex.getInstance().getAccessToken2(), query, typeId, nextPageId, searchedAt);
        }
        // The "global_search" tag lets onStop cancel this request. The callback keeps the type and
        // the load-more flag so it can route the result.
        ApiCallManager.enqueue("global_search", br, new SearchCallback(this, typeStr, showMsg));

    }

}
