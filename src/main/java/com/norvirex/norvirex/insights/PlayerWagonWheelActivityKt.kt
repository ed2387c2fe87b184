/*
 * Shows a player's wagon wheel by fetching shot data once and then filtering and drawing it on
 * screen. readIntentExtras sets the mode flags and ids that loadWagonWheelData uses to pick an
 * endpoint. The callback parses the response into wagonItems, and updateEmptyState either shows
 * the empty view or builds the legend and draws all shots. Legend taps and the filter dialog then
 * call filterAndDrawWheel, which narrows wagonItems by inning and shot type without a new request,
 * except in match mode, where a filter change fetches batting or bowling data again. onStop and
 * onStart share loading and reloadOnStart to restart a request that was cut off when the activity
 * stopped.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.res.TypedArray
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import app.insights.batting.FilterDialogFragment
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import app.insights.FilterChangeListener
import app.logging.core.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.WagonWheelData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_player_wagon_wheel.*
import org.json.JSONException

/**
 * Acts as the FilterChangeListener for the filter dialog it opens, and receives the dialog's
 * choice in onFilterChanged.
 */
class PlayerWagonWheelActivityKt :
    BaseActivity(), FilterChangeListener {

    /**
     * Set only for a tournament match; it takes priority over matchMode and ballTypeMode when the
     * request is chosen, and it hides the filter menu item.
     */
    private var tournamentMode = false
    /**
     * True whenever the intent carries match_id; the filter then switches between batting and
     * bowling data from the server instead of filtering innings locally.
     */
    var matchMode = false
    /**
     * Set when the intent carries ball_type; it picks the player batting or bowling endpoints
     * keyed by ballType and matchInnings.
     */
    private var ballTypeMode = false
    private var playerId = 0
    private var matchId = 0
    private var matchInning = 0
    private var teamId = 0
    /**
     * Read only in tournament mode, where readIntentExtras sets both this and groundId from
     * getInt, so they are non-null when the request unwraps them.
     */
    private var tournamentId: Int? = null
    private var groundId: Int? = null
    private var filterType: String? = null
    /**
     * Sent only in match mode; onFilterChanged maps filter 0 to "batting" and any other value to
     * "bowling".
     */
    private var wagonType: String? = null
    var progressDialog: Dialog? = null
    /**
     * Paired with loading: if the activity stops mid-request, onStop sets this and onStart issues
     * the request again, because onStop also cancels the in-flight call.
     */
    private var reloadOnStart = false
    private var loading = false
    /**
     * 0 means all innings; 1 to 4 keep only items whose inning equals the value, matching the
     * order of the list built in buildFilterList.
     */
    private var inningsFilter = 0
    /**
     * Selected index in match mode, 0 for Batting and 1 for Bowling, as listed by buildFilterList.
     */
    private var matchFilter = 0
    var wheelData: WagonWheelData? = null
    /**
     * Full list from the last successful response; filtering builds new lists and leaves this one
     * unchanged, so any filter can be undone without a refetch.
     */
    private var wagonItems: ArrayList<WagonWheelDataItem>? = null
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    private var filterList: ArrayList<FilterModel>? = null
    private var ballType = "TENNIS"
    /**
     * Inning value sent with ball-type requests, kept apart from matchInning, which is used by
     * tournament requests.
     */
    private var matchInnings = 1
    private var playerName = ""
    private var matchOvers = ""
    private var isBatsman = true
    private var cardType = ""

    /**
     * readIntentExtras must run before loadWagonWheelData, since the request is chosen entirely
     * from the fields it sets, and setContentView must come first because the callback updates the
     * layout's views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.trackScreen(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_player_wagon_wheel)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        readIntentExtras()
        loadWagonWheelData()
    }

    /**
     * Reuses the search menu with the search item hidden; the filter item's custom action view
     * carries the count badge and its own click handler. invalidateOptionsMenu calls in
     * readIntentExtras and onFilterChanged make this run again, recreating filterCountView.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        filterMenuItem = menu.findItem(R.id.action_filter)
        val item = menu.findItem(R.id.action_search)
        item.isVisible = false
        filterMenuItem!!.isVisible = !tournamentMode
        val v = menu.findItem(R.id.action_filter).actionView
        filterCountView = v.findViewById(R.id.txtCount) as TextView
        updateFilterCount(if (matchMode) matchFilter else inningsFilter)
        v.setOnClickListener {
            // The list is rebuilt on each click so it matches the current mode; the current choice
            // travels separately as selectedFilter.
            buildFilterList()
            val filterDialog = FilterDialogFragment.newInstance()
            filterDialog.setStyle(1, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.title_wagon_wheel))
            args.putString("filterType", "filterWagonWheel")
            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", if (matchMode) matchFilter else inningsFilter)
            filterDialog.arguments = args
            filterDialog.isCancelable = true
            filterDialog.show(supportFragmentManager, "fragment_alert")
        }
        return true
    }

    /**
     * Up navigation sets RESULT_OK and closes through AppUtils; the event is still passed on to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            AppUtils.closeActivity(this)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The cancel tag is the same one used in loadWagonWheelData, so any request still running
     * stops with the activity.
     */
    override fun onStop() {
        super.onStop()
        if (loading) {
            reloadOnStart = true
            AppUtils.dismissProgressDialog(progressDialog)
        }
        ApiClient.cancel("getBatsmanWagonWheelData")
    }

    override fun onStart() {
        super.onStart()
        if (reloadOnStart) {
            reloadOnStart = false
            loadWagonWheelData()
        }
    }

    /**
     * Picks one endpoint from the mode flags in the order tournament, match, ball type, then team
     * best player, and starts it with a progress dialog.
     */
    private fun loadWagonWheelData() {

        val call = if (tournamentMode) {
            // cardType is compared case-insensitively against the batting and bowling types from
            // HighlightsData.
            if (cardType.equals(
                    HighlightsData.newInstance().TYPE_BATTING,
                    true
                )
            ) {
                NorviRex.restClient.getTournamentGroundPlayerBattingWagonWheel(
                    AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,
                    tournamentId!!, groundId!!, playerId, matchId, matchInning, filterType
                )
            } else if (cardType.equals(
                    HighlightsData.newInstance().TYPE_BOWLING,
                    true
                )
            ) {
                NorviRex.restClient.getTournamentGroundPlayerBowlingWagonWheel(
                    AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,
                    tournamentId!!, groundId!!, playerId, matchId, matchInning, filterType
                )
            } else {
                // Any other cardType, including the empty default, falls through to the highlights
                // endpoint, which takes matchOvers and cardType in place of tournament and ground
                // ids.
                NorviRex.restClient.getHighlightsDataWagonWheel(
                    AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,
                    matchId, playerId, matchOvers, matchInning, cardType
                )
            }
        } else if (matchMode) {
            NorviRex.restClient.getMatchPlayerWagonWheel(
                AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,
                matchId, playerId, wagonType
            )
        } else if (ballTypeMode) {
            if (isBatsman) {
                NorviRex.restClient.getPlayerBattingWagonWheel(
                    AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,
                    playerId, ballType, matchInnings
                )
            } else {
                NorviRex.restClient.getPlayerBowlingWagonWheel(
                    AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,
                    playerId, ballType, matchInnings
                )
            }
        } else {
            // With no mode extras, isBatsman chooses the team's best batsman or best bowler
            // endpoint keyed by teamId, which stays 0 when the teamId extra is absent.
            if (isBatsman) {
                NorviRex.restClient.getTeamBestBatsmanWagonWheel(
                    AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,
                    playerId, teamId
                )
            } else {
                NorviRex.restClient.getTeamBestBowlerWagonWheel(
                    AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,
                    playerId, teamId
                )
            }
        }

        // The dialog and flag are set before execute so that onStop can dismiss the dialog and
        // schedule a retry.
        progressDialog = AppUtils.showProgressDialog(this, true)
        loading = true
        ApiClient.execute(
            "getBatsmanWagonWheelData",
            call, object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, result: BaseResponse?) {
                    // Cleared at the start of the callback so an onStop after completion does not
                    // trigger a reload.
                    loading = false
                    if (err != null) {
                        Logger.d("err $err")
                        val errMsg = err.message
                        ToastUtils.showToast(
                            this@PlayerWagonWheelActivityKt,
                            errMsg
                        )
                        AppUtils.dismissProgressDialog(progressDialog)
                    } else {
                        // Parsing is done by Gson. Any exception from parsing or from unwrapping
                        // wheelData and its list with !! is caught. The progress dialog is dismissed on both
                        // the error and success paths.
                        val jsonObject = result!!.data as JsonObject
                        Logger.d("getBatsmanWagonWheelData $jsonObject")
                        try {
                            // On success wagonItems is replaced as a whole and updateEmptyState
                            // redraws; if parsing throws, wagonItems keeps its previous value and
                            // nothing is redrawn.
                            wheelData =
                                Gson().fromJson(jsonObject.toString(), WagonWheelData::class.java)
                            wagonItems = wheelData!!.wagonWheelData!!
                            updateEmptyState()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        AppUtils.dismissProgressDialog(progressDialog)
                    }
                }
            }
        )
    }

    /**
     * Maps the shot-type codes used by filterAndDrawWheel to label strings; -1 or any code not
     * listed, such as 3, gives an empty string.
     */
    private fun getShotLabel(selected: Int): String {
        when (selected) {
            0 -> return getString(R.string.zeores)
            1 -> return getString(R.string.singles)
            2 -> return getString(R.string._2s)
            4 -> return getString(R.string.fours_label)
            6 -> return getString(R.string.sixes)
            7 -> return getString(R.string.outs)
        }

        return ""
    }

    /**
     * Filters in two stages, first by inning and then by shot type. shotType -1 draws every item
     * that passes the inning filter and clears the count, while 0, 1, 2, 4, 6 or 7 draws only that
     * kind of shot and shows its label followed by the count.
     */
    private fun filterAndDrawWheel(shotType: Int) {
        // Nothing can be drawn before the first successful response.
        if (wagonItems == null) return
        // With inningsFilter 0 the loaded list is drawn as is; otherwise a new list keeps items
        // whose inning equals the filter, so a filter of 3 keeps only third-innings items.
        val filteredItems = if (inningsFilter == 0) wagonItems else {
            wagonItems!!.filterTo(ArrayList()) {
                if (inningsFilter == 1 && it.inning == 1) {
                    true
                } else if (inningsFilter == 2 && it.inning == 2) {
                    true
                } else if (inningsFilter == 3 && it.inning == 3) {
                    true
                } else inningsFilter == 4 && it.inning == 4
            }
        }
        if (shotType >= 0) {
            val filteredShotItems = ArrayList<WagonWheelDataItem>()
            for (item in filteredItems!!) {
                // Items with degrees "0" and percentage "0" have no drawable position and are
                // never counted under any shot type. A null wagonDegrees or wagonPercentage does
                // not match "0" here and is left to the empty-string check below.
                if (item.wagonDegrees.equals("0", true) && item.wagonPercentage.equals(
                        "0",
                        true
                    )
                ) {
                    continue
                }

                // Each branch tests shotType first, so one rule applies per call; an out ball with
                // no runs counts under Out when shotType is 7 and under Dots when it is 0.
                if (!AppUtils.isEmptyString(item.wagonDegrees) || !AppUtils.isEmptyString(item.wagonPercentage)) {
                    if (shotType == 7 && item.isOut == 1) {
                        filteredShotItems.add(item)
                    } else if (shotType == 0 && item.run == 0 && item.extraRun == 0) {
                        filteredShotItems.add(item)
                    } else if (shotType == 1) {
                        if (item.run == 1) {
                            filteredShotItems.add(item)
                        } else if (item.extraRun == 1) {
                            filteredShotItems.add(item)
                        }
                    } else if (shotType == 4 && (item.run == 4 || item.extraRun == 4) && item.isBoundary == 1) {
                        filteredShotItems.add(item)
                    } else if (shotType == 6 && (item.run == 6 || item.extraRun == 6) && item.isBoundary == 1) {
                        filteredShotItems.add(item)
                    } else if (shotType == 2) {
                        // Any run or extra above 1 without a boundary counts here, for example run
                        // 3 with extraRun 0.
                        if (((item.run!! > 1 || item.extraRun!! > 1) && item.isBoundary == 0)) {
                            filteredShotItems.add(item)
                        }
                    }
                }
            }

            // Shows the note with an underlined reset link, which updateEmptyState wires to redraw
            // all shots.
            ivGround.setDrawDataAll(filteredShotItems)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.paintFlags = (tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
            tvShotsCount.text = "${getShotLabel(shotType)} : ${filteredShotItems.size}"
        } else {
            ivGround.setDrawDataAll(filteredItems!!)
            rtlWagonNote.visibility = View.INVISIBLE
            tvShotsCount.text = ""
        }
    }

    /**
     * Later checks can override earlier ones: a tournament match sets tournamentMode, which wins
     * in loadWagonWheelData, and reads match_id and match_inning again. Each mode change calls
     * invalidateOptionsMenu so the menu is rebuilt with the new flags.
     */
    private fun readIntentExtras() {
        playerId = intent.extras.getInt("playerId", 0)
        playerName = intent.extras.getString("playerName", "")
        isBatsman = intent.extras.getBoolean("isBatsman", true)
        if (intent.hasExtra("cardType")) {
            cardType = intent.extras.getString("cardType", "")
        }
        if (intent.hasExtra("teamId")) {
            teamId = intent.extras.getInt("teamId", 0)
        }
        if (intent.hasExtra("match_overs")) {
            matchOvers = intent.extras.getString("match_overs", "")
        }
        if (intent.hasExtra("match_id")) {
            matchId = intent.extras.getInt("match_id", 0)
            matchMode = true
            // Match mode starts on batting, matching Batting as the preselected entry in
            // buildFilterList.
            wagonType = "batting"
            invalidateOptionsMenu()
        }
        if (intent.hasExtra("ball_type")) {
            ballType = intent.extras.getString("ball_type")
            // Read from match_inning, the same key tournament mode reads into matchInning.
            matchInnings = intent.extras.getInt("match_inning")
            ballTypeMode = true
            invalidateOptionsMenu()
        }
        title = playerName
        if (intent.hasExtra("is_tournament_match") && intent.getBooleanExtra(
                "is_tournament_match",
                false
            )
        ) {
            tournamentMode = true
            tournamentId = intent.extras.getInt("tournament_id", 0)
            groundId = intent.extras.getInt("extra_ground_id", 0)
            matchId = intent.extras.getInt("match_id", 0)
            matchInning = intent.extras.getInt("match_inning", 0)
            filterType = intent.extras.getString("filterType", "")
            invalidateOptionsMenu()
        }
    }

    /**
     * Does nothing until the menu has created filterCountView; 0 hides the badge, and any other
     * count shows the fixed text "1", posted through runOnUiThread.
     */
    private fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.text = "1"
                    filterCountView!!.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateEmptyState() {
        // Show the empty view when no item has a drawable shot position
        if (wagonItems == null || wagonItems!!.isEmpty() || wagonItems!!.all {
                (it.wagonDegrees.equals("0", true) && it.wagonPercentage.equals(
                    "0",
                    true
                )) || (AppUtils.isEmptyString(it.wagonDegrees) && AppUtils.isEmptyString(it.wagonPercentage))
            }) {
            layEmptyView.visibility = View.VISIBLE
            // Clears the drawn data and the wheel so shots from an earlier response do not stay
            // visible.
            ivGround.setDrawDataAll(ArrayList())
            layLagend.visibility = View.GONE
            ivGround.clearWheel()
            rtlWagonNote.visibility = View.GONE
        } else {
            layEmptyView.visibility = View.GONE
            populateLegend()
            // Draws all shots now and again 500 ms later through a Handler on the current thread,
            // then wires the reset link to the same all-shots view.
            filterAndDrawWheel(-1)
            Handler().postDelayed({
                filterAndDrawWheel(-1)
            }, 500)
            tvWagonWheelReset.setOnClickListener {
                filterAndDrawWheel(-1)
            }
        }
    }

    /**
     * Builds one row per entry of wagon_colors, taking the text at the same index of
     * wagon_legends, so the two arrays are read in the same order. Old rows are removed first
     * because this runs after every successful load.
     */
    private fun populateLegend() {
        layLagend.removeAllViews()
        layLagend.visibility = View.VISIBLE

        val lagendColor: TypedArray =
            resources.obtainTypedArray(R.array.wagon_colors)
        val lagendText: TypedArray =
            resources.obtainTypedArray(R.array.wagon_legends)

        val n = lagendColor.length()
        for (i in 0 until n) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, layLagend, false) as TableRow
            layLagend.addView(row)
            // The tag holds the legend text that the click handler matches on.
            row.tag = lagendText.getText(i)

            val color = row.getChildAt(0) as LinearLayout
            val name = row.getChildAt(1) as TextView
            name.setPadding(10, 0, 5, 0)
            name.paintFlags = (name.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            color.setBackgroundColor(lagendColor.getColor(i, 0))
            name.text = lagendText.getText(i)
            name.isSelected = true

            row.setOnClickListener {
                val selected = row.tag.toString().trim { it <= ' ' }
                // Matching uses the trimmed legend text, so a row whose text is not one of these
                // six does nothing when tapped.
                when (selected) {
                    "Dots" -> {
                        filterAndDrawWheel(0)
                    }
                    "Singles" -> {
                        filterAndDrawWheel(1)
                    }
                    "2's and 3's" -> {
                        filterAndDrawWheel(2)
                    }
                    "Fours" -> {
                        filterAndDrawWheel(4)
                    }
                    "Sixes" -> {
                        filterAndDrawWheel(6)
                    }
                    "Out" -> {
                        filterAndDrawWheel(7)
                    }
                }
            }
        }
    }

    /**
     * Reacts only to the tag set when the dialog was opened. In match mode the choice fetches new
     * data from the server; otherwise it only filters the loaded items by inning and redraws with
     * -1, which drops any shot-type selection.
     */
    override fun onFilterChanged(filterValue: Int?, tag: String?) {
        if ("filterWagonWheel".equals(tag, true)) {
            if (matchMode) {
                matchFilter = filterValue!!
                wagonType = if (filterValue!! == 0) "batting" else "bowling"
                loadWagonWheelData()
            } else {
                inningsFilter = filterValue!!
                filterAndDrawWheel(-1)
            }

            updateFilterCount(inningsFilter)
            invalidateOptionsMenu()
        }
    }

    /**
     * Only the first entry is marked selected in either list; the real selection is passed to the
     * dialog separately.
     */
    private fun buildFilterList() {
        if (filterList == null) {
            filterList = ArrayList()
        }

        val arrayList = filterList
        if (arrayList != null) {
            arrayList.clear()
            if (matchMode) {
                arrayList.add(FilterModel("Batting", true))
                arrayList.add(FilterModel("Bowling", false))
            } else {
                arrayList.add(FilterModel("All Innings", true))
                arrayList.add(FilterModel("1st Innings", false))
                arrayList.add(FilterModel("2nd Innings", false))
                arrayList.add(FilterModel("3rd Innings", false))
                arrayList.add(FilterModel("4th Innings", false))
            }
        }
    }
}
