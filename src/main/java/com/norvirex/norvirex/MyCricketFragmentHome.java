/*
 * Hosts a four-tab pager of match and tournament lists: my matches, my tournaments, all matches
 * and tournaments. It keeps each tab's filter choices as lists plus joined id strings. The filter
 * button path runs checkFiltersAndOpen, then, if the tab's lists are empty, loadFilterData or
 * loadPlayerFilterData, then openFilterScreen. Request 501 comes back through onActivityResult,
 * where applyFilterResult rebuilds the id strings and badge count before the tab's fragment is
 * told to reload. Tab selection and loadTabData lazily cache each child fragment the first time it
 * is used, and one-time showcase tips for search and filter are gated by preference flags.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import app.standings.nrr.MatchesPagerAdapter;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentFilterActivity;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity is cast to NewsFeedActivity throughout, so this fragment can only run inside
 * that activity. Tab positions are fixed by onViewCreated: 0 my matches, 1 my tournaments, 2 all
 * matches, 3 tournaments.
 */
public class MyCricketFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {
    @BindView(com.norvirex.merhi.R.id.tvTopTitle)
    public TextView tvTopTitle;
    @BindView(com.norvirex.merhi.R.id.btnRegister)
    public TextView btnRegister;
    @BindView(com.norvirex.merhi.R.id.btnRetry)
    public Button btnRetry;
    /**
     * The no-internet layout is bound under this name; it starts hidden in onCreateView and the
     * retry button only hides it again once the network is back.
     */
    @BindView(com.norvirex.merhi.R.id.layoutNoInternet)
    public View vHide;
    @BindView(com.norvirex.merhi.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(com.norvirex.merhi.R.id.tabLayoutTournament)
    public TabLayout tabLayoutTournament;
    @BindView(com.norvirex.merhi.R.id.pagerTournament)
    public ViewPager pagerTournament;
    @BindView(com.norvirex.merhi.R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.lnr_top)
    public LinearLayout lnr_top;
    @BindView(com.norvirex.merhi.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.merhi.R.id.btn_contact)
    public TextView btnContact;
    @BindView(com.norvirex.merhi.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.merhi.R.id.mainLayoutForTab)
    public RelativeLayout mainRel;
    @BindView(com.norvirex.merhi.R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    /**
     * Each tab keeps its own filter lists, which are sent to the filter screen and replaced by the
     * lists it returns. An empty list is treated by checkFiltersAndOpen as "not loaded yet".
     */
    public ArrayList<FilterModel> myTournamentFilters = new ArrayList<>();
    public ArrayList<FilterModel> myBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> myMatchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> myLocationFilters = new ArrayList<>();
    /**
     * Static, so the all-matches city list is shared by every instance of this fragment and
     * outlives a recreated view; it is filled only by loadFilterData for position 2.
     */
    public static ArrayList<FilterModel> cityFilters = new ArrayList<>();
    public ArrayList<FilterModel> myTeamFilters = new ArrayList<>();
    public ArrayList<FilterModel> allBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> allMatchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> allStatusFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentStatusFilters = new ArrayList<>();
    public ArrayList<FilterModel> titleLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> titleBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> titleStatusFilters = new ArrayList<>();
    public ArrayList<FilterModel> categoryFilters = new ArrayList<>();
    /**
     * Comma-joined ids of the checked filters, handed to the child fragments. Null means nothing
     * is checked for that category.
     */
    public String locationIds = null, tournamentIds = null, ballTypeIds = null, matchTypeIds = null, teamIds = null;
    /**
     * The all-matches status starts at "1", which is the Live entry that addStatusFilters adds
     * already checked.
     */
    public String liveCityIds = null, liveBallTypeIds = null, liveMatchTypeIds = null, liveStatusId = "1";
    public String titleLocationIds = null, statusIds = null, titleBallTypeIds = null, categoryIds = null;
    public String tournamentLocationIds = null, tournamentBallTypeIds = null, tournamentStatusIds = null;
    /**
     * Per-tab counts of checked filters used for the toolbar badge. liveFilterCount starts at 1 to
     * match the one default Live status.
     */
    public int myMatchesFilterCount = 0, liveFilterCount = 1, titleFilterCount = 0, tournamentFilterCount = 0, currentTab = 0;
    public MatchesPagerAdapter tabAdapter;
    /**
     * Cached child fragments, set the first time initTab or loadTabData reaches their tab, so
     * their first-load calls run once.
     */
    public MatchesMyMatchesFragment myMatchesFragment;
    public MatchesLiveFragment liveMatchesFragment;
    public TournamentFragment titleTournamentFragment;
    public TournamentFragment myTournamentsFragment;
    /**
     * One showcase view is shared by the search and filter tips; each tip hides the previous one
     * before building its own.
     */
    public ShowcaseView showcaseView;
    public int cityId;
    /**
     * When true, onTabSelected keeps the top message bar hidden on every tab.
     */
    public boolean tabsHidden = false;

    /**
     * Routes results by request code, and only for RESULT_OK. 501 is the filter screen started by
     * openFilterScreen. 99, 1793 and 1794 go to the visible page. 4 goes to every child fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned activity is not used.
        getActivity();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // Code 7 is only logged; nothing is refreshed here.
                case 7:
                    Logger.debug("refresh");
                    break;

                case 501:
                    // The filter result is applied only when the fragment at currentTab is still
                    // attached. Otherwise the new selections are dropped and the old id strings
                    // stay.
                    if (data != null && tabAdapter != null) {
                        Fragment fragment = tabAdapter.getFragment(currentTab);
                        if (fragment != null && fragment.getActivity() != null) {
                            // applyFilterResult must run first, because it rebuilds the id strings
                            // that the casts below pass to the tab's fragment.
                            applyFilterResult(data, currentTab);
                            // Each cast relies on the tab order from onViewCreated. The
                            // all-matches tab sends only one status id, which applyFilterResult
                            // has already trimmed.
                            if (currentTab == 0)
                                ((MatchesMyMatchesFragment) fragment).applyFilters(locationIds, tournamentIds, ballTypeIds, matchTypeIds, teamIds);
                            else if (currentTab == 1)
                                ((TournamentFragment) fragment).setFilters(tournamentLocationIds, tournamentBallTypeIds, tournamentStatusIds, "");
                            else if (currentTab == 2)
                                ((MatchesLiveFragment) fragment).setTabAndReload(liveCityIds, liveBallTypeIds, liveMatchTypeIds, liveStatusId);
                            else if (currentTab == 3)
                                ((TournamentFragment) fragment).setFilters(titleLocationIds, titleBallTypeIds, statusIds, categoryIds);
                        }
                    }
                    break;

                case 99:
                case 1793:
                case 1794:
                    // Forwarded to the fragment on the pager's current page rather than
                    // currentTab, and only when that fragment is visible.
                    Fragment fragment = tabAdapter.getFragment(pagerTournament.getCurrentItem());
                    if (fragment != null && fragment.isVisible()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 4:
                    // Every non-null child fragment gets the result, whichever tab is showing, so
                    // each one must ignore request codes it did not start.
                    Logger.debugWithTag("MatchesActivity", "onActivityResult");
                    if (data != null) {
                        for (Fragment frag : getChildFragmentManager().getFragments()) {
                            if (frag != null) {
                                frag.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Inflates the shared tournament layout and wires its buttons. The pager and adapter are set
     * up later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tournament, container, false);
        ButterKnife.bind(this, view);

        // This screen shows a plain top message bar in place of the collapsing toolbar, and the
        // no-internet view starts hidden.
        collapsing_toolbar.setVisibility(View.GONE);
        lnr_top.setVisibility(View.VISIBLE);
        vHide.setVisibility(View.GONE);

        // Retry does nothing while offline. Online, it only swaps the main layout back in and
        // reloads no data.
        btnRetry.setOnClickListener(v -> {

            if (AppUtils.isNetworkAvailable(getActivity())) {
                mainRel.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
            }
        });
        // Guests get a login toast. Logged-in users get a confirm dialog whose positive button
        // opens tournament registration.
        btnContact.setOnClickListener(view1 -> {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(getActivity(), getString(R.string.please_login_msg));
            } else {
                View.OnClickListener onClickListener = view2 -> {
                    // Only the dialog's action button opens registration. Cancel or any other view
                    // id just falls through.
                    if (view2.getId() == com.norvirex.merhi.R.id.btnAction) {
                        Intent intent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                        startActivity(intent);
                        // The analytics failure is caught so that a logging error cannot undo the
                        // navigation already started.
                        try {
                            Analytics.getInstance(getActivity()).logEvent("register_tournament");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                AppUtils.showAlertDialog(getActivity(), getString(R.string.title_register_tournament), getString(R.string.tournament_registration_msg), false,
                        3, getString(R.string.register), getString(R.string.btn_title_cancel), onClickListener, true);
            }
        });
        // Match tabs (0 and 2) start a match through the host, and the tournament tabs open
        // tournament registration. This fits the labels that onTabSelected puts on this button.
        btnRegister.setOnClickListener(v2 -> {
            if (pagerTournament.getCurrentItem() == 0 || pagerTournament.getCurrentItem() == 2)
                ((NewsFeedActivity) getActivity()).startMatchIfLoggedIn();
            else
                ((NewsFeedActivity) getActivity()).openTournamentRegistration();
        });
        return view;
    }

    /**
     * Handles the search, info and up items, then always returns the superclass result, so the
     * host may still see the item as unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            openGlobalSearch();
            try {
                Analytics.getInstance(getActivity()).logEvent("Tournament_Search");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (itemId == R.id.action_info) {
            showTournamentInfo();
        } else if (itemId == android.R.id.home) {
            // Up closes the whole host activity, not just this fragment.
            AppUtils.finishActivity(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the four pages in a fixed order. Every cast and position check in this class depends
     * on that order.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayoutTournament.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutTournament.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutTournament.addOnTabSelectedListener(this);

        // The adapter uses the child fragment manager, so the pages are owned by this fragment and
        // show up in getChildFragmentManager, which the request code 4 branch walks.
        tabAdapter = new MatchesPagerAdapter(getChildFragmentManager(), tabLayoutTournament.getTabCount());
        tabAdapter.addFragment(new MatchesMyMatchesFragment(), getString(R.string.fr_my_matches).toUpperCase());
        Bundle bdl = new Bundle();
        bdl.putInt("position", 0);
        // Both tournament pages are TournamentFragment instances told apart only by the "position"
        // argument: 0 for my tournaments, 1 for all tournaments.
        tabAdapter.addFragmentWithBundle(new TournamentFragment(), bdl, getString(R.string.my_tournaments).toUpperCase());
        tabAdapter.addFragment(new MatchesLiveFragment(), getString(R.string.matches).toUpperCase());
        Bundle bdl1 = new Bundle();
        bdl1.putInt("position", 1);
        tabAdapter.addFragmentWithBundle(new TournamentFragment(), bdl1, getString(R.string.title_tournament).toUpperCase());
        tabLayoutTournament.setupWithViewPager(pagerTournament);
        // An offscreen limit equal to the page count keeps all four page fragments alive while
        // swiping, so their cached state survives tab changes.
        pagerTournament.setOffscreenPageLimit(tabAdapter.getCount());
        pagerTournament.setAdapter(tabAdapter);
        // Keeps the tab strip in sync when the user swipes pages.
        pagerTournament.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament));
        // The starting tab comes from the host activity's intent extra "position", defaulting to
        // 0. An out-of-range value is clamped by ViewPager.
        currentTab = getActivity().getIntent().getIntExtra("position", 0);
        pagerTournament.setCurrentItem(currentTab);
    }

    /**
     * Shows the search tip once per install. The preference flag is set only after the tip is
     * actually shown, so a detached fragment tries again next time.
     */
    public void showSearchHelp() {
        if (!isAdded()) return;
        PreferenceUtil mPref = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE);
        if (mPref.getBoolean("pref_key_search_help", false))
            return;
        try {
            // The app bar is expanded first, and the 700 ms delay gives the expand animation and
            // toolbar layout time to finish before the tip anchors to the search item.
            appBarLayout.setExpanded(true, true);
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // The activity can be gone by the time the delayed task runs; in that case nothing
                // is shown or saved.
                if (getActivity() != null) {
                    showSearchShowcase(toolbar.findViewById(R.id.action_search));
                    PreferenceUtil updatedPref = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE);
                    updatedPref.putBoolean("pref_key_search_help", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the filter tip straight away if the host has created its filter action view, with no
     * preference check.
     */
    public void showPendingFilterTooltip() {
        if (((NewsFeedActivity) getActivity()).filterActionView != null) {
            showFilterShowcase(((NewsFeedActivity) getActivity()).filterActionView);
        }
    }

    /**
     * Anchors the search tip to the host's toolbar search item. showSearchShowcase also returns
     * quietly if that item is missing.
     */
    public void showSearchTooltip() {
        if (((NewsFeedActivity) getActivity()).toolbar != null) {
            showSearchShowcase(((NewsFeedActivity) getActivity()).toolbar.findViewById(R.id.action_search));
        } else {
            Logger.debug("search null");
        }
    }

    /**
     * Starts with TournamentFilterActivity, which serves tabs 1 and 3; tabs 0 and 2 swap in
     * MatchFilterActivity. Any other currentTab opens the tournament filter with no extras.
     */
    public void openFilterScreen() {
        Intent i = new Intent(getActivity(), TournamentFilterActivity.class);
        if (currentTab == 0) {
            i = new Intent(getActivity(), MatchFilterActivity.class);
            // The list objects themselves are put in the intent. The filter screen returns new
            // lists, which applyFilterResult stores in place of these.
            i.putExtra("location", myLocationFilters);
            i.putExtra("ball_type", myBallTypeFilters);
            i.putExtra("match_type", myMatchTypeFilters);
            i.putExtra("tournaments", myTournamentFilters);
            i.putExtra("teams", myTeamFilters);
            i.putExtra("filterType", "MY_MATCHES");
            i.putExtra("activity_title", getString(R.string.my_matches_filte_title));
        } else if (currentTab == 1) {
            i.putExtra("extra_location", tournamentLocationFilters);
            i.putExtra("ball_type", tournamentBallTypeFilters);
            i.putExtra("extra_status", tournamentStatusFilters);
            i.putExtra("extra_is_show_status", true);
            i.putExtra("activity_title", getString(R.string.my_tournament_filte_title));
        } else if (currentTab == 2) {
            // The all-matches filter gets ball type, match type and status but no city list; the
            // city ids for this tab still come from cityFilters in applyFilterResult.
            i = new Intent(getActivity(), MatchFilterActivity.class);
            i.putExtra("ball_type", allBallTypeFilters);
            i.putExtra("match_type", allMatchTypeFilters);
            i.putExtra("extra_status", allStatusFilters);
            i.putExtra("filterType", "ALL_MATCHES");
            i.putExtra("activity_title", getString(R.string.matches_filte_title));
        } else if (currentTab == 3) {
            i.putExtra("extra_location", titleLocationFilters);
            i.putExtra("ball_type", titleBallTypeFilters);
            i.putExtra("extra_status", titleStatusFilters);
            i.putExtra("categoryName", categoryFilters);
            i.putExtra("extra_is_show_status", true);
            i.putExtra("activity_title", getString(R.string.tournament_filte_title));
        }

        // Request code 501 is what onActivityResult matches to apply the returned filters.
        startActivityForResult(i, 501);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Entry point for the filter action. It opens the filter screen at once if the current tab's
     * lists are already filled, or else fetches them first, and the fetch callbacks open the
     * screen when done.
     */
    public void checkFiltersAndOpen() {
        // Called before the view exists, this returns quietly.
        if (pagerTournament == null) {
            return;
        }

        // The personal tabs, my matches and my tournaments, need a logged-in user.
        if ((pagerTournament.getCurrentItem() == 0 || pagerTournament.getCurrentItem() == 1)
                && NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(getActivity(), getString(R.string.please_login_msg));
            return;
        }
        // Because && binds tighter than ||, each level reads "all of this tab's lists are
        // non-empty, or the current page is another tab". For example, on page 1 with an empty
        // status list, the first test passes (page != 0), the second fails, and the tournament
        // lists are cleared and reloaded.
        if (myLocationFilters.size() != 0 && myTournamentFilters.size() != 0
                && myMatchTypeFilters.size() != 0 && myBallTypeFilters.size() != 0
                && myTeamFilters.size() != 0 || pagerTournament.getCurrentItem() != 0) {
            if (tournamentLocationFilters.size() != 0 && tournamentBallTypeFilters.size() != 0
                    && tournamentStatusFilters.size() != 0 || pagerTournament.getCurrentItem() != 1) {
                if (cityFilters.size() != 0 && allMatchTypeFilters.size() != 0
                        && allBallTypeFilters.size() != 0 || pagerTournament.getCurrentItem() != 2) {
                    if (titleLocationFilters.size() != 0 && titleBallTypeFilters.size() != 0
                            && titleStatusFilters.size() != 0 && categoryFilters.size() != 0 ||
                            pagerTournament.getCurrentItem() != 3) {
                        openFilterScreen();
                    } else {
                        // Tournaments tab with some list empty: all four lists are cleared so the
                        // reload does not add to partial data, then filter data is fetched for the
                        // all-tournaments request.
                        titleLocationFilters.clear();
                        titleBallTypeFilters.clear();
                        titleStatusFilters.clear();
                        categoryFilters.clear();
                        loadPlayerFilterData(-1, "");
                    }
                } else {
                    // All-matches tab with some list empty. loadFilterData(2) clears and refills
                    // its own lists.
                    reloadCurrentFilter();
                }
            } else {
                tournamentLocationFilters.clear();
                tournamentBallTypeFilters.clear();
                tournamentStatusFilters.clear();
                loadPlayerFilterData(-1, "mytournaments");
            }
        } else {
            // My matches with any list empty, so loadFilterData(0) is reached here.
            reloadCurrentFilter();
        }
    }

    /**
     * Opens global search scoped by the tournament title string as its search type.
     */
    public final void openGlobalSearch() {
        Intent intent = new Intent(getActivity(), GlobalSearchActivity.class);
        intent.putExtra("extra_search_type", getString(R.string.title_tournament));
        startActivity(intent);
        AppUtils.animateActivityChange(getActivity(), true);
    }

    /**
     * Setting the pager to the item it already shows is a no-op scroll. What matters is syncing
     * currentTab and running loadTabData.
     */
    public void refreshCurrentTab() {
        if (pagerTournament != null && isAdded()) {
            currentTab = pagerTournament.getCurrentItem();
            pagerTournament.setCurrentItem(currentTab);
            loadTabData();
        } else {
            Logger.debug("matches scroll" + (pagerTournament == null) + " and " + isAdded());
        }
    }

    /**
     * Rebuilds the default city and status filters, then defers the tab's first load. Tabs above 0
     * run initTab after 1000 ms. At 500 ms, tabs above 0 get the filter tip, and tab 0 applies its
     * filters once.
     */
    public void loadTabData() {
        if (!isAdded()) return;
        resetCityFilter();
        // Tab 0 is not passed to initTab here; the 500 ms task below handles it directly.
        if (currentTab > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initTab(currentTab);
                }
            }, 1000);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reads currentTab when it runs, not when it was posted, so a tab
                // change in the meantime changes which branch runs.
                if (currentTab > 0)
                    showFilterHelp();
                else if (myMatchesFragment == null) {
                    // The cast assumes currentTab is still 0, the my-matches page.
                    myMatchesFragment = (MatchesMyMatchesFragment) tabAdapter.getFragment(currentTab);
                    myMatchesFragment.applyFilters(locationIds, tournamentIds, ballTypeIds, matchTypeIds, teamIds);
                }
            }
        }, 500);
    }

