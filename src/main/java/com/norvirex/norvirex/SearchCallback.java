/*
 * Applies one search response to the GlobalSearchActivity that sent it, reading and writing the
 * activity's public fields directly. On an error it keeps any tabs already built and only stops
 * paging; with no tabs it shows the error message. On success it stores the response under its
 * category. For a first page it then rebuilds the tabs and pager from whichever of the players,
 * tournaments, matches and teams arrays are non-empty, always in that order. Filling the fragments
 * is deferred: the arrays go to a SearchTask that runs one second later on the activity's
 * searchTimer.
 */
package com.norvirex.norvirex;

import android.view.View;

import com.norvirex.android.util.ToastUtils;
import app.standings.nrr.MatchesPagerAdapter;
import app.network.ApiCallback;
import app.logging.core.Logger;

import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * searchType and loadMore are fixed per request, so each instance routes its response to the
 * category it was created for.
 */
public  class SearchCallback implements ApiCallback {
    public final GlobalSearchActivity activity;
    public final String searchType;
    public final boolean loadMore;

    public SearchCallback(GlobalSearchActivity activity, String searchType, boolean loadMore) {
        this.activity = activity;
        this.searchType = searchType;
        this.loadMore = loadMore;
    }

    @Override
    public void onApiResult(ErrorResponse err, BaseResponse apiResult) {
        // The progress bar is hidden before the code branches on the outcome, so both outcomes
        // clear it.
        activity.progressBar.setVisibility(View.GONE);

        if (err != null) {
            Logger.log("searchApiCall err " + err);
            try {
                // When a page request fails and tabs already exist, the tabs stay visible and only
                // this category's fragment stops loading. When there are no tabs, the error
                // message is shown as a toast.
                if (activity.pagerAdapter != null && activity.pagerAdapter.getCount() > 0 && activity.tabPositions != null && activity.tabPositions.size() > 0) {
                    activity.relTab.setVisibility(View.VISIBLE);
                    activity.txt_error.setVisibility(View.GONE);
                    activity.currentFragment = (GlobalSearchFragment) activity.pagerAdapter.getFragment(activity.tabPositions.get(searchType));
                    if (activity.currentFragment == null || activity.currentFragment.getActivity() == null)
                        return;
                    activity.currentFragment.finishLoadingMore(searchType);
                } else {
                    activity.relTab.setVisibility(View.GONE);
                    ToastUtils.showToast(activity, err.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Example: a new search's response R1 fills all four categories with R1. A later players
        // load-more response R2 replaces only playersResponse, and the other categories keep R1's
        // paging data.
        if (activity.allResponse == null) {
            activity.tournamentResponse = activity.matchesResponse = activity.teamsResponse = activity.playersResponse = apiResult;
        } else {
            if (searchType.equalsIgnoreCase(activity.getString(R.string.title_teams))) {
                activity.teamsResponse = apiResult;
            } else if (searchType.equalsIgnoreCase(activity.getString(R.string.fr_players))) {
                activity.playersResponse = apiResult;
            } else if (searchType.equalsIgnoreCase(activity.getString(R.string.title_tournament))) {
                activity.tournamentResponse = apiResult;
            } else if (searchType.equalsIgnoreCase(activity.getString(R.string.title_matches))) {
                activity.matchesResponse = apiResult;
            }
        }
        activity.allResponse = apiResult;

        JsonElement json = (JsonObject) apiResult.getData();
        Logger.log("searchApiCall response" + apiResult);
        // Only a first page resets the tab positions. Load-more keeps the map so UiUpdateTask can
        // still find the existing fragments.
        if (!loadMore)
            activity.tabPositions = new HashMap<>();

        activity.laySearchSuggestion.setVisibility(View.GONE);
        try {
            Logger.logMessage("json", "=" + json);
            // A null body, or one of two characters or fewer such as "{}", counts as no results.
            // Paging is marked complete, this category's fragment stops loading if tabs exist, and
            // no tabs are built.
            if (json == null || json.toString().length() <= 2) {
                activity.searchCompleted = true;
                if (activity.tabPositions != null && activity.tabPositions.size() > 0) {
                    activity.currentFragment = (GlobalSearchFragment) activity.pagerAdapter.getFragment(activity.tabPositions.get(searchType));
                    if (activity.currentFragment == null || activity.currentFragment.getActivity() == null)
                        return;
                    activity.currentFragment.finishLoadingMore(searchType);
                }
                return;
            } else {
                activity.relTab.setVisibility(View.VISIBLE);
            }
            JSONObject jsonObj = new JSONObject(json.toString());
            // A first page removes the tabs and starts a new adapter. Load-more reuses the
            // existing tabs and adapter and skips every tab-building block below.
            if (!loadMore) {
                activity.tabLayout.removeAllTabs();
                activity.pagerAdapter = new MatchesPagerAdapter(activity.getSupportFragmentManager(), activity.tabLayout.getTabCount());
            }
            // position counts the tabs added so far, so each present category gets the next index.
            // Example: with only players and matches present, players is 0 and matches is 1. Teams
            // is added last, so it does not increase the count.
            int position = 0;
            JSONArray players = jsonObj.optJSONArray("players");
            if (!loadMore && players != null && players.length() > 0) {
                GlobalSearchFragment fragment = new GlobalSearchFragment();

                // Players is always the first tab when present, so its position is fixed at 0.
                activity.tabPositions.put(activity.getString(R.string.fr_players), 0);
                activity.tabLayout.addTab(activity.tabLayout.newTab().setText(activity.getString(R.string.fr_players)));

                activity.pagerAdapter.addFragment(fragment, activity.getString(R.string.fr_players));
                position++;

            }

            final JSONArray tournaments = jsonObj.optJSONArray("tournaments");

            if (!loadMore && tournaments != null && tournaments.length() > 0) {
                GlobalSearchFragment fragment1 = new GlobalSearchFragment();

                activity.tabPositions.put(activity.getString(R.string.title_tournament), position);

                activity.tabLayout.addTab(activity.tabLayout.newTab().setText(activity.getString(R.string.title_tournament)));

                activity.pagerAdapter.addFragment(fragment1, activity.getString(R.string.title_tournament));
                position++;
            }

            final JSONArray matches = jsonObj.optJSONArray("matches");
            if (!loadMore && matches != null && matches.length() > 0) {
                GlobalSearchFragment fragment2 = new GlobalSearchFragment();

                activity.tabPositions.put(activity.getString(R.string.title_matches), position);

                activity.tabLayout.addTab(activity.tabLayout.newTab().setText(activity.getString(R.string.title_matches)));

                activity.pagerAdapter.addFragment(fragment2, activity.getString(R.string.title_matches));
                position++;
            }

            final JSONArray teams = jsonObj.optJSONArray("teams");
            if (!loadMore && teams != null && teams.length() > 0) {
                GlobalSearchFragment fragment3 = new GlobalSearchFragment();
                activity.tabPositions.put(activity.getString(R.string.title_teams), position);

                activity.tabLayout.addTab(activity.tabLayout.newTab().setText(activity.getString(R.string.title_teams)));

                activity.pagerAdapter.addFragment(fragment3, activity.getString(R.string.title_teams));
            }

            // The pager, its listeners and the tab views are set up only for a first page.
            if (!loadMore) {
                activity.viewPager.setAdapter(activity.pagerAdapter);
                activity.viewPager.setOffscreenPageLimit(activity.pagerAdapter.getCount());
                activity.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(activity.tabLayout));
                activity.tabLayout.addOnTabSelectedListener(activity);

                // setupWithViewPager ties the tabs to the pager's pages, so the custom tab views
                // are attached afterwards.
                activity.tabLayout.setupWithViewPager(activity.viewPager);
                // With all four categories the tabs scroll; with three or fewer they share a fixed
                // width.
                if (activity.pagerAdapter.getCount() > 3) {
                    activity.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else
                    activity.tabLayout.setTabMode(TabLayout.MODE_FIXED);


                for (int x = 0; x < activity.tabLayout.getTabCount(); x++) {
                    TabLayout.Tab tabLayout = activity.tabLayout.getTabAt(x);
                    if (tabLayout != null)
                        tabLayout.setCustomView(activity.pagerAdapter.getTabView(x, activity));
                }
            }

            // The timer is replaced because a cancelled Timer refuses new tasks. Cancelling it
            // also drops a fill still pending from an earlier response.
            activity.searchTimer.cancel();
            activity.searchTimer = new Timer();
            final JSONArray finalPlayers = players;
            // The arrays are passed for first pages and for load-more alike; UiUpdateTask fills
            // only the categories that already have a tab.
            activity.searchTimer.schedule(new SearchTask(this, finalPlayers, teams, tournaments, matches), 1000);

            // An empty adapter means no category had results on the first page, so the tabs are
            // hidden and the search error is shown as a toast.
            if (activity.pagerAdapter != null && activity.pagerAdapter.getCount() > 0) {
                activity.relTab.setVisibility(View.VISIBLE);
                activity.txt_error.setVisibility(View.GONE);
            } else {
                activity.relTab.setVisibility(View.GONE);
                ToastUtils.showToast(activity, activity.getString(R.string.search_error));
            }
        } catch (JSONException e) {
            // A body that is not a JSON object still marks the search complete, so later load-more
            // requests are not blocked.
            e.printStackTrace();
            activity.searchCompleted = true;
        }
    }

}
