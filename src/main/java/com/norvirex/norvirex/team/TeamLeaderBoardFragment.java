/*
 * Three TeamLeaderBoardListFragment pages (batting, bowling and fielding) are made by board and
 * placed in one pager. The pager's offscreen limit equals the page count, so all three stay
 * created. After layout, a posted task hands the league id from the screen's intent to each page
 * that has a view.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;

import app.standings.nrr.MatchesPagerAdapter;

/**
 * A team's leaderboards (the team its screen's "teamId" names): batting, bowling and fielding
 * tabs, each loading the team's board in the screen's tournament ("tournamentId", when there is
 * one) once its page is laid out.
 */
public class TeamLeaderBoardFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MatchesPagerAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_leaderboard, container, false);
        tabLayout = view.findViewById(R.id.tabLayoutTeamLeaderboard);
        viewPager = view.findViewById(R.id.pagerTeamLeaderboard);
        adapter = new MatchesPagerAdapter(getChildFragmentManager(), 3);
        adapter.addFragment(board(true, false), getString(R.string.leaderboard_batting));
        adapter.addFragment(board(false, false), getString(R.string.leaderboard_bowling));
        adapter.addFragment(board(false, true), getString(R.string.leaderboard_fielding));
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A missing or non-positive tournamentId gives a null league id; 42 gives "42".
        int tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        final String leagueId = tournamentId > 0 ? String.valueOf(tournamentId) : null;
        // Posting defers this step until after the current layout work, when the pages may have
        // views. Pages still without a view are skipped.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getCount(); i++) {
                    TeamLeaderBoardListFragment board = (TeamLeaderBoardListFragment) adapter.getItem(i);
                    if (board.isAdded() && board.getView() != null) {
                        board.setData(null, leagueId, null, null, null);
                    }
                }
            }
        });
        return view;
    }

    /**
     * The two flags pick the board: true/false is batting, false/false is bowling, false/true is
     * fielding.
     */
    private static TeamLeaderBoardListFragment board(boolean batsman, boolean fielder) {
        TeamLeaderBoardListFragment fragment = new TeamLeaderBoardListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("batsman", batsman);
        bundle.putBoolean("fielder", fielder);
        fragment.setArguments(bundle);
        return fragment;
    }
}
