/*
 * Shows a paged list of a player's or a team's recent matches and lets the user narrow it with
 * filters chosen on a separate filter screen. At start-up the screen reads the insights type,
 * content id and preselected filter lists from the intent, joins the checked filters into
 * comma-separated strings and requests the first page. Later pages come through
 * onLoadMoreRequested, which reuses the page cursor kept from the last response. The filter icon
 * either fetches the filter data once or reopens the filter screen. The result comes back through
 * onActivityResult, which rebuilds the filter strings and reloads from the first page. All these
 * paths share the loading and hasMore flags and selectedFilterCount, so the order in which they
 * are reset and set matters.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.insights.batting.InsightsType
import app.network.ApiCallback
import app.network.ApiClient
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.list_activity.*
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

/**
 * Serves as the load-more listener for both adapters and as the tooltip listener that showTooltip
 * passes to the tooltip builder.
 */
class CurrentFormViewAllActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    FilterSelectionListener {

    /**
     * Taken from onCreateOptionsMenu. The menu is rebuilt on each invalidateOptionsMenu, so this
     * reference is refreshed there.
     */
    private var filterMenuItem: MenuItem? = null
    /**
     * Badge showing selectedFilterCount. It is null until the options menu is first created, and
     * updateFilterCountBadge does nothing while it is null.
     */
    private var filterCountView: TextView? = null
    /**
     * Set only by fetchLastMatches for player types. It stays null in team mode, which also
     * disables the row-click dialog in setupItemClickListener.
     */
    var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * Backing list handed to the adapter when the adapter is created. A refresh replaces its
     * contents.
     */
    val lastMatchesList = ArrayList<LastMatch>()

    /**
     * Team-mode counterpart, created by fetchTeamLastMatches on its first successful result.
     */
    var teamLastMatchesAdapter: TeamLastMatchesAdapter? = null
    val teamLastMatchesList = ArrayList<TeamLastMatches>()
    /**
     * Last successful list response. onLoadMoreRequested reads its page cursor (nextPage and
     * datetime) to ask for the next page, so an error response leaves the previous cursor in
     * place.
     */
    var baseResponse: BaseResponse? = null
    /**
     * True from the start of a list request until its callback handles the result.
     */
    var loading: Boolean = false
    /**
     * Cleared when a request starts and set again when its callback finishes, so it also means no
     * request is pending. onLoadMoreRequested fetches only when it is true, and the fetches show
     * the full-screen progress bar only while it is still false.
     */
    var hasMore: Boolean = false
    /**
     * Id of the player or team, read from the intent in initFromIntent (-1 when absent) and sent
     * with every request. In team mode openFilterScreen sends 0 instead.
     */
    var contentId: Int = 0
    private var helpIconView: SquaredImageView? = null
    /**
     * Font loaded in initFromIntent and applied to every tooltip.
     */
    var typeface: Typeface? = null
    /**
     * Chooses the endpoints, layouts and headers. initFromIntent overwrites this default with the
     * intent extra, which may set it to null; in that case no fetch starts.
     */
    var insightsType: InsightsType? = InsightsType.BATTING_INSIGHTS
    /**
     * Comma-joined ids (names for ball type) of the checked entries in the matching lists below.
     * updateFilterStrings builds them and they are sent as request values. Each is null when no
     * entry is checked.
     */
    private var tournamentFilter: String? = null
    private var teamFilter: String? = null
    private var ballTypeFilter: String? = null
    private var matchInningFilter: String? = null
    private var oversFilter: String? = null
    private var yearFilter: String? = null
    /**
     * Number of checked filter entries across all lists, shown on the badge. The build helpers
     * only add to it, so onActivityResult resets it before rebuilding.
     */
    var selectedFilterCount = 0
    private val filterMap = hashMapOf<Int, String>()
    /**
     * Filter entries from the last fetchPlayerFilters result. While it is non-empty, the filter
     * icon reopens the filter screen without fetching again.
     */
    private val filterDataList = ArrayList<FilterPlayerProfile>()
    /**
     * The selection lists travel to and from the filter screen as parcelable extras.
     * initFromIntent, openFilterScreen and onActivityResult all use the same keys.
     */
    var tournamentFilterList = ArrayList<FilterModel>()
    private var oversFilterList: ArrayList<FilterModel> = ArrayList()
    private var ballTypeFilterList: ArrayList<FilterModel>? = ArrayList()
    private var matchInningFilterList: ArrayList<FilterModel> = ArrayList()
    var yearFilterList: ArrayList<FilterModel> = ArrayList()
    var teamFilterList: ArrayList<FilterModel> = ArrayList()
    /**
     * When both are null, fetchPlayerFilters keeps every filter entry. Otherwise it keeps only
     * entries of this association and year and preselects their tournaments.
     */
    var associationId: String? = null
    var associationYearId: String? = null

