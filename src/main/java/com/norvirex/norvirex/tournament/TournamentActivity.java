/*
 * Tournament screen built on TournamentMatchesActivity, whose inherited fields (tournamentName,
 * tournamentData, helpVideos, canAddMedia, sharePinEnabled, pagerAdapter) it fills for its tabs to
 * read. onCreate makes the id available under both intent names, then calls loadTournament. That
 * call checks the network, fetches the details, stores them in the inherited fields and, only the
 * first time, builds the tabs. Each page change goes through loadTab, which starts the teams,
 * leaderboards, heroes or media load the first time that tab is selected while its view exists.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.team.TeamLeaderBoardFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiCallback;
import app.network.ApiClient;
import app.standings.nrr.MatchesPagerAdapter;
import app.standings.nrr.TournamentOfficialsFragment;
import butterknife.ButterKnife;

/**
 * A tournament ("tournamentId", or "tournament_id"; "title"; a team's leaderboard too when it
 * has "teamId"): its details from the backend, then its tabs: matches, teams, points table,
 * leaderboards, boundary tracker, heroes, media and officials. It is the tournament screen its
 * tabs look for (a TournamentMatchesActivity): they read its name, details and rights, and its
 * media tab takes photos through it. The leaderboards, heroes and media tabs load when first
 * shown.
 */
public class TournamentActivity extends TournamentMatchesActivity {
    public TextView txt_error;
    public TextView btnContact;
    public RelativeLayout mainRel;
    public Button btnRetry;
    public View vHide;
    public LinearLayout lnr_btm;
    public ViewPager pagerTournament;
    public TabLayout tabLayoutTournament;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;

    public int tournamentId;
    public MatchesPagerAdapter tabsAdapter;
    public TournamentHeroesFragment heroesFragment;
    public TournamentMediaFragment mediaFragment;
    public LeaderBoardFragment leaderBoardFragment;
    /**
     * Each flag turns true when its tab's first load starts, and then blocks later loads. A tab
     * whose view was missing keeps its flag false and is tried again the next time it is selected.
     */
    public boolean leaderBoardLoaded;
    public boolean heroesLoaded;
    public boolean mediaLoaded;
    public TournamentTeamFragment teamFragment;
    public boolean teamsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A fallback title until the details supply a name.
        setTitle(tournamentName != null ? tournamentName : getString(R.string.tournament_screen_title));

