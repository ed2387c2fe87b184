/*
 * Shows a tournament's insights as two pages, ground insights and teams, in a ViewPager tied to a
 * TabLayout. onCreate reads the intent extras, then either builds the tabs at once or, when
 * offline, shows a no-internet layout whose retry click builds them. Selecting a tab moves the
 * pager, hands the team fragment its first load and logs an analytics event. Back and the toolbar
 * home button both set RESULT_OK before finishing.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.Analytics
import app.standings.nrr.MatchesPagerAdapter
import app.insights.batting.TournamentGroundInsightsFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.TournamentTeamFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_tournament.*

class TournamentInsightsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    // Stays 0 when the extra is missing; it is only sent with tab analytics.
    private var tournamentId = 0
    private lateinit var pagerAdapter: MatchesPagerAdapter
    // Null until the teams tab is first selected; once it is set, refreshTeamFragment skips every
    // later reload.
    var teamFragment: TournamentTeamFragment? = null
    private var title: String? = ""
    private var proFromTag: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament)
        setSupportActionBar(findViewById(R.id.toolbar))
        tournamentId = intent.getIntExtra("tournament_id", 0);
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
            setTitle(title)
        }
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Offline path: the app bar is collapsed, and the retry listener expands it again before
        // doing the same setup as the online branch.
        if (!AppUtils.isNetworkAvailable(this)) {
            app_bar_layout.setExpanded(false)
            showNoInternetLayout(com.norvirex.merhi.R.id.layoutNoInternet, com.norvirex.merhi.R.id.mainLayoutForTab, View.OnClickListener {
                app_bar_layout.setExpanded(true)
                setupTournamentTabs()
                updateSampleNote()
            })
        } else {
            layoutNoInternet.visibility = View.GONE
            setupTournamentTabs()
            updateSampleNote()
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this)
            }
        }
        // Home still falls through to super after finishing, so the result of super is what gets
        // returned.
        return super.onOptionsItemSelected(item)
    }

    // The note is shown only when isSample is present and true; the 36dp bottom padding keeps the
    // tab content from sitting under the visible note.
    private fun updateSampleNote() {
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            val isSample = intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            lnrSampleNote.visibility = View.VISIBLE
            mainLayoutForTab.setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
        } else {
            lnrSampleNote.visibility = View.GONE
            mainLayoutForTab.setPadding(0, 0, 0, 0)
        }
    }

    private fun setupTournamentTabs() {
        layoutNoInternet.visibility = View.GONE
        val fmT = supportFragmentManager
        val tabCount = tabLayoutTournament.tabCount
        pagerAdapter = MatchesPagerAdapter(fmT, tabCount)
        tabLayoutTournament.tabMode = TabLayout.MODE_FIXED

        val objBatting = TournamentGroundInsightsFragment()

        // Adding order fixes page positions: ground is 0 and teams is 1.
        pagerAdapter.addFragment(objBatting, getString(R.string.ground))

        //tournament teams
        val teamFrag = TournamentTeamFragment()
        pagerAdapter.addFragment(teamFrag, getString(R.string.fr_association_teams))


        // The page-change listener moves the tab indicator on swipes, and setupWithViewPager
        // rebuilds the tabs from the adapter's page titles.
        pagerTournament.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament))
        pagerTournament.adapter = pagerAdapter

        // Equal to the page count (2), so both fragments stay alive while the user switches tabs.
        pagerTournament.offscreenPageLimit = pagerAdapter.count
        tabLayoutTournament.addOnTabSelectedListener(this)
        tabLayoutTournament.setupWithViewPager(pagerTournament)
        // Without the extra, the source tag stays the empty string.
        if (intent.hasExtra("pro_from_tag"))
            proFromTag = intent.extras!!.getString("pro_from_tag")

        // Analytics errors are caught and printed so they cannot stop setup.
        try {
            Analytics.getInstance(this).trackEvent("pro_tournament_insights_visit", "source", proFromTag)

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        pagerTournament.currentItem = tab.position
        refreshTeamFragment(tab.position)
        try {
            // Keys and values alternate; tab "Ground" in tournament 42 gives tabName=GROUND,
            // tournamentId=42. A tab with null text throws here, and that exception is caught
            // below.
            val bundle = arrayOf("tabName", tab.text!!.toString().toUpperCase(), "tournamentId", tournamentId.toString())
            Analytics.getInstance(this).trackEvent("pro_tournament_insights_activity", *bundle)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }


    // Reload runs only on the first selection of the teams page, and only if that fragment is
    // already attached to an activity.
    private fun refreshTeamFragment(position: Int) {
        if (pagerAdapter.getItem(position) is TournamentTeamFragment) {
            if (teamFragment == null) {
                teamFragment = pagerAdapter.getItem(position) as TournamentTeamFragment?
                if (teamFragment?.activity != null)
                    teamFragment!!.reloadTeams()
            }
        }
    }
}
