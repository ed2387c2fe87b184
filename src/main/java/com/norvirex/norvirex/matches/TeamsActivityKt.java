package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;

/**
 * The signed-in user's teams ("activity_title" names the screen): the My teams tab lists the
 * teams the user plays in, the Following tab the teams the user follows (MyTeamsFragment, which
 * opens a team's profile on a tap). openAddOrSearchTeam opens the create-team screen.
 */
public class TeamsActivityKt extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Set in onCreate and only ever replaced there; onPostCreate and the tab listener both call
     * into it without a null check.
     */
    public MyTeamsFragment teamsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_host);
        String title = getIntent().getStringExtra("activity_title");
        setTitle(title != null ? title : getString(R.string.title_my_teams));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(android.view.View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_my_teams));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_following));
        teamsFragment = new MyTeamsFragment();
        // commitNow, not commit, so the fragment is added before onCreate returns and is in place
        // when onPostCreate reaches it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, teamsFragment).commitNow();
        // Registered after both tabs are added. Adding the first tab selects it, so an earlier
        // listener would fire at that point.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the list's views exist once the activity has started
        teamsFragment.setOwnTeams(true);
    }

    public void openAddOrSearchTeam() {
        Intent intent = new Intent(this, MyMatchTeamSelection.class);
        intent.putExtra("MainActivity", true);
        intent.putExtra("displayAddFragment", true);
        startActivity(intent);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is My teams, because the tabs are added in that order in onCreate.
        if (tab.getPosition() == 0) {
            teamsFragment.setOwnTeams(true);
        } else {
            teamsFragment.loadFollowingTeams();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
