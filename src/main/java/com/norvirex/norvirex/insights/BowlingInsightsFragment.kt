/*
 * Shows a bowler's insights screen. It requests one bowling-insights payload for the current
 * player and filters, parses it with Gson into a BowlingInsights model, and fills a stats grid, a
 * recent-matches list, statement lists, several bar and pie charts and a wagon wheel from it.
 * applyFilters stores the filter values, resets every per-chart filter and reloads after a short
 * delay. Per-chart filter dialogs report back through onFilterChanged or
 * onWagonWheelFilterChanged, which store the chosen index and redraw only that chart from the
 * model already loaded. Charts start hidden with tag 1 and are revealed and animated as they
 * scroll fully into view, and share buttons capture one card into a composed bitmap.
 */
package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.ChartContract
import app.insights.FilterChangeListener
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.api.ApiCallManager
import app.network.ApiCallback
import app.logging.core.Logger
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.JsonObject
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.shared.common.chart.XAxisLabelFormatter
import app.common.decoration.GridSpacingItemDecoration
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import android.graphics.Paint
import android.widget.TableRow
import app.insights.charts.AxisLabelFormatter
import app.insights.chart.WicketsAxisFormatter
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import butterknife.OnClick
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.ShareBottomSheetFragment
import java.util.ArrayList
import android.content.Intent
import android.graphics.Rect
import android.os.Parcelable
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import app.insights.batting.FilterDialogFragment
import app.insights.batting.GraphFilterDialog
import app.insights.batting.InsightsType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import android.graphics.Color
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.android.util.ChartColors
import app.common.widget.filter.listener.ChartEvent
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import java.util.Collections
import android.graphics.PorterDuff
import android.text.SpannableString
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import android.util.TypedValue
import com.norvirex.norvirex.model.ExtrasGraphData
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import android.widget.ImageView
import com.norvirex.norvirex.model.TypeOfRunsGraphModel

/**
 * The fragment is the target of the filter dialogs (through setTargetFragment) and the listener
 * for its tooltips, so their callbacks land in the overrides below. Most state is nullable and
 * filled by loadBowlingInsights. Handlers that read bowlingInsights with !! therefore need one
 * successful load before they run.
 */
class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {
    /**
     * Starts at 0 and is replaced by applyFilters. loadBowlingInsights forces it with !!, so a
     * null passed to applyFilters makes the next load throw.
     */
    private var playerId: Int? = 0
    /**
     * The Int? fields from here down to extraFilter each hold the row last chosen in one chart's
     * filter dialog. Row 0 is always an "All" row, which tintFilterIcon shows in white; any other
     * value shows orange. Each index is sent back as selectedFilter when its dialog reopens, and
     * applyFilters sets them all back to 0.
     */
    private var filterTypeOfRuns: Int? = 0
    /**
     * Row chosen for the wickets-in-innings chart. onFilterChanged uses the same value directly as
     * an index into inningsGraphData.
     */
    private var filterOverCount: Int? = 0
    /**
     * Holds the type-of-wickets filter row. updateOutTypeData draws the lhb list for 1, the rhb
     * list for 2 and the all list for anything else.
     */
    private var chartTag: Int? = 0
    private var bowlingPositionFilterId: Int? = 0
    private var extraFilter: Int? = 0
    /**
     * Batting-hand label for the wagon wheel, one of "All", "RHB" or "LHB" as produced by
     * getBattingHandName. drawWagonWheel compares it, ignoring case, with the text of each shot's
     * battingHand.
     */
    private var battingHandFilter: String = "All"
    /**
     * The help icon whose tooltip is open. onToolTipClosed and onFilterCleared change its image,
     * and onToolTipClosed also drops the reference.
     */
    private var helpImage: SquaredImageView? = null
    private lateinit var rootView: View
    /**
     * The start date, end date, range, season and opponent values are stored by applyFilters and
     * sent unchanged with the insights request. filterOpponent also decides in
     * buildAllInningsFilters whether the 3rd and 4th innings rows are offered.
     */
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var dateRange: String? = null
    private var filterSeason: String? = null
    private var filterPracticeMatches: String? = null
    private var filterOpponent: String? = null
    /**
     * Kept index-aligned with extrasFilterModels: entry i is the over-wise graph drawn when dialog
     * row i is picked for the bowling-position charts. buildInningsFilters fills both lists in the
     * same pass, so the indices line up.
     */
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    /**
     * Innings number for the wagon wheel, with 0 meaning every innings. drawWagonWheel compares it
     * with each shot's inning field.
     */
    private var filterWagonWheel: Int = 0
    /**
     * Row chosen in the position-wise-wickets dialog, read by updatePositionWicketsData. Unlike
     * the other indices it is a plain Int, so it is never null.
     */
    private var positionType: Int = 0
    /**
     * Despite the name, these are the rows of the bowling-position dialog. buildInningsFilters
     * builds them, and the ivFilterBowlingPosition handler sends them.
     */
    private var extrasFilterModels: ArrayList<FilterModel>? = null
    /**
     * Fixed innings rows shared by the position-wise-wickets dialog and the wagon-wheel dialog.
     * Both dialogs are built by buildAllInningsFilters.
     */
    private var allInningsFilters: ArrayList<FilterModel>? = null
    /**
     * Rows of the wickets-in-innings dialog, kept index-aligned with inningsGraphData by
     * buildInningsFilters2.
     */
    private var inningsFilterModels: ArrayList<FilterModel>? = null
    /**
     * All, left-handed and right-handed rows shared by the type-of-runs, extras and
     * type-of-wickets dialogs. The rows are built only once, so index 1 means left-handed and
     * index 2 right-handed in all three.
     */
    private var batsmanFilters: ArrayList<FilterModel>? = null
    /**
     * Graph lists for the wickets-in-innings chart. Entry i is drawn when row i of
     * inningsFilterModels is chosen.
     */
    private var inningsGraphData: ArrayList<List<WicketMatchInfoGraph>>? = null
    /**
     * Parsed payload of the last successful load. Every redraw after a filter change reads from it
     * instead of sending a new request.
     */
    private var bowlingInsights: BowlingInsights? = null
    /**
     * Adapter of the stats grid. applyFilters empties it and drops it before reloading, and a load
     * with stats creates a new one.
     */
    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * A new instance is created on every successful response. Other classes can read it, but only
     * this class sets it.
     */
    var gson: Gson? = null
        private set

    /**
     * Refers to the bowling list inside bowlingInsights rather than a copy, so applyFilters
     * clearing it also empties that list in the model.
     */
    private var titleValues: MutableList<TitleValueModel>? = null
    /**
     * Each key below is sent to a dialog as filterType and compared, ignoring case, in
     * onFilterChanged to route the result back to one chart. Two keys with equal text would send
     * one chart's result to the other's branch.
     */
    private val batsmanFilterType = "filterTypesOfRuns"
    private val titleKey = "filterTypesOfWickets"
    private val bowlingPositionFilterKey = "filterBowlingPosition"
    val wagonWheelFilterKey = "filterWagonWheel"
    private val extrasFilterKey = "filterExtras"
    /**
     * Despite the name, this holds the wickets-in-innings filter key, which is exposed as
     * wicketsInInningsFilterKey.
     */
    private val fontRegularName = "filterWicketsInInnings"
    private val positionWiseWicketsFilterKey = "filterPositionWiseWickets"
    /**
     * Share text for the card being shared. A share handler sets it from the card's config,
     * updateDeepLink then appends the player link, and shareInsights passes it as
     * extra_share_text.
     */
    private var deepLinkText: String? = null
    /**
     * Loaded by setupRecyclerViews. onViewCreated runs that before every chart styling call, so
     * the axes, legends and info paints receive a loaded typeface.
     */
    private var typeface: Typeface? = null
    /**
     * Per-over runs, wickets and over-count entries, rebuilt by drawOverRunsCharts each time the
     * over charts are drawn.
     */
    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketsBarEntries: ArrayList<BarEntry>? = null
    private var economyBarEntries: ArrayList<BarEntry>? = null
    /**
     * Despite the name, holds the all-batsmen extras slices. loadExtrasGraph builds them and
     * setExtraAllData shows them.
     */
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    /**
     * Left-handed extras slices, shown by setExtraLHBData.
     */
    private var extrasEntries: ArrayList<PieEntry>? = null
    /**
     * Right-handed extras slices, shown by setExtraRHBData.
     */
    private var extrasPieEntries: ArrayList<PieEntry>? = null
    /**
     * Recent matches from the last load. Other classes can read them, but only loadBowlingInsights
     * sets them.
     */
    var lastMatches: List<LastMatch>? = null
        private set
    /**
     * Shots from the last load. drawWagonWheel forces this field with !!, and
     * updateWagonWheelVisibility checks it before its first draw.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Name of the card being shared, sent as extra_share_content_name. The stats and wagon-wheel
     * handlers leave it at the value from the previous share.
     */
    private var filterTypeWicket: String? = null

    /**
     * Public getters for the filter keys, returning the same strings that onFilterChanged compares
     * against.
     */
    val typesOfRunsFilterKey: String
        get() = batsmanFilterType

    val typesOfWicketsFilterKey: String
        get() = titleKey

    val wicketsInInningsFilterKey: String
        get() = fontRegularName

    companion object

    /**
     * Set by applyFilters and sent as the team argument of the insights request.
     */
    var teamName: String? = null