        // the tabs read the id under either name from this screen's intent
        tournamentId = getIntent().getIntExtra("tournamentId", getIntent().getIntExtra("tournament_id", 0));
        getIntent().putExtra("tournamentId", tournamentId);
        getIntent().putExtra("tournament_id", tournamentId);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTournament();
            }
        });
        loadTournament();
    }

    /** The tournament's details (tournament/get-tournament-detail), then its tabs. */
    public void loadTournament() {
        // Without a network the main content is hidden behind vHide and no request is made.
        if (!AppUtils.isNetworkAvailable(this)) {
            vHide.setVisibility(View.VISIBLE);
            mainRel.setVisibility(View.GONE);
            return;
        }
        vHide.setVisibility(View.GONE);
        mainRel.setVisibility(View.VISIBLE);
        txt_error.setVisibility(View.GONE);
        ApiClient.enqueue("get_tournament_detail", NorviRex.restClient.getTournamentDetail(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                // Results that arrive while the activity is finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                // On an error the message is shown and no tabs are built, so Retry can still build
                // them later.
                if (error != null) {
                    txt_error.setVisibility(View.VISIBLE);
                    txt_error.setText(error.getMessage());
                    return;
                }
                try {
                    // Unparseable data becomes an empty object, so TournamentModel and the flags
                    // below are still set and the tabs still get built.
                    tournamentData = new JSONObject(response.getData().toString());
                } catch (JSONException e) {
                    tournamentData = new JSONObject();
                }
                helpVideos = new TournamentModel(tournamentData);
                if (!AppUtils.isEmptyString(helpVideos.getName())) {
                    tournamentName = helpVideos.getName();
                    setTitle(tournamentName);
                }
                // Organiser status is what grants the media and team rights passed on by loadTab.
                canAddMedia = helpVideos.isOrganizer();
                sharePinEnabled = tournamentData.optInt("is_share_pin_enable") == 1;
                // Tabs are built only once. A later reload refreshes the fields, but tabs that
                // have already loaded keep the rights they received.
                if (tabsAdapter == null) {
                    setupTabs();
                }
            }
        });
    }

    public void setupTabs() {
        tabsAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), 0);
        tabsAdapter.addFragment(new TournamentMatchesFragment(), getString(R.string.tab_tournament_matches));
        teamFragment = new TournamentTeamFragment();
        tabsAdapter.addFragment(teamFragment, getString(R.string.title_teams));
        tabsAdapter.addFragment(new PointsTableFragment(), getString(R.string.tab_points_table));
        leaderBoardFragment = new LeaderBoardFragment();
        tabsAdapter.addFragment(leaderBoardFragment, getString(R.string.tab_leaderboard));
        // This tab exists only when the intent has "teamId", which shifts every later tab by one
        // position. loadTab compares fragment instances, not positions, so it is unaffected.
        if (getIntent().hasExtra("teamId")) {
            tabsAdapter.addFragment(new TeamLeaderBoardFragment(), getString(R.string.tab_team_leaderboard));
        }
        tabsAdapter.addFragment(new BoundaryTrackerFragment(), getString(R.string.tab_boundary_tracker));
        heroesFragment = new TournamentHeroesFragment();
        tabsAdapter.addFragment(heroesFragment, getString(R.string.tab_heroes));
        mediaFragment = new TournamentMediaFragment();
        tabsAdapter.addFragment(mediaFragment, getString(R.string.tab_media));
        tabsAdapter.addFragment(TournamentOfficialsFragment.Companion.newInstance(1), getString(R.string.tab_umpires));
        tabsAdapter.addFragment(TournamentOfficialsFragment.Companion.newInstance(2), getString(R.string.tab_scorers));
        tabsAdapter.addFragment(TournamentOfficialsFragment.Companion.newInstance(3), getString(R.string.tab_commentators));
        pagerAdapter = tabsAdapter;

        // A limit equal to the tab count keeps every page created, so the getView checks in
        // loadTab pass once the pager has laid the pages out.
        pagerTournament.setOffscreenPageLimit(tabsAdapter.getCount());
        pagerTournament.setAdapter(tabsAdapter);
        tabLayoutTournament.setupWithViewPager(pagerTournament);
        pagerTournament.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs only on a page change, so the first page is never passed to loadTab from
                // here.
                loadTab(tabsAdapter.getItem(position));
            }
        });
    }

    /**
     * The teams, leaderboards, heroes and media tabs load the first time they are shown (the teams
     * with the organiser's rights and the tournament's share-PIN setting).
     */
    public void loadTab(Fragment fragment) {
        // Identity comparison with the stored instances: any other fragment, such as the matches
        // or officials tabs, falls through all branches with no effect.
        if (fragment == leaderBoardFragment && !leaderBoardLoaded && leaderBoardFragment.getView() != null) {
            leaderBoardLoaded = true;
            leaderBoardFragment.loadTeams();
        } else if (fragment == heroesFragment && !heroesLoaded && heroesFragment.getView() != null) {
            heroesLoaded = true;
            heroesFragment.loadTournamentHeroes(tournamentId, canAddMedia, tournamentName, canAddMedia);
        } else if (fragment == teamFragment && !teamsLoaded && teamFragment.getView() != null) {
            teamsLoaded = true;
            teamFragment.setPermissions(canAddMedia, sharePinEnabled, 0);
            teamFragment.loadTeams();
        } else if (fragment == mediaFragment && !mediaLoaded && mediaFragment.getView() != null) {
            mediaLoaded = true;
            mediaFragment.loadFirstPage();
        }
    }

    /** A photo or video uploaded through takePhoto joins the media tab. */
    @Override
    public void onMediaResult(Media media) {
        // Dropped when the tabs are not built yet or the media tab is not attached.
        if (mediaFragment != null && mediaFragment.isAdded()) {
            mediaFragment.addMedia(media);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen. Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