    /**
     * Ties the startActivityForResult call in openFilterScreen to onActivityResult; results
     * carrying any other code are ignored.
     */
    private val requestCode = 501


    /**
     * Handles two kinds of row taps: child views that show a tooltip, and whole-row clicks that
     * offer to open the full scoreboard.
     */
    private fun setupItemClickListener() {
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // tvOvers comes from a different R class than tvEconomy, and each id is matched as
                // it stands. Any other child view does nothing.
                if (view!!.id == R.id.tvEconomy) {
                    // The 2000 is passed to setAnimation as the fade duration.
                    showTooltip(view, "Test Match", 2000)
                } else if (view.id == com.norvirex.merhi.R.id.tvOvers) {
                    showTooltip(view, "Test Match", 2000)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only player rows support this. In team mode lastMatchesAdapter is null, so a row
                // click does nothing.
                if (lastMatchesAdapter != null) {
                    // Runs when a dialog button is pressed. Only the button with id btnAction
                    // starts the scoreboard; other buttons start nothing.
                    val listener = View.OnClickListener { v ->
                        if (v.id == com.norvirex.merhi.R.id.btnAction) {
                            val intent = Intent(this@CurrentFormViewAllActivity, ScoreBoardActivity::class.java)
                            intent.putExtra("showHeroes", true)
                            intent.putExtra("fromMatch", true)
                            // position is captured at the row click, and the match is read from
                            // the adapter data only when the button is pressed.
                            val matchObj: LastMatch = lastMatchesAdapter!!.data[position] as LastMatch
                            intent.putExtra("match_id", matchObj.matchId)
                            startActivity(intent)
                        }
                    }
                    AppUtils.showConfirmDialog(
                        this@CurrentFormViewAllActivity,
                        getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard),
                        true,
                        3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel),
                        listener,
                        false
                    )
                }
            }

        })
    }


    /**
     * Works like buildIdFilter but joins each checked entry's name instead of its id. Its list may
     * be null because the ball_type extra is read without a null assertion. Each checked entry
     * adds one to selectedFilterCount; checked names A and B give "A,B" and add 2.
     */
    private fun buildBallTypeFilter(): String? {
        var ids: String? = null
        if (ballTypeFilterList != null && ballTypeFilterList!!.size > 0) {
            val size = ballTypeFilterList!!.size
            for (i in 0 until size) {
                val filterModel = ballTypeFilterList!![i]
                if (filterModel.isCheck) {
                    selectedFilterCount += 1
                    ids =
                        if (AppUtils.isNullOrEmpty(ids)) {
                            filterModel.name
                        } else {
                            ids + "," + filterModel.name
                        }
                }
            }
        }
        return ids
    }


    /**
     * Batting gets the batting header. Any other type, bowling included, gets the bowling header,
     * matching the row layout chosen in fetchLastMatches.
     */
    private fun createBattingHeaderView(): View {
        val inflater = LayoutInflater.from(this)
        val layout: Int = if (insightsType!! == InsightsType.BATTING_INSIGHTS) {
            R.layout.raw_batting_current_form_header
        } else {
            R.layout.raw_bowling_current_form_header
        }
        return inflater.inflate(layout, null)
    }

    /**
     * Loads the filter options and keeps the ones that apply to this screen, possibly preselecting
     * tournaments. It then refreshes the badge and opens the filter screen. Team mode calls the
     * team filter endpoint and every other mode calls the player one, both with contentId, behind
     * a progress dialog.
     */
    private fun fetchPlayerFilters() {
        val pDialog = AppUtils.showProgressDialog(this, true)
        val call: Call<JsonObject> =
            if (insightsType!! == InsightsType.TEAM_INSIGHTS)
                NorviRex.restClient.getTeamFilter(AppUtils.getAccessToken(this), NorviRex.getInstance().accessToken2, contentId)
            else
                NorviRex.restClient.getPlayerFilterInsights(AppUtils.getAccessToken(this), NorviRex.getInstance().accessToken2, contentId)
        ApiClient.callApi("get-player-filter-insights", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // The dialog is dismissed before the error check, so it closes on both paths. On
                // error nothing is cached and the filter screen stays closed.
                AppUtils.dismissDialog(pDialog)
                if (err != null) {
                    Logger.log("err $err")
                    ToastUtils.showToast(this@CurrentFormViewAllActivity, err.message)
                    return
                }
                try {
                    Logger.log("get-player-filter-insights " + baseResponse?.data)
                    val dataArray = baseResponse?.getJsonArray()
                    // Cleared even when the response has no array, so a later tap on the filter
                    // icon fetches again.
                    filterDataList.clear()
                    if (dataArray != null) {
                        for (i in 0 until dataArray.length()) {
                            val associationIdC = dataArray.getJSONObject(i).optString("association_id")
                            val associationYearIdC = dataArray.getJSONObject(i).optString("association_year_id")

                            // With no association set, every entry is kept unfiltered. Otherwise
                            // an entry is kept only when both its association id and its year id
                            // match, ignoring case.
                            if ((associationYearId == null && associationId == null) || (associationIdC == null && associationYearIdC == null)) {
                                val tourData = FilterPlayerProfile(dataArray.getJSONObject(i))
                                filterDataList.add(tourData)
                            } else if (associationIdC!!.equals(associationId, true)) {
                                if (associationYearIdC!!.equals(associationYearId, true)) {
                                    val tourData = FilterPlayerProfile(dataArray.getJSONObject(i))
                                    // Each matching tournament id is appended once and counted.
                                    // Ids 12 then 15 give "12,15" and add 2 to
                                    // selectedFilterCount; a repeat of 12 adds nothing.
                                    if (AppUtils.isNullOrEmpty(tournamentFilter)) {
                                        tournamentFilter = tourData.tournamentId
                                        selectedFilterCount++
                                    } else if (!tournamentFilter!!.contains(tourData.tournamentId)) {
                                        tournamentFilter = tournamentFilter + "," + tourData.tournamentId
                                        selectedFilterCount++
                                    }
                                    filterDataList.add(tourData)
                                }
                            }
                        }

                        // Runs only while selectedFilterCount is still zero or less. That means
                        // neither the intent lists nor the association match above checked
                        // anything.
                        if (selectedFilterCount <= 0 && "1".equals("1", true)) {
                            // Rebuilds the tournament list from the fetched entries, replacing the
                            // one from the intent. An entry is checked only when its id equals the
                            // whole tournamentFilter string, ignoring case; with a null filter,
                            // nothing is checked.
                            tournamentFilterList = arrayListOf()
                            for (i in filterDataList.indices) {
                                val filterDta = filterDataList[i]
                                if (!AppUtils.isNullOrEmpty(filterDta.tournamentId)) {
                                    val f = FilterModel()
                                    if ("1".equals("1", true) && tournamentFilter.equals(
                                            filterDta.tournamentId,
                                            true
                                        )
                                    ) {
                                        f.isCheck = true
                                    } else {
                                        f.isCheck = false
                                    }
                                    f.id = filterDta.tournamentId
                                    f.name = filterDta.tournamentName
                                    tournamentFilterList.add(f)
                                }
                            }
                            // Removes duplicate tournaments, keyed by their id
                            val map = LinkedHashMap<Int, FilterModel>()
                            for (filter in tournamentFilterList) {
                                // LinkedHashMap keeps the first position of each id but the last
                                // entry with that id. Ids 5, 7, 5 give two entries in the order 5,
                                // 7, holding the second 5. toInt expects each id to be integer
                                // text.
                                map[filter.id.toInt()] = filter
                            }
                            tournamentFilterList.clear()
                            tournamentFilterList.addAll(map.values)
                            // Checked entries are counted after the dedupe, so a repeated id
                            // counts once.
                            for (model in tournamentFilterList) {
                                if (model.isCheck) {
                                    selectedFilterCount++
                                }
                            }
                        }
                    }

                    // Rebuilding the menu makes onCreateOptionsMenu redraw the badge with the new
                    // count. The filter screen then opens with the prepared lists.
                    invalidateOptionsMenu()
                    openFilterScreen()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Takes the selections back from the filter screen and reloads from the first page. The count
     * is reset first because the build helpers only add to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                selectedFilterCount = 0
                // The !! on these extras asserts that the filter screen returns every list. Only
                // ball_type may be absent.
                tournamentFilterList = data.getParcelableArrayListExtra("tournaments")!!
                teamFilterList = data.getParcelableArrayListExtra("teams")!!
                oversFilterList = data.getParcelableArrayListExtra("overs")!!
                ballTypeFilterList = data.getParcelableArrayListExtra("ball_type")
                matchInningFilterList = data.getParcelableArrayListExtra("match_inning")!!
                yearFilterList = data.getParcelableArrayListExtra("year")!!
                updateFilterStrings()
                invalidateOptionsMenu()
                // refresh=true makes the fetch replace the rows instead of appending them, and on
                // error show the empty state. Both player types use fetchLastMatches, which picks
                // the endpoint itself.
                when (insightsType) {
                    InsightsType.BATTING_INSIGHTS -> {
                        fetchLastMatches(null, null, true)
                    }
                    InsightsType.BOWLING_INSIGHTS -> {
                        fetchLastMatches(null, null, true)
                    }
                    InsightsType.TEAM_INSIGHTS -> {
                        fetchTeamLastMatches(null, null, true)
                    }
                    else -> {
                    }
                }

            }
        }
    }

    /**
     * Only defers to the default back handling. The home button in onOptionsItemSelected also
     * routes here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * initFromIntent starts the first fetch before the click listener is attached. Results arrive
     * asynchronously, after setContentView has created rvList.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initFromIntent()
        setupItemClickListener()
    }

    /**
     * Called again on each invalidateOptionsMenu, which is how the badge picks up a new
     * selectedFilterCount. The search item from the shared menu is hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        menu.findItem(R.id.action_search).isVisible = false
        filterMenuItem = menu.findItem(R.id.action_filter)
        filterMenuItem?.isVisible = true
        val filterActionView = menu.findItem(R.id.action_filter).actionView
        filterCountView = filterActionView.findViewById<View>(R.id.txtCount) as TextView
        updateFilterCountBadge(selectedFilterCount)
        // Fetched filter data is reused while present. Otherwise fetchPlayerFilters loads it and
        // then opens the screen itself.
        filterActionView.setOnClickListener {
            if (filterDataList.size > 0) {
                openFilterScreen()
            } else {
                fetchPlayerFilters()
            }
        }
        return true
    }


    /**
     * Called by the adapter's load-more footer. A next page is requested only when no request is
     * pending and the last response reports a next page. The page number and datetime from that
     * response are passed with refresh=false, so the new rows are appended.
     */
    override fun onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested")
        if (insightsType!! == InsightsType.TEAM_INSIGHTS) {
            if (!loading && hasMore && (baseResponse != null &&
                        baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage())
            ) {
                fetchTeamLastMatches(
                    baseResponse!!.page.nextPage,
                    baseResponse!!.page.datetime,
                    false
                )
                return
            }
            // With no next page and nothing pending, the footer is ended so it stops asking. While
            // a request is pending, hasMore is false and nothing happens.
            if (hasMore) {
                teamLastMatchesAdapter?.loadMoreEnd(true)
            }

        } else {
            if (!loading && hasMore && (baseResponse != null &&
                        baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage())
            ) {
                fetchLastMatches(
                    baseResponse!!.page.nextPage,
                    baseResponse!!.page.datetime,
                    false
                )
                return
            }
            if (hasMore) {
                lastMatchesAdapter?.loadMoreEnd(true)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through onBackPressed, and the result of super is returned either way.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onDestroy() {
        // The tag matches the one used by both match fetches, so closing the screen cancels either
        // list request. The filter fetch uses a different tag and is not cancelled.
        ApiClient.cancelRequests("getBattingInsightsAllCurrentForm")
        super.onDestroy()
    }

    private fun createTeamHeaderView(): View {
        return LayoutInflater.from(this).inflate(R.layout.raw_team_current_form_header, null)
    }

    /**
     * Reads the screen's setup from the intent and starts the first list load. The title,
     * contentId and insightsType come from extras. For each type the preselected lists are turned
     * into filter strings before the fetch, because the fetch sends those strings.
     */
    private fun initFromIntent() {
        typeface =
            Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.setPadding(0, 0, 0, 0)
        if (intent != null) {
            if (intent.hasExtra("activity_title")) {
                title = intent.extras!!.getString("activity_title")
            }
            contentId = intent.extras!!.getInt("Conntent Id", -1)
            // A missing extra leaves insightsType null, and then the block below starts no fetch.
            insightsType = intent.extras!!.get("extra_type") as InsightsType?
        }
        if (insightsType != null) {
            when (insightsType) {
                InsightsType.BATTING_INSIGHTS -> {
                    tournamentFilterList = intent.getParcelableArrayListExtra("tournaments")!!
                    teamFilterList = intent.getParcelableArrayListExtra("teams")!!
                    oversFilterList = intent.getParcelableArrayListExtra("overs")!!
                    ballTypeFilterList = intent.getParcelableArrayListExtra("ball_type")
                    matchInningFilterList = intent.getParcelableArrayListExtra("match_inning")!!
                    yearFilterList = intent.getParcelableArrayListExtra("year")!!
                    updateFilterStrings()
                    fetchLastMatches(null, null, false)
                }
                InsightsType.BOWLING_INSIGHTS -> {
                    tournamentFilterList = intent.getParcelableArrayListExtra("tournaments")!!
                    teamFilterList = intent.getParcelableArrayListExtra("teams")!!
                    oversFilterList = intent.getParcelableArrayListExtra("overs")!!
                    ballTypeFilterList = intent.getParcelableArrayListExtra("ball_type")
                    matchInningFilterList = intent.getParcelableArrayListExtra("match_inning")!!
                    yearFilterList = intent.getParcelableArrayListExtra("year")!!
                    updateFilterStrings()
                    fetchLastMatches(null, null, false)
                }
                // Team mode reads only the tournament list because the team request sends only the
                // tournament filter. The other lists stay empty and add nothing to the count.
                InsightsType.TEAM_INSIGHTS -> {
                    tournamentFilterList = intent.getParcelableArrayListExtra("tournaments")!!
                    updateFilterStrings()
                    fetchTeamLastMatches(null, null, false)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Sends every selection list plus the fetched filter data to the filter screen.
     * onActivityResult reads the same keys back under requestCode. Team mode sends 0 as playerId.
     */
    private fun openFilterScreen() {
        val intent = Intent(this, FilterPlayerProfileActivity::class.java)
        intent.putExtra("filterMap", filterMap)
        intent.putExtra("playerId", if (insightsType!! == InsightsType.TEAM_INSIGHTS) 0 else contentId)
        intent.putExtra("title", "Stats")
        intent.putExtra("tournaments", tournamentFilterList)
        intent.putExtra("overs", oversFilterList)
        intent.putExtra("teams", teamFilterList)
        intent.putExtra("ball_type", ballTypeFilterList)
        intent.putExtra("match_inning", matchInningFilterList)
        intent.putExtra("year", yearFilterList)
        intent.putParcelableArrayListExtra("filter_data", filterDataList)
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Rebuilds all filter strings from the selection lists; each helper adds its checked entries
     * to selectedFilterCount. The badge update takes effect only once the menu exists.
     */
    private fun updateFilterStrings() {
        tournamentFilter = buildIdFilter(tournamentFilterList)
        teamFilter = buildIdFilter(teamFilterList)
        ballTypeFilter = buildBallTypeFilter()
        matchInningFilter = buildIdFilter(matchInningFilterList)
        oversFilter = buildIdFilter(oversFilterList)
        yearFilter = buildIdFilter(yearFilterList)

        // A count of zero or less hides the badge.
        if (selectedFilterCount > 0) {
            updateFilterCountBadge(selectedFilterCount)
        } else {
            updateFilterCountBadge(0)
        }
    }

    /**
     * Does nothing until the menu view exists. Otherwise it posts to the UI thread, hiding the
     * badge at 0 and showing the number for any other count.
     */
    fun updateFilterCountBadge(count: Int) {
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView?.visibility = View.GONE
                } else {
                    filterCountView?.visibility = View.VISIBLE
                    filterCountView?.text = count.toString()
                }
            }
        }
    }

    /**
     * Builds a tooltip below the anchor view that closes on touch and reports to this activity's
     * tooltip callbacks. When the anchor is the help icon, it is remembered so those callbacks can
     * recolour it.
     */
    private fun showTooltip(view: View, msg: String, duration: Long) {

        if (view is SquaredImageView) {
            helpIconView = view
        }

        val toolTip = CompareAdapters.TooltipBuilder(101)
        toolTip.setStyle(R.style.ToolTipLayout)
        toolTip.anchorTo(view, CompareAdapters.ToolTipPosition.BOTTOM)
        toolTip.setAnimation(CompareAdapters.ToolTipAnimation.FADE, duration)
        toolTip.setDismissOnTouch(true)
        toolTip.setText(msg)
        toolTip.setShowArrow(false)
        toolTip.setListener(this)
        toolTip.setFocusable(true)
        toolTip.setTypeface(typeface)
        toolTip.build()

        CompareAdapters.attach(this, toolTip).show()

    }

    /**
     * Joins the ids of checked entries with commas, in list order, and adds one to
     * selectedFilterCount for each. Returns null for a null or empty list or when nothing is
     * checked. Checked ids 3 and 9 out of three entries give "3,9" and add 2.
     */
    private fun buildIdFilter(filterList: ArrayList<FilterModel>?): String? {
        var ids: String? = null
        if (filterList != null && filterList.size > 0) {
            val size = filterList.size
            for (i in 0 until size) {
                val filterModel = filterList[i]
                if (filterModel.isCheck) {
                    selectedFilterCount += 1
                    ids =
                        if (AppUtils.isNullOrEmpty(ids)) {
                            filterModel.id
                        } else {
                            ids + "," + filterModel.id
                        }
                }
            }
        }
        return ids
    }

    /**
     * Shows the green help icon while a tooltip anchored to it is visible.
     */
    override fun onTooltipShown(event: ChartEvent) {
        if (helpIconView != null) {
            helpIconView!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    /**
     * Restores the grey icon and forgets the anchor, so a later tooltip on a text view recolours
     * nothing.
     */
    override fun onTooltipHidden(event: ChartEvent) {
        if (helpIconView != null) {
            helpIconView!!.setImageResource(R.drawable.help_gray_18)
        }
        helpIconView = null
    }

    /**
     * State changes and removal need no action; only show and hide recolour the icon.
     */
    override fun onTooltipStateChanged(
        event: ChartEvent,
        isShown: Boolean,
        isAnimated: Boolean
    ) {
    }

    override fun onTooltipRemoved(event: ChartEvent) {
    }

    /**
     * Requests one page of 18 player matches with the current filter strings. nextPage and
     * datetime are null for the first page, and refresh tells the callback to replace rows rather
     * than append them. Batting uses the batting endpoint; any other type uses the bowling one.
     */
    private fun fetchLastMatches(
        nextPage: Long?,
        datetime: Long?,
        refresh: Boolean
    ) {
        // hasMore is still false only before any result has arrived, so only that load shows the
        // full-screen bar. Later loads rely on the adapter footer.
        if (!hasMore) {
            progressBar.visibility = View.VISIBLE
        }
        // Stops onLoadMoreRequested from starting another page until the callback sets these back.
        hasMore = false
        loading = true
        val call: Call<JsonObject> = when (insightsType!!) {
            InsightsType.BATTING_INSIGHTS -> {
                NorviRex.restClient.getPlayerBattingCurrentForm(
                    AppUtils.getAccessToken(this@CurrentFormViewAllActivity),
                    NorviRex.getInstance().accessToken2,
                    contentId,
                    teamFilter,
                    tournamentFilter,
                    ballTypeFilter,
                    matchInningFilter,
                    oversFilter,
                    yearFilter,
                    nextPage,
                    datetime,
                    18
                )
            }
            else -> {
                NorviRex.restClient.getPlayerBowlingCurrentForm(
                    AppUtils.getAccessToken(this@CurrentFormViewAllActivity),
                    NorviRex.getInstance().accessToken2,
                    contentId,
                    teamFilter,
                    tournamentFilter,
                    ballTypeFilter,
                    matchInningFilter,
                    oversFilter,
                    yearFilter,
                    nextPage,
                    datetime,
                    18
                )
            }
        }
        // onDestroy cancels requests under this tag.
        ApiClient.callApi(
            "getBattingInsightsAllCurrentForm",
            call,
            object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    // On error the flags are reset so paging can resume. A refresh clears the rows
                    // and shows the empty state with the server message; a failed next page keeps
                    // the rows already shown.
                    if (err != null) {
                        hasMore = true
                        loading = false
                        if (refresh) {
                            showEmptyState(true, err.message)
                            lastMatchesList.clear()
                            lastMatchesAdapter?.notifyDataSetChanged()
                        }
                        if (lastMatchesList.size > 0) {
                        }
                        return
                    }
                    // Saved before parsing, so the next onLoadMoreRequested uses this response's
                    // cursor.
                    this@CurrentFormViewAllActivity.baseResponse = baseResponse
                    Logger.log("getBattingInsightsAllCurrentForm JSON $baseResponse")
                    try {
                        // Any success hides the empty state, even when the page has no rows.
                        showEmptyState(false, "")
                        val dataArray: JSONArray? = baseResponse!!.getJsonArray()
                        val list = ArrayList<LastMatch>()
                        val gson = Gson()

                        // Each item is parsed from its JSON text into a LastMatch. A missing or
                        // empty array gives an empty page.
                        if (dataArray != null && dataArray.length() > 0) {
                            for (i in 0 until dataArray.length()) {
                                list.add(
                                    gson.fromJson<LastMatch>(
                                        dataArray.getJSONObject(i).toString(),
                                        LastMatch::class.java
                                    )
                                )
                            }
                        }
                        // The first successful result creates the adapter, choosing the row layout
                        // by insightsType. The bowler layout also gets true as the last argument.
                        // The header and the load-more listener are attached here.
                        if (lastMatchesAdapter == null) {
                            lastMatchesList.clear()
                            lastMatchesList.addAll(list)
                            lastMatchesAdapter =
                                if (insightsType!! == InsightsType.BATTING_INSIGHTS) {
                                    LastMatchesAdapter(
                                        this@CurrentFormViewAllActivity,
                                        R.layout.raw_last_matches,
                                        lastMatchesList,
                                        false
                                    )
                                } else {
                                    LastMatchesAdapter(
                                        this@CurrentFormViewAllActivity,
                                        R.layout.raw_last_matches_bowler,
                                        lastMatchesList,
                                        true
                                    )
                                }
                            lastMatchesAdapter!!.addHeaderView(createBattingHeaderView())
                            lastMatchesAdapter!!.showHeader = true
                            lastMatchesAdapter!!.setEnableLoadMore(true)
                            rvList.adapter = lastMatchesAdapter
                            lastMatchesAdapter!!.setOnLoadMoreListener(
                                this@CurrentFormViewAllActivity,
                                rvList
                            )
                            // if page is not avilable and this first call then hide load more view
                            if (baseResponse != null && !baseResponse.hasPage()) {
                                lastMatchesAdapter?.loadMoreEnd(true)
                            }
                        } else {
                            // if data refresh the set new list
                            if (refresh) {
                                // A refresh after new filters clears the old rows, loads this page
                                // as the new first page and turns load-more back on. Otherwise the
                                // page is appended and the footer is reset for the next request.
                                lastMatchesAdapter?.data?.clear()
                                lastMatchesList.clear()
                                lastMatchesList.addAll(list)
                                lastMatchesAdapter?.setNewData(list)
                                lastMatchesAdapter?.setEnableLoadMore(true)
                            } else {
                                lastMatchesAdapter?.addData(list)
                                lastMatchesAdapter?.loadMoreComplete()
                            }

                            // if there is no next page then hide load more view
                            if (baseResponse != null && baseResponse.hasPage() && baseResponse.page.nextPage == 0L) {
                                lastMatchesAdapter?.loadMoreEnd(true)
                            }
                        }
                        // Set only after the result is handled, letting onLoadMoreRequested fetch
                        // again.
                        hasMore = true
                        loading = false
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
    }

    /**
     * Switches between the data container and the empty view. The empty view shows the filter
     * blank-state image, hides its action button and puts message under a fixed title.
     */
    private fun showEmptyState(isEmpty: Boolean, message: String?) {
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            lnrViewData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            lnrViewData.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.insights_filter_blankstate)
            btnAction.visibility = View.GONE
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvDetail.text = message
        }
    }

    /**
     * Team counterpart of fetchLastMatches, with the same flags, paging and request tag. It sends
     * only contentId and tournamentFilter and fills a TeamLastMatchesAdapter.
     */
    private fun fetchTeamLastMatches(
        nextPage: Long?,
        datetime: Long?,
        refresh: Boolean
    ) {
        if (!hasMore) {
            progressBar.visibility = View.VISIBLE
        }
        hasMore = false
        loading = true
        ApiClient.callApi(
            "getBattingInsightsAllCurrentForm",
            NorviRex.restClient.getTeamCurrentForm(
                AppUtils.getAccessToken(this@CurrentFormViewAllActivity),
                NorviRex.getInstance().accessToken2,
                contentId,
                tournamentFilter,
                nextPage,
                datetime,
                18
            ),
            object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    // On error the flags are reset so paging can resume, and a refresh also shows
                    // the empty state with the server message.
                    if (err != null) {
                        hasMore = true
                        loading = false
                        if (refresh) {
                            showEmptyState(true, err.message)
                            lastMatchesList.clear()
                            lastMatchesAdapter?.notifyDataSetChanged()
                        }
                        if (teamLastMatchesList.size > 0) {
                        }
                        return
                    }
                    this@CurrentFormViewAllActivity.baseResponse = baseResponse
                    Logger.log("getBattingInsightsAllCurrentForm JSON $baseResponse")
                    try {
                        showEmptyState(false, "")
                        val dataArray: JSONArray? = baseResponse!!.getJsonArray()
                        val list = ArrayList<TeamLastMatches>()
                        val gson = Gson()
                        if (dataArray != null && dataArray.length() > 0) {
                            for (i in 0 until dataArray.length()) {
                                val item =
                                    gson.fromJson<TeamLastMatches>(
                                        dataArray.getJSONObject(i).toString(),
                                        TeamLastMatches::class.java
                                    )
                                list.add(item)
                            }
                        }
                        // The first result creates the adapter, passing contentId as text, and
                        // attaches the team header and the load-more listener.
                        if (teamLastMatchesAdapter == null) {
                            teamLastMatchesList.clear()
                            teamLastMatchesList.addAll(list)
                            teamLastMatchesAdapter = TeamLastMatchesAdapter(
                                contentId.toString(),
                                R.layout.raw_last_matches,
                                teamLastMatchesList
                            )
                            teamLastMatchesAdapter!!.showHeader = true
                            teamLastMatchesAdapter!!.addHeaderView(createTeamHeaderView())
                            teamLastMatchesAdapter!!.setEnableLoadMore(true)

                            rvList.adapter = teamLastMatchesAdapter
                            teamLastMatchesAdapter!!.setOnLoadMoreListener(
                                this@CurrentFormViewAllActivity,
                                rvList
                            )

                            // if page is not avilable and this first call then hide load more view
                            if (baseResponse != null && !baseResponse.hasPage()) {
                                teamLastMatchesAdapter?.loadMoreEnd(true)
                            }
                        } else {
                            // if data refresh the set new list
                            if (refresh) {
                                teamLastMatchesAdapter?.data?.clear()
                                teamLastMatchesList.clear()
                                teamLastMatchesList.addAll(list)
                                teamLastMatchesAdapter?.setNewData(list)
                                teamLastMatchesAdapter?.setEnableLoadMore(true)
                            } else {
                                teamLastMatchesAdapter?.addData(list)
                                teamLastMatchesAdapter?.loadMoreComplete()
                            }
                            // if there is no next page then hide load more view
                            if (baseResponse != null && baseResponse.hasPage() && baseResponse.page.nextPage == 0L) {
                                teamLastMatchesAdapter?.loadMoreEnd(true)
                            }
                        }
                        hasMore = true
                        loading = false
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
    }
}
