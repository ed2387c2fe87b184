/*
 * Shows award lists on two pager pages, driven by a set of filter values. onCreateView binds the
 * views and wires the two text toggles, then onActivityCreated builds the pager and its tabs.
 * updateAwards stores the filters and, after a short delay, clears both cached page references and
 * reloads the current page. The other page loads once when its tab is next selected. Toggles, tabs
 * and pager stay in step through setupWithViewPager and the listeners this class registers.
 */
package com.norvirex.norvirex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.standings.nrr.MatchesPagerAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AwardModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the two text toggles and its own tab listener, so all page
 * switching ends in loadTabFragment.
 */
public class AwardFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    public TextView txtFielder2;

    @BindView(com.norvirex.merhi.R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.card_top)
    public CardView cardTop;
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;

    @BindView(com.norvirex.merhi.R.id.txt_error)
    public TextView txt_error;
    /**
     * Created in setupTabs, so it is null until onActivityCreated has run.
     */
    public MatchesPagerAdapter adapter;

    /**
     * Cached page references; a null value marks a page whose filters still need to be handed over
     * by loadTabFragment.
     */
    public AwardListFragment matchFragment;
    public AwardListFragment tournamentFragment;

    /**
     * Lists handed to the pages on load; nothing in this class fills them.
     */
    public List<AwardModel> matchAwards = new ArrayList<>();
    public List<AwardModel> tournamentAwards = new ArrayList<>();

    /**
     * Filter values saved by updateAwards and passed unchanged to each page load.
     */
    public int type, limit;
    public String dateFrom, dateTo, tournamentName, teamName, city, venue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player_stats, container, false);
        // Must run before the lines below, because every annotated field is null until binding
        // assigns it.
        ButterKnife.bind(this, view);
        tabLayout.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.GONE);
        txtFielder1.setText("Match");
        txtFielder2.setText("Tournament");
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        return view;
    }

    /**
     * Swaps the two color pairs so the first toggle shows as active; selectTournamentTab applies
     * the same pairs the other way round.
     */
    public final void selectMatchTab() {
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setTextColor(Color.WHITE);
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    public final void selectTournamentTab() {
        txtFielder2.setTextColor(Color.WHITE);
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    @Override
    public void onClick(View view) {
        // Moving the pager also changes the selected tab through setupWithViewPager, which calls
        // onTabSelected and so loads that page.
        switch (view.getId()) {
            case R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                selectMatchTab();
                break;
            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                selectTournamentTab();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound tabLayout and viewPager are available here.
        setupTabs();
    }

    /**
     * Nothing is loaded at once; the stored values are used by the delayed reload below and by
     * later tab selections.
     */
    public void updateAwards(int type, String dateFrom, String dateTo, String teamName, String tournamentName, String city, String venue, int limit) {
        this.type = type;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.teamName = teamName;
        this.tournamentName = tournamentName;
        this.city = city;
        this.venue = venue;
        this.limit = limit;

        // After 400 ms on the calling thread's looper, both references are cleared so that only
        // the visible page reloads now and the other reloads on its next selection.
        new Handler().postDelayed(() -> {
            tournamentFragment = null;
            matchFragment = null;
            loadTabFragment(viewPager.getCurrentItem());
        }, 400);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // change selected tab background and text color
        View view = tab.getCustomView();
        // The custom view is null until setupTabs has attached one.
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView tv = view.findViewById(R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tv.setPadding(10, 10, 10, 10);
        }

        // A tab selected by a toggle click, by a swipe or by a tap on the tab all pass through
        // here.
        loadTabFragment(tab.getPosition());
    }


    public final void setupTabs() {

        // The second argument is the page count, which matches the two fragments added below.
        adapter = new MatchesPagerAdapter(getChildFragmentManager(), 2);


        // Each page's bundle sets matchAward, true for page 0 and false for page 1.
        Bundle homeTabBundle = new Bundle();
        homeTabBundle.putBoolean("matchAward", true);

        Bundle documentTabBundle = new Bundle();
        documentTabBundle.putBoolean("matchAward", false);

        adapter.addFragment(new AwardListFragment(), homeTabBundle, getString(R.string.matches));
        adapter.addFragment(new AwardListFragment(), documentTabBundle, getString(R.string.tab_tournament));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom views are
        // only set afterwards in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, both pages are kept instead of being destroyed
        // when off-screen.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        // Replaces each tab's default view with the adapter's view, which the selection listeners
        // then recolor.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i, getActivity()));
            }
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // change the unselected tab background and text color
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView textIcon = view.findViewById(R.id.tvTabText);
            textIcon.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // nothing to do on reselect
    }

    // hands the filter data to the tab's fragment only the first time it is shown after a reset
    public final void loadTabFragment(int position) {

        // Page 1 is stored in matchFragment and receives matchAwards; every other position uses
        // page 0, tournamentFragment and tournamentAwards.
        if (position == 1) {
            if (matchFragment == null) {
                matchFragment = (AwardListFragment) adapter.getFragment(1);
                // If the page is not attached yet, its reference is still kept, so the load is not
                // retried until updateAwards clears it again.
                if (matchFragment != null && matchFragment.getActivity() != null)
                    matchFragment.loadAwards(matchAwards, type, dateFrom, dateTo, teamName, tournamentName, city, venue, limit);
            }
        } else {
            // Any position other than 1 lands here, so a position such as 2 loads page 0.
            if (tournamentFragment == null) {
                tournamentFragment = (AwardListFragment) adapter.getFragment(0);
                if (tournamentFragment != null && tournamentFragment.getActivity() != null)
                    tournamentFragment.loadAwards(tournamentAwards, type, dateFrom, dateTo, teamName, tournamentName, city, venue, limit);
            }

        }

    }
}
