/*
 * onCreate reads the extras, registers a fragment lifecycle callback and requests the player's
 * profile insights. When the answer arrives it parses PlayerInsights, hands the filters to any
 * fragment whose view already exists, and builds the pager with two or three tabs. Tabs created
 * later by the pager get their filters from the callback as their views appear, and only once the
 * profile is loaded. The filter menu fetches the filter rows once, opens the filter screen with
 * the six lists, and on a result replaces those lists and hands them to every tab that has a view.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.insights.batting.BattingInsightsFragment
import app.insights.batting.BowlingCompareFragment
import app.network.ApiCallback
import app.network.ApiClient
import app.standings.nrr.MatchesPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights

/**
 * A player's insights (extra playerId; pro_from_tag tells which screen sent the user): loads the
 * player, then shows the batting and bowling insights in tabs, and the bowling comparison with the
 * player the extras comparePlayerId and comparePlayerName name, when given. Each tab is handed
 * the player and the filters as its view is created; the filter menu (tournaments and teams of
 * the player's filter data) hands the new filters to every tab, which loads its insights again.
 */
class PlayerInsighsActivity : BaseActivity() {

    /**
     * Set only by a successful profile load; applyFilters checks isInitialized, so a tab whose
     * view appears earlier gets nothing until the load finishes.
     */
    lateinit var playerInsights: PlayerInsights
    /**
     * Only rows with isCheck set count as filters; onActivityResult can replace each of these
     * lists with a new one.
     */
    var tournaments = ArrayList<FilterModel>()
    var teams = ArrayList<FilterModel>()
    var ballType = ArrayList<FilterModel>()
    var matchInning = ArrayList<FilterModel>()
    var overs = ArrayList<FilterModel>()
    var year = ArrayList<FilterModel>()

    // the names the bowling insights read the same filters under
    val tournamentFilterList get() = tournaments
    val teamFilterList get() = teams
    val ballTypeFilterList get() = ballType
    val matchInningFilterList get() = matchInning
    val oversFilterList get() = overs
    val yearFilterList get() = year

    /**
     * 0 when the extra is missing; it is still sent to the API as it stands.
     */
    private var playerId = 0
    /**
     * Built only when comparePlayerId is above 0, with only its id and name set; its presence
     * decides whether the third tab exists.
     */
    private var comparePlayer: Player? = null
    /**
     * Filled by loadFilterData; once it holds rows, the menu opens the filter screen without
     * asking again.
     */
    private val filterData = ArrayList<FilterPlayerProfile>()

