/*
 * Shows a tournament's boundary tracker: a digit-by-digit sixes counter, a player leaderboard list
 * and a team leaderboard list, or an empty-state view when there is nothing to show. onCreateView
 * inflates and binds the views, reads the tournament id from the arguments, and wires up list
 * clicks and scrolling. It must run before any public show or update method, because those write
 * straight into the bound views. Data arrives from outside through showFourLeaders,
 * showSixLeaders, showTeamLeaders and updateSixCount, and each leaders call replaces that list's
 * adapter. Inside a BoundaryTrackerFragment, scrolling collapses or expands that parent's tab
 * layout and filter spinner, and stopping cancels calls under two tags.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import app.network.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.merhi.R;

import java.util.List;
import app.logging.core.Logger;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class BoundaryTrackerChildFragment extends Fragment {

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    /**
     * Digit views of the counter. tv6sDigit1 takes the first character of the count string,
     * followed by tv6sDigit2 and tv6sDigit3. tv6sDigit4 and tv6sDigit5 are only made visible for
     * four- and five-character counts.
     */
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit5)
    public TextView tv6sDigit5;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit4)
    public TextView tv6sDigit4;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit3)
    public TextView tv6sDigit3;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit2)
    public TextView tv6sDigit2;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit1)
    public TextView tv6sDigit1;
    /**
     * Made visible when the count being drawn is anything other than the string "0", and hidden
     * when it is "0".
     */
    @BindView(com.norvirex.norvirex.R.id.ll6Leaderboard)
    public TextView ll6Leaderboard;
    public View rootView;
    @BindView(com.norvirex.norvirex.R.id.ivPlayerSix)
    public CircleImageView ivPlayerSix;
    @BindView(com.norvirex.norvirex.R.id.tvPlayerNameSix)
    public TextView tvPlayerNameSix;
    @BindView(com.norvirex.norvirex.R.id.tvTeamNameSix)
    public TextView tvTeamNameSix;
    @BindView(com.norvirex.norvirex.R.id.laySix)
    public LinearLayout laySix;
    @BindView(com.norvirex.norvirex.R.id.llTeam)
    public LinearLayout llTeam;
    @BindView(com.norvirex.norvirex.R.id.recycle_6s)
    public RecyclerView recycle_6s;
    @BindView(com.norvirex.norvirex.R.id.recycle_teams)
    public RecyclerView recycle_teams;
    @BindView(com.norvirex.norvirex.R.id.layLastSix)
    public LinearLayout layLastSix;
    @BindView(com.norvirex.norvirex.R.id.llSixCount)
    public LinearLayout llSixCount;
    @BindView(com.norvirex.norvirex.R.id.llMainSix)
    public LinearLayout llMainSix;
    @BindView(com.norvirex.norvirex.R.id.layData)
    public LinearLayout layData;

    /**
     * Read from the arguments in onCreateView; it is 0 when the key is absent.
     */
    public int tournamentId;
    public boolean pendingLoad = false;

    public BoundaryTrackerChildFragment() {
        // Required empty public constructor
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_boundary_tracker, container, false);
        // Binding must happen right after inflation, since setupViews and every update method
        // dereference the bound fields.
        ButterKnife.bind(this, rootView);
        getArguments().getInt("boundryTracker", 0);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle. A missing tournamentId key yields 0.
        tournamentId = getArguments().getInt("tournamentId", 0);

        setTournamentId(tournamentId);

        setupViews();
        return rootView;
    }

    /**
     * Method to setup views, recycler views, click events
     */
    public final void setupViews() {
        // Each list gets its own vertical LinearLayoutManager. Nested scrolling is turned off
        // below so both lists move with the enclosing NestedScrollView instead of scrolling on
        // their own.
        recycle_6s.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_teams.setLayoutManager(new LinearLayoutManager(getActivity()));

        recycle_6s.setNestedScrollingEnabled(false);
        recycle_teams.setNestedScrollingEnabled(false);

        // Row clicks open the player profile by primary key. Clicks on the photo, which
        // BoundaryLeaderBoardAdapter registers as a child view, open the photo full screen. The
        // listener is attached once, and each click reads its item from the adapter passed with
        // that click, so it keeps working after showFourLeaders or showSixLeaders swap adapters.
        recycle_6s.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because, in this class, recycle_6s is only ever given
                // BoundaryLeaderBoardAdapter instances.
                Player item = (Player) adapter.getData().get(position);
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), item.getPkPlayerId(), null, null);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Player item = (Player) adapter.getData().get(position);
                AppUtils.showFullImage(getActivity(), item.getPhoto());
            }
        });


        recycle_teams.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent teamDetail = new Intent(getActivity(), TeamDetailProfileActivity.class);
                // The team id is sent as a String extra built by concatenation with an empty
                // string; for example, id 57 becomes "57".
                teamDetail.putExtra("teamId", "" + ((Team) adapter.getData().get(position)).getPk_teamID());
                startActivity(teamDetail);
                AppUtils.animateActivityTransition(getActivity(), true);

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Logo taps arrive here because BoundaryTeamLeaderBoardAdapter registers ivPlayer
                // as a child click view.
                Team item = (Team) adapter.getData().get(position);
                AppUtils.showFullImage(getActivity(), item.getTeamLogoUrl());
            }
        });

        getActivity();
        // Hides the parent's tab layout and filter spinner while the user scrolls down, and brings
        // them back when the user scrolls up.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Moves of 5 pixels or less in either direction pass neither check below. For
                // example, a scroll from 110 to 120 gives diff 10 and counts as downward, while
                // 110 to 114 gives 4 and changes nothing.
                int diff = Math.abs(scrollY - oldScrollY);
                Logger.d("Diff " + diff);
                // Check if scroll down
                if (scrollY > oldScrollY && diff > 5) {
                    Logger.d("Scroll DOWN");

                    // The tab layout's visibility decides for both views. Collapse runs only while
                    // it is VISIBLE, so repeated downward events do not collapse it again, and the
                    // spinner follows the same test.
                    if (getParentFragment() != null && getParentFragment() instanceof BoundaryTrackerFragment) {
                        if (((BoundaryTrackerFragment) getParentFragment()).tabLayout.getVisibility() == View.VISIBLE) {
                            AppUtils.collapse(((BoundaryTrackerFragment) getParentFragment()).tabLayout);
                            AppUtils.collapse(((BoundaryTrackerFragment) getParentFragment()).spinnerFilter);
                        }
                    }

                }

                // Check if scroll up
                if (scrollY < oldScrollY && diff > 5) {
                    Logger.d("Scroll UP");
                    if (getParentFragment() != null && getParentFragment() instanceof BoundaryTrackerFragment) {
                        // Expand runs only when the tab layout is GONE. With any other visibility,
                        // such as INVISIBLE, both views are left as they are.
                        if (((BoundaryTrackerFragment) getParentFragment()).tabLayout.getVisibility() == View.GONE) {
                            AppUtils.expand(((BoundaryTrackerFragment) getParentFragment()).tabLayout);
                            AppUtils.expand(((BoundaryTrackerFragment) getParentFragment()).spinnerFilter);
                        }
                    }
                }

                //To check the top of the scroll
                if (scrollY == 0)
                    Logger.d("TOP SCROLL");

                //To check the bottom of the scroll
                if (scrollY == (v.getMeasuredHeight() - v.getChildAt(0).getMeasuredHeight()))
                    Logger.d("BOTTOM SCROLL");


            }


        });

    }


    /**
     * Method to show leaderboard for most fours
     */
    public void showFourLeaders(List<Player> arr) {
        // Builds a fresh adapter with showFours set to true and installs it in recycle_6s,
        // replacing whatever board was there. showSixLeaders uses the same list view and row
        // layout with the flag set to false.
        BoundaryLeaderBoardAdapter boardAdapter = new BoundaryLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, arr, true);
        recycle_6s.setAdapter(boardAdapter);
    }

    /**
     * Method to show leaderboard for most sixes
     */
    public void showSixLeaders(List<Player> arr) {
        BoundaryLeaderBoardAdapter boardAdapter = new BoundaryLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, arr, false);
        recycle_6s.setAdapter(boardAdapter);
    }

    /**
     * Method to show leaderboard for teams
     */
    public void showTeamLeaders(List<Team> arr) {

        // The team board has its own RecyclerView, so it is set independently of which player
        // board recycle_6s currently holds.
        BoundaryTeamLeaderBoardAdapter boardAdapter = new BoundaryTeamLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker_team, arr);
        recycle_teams.setAdapter(boardAdapter);
    }

    /**
     * Cancel pending boundary and team data calls
     */
    @Override
    public void onStop() {

        // Requests are cancelled by tag name when the fragment stops. Only these two tags are
        // cancelled.
        ApiClient.cancelCall("get_boundary_data");
        ApiClient.cancelCall("get_team_data");
        super.onStop();
    }

    /**
     * Method used to set tournamentid
     */
    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
        if (!pendingLoad && getActivity() == null) {
        }

    }

    /**
     * Method to show empty layout
     */
    public void showEmptyState(boolean isEmpty) {
        // The data layout and the empty view are toggled as a pair, so each call leaves exactly
        // one of them visible.
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
            layData.setVisibility(View.VISIBLE);

        } else {

            System.gc();
            layData.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            // The empty view is filled with the boundary tracker image and title, and its detail
            // line is hidden.
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.boundary_tracker_blank_state);
            tvTitle.setText(com.norvirex.norvirex.R.string.boundary_tracker_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Method used to show six and last six count
     */
    public void updateSixCount(int type, String sixCount, String lastSixCount) {
        if (sixCount.equalsIgnoreCase("0") && lastSixCount.equalsIgnoreCase("0")) {
            recycle_6s.setVisibility(View.GONE);
        }


        // The method stops with the empty state only when both counts are "0" and type is -1. With
        // any other type, the zero counts are still drawn: type 2 with "0" and "0" shows the data
        // layout with the counter at 0 0 0.
        if (!AppUtils.isEmptyString(sixCount) && !AppUtils.isEmptyString(lastSixCount)
                && sixCount.equalsIgnoreCase("0") && lastSixCount.equalsIgnoreCase("0")) {
            if (type == -1) {
                showEmptyState(true);
                return;
            }
        }


        // Reaching this point always restores the data layout, including after an earlier empty
        // state.
        showEmptyState(false);

        // An empty sixCount skips this block entirely, leaving the digit views and leaderboard
        // visibility as they were.
        if (!AppUtils.isEmptyString(sixCount)) {

            if (!sixCount.equalsIgnoreCase("0")) {
                ll6Leaderboard.setVisibility(View.VISIBLE);
            } else {
                ll6Leaderboard.setVisibility(View.GONE);
            }

            recycle_6s.setVisibility(View.VISIBLE);
            // Counts of one to three characters are right-aligned into three digits with leading
            // zeros: "7" gives 0 0 7 and "42" gives 0 4 2 across tv6sDigit1, tv6sDigit2 and
            // tv6sDigit3. Lengths four and five put the first character in tv6sDigit1 and the last
            // in tv6sDigit4 or tv6sDigit5. Any other length, such as six characters, leaves the
            // digits unchanged.
            if (sixCount.length() == 1) {
                AppUtils.setAnimatedText(this.tv6sDigit3, sixCount);
                this.tv6sDigit2.setText("0");
                this.tv6sDigit1.setText("0");
            } else if (sixCount.length() == 2) {
                AppUtils.setAnimatedText(this.tv6sDigit3, String.valueOf(sixCount.charAt(1)));
                AppUtils.setAnimatedText(this.tv6sDigit2, String.valueOf(sixCount.charAt(0)));
                this.tv6sDigit1.setText("0");
            } else if (sixCount.length() == 3) {
                AppUtils.setAnimatedText(this.tv6sDigit3, String.valueOf(sixCount.charAt(2)));
                AppUtils.setAnimatedText(this.tv6sDigit2, String.valueOf(sixCount.charAt(1)));
                AppUtils.setAnimatedText(this.tv6sDigit1, String.valueOf(sixCount.charAt(0)));
            } else if (sixCount.length() == 4) {
                // This block only reveals tv6sDigit4 and tv6sDigit5. Hiding them for shorter
                // counts is left to the lastSixCount block, which resets both to GONE first.
                this.tv6sDigit4.setVisibility(View.VISIBLE);
                AppUtils.setAnimatedText(this.tv6sDigit4, String.valueOf(sixCount.charAt(3)));
                AppUtils.setAnimatedText(this.tv6sDigit3, String.valueOf(sixCount.charAt(2)));
                AppUtils.setAnimatedText(this.tv6sDigit2, String.valueOf(sixCount.charAt(1)));
                AppUtils.setAnimatedText(this.tv6sDigit1, String.valueOf(sixCount.charAt(0)));
            } else if (sixCount.length() == 5) {
                this.tv6sDigit4.setVisibility(View.VISIBLE);
                this.tv6sDigit5.setVisibility(View.VISIBLE);
                AppUtils.setAnimatedText(this.tv6sDigit5, String.valueOf(sixCount.charAt(4)));
                AppUtils.setAnimatedText(this.tv6sDigit4, String.valueOf(sixCount.charAt(3)));
                AppUtils.setAnimatedText(this.tv6sDigit3, String.valueOf(sixCount.charAt(2)));
                AppUtils.setAnimatedText(this.tv6sDigit2, String.valueOf(sixCount.charAt(1)));
                AppUtils.setAnimatedText(this.tv6sDigit1, String.valueOf(sixCount.charAt(0)));
            }
        }


        // This block writes to the same digit views and the same ll6Leaderboard as the sixCount
        // block. When both strings are non-empty, the counter ends up showing lastSixCount: "120"
        // followed by "8" leaves 0 0 8.
        if (!AppUtils.isEmptyString(lastSixCount)) {
            // Resetting the two extra digits first means a shorter count drawn after a longer one
            // does not keep stale fourth or fifth digits on screen.
            this.tv6sDigit4.setVisibility(View.GONE);
            this.tv6sDigit5.setVisibility(View.GONE);

            if (!lastSixCount.equalsIgnoreCase("0")) {
                ll6Leaderboard.setVisibility(View.VISIBLE);
            } else {
                ll6Leaderboard.setVisibility(View.GONE);
            }

            if (lastSixCount.length() == 1) {
                // Only the real digits are animated; the padding zeros are set directly without
                // animation.
                AppUtils.setAnimatedText(this.tv6sDigit3, lastSixCount);
                this.tv6sDigit2.setText("0");
                this.tv6sDigit1.setText("0");
            } else if (lastSixCount.length() == 2) {
                AppUtils.setAnimatedText(this.tv6sDigit3, String.valueOf(lastSixCount.charAt(1)));
                AppUtils.setAnimatedText(this.tv6sDigit2, String.valueOf(lastSixCount.charAt(0)));
                this.tv6sDigit1.setText("0");
            } else if (lastSixCount.length() == 3) {
                AppUtils.setAnimatedText(this.tv6sDigit3, String.valueOf(lastSixCount.charAt(2)));
                AppUtils.setAnimatedText(this.tv6sDigit2, String.valueOf(lastSixCount.charAt(1)));
                AppUtils.setAnimatedText(this.tv6sDigit1, String.valueOf(lastSixCount.charAt(0)));
            } else if (lastSixCount.length() == 4) {
                this.tv6sDigit4.setVisibility(View.VISIBLE);
                AppUtils.setAnimatedText(this.tv6sDigit4, String.valueOf(lastSixCount.charAt(3)));
                AppUtils.setAnimatedText(this.tv6sDigit3, String.valueOf(lastSixCount.charAt(2)));
                AppUtils.setAnimatedText(this.tv6sDigit2, String.valueOf(lastSixCount.charAt(1)));
                AppUtils.setAnimatedText(this.tv6sDigit1, String.valueOf(lastSixCount.charAt(0)));
            } else if (lastSixCount.length() == 5) {
                this.tv6sDigit4.setVisibility(View.VISIBLE);
                this.tv6sDigit5.setVisibility(View.VISIBLE);
                AppUtils.setAnimatedText(this.tv6sDigit5, String.valueOf(lastSixCount.charAt(4)));
                AppUtils.setAnimatedText(this.tv6sDigit4, String.valueOf(lastSixCount.charAt(3)));
                AppUtils.setAnimatedText(this.tv6sDigit3, String.valueOf(lastSixCount.charAt(2)));
                AppUtils.setAnimatedText(this.tv6sDigit2, String.valueOf(lastSixCount.charAt(1)));
                AppUtils.setAnimatedText(this.tv6sDigit1, String.valueOf(lastSixCount.charAt(0)));
            }
        }

    }
}
