/*
 * Hosts four LeaderBoardListFragment pages (batting, bowling, fielding, MVP) in a tabbed
 * ViewPager. loadTeams fetches the tournament's teams and builds two lists that stay
 * index-aligned, names and ids, each starting with "All teams" and id "-1". On the pager's next
 * frame it hands each attached board its own copy through setFilterData. teamsPending records that
 * a team request is still outstanding: onStop cancels the request and onStart starts it again. The
 * boards call showEmptyState to show one empty message over all pages.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.leaderboard.LeaderBoardType;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.network.ApiCallback;
import app.network.ApiClient;
import app.standings.nrr.MatchesPagerAdapter;

/**
 * A tournament's leaderboards: batting, bowling, fielding and MVP tabs, loaded when the host
 * first shows them (loadTeams). Once the tournament's teams are in (tournament/get-tournament-teams), each tab gets them for its team filter ("All
 * teams" first) and loads its board. A board with nothing for all teams shows the empty state
 * here, over the pages.
 */
public class LeaderBoardFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView tvEmpty;
    public MatchesPagerAdapter adapter;
    public int tournamentId;
    /**
     * True from the moment loadTeams enqueues until a result arrives while attached. If it is
     * still true at onStart, the request cancelled in onStop is re-sent.
     */
    private boolean teamsPending;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_leaderboard, container, false);
        tabLayout = view.findViewById(R.id.tabLayoutLeaderboard);
        viewPager = view.findViewById(R.id.pagerLeaderboard);
        tvEmpty = view.findViewById(R.id.tvLeaderboardEmpty);
        // Read from the host activity's intent; 0 when the extra is absent.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        adapter = new MatchesPagerAdapter(getChildFragmentManager(), 4);
        adapter.addFragment(LeaderBoardListFragment.newInstance(LeaderBoardType.BATTING), getString(R.string.leaderboard_batting));
        adapter.addFragment(LeaderBoardListFragment.newInstance(LeaderBoardType.BOWLING), getString(R.string.leaderboard_bowling));
        adapter.addFragment(LeaderBoardListFragment.newInstance(LeaderBoardType.FIELDING), getString(R.string.leaderboard_fielding));
        adapter.addFragment(LeaderBoardListFragment.newInstance(LeaderBoardType.MVP), getString(R.string.leaderboard_mvp));
        // A limit equal to the page count keeps all four boards created, so each one has a view
        // when setFilterData runs and none is skipped by the view check below.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /** The tournament's teams, then every board with them. */
    public void loadTeams() {
        // Set before enqueueing, so a stop before the result arrives leaves it true for onStart.
        teamsPending = true;
        ApiClient.enqueue("get_leaderboard_teams", NorviRex.restClient.getTournamentTeams(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                // A result arriving after detachment is dropped and leaves teamsPending set, so
                // the request is repeated if the fragment starts again.
                if (!isAdded()) {
                    return;
                }
                teamsPending = false;
                final ArrayList<String> names = new ArrayList<>();
                final ArrayList<String> ids = new ArrayList<>();
                // "All teams" always comes first, with id "-1", so it is present even when the
                // request fails.
                names.add(getString(R.string.all_teams));
                ids.add("-1");
                // On an error the boards still receive the one-entry list, with only "All teams".
                if (error == null) {
                    try {
                        JSONArray teams = response.getJsonArray();
                        // A parse failure keeps the teams read before it. For example, if the
                        // third entry is not an object, the first two teams stay in both lists and
                        // the lists stay aligned.
                        for (int i = 0; i < teams.length(); i++) {
                            // optString yields an empty string for a missing key, so a team
                            // without a name or id still takes a slot in both lists.
                            names.add(teams.getJSONObject(i).optString("team_name"));
                            ids.add(teams.getJSONObject(i).optString("team_id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // the boards' views exist once the pager has laid its pages out
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        for (Fragment page : getChildFragmentManager().getFragments()) {
                            if (!(page instanceof LeaderBoardListFragment)) {
                                continue;
                            }
                            LeaderBoardListFragment board = (LeaderBoardListFragment) page;
                            // Boards that are detached or have no view yet are skipped, and they
                            // do not get the lists later from here.
                            if (board.isAdded() && board.getView() != null) {
                                // Each board gets separate copies, so changes one board makes to
                                // its lists do not reach the others.
                                board.setFilterData(new ArrayList<>(names), new ArrayList<>(ids));
                            }
                        }
                    }
                });
            }
        });
    }

    /** The boards' empty state, shown over the pages. */
    public void showEmptyState(boolean show, String message) {
        tvEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        // A null or empty message falls back to the default blank-stats text.
        tvEmpty.setText(AppUtils.isEmptyString(message) ? getString(R.string.leaderbord_blank_stat) : message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Teams cancelled by onStop are loaded again.
        if (teamsPending) {
            loadTeams();
        }
    }

    @Override
    public void onStop() {
        // Cancelled by its tag before the superclass call. teamsPending stays as it was, so
        // onStart can tell whether to reload.
        ApiClient.cancel("get_leaderboard_teams");
        super.onStop();
    }
}