    /**
     * Fires for each fragment of the activity's manager whose view is created, which covers pager
     * tabs created or recreated long after onCreate.
     */
    private val tabCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            applyFilters(f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_insights)
        title = getString(R.string.player_insights_title)
        playerId = intent.getIntExtra("playerId", 0)
        findViewById<TextView>(R.id.tvPlayer).text = getString(R.string.player_insights_for, playerId)
        if (intent.getIntExtra("comparePlayerId", 0) > 0) {
            comparePlayer = Player()
            comparePlayer!!.pkPlayerId = intent.getIntExtra("comparePlayerId", 0)
            comparePlayer!!.name = intent.getStringExtra("comparePlayerName")
        }
        // false makes the callback non-recursive: fragments nested inside the tabs do not trigger
        // it.
        supportFragmentManager.registerFragmentLifecycleCallbacks(tabCallbacks, false)
        loadPlayer()
    }

    private fun loadPlayer() {
        ApiClient.enqueue("get_player_profile_insights", NorviRex.restClient.getPlayerProfileInsights(
            AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, playerId), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // On error the header shows the message and no tabs are ever built for this visit.
                if (err != null) {
                    findViewById<TextView>(R.id.tvPlayer).text = err.message
                    return
                }
                // The response data must be a JSON object; anything else makes the cast throw.
                playerInsights = Gson().fromJson(response!!.data as JsonObject, PlayerInsights::class.java)
                findViewById<TextView>(R.id.tvPlayer).text = playerInsights.name
                title = playerInsights.name
                // Fragments whose views were created before the profile arrived were skipped by
                // applyFilters, so they get the filters here.
                supportFragmentManager.fragments.filter { it.view != null }.forEach { applyFilters(it) }
                showTabs()
            }
        })
    }

    private fun showTabs() {
        // The second argument follows the number of tabs added below: 3 only when a compare player
        // exists.
        val adapter = MatchesPagerAdapter(supportFragmentManager, if (comparePlayer == null) 2 else 3)
        adapter.addFragment(BattingInsightsFragment(), getString(R.string.tab_batting_insights))
        adapter.addFragment(BowlingInsightsFragment(), getString(R.string.tab_bowling_insights))
        if (comparePlayer != null) {
            adapter.addFragment(BowlingCompareFragment(), getString(R.string.tab_bowling_compare))
        }
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = adapter
        // The tabs take their titles from the adapter's titles given in addFragment.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(pager)
    }

    /** Hands the player and the filters to a tab, which loads its insights with them. */
    private fun applyFilters(tab: Fragment) {
        // Nothing is handed out before the profile loads; the lifecycle callback or the load
        // itself calls this again later.
        if (!::playerInsights.isInitialized) return
        // Each list becomes a comma-joined string of checked ids, or null when none is checked;
        // ball types alone go by name.
        val team = filterIds(teams, false)
        val tournament = filterIds(tournaments, false)
        val ball = filterIds(ballType, true)
        val inning = filterIds(matchInning, false)
        val over = filterIds(overs, false)
        val matchYear = filterIds(year, false)
        // Fragments of any other type are left alone.
        when (tab) {
            is BattingInsightsFragment -> tab.resetFilters(playerId, team, tournament, ball, inning, over, matchYear)
            is BowlingInsightsFragment -> tab.applyFilters(playerId, team, tournament, ball, inning, over, matchYear)
            is BowlingCompareFragment -> tab.setData(playerInsights, comparePlayer, team, tournament, ball, inning, over, matchYear)
        }
    }

    /** The checked rows' ids (ball types: names) joined by commas, or null when none is checked. */
    private fun filterIds(list: ArrayList<FilterModel>, byName: Boolean): String? {
        // Example: rows with ids 4 checked, 9 unchecked and 12 checked give "4,12".
        val checked = list.filter { it.isCheck }.map { if (byName) it.name else it.id }
        return if (checked.isEmpty()) null else checked.joinToString(",")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_player_insights, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter_insights) {
            // If the filter answer held no rows, filterData stays empty and the next tap asks the
            // server again.
            if (filterData.isEmpty()) loadFilterData() else openFilterScreen()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The player's filter rows; their tournaments, each once, become the tournament filter. */
    private fun loadFilterData() {
        ApiClient.enqueue("player_filter_data", NorviRex.restClient.getPlayerFilterData(
            AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, playerId), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    findViewById<TextView>(R.id.tvPlayer).text = err.message
                    return
                }
                // A null array runs the loop zero times, and the filter screen still opens with
                // the lists as they are.
                val rows = response!!.getJsonArray()
                for (i in 0 until (rows?.length() ?: 0)) {
                    val row = FilterPlayerProfile(rows!!.getJSONObject(i))
                    filterData.add(row)
                    // Rows with blank tournament ids are skipped and repeats are added once,
                    // unchecked; rows for tournaments 5, 5 and 7 give two entries, and a repeated
                    // fetch adds no duplicates.
                    if (!AppUtils.isEmptyString(row.tournamentId) && tournaments.none { it.id == row.tournamentId }) {
                        tournaments.add(FilterModel(row.tournamentId, row.tournamentName, false))
                    }
                }
                openFilterScreen()
            }
        })
    }

    private fun openFilterScreen() {
        // The screen gets the current lists and sends back edited ones under the same keys.
        val intent = Intent(this, FilterPlayerProfileActivity::class.java)
        intent.putExtra("playerId", playerId)
        intent.putExtra("title", getString(R.string.player_insights_title))
        intent.putExtra("tournaments", tournaments)
        intent.putExtra("teams", teams)
        intent.putExtra("ball_type", ballType)
        intent.putExtra("match_inning", matchInning)
        intent.putExtra("overs", overs)
        intent.putExtra("year", year)
        intent.putParcelableArrayListExtra("filter_data", filterData)
        startActivityForResult(intent, FILTER_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK && data != null) {
            // A list the result leaves out keeps its old value rather than becoming null.
            tournaments = data.getParcelableArrayListExtra("tournaments") ?: tournaments
            teams = data.getParcelableArrayListExtra("teams") ?: teams
            ballType = data.getParcelableArrayListExtra("ball_type") ?: ballType
            matchInning = data.getParcelableArrayListExtra("match_inning") ?: matchInning
            overs = data.getParcelableArrayListExtra("overs") ?: overs
            year = data.getParcelableArrayListExtra("year") ?: year
            // Tabs without a view are skipped here; they get the new lists through the lifecycle
            // callback when their views are created.
            supportFragmentManager.fragments.filter { it.view != null }.forEach { applyFilters(it) }
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to tell the filter screen's result from others.
         */
        private const val FILTER_REQUEST = 301
    }
}
