/*
 * Lets the user pick team and status filters on two tabs and hands the choice back to the caller.
 * onCreate reads both lists from the teams and extra_status extras and builds a two-page pager of
 * TournamentDetailsFilterFragment instances. Half a second later, ensureFragments hands each added
 * fragment its list, and selecting a tab retries that hand-off for pages not yet added. The
 * fragments hold the activity's own list objects, so the apply button returns those lists with
 * RESULT_OK under the same keys, while reset clears every check through collectSelections.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import shared.core.app.ApplyFilter;
import app.standings.nrr.MatchesPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TournamentDetailsFilterActivity extends BaseActivity implements View.OnClickListener, ApplyFilter, TabLayout.OnTabSelectedListener {

  public MatchesPagerAdapter pagerAdapter;
  public ArrayList<FilterModel> teamFilters = new ArrayList<>();
  public ArrayList<FilterModel> statusFilters = new ArrayList<>();
  /**
   * Cached once a page is found to be added; while null, ensureFragments looks it up again.
   */
  public TournamentDetailsFilterFragment filterFragment;
  public TournamentDetailsFilterFragment statusFragment;


  // UI
  @BindView(R.id.pagerMatches)
  public ViewPager viewPager;
  @BindView(R.id.tabLayoutMatches)
  public TabLayout tabLayoutMatches;
  @BindView(com.norvirex.merhi.R.id.mainLayoutForTab)
  public RelativeLayout layoutForTab;
  @BindView(com.norvirex.merhi.R.id.layoutNoInternet)
  public LinearLayout layoutNoInternet;
  @BindView(R.id.fabStartMatch)
  public FloatingActionButton fabStartMatch;
  @BindView(com.norvirex.merhi.R.id.toolbar)
  public Toolbar toolbar;
  @BindView(R.id.btnApplyFilter)
  public Button btnApply;
  @BindView(R.id.btnResetFilter)
  public Button btnReset;


  /**
   * Runs after a delay so the pager has had time to add its pages; a page that is still not added
   * is picked up later by onTabSelected.
   */
  public Runnable delayedInit = new Runnable() {
    @Override
    public void run() {
      ensureFragments(0);
    }
  };

  /**
   * Walks the TabLayout's own view tree: child 0 is the strip of tab views, the child at position
   * is one tab, and that tab's child 1 is taken as the title TextView. A different tab view
   * structure would make these casts fail at run time. The bottom drawable shows whether the tab
   * has any checked filter.
   */
  public void setTabActive(int position, boolean state) {
    LinearLayout ll = ((LinearLayout) tabLayoutMatches.getChildAt(0));
    LinearLayout linearLayout = (LinearLayout) ll.getChildAt(position);
    TextView txtTabTitle = (TextView) linearLayout.getChildAt(1);
    if (state) {
      txtTabTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
    } else {
      txtTabTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
    }
    txtTabTitle.setCompoundDrawablePadding(AppUtils.convertDp2Pixels(this, 2));
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    int tabPosition = tab.getPosition();
    viewPager.setCurrentItem(tabPosition);
    // The position is passed on, but ensureFragments fills both pages regardless of it.
    ensureFragments(tabPosition);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_matches);

    ButterKnife.bind(this);

    layoutNoInternet.setVisibility(View.GONE);
    // Either extra may be absent and give null; getTeamFilters and getStatusFilters replace a null
    // or empty list with a fresh empty one.
    teamFilters = getIntent().getParcelableArrayListExtra("teams");
    statusFilters = getIntent().getParcelableArrayListExtra("extra_status");

    tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
    tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);

    pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
    pagerAdapter.addFragment(new TournamentDetailsFilterFragment(), getString(R.string.tab_title_teams));
    pagerAdapter.addFragment(new TournamentDetailsFilterFragment(), getString(R.string.tab_title_status));

    // With the limit equal to the page count of two, neither page is destroyed while off screen,
    // so the cached fragment references stay valid.
    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    viewPager.setAdapter(pagerAdapter);

    TabLayout.TabLayoutOnPageChangeListener tlOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches);
    viewPager.addOnPageChangeListener(tlOnPageChangeListener);

    tabLayoutMatches.addOnTabSelectedListener(this);
    tabLayoutMatches.setupWithViewPager(viewPager);
    fabStartMatch.setVisibility(View.GONE);

    if (!AppUtils.isNetworkAvailable(TournamentDetailsFilterActivity.this)) {
      showNoInternet(com.norvirex.merhi.R.id.layoutNoInternet, com.norvirex.merhi.R.id.mainLayoutForTab);
    }

    btnApply.setVisibility(View.VISIBLE);
    btnApply.setOnClickListener(this);
    btnReset.setVisibility(View.VISIBLE);
    btnReset.setOnClickListener(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setElevation(0.0F);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(getString(R.string.filter_title));

    new Handler().postDelayed(delayedInit, 500);
  }

  /**
   * Each page gets its list only once: after a fragment is cached, later calls skip it even if the
   * list has changed.
   */
  public void ensureFragments(int position) {
    if (filterFragment == null) {
      filterFragment = pagerAdapter.getFragment(0).isAdded() ? (TournamentDetailsFilterFragment) pagerAdapter.getFragment(0) : null;
      if (filterFragment != null) {
        filterFragment.showFilters(getTeamFilters(), 0);
      }
    }
    if (statusFragment == null) {
      statusFragment = pagerAdapter.getFragment(1).isAdded() ? (TournamentDetailsFilterFragment) pagerAdapter.getFragment(1) : null;
      if (statusFragment != null) {
        statusFragment.showFilters(getStatusFilters(), 1);
      }
    }
  }

  /**
   * Returns the team list reordered in place, with checked entries first and each group
   * alphabetical. Example: [C checked, A, B checked] sorts to [A, B, C]. The backward loop moves C
   * and then B out, leaving [A] with selected [C, B]. Sorting gives [B, C], and appending yields
   * [B, C, A]. Walking from the end keeps removals from shifting indices not yet visited.
   */
  public ArrayList<FilterModel> getTeamFilters() {
    if (teamFilters != null && teamFilters.size() > 0) {
      sortByName(teamFilters);
      ArrayList<FilterModel> selectedFilters = new ArrayList<>();
      for (int i = teamFilters.size() - 1; i >= 0; i--) {
        if (teamFilters.get(i).isCheck()) {
          selectedFilters.add(teamFilters.get(i));
          teamFilters.remove(i);
        }
      }
      sortByName(selectedFilters);
      selectedFilters.addAll(teamFilters);
      // The list is refilled rather than replaced, so anyone already holding teamFilters sees the
      // new order.
      teamFilters.clear();
      teamFilters.addAll(selectedFilters);
      return teamFilters;
    } else {
      teamFilters = new ArrayList<>();
      return teamFilters;
    }
  }

  /**
   * Unlike teams, statuses keep the order they arrived in.
   */
  public ArrayList<FilterModel> getStatusFilters() {
    if (statusFilters != null && statusFilters.size() > 0) {
      return statusFilters;
    } else {
      statusFilters = new ArrayList<>();
      return statusFilters;
    }
  }

  /**
   * Sorts the given list in place by name, ignoring case, and returns that same list.
   */
  public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> teams) {
    Collections.sort(teams, new Comparator<FilterModel>() {
      @Override
      public int compare(FilterModel team1, FilterModel team2) {
        return (team1.getName().compareToIgnoreCase(team2.getName()));
      }
    });
    return teams;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating anything, so no menu items are added here.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        // Leaving through the up arrow finishes without setting a result.
        onBackPressed();
        break;
      case R.id.action_filter:
        collectSelections();
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * This first clears every check in both pages and then takes each adapter's current data as the
   * filter list; a page without an adapter leaves its list untouched. The cast needs the adapter
   * data to be an ArrayList.
   */
  public final void collectSelections() {
    TournamentDetailsFilterFragment teamsFragment = (TournamentDetailsFilterFragment) pagerAdapter.getFragment(0);
    if (teamsFragment != null && teamsFragment.adapter != null) {
      teamsFragment.clearChecks();
      teamFilters = (ArrayList<FilterModel>) teamsFragment.adapter.getData();
    }
    TournamentDetailsFilterFragment statusFragment = (TournamentDetailsFilterFragment) pagerAdapter.getFragment(1);
    if (statusFragment != null && statusFragment.adapter != null) {
      statusFragment.clearChecks();
      statusFilters = (ArrayList<FilterModel>) statusFragment.adapter.getData();
    }
  }


  @Override
  public void setTitle(CharSequence title) {
    // Before setSupportActionBar the platform title is used; afterwards the whole title gets the
    // custom typeface span.
    if (getSupportActionBar() != null) {
      SpannableString s = new SpannableString(title);
      CustomTypefaceSpan2 roboto_slab_regular = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
      s.setSpan(roboto_slab_regular, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      getSupportActionBar().setTitle(s);
      AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
    } else
      super.setTitle(title);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnApplyFilter:
        Intent intent = new Intent();
        // The keys match those read in onCreate, so the caller can pass the result straight back
        // in the next time.
        intent.putExtra("teams", teamFilters);
        intent.putExtra("extra_status", statusFilters);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        break;
      // Reset reuses collectSelections, which unchecks both lists without closing the screen.
      case R.id.btnResetFilter:
        collectSelections();
        break;
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {

  }

  /**
   * Required by ApplyFilter, which the fragments expect their host to implement; filters are
   * handed back only through the apply button.
   */
  @Override
  public void onApplyFilter() {

  }

  /**
   * No result is set here, so the caller receives RESULT_CANCELED.
   */
  @Override
  public void onBackPressed() {
    AppUtils.hideSoftKeyboard(TournamentDetailsFilterActivity.this);
    finish();
    overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
  }
}
