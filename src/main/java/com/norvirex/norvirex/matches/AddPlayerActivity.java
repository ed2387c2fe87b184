/*
 * Hosts a two-page, tabbed screen for adding a player: a search page and an add page. The page
 * type used for adding depends on AppUtils.isNewAddPlayerFlowEnabled and on the isAddScorer extra.
 * onCreate inflates the layout, binds the views and calls setupViewPager, which builds the adapter
 * and links the tabs to the pager in both directions. forwardIntentToFragment later scans that
 * adapter for the add page, moves the pager to it and passes it an Intent. The mode picked in
 * setupViewPager is stored in addScorerMode and is read again there, so the fragment it searches
 * for matches the one that was added.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.match.players.AddScorerFragment;
import app.standings.nrr.MatchesPagerAdapter;

import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.merhi.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Also listens for its own tab selections and acts as the add-player fragment's interaction
 * listener.
 */
public class AddPlayerActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, AddPlayerFragment.OnFragmentInteractionListener {

    /**
     * Null until setupViewPager runs; forwardIntentToFragment returns early while it is null.
     */
    public MatchesPagerAdapter pagerAdapter;
    /**
     * Read from the isAddScorer extra, defaulting to false. When true, the old AddPlayerFragment
     * is used even if the new flow is enabled.
     */
    public boolean addScorerMode;

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.norvirex.R.id.tabLayoutPlayer)
    public TabLayout tabLayoutPlayer;
    @BindView(com.norvirex.norvirex.R.id.pagerPlayer)
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_add_player);
        // Must follow setContentView so the ids can be found, and must come before toolbar and the
        // pager views are used below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runs last because it needs the bound tab layout, pager and no-internet views.
        setupViewPager();
    }

    /**
     * Gives the Intent to the page that adds players. The branch repeats the condition used in
     * setupViewPager, so it looks for an AddScorerFragment in the new flow and an
     * AddPlayerFragment otherwise. Only the first match, by index, is used. If no page of that
     * type is found, nothing happens.
     */
    public void forwardIntentToFragment(Intent data) {

        if (pagerAdapter == null)
            return;

        if (AppUtils.isNewAddPlayerFlowEnabled() && !addScorerMode) {

            for (int i = 0; i < pagerAdapter.getCount(); i++) {

                Fragment fragment = pagerAdapter.getFragment(i);


                if (fragment == null || !(fragment instanceof AddScorerFragment)) {
                    continue;
                }

                // Found fragment, forward result
                AddScorerFragment addScorerFragment = (AddScorerFragment) fragment;


                // Setting this fragment as current
                viewPager.setCurrentItem(i);

                // Called after the page is selected, so the user sees the page being filled in.
                addScorerFragment.prefillNameFromIntent(data);

                break;
            }
        } else {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {

                Fragment fragment = pagerAdapter.getFragment(i);


                if (fragment == null || !(fragment instanceof AddPlayerFragment)) {
                    continue;
                }

                // Found fragment, forward result
                AddPlayerFragment addPlayerFragment = (AddPlayerFragment) fragment;

                // Setting this fragment as current
                viewPager.setCurrentItem(i);

                addPlayerFragment.prefillNameFromIntent(data);

                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // These three overrides only delegate to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Moves the pager to the tapped tab and hides the soft keyboard, which may still be open from
     * the page the user is leaving.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        viewPager.setCurrentItem(position);
        AppUtils.hideKeyboard(this);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the activity handles back navigation.
        AppUtils.hideKeyboard(this);
        super.onBackPressed();
    }

    /**
     * Sets the title in the Roboto Slab regular font, spread over the whole text, when an action
     * bar exists; otherwise falls back to the plain title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);

            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else
            super.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow acts like the back button. The superclass is still called and its
        // result returned.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the two pages in order: search at index 0, then the add page at index 1 with the
     * btn_title_add label. getExtras is read without a null check, so this screen expects to be
     * started with extras.
     */
    public final void setupViewPager() {
        Bundle bundle = getIntent().getExtras();
        addScorerMode = bundle.getBoolean("isAddScorer", false);

        tabLayoutPlayer.setTabGravity(TabLayout.GRAVITY_FILL);
        layoutNoInternet.setVisibility(View.GONE);
        pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), tabLayoutPlayer.getTabCount());
        pagerAdapter.addFragment(new AddOrSearchPlayerFragment(), getString(com.norvirex.norvirex.R.string.search));
        if(AppUtils.isNewAddPlayerFlowEnabled() && !addScorerMode){
            pagerAdapter.addFragment(new AddScorerFragment(), getString(com.norvirex.norvirex.R.string.btn_title_add));
        } else {
            pagerAdapter.addFragment(new AddPlayerFragment(), getString(com.norvirex.norvirex.R.string.btn_title_add));
        }


        // The limit equals the page count (2), so neither page is destroyed when it is off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutPlayer.setupWithViewPager(viewPager);

        viewPager.setAdapter(pagerAdapter);

        // Keeps the tab indicator in step with swipes, while the next line keeps the pager in step
        // with taps, through onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPlayer));
        tabLayoutPlayer.addOnTabSelectedListener(this);
    }
}
