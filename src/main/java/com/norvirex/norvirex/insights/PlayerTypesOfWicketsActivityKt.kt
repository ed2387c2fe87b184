/*
 * Shows a pie chart of how a player's wickets fell, one slice per dismissal type, with a custom
 * legend and a filter for all, left-handed or right-handed batsmen. onCreate reads the intent
 * extras and sets up the chart. It then either draws a slice list passed in the intent or requests
 * the data from one of four REST endpoints, chosen by flags taken from the extras. A successful
 * response is parsed into a PlayerTypeOfWicketGraph kept in a field, its all list is drawn, and
 * the options menu is rebuilt so the filter icon follows hasData. Choices from the filter dialog
 * come back through onFilterSelected, which redraws from the stored graph's lhb, rhb or all list
 * without a new request.
 */
package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow

import com.norvirex.norvirex.Analytics
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import app.insights.batting.FilterDialogFragment
import app.network.ApiCallback
import app.network.ApiClient

import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ChartColors
import com.norvirex.android.util.ToastUtils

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
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerTypeOfWicketGraph
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_player_types_of_wickets.*

import org.json.JSONException

import retrofit2.Call

class PlayerTypesOfWicketsActivityKt : BaseActivity(), FilterChangeListener {

    private var playerId: Int = 0
    private var teamId: Int = 0
    private var matchId: Int = 0
    private var matchInning: Int = 0
    /**
     * Set only when the is_tournament_match extra is true, where they default to 0 and so become
     * non-null before the tournament request unwraps them.
     */
    private var tournamentId: Int? = null
    private var groundId: Int? = null
    /**
     * Assigned only in the tournament branch of readIntentExtras and read only by the tournament
     * bowling request, which runs in that same case.
     */
    private lateinit var filterType: String
    private var progressDialog: Dialog? = null
    /**
     * 0 means all batsmen, 1 left-handed, 2 right-handed, matching the order of entries in
     * refreshFilterList and the branches in updateChartForSelectedFilter.
     */
    private var selectedFilter = 0
    private var typeOfWicketGraph: PlayerTypeOfWicketGraph? = null
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    private var filterList: ArrayList<FilterModel>? = null
    /**
     * Precomputed slices from the intent; when present, onCreate draws them with no request and no
     * options menu is inflated.
     */
    private var filterDataList: ArrayList<OutTypeGraph>? = null
    private var fontTypeface: Typeface? = null
    private var isTournamentMatch = false
    private var isBallTypeFilter = false
    /**
     * Read by onCreateOptionsMenu to decide whether the filter icon is visible, so it must be set
     * before invalidateOptionsMenu is called.
     */
    private var hasData = false
    /**
     * Sent to the filter dialog as its filterType and compared in onFilterSelected, so only
     * callbacks carrying this key change the chart.
     */
    private val filterKey = "filterTypesOfWickets"
    private var cardType = ""
    private var matchOvers = ""
    private var playerName = ""
    /**
     * These defaults are replaced whenever the ball_type extra is present, and only that case
     * sends them.
     */
    private var ballType: String = "TENNIS"
    private var matchInnings: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_player_types_of_wickets)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Must run before setupPieChart, because it loads fontTypeface, which the legend, entry
        // labels and info paint use.
        readIntentExtras()
        setupPieChart(chartTypeOfWicket)
        // With a non-empty list from the intent, the chart is drawn directly and hasData stays
        // false.
        if (filterDataList != null && filterDataList!!.size > 0) {
            drawChart(filterDataList)
        } else {
            loadPlayerTypesOfWickets()
        }
    }

    /**
     * Loads player types of wickets data
     */
    @SuppressLint("SetTextI18n")
    private fun loadPlayerTypesOfWickets() {
        // The endpoint is picked from flags set by readIntentExtras: tournament bowling card,
        // tournament highlights, ball-type bowler, or team best bowler.
        val call: Call<JsonObject>

        if (isTournamentMatch) {
            // The card type is compared case-insensitively; a bowling card uses the tournament and
            // ground ids, any other card type uses the highlights endpoint with overs and card
            // type.
            call = if (cardType.equals(HighlightsData.newInstance().TYPE_BOWLING, true)) {
                NorviRex.restClient.getTournamentGroundPlayerTypesOfWicket(
                    AppUtils.getAuthToken(this),
                    NorviRex.getInstance().accessToken2,
                    tournamentId!!,
                    groundId!!,
                    playerId,
                    matchId,
                    matchInning,
                    filterType
                )
            } else {
                NorviRex.restClient.getHighlightsPlayerTypesOfWicket(
                    AppUtils.getAuthToken(this),
                    NorviRex.getInstance().accessToken2,
                    matchId,
                    playerId,
                    matchOvers,
                    matchInning,
                    cardType
                )
            }
        } else {
            // Outside tournaments, a ball_type extra selects the bowler endpoint with ball type
            // and innings; otherwise the team endpoint is used with teamId, which stays 0 if the
            // extra was absent.
            if (isBallTypeFilter) {
                call = NorviRex.restClient.getPlayerBowlerTypesOfWickets(
                    AppUtils.getAuthToken(this),
                    NorviRex.getInstance().accessToken2,
                    playerId,
                    ballType,
                    matchInnings
                )
            } else {
                call = NorviRex.restClient.getTeamBestBowlerTypesOfWickets(
                    AppUtils.getAuthToken(this),
                    NorviRex.getInstance().accessToken2,
                    playerId,
                    teamId
                )
            }
        }


        // Kept in a field so the asynchronous callback can dismiss it on either outcome.
        progressDialog = AppUtils.showProgressDialog(this, true)

        // This tag is the one onStop cancels, so leaving the screen drops the pending request.
        ApiClient.enqueue("getPlayerTypesOfWicketsData", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                // On error the message is toasted and hasData is cleared, but the menu is not
                // rebuilt here.
                if (errorResponse != null) {
                    Logger.log("err $errorResponse")
                    ToastUtils.showToast(this@PlayerTypesOfWicketsActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    hasData = false
                } else {
                    // The success path expects the payload to be a JSON object and unwraps the
                    // response with !!.
                    val jsonObject: JsonObject = baseResponse!!.data as JsonObject
                    Logger.log("getPlayerTypesOfWicketsData $jsonObject")

                    try {
                        // The object is converted back to a string so Gson can map it onto the
                        // graph model.
                        val typeOfWicketGraphResponse = Gson().fromJson(
                            jsonObject.toString(),
                            PlayerTypeOfWicketGraph::class.java
                        )
                        // Stored before the emptiness check, so later filter changes can redraw
                        // from the lhb and rhb lists without another request.
                        typeOfWicketGraph = typeOfWicketGraphResponse

                        // Only the all list decides whether data exists; the handed lists are not
                        // checked here.
                        if (typeOfWicketGraphResponse != null && typeOfWicketGraphResponse.all.isNotEmpty()) {
                            hasData = true
                            drawChart(typeOfWicketGraphResponse.all)
                            // Refresh menu to show filter icon once data is available
                            this@PlayerTypesOfWicketsActivityKt.invalidateOptionsMenu()
                        } else {
                            /**
                             * Display no data view when no record found
                             */
                            chartTypeOfWicket.clear()
                            chartTypeOfWicket.clear()
                            // The custom legend rows are removed and hidden, since clearing the
                            // chart does not touch the separate layout.
                            chartTypeOfWicketLegend.removeAllViews()
                            chartTypeOfWicketLegend.visibility = View.GONE
                            // Refresh menu to hide filter icon when no data
                            this@PlayerTypesOfWicketsActivityKt.invalidateOptionsMenu()
                        }
                    } catch (je: JSONException) {
                        je.printStackTrace()
                    }
                    // Dismissed only after parsing and drawing, so the spinner covers the chart
                    // update.
                    AppUtils.dismissDialog(progressDialog)
                }
            }
        })

    }

    /**
     * Reads the intent extras
     */
    @SuppressLint("SetTextI18n")
    private fun readIntentExtras() {
        // The activity needs extras to exist; the !! throws when it is started without any.
        playerId = intent.extras!!.getInt("playerId", 0)
        playerName = intent.extras!!.getString("playerName", "")
        if (intent.hasExtra("teamId"))
            teamId = intent.extras!!.getInt("teamId", 0)
        if (intent.hasExtra("cardType"))
            cardType = intent.extras!!.getString("cardType", "")
        if (intent.hasExtra("match_overs"))
            matchOvers = intent.extras!!.getString("match_overs", "")
        // The presence of this extra also changes onCreateOptionsMenu, which then inflates
        // nothing.
        if (intent.hasExtra("filter_data_list"))
            filterDataList =
                intent.extras!!.getParcelableArrayList<OutTypeGraph>("filter_data_list")

        // A ball_type extra switches the request to the bowler endpoint; match_inning falls back
        // to 0 if it is missing.
        if (intent.hasExtra("ball_type")) {
            ballType = intent.extras!!.getString("ball_type")
            matchInnings = intent.extras!!.getInt("match_inning")
            isBallTypeFilter = true
        }
        title = playerName

        // The font path comes from a string resource and is loaded from the app assets.
        fontTypeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))

        // The tournament flag needs the extra to be present and true; a false value leaves all
        // tournament fields at their defaults.
        if (intent.hasExtra("is_tournament_match") && intent.getBooleanExtra(
                "is_tournament_match",
                false
            )
        ) {
            isTournamentMatch = true
            tournamentId = intent.extras!!.getInt("tournament_id", 0)
            groundId = intent.extras!!.getInt("extra_ground_id", 0)
            matchId = intent.extras!!.getInt("match_id", 0)
            matchInning = intent.extras!!.getInt("match_inning", 0)
            filterType = intent.extras!!.getString("filterType", "")
        }
    }

    /**
     * Displays graphics pie chart for type of wickets
     */
    private fun drawChart(list: List<OutTypeGraph>?) {
        // A fresh marker is attached on every draw, bound to this chart so its popup stays inside
        // the chart's bounds.
        val mv = ChartMarkerView(this)
        mv.setChartView(chartTypeOfWicket) // For bounds control
        chartTypeOfWicket.marker = mv
        val yVals1 = ArrayList<PieEntry>()
        var totalWickets = 0

        // A null or empty list hides the total note and sends an empty entry list, so setPieData
        // clears the chart and hides the legend.
        if (list.isNullOrEmpty()) {
            lnrTypeOfWicketNote.visibility = View.GONE
            if (yVals1.isNotEmpty()) yVals1.clear()
            setPieData(chartTypeOfWicket, yVals1, chartTypeOfWicketLegend)
        } else {
            for (i in list.indices) {
                totalWickets += list[i].totalWickets
                if (list[i].totalWickets.toFloat() > 0)
                    yVals1.add(
                        PieEntry(
                            list[i].totalWickets.toFloat(),
                            list[i].dismisstypeType, list[i].dismisstypeType + " : " + list[i].totalWickets
                        )
                    )

            }
            lnrTypeOfWicketNote.visibility = View.VISIBLE
            // The leading space separates the number from the label text in the note layout.
            tvTypeOfWicketTotalWickets.text = " " + totalWickets

            setPieData(chartTypeOfWicket, yVals1, chartTypeOfWicketLegend)
        }
    }

    /**
     * Configures the pie chart
     */
    private fun setupPieChart(chart: PieChart) {

        chart.description.isEnabled = false
        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f

        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        // With percent values on, the slice values become shares of the total, which the
        // PercentFormatter in setPieData then renders.
        chart.isUsePercentValues = true

        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.textColor = resources.getColor(R.color.white)
        l.typeface = fontTypeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false

        chart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(fontTypeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1

        // The info paint draws the chart's no-data text, so its size, colour and font match the
        // rest of the screen.
        setupChartPaint(chart)
    }

    private fun setupChartPaint(chart: Chart<*>) {
        val infoPaint = chart.getPaint(Chart.PAINT_INFO)
        infoPaint.textSize = dpToPx(16f)
        infoPaint.color = resources.getColor(R.color.gray_sub_title)
        infoPaint.typeface = fontTypeface
    }

    /**
     * Converts a density-independent size to pixels using the current display metrics.
     */
    private fun dpToPx(px: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, resources.displayMetrics)

    /**
     * Replaces the chart's data with a new data set, or hides the legend when there are no
     * entries.
     */
    private fun setPieData(chart: PieChart, list: ArrayList<PieEntry>, legendLayout: LinearLayout) {
        // Old data is cleared first so an empty list cannot leave a stale chart behind.
        if (!chart.isEmpty) chart.clear()
        if (list.size > 0) {
            val dataSet = PieDataSet(list, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0F, 40F)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(this))
            val data = PieData(dataSet)
            // The pattern has no fraction digits, so percentages are rounded to whole numbers.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(fontTypeface)
            chart.data = data
            // Drops any earlier highlight, which could point at a slice that no longer exists.
            chart.highlightValues(null)
            chart.invalidate()
            chart.animateXY(1500, 1500)
            // Setting chart.data lets the chart recompute its legend entries, which buildLegend
            // reads, so this must run after the assignment.
            buildLegend(legendLayout, chart)
        } else {
            legendLayout.removeAllViews()
            legendLayout.visibility = View.GONE
        }
    }

    /**
     * Builds one inflated row per slice in the given layout: child 0 gets the slice colour and
     * child 1 its label, taken from the chart's legend at the same index.
     */
    private fun buildLegend(legendLayout: LinearLayout, pieChart: PieChart) {
        legendLayout.removeAllViews()
        val legend = pieChart.legend
        legendLayout.visibility = View.VISIBLE
        val colors = legend.colors
        // The last legend entry is the data set's label, not a slice, so it gets no row.
        val max = legend.colors.size - 1
        // For example, two slices give three legend colours, so rows are made for indices 0 and 1.
        for (i in 0 until max) {
            val view = layoutInflater.inflate(
                R.layout.table_row_legend,
                legendLayout,
                false
            ) as TableRow

            legendLayout.addView(view)
            val txtColor = view.getChildAt(0) as LinearLayout
            val txtText = view.getChildAt(1) as TextView
            txtColor.setBackgroundColor(colors[i])
            txtText.text = legend.labels[i]
            txtText.isSelected = true
        }
    }

    /**
     * Creates the menu items
     *
     * @param menu menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        if (intent.hasExtra("filter_data_list")) {

        } else {
            menuInflater.inflate(R.menu.menu_search, menu)

            filterMenuItem = menu.findItem(R.id.action_filter)
            menu.findItem(R.id.action_search).isVisible = false
            // Show filter menu only if data is available
            filterMenuItem!!.isVisible = hasData

            val mMenuItem = menu.findItem(R.id.action_filter)

            val actionView = mMenuItem.actionView

            // The count badge lives inside the filter item's action view, so clicks are handled on
            // that view and not through onOptionsItemSelected.
            filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView
            updateFilterCount(selectedFilter)
            actionView.setOnClickListener {

                // Makes sure the three batsman options exist before they are handed to the dialog.
                refreshFilterList()
                val newFragment =
                    FilterDialogFragment.newInstance()
                newFragment.setStyle(1, 0)
                val bundle = Bundle()
                bundle.putString("dialog_title", getString(R.string.type_of_wicket))
                // The dialog gets filterKey as its filter type, and onFilterSelected checks this
                // key before acting.
                bundle.putString("filterType", getFilterKey())
                bundle.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)
                // Passes the current index so the dialog can show the active choice; the checked
                // flags in filterList are not updated.
                bundle.putInt("selectedFilter", selectedFilter)
                bundle.putString(
                    "filterExtraNote",
                    getString(R.string.info_msg_for_lhb_rhb)
                )
                newFragment.arguments = bundle
                newFragment.isCancelable = true
                newFragment.show(supportFragmentManager, "fragment_alert")
            }
        }
        return true
    }

    /**
     * Any non-zero filter shows the badge with 1, since only one filter can be active. The work is
     * posted to the UI thread.
     */
    private fun updateFilterCount(selectedFilter: Int) {
        filterCountView?.let {
            runOnUiThread {
                if (selectedFilter == 0) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.text = "1"
                }
            }
        }
    }

    /**
     * Fills the option list only once; later calls keep the existing entries and their order,
     * which must stay in step with selectedFilter's values.
     */
    private fun refreshFilterList() {
        if (filterList == null) {
            filterList = ArrayList()
        }
        if (filterList != null && filterList!!.size == 0) {
            filterList!!.add(FilterModel("All Batsmen", true))
            filterList!!.add(FilterModel("Left Handed Batsmen", false))
            filterList!!.add(FilterModel("Right Handed Batsmen", false))
        }
    }

    fun getProgressDialog(): Dialog? {
        return progressDialog
    }

    fun setTypeOfWicketGraph(typeOfWicketGraph: PlayerTypeOfWicketGraph?) {
        this.typeOfWicketGraph = typeOfWicketGraph
    }

    fun getTypeOfWicketGraph(): PlayerTypeOfWicketGraph? {
        return typeOfWicketGraph
    }

    fun getFilterKey(): String {
        return filterKey
    }

    fun setHasData(hasData: Boolean) {
        this.hasData = hasData
    }

    /**
     * Needs typeOfWicketGraph to be set, because the !! throws otherwise. For example,
     * selectedFilter 2 draws the rhb list, and any value other than 1 or 2 draws all.
     */
    private fun updateChartForSelectedFilter() {
        val typeGraphData = typeOfWicketGraph

        val selectedList = when (selectedFilter) {
            1 -> typeGraphData!!.lhb
            2 -> typeGraphData!!.rhb
            else -> typeGraphData!!.all
        }
        drawChart(selectedList)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button reports RESULT_OK and finishes with the app's animation, then falls
        // through to the superclass handler.
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            AppUtils.finishWithAnimation(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancel api call
     */
    override fun onStop() {
        super.onStop()
        // Cancels by the tag used in loadPlayerTypesOfWickets.
        ApiClient.cancel("getPlayerTypesOfWicketsData")
    }

    /**
     * Triggers when user selects any item in filter section
     *
     * @param selectedId   selected item id in filter
     * @param selectedName selected item value in filter
     */
    override fun onFilterSelected(selectedId: Int?, selectedName: String?) {
        // Ignores a null id and names that do not equal filterKey case-insensitively. When both
        // checks pass, it stores the choice, redraws from the stored graph, updates the badge and
        // rebuilds the menu.
        if (selectedId != null && selectedName.equals(filterKey, true)) {
            selectedFilter = selectedId
            updateChartForSelectedFilter()
            updateFilterCount(selectedFilter)
            // Refresh menu to update filter icon
            invalidateOptionsMenu()
        }
    }
}
