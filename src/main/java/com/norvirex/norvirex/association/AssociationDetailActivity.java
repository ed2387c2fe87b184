/*
 * Shows one association, named by the "associationId" and "title" extras, in a two-tab pager. The
 * first tab is an AssociationFragment for that id and the second a MeamberFragment holding the
 * players. Right after the pager is set up, onCreate tells the players tab what to load. It uses
 * reloadPlayers with the "filter_by" extra when that extra is present, and otherwise
 * setFilterAndReload keyed on the association id.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.team.MeamberFragment;

import app.standings.nrr.MatchesPagerAdapter;

/**
 * An association ("associationId", "title"): its member associations and its players, in two
 * tabs. The players load through MeamberFragment, as a list filtered by "filter_by" when that
 * extra is given, else the association's whole list.
 */
public class AssociationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_detail);
        // This is null when the extra is absent, and it is passed on unchanged to both tabs.
        String associationId = getIntent().getStringExtra("associationId");
        setTitle(getIntent().getStringExtra("title"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        MeamberFragment meamberFragment = new MeamberFragment();
        MatchesPagerAdapter pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), 2);
        pagerAdapter.addFragment(AssociationFragment.newInstance(associationId), getString(R.string.association_tab_members));
        pagerAdapter.addFragment(meamberFragment, getString(R.string.association_tab_players));
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, both tabs stay alive, so switching tabs does not
        // rebuild either list.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
        if (getIntent().hasExtra("filter_by")) {
            meamberFragment.reloadPlayers(associationId, getIntent().getStringExtra("filter_by"), null, null, null);
        } else {
            meamberFragment.setFilterAndReload("associationId", associationId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of going through the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