    /**
     * Shows a progress dialog and queues the request under the tag "get_player_bowling_insights",
     * the same tag onStop cancels. On an error it hides the dialog and shows the empty state with
     * the error message. On success it parses the payload, labels every card from
     * insightsGraphConfigKt, binds the lists and statements, and then draws or clears each chart
     * depending on whether its data is present. Only after all that does it hide the dialog and
     * show the content.
     */
    fun loadBowlingInsights() {
        var progressDialog = AppUtils.showProgressDialog(activity, true)

        var call = NorviRex.restClient.getPlayerBowlingInsights(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, playerId!!,
                filterStartDate, filterEndDate, teamName, filterOpponent, dateRange, filterSeason)

        ApiCallManager.enqueue("get_player_bowling_insights", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // Returns before any requireView call once the fragment is no longer attached to
                // its activity.
                if (!isAdded) return


                if (err != null) {
                    AppUtils.hideProgressDialog(progressDialog)
                    showEmptyState(true, err.message)
                    Logger.d("err " + err!!)
                    return
                }
                // The payload is read as a JsonObject, turned back into text and parsed into
                // BowlingInsights. Any cast or parse failure here throws inside the callback.
                gson = Gson()
                var data = response!!.data as JsonObject
                Logger.d("get_player_bowling_insights " + data.toString())
                bowlingInsights = gson!!.fromJson(data.toString(), BowlingInsights::class.java)


                // Every card title and axis label below comes from insightsGraphConfigKt through
                // !!. A response that lacks any of these config entries therefore throws before
                // the charts are drawn.
                titleValues = bowlingInsights!!.bowling
                // set title key name for axis
                var tvStats = requireView().findViewById<TextView>(R.id.tvStats)

                tvStats.text = bowlingInsights!!.insightsGraphConfigKt.stats!!.name
                requireView().findViewById<TextView>(R.id.tvCurrentForm).text = bowlingInsights!!.insightsGraphConfigKt.currentForm!!.name
                requireView().findViewById<TextView>(R.id.tvBowlingPosition).text = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name

                requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).text = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).text = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextThree
                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).text = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextTwo
                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).text = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextOne


                requireView().findViewById<TextView>(R.id.tvTypesOfWickets).text = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name

                requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).text = bowlingInsights!!.insightsGraphConfigKt.positionWiseWickets!!.name
                requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).text = bowlingInsights!!.insightsGraphConfigKt.positionWiseWickets!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).text = bowlingInsights!!.insightsGraphConfigKt.positionWiseWickets!!.yAxisText

                requireView().findViewById<TextView>(R.id.tvWicketsInMatches).text = bowlingInsights!!.insightsGraphConfigKt.wicketsInMatches!!.name
                requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).text = bowlingInsights!!.insightsGraphConfigKt.wicketsInMatches!!.xAxisText
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).text = bowlingInsights!!.insightsGraphConfigKt.wicketsInMatches!!.yAxisText

                requireView().findViewById<TextView>(R.id.tvTypesOfRuns).text = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).text = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.yAxisText



                requireView().findViewById<TextView>(R.id.tvExtras).text = bowlingInsights!!.insightsGraphConfigKt.extras!!.name
                requireView().findViewById<TextView>(R.id.tvWagonWheel).text = bowlingInsights!!.insightsGraphConfigKt.wagonWheel!!.name

                // bind all titles and values
                if (titleValues != null && titleValues!!.size > 0) {
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE

                    insightsAdapter = InsightsAdapter(activity, R.layout.raw_player_insights, titleValues)
                    requireView().findViewById<RecyclerView>(R.id.rvStates)!!.adapter = insightsAdapter
                } else requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE

                lastMatches = bowlingInsights!!.lastMatches
                // The current-form card is shown for any non-empty recent-matches list and hidden
                // otherwise.
                if (lastMatches != null && !lastMatches!!.isEmpty()) {
                    lastMatchesAdapter = LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, lastMatches, true)
                    requireView().findViewById<RecyclerView>(R.id.rvLastMatches)!!.adapter = lastMatchesAdapter
                    requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE

                    // "View all" appears only from 5 recent matches upward. For example, 4 matches
                    // hide it and 5 or more show it.
                    if (lastMatches!!.size < 5) requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.GONE else requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.VISIBLE
                } else requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                // Only the current-form statements receive a color argument, the number of recent
                // matches (0 when there are none). The other six calls keep the default 0.
                // setupStatementList hides both the divider and the list of any section whose
                // statements are null or empty.
                setupStatementList(bowlingInsights!!.bowlingInsightsStatements?.currentForm, requireView().findViewById(R.id.rvCurrentFormStatement), requireView().findViewById(R.id.rawCurrentFormDivider), lastMatches?.size ?: 0)
                setupStatementList(bowlingInsights!!.bowlingInsightsStatements?.bowlingPosition, requireView().findViewById(R.id.rvBowlingPositionStatement), requireView().findViewById(R.id.rawBowlingPositionDivider))
                setupStatementList(bowlingInsights!!.bowlingInsightsStatements?.typesOfWicket, requireView().findViewById(R.id.rvTypeOfWicketsStatement), requireView().findViewById(R.id.rawTypeOfWicketsDivider))
                setupStatementList(bowlingInsights!!.bowlingInsightsStatements?.wicketsInInnings, requireView().findViewById(R.id.rvWicketsStatement), requireView().findViewById(R.id.rawWicketsDivider))
                setupStatementList(bowlingInsights!!.bowlingInsightsStatements?.typesOfRuns, requireView().findViewById(R.id.rvTypeOfRunsStatement), requireView().findViewById(R.id.rawTypeOfRunsDivider))
                setupStatementList(bowlingInsights!!.bowlingInsightsStatements?.extras, requireView().findViewById(R.id.rvExtrasStatement), requireView().findViewById(R.id.rawExtrasDivider))
                setupStatementList(bowlingInsights!!.bowlingInsightsStatements?.positionWiseWickets, requireView().findViewById(R.id.rvPositionWiseWicketsStatement), requireView().findViewById(R.id.rawPositionWiseWicketsDivider))


                // If the all-innings over list is missing or empty, the three linked over charts
                // are cleared and their axis texts, share, filter and scroll-arrow icons are
                // hidden. Otherwise drawOverRunsCharts binds all three charts from that list.
                if (bowlingInsights!!.bowlingPositionGraphData.all == null || bowlingInsights!!.bowlingPositionGraphData.all.isEmpty()) {
                    requireView().findViewById<BarChart>(R.id.chartOverCount).clear()
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                    requireView().findViewById<BarChart>(R.id.chartTotalWickets).clear()
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)!!.visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns)!!.visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets)!!.visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets)!!.visibility = View.INVISIBLE

                } else {
                    // draw bowling over stat
                    drawOverRunsCharts(bowlingInsights!!.bowlingPositionGraphData.all)
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)!!.visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns)!!.visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBowlingPosition)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)!!.visibility = View.VISIBLE
                }

                // Without an all-batsmen wicket-type list, the pie, its legend table and the
                // total-wickets note are cleared and hidden together with the share and filter
                // icons.
                if (bowlingInsights!!.playerTypeOfWicketGraphData == null || bowlingInsights!!.playerTypeOfWicketGraphData.all.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketNote).visibility = View.GONE
                    requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).clear()
                    requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).clear()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)!!.visibility = View.INVISIBLE
                } else {
                    // draw type of wicket
                    drawTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)!!.visibility = View.VISIBLE
                }

                // The wickets-in-innings chart is drawn from its all-innings list. When that list
                // is missing or empty, the chart is cleared and its axis texts and icons are
                // hidden.
                if (bowlingInsights!!.wicketMatchInfoGraphData == null || bowlingInsights!!.wicketMatchInfoGraphData.all.isEmpty()) {
                    requireView().findViewById<BarChart>(R.id.chartMatchWicket).clear()
                    requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis)!!.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareWickets)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)!!.visibility = View.INVISIBLE
                } else {
                    // draw wicket in match chart
                    drawMatchWicketChart(bowlingInsights!!.wicketMatchInfoGraphData.all)
                    requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareWickets)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)!!.visibility = View.VISIBLE
                }

                // Types of runs is checked only for null, not for emptiness. bindTypesOfRuns then
                // decides through hasNonZeroRuns whether any bar is drawn.
                if (bowlingInsights!!.typesOfRunsGraphData == null || bowlingInsights!!.typesOfRunsGraphData.all == null) {
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsYAxis).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)!!.visibility = View.INVISIBLE
                } else {
                    // draw types of runs
                    bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.all)
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsYAxis).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)!!.visibility = View.VISIBLE
                }

                // draw extra chart
                if (bowlingInsights!!.extrasGraphData != null) {
                    loadExtrasGraph(bowlingInsights!!.extrasGraphData)


                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)!!.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartExtras).clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)!!.visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)!!.visibility = View.GONE
                }

                // The position-wise chart follows the same pattern: it is drawn from the all list
                // when that list has entries, and otherwise the chart, note, axis texts and icons
                // are cleared or hidden.
                if (bowlingInsights!!.positionWiseWicketsData == null || bowlingInsights!!.positionWiseWicketsData.all.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
                    requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis)!!.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsYAxis)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)!!.visibility = View.INVISIBLE

                } else {
                    // draw position wise wicket chart
                    drawPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.all)
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsYAxis)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)!!.visibility = View.VISIBLE

                }

                // draw wagon wheel
                wagonWheelData = bowlingInsights!!.wagonWheelData
                updateWagonWheelVisibility()


                // The progress dialog is hidden and the content shown only after every card has
                // been bound or cleared.
                AppUtils.hideProgressDialog(progressDialog)
                showEmptyState(false, "")
            }
        })
    }

    /**
     * The view that createShareImage captures. Each share handler assigns it before starting the
     * share, and reading it before any assignment throws because it is lateinit.
     */
    lateinit var shareView: View


    /**
     * Composes the share picture from four parts: the logo, a 120 px dark strip with the player's
     * name, the captured card, and an 80 px strip with the website text. The bitmap height is the
     * card height plus the logo height plus 200, so a 600 px card with a 100 px logo gives 900 px.
     * Any exception prints the stack trace, shows the icons again and returns null.
     */
    fun createShareImage(): Bitmap? {
        var shareImage: Bitmap? = null
        try {
            // The bitmap takes the card's current laid-out size. A card with zero width or height
            // makes createBitmap throw, which is caught below.
            shareImage = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(shareImage!!)
            val large = BitmapFactory.decodeResource(this.resources, R.drawable.norvirex_logo_white)

            // The card draws itself as it is now on screen. The share handlers have already hidden
            // the icons, so the icons do not appear in the image.
            shareView.draw(canvas)

            //add link
            var link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val linkCanvas = Canvas(link)
            val paint1 = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))

            // draw text to the Canvas center
            var x = linkCanvas.width / 2
            linkCanvas.drawText(getString(R.string.website_link), x.toFloat(), 30f, paint1)

            //add usernaem
            var username = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val nameCanvas = Canvas(username)
            nameCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))

            val tvCurrentForm = requireView().findViewById<TextView>(R.id.tvCurrentForm)
            val paint2 = createTextPaint(R.color.white, tvCurrentForm.textSize, getString(R.string.font_sourcesans_pro_semibold))

            // draw text to the Canvas center
            x = (linkCanvas.width / 2)
            // The host activity is cast to PlayerInsighsActivity to read the player name. Any
            // other host throws, which the catch below turns into a null result.
            nameCanvas.drawText((activity as PlayerInsighsActivity).playerInsights.name, x.toFloat(), 70f, paint2)

            //merge big bitmap
            val style = Bitmap.createBitmap(shareImage.width, shareImage.height + username.height + large.height + link.height, Bitmap.Config.ARGB_8888)
            var canvasStyle = Canvas(style)
            // The background colour fills the whole composed bitmap first, so the space around the
            // logo and the gaps between the parts take that colour.
            canvasStyle.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            canvasStyle.drawBitmap(large, (shareImage.width / 2 - large.width / 2).toFloat(), 10f, null)
            canvasStyle.drawBitmap(username, 0f, (large.height + 25).toFloat(), null)
            canvasStyle.drawBitmap(shareImage, 0f, (username.height + large.height + 10).toFloat(), null)
            canvasStyle.drawBitmap(link, 0f, (username.height + large.height + shareImage.height + 25).toFloat(), null)
            shareImage = style
        } catch (e: Exception) {
            e.printStackTrace()
            // Shows again the icons that the share handler hid before the capture.
            setIconsVisible(true)
            return null
        }
        return shareImage
    }

    /**
     * Six colours in bar order, one for each types-of-runs bar, starting with dots. setupBarChart
     * spreads them into the data set, so bar i takes colour i.
     */
    fun getChartColors(): IntArray {
        val colors = IntArray(6)

        colors[0] = ContextCompat.getColor(activity!!, R.color.white)
        colors[1] = ContextCompat.getColor(activity!!, R.color.color_13)
        colors[2] = ContextCompat.getColor(activity!!, R.color.color_3)
        colors[3] = ContextCompat.getColor(activity!!, R.color.insights_3)
        colors[4] = ContextCompat.getColor(activity!!, R.color.color_6)
        colors[5] = ContextCompat.getColor(activity!!, R.color.color_11)

        return colors
    }

    /**
     * Configures the three over-wise bar charts the same way: no scaling, dragging allowed, left
     * axis only, no legend, and hidden with tag 1 until revealed on scroll. The three selection
     * listeners copy a highlight to the other two charts. They pass false for the last argument so
     * the copied highlight does not call those charts' listeners and start a loop.
     */
    fun setupCharts() {
        val chartOverCount = requireView().findViewById<BarChart>(R.id.chartOverCount)
        chartOverCount.setDrawGridBackground(false)
        chartOverCount.description.isEnabled = false

        chartOverCount.setDrawBorders(false)

        chartOverCount.setTouchEnabled(true)
        chartOverCount.isDragEnabled = true

        // Scaling is off, so dragging moves through the fixed window that showBarChart sets later.
        chartOverCount.setScaleEnabled(false)

        var xAxis: XAxis = chartOverCount.xAxis

        styleXAxis(xAxis)

        var leftAxis: YAxis = chartOverCount.axisLeft
        styleYAxis(leftAxis)
        // one formatter instance is shared by the x-axes of all three charts
        var xAxisFormatter = XAxisLabelFormatter()
        xAxis.valueFormatter = xAxisFormatter

        var rightAxis: YAxis = chartOverCount.axisRight
        rightAxis.isEnabled = false

        chartOverCount.legend.isEnabled = false
        chartOverCount.extraBottomOffset = 5F

        // Tag 1 marks a chart not yet revealed. revealIfFullyVisible makes it visible and sets the
        // tag to 0 the first time it is fully on screen.
        chartOverCount.tag = 1;
        chartOverCount.visibility = View.INVISIBLE


        val chartTotalRuns = requireView().findViewById<BarChart>(R.id.chartTotalRuns)
        chartTotalRuns.setDrawGridBackground(false)
        chartTotalRuns.description.isEnabled = false

        chartTotalRuns.setDrawBorders(false)

        chartTotalRuns.setTouchEnabled(true)
        chartTotalRuns.isDragEnabled = true

        chartTotalRuns.setScaleEnabled(false)

        var xAxis2 = chartTotalRuns.xAxis

        styleXAxis(xAxis2)

        xAxis2.valueFormatter = xAxisFormatter

        var leftAxis2 = chartTotalRuns.axisLeft
        styleYAxis(leftAxis2)

        var rightAxis2 = chartTotalRuns.axisRight
        rightAxis2.isEnabled = false

        chartTotalRuns.legend.isEnabled = false
        chartTotalRuns.extraBottomOffset = 5F
        chartTotalRuns.tag = 1;
        chartTotalRuns.visibility = View.INVISIBLE


        val chartTotalWickets = requireView().findViewById<BarChart>(R.id.chartTotalWickets)
        chartTotalWickets.setDrawGridBackground(false)
        chartTotalWickets.description.isEnabled = false

        chartTotalWickets.setDrawBorders(false)

        chartTotalWickets.setTouchEnabled(true)
        chartTotalWickets.isDragEnabled = true

        chartTotalWickets.setScaleEnabled(false)

        var xAxis3 = chartTotalWickets.xAxis

        styleXAxis(xAxis3)

        xAxis3.valueFormatter = xAxisFormatter

        var leftAxis3 = chartTotalWickets.axisLeft
        styleYAxis(leftAxis3)

        var rightAxis3 = chartTotalWickets.axisRight
        rightAxis3.isEnabled = false

        chartTotalWickets.legend.isEnabled = false
        chartTotalWickets.extraBottomOffset = 5F
        chartTotalWickets.tag = 1;
        chartTotalWickets.visibility = View.INVISIBLE

        styleChart(chartOverCount)
        styleChart(chartTotalRuns)
        styleChart(chartTotalWickets)

        // a selection in one chart highlights the same value in the other two
        chartTotalRuns.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            // Bars share x values across the three charts, so highlighting the same x selects the
            // same over in each chart.
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }
        })

        chartOverCount.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
            }
        })

        chartTotalWickets.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }
        })
    }

    /**
     * Sets the stats grid to three columns with dp_12 spacing at the edges too, and the
     * recent-matches list to vertical. It also hides the data container until a successful load
     * calls showEmptyState(false). It loads the shared typeface that the styling calls after it in
     * onViewCreated use.
     */
    fun setupRecyclerViews() {
        requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).isSelected = true
        val rvStates = requireView().findViewById<RecyclerView>(R.id.rvStates)
        rvStates.layoutManager = GridLayoutManager(activity, 3)

        val spanCount = 3
        val left = resources.getDimensionPixelSize(R.dimen.dp_12)
        val includeEdge = true
        rvStates.addItemDecoration(GridSpacingItemDecoration(spanCount, left, includeEdge, 0))

        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val rvLastMatches = requireView().findViewById<RecyclerView>(R.id.rvLastMatches)
        rvLastMatches.layoutManager = layoutManager
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        val dividerItemDecoration = DividerItemDecoration(rvLastMatches.context, layoutManager.orientation)

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider)!!)
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is off and the
        // outer view does all the scrolling.
        rvStates.isNestedScrollingEnabled = false
        rvLastMatches.isNestedScrollingEnabled = false

        // The font file name comes from a string resource and is resolved inside the app's assets.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
    }


    /**
     * Styles the wickets-in-innings chart like the over charts, but with WicketsAxisFormatter
     * labels and no linked selection. It starts hidden with tag 1.
     */
    private fun setupMatchWicketChart() {
        chartMatchWicket!!.setDrawGridBackground(false)
        chartMatchWicket!!.description.isEnabled = false

        chartMatchWicket!!.setDrawBorders(false)
        chartMatchWicket!!.setTouchEnabled(true)
        chartMatchWicket!!.isDragEnabled = true
        chartMatchWicket!!.setScaleEnabled(false)

        val xAxis = chartMatchWicket!!.xAxis

        styleXAxis(xAxis)
        // The x values of this chart are wicket counts, as built in drawMatchWicketChart, so this
        // formatter turns those numbers into labels.
        xAxis.valueFormatter = WicketsAxisFormatter()
        xAxis.typeface = typeface


        val leftAxis = chartMatchWicket!!.axisLeft
        styleYAxis(leftAxis)

        val rightAxis = chartMatchWicket!!.axisRight
        rightAxis.isEnabled = false


        val legend = chartMatchWicket!!.legend
        legend.isEnabled = false

        chartMatchWicket!!.extraBottomOffset = 5f
        chartMatchWicket!!.tag = 1
        chartMatchWicket!!.visibility = View.INVISIBLE
        styleChart(chartMatchWicket)
    }

    /**
     * Styles the types-of-runs chart. Its x values 1 to 6 come from bindTypesOfRuns and are
     * labelled by AxisLabelFormatter.
     */
    private fun setupRunTypesChart() {
        chartTypesOfRuns!!.setDrawGridBackground(false)
        chartTypesOfRuns!!.description.isEnabled = false

        chartTypesOfRuns!!.setDrawBorders(false)
        chartTypesOfRuns!!.setTouchEnabled(true)
        chartTypesOfRuns!!.isDragEnabled = true
        chartTypesOfRuns!!.setScaleEnabled(false)

        val xAxis = chartTypesOfRuns!!.xAxis

        styleXAxis(xAxis)
        xAxis.typeface = typeface
        xAxis.valueFormatter = AxisLabelFormatter()


        val leftAxis = chartTypesOfRuns!!.axisLeft
        styleYAxis(leftAxis)


        val rightAxis = chartTypesOfRuns!!.axisRight
        rightAxis.isEnabled = false

        val legend = chartTypesOfRuns!!.legend
        legend.isEnabled = false

        chartTypesOfRuns!!.extraBottomOffset = 5f
        chartTypesOfRuns!!.tag = 1
        chartTypesOfRuns!!.visibility = View.INVISIBLE

        styleChart(chartTypesOfRuns)
    }

    /**
     * Rebuilds the bowling-position dialog rows and their graphs in the same pass. Row 0 is "All
     * Innings" with the all list, followed by one row for each non-empty innings list in order. A
     * skipped innings moves the later rows down: with only innings one and three present the rows
     * are All, 1st and 3rd, and index 2 selects three's graph. The lists are created together the
     * first time they are needed.
     */
    private fun buildInningsFilters() {
        if (extrasFilterModels == null) {
            extrasFilterModels = ArrayList()
            bowlingPositionFilterData = ArrayList()
        }
        val filterModels = extrasFilterModels
        val graphData = bowlingPositionFilterData
        if (filterModels != null && graphData != null) {
            filterModels.clear()
            graphData.clear()
            // Row 0 is always present and selected, matching the default bowlingPositionFilterId
            // of 0.
            filterModels.add(FilterModel("All Innings", true))
            val positionGraphData = bowlingInsights!!.bowlingPositionGraphData

            graphData.add(positionGraphData.all)

            if (positionGraphData.one.isNotEmpty()) {
                filterModels.add(FilterModel("1st Innings", false))
                graphData.add(positionGraphData.one)
            }

            if (positionGraphData.two.isNotEmpty()) {
                filterModels.add(FilterModel("2nd Innings", false))
                graphData.add(positionGraphData.two)
            }

            if (positionGraphData.three.isNotEmpty()) {
                filterModels.add(FilterModel("3rd Innings", false))
                graphData.add(positionGraphData.three)
            }

            if (positionGraphData.four.isNotEmpty()) {
                filterModels.add(FilterModel("4th Innings", false))
                graphData.add(positionGraphData.four)
            }
        }
    }

    /**
     * Always offers All, 1st and 2nd. The chosen index is used directly as an innings number by
     * the wagon wheel and as a case of updatePositionWicketsData, so the rows must stay in the
     * order All=0, 1st=1, 2nd=2 and so on.
     */
    private fun buildAllInningsFilters() {
        if (allInningsFilters == null) {
            allInningsFilters = ArrayList()
        }

        val filterModels = allInningsFilters
        if (filterModels != null) {
            filterModels.clear()
            // The list is cleared and refilled on every call, so whether the 3rd and 4th rows
            // appear follows the current filterOpponent.
            filterModels.add(FilterModel("All Innings", true))
            filterModels.add(FilterModel("1st Innings", false))
            filterModels.add(FilterModel("2nd Innings", false))
            // 3rd and 4th innings are offered when no filter is set or the filter contains "2"
            if (AppUtils.isEmptyString(filterOpponent) || filterOpponent!!.contains("2")) {
                filterModels.add(FilterModel("3rd Innings", false))
                filterModels.add(FilterModel("4th Innings", false))
            }
        }
    }

    /**
     * Rows are added only while the list is empty, so the same three rows are kept for every later
     * dialog. Row 1 (left-handed) and row 2 (right-handed) match the lhb and rhb cases in
     * updateRunsData, updateExtraData and updateOutTypeData.
     */
    private fun buildBatsmenFilters() {
        if (batsmanFilters == null) {
            batsmanFilters = ArrayList()
        }
        val filterModels = batsmanFilters
        if (filterModels != null) {
            if (filterModels.isEmpty()) {
                filterModels.add(FilterModel("All Batsmen", true))
                filterModels.add(FilterModel("Left Handed Batsmen", false))
                filterModels.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    /**
     * Builds one tappable legend row for each colour in wagon_colors, labelled with the
     * wagon_legends text at the same index. Each row is underlined and drawn in its colour.
     * Tapping a row redraws the wheel with only that run type.
     */
    private fun buildWagonLegend() {
        layLagend.removeAllViews()
        layLagend.visibility = View.VISIBLE
        val colors = resources.obtainTypedArray(R.array.wagon_colors)
        val legends = resources.obtainTypedArray(R.array.wagon_legends)
        val length = colors.length()
        for (i in 0 until length) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, layLagend, false) as TableRow
            layLagend.addView(row)

            // The label is kept as the row tag so the click handler can map it back to a run code
            // after trimming spaces. A label that matches none of the six strings does nothing
            // when tapped.
            row.tag = legends.getText(i)
            val viewColor = row.getChildAt(0) as LinearLayout
            val viewText = row.getChildAt(1) as TextView
            viewText.setPadding(10, 0, 5, 0)
            viewText.paintFlags = viewText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            viewColor.setBackgroundColor(colors.getColor(i, 0))
            viewText.text = legends.getText(i)
            viewText.isSelected = true

            // The codes passed here must be the ones getRunLabel and the bucket checks in
            // drawWagonWheel know: 0, 1, 2, 4, 6 and 7.
            row.setOnClickListener { view ->
                when (view.tag.toString().trim { it <= ' ' }) {
                    "Dots" -> drawWagonWheel(0)
                    "Singles" -> drawWagonWheel(1)
                    "2's and 3's" -> drawWagonWheel(2)
                    "Fours" -> drawWagonWheel(4)
                    "Sixes" -> drawWagonWheel(6)
                    "Out" -> drawWagonWheel(7)
                }
            }
        }
    }

    private var overRunsFilterModels: ArrayList<FilterModel>? = null

    private var overRunsGraphData: ArrayList<List<PlayerOverRunsGraph>>? = null

    private var positionWiseEntries: ArrayList<BarEntry>? = null

    private var overWiseEntries: ArrayList<BarEntry>? = null

    private var matchWiseEntries: ArrayList<BarEntry>? = null

    private var filterWicketIndex: Int? = null

    /**
     * Only inflates the layout. All setup happens in onViewCreated, once the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bowling_insights, container, false)
    }

    /**
     * The order matters: setupRecyclerViews loads the typeface that every styling call after it
     * uses, and setupListeners attaches handlers only after all views are configured. No data is
     * requested here; loading starts from applyFilters or from the retry button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupCharts()
        setupMatchWicketChart()
        setupRunTypesChart()
        stylePieChart(requireView().findViewById<PieChart>(R.id.chartTypeOfWicket))
        stylePieChart(requireView().findViewById<PieChart>(R.id.chartExtras))
        styleBarChart(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))
        setupListeners()
    }

    /**
     * Shows the wagon wheel when at least one shot has a usable position. A shot is skipped when
     * its degrees and percentage are both "0"; otherwise it counts when AppUtils.isEmptyString is
     * false for either value. With such a shot the wheel and legend are drawn and the reset link
     * is bound. With shots but none usable, the ground is cleared while the filter and share icons
     * stay visible. With no shots at all, the ground is cleared and those icons are hidden too.
     */
    private fun updateWagonWheelVisibility() {
        if (wagonWheelData != null && wagonWheelData!!.isNotEmpty()) {
            var hasData = false
            for (data in wagonWheelData!!) {
                // Entries with both degrees and percentage at "0" carry no shot
                if (data.wagonDegrees!!.equals("0", ignoreCase = true) && data.wagonPercentage!!.equals("0", ignoreCase = true)) {
                    continue
                }
                // Degrees and percentage are forced non-null in the check above, so a shot with a
                // null value throws before this test.
                if (!AppUtils.isEmptyString(data.wagonDegrees) || !AppUtils.isEmptyString(data.wagonPercentage)) {
                    hasData = true
                    break
                }
            }

            if (hasData) {
                // isAdded is checked only in this branch, because of the delayed redraw posted
                // below. The lookups in the other branches expect the view to exist.
                if (isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                    // The legend is rebuilt on every call: its old rows are removed first, so
                    // repeated loads do not add duplicate rows.
                    buildWagonLegend()
                    drawWagonWheel(-1)
                    // The wheel is drawn a second time 500 ms after drawWagonWheel(-1) has run,
                    // with the same -1 argument as the reset action below.
                    Handler().postDelayed({
                        drawWagonWheel(-1)
                    }, 500)

                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                        drawWagonWheel(-1)
                    }
                }
            } else {
                // Empties the ground view by giving it an empty list and redrawing, so no shots
                // from an earlier load stay on screen.
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                requireView().findViewById<LinearLayout>(R.id.layLagend).visibility = View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).redraw()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            }
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            return
        }

        // No shot list, or an empty one, reaches this point. The ground is cleared the same way,
        // and the filter and share icons are hidden because there is nothing to filter or share.
        requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
        requireView().findViewById<LinearLayout>(R.id.layLagend).visibility = View.GONE
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).redraw()
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.INVISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.INVISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
    }

    /**
     * Handles request code 102, the code that requestSharePermissionAndShare passes to
     * requestPermissions. It checks the permission again instead of reading grantResults. If
     * granted it shares; if refused it shows the icons again and shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                setIconsVisible(true)
                activity?.let { ToastUtils.showToast(it, getString(R.string.permission_not_granted)) }
            }
        }
    }

    /**
     * Cancels any pending request queued under the tag used in loadBowlingInsights. Nothing
     * reloads when the fragment starts again; a new load needs applyFilters or the retry button.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelRequest("get_player_bowling_insights")
    }

    /**
     * Highlights the All tab with the win_team colour and an underline, resets the two hand tabs
     * to white with only DITHER_FLAG, and shows the all-batsmen extras slices held in
     * wicketTypeEntries. updateExtraData and loadExtrasGraph both reach this method.
     */
    @OnClick(R.id.tvExtraAll)
    fun setExtraAllData() {
        requireView().findViewById<TextView>(R.id.tvExtraAll).setTextColor(
            ContextCompat.getColor(activity!!, R.color.win_team)
        )
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setTextColor(
            ContextCompat.getColor(activity!!, R.color.white)
        )
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setTextColor(
            ContextCompat.getColor(activity!!, R.color.white)
        )

        requireView().findViewById<TextView>(R.id.tvExtraAll).setPaintFlags(requireView().findViewById<TextView>(R.id.tvExtraAll).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setPaintFlags(Paint.DITHER_FLAG)
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setPaintFlags(Paint.DITHER_FLAG)

        // showPieChart forces the entries with !!, so this must not run before loadExtrasGraph has
        // created the list.
        showPieChart(requireView().findViewById<PieChart>(R.id.chartExtras), wicketTypeEntries, (requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)))
    }

    /**
     * Rebuilds the wickets-in-innings rows together with inningsGraphData, so row i selects graph
     * i in onFilterChanged. Row 0 is always "All Innings" with the all list. Each later innings
     * row is added when the matching bowlingPositionGraphData list is non-null and non-empty, and
     * the graph added for it is the matching wicketMatchInfoGraphData list, forced non-null.
     */
    private fun buildInningsFilters2() {
        if (inningsFilterModels == null) {
            inningsFilterModels = ArrayList()
            inningsGraphData = ArrayList()
        }

        val filters = inningsFilterModels ?: return
        val graphData = inningsGraphData ?: return

        filters.clear()
        graphData.clear()

        // Row 0 is selected by default, which matches filterOverCount starting at 0.
        filters.add(FilterModel("All Innings", true))
        graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.all!!)

        if (bowlingInsights!!.bowlingPositionGraphData.one != null &&
            bowlingInsights!!.bowlingPositionGraphData.one.isNotEmpty()
        ) {
            filters.add(FilterModel("1st Innings", false))
            graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.one!!)
        }

        if (bowlingInsights!!.bowlingPositionGraphData.two != null &&
            bowlingInsights!!.bowlingPositionGraphData.two.isNotEmpty()
        ) {
            filters.add(FilterModel("2nd Innings", false))
            graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.two!!)
        }

        if (bowlingInsights!!.bowlingPositionGraphData.three != null &&
            bowlingInsights!!.bowlingPositionGraphData.three.isNotEmpty()
        ) {
            filters.add(FilterModel("3rd Innings", false))
            graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.three!!)
        }

        if (bowlingInsights!!.bowlingPositionGraphData.four != null &&
            bowlingInsights!!.bowlingPositionGraphData.four.isNotEmpty()
        ) {
            filters.add(FilterModel("4th Innings", false))
            graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.four!!)
        }
    }

    private fun shareInsights() {
        try {
            val bitmap = createShareImage()

            // The bitmap goes to ShareBottomSheetFragment.newInstance, and the text fields travel
            // in the Bundle set as its arguments.
            val fr = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", deepLinkText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Bowling Insights")
            bundle.putString("extra_share_content_name", filterTypeWicket)
            fr.arguments = bundle
            fr.show(activity!!.supportFragmentManager, fr.tag)
            setIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so it shares straight away. Otherwise
     * it shares if write-storage is already granted. If not, it shows an explanation dialog whose
     * action button requests the permission with code 102 and whose cancel button shows the icons
     * again. The result of the request arrives in onRequestPermissionsResult.
     */
    private fun requestSharePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
            return
        }

        // Check WRITE_EXTERNAL_STORAGE permission
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareInsights()
        } else {
            // The last argument false is passed through to AppUtils.showAlertDialog, and the click
            // listener handles only the action and cancel buttons.
            AppUtils.showAlertDialog(activity, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.merhi.R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        com.norvirex.merhi.R.id.btnCancel -> setIconsVisible(true)
                    }
                }, false
            )
        }
    }

    /**
     * Left-handed tab: highlights LHB and shows extrasEntries. tvExtraAll's flags were set to
     * DITHER_FLAG just before, so the LHB flags become DITHER_FLAG plus underline.
     */
    @OnClick(R.id.tvExtraLHB)
    fun setExtraLHBData() {
        tvExtraAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraLHB!!.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        tvExtraRHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraAll!!.paintFlags = Paint.DITHER_FLAG
        tvExtraLHB!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvExtraRHB!!.paintFlags = Paint.DITHER_FLAG
        // Uses the synthetic view properties for the views that setExtraAllData looks up with
        // findViewById.
        showPieChart(chartExtras, extrasEntries, chartExtrasLegend)
    }

    /**
     * Right-handed tab: highlights RHB and shows extrasPieEntries, the right-handed slices. The
     * underline flags are built the same way as in setExtraLHBData.
     */
    @OnClick(R.id.tvExtraRHB)
    fun setExtraRHBData() {
        tvExtraAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraLHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraRHB!!.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        tvExtraAll!!.paintFlags = Paint.DITHER_FLAG
        tvExtraLHB!!.paintFlags = Paint.DITHER_FLAG
        tvExtraRHB!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Like the other tabs, this redraws from slice lists built during the last load and sends
        // no request.
        showPieChart(chartExtras, extrasPieEntries, chartExtrasLegend)
    }

    /**
     * Same tab styling for the types-of-runs card, redrawing the bars from the all-batsmen model.
     * The runs tab flags are derived from tvExtraAll's current flags.
     */
    @OnClick(R.id.tvRunsAll)
    fun setRunsAllData() {
        tvRunsAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        tvRunsLHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsRHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsAll!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvRunsLHB!!.paintFlags = Paint.DITHER_FLAG
        tvRunsRHB!!.paintFlags = Paint.DITHER_FLAG
        // bowlingInsights is forced with !!, so this tab only works after a successful load.
        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.all)
    }

    @OnClick(R.id.tvRunsLHB)
    fun setRunsLHBData() {
        tvRunsAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsLHB!!.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        tvRunsRHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsAll!!.paintFlags = Paint.DITHER_FLAG
        tvRunsLHB!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvRunsRHB!!.paintFlags = Paint.DITHER_FLAG
        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.lhb)
    }

    @OnClick(R.id.tvRunsRHB)
    fun setRunsRHBData() {
        tvRunsAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsLHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsRHB!!.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        tvRunsAll!!.paintFlags = Paint.DITHER_FLAG
        tvRunsLHB!!.paintFlags = Paint.DITHER_FLAG
        tvRunsRHB!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.rhb)
    }

    /**
     * Maps the hand id text from the wagon-wheel dialog: "1" becomes RHB, "2" becomes LHB, and
     * anything else, including null or "-1", becomes All. The comparison ignores case.
     */
    fun getBattingHandName(battingHand: String?): String {
        return if (battingHand.equals("1", true)) "RHB" else if (battingHand.equals("2", true)) "LHB" else "All"
    }

    /**
     * Inverse of getBattingHandName: RHB gives 1, LHB gives 2 and anything else -1. For example,
     * "1" turns into "RHB" and back into 1.
     */
    fun getBattingHandId(battingHandName: String?): Int {
        return if (battingHandName.equals("RHB", true)) 1 else if (battingHandName.equals("LHB", true)) 2 else -1
    }

    // run picks the shot type: 0 dots, 1 singles, 2 other non-boundary runs, 4 fours, 6 sixes,
    // 7 wickets; a negative value draws every shot
    fun drawWagonWheel(run: Int) {
        // The redraw posted 500 ms later by updateWagonWheelVisibility can arrive after the
        // fragment has left its activity; this check stops it before any view is touched.
        if (!isAdded) {
            return
        }
        // With innings 0 and hand All the loaded list itself is used, not a copy. With an innings
        // set, a shot must be from that innings and, unless the hand is All, must also match the
        // hand. With innings 0 and a specific hand, only the hand is compared. For example,
        // innings 2 with "LHB" keeps shots whose inning is 2 and whose battingHand text equals
        // LHB, ignoring case.
        var filteredWagonWheel = arrayListOf<WagonWheelDataItem>()
        if (filterWagonWheel == 0 && battingHandFilter.equals("All", true)) {
            filteredWagonWheel = wagonWheelData!!
        } else {
            wagonWheelData!!.let {
                for (i in 0 until it.size) {
                    if (filterWagonWheel == 0 && battingHandFilter.equals(
                            "All",
                            true
                        )
                    ) {
                        filteredWagonWheel.add(it[i])
                    } else if (filterWagonWheel > 0) {
                        if (battingHandFilter.equals(
                                "All",
                                true
                            ) && (it[i].inning == filterWagonWheel)
                        ) {
                            filteredWagonWheel.add(it[i])
                        } else if ((it[i].inning == filterWagonWheel)) {
                            if (it[i].battingHand.toString()
                                    .equals(battingHandFilter, true)
                            ) {
                                filteredWagonWheel.add(it[i])
                            }
                        }
                    } else {
                        if (it[i].battingHand.toString().equals(battingHandFilter, true)) {
                            filteredWagonWheel.add(it[i])
                        }
                    }
                }
            }
        }
        // Only shots with a usable position are put into a bucket: those with both values "0", or
        // both empty by AppUtils.isEmptyString, are skipped. Each check tests a different run
        // code, so a shot can be added at most once per call.
        if (run >= 0) {
            val selectedShots = ArrayList<WagonWheelDataItem>()
            for (i in 0 until filteredWagonWheel.size) {
                if (!(filteredWagonWheel[i].wagonDegrees!!.equals("0", true) && filteredWagonWheel[i].wagonPercentage!!.equals(
                        "0", true
                    )) && !(AppUtils.isEmptyString(filteredWagonWheel[i].wagonDegrees) && AppUtils.isEmptyString(
                        filteredWagonWheel[i].wagonPercentage
                    ))
                ) {
                    // Wickets are matched by isOut alone, whatever runs the ball carried.
                    if (run == 7 && filteredWagonWheel[i].isOut == 1) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    // A dot needs both run and extraRun at 0. A ball with run 0 and extraRun 1
                    // therefore counts under singles, through the else branch below.
                    if (run == 0 && filteredWagonWheel[i].run == 0 && filteredWagonWheel[i].extraRun == 0) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    if (run == 1 && (filteredWagonWheel[i].run == 1)) {
                        selectedShots.add(filteredWagonWheel[i])
                    } else if (run == 1 && filteredWagonWheel[i].extraRun == 1) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    // Fours and sixes need isBoundary 1 as well as 4 or 6 runs from the bat or
                    // from extras.
                    if (run == 4 && (filteredWagonWheel[i].run == 4 || filteredWagonWheel[i].extraRun == 4) && filteredWagonWheel[i].isBoundary == 1) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    if (run == 6 && (filteredWagonWheel[i].run == 6 || filteredWagonWheel[i].extraRun == 6) && filteredWagonWheel[i].isBoundary == 1) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    // Collects balls with more than one run, from the bat or from extras, that
                    // were not boundaries. For example, run 4 with isBoundary 0 lands here and not
                    // under fours. run and extraRun are forced non-null only in this check.
                    if (run == 2 && (filteredWagonWheel[i].run!! > 1 || filteredWagonWheel[i].extraRun!! > 1) && filteredWagonWheel[i].isBoundary == 0) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                }
            }
            // The note shows the label from getRunLabel, a colon and the number of matched shots.
            // For example, three matching fours give the fours label followed by " : 3".
            ivGround.setDrawDataAll(selectedShots)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvShotsCount.text = "${getRunLabel(run)} : ${selectedShots.size}"
        } else {
            // A negative run code shows every filtered shot, hides the note and empties the count
            // text.
            ivGround.setDrawDataAll(filteredWagonWheel)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.text = ""
        }
    }

    /**
     * Appends a space and the formatted deep_link_common string to deepLinkText. The link path is
     * built from playerId and the player's name, with spaces replaced by hyphens. Each share
     * handler sets deepLinkText again just before this call, so the link is added once per share.
     */
    fun updateDeepLink() {
        deepLinkText += " " + getString(
            R.string.deep_link_common,
            "https://sports.example/player-insight/${playerId}/${(activity as PlayerInsighsActivity).playerInsights.name.replace(
                " ",
                "-"
            )}"
        )
    }

    private var shareTitle: String? = null

    private var shareSubtitle: String? = null

    private var filterBallType: String? = null

    private var pieEntries: ArrayList<PieEntry>? = null

    private val defaultFilterKey: String = ""

    private val defaultFilterValue: String = ""

    /**
     * Attaches every click, item and scroll handler; onViewCreated calls it once. Info icons open
     * a tooltip with the card's helpText. Filter icons rebuild their rows and open a dialog
     * targeted at this fragment with a title, a filterType key, the rows and the current index.
     * The dialog's choice comes back through onFilterChanged or onWagonWheelFilterChanged, keyed
     * by that filterType.
     */
    fun setupListeners() {
        // The retry button of the empty state reloads with the filters currently stored.
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            loadBowlingInsights()
        }

        // In the recent-matches list, a tap on the economy or overs cell shows a short tooltip. A
        // tap on a row asks for confirmation and then opens the full scoreboard for that match.
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    super.onItemChildClick(adapter, view, position)

                    when (view!!.id) {
                        R.id.tvEconomy, com.norvirex.merhi.R.id.tvOvers -> {
                            showToolTip(view, "Test Match", 2000)
                        }

                    }
                }

                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {

                    val clickListener = View.OnClickListener {
                        when (it.id) {
                            com.norvirex.merhi.R.id.btnAction -> {
                                val intent = Intent(activity, ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes", true)
                                intent.putExtra("fromMatch", true)
                                // The row is read from the adapter when the button is pressed, so
                                // it reflects the list bound by the last load. matchId is forced
                                // non-null.
                                val matched = lastMatchesAdapter!!.data[position] as LastMatch
                                intent.putExtra("match_id", matched.matchId!!)
                                startActivity(intent)
                            }
                        }
                    }

                    // clickListener starts the scoreboard only for the dialog's action button.
                    AppUtils.showConfirmDialog(
                        activity,
                        getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard),
                        true,
                        3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel), clickListener, false
                    )
                }
            })

        // View all passes the player name, the bowling insights type, playerId and each filter
        // list held by the host activity. The host must be PlayerInsighsActivity, or the cast
        // throws.
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvCurrentFormViewAll)
            .setOnClickListener {
                val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
                intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
                intent.putExtra("extra_type", InsightsType.BOWLING_INSIGHTS)
                intent.putExtra("Conntent Id", playerId)
                intent.putExtra(
                    "tournaments",
                    (activity as PlayerInsighsActivity).tournamentFilterList
                )
                intent.putExtra(
                    "overs",
                    (activity as PlayerInsighsActivity).oversFilterList
                )
                intent.putExtra(
                    "teams",
                    (activity as PlayerInsighsActivity).teamFilterList
                )
                intent.putExtra(
                    "ball_type",
                    (activity as PlayerInsighsActivity).ballTypeFilterList
                )
                intent.putExtra(
                    "match_inning",
                    (activity as PlayerInsighsActivity).matchInningFilterList
                )
                intent.putExtra(
                    "year",
                    (activity as PlayerInsighsActivity).yearFilterList
                )
                startActivity(intent)
            }

        // This fires on every scroll change. Each chart that revealIfFullyVisible shows for the
        // first time runs its 2000 ms X and Y animation once. The Rect filled below is not read
        // by any check that follows.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartOverCount))){
                requireView().findViewById<BarChart>(R.id.chartOverCount).animateXY(2000, 2000)
            }

            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartTotalRuns))){
                requireView().findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
            }

            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartTotalWickets))){
                requireView().findViewById<BarChart>(R.id.chartTotalWickets).animateXY(2000, 2000)
            }

            if (revealIfFullyVisible(requireView().findViewById<PieChart>(R.id.chartTypeOfWicket))) {
                requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).animateXY(2000, 2000)
            }

            if (revealIfFullyVisible(requireView().findViewById<PieChart>(R.id.chartExtras))) {
                requireView().findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
            }

            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))){
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(2000, 2000)
            }

            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartMatchWicket))){
                requireView().findViewById<BarChart>(R.id.chartMatchWicket).animateXY(2000, 2000)
            }

            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns))){
                requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).animateXY(2000, 2000)
            }
        }



        // Every share handler follows the same order. It turns off the toggle and flag first, then
        // picks the card to capture, then sets the title and subtitle, and only then reloads.
        // Reloading before shareView is assigned would render the card chosen by the
        // previous share.
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm)
            .setOnClickListener {
                onToggle(false)
                setIconsVisible(false)
                shareView = requireView().findViewById(R.id.cardCurrentForm)
                deepLinkText = bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.shareText
                filterTypeWicket = bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.name
                updateDeepLink()
                requestSharePermissionAndShare()
            }

        // The tooltip anchors to this icon, so showToolTip also remembers it for the image swap on
        // close.
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm),
                    bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpText,
                    0
                )
            }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition)
            .setOnClickListener {
                onToggle(false)
                setIconsVisible(false)
                shareView = requireView().findViewById(R.id.cardBowlingPosition)
                deepLinkText = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.shareText
                filterTypeWicket = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name
                updateDeepLink()
                requestSharePermissionAndShare()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition),
                    bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpText,
                    0
                )
            }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket)
            .setOnClickListener {
                onToggle(false)
                setIconsVisible(false)
                shareView = requireView().findViewById(R.id.cardTypeOfWickets)
                deepLinkText = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.shareText
                filterTypeWicket = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name
                updateDeepLink()
                requestSharePermissionAndShare()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket),
                    bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpText,
                    0
                )
            }


        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)
            .setOnClickListener {
                onToggle(false)
                setIconsVisible(false)
                shareView = requireView().findViewById(R.id.cardTypeOfRuns)
                deepLinkText = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.shareText
                filterTypeWicket = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name
                updateDeepLink()
                requestSharePermissionAndShare()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns),
                    bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.helpText,
                    0
                )
            }


        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)
                .setOnClickListener {
                    onToggle(false)
                    setIconsVisible(false)
                    shareView = requireView().findViewById(R.id.cardExtras)
                    deepLinkText = (bowlingInsights!!.insightsGraphConfigKt.extras!!.shareText)
                    filterTypeWicket = (bowlingInsights!!.insightsGraphConfigKt.extras!!.name)
                    updateDeepLink()
                    requestSharePermissionAndShare()
                }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras)
                .setOnClickListener {
                    showToolTip(
                            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras),
                            bowlingInsights!!.insightsGraphConfigKt.extras!!.helpText,
                            0
                    )
                }


        requireView().findViewById<SquaredImageView>(R.id.ivShareWickets)
            .setOnClickListener {
                onToggle(false)
                setIconsVisible(false)
                shareView = requireView().findViewById(R.id.cardWickets)
                deepLinkText = bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.shareText
                filterTypeWicket = bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name
                updateDeepLink()
                requestSharePermissionAndShare()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoWickets)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoWickets),
                    bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.helpText,
                    0
                )
            }


        // buildInningsFilters2 rebuilds the rows and inningsGraphData just before the dialog
        // opens, so the index that comes back points at those fresh lists.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)
            .setOnClickListener {
                buildInningsFilters2()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_runs))
                args.putString("filterType", wicketsInInningsFilterKey)
                // The cast is unchecked; FilterModel has to be Parcelable for the Bundle to hold
                // the list.
                args.putParcelableArrayList("filter_data", inningsFilterModels as ArrayList<out Parcelable>)
                // filterOverCount is forced non-null, which holds as long as it is only set from
                // non-null dialog ids or reset to 0.
                args.putInt("selectedFilter", filterOverCount!!)
                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets)
            .setOnClickListener {
                onToggle(false)
                setIconsVisible(false)
                shareView = requireView().findViewById(R.id.cardPositionWiseWickets)
                deepLinkText = bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.shareText
                filterTypeWicket = bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.name
                updateDeepLink()
                requestSharePermissionAndShare()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets),
                    bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.helpText,
                    0
                )
            }

        // The chosen row is stored as positionType and drawn by updatePositionWicketsData.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)
            .setOnClickListener {
                buildAllInningsFilters()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.batting_position_wise_wickets))
                args.putString("filterType", positionWiseWicketsFilterKey)
                args.putParcelableArrayList("filter_data", allInningsFilters as ArrayList<out Parcelable>)
                // Not forced with double-bang like the other selected indices. positionType is
                // used directly as an Int.
                args.putInt("selectedFilter", positionType)
                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStat)
            .setOnClickListener {
                onToggle(false)
                setIconsVisible(false)
                // Unlike most cards, stats and wagon wheel set only a title. filterTypeWicket is not
                // called for them.
                shareView = requireView().findViewById(R.id.cardStats)
                deepLinkText = bowlingInsights!!.insightsGraphConfigKt.stats!!.shareText
                updateDeepLink()
                requestSharePermissionAndShare()
            }

        // The chosen row is stored as filterTypeOfRuns: 0 All, 1 left-handed, 2 right-handed,
        // which updateRunsData maps to the matching tab.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
            .setOnClickListener {
                buildBatsmenFilters()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_runs))
                args.putString("filterType", typesOfRunsFilterKey)
                args.putParcelableArrayList("filter_data", batsmanFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", filterTypeOfRuns!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))

                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        // The chosen row is stored as extraFilter, which updateExtraData maps to the All, LHB or
        // RHB extras tab.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)
            .setOnClickListener {
                buildBatsmenFilters()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.extras))
                args.putString("filterType", extrasFilterKey)
                // The extras dialog is filled from the type-of-runs filter list, and its
                // filterType is extrasFilterKey.
                args.putParcelableArrayList("filter_data", batsmanFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", extraFilter!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))

                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        // The chosen row is stored as chartTag, which updateOutTypeData maps to the all, lhb or
        // rhb wicket-type list.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
            .setOnClickListener {
                buildBatsmenFilters()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_wicket))
                args.putString("filterType", typesOfWicketsFilterKey)
                args.putParcelableArrayList("filter_data", batsmanFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", chartTag!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))

                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        // The chosen row indexes bowlingPositionFilterData in onFilterChanged, which
        // buildInningsFilters has just filled in the same order as the rows.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                .setOnClickListener {
                    buildInningsFilters()

                    val filterDialog = FilterDialogFragment.newInstance()
                    filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    val args = Bundle()
                    args.putString("dialog_title", getString(R.string.bowling_position))
                    // filterType here is bowlingPositionFilterKey, and the list comes from
                    // extrasFilterModels.
                    args.putString("filterType", bowlingPositionFilterKey)
                    args.putParcelableArrayList("filter_data", extrasFilterModels as ArrayList<out Parcelable>)
                    args.putInt("selectedFilter", bowlingPositionFilterId!!)

                    filterDialog.arguments = args
                    filterDialog.isCancelable = true
                    filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                    val ft = activity!!.supportFragmentManager

                    filterDialog.show(ft, "fragment_alert")
                }


        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel)
            .setOnClickListener {
                onToggle(false)
                setIconsVisible(false)
                // Only the ground image is captured for this card, not the legend or the note
                // around it.
                shareView = requireView().findViewById(R.id.ivGround)
                deepLinkText = bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.shareText
                updateDeepLink()
                requestSharePermissionAndShare()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel),
                    bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpText,
                    0
                )
            }

        // GraphFilterDialog also receives the raw shot list and isBatsman false. Its reply comes
        // back through onWagonWheelFilterChanged with an innings and a hand id.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
            .setOnClickListener {
                buildAllInningsFilters()
                val graphFilterDialog = GraphFilterDialog.newInstance()
                graphFilterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.title_wagon_wheel))
                args.putString("filterType", wagonWheelFilterKey)
                args.putParcelableArrayList("filter_data", allInningsFilters as ArrayList<out Parcelable>)
                // wagonWheelData is forced non-null, so this dialog needs shots from the last
                // load.
                args.putParcelableArrayList("filter_data_list", bowlingInsights!!.wagonWheelData!!)
                val index = filterWagonWheel
                args.putInt("selectedFilter", index)
                // The second selection is the batting hand of the current filter, through
                // getBattingHandId. Both ints must be valid for the same list, or the dialog
                // preselects mismatched entries.
                args.putInt("selectedFilterBatId", getBattingHandId(battingHandFilter))
                args.putBoolean("isBatsman", false)
                graphFilterDialog.arguments = args
                graphFilterDialog.isCancelable = true
                graphFilterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                graphFilterDialog.show(ft, "fragment_alert")
            }

    }

    /**
     * Row 1 shows the left-handed slices, row 2 the right-handed ones, and anything else, null
     * included, shows All.
     */
    private fun updateExtraData() {
        when (extraFilter) {
            1 -> setExtraLHBData()
            2 -> setExtraRHBData()
            else -> setExtraAllData()
        }

    }

    // Positions 0-4 show position-wise wickets; any other value shows all wicket types
    private fun updatePositionWicketsData() {
        // Row numbers follow buildAllInningsFilters. For example, positionType 3 draws the
        // innings-three list.
        when (positionType) {
            0 -> drawPositionWiseWickets(
                bowlingInsights!!.positionWiseWicketsData.all
            )
            1 -> drawPositionWiseWickets(
                bowlingInsights!!.positionWiseWicketsData.one
            )
            2 -> drawPositionWiseWickets(
                bowlingInsights!!.positionWiseWicketsData.two
            )
            3 -> drawPositionWiseWickets(
                bowlingInsights!!.positionWiseWicketsData.three
            )
            4 -> drawPositionWiseWickets(
                bowlingInsights!!.positionWiseWicketsData.four
            )
            else -> drawTypeOfWicketChart(
                bowlingInsights!!.playerTypeOfWicketGraphData.all
            )
        }
    }

    /**
     * Row 1 draws the lhb wicket types, row 2 the rhb ones, and any other value, null included,
     * draws the all list.
     */
    private fun updateOutTypeData() {
        when (chartTag) {
            1 -> drawTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.lhb)
            2 -> drawTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.rhb)
            else -> drawTypeOfWicketChart(
                bowlingInsights!!.playerTypeOfWicketGraphData.all
            )
        }

    }

    /**
     * Row 1 selects the LHB runs tab, row 2 the RHB tab, and any other value the All tab, so the
     * tab styling always matches the chart.
     */
    private fun updateRunsData() {
        when (filterTypeOfRuns) {
            1 -> setRunsLHBData()
            2 -> setRunsRHBData()
            else -> setRunsAllData()
        }

    }

    /**
     * Sorts the given list in place and builds one bar per entry at x = wickets, with a height
     * equal to the number of matches. For example, 3 wickets in 5 innings gives a bar at x 3 of
     * height 5, whose marker label is "3 Wickets in" and "5 Innings" on two lines. An empty list
     * leaves whatever the chart showed before.
     */
    fun drawMatchWicketChart(chartData: List<WicketMatchInfoGraph>) {
        chartMatchWicket!!.setDrawMarkers(true)
        val mv = ChartMarkerView(context)
        mv.chartView = chartMatchWicket
        chartMatchWicket!!.marker = mv
        val barEntries = ArrayList<BarEntry>()
        //sort it
        Collections.sort(chartData)
        for (i in chartData.indices) {
            val value = chartData[i].wickets!!.toFloat()
            val matches = chartData[i].matches!!.toFloat()
            val label = "${chartData[i].wickets} Wickets in\n${chartData[i].matches} Innings"
            // The label is the third BarEntry argument, which ChartMarkerView receives when a bar
            // is tapped.
            barEntries.add(BarEntry(value, matches, label))
        }
        // The value texts on the bars are turned off; the numbers show only through the marker.
        if (barEntries.size > 0) {

            val dataSet = BarDataSet(barEntries, "")
            dataSet.setDrawIcons(false)

            // ChartColors.getColors supplies the palette, and the chart cycles through it by bar
            // index.
            dataSet.setColors(*ChartColors.getColors(activity))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            chartMatchWicket!!.data = data
            chartMatchWicket!!.invalidate()

            chartMatchWicket.animateXY(1500, 1500)
        }

    }

    /**
     * Returns the string label for a wagon-wheel run code. Codes outside 0, 1, 2, 4, 6 and 7 give
     * an empty string.
     */
    private fun getRunLabel(status: Int): String {
        var text = ""
        when (status) {
            0 -> {
                text = getString(R.string.zeores)
            }
            1 -> {
                text = getString(R.string.singles)
            }
            2 -> {
                text = getString(R.string._2s)
            }
            4 -> {
                text = getString(R.string.fours_label)
            }

            6 -> {
                text = getString(R.string.sixes)
            }
            7 -> {
                text = getString(R.string.outs)
            }
        }

        return text

    }

    /**
     * For each over it builds three entries at x = over: runs (labelled with runs and economy),
     * wickets, and over count taken from totover. The over counts go to chartOverCount, the runs
     * to chartTotalRuns and the wickets to chartTotalWickets, each in its own colour. Because
     * entry i shares its x in all three charts, the linked highlights from setupCharts select the
     * same over everywhere. Each chart gets a new marker view on every call.
     */
    fun drawOverRunsCharts(overGraph: List<PlayerOverRunsGraph>) {

        val mv = ChartMarkerView(context)
        mv.chartView = chartOverCount
        chartOverCount!!.marker = mv

        val mvtr = ChartMarkerView(context)
        mvtr.chartView = chartTotalRuns
        chartTotalRuns!!.marker = mvtr

        val mvtw = ChartMarkerView(context)
        mvtw.chartView = chartTotalWickets
        chartTotalWickets!!.marker = mvtw

        barEntries = ArrayList()
        wicketsBarEntries = ArrayList()
        economyBarEntries = ArrayList()

        for (i in overGraph.indices) {
            // For example, over 4 with 12 runs gives a bar at x 4 of height 12, labelled "Runs :
            // 12, Eco. : " followed by the economy value.
            barEntries!!.add(
                BarEntry(
                    overGraph[i].over!!.toFloat(),
                    overGraph[i].runs!!.toFloat(),
                    "Runs : ${overGraph[i].runs!!.toInt()}, Eco. : ${overGraph[i].economy!!}"
                )
            )
            // Wicket totals are forced non-null and truncated with toInt for the label only; the
            // bar height keeps the float value.
            wicketsBarEntries!!.add(
                BarEntry(
                    overGraph[i].over!!.toFloat(),
                    overGraph[i].totalWickets!!.toFloat(),
                    "Wickets : ${overGraph[i].totalWickets!!.toInt()}"
                )
            )
            // The over-count entries are stored in economyBarEntries and drawn on chartOverCount.
            economyBarEntries!!.add(
                BarEntry(
                    overGraph[i].over!!.toFloat(),
                    overGraph[i].totover.toFloat(),
                    "Over Count : ${overGraph[i].totover}"
                )
            )
        }
        // showBarChart also shows or hides each chart's arrow icon from the number of entries.
        showBarChart(
            economyBarEntries!!,
            ContextCompat.getColor(activity!!, R.color.color_1),
            chartOverCount, ivArrowOverCount
        )
        showBarChart(
            barEntries!!,
            ContextCompat.getColor(activity!!, R.color.color_2),
            chartTotalRuns, ivArrowTotalRuns
        )
        showBarChart(
            wicketsBarEntries!!,
            ContextCompat.getColor(activity!!, R.color.color_3),
            chartTotalWickets, ivArrowTotalWickets
        )
    }

    /**
     * Restores the image of the help icon being tracked, if any, without clearing the reference.
     */
    override fun onFilterCleared(events: ChartEvent?) {
        helpImage?.setImageResource(R.drawable.ic_help_green_18)
    }

    private var typeOfWicketsFilterId: Int? = 0

    /**
     * Sorts the stats in place and draws one bar per batting position, with outCountPer as the
     * height and a percent label, while the note shows the sum of outCount. For example, two
     * positions with outCount 3 and 1 and percentages 75 and 25 give bars of 75 and 25 and a total
     * of 4. An empty list hides the note and clears the chart if it holds data.
     */
    private fun drawPositionWiseWickets(stats: List<PlayingPositionGraph>) {
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setDrawMarkers(true)
        val marker = ChartMarkerView(context)
        marker.setChartView(requireView().findViewById(R.id.chartPositionWiseWickets))

        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker = marker

        var total = 0
        val entries = ArrayList<BarEntry>()
        if (stats.isNotEmpty()) {
            Collections.sort(stats)
            val size = stats.size
            for (index in 0 until size) {

                val wicket = stats[index].outCount!!
                total += wicket
                val label = "${stats[index].outCountPer}%"
                // The bar height comes from the percentage, while the total in the note is built
                // from raw counts, so the two use different units.
                entries.add(BarEntry(stats[index].position.toFloat(), stats[index].outCountPer!!.toFloat(), label))
            }
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.VISIBLE
            // The leading space separates the number from the label text next to it in the note.
            requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsCount).text = " ${total}"

            if (entries.size > 0) {
                val set = BarDataSet(entries, "")
                set.setDrawIcons(false)
                val mColors = ChartColors.getSportsChartColor(activity)
                set.setColors(*mColors)
                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set)

                val data = BarData(dataSets)
                data.setDrawValues(false)
                data.setValueTextColor(Color.WHITE)

                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).data = data



                // Fixing both limits at 10.5 keeps the visible window at about ten positions, and
                // the arrow below appears only when more than 10 bars exist, for example 11
                // positions.
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMaximum(10.5F)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMinimum(10.5F)

                requireView().findViewById<ViewGroup>(R.id.chartPositionWiseWickets).invalidate()
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(1500, 1500)
                requireView().findViewById<SquaredImageView>(R.id.ivArrowPositionWiseWickets).visibility =
                    if (entries.size > 10) View.VISIBLE else View.GONE
            }
        } else {
            // Clearing only when data exists avoids clearing a chart that is already empty.
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
            if (!requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).isEmpty) requireView().findViewById<BarChart>(
                R.id.chartPositionWiseWickets
            ).clear()
        }
    }

    /**
     * Applies the shared bar style with pinch zoom, scaling and double-tap zoom off, highlighting
     * of whole bars on tap, left axis only and no legend. onViewCreated uses it for the
     * position-wise chart.
     */
    private fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        // Highlighting the whole bar matters for stacked entries; the marker opens for the bar as
        // a whole.
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)
        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        chart.setExtraBottomOffset(5f)
        chart.tag = 1
        // Kept invisible until data is bound
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    /**
     * Routes a dialog result by its filterType key. Each branch tints that chart's filter icon
     * (orange unless id is 0), stores id as the chart's index and redraws from the loaded model.
     * The wickets and bowling-position branches use id directly as an index into lists that their
     * builders filled when the dialog opened, so a null or out-of-range id throws. Keys that match
     * no branch are ignored.
     */
    override fun onFilterChanged(id: Int?, filterSelector: String?) {
        if (filterSelector.equals(batsmanFilterType, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterTypeOfRuns), id)
            filterTypeOfRuns = id
            updateRunsData()
        } else if (filterSelector.equals(extrasFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterExtra), id)
            extraFilter = id
            updateExtraData()
        } else if (filterSelector.equals(typesOfWicketsFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterTypeOfWickets), id)
            chartTag = id
            updateOutTypeData()
        } else if (filterSelector.equals(wicketsInInningsFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterWickets), id)
            filterOverCount = id
            // For example, with only innings one present the rows are All and 1st, so id 1 draws
            // the second graph in inningsGraphData.
            drawMatchWicketChart(inningsGraphData!![id!!])
        } else if (filterSelector.equals(bowlingPositionFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterBowlingPosition), id)
            bowlingPositionFilterId = id
            drawOverRunsCharts(bowlingPositionFilterData!![id!!])
        } else if (filterSelector.equals(wagonWheelFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), id)
            // This branch updates only the innings. battingHandFilter keeps the hand set by the
            // last onWagonWheelFilterChanged.
            filterWagonWheel = id!!
            drawWagonWheel(-1)
        }else if (filterSelector.equals(positionWiseWicketsFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterPositionWiseWickets), id)
            positionType = id!!
            updatePositionWicketsData()
        }
    }

    /**
     * Scans from the last entry back to the first and returns true at the first bar above zero. An
     * empty list returns false, and a null list throws. For example, six percentages that are all
     * 0 return false, and the runs chart is cleared.
     */
    private fun hasNonZeroRuns(runsAll: ArrayList<BarEntry>?): Boolean {
        var i = runsAll!!.size
        while (--i >= 0) {
            val entry = runsAll[i]
            if (entry.y > 0f) return true
        }
        return false
    }


    /**
     * Adds every type's totalWickets to the total but creates a slice only for types with more
     * than zero, so zero types never appear in the pie or its legend. For example, counts 4, 6 and
     * 0 give two slices and a total of 10, which the pie's percent mode shows as 40 and 60.
     */
    private fun drawTypeOfWicketChart(stats: List<OutTypeGraph>?) {

        val marker = ChartMarkerView(context)
        marker.setChartView(requireView().findViewById(R.id.chartTypeOfWicket))
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).marker = marker

        var total = 0
        val entries = ArrayList<PieEntry>()
        if (stats != null && stats.isNotEmpty()) {
            val size = stats.size
            for (index in 0 until size) {
                total += stats[index].totalWickets
                // Zero counts are still part of the total above; they are left out only as slices.
                if (stats[index].totalWickets.toFloat() > 0) {
                    val label = "${stats[index].dismisstypeType}" + " : " + "${stats[index].totalWickets}"
                    entries.add(PieEntry(stats[index].totalWickets.toFloat(), stats[index].dismisstypeType, label))
                }
            }
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTypeOfWicketTotalWickets).text = " $total"

            showPieChart(
                requireView().findViewById(R.id.chartTypeOfWicket),
                entries,
                requireView().findViewById(R.id.chartTypeOfWicketLegend)
            )
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketNote).visibility = View.GONE
            // Passing the empty list clears the pie chart and hides its legend.
            showPieChart(requireView().findViewById(R.id.chartTypeOfWicket), entries, requireView().findViewById(R.id.chartTypeOfWicketLegend))
        }
    }

    /**
     * The icon stays white only for innings 0 with hand id "-1"; any other pair tints it orange.
     * The battingHand argument carries the innings number stored in filterWagonWheel, and filterId
     * carries the hand id. Both are forced non-null.
     */
    override fun onWagonWheelFilterChanged(battingHand: Int?, filterId: String?, imageName: String?, filterSelector: String?,spanString: SpannableString?) {
        if (filterSelector.equals(wagonWheelFilterKey, true)) {
            // For example, innings 2 with hand "-1" still tints orange, because the innings filter
            // alone is active.
            tintFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), if(battingHand ==0 && filterId.equals("-1", true)) 0 else 1)
            filterWagonWheel = battingHand!!
            // The raw filter id is turned into a label through getBattingHandName before being stored.
            // The drawing code reads battingHandFilter, not the raw id.
            battingHandFilter = getBattingHandName(filterId!!)
            drawWagonWheel(-1)
        }
    }

    /**
     * Any id other than 0, null included, gives orange; only 0 gives white. SRC_IN replaces the
     * colour of the icon's opaque pixels and keeps its shape.
     */
    fun tintFilterIcon(imageView: SquaredImageView, filterId: Int?) {
        val tintColor = ContextCompat.getColor(activity!!, if (filterId != 0) R.color.orange else R.color.white)

        imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Hides or shows the info, share and filter icons of the cards as one set. Share handlers hide
     * them before the capture so they stay out of the image. The permission-refused, cancelled,
     * failed and finished share paths all show them again.
     */
    private fun setIconsVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).visibility = View.GONE
        }
    }

    // Shows a view tagged 1 once it is fully visible on screen and marks it as revealed.
    private fun revealIfFullyVisible(revealView: View?): Boolean {
        // A view without a tag is never revealed by this method.
        if (revealView!!.tag != null) {
            val scrollBounds = Rect()
            // getLocalVisibleRect returns false when the view is completely off screen, and the
            // tag must still be 1, so each chart is revealed only once.
            if (revealView.getLocalVisibleRect(scrollBounds) && (revealView.tag as Int) == 1) {
                // The whole height must be visible. For example, a 300 px chart with 250 px
                // showing stays hidden.
                if (scrollBounds.height() >= revealView.height) {
                    // Setting the tag to 0 prevents a second animation. applyFilters puts the tag
                    // back to 1, so the next load animates again.
                    revealView.tag = 0
                    revealView.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    /**
     * Sets the paint that the chart uses for its info text, such as the message shown when it has
     * no data, to 16 dp, grey and the shared typeface.
     */
    fun styleChart(chart: Chart<*>) {
        val l = chart.getPaint(Chart.PAINT_INFO)
        l.textSize = dpToPx(16F)
        l.color = (context!!.resources.getColor(R.color.gray_sub_title))

        l.typeface = typeface
    }

    /**
     * Converts using the current display density. For example, 16 dp on a density-2 screen gives
     * 32 px.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }


    /**
     * Remembers the anchor when it is a SquaredImageView, so onToolTipClosed can restore its
     * image. Then it builds and shows a tooltip below the view with the given text and the given
     * delay for its animation. The tooltip closes on touches outside it, not on touches of its own
     * body, and this fragment receives its events.
     */
    fun showToolTip(view: View, msg: String, timeDelay: Long) {
        if(view is SquaredImageView){
            helpImage = view
        }
        val currentActivity = activity!!
        val toolTipBuilder =
            CompareAdapters.TooltipBuilder(101).apply {
                setStyle(R.style.ToolTipLayout)
                setAnchor(view, CompareAdapters.ToolTipPosition.BOTTOM)
                setAnimation(CompareAdapters.ToolTipAnimation.DEFAULT, timeDelay)
                setCancelable(true)
                setText(msg)
                setDismissOnTouch(false)
                setListener(this@BowlingInsightsFragment)
                setArrow(true)
                setTypeface(typeface)
            }
        // The builder is finished here and then handed to CompareAdapters.show for this activity.
        toolTipBuilder.build()
        CompareAdapters.show(
            currentActivity,
            toolTipBuilder
        ).display()
    }

    /**
     * Puts the grey help image back on the icon whose tooltip closed and forgets it, so later
     * clear events do not touch it.
     */
    override fun onToolTipClosed(event: ChartEvent?) {
        helpImage?.setImageResource(R.drawable.help_gray_18)
        helpImage = null
    }

    /**
     * Shared y-axis style: the axis starts at 0 with whole-number steps and up to 8 labels, and
     * keeps 15 percent of space above the top value. Grid lines and the axis line are drawn in
     * dark grey.
     */
    private fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        // The false argument lets the library choose label values instead of forcing exactly 8
        // evenly spaced labels.
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // The 15 percent of head room keeps the tallest bar below the top edge, where its marker
        // needs space.
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = (context!!.resources.getColor(R.color.dark_gray))
        yAxis.setDrawGridLines(true)
        yAxis.textColor = (context!!.resources.getColor(R.color.gray_sub_title))
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = (context!!.resources.getColor(R.color.dark_gray))
        yAxis.setDrawAxisLine(true)
    }

    /**
     * Shared x-axis style: labels at the bottom, one label per whole unit, an axis line and no
     * vertical grid lines.
     */
    private fun styleXAxis(xAxis: XAxis) {

        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = (context!!.resources.getColor(R.color.gray_sub_title))
        xAxis.axisLineColor = (context!!.resources.getColor(R.color.dark_gray))
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }


    /**
     * Styles a pie as a full disc without a hole, with percent values and with both the built-in
     * legend and the entry labels turned off; buildLegendTable shows the legend in a separate
     * table. Rotation ends up disabled, because the later isRotationEnabled = false overrides the
     * earlier setting.
     */
    private fun stylePieChart(chart: PieChart?) {
        val description: Description = chart!!.description
        description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.setRotationAngle(0f)
        chart.setRotationEnabled(true)
        chart.setHighlightPerTapEnabled(true)
        // With percent values on, each slice's value is shown as its share of the whole and then
        // formatted by the PercentFormatter set in showPieChart.
        chart.setUsePercentValues(true)
        val legend: Legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = (context!!.resources.getColor(R.color.white))
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        legend.isEnabled = false



        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12F)

        // This setting comes after the earlier setRotationEnabled(true), so the pie cannot be
        // rotated by touch.
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        // Tag 1 keeps the chart hidden until it scrolls fully into view
        chart.tag = 1

        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    /**
     * Shows statements in a two-column grid where TitleSpanSizeLookup, built from the same list,
     * decides how many columns each item spans. The layout manager is set even when the list is
     * empty. color goes to the adapter's setColor, and both views are hidden for a null or empty
     * list.
     */
    private fun setupStatementList(
        list: List<TitleValueModel>?,
        rvStatement: RecyclerView?,
        tvStatementLabel: View?,
        color: Int = 0
    ) {
        // rvStatement and, in both branches, tvStatementLabel are forced non-null, so every caller
        // must pass views that exist in the layout.
        rvStatement!!.layoutManager = GridLayoutManager(activity, 2)
        rvStatement.isNestedScrollingEnabled = false

        if (list.isNullOrEmpty()) {
            tvStatementLabel!!.visibility = View.GONE
            rvStatement.visibility = View.GONE
        } else {
            val adapter = StatementAdapter(activity!!, list).also { holder ->
                holder.setColor(color)
                holder.setSpanSizeLookup(TitleSpanSizeLookup(list))
            }
            rvStatement.adapter = adapter
            tvStatementLabel!!.visibility = View.VISIBLE
            rvStatement.visibility = View.VISIBLE
        }
    }

    /**
     * Binds one data set in a single colour and fixes the visible window at 8.5 x units, so about
     * eight bars show and the rest scroll. The arrow shows only for more than 8 entries: 12 overs
     * show it, 8 hide it. An empty list leaves the chart's previous data but still hides the
     * arrow.
     */
    fun showBarChart(
        entries: ArrayList<BarEntry>,
        barColor: Int,
        barChart: BarChart,
        ivArrow: SquaredImageView
    ) {
        if (entries.size > 0) {
            val dataSet = BarDataSet(entries, "")
            dataSet.setDrawIcons(false)
            dataSet.setColors(barColor)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data

            // Setting both limits to the same width fixes the window, which also means bars keep
            // the same width whatever the number of overs.
            barChart.setVisibleXRangeMaximum(8.5F)
            barChart.setVisibleXRangeMinimum(8.5F)

            barChart.invalidate()

            val xAxis: AxisBase = barChart.xAxis
            // The label count follows the number of entries, so each over can have its own label
            // within the library's limits.
            xAxis.labelCount = entries.size

            barChart.animateXY(2000, 2000)
        }
        if(entries.size>8){
            ivArrow.visibility = View.VISIBLE
        }else{
            ivArrow.visibility = View.GONE
        }

    }


    /**
     * Builds three slice lists, one for each split (all, left-handed, right-handed). Each list
     * gets a wide slice and a no-ball slice only when that count is above zero; for example, 5
     * wides and 0 no-balls give a single "Wide " slice. It then shows the all split and attaches a
     * new marker to the extras pie. toInt is used for the check and the label text, and toFloat
     * for the slice size.
     */
    private fun loadExtrasGraph(extraData: ExtrasGraphData) {
        wicketTypeEntries = arrayListOf()
        extrasEntries = arrayListOf()
        extrasPieEntries = arrayListOf()
        val mExtra = extraData.all

        if (mExtra.wide.toInt() > 0) {
            wicketTypeEntries?.add(
                PieEntry(
                    mExtra.wide.toFloat(),
                    "Wide ",
                    "Wides : ${mExtra.wide.toInt()}"
                )
            )
        }
        if (mExtra.noball.toInt() > 0) {
            wicketTypeEntries?.add(
                PieEntry(
                    mExtra.noball.toFloat(),
                    "No Ball ",
                    "No Balls : ${mExtra.noball.toInt()}"
                )
            )
        }
        val mExtraL = extraData.lhb
        if (mExtraL.wide.toInt() > 0) {
            extrasEntries?.add(
                PieEntry(
                    mExtraL.wide.toFloat(),
                    "Wide ",
                    "Wides : ${mExtraL.wide.toInt()}"
                )
            )
        }
        if (mExtraL.noball.toInt() > 0) {
            extrasEntries?.add(
                PieEntry(
                    mExtraL.noball.toFloat(),
                    "No Ball ",
                    "No Balls : ${mExtraL.noball.toInt()}"
                )
            )
        }
        val mExtraR = extraData.rhb
        if (mExtraR.wide.toInt() > 0) {
            extrasPieEntries?.add(
                PieEntry(
                    mExtraR.wide.toFloat(),
                    "Wide ",
                    "Wides : ${mExtraR.wide.toInt()}"
                )
            )
        }
        if (mExtraR.noball.toInt() > 0) {
            extrasPieEntries?.add(
                PieEntry(
                    mExtraR.noball.toFloat(),
                    "No Ball ",
                    "No Balls : ${mExtraR.noball.toInt()}"
                )
            )
        }
        // Shows the All tab first, which also resets the tab styling after a reload.
        setExtraAllData()

        requireView().findViewById<PieChart>(R.id.chartExtras)!!.setDrawMarkers(true);
        val mv = ChartMarkerView(context)
        mv.chartView = requireView().findViewById<PieChart>(R.id.chartExtras)
        requireView().findViewById<PieChart>(R.id.chartExtras)!!.marker = mv
    }

    /**
     * Clears the old data first, so an empty list never leaves old slices on screen. A non-empty
     * list gets one data set with percent labels in whole numbers, no highlight, an animation and
     * a new legend table. An empty list empties and hides the legend. chart and entries are forced
     * non-null, and layoutLegends is forced in the empty branch.
     */
    private fun showPieChart(
        chart: PieChart?,
        entries: ArrayList<PieEntry>?,
        layoutLegends: TableLayout?
    ) {
        // Clearing only a chart that holds data avoids a needless redraw of one that is already
        // empty.
        if (!chart!!.isEmpty) {
            chart.clear()
        }
        if (entries!!.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0F, 40F)
            dataSet.selectionShift = 2f

            val colors = ChartColors.forActivity(activity)
            dataSet.setColors(*colors)

            val data = PieData(dataSet)
            // The pattern rounds to whole numbers with grouping, and PercentFormatter adds a
            // percent sign. For example, two of three equal slices show as 67 rather than 66.67.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))

            data.setValueTypeface(typeface)
            chart.data = data


            // undo all highlights
            chart.highlightValues(null);

            chart.invalidate();
            chart.animateXY(1500, 1500);
            // The legend table is built after the data is set, because it reads the legend that
            // the chart computes from that data.
            buildLegendTable(layoutLegends, chart)
        } else {
            layoutLegends!!.removeAllViews()
            layoutLegends.visibility = View.GONE
        }

    }

    /**
     * Cache used by findCachedViewById, mapping view id to view. onDestroyView clears it so a new
     * view never receives views from the old one.
     */
    private var cachedValues: HashMap<Int, View?>? = null

    /**
     * Always builds six bars at x 1 to 6, for dots, 1s, 2s, 3s, 4s and 6s, each as high as its
     * percentage; a null percentage throws because of !!. If every bar is 0, or the model is null,
     * the chart is cleared and its axis texts and note are hidden. For example, dotsPer 40 and
     * 1sPer 60 with the rest 0 still draws the chart.
     */
    private fun bindTypesOfRuns(typesOfRuns: TypeOfRunsGraphModel?) {
        (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).setDrawMarkers(true)
        val chartMValueRuns = ChartMarkerView(context)
        chartMValueRuns.setChartView(findCachedViewById(R.id.chartTypesOfRuns) as BarChart?)
        (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).marker = chartMValueRuns

        val entries = ArrayList<BarEntry>()
        if (typesOfRuns != null) {
            (findCachedViewById(R.id.tvTypeOfRunsTotalRuns) as TextView).text = typesOfRuns.totalRuns?.let { it.toString() }
            // Each label puts the percentage before its run type; ChartMarkerView shows it when
            // the bar is tapped.
            entries.add(BarEntry(1f, typesOfRuns.dotsPer?.toFloat()!!, "${typesOfRuns.dotsPer}% Dot Balls"))
            entries.add(BarEntry(2f, typesOfRuns.`1sPer`?.toFloat()!!, "${typesOfRuns.`1sPer`}% 1s"))
            entries.add(BarEntry(3f, typesOfRuns.`2sPer`?.toFloat()!!, "${typesOfRuns.`2sPer`}% 2s"))
            entries.add(BarEntry(4f, typesOfRuns.`3sPer`?.toFloat()!!, "${typesOfRuns.`3sPer`}% 3s"))
            entries.add(BarEntry(5f, typesOfRuns.`4sPer`?.toFloat()!!, "${typesOfRuns.`4sPer`}% 4s"))
            entries.add(BarEntry(6f, typesOfRuns.`6sPer`?.toFloat()!!, "${typesOfRuns.`6sPer`}% 6s"))
        }

        // Deciding on non-zero heights rather than on entry count, because a model with all zeros
        // still produces six entries.
        val hasRuns = hasNonZeroRuns(entries)
        if (hasRuns) {
            setupBarChart(findCachedViewById(R.id.chartTypesOfRuns) as BarChart?, entries)
            (findCachedViewById(R.id.tvTypesOfRunsYAxis) as VerticalTextView).visibility = View.VISIBLE
            (findCachedViewById(R.id.tvTypesOfRunsXAxis) as TextView).visibility = View.VISIBLE
            (findCachedViewById(R.id.lnrTypeOfRunsNote) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).clear() // Removes all data and invalidates
            (findCachedViewById(R.id.tvTypesOfRunsYAxis) as VerticalTextView).visibility = View.GONE
            (findCachedViewById(R.id.tvTypesOfRunsXAxis) as TextView).visibility = View.INVISIBLE
            (findCachedViewById(R.id.lnrTypeOfRunsNote) as LinearLayout).visibility = View.GONE

        }
    }

    /**
     * Clears the chart and then binds one data set coloured by getChartColors, so bar i takes
     * colour i. With no entries the chart stays empty.
     */
    private fun setupBarChart(chart: BarChart?, dataEntriesWithLabels: ArrayList<BarEntry>) {
        chart!!.clear()
        if (dataEntriesWithLabels.size > 0) {
            val dataSet = BarDataSet(dataEntriesWithLabels, "")
            dataSet.setDrawIcons(false)

            // There are six colours for the six run types from bindTypesOfRuns; any more entries
            // would reuse the colours from the start.
            dataSet.setColors(*getChartColors())

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val barData = BarData(dataSets)
            barData.setDrawValues(false)
            barData.setValueTextColor(Color.WHITE)
            chart.data = barData
            chart.invalidate()
            chart.animateXY(1500, 1500)
        }
    }

    /**
     * Applies selected filters and updates UI state accordingly.
     *
     * @param playerId Selected player ID.
     * @param startDate Start date of filter range.
     * @param endDate End date of filter range.
     * @param team Selected team name.
     * @param opponent Selected opponent team.
     * @param filterBy Filter type label.
     * @param season Selected season.
     */
    fun applyFilters(
        playerId: Int?,
        startDate: String?,
        endDate: String?,
        team: String?,
        opponent: String?,
        filterBy: String?,
        season: String?
    ) {
        // The values are stored at once, and the request itself is posted below.
        this.playerId = playerId
        this.filterStartDate = startDate
        this.filterEndDate = endDate
        this.teamName = team
        this.filterOpponent = opponent
        this.dateRange = filterBy
        this.filterSeason = season

        // Runs 400 ms after the filters are stored and on the thread that created the Handler; by
        // then the view may be gone, and the block is then skipped.
        Handler().postDelayed({
            if (view == null || !isAdded) return@postDelayed
            // Empties the stats grid and its recycled views before the reload, so no row from the
            // old result stays visible. loadBowlingInsights creates a new adapter when new stats
            // arrive.
            if (insightsAdapter != null) {
                insightsAdapter!!.setNewData(arrayListOf())
                insightsAdapter!!.notifyDataSetChanged()
                (findCachedViewById(R.id.rvStates) as RecyclerView).recycledViewPool.clear()
            }
            insightsAdapter = null
            // titleValues refers to the model's own list, so this also empties
            // bowlingInsights.bowling.
            titleValues?.clear()
            // The request uses whatever filter values are stored when this runs, which are the
            // ones set above unless applyFilters is called again within the 400 ms.
            loadBowlingInsights()
        }, 400)

        (findCachedViewById(R.id.chartOverCount) as BarChart).tag = 1
        (findCachedViewById(R.id.chartTotalRuns) as BarChart).tag = 1
        (findCachedViewById(R.id.chartTotalWickets) as BarChart).tag = 1
        (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).tag = 1
        (findCachedViewById(R.id.chartTypeOfWicket) as PieChart).tag = 1
        (findCachedViewById(R.id.chartExtras) as PieChart).tag = 1
        (findCachedViewById(R.id.chartMatchWicket) as BarChart).tag = 1

        // Hide all charts and visuals
        (findCachedViewById(R.id.chartOverCount) as BarChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartTotalRuns) as BarChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartTotalWickets) as BarChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartTypeOfWicket) as PieChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartExtras) as PieChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartMatchWicket) as BarChart).visibility = View.INVISIBLE

        // Reset all filters to default
        chartTag = 0
        // These resets happen at once, before the delayed reload, so reopened dialogs preselect
        // row 0 and every chart starts unfiltered.
        filterTypeOfRuns = 0
        bowlingPositionFilterId = 0
        filterWagonWheel = 0
        battingHandFilter = "All"
        positionType = 0
        extraFilter = 0
        filterOverCount = 0

        // Reset all filter icons by applying the default input
        tintFilterIcon(findCachedViewById(R.id.ivFilterTypeOfWickets) as SquaredImageView, chartTag)
        tintFilterIcon(findCachedViewById(R.id.ivFilterWickets) as SquaredImageView, chartTag)
        tintFilterIcon(findCachedViewById(R.id.ivFilterTypeOfRuns) as SquaredImageView, filterTypeOfRuns)
        tintFilterIcon(findCachedViewById(R.id.ivFilterBowlingPosition) as SquaredImageView, bowlingPositionFilterId)
        tintFilterIcon(findCachedViewById(R.id.ivFilterExtra) as SquaredImageView, extraFilter)
        tintFilterIcon(findCachedViewById(R.id.ivFilterWagonWheel) as SquaredImageView, filterWagonWheel)
        tintFilterIcon(findCachedViewById(R.id.ivFilterPositionWiseWickets) as SquaredImageView, positionType)
    }

    /**
     * true hides the data container and shows the blank-state image, the message, and a try-again
     * button whose handler is set in setupListeners, while hiding the detail text. false shows the
     * data container and hides the empty view.
     */
    private fun showEmptyState(showEmpty: Boolean, message: String?) {
        if (showEmpty) {
            (findCachedViewById(R.id.lnrInsightData) as LinearLayout).visibility = View.GONE
            findCachedViewById(R.id.viewEmpty)!!.visibility = View.VISIBLE
            (findCachedViewById(R.id.ivImage) as ImageView).visibility = View.VISIBLE
            (findCachedViewById(R.id.ivImage) as ImageView).setImageResource(R.drawable.player_stats_blank_state)
            (findCachedViewById(R.id.tvTitle) as TextView).text = message
            (findCachedViewById(R.id.btnAction) as Button).text = getText(R.string.try_again)
            (findCachedViewById(R.id.btnAction) as Button).visibility = View.VISIBLE
            (findCachedViewById(R.id.tvDetail) as TextView).visibility = View.GONE
        } else {
            (findCachedViewById(R.id.lnrInsightData) as LinearLayout).visibility = View.VISIBLE
            findCachedViewById(R.id.viewEmpty)!!.visibility = View.GONE
        }
    }

    fun onToggle(toggled: Boolean?) {
    }


    /**
     * Builds a dynamic legend table from a PieChart and adds it to the TableLayout.
     *
     * @param binding Table layout that receives one row per legend entry.
     * @param chart PieChart from which the legend data will be extracted.
     */
    private fun buildLegendTable(binding: TableLayout?, chart: PieChart) {
        binding!!.removeAllViews()
        // Reads the colours and labels the chart computed for its legend from the data just set.
        val legend = chart.legend
        binding.visibility = View.VISIBLE

        for (i in 0 until legend.colors.size - 1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, binding, false) as TableRow
            binding.addView(row)
            val colorBox = row.getChildAt(0) as LinearLayout
            val label = row.getChildAt(1) as TextView
            colorBox.setBackgroundColor(legend.colors[i])
            label.text = legend.labels[i]
            label.isSelected = true
        }
    }

    /**
     * Loads the typeface from assets on every call and centres the text, so the x passed to
     * drawText is the middle of the string.
     */
    fun createTextPaint(fontColorResource: Int, textSize: Float, typefaceName: String): Paint {
        val tf = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val chartPaint = Paint()
        chartPaint.color =
            ContextCompat.getColor(activity!!, fontColorResource)
        // Centre alignment is what the half-width x values in createShareImage depend on.
        chartPaint.textAlign = Paint.Align.CENTER
        chartPaint.typeface = tf
        chartPaint.textSize = textSize
        return chartPaint
    }

    override fun onFilterSelected(event: ChartEvent) {

    }

    override fun onFilterChanged(event: ChartEvent, chart1Changed: Boolean, chart2Changed: Boolean) {
    }

    /**
     * Returns the view with the given id from the fragment's layout, caching lookups by id.
     */
    fun findCachedViewById(id: Int): View? {
        if (cachedValues == null) {
            cachedValues = HashMap()
        }
        // A cached null counts as a miss and is looked up again. With no view attached it returns
        // null without caching, and a lookup that finds nothing stores null.
        var foundView = cachedValues!![id]
        if (foundView == null) {
            // Callers cast the result straight to a view type, so a null from this line throws in
            // the caller.
            val rootView = view ?: return null
            foundView = rootView.findViewById<View>(id)
            cachedValues!![id] = foundView
        }
        return foundView
    }

    fun clearFindViewByIdCache() {
        cachedValues?.clear()
    }

    /**
     * Clears the id cache, so after the view is created again lookups return the new views and not
     * the destroyed ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
