package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;

import app.match.players.AddTeamFragment;

/**
 * Picks a team for a match, or creates one. With "displayAddFragment" it shows the create-team
 * form (AddTeamFragment) alone; otherwise its tabs hold the teams to pick from (MyTeamsFragment)
 * and the add-or-search page (AddOrSearchTeamFragment), whose team search hands a name it did not
 * find back through onSearchQuery to create that team. "tournament_id" names the tournament of
 * the match; "activity_title" the screen.
 */
public class MyMatchTeamSelection extends AppCompatActivity implements AddOrSearchTeamFragment.OnSearchListener,
        TabLayout.OnTabSelectedListener {

    public int tournamentId;
    public boolean isNewTeamAdded;
    public boolean isTeamAddClicked;
    public Button btnCreateTeam;
    public MyTeamsFragment teamsFragment;
    public AddOrSearchTeamFragment addOrSearchTeamFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_host);
        String title = getIntent().getStringExtra("activity_title");
        setTitle(title != null ? title : getString(R.string.title_select_team));
        tournamentId = getIntent().getIntExtra("tournament_id", 0);
        btnCreateTeam = findViewById(R.id.btnCreateTeam);
        // In the create form case no tabs or list fragments exist, and teamsFragment stays null.
        if (getIntent().getBooleanExtra("displayAddFragment", false)) {
            show(new AddTeamFragment());
            return;
        }
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_my_teams));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_add_team));
        teamsFragment = new MyTeamsFragment();
        addOrSearchTeamFragment = new AddOrSearchTeamFragment();
        // The list tab is shown first. replace keeps one fragment in the container at a time.
        show(teamsFragment);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the list's views exist once the activity has started
        if (teamsFragment != null) {
            // Loads the list of teams to pick from, with false passed to setOwnTeams.
            teamsFragment.setOwnTeams(false);
        }
    }

    public void show(Fragment fragment) {
        // commitNow makes the fragment's views exist as soon as this returns, which onSearchQuery
        // and setOwnTeams depend on.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
    }

    @Override
    public void onSearchQuery(String query) {
        // The add-new action runs first, and then the unfound name is put into the search field.
        addOrSearchTeamFragment.btnAddNewTeam.performClick();
        addOrSearchTeamFragment.etSearchName.setText(query);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            show(teamsFragment);
            // The fragment is re-added on each switch back, so its list is loaded again.
            teamsFragment.setOwnTeams(false);
        } else {
            show(addOrSearchTeamFragment);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