    /**
     * Rebuilds the tournaments-tab location with one checked entry for the user's city: the
     * logged-in user's city id, else the saved "pref_city_id". It also resets the all-matches
     * statuses to the defaults.
     */
    public final void resetCityFilter() {
        titleLocationFilters.clear();
        allStatusFilters.clear();
        NorviRex app = NorviRex.getInstance();
        User loggedInUser = app.getCurrentUser();
        FilterModel fm = new FilterModel();
        // A guest with no saved city gets whatever getInteger returns for a missing key as the
        // city id.
        if (loggedInUser != null)
            cityId = loggedInUser.getCityId();
        else {
            PreferenceUtil mPref = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE);
            cityId = mPref.getInteger("pref_city_id");
        }
        fm.setId(String.valueOf(cityId));
        NorviRex.getInstance();
        fm.setName(String.valueOf(NorviRex.appDataManager.getCityName(cityId)));
        fm.setCheck(true);
        titleLocationFilters.add(fm);
        // Joining with position 3 also adds 1 to titleFilterCount for the checked city, without
        // first resetting that count.
        titleLocationIds = joinCheckedIds(titleLocationFilters, 3);

        addStatusFilters();
    }

    /**
     * Loads filter data for the page the pager shows, which can differ from currentTab if they
     * fall out of sync.
     */
    public final void reloadCurrentFilter() {
        loadFilterData(pagerTournament.getCurrentItem());
    }

    /**
     * Adds the four fixed match statuses with ids 1 to 4, only Live checked. It appends without
     * clearing, so callers clear allStatusFilters first, as resetCityFilter and loadFilterData do.
     */
    public final void addStatusFilters() {
        FilterModel fm = new FilterModel();
        fm.setId(String.valueOf(1));
        fm.setName(getString(R.string.live));
        fm.setCheck(true);
        allStatusFilters.add(fm);
        fm = new FilterModel();
        fm.setId(String.valueOf(2));
        fm.setName(getString(R.string.upcoming));
        fm.setCheck(false);
        allStatusFilters.add(fm);
        fm = new FilterModel();
        fm.setId(String.valueOf(3));
        fm.setName(getString(R.string.past));
        fm.setCheck(false);
        allStatusFilters.add(fm);
        fm = new FilterModel();
        fm.setId(String.valueOf(4));
        fm.setName(getString(R.string.menu_live_stream));
        fm.setCheck(false);
        allStatusFilters.add(fm);
    }

    /**
     * Switches to the tournaments tab and replaces its status and category filters with "upcoming"
     * (id 2) and the first bundled category, keeping the current locations. It then updates the
     * badge and pushes the filters to that tab's fragment.
     */
    public void resetToUpcoming() {
        selectTab(3);
        // The count is zeroed before the joins below, because each join adds its checked items.
        // With only the reset city checked in the locations, the count ends at 3: status, category
        // and city.
        titleFilterCount = 0;
        titleStatusFilters.clear();
        categoryFilters.clear();
        FilterModel fm = new FilterModel();
        fm.setId(String.valueOf(2));
        fm.setName(getString(R.string.upcoming));
        fm.setCheck(true);
        titleStatusFilters.add(fm);
        statusIds = joinCheckedIds(titleStatusFilters, 3);

        fm = new FilterModel();
        // The category id and name are both the first entry of the bundled tournament_category
        // array.
        fm.setId(getResources().getStringArray(R.array.tournament_category)[0]);
        fm.setName(getResources().getStringArray(R.array.tournament_category)[0]);
        fm.setCheck(true);
        categoryFilters.add(fm);
        categoryIds = joinCheckedIds(categoryFilters, 3);

        titleLocationIds = joinCheckedIds(titleLocationFilters, 3);

        if (titleFilterCount > 0) {
            ((NewsFeedActivity) getActivity()).setCountBadge(titleFilterCount);
        } else {
            ((NewsFeedActivity) getActivity()).setCountBadge(0);
        }

        getActivity().invalidateOptionsMenu();

        // The fragment is looked up at currentTab. selectTab set that to 3 only if the adapter
        // exists, and the TournamentFragment cast depends on it.
        Fragment fragment = tabAdapter.getFragment(currentTab);
        if (fragment != null && fragment.getActivity() != null) {
            ((TournamentFragment) fragment).setFilters(titleLocationIds, titleBallTypeIds, statusIds, categoryIds);
        }
    }

    /**
     * Fetches match filter options. Position 0 asks for the user's own data ("mymatches", action
     * 0), and any other position sends action -1 with an empty tab. The response fills the
     * my-matches or all-matches lists, and the filter screen opens afterwards.
     */
    public void loadFilterData(int mPosition) {
        Dialog loadingDialog = AppUtils.showProgress(getActivity(), true);

        ApiClient.makeApiCall("upload_media", NorviRex.restClient.getMatchesFilter(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().hasNoUser() ? null : NorviRex.getInstance().getAccessToken2(),
                mPosition == 0 ? 0 : -1, mPosition == 0 ? "mymatches" : ""), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // Stops if the fragment was detached during the request, leaving the progress
                // dialog to go away with its activity.
                if (!isAdded())
                    return;
                AppUtils.dismissProgress(loadingDialog);
                if (null != errorResponse) {
                    Logger.debug("err " + errorResponse);
                    ToastUtils.showErrorToast(getActivity(), errorResponse.getMessage());
                    return;
                }

                try {
                    JSONObject response = baseResponse.getJsonObject();
                    Logger.debug("onApiResponse: " + response);
                    if (null != response) {

                        // Only positions 0 and 2 have lists here. For any other position, the
                        // parsed items below are added to nothing and the screen opens with the
                        // lists as they stand.
                        if (mPosition == 0) {
                            myTournamentFilters.clear();
                            myLocationFilters.clear();
                            myTeamFilters.clear();
                            myMatchTypeFilters.clear();
                            myBallTypeFilters.clear();
                        } else if (mPosition == 2) {
                            cityFilters.clear();
                            allMatchTypeFilters.clear();
                            allBallTypeFilters.clear();
                            allStatusFilters.clear();
                            // The statuses are rebuilt right after clearing so the all-matches
                            // filter always offers the four fixed options with Live checked.
                            addStatusFilters();
                        }
                        // Each city row gives city_id and city_name. A row that fails to parse
                        // still adds a FilterModel with its defaults.
                        JSONArray arr = response.optJSONArray("cities");
                        for (int i = 0; i < arr.length(); i++) {
                            FilterModel fm = new FilterModel();
                            try {
                                fm.setId(arr.getJSONObject(i).optString("city_id"));
                                fm.setName(arr.getJSONObject(i).optString("city_name"));
                                fm.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (mPosition == 0)
                                myLocationFilters.add(fm);
                            else if (mPosition == 2)
                                cityFilters.add(fm);
                        }
                        // Only the teams array is null-checked, so a response without teams just
                        // leaves the team list empty. Teams are kept only for my matches.
                        arr = response.optJSONArray("teams");
                        if (arr != null) {
                            for (int i = 0; i < arr.length(); i++) {
                                FilterModel fm = new FilterModel();
                                try {
                                    fm.setId(arr.getJSONObject(i).optString("team_id"));
                                    fm.setName(arr.getJSONObject(i).optString("team_name"));
                                    fm.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (mPosition == 0)
                                    myTeamFilters.add(fm);
                            }
                        }

                        // Ball types come as plain strings, used as both id and name. That is why
                        // ball types are later joined by name.
                        arr = response.optJSONArray("ball_type");
                        for (int i = 0; i < arr.length(); i++) {
                            FilterModel fm = new FilterModel();
                            try {
                                fm.setName(arr.getString(i));
                                fm.setId(arr.getString(i));
                                fm.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (mPosition == 0)
                                myBallTypeFilters.add(fm);
                            else if (mPosition == 2)
                                allBallTypeFilters.add(fm);
                        }

                        // Innings rows become the match-type filters, keyed by inning_type_id.
                        arr = response.optJSONArray("inning");
                        for (int i = 0; i < arr.length(); i++) {
                            FilterModel fm = new FilterModel();
                            try {
                                fm.setId(arr.getJSONObject(i).optString("inning_type_id"));
                                fm.setName(arr.getJSONObject(i).optString("inning_type"));
                                fm.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (mPosition == 0)
                                myMatchTypeFilters.add(fm);
                            else if (mPosition == 2)
                                allMatchTypeFilters.add(fm);
                        }

                        // Tournaments are kept only for my matches, as a filter by tournament id.
                        arr = response.optJSONArray("tournaments");
                        for (int i = 0; i < arr.length(); i++) {
                            FilterModel fm = new FilterModel();
                            try {
                                fm.setId(arr.getJSONObject(i).optString("tournament_id"));
                                fm.setName(arr.getJSONObject(i).optString("tournament_name"));
                                fm.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (mPosition == 0)
                                myTournamentFilters.add(fm);
                        }

                        // The filter screen opens only after a non-null response has been parsed;
                        // errors return earlier without opening it.
                        openFilterScreen();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set Tab passing position
     */
    public void selectTab(int position) {
        // Does nothing before onViewCreated has built the adapter, so currentTab is left unchanged
        // as well.
        if (tabAdapter != null) {
            currentTab = position;
            pagerTournament.setCurrentItem(currentTab);
        }
    }

    /**
     * Gives a tab's child fragment its first load, and caches the reference only if the fragment
     * is attached. Tabs 0 and 1 load only once. Tabs 2 and 3 refresh on every call after their
     * first load.
     */
    public final void initTab(int position) {
        // Rebuilds the host's options menu so its items fit the newly shown tab.
        getActivity().invalidateOptionsMenu();
        Fragment fragment = tabAdapter.getFragment(position);
        if (fragment != null && fragment.getActivity() != null) {

            if (position == 0) {
                if (myMatchesFragment == null) {
                    myMatchesFragment = (MatchesMyMatchesFragment) fragment;
                    myMatchesFragment.applyFilters(locationIds, tournamentIds, ballTypeIds, matchTypeIds, teamIds);
                }
            } else if (position == 1) {
                if (myTournamentsFragment == null) {
                    myTournamentsFragment = (TournamentFragment) fragment;
                    myTournamentsFragment.reloadIfVisible();
                }
            } else if (position == 2) {
                if (liveMatchesFragment == null) {
                    liveMatchesFragment = (MatchesLiveFragment) fragment;
                    // The first all-matches load uses the live city, ball and match type ids, with
                    // the flag set to true.
                    liveMatchesFragment.reloadMatches(liveCityIds, liveBallTypeIds, liveMatchTypeIds, true);
                }

                if (liveMatchesFragment != null) {
                    liveMatchesFragment.refreshForNewsFeed();
                }
            } else if (position == 3) {
                if (titleTournamentFragment == null) {
                    titleTournamentFragment = (TournamentFragment) fragment;
                    // The tournaments tab first loads with status "1" hard-coded rather than
                    // statusIds, along with the current location and category ids.
                    titleTournamentFragment.setFilters(titleLocationIds, titleBallTypeIds, "1", categoryIds);
                }
                if (titleTournamentFragment != null) {
                    titleTournamentFragment.refreshNewsFeed();
                }
            }
        }
    }

    /**
     * Builds a rectangle showcase over the search item. Tapping the language option switches the
     * guide language and rebuilds the tip, so its text reloads; tapping the anchor hides it.
     */
    public final void showSearchShowcase(final View anchor) {
        if (anchor == null) {
            return;
        }
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewId, View view) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(getActivity());
                    showcaseView.hide();
                    // Calls itself with the same anchor to show the tip again in the new language.
                    showSearchShowcase(anchor);
                } else if (viewId == anchor.getId()) {
                    showcaseView.hide();
                }
            }
        };

        // Only one tip is on screen at a time, because any earlier showcase is hidden before the
        // field is replaced.
        if (showcaseView != null)
            showcaseView.hide();

        showcaseView = new ShowcaseView(getActivity(), anchor);
        showcaseView.setShapeType(ShowcaseView.SHAPE_RECTANGLE)
                .setTitle(AppUtils.getLocalizedString(getActivity(), R.string.search))
                .setDescription(AppUtils.getLocalizedString(getActivity(), R.string.search_help))
                .setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language))
                .setClickListener(R.id.tvShowCaseLanguage, listener)
                .setClickListener(anchor.getId(), listener)
                .setTargetPadding((float) AppUtils.dpToPx(getActivity(), 4));
        showcaseView.show();
    }

    /**
     * Same once-only pattern as showSearchHelp, keyed by "pref_filter_help", with the tip anchored
     * to the host's filter action view.
     */
    public void showFilterHelp() {
        PreferenceUtil mPref = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE);
        if (mPref.getBoolean("pref_filter_help", false))
            return;
        try {
            appBarLayout.setExpanded(true, true);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        // A null filter action view makes showFilterShowcase return, but the flag
                        // below is still saved, so the tip is not tried again.
                        showFilterShowcase(((NewsFeedActivity) getActivity()).filterActionView);
                        PreferenceUtil mPref = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE);
                        mPref.putBoolean("pref_filter_help", true);
                    }
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showSearchShowcase, but with filter text.
     */
    public final void showFilterShowcase(final View anchor) {
        if (anchor == null) {
            return;
        }

        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewId, View view) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(getActivity());
                    showcaseView.hide();
                    // After a language switch, the tip is rebuilt on the host's current filter
                    // action view rather than the captured anchor, so it follows that view if the
                    // host has replaced it.
                    showFilterShowcase(((NewsFeedActivity) getActivity()).filterActionView);
                } else if (viewId == anchor.getId()) {
                    showcaseView.hide();
                }
            }
        };

        if (showcaseView != null)
            showcaseView.hide();

        showcaseView = new ShowcaseView(getActivity(), anchor);
        showcaseView.setShapeType(ShowcaseView.SHAPE_RECTANGLE)
                .setTitle(AppUtils.getLocalizedString(getActivity(), R.string.filter))
                .setDescription(AppUtils.getLocalizedString(getActivity(), R.string.filter_help))
                .setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language))
                .setClickListener(R.id.tvShowCaseLanguage, listener)
                .setClickListener(anchor.getId(), listener)
                .setTargetPadding((float) AppUtils.dpToPx(getActivity(), 4));
        showcaseView.show();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Keeps currentTab, the pager and the top message bar in step with the tab strip, and starts
     * the tab's load through initTab.
     */
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        currentTab = tab.getPosition();
        pagerTournament.setCurrentItem(tab.getPosition());
        initTab(tab.getPosition());
        if (tabsHidden)
            lnr_top.setVisibility(View.GONE);
        else {
            // Tournament tabs (1 and 3) show the hosting message with a Register button, and match
            // tabs show the start-a-match message. btnRegister's click handler picks its action on
            // the same split.
            if (tab.getPosition() == 1 || tab.getPosition() == 3) {
                lnr_top.setVisibility(View.VISIBLE);
                tvTopTitle.setText(getString(R.string.tournament_host_mesg));
                btnRegister.setText(getString(R.string.register));
            } else {
                tvTopTitle.setText(getString(R.string.start_match_msg));
                btnRegister.setText(getString(R.string.menu_start_a_match));
                lnr_top.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Info dialog with a single OK button.
     */
    public final void showTournamentInfo() {
        AppUtils.showAlertDialog(getActivity(), getString(R.string.tournament),
                getString(R.string.info_tournament), true, 4, getString(R.string.btn_ok), "", null, false);
    }

    /**
     * Fetches tournament filter options. tab "mytournaments" fills the my-tournaments lists, while
     * an empty tab with action -1 fills the tournaments-tab lists and categories. The filter
     * screen opens afterwards.
     */
    public void loadPlayerFilterData(int action, String tab) {
        Dialog loadingDialog = AppUtils.showProgress(getActivity(), true);

        ApiClient.makeApiCall("player_filter_data", NorviRex.restClient.getTournamentFilter(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), action, tab), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (!isAdded())
                    return;
                AppUtils.dismissProgress(loadingDialog);
                if (null != errorResponse) {
                    Logger.debug("err " + errorResponse);
                    ToastUtils.showErrorToast(getActivity(), errorResponse.getMessage());
                    return;
                }

                try {
                    JSONObject response = baseResponse.getJsonObject();
                    Logger.debug("onApiResponse: " + response);
                    if (null != response) {


                        JSONArray arr = response.optJSONArray("ball_type");
                        for (int i = 0; i < arr.length(); i++) {
                            FilterModel fm = new FilterModel();
                            try {
                                fm.setName(arr.getString(i));
                                fm.setId(arr.getString(i));
                                fm.setCheck(false);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The tab name decides the target first. Non-"mytournaments" calls add
                            // only when action is -1, which is how checkFiltersAndOpen calls this.
                            if (tab.equalsIgnoreCase("mytournaments"))
                                tournamentBallTypeFilters.add(fm);
                            else if (action == -1)
                                titleBallTypeFilters.add(fm);
                        }
                        arr = response.optJSONArray("status");
                        for (int i = 0; i < arr.length(); i++) {
                            FilterModel fm = new FilterModel();
                            try {
                                fm.setId(arr.getJSONObject(i).optString("status_id"));
                                fm.setName(arr.getJSONObject(i).optString("type"));
                                fm.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            if (tab.equalsIgnoreCase("mytournaments"))
                                tournamentStatusFilters.add(fm);
                            else if (action == -1) {


                                // Earlier status choices for the tournaments tab are restored by
                                // checking any status whose id appears in statusIds. For example,
                                // after resetToUpcoming statusIds is "2", so the status with id 2
                                // comes back checked.
                                if (!AppUtils.isEmptyString(statusIds) && statusIds.contains(fm.getId()))
                                    fm.setCheck(true);

                                titleStatusFilters.add(fm);
                            }
                        }

                        arr = response.optJSONArray("cities");
                        for (int i = 0; i < arr.length(); i++) {
                            FilterModel fm = new FilterModel();
                            try {
                                fm.setId(arr.getJSONObject(i).optString("city_id"));
                                fm.setName(arr.getJSONObject(i).optString("city_name"));

                                // On the tournaments tab, the user's city (cityId from
                                // resetCityFilter) comes back checked. My-tournaments cities are
                                // never pre-checked.
                                if (String.valueOf(cityId).equalsIgnoreCase(fm.getId()) && tab.equalsIgnoreCase(""))
                                    fm.setCheck(true);
                                else
                                    fm.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            if (tab.equalsIgnoreCase("mytournaments"))
                                tournamentLocationFilters.add(fm);
                            else if (action == -1)
                                titleLocationFilters.add(fm);
                        }

                        // Categories are plain strings used as both id and name, and only the
                        // tournaments tab keeps them, re-checking any listed in categoryIds.
                        arr = response.optJSONArray("tournament_category");
                        for (int i = 0; i < arr.length(); i++) {
                            FilterModel fm = new FilterModel();
                            try {
                                fm.setId(arr.getString(i));
                                fm.setName(arr.getString(i));
                                fm.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!tab.equalsIgnoreCase("mytournaments")) {
                                if (!AppUtils.isEmptyString(categoryIds) && categoryIds.contains(fm.getId()))
                                    fm.setCheck(true);

                                categoryFilters.add(fm);
                            }
                        }

                        openFilterScreen();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the tab's lists with those the filter screen returned, and rebuilds the id strings.
     * Each tab's count is zeroed first because the join helpers add to it. For example, two
     * checked cities and one checked team on tab 0 give a badge of 3.
     */
    public final void applyFilterResult(Intent data, int position) {
        if (position == 0) {
            myMatchesFilterCount = 0;
            myLocationFilters = data.getParcelableArrayListExtra("extra_location");
            myBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            myMatchTypeFilters = data.getParcelableArrayListExtra("match_type");
            myTournamentFilters = data.getParcelableArrayListExtra("tournaments");
            myTeamFilters = data.getParcelableArrayListExtra("teams");
            locationIds = joinCheckedIds(myLocationFilters, position);
            tournamentIds = joinCheckedIds(myTournamentFilters, position);
            // Ball types are joined by name; they were loaded with name equal to id.
            ballTypeIds = joinCheckedNames(myBallTypeFilters, position);
            matchTypeIds = joinCheckedIds(myMatchTypeFilters, position);
            teamIds = joinCheckedIds(myTeamFilters, position);

            if (myMatchesFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setCountBadge(myMatchesFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setCountBadge(0);
        } else if (position == 1) {
            tournamentFilterCount = 0;
            tournamentLocationFilters = data.getParcelableArrayListExtra("extra_location");
            tournamentBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            tournamentStatusFilters = data.getParcelableArrayListExtra("extra_status");
            tournamentLocationIds = joinCheckedIds(tournamentLocationFilters, position);
            tournamentBallTypeIds = joinCheckedNames(tournamentBallTypeFilters, position);
            tournamentStatusIds = joinCheckedIds(tournamentStatusFilters, position);

            if (tournamentFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setCountBadge(tournamentFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setCountBadge(0);
        } else if (position == 2) {
            liveFilterCount = 0;
            allBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            allMatchTypeFilters = data.getParcelableArrayListExtra("match_type");
            allStatusFilters = data.getParcelableArrayListExtra("extra_status");
            // City ids come from the static cityFilters, since the filter screen for this tab is
            // not given or asked to return cities.
            liveCityIds = joinCheckedIds(cityFilters, position);
            liveBallTypeIds = joinCheckedNames(allBallTypeFilters, position);
            liveMatchTypeIds = joinCheckedIds(allMatchTypeFilters, position);
            liveStatusId = joinCheckedIds(allStatusFilters, position);
            // only a single status is sent, defaulting to live
            if (AppUtils.isEmptyString(liveStatusId)) {
                liveStatusId = "1";
            } else if (liveStatusId.contains(",")) {
                liveStatusId = liveStatusId.split(",")[0];
            }

            if (liveFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setCountBadge(liveFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setCountBadge(0);

        } else if (position == 3) {
            titleFilterCount = 0;
            titleLocationFilters = data.getParcelableArrayListExtra("extra_location");
            titleBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            titleStatusFilters = data.getParcelableArrayListExtra("extra_status");
            categoryFilters = data.getParcelableArrayListExtra("categoryName");
            titleLocationIds = joinCheckedIds(titleLocationFilters, position);
            titleBallTypeIds = joinCheckedNames(titleBallTypeFilters, position);
            statusIds = joinCheckedIds(titleStatusFilters, position);
            categoryIds = joinCheckedIds(categoryFilters, position);

            if (titleFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setCountBadge(titleFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setCountBadge(0);
        }

        // Rebuilds the host's options menu after the badge count above has been set.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Joins the ids of the checked filters and counts them for the tab's badge.
     */
    public final String joinCheckedIds(ArrayList<FilterModel> arr, int position) {
        // Null means no item was checked or the list was null or empty; callers pass that null on
        // as "no filter". Example: items with ids 5 (checked), 7 (unchecked) and 9 (checked) give
        // "5,9" and add 2 to the count for the given position.
        String ids = null;
        if (arr != null && arr.size() > 0) {
            for (int i = 0; i < arr.size(); i++) {
                FilterModel bean = arr.get(i);
                if (bean.isCheck()) {
                    // Positions outside 0 to 3 join the ids without changing any count.
                    if (position == 0)
                        myMatchesFilterCount++;
                    else if (position == 1)
                        tournamentFilterCount++;
                    else if (position == 2)
                        liveFilterCount++;
                    else if (position == 3)
                        titleFilterCount++;

                    // The first checked id starts the string, and later ids are added after a
                    // comma with no spaces.
                    if (AppUtils.isEmptyString(ids))
                        ids = bean.getId();
                    else
                        ids = ids + "," + bean.getId();

                }
            }
        }
        return ids;
    }

    /**
     * Joins the names of the checked filters and counts them for the tab's badge.
     */
    public final String joinCheckedNames(ArrayList<FilterModel> arr, int position) {
        // Same walk as joinCheckedIds, but it collects display names. Example: checked "Tennis"
        // and "Leather" give "Tennis,Leather" and add 2 to the position's count.
        String names = null;
        if (arr != null && arr.size() > 0) {
            for (int i = 0; i < arr.size(); i++) {
                FilterModel bean = arr.get(i);
                if (bean.isCheck()) {
                    if (position == 0)
                        myMatchesFilterCount++;
                    else if (position == 1)
                        tournamentFilterCount++;
                    else if (position == 2)
                        liveFilterCount++;
                    else if (position == 3)
                        titleFilterCount++;

                    if (AppUtils.isEmptyString(names))
                        names = bean.getName();
                    else
                        names = names + "," + bean.getName();

                }
            }
        }
        return names;
    }

}
