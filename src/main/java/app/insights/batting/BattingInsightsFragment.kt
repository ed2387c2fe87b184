/*
 * Shows a player's batting insights as a set of cards. loadBattingInsights requests the data,
 * parses the JSON with Gson into BattingInsights, caches each chart's list in a field and draws a
 * stats grid, a last-matches list, statement grids, three pie charts, four bar charts, one line
 * chart and a wagon wheel. Filter dialogs report back through onFilterSelected and
 * onFilterChanged. Those callbacks store an innings index or a bowling type id in the matching
 * field and redraw from the cached lists without a new request. resetFilters stores new query
 * values, puts every filter field back to its default and reloads after 400 ms. Sharing hides the
 * card icons, captures one card as a bitmap and opens a share sheet, after a storage permission
 * check where needed.
 */
package app.insights.batting

import androidx.fragment.app.Fragment
import android.graphics.Typeface
import android.view.View
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import app.logging.core.Logger
import app.network.ApiCallback
import app.network.ApiClient
import java.util.ArrayList
import java.util.Collections
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.decoration.GridSpacingItemDecoration
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import com.norvirex.norvirex.model.OutBetweenBallsGraph
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import com.norvirex.android.util.ChartColors
import com.norvirex.norvirex.charts.ChartMarkerView
import android.os.Bundle
import com.github.mikephil.charting.data.BarEntry
import android.graphics.Color
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import app.insights.charts.AxisLabelFormatter
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.android.util.ToastUtils
import android.content.Intent
import android.graphics.Rect
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import android.widget.RelativeLayout
import com.norvirex.android.view.WagonWheelImageView
import app.common.widget.filter.listener.ChartEvent
import java.math.BigDecimal
import android.util.TypedValue
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.insights.TitleSpanSizeLookup
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import android.graphics.PorterDuff
import android.text.SpannableString
import android.widget.ImageView
import com.norvirex.android.view.Button
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * Implements FilterChangeListener, FilterSelectionListener and ChartContract, so
 * callbacks from the filter UI and chart code land here while the fields below hold each chart's
 * data and current filter.
 */
class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener,
    ChartContract {
    /**
     * Holds the argument keys and the run-type codes. The codes 0, 1, 2, 4, 6 and 7 are what the
     * wagon wheel legend rows pass to drawWagonWheel and what getFilterLabel maps to text. OUTS is
     * 7, which is a code and not a run value.
     */
    companion object {
        private const val EXTRA_PARAM_PLAYER_NAME = "ARG_PARAM_PLAYER_NAME"
        private const val EXTRA_PARAM_GROUND = "ARG_PARAM_GROUND"
        private const val EXTRA_PARAM_PLAYER_ID = "ARG_PARAM_PLAYER_ID"
        private const val EXTRA_PARAM_OUT_BETWEEN_KEY = "ARG_PARAM_OUT_BETWEEN_KEY"
        private const val EXTRA_PARAM_MATCH_ID = "ARG_PARAM_MATCH_ID"
        private const val EXTRA_PARAM_PLAYING_STYLE_KEY = "PLAYING_STYLE_KEY"

        /**
         * Builds the fragment with its values packed into the arguments Bundle. Fragment arguments
         * are kept by the framework when the fragment is recreated, unlike constructor parameters.
         */
        fun newInstance(
            playerName: String?,
            ground: String?,
            playerId: Int, outBetweenkey: String, matchId: Int, playingStyleKey: String?
        ): BattingInsightsFragment {
            val fragment = BattingInsightsFragment()
            val args = Bundle()
            args.putString(EXTRA_PARAM_PLAYER_NAME, playerName)
            args.putString(EXTRA_PARAM_GROUND, ground)
            args.putInt(EXTRA_PARAM_PLAYER_ID, playerId)
            args.putString(EXTRA_PARAM_OUT_BETWEEN_KEY, outBetweenkey)
            args.putInt(EXTRA_PARAM_MATCH_ID, matchId)
            args.putString(EXTRA_PARAM_PLAYING_STYLE_KEY, playingStyleKey)
            fragment.arguments = args
            return fragment
        }

        /**
         * Run-type codes compared against the filter argument of drawWagonWheel. TWOES also covers
         * threes there, because that branch matches any run or extra above 1 that is not a
         * boundary.
         */
        private const val ZEROES = 0
        private const val SINGLES = 1
        private const val TWOES = 2
        private const val FOURS = 4
        private const val SIXES = 6
        private const val OUTS = 7

        /**
         * Id given to every TooltipBuilder that showTooltip creates.
         */
        private const val TAG_BAT_FORM = 101
    }

    /**
     * Stats rows from the last response. resetFilters clears this list before a reload so the old
     * rows do not remain.
     */
    private var titleValues: MutableList<TitleValueModel>? = null
    private var filterList: ArrayList<FilterModel>? = null
    /**
     * Innings options filled by resetFilterListTwo. The playing style, out type, out between, out
     * between balls and wagon wheel dialogs all share it, so each opening rebuilds it first.
     */
    private var filterListTwo: ArrayList<FilterModel>? = null
    /**
     * Bowling type options for the types-of-runs dialog, built by resetFilterModels. Its indices
     * are what pendingFilter stores.
     */
    private var filterListThree: ArrayList<FilterModel>? = null

    /**
     * Sent with !! as the first query value in loadBattingInsights, so it has to be non-null
     * whenever a load runs. resetFilters can set it to null. It is also used in the share link and
     * passed to the view-all screen.
     */
    private var battingPositionId: Int? = 0
    private var playerName: String? = null
    private lateinit var gson: Gson
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    /**
     * Set only when a request succeeds. The share, info and filter listeners read it, so a tap on
     * one of them before the first successful load throws UninitializedPropertyAccessException.
     */
    private lateinit var battingInsights: BattingInsights
    private var lastMatches: List<LastMatch>? = null

    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null

    private var outBetweenGraphs: List<OutBetweenGraph>? = null
    private var outBetweenBallGraphs: List<OutBetweenGraph>? = null
    private var outTypeGraphs: List<OutTypeGraph>? = null

    /**
     * An ArrayList because drawTypesOfRunsChart inserts a combined "All Bowlers" row at index 0 of
     * this same list.
     */
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * The combined row of every bowler's figures built by drawTypesOfRunsChart, with percentages
     * computed over the totals.
     */
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null
    /**
     * Index into filters and battingPositionGraphs2 that picks which innings list the batting
     * position charts show. 0 is "All Innings".
     */
    private var battingPositionFilter: Int? = 0
    private var chartMinValue: Int? = 0
    /**
     * The innings index of the out between runs filter, not a chart value. onFilterChanged sets
     * it, updateOutBetweenChart matches it against each row's inning, and 0 means all innings.
     */
    private var chartMaxValue: Int? = 0

    private var typeface: Typeface? = null
    private var fragmentView: View? = null
    private var squaredImageView: SquaredImageView? = null
    private var selectedIndex: Int = 0

    // Keys identifying each chart's filter
    private val battingPositionKey = "filterBattingPosition"

    /**
     * These keys go into each dialog's "filterType" argument and come back as filterType or event
     * in the callbacks, where they are compared ignoring case to decide which chart to redraw.
     */
    private val playingStyleKey = "filterPlayingStyle"
    private val wagonWheelKey = "filterWagonWheel"
    private val outBetweenKey = "filterOutBetween"
    private val outBetweenBallsKey = "filterOutBetweenBalls"
    private val outTypeKey = "filterOutType"

    /**
     * Despite its name, this is the key of the types-of-runs filter, matched in onFilterSelected.
     */
    private val battingPositionTag = "filterTypesOfRuns"

    private var battingPositionGraphs: List<PlayingPositionGraph>? = null
    /**
     * One innings list per entry of filters, in the same order, so a selected filter index can
     * pick its list directly. Filled by populateFilters.
     */
    private var battingPositionGraphs2: ArrayList<List<PlayingPositionGraph>>? = null
    /**
     * Innings index for the out between balls chart. 0 means all innings.
     */
    private var outBetweenBallsFilter: Int? = 0

    /**
     * Player name query value set by resetFilters and sent in the request.
     */
    private var playerName3: String? = null

    private var fromDate: String? = null
    /**
     * Bowling type id for the out between runs chart. -1 means every bowling type.
     */
    private var bowlingTypeId: Int? = -1

    /**
     * Query values stored by resetFilters and sent unchanged in the next request.
     */
    private var outBetweenFilterType: String? = null
    /**
     * Bowling type id for the out between balls chart. -1 means every bowling type.
     */
    private var outBetweenBallsValue: Int? = -1
    private var ground: String? = null

    /**
     * Bowling type id for the wagon wheel. -1 means every bowling type.
     */
    private var bowlingTypeFilter: Int? = -1
    /**
     * Innings index for the out type chart. 0 means all innings.
     */
    private var inningFilter: Int? = 0
    /**
     * Bowling type id for the out type chart. -1 means every bowling type.
     */
    private var bowlingTypeFilter2: Int? = -1
    private var battingPositionFilterType: String? = null
    private var filterTag: String? = null
    private var chartTitle: String? = null
    /**
     * Index into filterListThree for the types-of-runs chart. 0 is the "All Bowlers" option,
     * because the combined row sits first in typesOfRunsGraphs.
     */
    private var pendingFilter: Int? = 0

    fun getOutTypeGraphList(): List<OutTypeGraph>? = outTypeGraphs

    /**
     * The batting position list currently drawn. drawRunCharts sorts it in place, and
     * showPositionGraphs replaces it with the selected innings list.
     */
    var playingPositionGraphs: List<PlayingPositionGraph>? = null

    /**
     * Extra query value stored by resetFilters.
     */
    private var filterKey: String? = null
    /**
     * Text for the share sheet. A card's share icon sets it to that card's shareText, then
     * buildShareText appends a link to it.
     */
    private var shareText: String? = null

    // Loads the player's batting insights and fills the statistics card, lists, charts and labels.
    fun loadBattingInsights() {
        // The loader is dismissed on both the error path and the success path, so every return in
        // the callback below has to pass through dismissLoader.
        val pd = AppUtils.showLoader(activity, true)
        // Every query value comes from the fields that resetFilters sets. battingPositionId!!
        // throws at once when that id is null, before any request is made.
        val apiCall = NorviRex.restClient.getPlayerBattingInsights(
            AppUtils.getUserToken(activity), NorviRex.getInstance().accessToken2,
            battingPositionId!!,
            playerName3, fromDate, outBetweenFilterType, ground, battingPositionFilterType,
            filterKey
        )
        ApiClient.callApi("get_player_batting_insights", apiCall, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // The result can arrive after the fragment has left its activity. requireView
                // would then throw, so the callback stops here.
                if (!isAdded) return
                val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                progressBar.visibility = View.GONE
                // On error the data area is hidden and the empty state shows the server's message
                // with a retry button. setupListeners wires that button to call
                // loadBattingInsights again.
                if (err != null) {
                    AppUtils.dismissLoader(pd)
                    Logger.d("err $err")
                    val message = err.message
                    showEmptyState(true, message)
                    return
                }
                // The payload is cast to JsonObject, turned back into a string and parsed into
                // BattingInsights. A payload that is not a JSON object throws ClassCastException
                // here.
                gson = Gson()
                val jsonObject = response?.data as JsonObject
                Logger.d("get_player_batting_insights $jsonObject")
                battingInsights = gson.fromJson(jsonObject.toString(), BattingInsights::class.java)
                titleValues = battingInsights.titleValueModel

                // set title for graphs
                requireView().findViewById<TextView>(R.id.tvStats).text = battingInsights.insightsGraphConfigKt.stats!!.name
                // Each config section is asserted with !!, so a response missing any section
                // throws inside this callback before any chart is drawn.
                requireView().findViewById<TextView>(R.id.tvCurrentForm).text = battingInsights.insightsGraphConfigKt.currentForm!!.name
                requireView().findViewById<TextView>(R.id.tvPlayingStyle).text = battingInsights.insightsGraphConfigKt.playingStyle!!.name
                requireView().findViewById<TextView>(R.id.tvOutType).text = battingInsights.insightsGraphConfigKt.outType!!.name
                requireView().findViewById<TextView>(R.id.tvOutBetween).text = battingInsights.insightsGraphConfigKt.outBetweenRuns!!.name
                requireView().findViewById<TextView>(R.id.tvOutBetweenBalls).text = battingInsights.insightsGraphConfigKt.outBetweenBalls!!.name
                requireView().findViewById<TextView>(R.id.tvBattingPosition).text = battingInsights.insightsGraphConfigKt.battingPosition!!.name
                // The axis texts map as follows: yAxisTextThree labels the matches chart,
                // yAxisTextTwo the runs chart and yAxisTextOne the strike rate chart.
                requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).text = battingInsights.insightsGraphConfigKt.battingPosition!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).text = battingInsights.insightsGraphConfigKt.battingPosition!!.yAxisTextThree
                requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).text = battingInsights.insightsGraphConfigKt.battingPosition!!.yAxisTextTwo
                requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).text = battingInsights.insightsGraphConfigKt.battingPosition!!.yAxisTextOne
                requireView().findViewById<TextView>(R.id.tvTypeOfRuns).text = battingInsights.insightsGraphConfigKt.typesOfRuns!!.name
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).text = battingInsights.insightsGraphConfigKt.typesOfRuns!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = battingInsights.insightsGraphConfigKt.typesOfRuns!!.yAxisText
                requireView().findViewById<TextView>(R.id.tvWagonWheel).text = battingInsights.insightsGraphConfigKt.wagonWheel!!.name

                // Stats
                if (titleValues != null && titleValues!!.isNotEmpty()) {
                    // The stats card is shown only for a non-empty list. A null or empty list
                    // hides the whole card.
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                    // A new adapter is made on every load. resetFilters sets the old one to null
                    // after emptying it.
                    insightsAdapter = InsightsAdapter(
                        activity,
                        com.norvirex.merhi.R.layout.raw_player_insights,
                        titleValues
                    )
                    val rvStates = requireView().findViewById<RecyclerView>(
                        R.id.rvStates
                    )
                    rvStates.adapter = insightsAdapter
                } else requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE

                // Last Matches
                lastMatches = battingInsights.lastMatches
                // The matches list is shown only when non-empty, and the cached list is later
                // reused by the scoreboard click through the adapter's data.
                if (lastMatches != null && lastMatches!!.isNotEmpty()) {
                    lastMatchesAdapter = LastMatchesAdapter(
                        activity, com.norvirex.merhi.R.layout.raw_last_matches,
                        lastMatches, false,
                    )
                    val rvLastMatches = requireView().findViewById<RecyclerView>(R.id.rvLastMatches)
                    rvLastMatches.adapter = lastMatchesAdapter
                    requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                        View.VISIBLE
                    // The "view all" link appears only with five or more matches. For example,
                    // four matches hide it and five show it.
                    if (lastMatches!!.size < 5)
                        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility =
                            View.GONE
                    else
                        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility =
                            View.VISIBLE

                } else requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                    View.GONE

                // The current form grid gets the number of last matches as its span column, or 0
                // when there are none. Every other statement grid gets 0.
                setupStatementGrid(
                    battingInsights.battingInsightsStatements.currentForm,
                    requireView().findViewById(R.id.rvCurrentFormStatement),
                    requireView().findViewById(R.id.rawCurrentFormDivider),
                    lastMatches?.size ?: 0
                )
                // Each statement grid hides itself and its divider when its list is null or empty.
                setupStatementGrid(
                    battingInsights.battingInsightsStatements.playingStyle,
                    requireView().findViewById(R.id.rvPlayingStyleStatement),
                    requireView().findViewById(R.id.rawPlayingStyleDivider),
                    0
                )

                setupStatementGrid(
                    battingInsights.battingInsightsStatements.outType,
                    requireView().findViewById(R.id.rvOutTypeStatement),
                    requireView().findViewById(R.id.rawOutTypeDivider),
                    0
                )
                setupStatementGrid(
                    battingInsights.battingInsightsStatements.outBetweenRuns,
                    requireView().findViewById(R.id.rvOutBetweenStatement),
                    requireView().findViewById(R.id.rawOutBetweenDivider),
                    0
                )
                setupStatementGrid(
                    battingInsights.battingInsightsStatements.outBetweenBalls,
                    requireView().findViewById(R.id.rvOutBetweenBallsStatement),
                    requireView().findViewById(R.id.rawOutBetweenBallsDivider),
                    0
                )

                setupStatementGrid(
                    battingInsights.battingInsightsStatements.battingPosition,
                    requireView().findViewById(R.id.rvBattingPositionStatement),
                    requireView().findViewById(R.id.rawBattingPositionDivider),
                    0
                )
                setupStatementGrid(
                    battingInsights.battingInsightsStatements.typesOfRuns,
                    requireView().findViewById(R.id.rvTypesOfRunsStatement),
                    requireView().findViewById(R.id.rawTypesOfRunsDivider),
                    0
                )

                setupStatementGrid(
                    battingInsights.battingInsightsStatements.wagonWheelData,
                    requireView().findViewById(R.id.rvWagonWheelStatement),
                    requireView().findViewById(R.id.rawWagonWheelDivider),
                    0
                )

                // The first draw uses the "all" list, which matches the default playingStyleFilter
                // of 0.
                val playingStyleGraphData = battingInsights.playingStyleGraphDataFilter
                playingStyleGraphs = playingStyleGraphData.all

                // Playing style
                if (playingStyleGraphs != null && playingStyleGraphs!!.isNotEmpty())  {
                    // With data, the chart is drawn and its axis labels and icons shown. Without
                    // data, the icons become INVISIBLE rather than GONE, so they keep their place
                    // in the header.
                    drawPlayingStyleChart()
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).text =
                        battingInsights.insightsGraphConfigKt.playingStyle!!.xAxisText
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).text =
                        battingInsights.insightsGraphConfigKt.playingStyle!!.yAxisText
                    requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility =
                        View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<LineChart>(R.id.chartPlayingStyle).clear()
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility =
                        View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility =
                        View.INVISIBLE
                }

                // drawOutTypeChart reads the first row directly, so it is called only for a
                // non-empty list.
                outTypeGraphs = battingInsights.outTypeGraphData
                if (outTypeGraphs != null && outTypeGraphs!!.isNotEmpty()) {
                    drawOutTypeChart()
                    requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartOutType).clear()
                    requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility =
                        View.GONE
                }

                // updateOutBetweenChart reads the last row to pick a bucket width, so it runs only
                // for a non-empty list.
                outBetweenGraphs = battingInsights.outBetweenGraphDataFilter
                if (outBetweenGraphs != null && outBetweenGraphs!!.isNotEmpty()) {
                    updateOutBetweenChart()
                    requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartOutBetween).clear()
                    requireView().findViewById<TableLayout>(R.id.chartOutBetweenLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartOutBetweenLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrOutBetweenNote).visibility =
                        View.GONE
                }

                // Sorted in place before drawing. drawOutBetweenBallsChart picks its bucket width
                // from the last row and walks the rows expecting ball counts to rise, so both
                // depend on this order. Sorting needs OutBetweenGraph to be Comparable.
                outBetweenBallsGraphs = battingInsights.outBetweenBallsGraphDataFilter
                if (outBetweenBallsGraphs != null && outBetweenBallsGraphs!!.isNotEmpty()) {
                    Collections.sort(outBetweenBallsGraphs)
                    drawOutBetweenBallsChart()
                    requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).clear()
                    requireView().findViewById<TableLayout>(R.id.chartOutBetweenBallsLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartOutBetweenBallsLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrOutBetweenBallsNote).visibility =
                        View.GONE
                }

                // The "all" list is drawn first, which matches battingPositionFilter 0.
                val playingPositionGraphData = battingInsights.playingPositionGraphData
                playingPositionGraphs = playingPositionGraphData.all
                if (playingPositionGraphs != null && playingPositionGraphs!!.isNotEmpty()) {
                    drawRunCharts()
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                    requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
                    requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility =
                        View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility =
                        View.INVISIBLE
                }

                // drawTypesOfRunsChart inserts the combined row into this list, so each load
                // starts from the freshly parsed list.
                typesOfRunsGraphs = battingInsights.typesOfRunsGraphData
                if (typesOfRunsGraphs != null && typesOfRunsGraphs!!.isNotEmpty()) {
                    drawTypesOfRunsChart()
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                }

                // updateWagonWheel handles a null or empty list itself, so no check is made here.
                wagonWheelData = battingInsights.wagonWheelData
                updateWagonWheel()
                // Only after every card has been filled is the data area shown and the empty state
                // hidden.
                requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
                AppUtils.dismissLoader(pd)
                showEmptyState(false, "")
            }
        })
    }

    private var playerName2 = ""

    val chartColors: IntArray

        get() { //chart colors
            // Six colours, one for each types-of-runs bar in the order dots, 1s, 2s, 3s, 4s, 6s.
            // The getter reads activity on every call, so it throws when the fragment is detached.
            return intArrayOf(
                ContextCompat.getColor(activity!!, R.color.white),
                ContextCompat.getColor(activity!!, R.color.color_13),
                ContextCompat.getColor(activity!!, R.color.color_3),
                ContextCompat.getColor(activity!!, R.color.insights_3),
                ContextCompat.getColor(activity!!, R.color.color_6),
                ContextCompat.getColor(activity!!, R.color.color_11)
            )
        }

    /**
     * Must run before the chart styling in onViewCreated, because it loads the typeface that
     * styleXAxis, styleLeftAxis, stylePieChart and styleChart copy. A typeface loaded later would
     * not reach charts already styled.
     */
    fun setupRecyclerViews() {
        rvStates!!.layoutManager = GridLayoutManager(activity!!, 3)
        // A three-column stats grid with 12dp gaps, and the same column count is passed to the
        // spacing decoration so the gaps line up.
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        rvStates!!.addItemDecoration(GridSpacingItemDecoration(3, spacing, true, 0))
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvLastMatches!!.layoutManager = mLayoutManager
        // The data area stays hidden until a load succeeds. showEmptyState(false, ...) shows it.
        lnrInsightData!!.visibility = View.GONE
        val dividerItemDecoration = DividerItemDecoration(
            rvLastMatches!!.context,
            mLayoutManager.orientation
        )
        val divDrawable = ContextCompat.getDrawable(activity!!, R.drawable.divider)
        dividerItemDecoration.setDrawable(divDrawable!!)

        // The font is loaded from assets by the name held in a string resource. A missing asset
        // makes createFromAsset throw.
        typeface = Typeface.createFromAsset(
            activity!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        rvStates!!.isNestedScrollingEnabled = false
        rvLastMatches!!.isNestedScrollingEnabled = false
    }

    /**
     * Sets up the playing style line chart: drag on, every zoom off, no legend, no right axis and
     * no description.
     */
    fun setupPlayingStyleChart() {
        chartPlayingStyle!!.setDrawGridBackground(false)

        // no description text
        var description = chartPlayingStyle!!.description
        description.isEnabled = false

        chartPlayingStyle!!.setDrawBorders(false)

        // enable touch gestures
        chartPlayingStyle!!.setTouchEnabled(true)

        // enable scaling and dragging
        chartPlayingStyle!!.isDragEnabled = true
        chartPlayingStyle!!.setScaleEnabled(false)

        chartPlayingStyle!!.setPinchZoom(false)

        chartPlayingStyle!!.isDoubleTapToZoomEnabled = false

        var xAxis = chartPlayingStyle!!.xAxis
        styleXAxis(xAxis)

        var leftAxis = chartPlayingStyle!!.axisLeft
        styleLeftAxis(leftAxis)

        chartPlayingStyle!!.axisRight.isEnabled = false

        val legend = chartPlayingStyle!!.legend
        legend.isEnabled = false

        chartPlayingStyle!!.extraBottomOffset = 5f

        // Tag 1 with INVISIBLE marks the chart as not yet revealed. revealIfVisible shows it and
        // the scroll listener animates it the first time it is fully on screen.
        chartPlayingStyle!!.tag = 1
        chartPlayingStyle!!.visibility = View.INVISIBLE

        styleChart(chartPlayingStyle)
    }

    /**
     * share image of batting insights card
     *
     * @return share image
     */
    fun createShareBitmap(): Bitmap? {
        // Composes a share image from the current rootView, which the share icon sets to one card.
        // The logo is drawn at y 10, the header at logo height + 25, the captured view at header +
        // logo + 10 and the website strip at header + logo + view + 25. For example, with a 100 px
        // logo, a 120 px header and an 800 px view, they start at 10, 125, 230 and 1045 on a
        // canvas 1100 px tall.
        try {

            // Draws the shared card from rootView's current size, so it must be laid out first; a
            // zero width or height makes createBitmap throw, which the catch below turns into a
            // null result.
            val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // The logo is drawn at its own pixel size, centred horizontally over the captured
            // view's width.
            val bmpLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            rootView.draw(canvas)

            //website link area
            val bitmapWebsiteName = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            // An 80 px strip holding the website text, centred because createChartPaint aligns
            // text to the centre, so x is half the width.
            val canvasWebsiteName = Canvas(bitmapWebsiteName)
            // This string resource is the asset name of a font, used as the typeface for the
            // website text.
            val websiteName = getString(R.string.font_sourcesans_pro_regular)
            val paintWebsiteName = createChartPaint(R.color.white, 40f, websiteName)
            canvasWebsiteName.drawText(getString(R.string.website_link), (canvasWebsiteName.width / 2).toFloat(), 30f, paintWebsiteName)

            //set title area
            val bitmapHeader = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            // A 120 px header filled with dark gray, holding the player's name.
            val canvasHeader = Canvas(bitmapHeader)
            canvasHeader.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The header text uses the same pixel size as the playing style title on screen.
            val overallTextSize = tvPlayingStyle.textSize
            val normalFont = getString(R.string.font_sourcesans_pro_semibold)
            val paintHeader = createChartPaint(R.color.white, overallTextSize, normalFont)

            //header player name
            val playerInsights = (activity as PlayerInsighsActivity).playerInsights
            // Requires the host to be PlayerInsighsActivity. Any other host throws
            // ClassCastException, which the catch below turns into a null result.
            val title = playerInsights.name
            canvasHeader.drawText(
                title,
                (canvasWebsiteName.width / 2).toFloat(),
                70f,
                paintHeader
            )


            // The final height is the sum of the four parts. Each part spans the captured view's
            // width.
            val finalBitmap =
                Bitmap.createBitmap(
                    bitmap.width,
                    bitmapHeader.height + bitmap.height + bmpLogo.height + bitmapWebsiteName.height,
                    Bitmap.Config.ARGB_8888
                )
            val canvasFinal = Canvas(finalBitmap)
            // The background colour fills the gaps between the parts drawn next.
            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

            //logo
            canvasFinal.drawBitmap(bmpLogo, (bitmap.width / 2 - bmpLogo.width / 2).toFloat(), 10f, null)

            //title
            canvasFinal.drawBitmap(bitmapHeader, 0f, (bmpLogo.height + 25).toFloat(), null)

            //captured view
            canvasFinal.drawBitmap(bitmap, 0f, (bitmapHeader.height + bmpLogo.height + 10).toFloat(), null)

            //website name
            canvasFinal.drawBitmap(bitmapWebsiteName, 0f, (bitmapHeader.height + bmpLogo.height + bitmap.height + 25).toFloat(), null)

            // The result goes to ShareBottomSheetFragment through shareInsights.
            return finalBitmap

        } catch (e: Exception) {
            // Any failure, including a rootView not yet set by a share icon, restores the card
            // icons and returns null. shareInsights still opens the share sheet with that null.
            e.printStackTrace()
            setInsightIconsVisible(true)
            return null
        }
    }

    /**
     * The innings labels of the batting position dialog, in the same order as
     * battingPositionGraphs2.
     */
    private var filters: ArrayList<FilterModel>? = null

    /**
     * Out between balls rows from the response, sorted ascending by balls in loadBattingInsights.
     */
    private var outBetweenBallsGraphs: List<OutBetweenGraph>? = null

    // Populate innings filter list with the matching playing position graphs
    fun populateFilters() {

        // Both lists are created together on first use, so the check below only guards the null
        // case.
        if (filters == null) {
            filters = ArrayList()
            battingPositionGraphs2 = ArrayList()
        }

        // Innings with no data are left out of both lists together, so indices stay paired. For
        // example, with an empty first innings and a non-empty second, filters becomes ["All
        // Innings", "2nd Innings"] and index 1 picks playingPositionGraphData.two.
        if (filters != null && battingPositionGraphs2 != null) {
            filters!!.clear()
            battingPositionGraphs2!!.clear()
            // "All Innings" is always added first and marked selected, so index 0 always means all
            // innings.
            filters!!.add(FilterModel("All Innings", true))

            battingPositionGraphs2!!.add(battingInsights.playingPositionGraphData.all)

            if (battingInsights.playingPositionGraphData.one.isNotEmpty()) {
                filters!!.add(FilterModel("1st Innings", false))
                battingPositionGraphs2!!.add(battingInsights.playingPositionGraphData.one)
            }

            if (battingInsights.playingPositionGraphData.two.isNotEmpty()) {
                filters!!.add(FilterModel("2nd Innings", false))
                battingPositionGraphs2!!.add(battingInsights.playingPositionGraphData.two)
            }

            if (battingInsights.playingPositionGraphData.three.isNotEmpty()) {
                filters!!.add(FilterModel("3rd Innings", false))
                battingPositionGraphs2!!.add(battingInsights.playingPositionGraphData.three)
            }

            if (battingInsights.playingPositionGraphData.four.isNotEmpty()) {
                filters!!.add(FilterModel("4th Innings", false))
                battingPositionGraphs2!!.add(battingInsights.playingPositionGraphData.four)
            }

        }
    }

    /*
    * Draw out between balls chart
    * Balls are grouped in ranges of 5, or of 10, 15 or 20 when the last entry's
    * ball count is above 50, 100 or 150.
    * */
    fun drawOutBetweenBallsChart() {

        // create a marker view
        val mv = ChartMarkerView(context)
        // The marker shows the data string of a tapped slice.
        mv.setChartView(chartOutBetween)

        // assign the marker view to a pie chart
        chartOutBetweenBalls!!.marker = mv

        val entries = ArrayList<PieEntry>()

        // Width of each balls range, chosen from the largest count, which is the last row after
        // sorting. For example, a last row of 120 balls gives 15, and 40 balls keeps 5.
        var balls = 5

        if (outBetweenBallsGraphs!![outBetweenBallsGraphs!!.size - 1].balls > 50) {
            balls = 10
        }

        if (outBetweenBallsGraphs!![outBetweenBallsGraphs!!.size - 1].balls > 100) {
            balls = 15
        }

        if (outBetweenBallsGraphs!![outBetweenBallsGraphs!!.size - 1].balls > 150) {
            balls = 20
        }

        // obj gathers outs for the range firstBall..lastBall. When a row passes lastBall, a
        // non-empty range is saved and the range moves forward by whole widths until it holds the
        // row. For example, with width 5 and balls 3, 4 and 12, the rows 3 and 4 fill "0-5 Balls",
        // then 12 moves the range through 6-10 to 11-15.
        val outBetweenBallsGraphsTemp = ArrayList<OutBetweenBallsGraph>()
        var obj = OutBetweenBallsGraph()
        obj.outCount = 0

        // The first range starts at 0, so it is one ball wider than later ranges. For example, 0-5
        // holds six counts and 6-10 holds five.
        var firstBall = 0
        var lastBall = balls
        var i = 0

        while (i < outBetweenBallsGraphs!!.size) {

            // Ranges with no outs are never added, so empty ranges leave no slice in the pie.
            if (outBetweenBallsGraphs!![i].balls > lastBall) {
                if (obj.outCount > 0) {
                    obj.gap = "$firstBall-$lastBall Balls"
                    outBetweenBallsGraphsTemp.add(obj)
                    obj = OutBetweenBallsGraph()
                    obj.outCount = 0
                }

                // Advances one width at a time until the row fits. firstBall is always lastBall +
                // 1, so ranges never overlap.
                do {
                    firstBall = lastBall + 1
                    lastBall += balls
                } while (outBetweenBallsGraphs!![i].balls > lastBall)
            }


            if (outBetweenBallsGraphs!![i].balls in firstBall..lastBall) {


                // The filter branches work like this. With the defaults 0 and -1, every row
                // counts. With both an innings and a bowling type, a row must match both. With
                // only a bowling type, its id must match. Otherwise the row's inning must equal
                // the filter. Bowling ids are compared as strings ignoring case.
                if (this.outBetweenBallsFilter == 0 && this.outBetweenBallsValue == -1) {
                    obj.outCount = obj.outCount!! + outBetweenBallsGraphs!![i].outCount!!

                } else if (this.outBetweenBallsFilter!! > 0 && this.outBetweenBallsValue!! > 0) {
                    if (outBetweenBallsGraphs!![i].inning == outBetweenBallsFilter
                            && outBetweenBallsGraphs!![i].bowlingTypeId.toString()
                                    .equals(outBetweenBallsValue!!.toString(), true)
                    ) {
                        obj.outCount = obj.outCount!! + outBetweenBallsGraphs!![i].outCount!!
                    }

                } else if (this.outBetweenBallsValue!! > 0) {
                    if (outBetweenBallsGraphs!![i].bowlingTypeId.toString()
                                    .equals(outBetweenBallsValue!!.toString(), true)
                    ) {
                        obj.outCount = obj.outCount!! + outBetweenBallsGraphs!![i].outCount!!
                    }
                } else if (outBetweenBallsGraphs!![i].inning == outBetweenBallsFilter || outBetweenBallsFilter != null && (outBetweenBallsFilter == 0)) {
                    obj.outCount = obj.outCount!! + outBetweenBallsGraphs!![i].outCount!!
                }
            }

            i++
        }

        // Saves the range that was still open when the loop ended, if it has outs.
        if (obj.outCount > 0) {
            obj.gap = "$firstBall-$lastBall Balls"
            outBetweenBallsGraphsTemp.add(obj)
            obj = OutBetweenBallsGraph()
            obj.outCount = 0
        }

        // Each slice's value is its out count, its label is the range, and its data string, such
        // as "3 times in 6-10 Balls", is what the marker shows.
        var totalOut = 0
        for (data in outBetweenBallsGraphsTemp) {
            totalOut += data.outCount
            entries.add(
                PieEntry(
                    data.outCount!!.toFloat(),
                    data.gap,
                    data.outCount.toString() + " times in " + data.gap
                )
            )
        }
        // The total is written with a leading space, and 0 when no range has outs.
        tvOutBetweenBallsTotalOuts.text = " $totalOut"

        // stylePieChart turns on percentage values, so slices show each range's share of the total
        // rather than the raw count.
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            val colors = ChartColors.getColors(activity)
            dataSet.setColors(*colors)
            val data = PieData(dataSet)

            // Percentages show with no decimals. For example, 33.3 shows as "33".
            val format = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(format))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            chartOutBetweenBalls!!.data = data
            chartOutBetweenBalls!!.highlightValues(null)
            chartOutBetweenBalls!!.invalidate()

            // Run after the data is set, so the legend colours and labels match the new slices.
            buildLegendTable(
                chartOutBetweenBallsLegend,
                chartOutBetweenBalls
            )

            // The note below the chart stays visible here.
            lnrOutBetweenBallsNote.visibility = View.VISIBLE
        } else {
            lnrOutBetweenBallsNote.visibility = View.VISIBLE
            chartOutBetweenBallsLegend.removeAllViews()
            chartOutBetweenBalls!!.clear()
        }
    }

    private var matchId: Int = 0

    private var playingStyle: Int = 0

    /**
     * Empty. The filter dialogs report through onFilterSelected and onFilterChanged instead.
     */
    override fun onFilterChange(filterType: Int, runs: Int, bowlingType: Int) {

    }

    /**
     * Draws the out between runs pie. Zero-run rows go to a "Ducks" slice, and other rows are
     * grouped into run ranges. The filter fields chartMaxValue (innings) and bowlingTypeId decide
     * which rows count.
     */
    private fun updateOutBetweenChart() {
        val mv = ChartMarkerView(context) // this is custom markerView

        mv.setChartView(chartOutBetween!!) // set the marker to the chart
        chartOutBetween!!.marker = mv

        val yValues = ArrayList<PieEntry>()
        // Bucket width grows with the highest run value
        var inteval = 5
        // For example, a highest run value of 80 gives ranges 10 runs wide, and 160 gives 20.
        inteval =
            if (outBetweenGraphs?.get(outBetweenGraphs?.size!! - 1)?.runs!! > 50) 10 else inteval
        inteval =
            if (outBetweenGraphs?.get(outBetweenGraphs?.size!! - 1)?.runs!! > 100) 15 else inteval
        inteval =
            if (outBetweenGraphs?.get(outBetweenGraphs?.size!! - 1)?.runs!! > 150) 20 else inteval

        val updatedList = ArrayList<OutBetweenGraph>()
        // Ducks are summed only from the rows at the start of the list whose runs are 0. The loop
        // stops at the first non-zero row, so it relies on zero-run rows coming first.
        var dukes = OutBetweenGraph()
        dukes.outCount = 0
        dukes.gap = "Ducks"

        // Leading entries with zero runs are counted as ducks
        for (i in 0 until outBetweenGraphs!!.size) {
            if (outBetweenGraphs!![i].runs != 0) {
                break
            }
            // The filter branches are the same as in drawOutBetweenBallsChart: defaults count
            // every row, innings plus bowling type needs both to match, bowling type alone needs
            // the id to match, and otherwise the inning must equal the filter or the filter must
            // be 0.
            if ((chartMaxValue != null && chartMaxValue == 0 && bowlingTypeId != null && bowlingTypeId == -1)) {
                dukes.outCount = dukes.outCount!! + outBetweenGraphs!![i].outCount!!
            } else if (chartMaxValue!! > 0 && bowlingTypeId!! > 0) {
                if (outBetweenGraphs!![i].inning == chartMaxValue && outBetweenGraphs!![i].bowlingTypeId.toString()
                        .equals(
                            bowlingTypeId!!.toString(), ignoreCase = true
                        )
                ) {
                    dukes.outCount = dukes.outCount!! + outBetweenGraphs!![i].outCount!!
                }
            } else if (bowlingTypeId!! > 0) {
                if (outBetweenGraphs!![i].bowlingTypeId.toString()
                        .equals(
                            bowlingTypeId!!.toString(), ignoreCase = true
                        )
                ) {
                    dukes.outCount = dukes.outCount!! + outBetweenGraphs!![i].outCount!!
                }
            } else if ((outBetweenGraphs!![i].inning == chartMaxValue || chartMaxValue == 0)) {
                dukes.outCount = dukes.outCount!! + outBetweenGraphs!![i].outCount!!
            }
        }

        // The Ducks slice is added only when its count is above 0, and it always comes first.
        if (dukes.outCount!! > 0) {
            updatedList.add(dukes)
        }

        // Ranges start at 1 because 0 runs is already counted as Ducks. A zero-run row never falls
        // inside 1..end, so it is not counted twice. For example, with width 10, the ranges are
        // 1-10, 11-20 and so on.
        var start = 1
        var end = inteval
        var graph = OutBetweenGraph()
        graph.outCount = 0

        // For example, with width 10 and a row of 25 runs, a non-empty 1-10 range is saved, and
        // the range then moves through 11-20 to 21-30.
        outBetweenGraphs!!.forEachIndexed { index, data ->
            if (outBetweenGraphs!![index].runs!! > end) {
                if (graph.outCount!! > 0) {
                    graph.gap = "$start-$end Runs"
                    updatedList.add(graph)

                    graph = OutBetweenGraph()
                    graph.outCount = 0
                }

                // Move to the bucket that holds this run value
                do {
                    // Moves forward one width at a time until the row fits, with no overlap
                    // between ranges.
                    start = end + 1
                    end += inteval
                } while (outBetweenGraphs!![index].runs!! > end)
            }

            // The inclusive bounds hold the row's runs. The filter branches inside match the Ducks
            // loop above.
            if (start <= outBetweenGraphs!![index].runs!! && end >= outBetweenGraphs!![index].runs!!) {
                if ((chartMaxValue != null && chartMaxValue == 0 && bowlingTypeId != null && bowlingTypeId == -1)) {
                    graph.outCount = graph.outCount!! + outBetweenGraphs!![index].outCount!!
                } else if (chartMaxValue!! > 0 && bowlingTypeId!! > 0) {
                    if (outBetweenGraphs!![index].inning == chartMaxValue && outBetweenGraphs!![index].bowlingTypeId.toString()
                            .equals(
                                bowlingTypeId!!.toString(), ignoreCase = true
                            )
                    ) {
                        graph.outCount = graph.outCount!! + outBetweenGraphs!![index].outCount!!
                    }
                } else if (bowlingTypeId!! > 0) {
                    if (outBetweenGraphs!![index].bowlingTypeId.toString()
                            .equals(
                                bowlingTypeId!!.toString(), ignoreCase = true
                            )
                    ) {
                        graph.outCount = graph.outCount!! + outBetweenGraphs!![index].outCount!!
                    }
                } else if ((outBetweenGraphs!![index].inning == chartMaxValue || chartMaxValue == 0)) {
                    graph.outCount = graph.outCount!! + outBetweenGraphs!![index].outCount!!
                }
            }
        }

        // Saves the last open range if it has outs.
        if (graph.outCount!! > 0) {
            graph.gap = "$start-$end Runs"
            updatedList.add(graph)

            graph = OutBetweenGraph()
            graph.outCount = 0
        }

        // Sums every slice, Ducks included, for the total shown beside the chart.
        var count = 0
        updatedList.forEachIndexed { index, data ->
            count += updatedList[index].outCount!!

            yValues.add(
                PieEntry(
                    updatedList[index].outCount!!.toFloat(),
                    updatedList[index].gap,
                    updatedList[index].outCount.toString() + " times in " + updatedList[index].gap
                )
            )
        }


        tvOutBetweenTotalOuts.text = " $count"
        // With no slices, the note is hidden, the legend emptied and the chart cleared, which
        // shows the no-data text set by styleChart.
        if (yValues.size > 0) {
            val dataSet = PieDataSet(yValues, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)

            dataSet.selectionShift = 2f

            dataSet.setColors(*ChartColors.getColors(activity))

            val data = PieData(dataSet)
            val foramttter = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(foramttter))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(com.norvirex.merhi.R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartOutBetween!!.data = data
            chartOutBetween!!.highlightValues(null)
            chartOutBetween!!.invalidate()

            buildLegendTable(chartOutBetweenLegend, chartOutBetween)

            lnrOutBetweenNote.visibility = View.VISIBLE
        } else {
            lnrOutBetweenNote.visibility = View.GONE
            chartOutBetweenLegend.removeAllViews()
            chartOutBetween!!.clear()
        }
    }

    /**
     * Builds the innings options from scratch. Index 0 is "All Innings", and indices 1 to 4 are
     * the innings, matching the values showPlayingStyleGraphs and the innings filters expect.
     */
    private fun resetFilterListTwo() {
        if (filterListTwo == null) {
            filterListTwo = ArrayList()
        }
        if (filterListTwo != null) {
            filterListTwo!!.clear()
            filterListTwo!!.add(FilterModel("All Innings", true))
            filterListTwo!!.add(FilterModel("1st Innings", false))
            filterListTwo!!.add(FilterModel("2nd Innings", false))
            // 3rd and 4th innings are offered only when ground is empty or contains "2". For
            // example, a ground of "1" leaves three options.
            if (AppUtils.isEmptyString(ground) || ground!!.contains("2")) {
                filterListTwo!!.add(FilterModel("3rd Innings", false))
                filterListTwo!!.add(FilterModel("4th Innings", false))
            }
        }
    }

    val filterSelection: String? = null

    var inningNumber: Int = 0

    var userId: String? = null

    /**
     * Draws the out type pie by walking rows in order and starting a new group each time dismissId
     * changes. The walk assumes rows of one dismissal type sit next to each other. It reads the
     * first row directly, so the list must be non-empty.
     */
    fun drawOutTypeChart() {
        // install custom marker
        val mv = ChartMarkerView(activity)
        mv.chartView = chartOutType // For bounds control
        chartOutType!!.marker = mv
        // Holds one OutTypeGraph for each dismissal group that has a count above 0.
        val entries = ArrayList<OutTypeGraph>()
        // The first group starts with a count of 0. The loop then adds the first row's own count
        // when it matches the filters.
        var current = OutTypeGraph(
            outTypeGraphs!![0].inning,
            outTypeGraphs!![0].dismissId,
            outTypeGraphs!![0].dismissType!!,
            0,
            outTypeGraphs!![0].bowlingTypeId!!,
            outTypeGraphs!![0].bowlingTypeName!!
        )
        var i = 0
        val size = outTypeGraphs!!.size
        while (i < size) {
            // A change of dismissId closes the current group, kept only if it gathered outs, and
            // opens a new one with a count of 0.
            if (outTypeGraphs!![i].dismissId != current.dismissId) {
                if (current.totalCount > 0) {
                    entries.add(current)
                }
                current = OutTypeGraph(
                    outTypeGraphs!![i].inning,
                    outTypeGraphs!![i].dismissId,
                    outTypeGraphs!![i].dismissType!!,
                    0,
                    outTypeGraphs!![i].bowlingTypeId!!,
                    outTypeGraphs!![i].bowlingTypeName!!
                )
            }
            // This is always true after the block above, so every row is checked against the
            // filters.
            if (outTypeGraphs!![i].dismissId == current.dismissId) {
                when {
                    // With the defaults, innings 0 and bowling type -1, every row counts.
                    inningFilter == 0 && bowlingTypeFilter2 == -1 -> {
                        current.totalCount += outTypeGraphs!![i].totalCount
                    }
                    // When both filters are set, a row must match the innings and the bowling type
                    // id, compared as strings ignoring case.
                    inningFilter!! > 0 && bowlingTypeFilter2!! > 0 -> {
                        /// all filter selected
                        if (outTypeGraphs!![i].inning == inningFilter) {
                            if (("${outTypeGraphs!![i].bowlingTypeId}").equals("${bowlingTypeFilter2!!}", true)) {
                                current.totalCount += outTypeGraphs!![i].totalCount
                            }
                        }
                    }
                    // When only a bowling type is set, any innings counts.
                    bowlingTypeFilter2!! > 0 -> {
                        /// only bowling type selected
                        if (("${outTypeGraphs!![i].bowlingTypeId}").equals("${bowlingTypeFilter2!!}", true)) {
                            current.totalCount += outTypeGraphs!![i].totalCount
                        }
                    }
                    // When only an innings is set, a row counts when its inning equals it.
                    outTypeGraphs!![i].inning == inningFilter || inningFilter == 0 -> {
                        /// only innings filter
                        current.totalCount += outTypeGraphs!![i].totalCount

                    }
                }
            }
            i++
        }

        // Saves the final group. The fresh object assigned after it is not used again.
        if (current.totalCount > 0) {
            entries.add(current)
            current = OutTypeGraph()
            current.totalCount = 0
        }
        val pieEntries = ArrayList<PieEntry>()
        var totalOuts = 0
        for (j in entries.indices) {
            totalOuts += entries[j].totalCount
            // For example, a group with a count of 3 and dismissType X becomes a slice of 3
            // labelled X, with the marker text "3 times X".
            pieEntries.add(PieEntry(entries[j].totalCount.toFloat(), entries[j].dismissType, "${entries[j].totalCount} times ${entries[j].dismissType}"))
        }


        tvOutTypeTotalOuts.text = " $totalOuts"
        // As in the other pies, values show as whole-number percentages of totalOuts.
        if (pieEntries.size > 0) {
            val dataSet = PieDataSet(pieEntries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            // amount of space between the arrow and the pie
            dataSet.iconsOffset = MPPointF(0f, 40f)

            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(activity))
            val data = PieData(dataSet)
            val pFormatter = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(pFormatter))

            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            chartOutType!!.data = data
            chartOutType!!.highlightValues(null)
            chartOutType!!.invalidate()
            buildLegendTable(chartOutTypeLegend, chartOutType)
            lnrOutTypeNote.visibility = View.VISIBLE
        } else {
            lnrOutTypeNote.visibility = View.VISIBLE
            chartOutTypeLegend.removeAllViews()
            chartOutType.clear()
        }
    }

    /**
     * Draws the runs, innings and strike rate bar charts from playingPositionGraphs. Each chart
     * uses the batting position as x, so the highlight sync in setupListeners can match bars
     * across the three charts.
     */
    fun drawRunCharts() {
        val markerChartTotalRuns = ChartMarkerView(context)
        markerChartTotalRuns.chartView = chartTotalRuns
        chartTotalRuns!!.marker = markerChartTotalRuns

        val markerChartTotalMatches = ChartMarkerView(context)
        markerChartTotalMatches.chartView = chartTotalMatches
        chartTotalMatches!!.marker = markerChartTotalMatches

        val markerChartStrikeRate = ChartMarkerView(context)
        markerChartStrikeRate.chartView = chartStrikeRate
        chartStrikeRate!!.marker = markerChartStrikeRate

        /// sort list for display sequence graph
        Collections.sort(playingPositionGraphs!!)

        // The list is sorted in place before this point, which needs PlayingPositionGraph to be
        // Comparable, so bars are built in sorted order.
        val entriesChartTotalRuns = ArrayList<BarEntry>()
        val entriesChartTotalMatches = ArrayList<BarEntry>()
        val entriesChartStrikeRate = ArrayList<BarEntry>()

        var i = 0

        while (i < playingPositionGraphs?.size!!) {
            // The data strings are what each chart's marker shows. For example, a bar of 120 runs
            // with an average of 40 shows "Runs : 120,  Avg. : 40".
            entriesChartTotalRuns.add(BarEntry(playingPositionGraphs!![i].position, playingPositionGraphs!![i].runs!!.toFloat(), "Runs : ${playingPositionGraphs!![i].runs!!},  Avg. : ${playingPositionGraphs!![i].avg!!}"))
            entriesChartTotalMatches.add(BarEntry(playingPositionGraphs!![i].position, playingPositionGraphs!![i].totalMatch!!.toFloat(), "Innings : ${playingPositionGraphs!![i].totalMatch!!}"))
            entriesChartStrikeRate.add(BarEntry(playingPositionGraphs!![i].position, playingPositionGraphs!![i].sr.toFloat(), "Strike Rate : ${playingPositionGraphs!![i].sr}"))
            i++
        }

        // Each chart gets one colour. drawBarChart clears a chart whose entry list is empty.
        drawBarChart(entriesChartTotalRuns, ContextCompat.getColor(activity!!, R.color.color_1), chartTotalRuns)
        drawBarChart(entriesChartTotalMatches, ContextCompat.getColor(activity!!, R.color.color_2), chartTotalMatches)
        drawBarChart(entriesChartStrikeRate, ContextCompat.getColor(activity!!, R.color.color_3), chartStrikeRate)
    }

    var playerId: Int? = null


    /**
     * Draws cumulative runs against balls as a line. If the chart already has a data set, its
     * values are replaced and the chart notified. Otherwise a new data set is created.
     */
    private fun drawPlayingStyleChart() {
        val mv = ChartMarkerView(context)
        mv.chartView = requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart
        val chartPlayingStyle = requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart
        chartPlayingStyle.marker = mv
        // This check matters when showPlayingStyleGraphs picks an empty innings list. The chart is
        // cleared and keeps its marker.
        if (playingStyleGraphs == null || playingStyleGraphs!!.isEmpty()) {
            (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).clear()
            return
        }

        val lineEntries = ArrayList<Entry>()
        for (i in playingStyleGraphs!!.indices) {
            // This entry is built but never added to the chart
            Entry(
                playingStyleGraphs!![i].ball,
                playingStyleGraphs!![i].cruns,
                playingStyleGraphs!![i].cruns.toString() + "(" + playingStyleGraphs!![i].ball + ")"
            ).setIcon(resources.getDrawable(com.norvirex.merhi.R.drawable.chart_dots))

            // x is balls and y is cumulative runs. Both are rounded for the marker text, so a
            // cruns of 45.0 at ball 30.0 shows "45(30)".
            lineEntries.add(
                Entry(
                    playingStyleGraphs!![i].ball, playingStyleGraphs!![i].cruns,
                    resources.getDrawable(com.norvirex.merhi.R.drawable.chart_dots),
                    "${Math.round(playingStyleGraphs!![i].cruns)}(${Math.round(playingStyleGraphs!![i].ball)})"
                )
            )
        }

        // Reusing the first data set keeps its styling. The data and the chart both have to be
        // notified, or the chart keeps its old bounds.
        if (requireView().findViewById<LineChart>(R.id.chartPlayingStyle).data != null &&
            (requireView().findViewById<LineChart>(R.id.chartPlayingStyle).data as LineData).dataSetCount > 0
        ) {
            val set = requireView().findViewById<LineChart>(R.id.chartPlayingStyle)
                .data.getDataSetByIndex(0)
            (set as LineDataSet).values = lineEntries
            (requireView().findViewById<LineChart>(R.id.chartPlayingStyle).data as LineData).notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).notifyDataSetChanged()

        } else {

            val set1 = createLineDataSet(lineEntries, "", Color.parseColor("#d68A0E"))

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1)

            val data = LineData(dataSets)

            (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).data = data
            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).invalidate()
        }


        // Highlighting is enabled on the data after either branch, then the line is animated over
        // three seconds.
        val data = (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).data
        data.setHighlightEnabled(true)
        (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).animateXY(3000, 3000)

    }


    private fun drawTypesOfRunsChart() {

        // Markers are turned on here as well as in styleBarChart.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).apply {
            this.setDrawMarkers(true)
        }

        val mv = ChartMarkerView(context)
        mv.chartView = requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart
        (requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart).marker = mv

        // The combined row has bowlingTypeId "-1". resetFilterModels turns it into the first
        // dialog option, and onFilterSelected finds it again by that id.
        allBowlersGraph = BatsmanTypeOfRunsGraph(
            "-1",
            "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0
        )

        // Sum the figures of every bowler into the "All Bowlers" row
        for (i in typesOfRunsGraphs!!.indices) {
            // Sums every bowler's counts into the combined row.
            allBowlersGraph!!.dotBalls += typesOfRunsGraphs!![i].dotBalls
            allBowlersGraph!!.total1s += typesOfRunsGraphs!![i].total1s
            allBowlersGraph!!.total2s += typesOfRunsGraphs!![i].total2s
            allBowlersGraph!!.total3s += typesOfRunsGraphs!![i].total3s
            allBowlersGraph!!.total4s += typesOfRunsGraphs!![i].total4s
            allBowlersGraph!!.total6s += typesOfRunsGraphs!![i].total6s
            allBowlersGraph!!.totalRuns += typesOfRunsGraphs!![i].totalRuns
            allBowlersGraph!!.totalBalls += typesOfRunsGraphs!![i].totalBalls
        }

        // A zero numerator gives 0 directly rather than dividing.
        allBowlersGraph!!.dotBallsPer =
            if (allBowlersGraph!!.dotBalls == 0) {
                0f
            } else {
                // The dot share is measured against balls faced. For example, 12 dots in 60 balls
                // gives 20%.
                allBowlersGraph!!.dotBalls.toFloat() / allBowlersGraph!!.totalBalls.toFloat() * 100f
            }


        allBowlersGraph!!.total1sPer =
            if (allBowlersGraph!!.total1s == 0) {
                0f
            } else {
                // The singles share is measured against total runs. For example, 10 singles in 40
                // runs gives 25%.
                allBowlersGraph!!.total1s.toFloat() / allBowlersGraph!!.totalRuns.toFloat() * 100f
            }

        allBowlersGraph!!.total2sPer =
            if (allBowlersGraph!!.total2s == 0) {
                0f
            } else {
                // The other shares count the runs scored by each kind of shot. For example, 5 twos
                // in 40 runs give 5 × 2 / 40 × 100 = 25%.
                allBowlersGraph!!.total2s * 2f /
                        allBowlersGraph!!.totalRuns.toFloat() * 100f
            }

        allBowlersGraph!!.total3sPer =
            if (allBowlersGraph!!.total3s == 0) {
                0f
            } else {
                allBowlersGraph!!.total3s * 3f /
                        allBowlersGraph!!.totalRuns.toFloat() * 100f
            }

        allBowlersGraph!!.total4sPer =
            if (allBowlersGraph!!.total4s == 0) {
                0f
            } else {
                allBowlersGraph!!.total4s * 4f /
                        allBowlersGraph!!.totalRuns.toFloat() * 100f
            }

        allBowlersGraph!!.total6sPer =
            if (allBowlersGraph!!.total6s == 0) {
                0f
            } else {
                allBowlersGraph!!.total6s * 6f /
                        allBowlersGraph!!.totalRuns.toFloat() * 100f
            }

        // The combined row goes in at index 0 and is drawn first. Each call inserts another such
        // row, so this runs once for each freshly loaded list.
        typesOfRunsGraphs!!.add(0, allBowlersGraph!!)
        updateTypeOfRunsChart(typesOfRunsGraphs!![0])

        // The variable named leftAxis holds the chart's x axis, and AxisLabelFormatter labels its
        // positions 1 to 6.
        val leftAxis = (requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart).xAxis
        leftAxis.valueFormatter = AxisLabelFormatter()
    }


    /**
     * Rebuilds the types-of-runs options from the rows, the combined row included, so index i of
     * filterListThree lines up with the bowler rows in order. Each option carries the bowler row's
     * bowlingTypeId, which onFilterSelected matches.
     */
    fun resetFilterModels() {
        if (filterListThree == null)
            filterListThree = ArrayList()
        if (filterListThree != null)
            filterListThree!!.clear()
        // typesOfRunsGraphs!! throws if the types-of-runs filter opens before any types-of-runs
        // data has loaded.
        for (i in 0 until typesOfRunsGraphs!!.size) {
            // Rows with an empty bowlingTypeName get no option.
            if (typesOfRunsGraphs!![i].bowlingTypeName.isNotEmpty()) {
                filterListThree!!.add(
                        FilterModel(
                                typesOfRunsGraphs!![i].bowlingTypeId,
                                typesOfRunsGraphs!![i].bowlingTypeName, false
                        )
                )
            }
        }
    }

    /**
     * Builds one legend row per colour in R.array.wagon_colors, labelled from
     * R.array.wagon_legends at the same index. Both arrays must be in the same order and at least
     * the same length.
     */
    fun buildWagonLegend() {
        layLagend.removeAllViews()
        val layLegend = layLagend
        layLegend.visibility = View.VISIBLE
        // The two arrays are read by index i, so the label array must hold at least as many
        // entries as the colour array.
        val c = resources.obtainTypedArray(R.array.wagon_colors)
        val legendString = resources.obtainTypedArray(R.array.wagon_legends)

        for (i in 0 until c.length()) {
            val row = layoutInflater.inflate(
                R.layout.table_row_legend,
                layLagend,
                false
            ) as TableRow
            layLagend.addView(row)
            // The label text is kept in the row's tag and matched in the click handler below. A
            // label other than the six listed does nothing when tapped.
            row.tag = legendString.getText(i)
            val t1 = row.getChildAt(0) as LinearLayout
            val t2 = row.getChildAt(1) as TextView
            t2.setPadding(10, 0, 5, 0)
            // The underline marks the label as tappable.
            t2.paintFlags = t2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            t1.setBackgroundColor(c.getColor(i, 0))
            t2.text = legendString.getText(i)
            t2.isSelected = true
            // Tapping a legend row shows only that run type on the wagon wheel
            row.setOnClickListener { view ->
                when (view.tag.toString().trim { it <= ' ' }) {
                    "Dots" ->
                        drawWagonWheel(0)
                    "Singles" ->
                        drawWagonWheel(1)
                    "2's and 3's" ->
                        drawWagonWheel(2)
                    "Fours" ->
                        drawWagonWheel(4)
                    "Sixes" ->
                        drawWagonWheel(6)
                    "Out" ->
                        drawWagonWheel(7)
                }
            }
        }
    }

    /**
     * Decides between drawing the wheel and showing the empty view, then draws the full wheel if
     * any shot has a direction.
     */
    fun updateWagonWheel() {
        if (wagonWheelData != null && wagonWheelData!!.isNotEmpty()) {
            // Stays false when every entry is "0"/"0", which sends the code to the empty branch.
            var hasAnyData = false
            for (i in 0 until wagonWheelData!!.size) {
                val wagonWheelDataItem = wagonWheelData!!.get(i)
                // Entries with 0 degrees and 0 percentage are skipped
                if (wagonWheelDataItem.wagonDegrees!!.equals("0", true) && wagonWheelDataItem.wagonPercentage!!.equals("0", true)) {
                    continue
                }
                // hasAnyData is set by the first remaining entry whose degrees or percentage is
                // given, and the loop stops there. A list where every entry is "0"/"0" never
                // reaches this line, so the empty view is shown.
                if (AppUtils.isNotNullOrEmpty(wagonWheelDataItem.wagonDegrees) || AppUtils.isNotNullOrEmpty(wagonWheelDataItem.wagonPercentage)) {
                    hasAnyData = true
                    break
                }
            }
            // The legend is built before the first draw, and -1 draws every shot that matches the
            // current innings and bowling filters.
            if (hasAnyData) {
                if (isAdded) {
                    // isAdded is checked again here because this may also run from a filter
                    // redraw.
                    layEmptyView.visibility = View.GONE
                    cardWagonWheel!!.visibility = View.VISIBLE
                    buildWagonLegend()
                    drawWagonWheel(-1)
                    // The full wheel is drawn at once with drawWagonWheel(-1), then redrawn
                    // through drawWagonWheel(-1) again 500 ms later on the main looper. This Handler
                    // is not removed if the view goes away before it runs.
                    Handler().postDelayed({
                        drawWagonWheel(
                            -1
                        )
                    }, 500)
                    // The reset link always goes back to the full wheel and hides the run-type
                    // note.
                    tvWagonWheelReset.setOnClickListener {
                        drawWagonWheel(-1)
                    }
                }
            } else {
                // With entries that all lack a direction, the wheel is drawn empty, but the filter
                // and share icons are still shown below.
                layEmptyView.visibility = View.VISIBLE
                ivGround.setDrawDataAll(arrayListOf())
                layLagend.visibility = View.GONE
                ivGround.redraw()
                rtlWagonNote.visibility = View.GONE
            }
            // ivFilterWagonWheel is set twice with the same value.
            ivFilterWagonWheel!!.visibility = View.VISIBLE
            ivShareWagonWheel!!.visibility = View.VISIBLE
            ivFilterWagonWheel!!.visibility = View.VISIBLE
        } else {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(arrayListOf())
            layLagend.visibility = View.GONE
            ivGround.redraw()
            ivFilterWagonWheel!!.visibility = View.INVISIBLE
            ivShareWagonWheel!!.visibility = View.INVISIBLE
            ivFilterWagonWheel!!.visibility = View.INVISIBLE
            rtlWagonNote.visibility = View.GONE
        }
    }

    /**
     * Builds the share image first, from rootView as set by the card's share icon, then opens the
     * share sheet with the text and names set by that icon.
     */
    fun shareInsights() {
        try {
            // createShareBitmap may return null, and the sheet is opened with that null.
            val shareDialog = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val bundle = Bundle()
            // Bundle keys read by ShareBottomSheetFragment. The content name is playerName, which
            // the card's share icon sets to the card's title.
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Batting Insights")
            bundle.putString("extra_share_content_name", playerName)
            shareDialog.arguments = bundle
            shareDialog.show(activity!!.supportFragmentManager, shareDialog.tag)
            // The icons hidden for the capture come back as soon as the sheet is shown.
            setInsightIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInsightIconsVisible(true)
        }
    }

    /**
     * Before Android 6.0 the permission is granted at install, so sharing goes ahead at once. On
     * newer versions an app dialog explains the request first.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            // Already granted, so sharing goes ahead with no dialog.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                // "OK" asks the system with request code 102, which onRequestPermissionsResult
                // handles. "Not now" only restores the hidden icons.
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> {
                            setInsightIconsVisible(true)
                        }
                    }
                }
                // The dialog shows the file graphic, title, message and two button labels from
                // resources.
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener,
                    false
                )
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout without attaching it. The synthetic view properties used elsewhere
        // resolve against this view.
        return inflater.inflate(R.layout.fragment_batting_insights, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Handles request 102 by checking the permission again rather than reading grantResults.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Other request codes are ignored.
        if (requestCode == 102) {
            // With the permission granted the share runs. Otherwise the icons come back and a
            // toast explains the refusal.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                setInsightIconsVisible(true)
                activity?.let {
                    ToastUtils.showToast(
                        it,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Logs an event under the same name as the API call.
        ApiClient.logEvent("get_player_batting_insights")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first because it loads the typeface the styling calls below use.
        setupRecyclerViews()
        setupPlayingStyleChart()
        // Every pie and bar chart starts INVISIBLE with tag 1 and is revealed on scroll. No
        // request is made here. Data arrives through resetFilters or the retry button.
        stylePieChart(chartOutType)
        stylePieChart(chartOutBetween)
        stylePieChart(chartOutBetweenBalls)
        styleBarChart(chartTotalRuns)
        styleBarChart(chartTotalMatches)
        styleBarChart(chartStrikeRate)
        styleBarChart(chartTypesOfRuns)
        // Listeners are attached after the charts exist. A tap before the first load reaches
        // battingInsights while it is still uninitialised.
        setupListeners()

    }

    /**
     * This appends to shareText in place, so each call adds another deep-link suffix. Spaces in
     * the player name become hyphens in the link path. For example, "A B" becomes ".../7/A-B" when
     * battingPositionId is 7, and a null id appears as "null". The cast requires the host activity
     * to be PlayerInsighsActivity.
     */
    fun buildShareText() {
        shareText = StringBuilder().append(shareText).append(" ")
                .append(
                        getString(
                                R.string.deep_link_common,
                                "https://sports-insights.example/player-insight/" + battingPositionId + "/" + (activity as PlayerInsighsActivity).playerInsights.name
                                        .replace(
                                                " ",
                                                "-"
                                        )
                        )
                )
                .toString()
    }

    fun setupListeners() {
        // The empty state's retry button runs the same request with the current query values.
        btnAction.setOnClickListener {
            loadBattingInsights()
        }

        // Child taps on the economy and overs views of a last-matches row show a fixed tooltip for
        // two seconds.
        rvLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    com.norvirex.merhi.R.id.tvEconomy -> showTooltip(view, "Test Match", 2000L)
                    com.norvirex.merhi.R.id.tvOvers -> showTooltip(view, "Test Match", 2000L)
                }
            }

            // A tap on a row asks for confirmation before opening that match's scoreboard.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                val clickListener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v!!.id) {
                            com.norvirex.merhi.R.id.btnAction -> {
                                // The scoreboard is opened with flags set for heroes and for
                                // arrival from a match.
                                val intent = Intent(activity, ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes",true)
                                intent.putExtra("fromMatch",true)

                                // The match id is read from the adapter's data at the tapped
                                // position when the dialog button is pressed.
                                intent.putExtra("match_id", (lastMatchesAdapter!!.data[pos] as LastMatch).matchId.toInt())
                                startActivity(intent)
                            }
                        }
                    }
                }

                // Shows the confirmation dialog with the scoreboard title, message and two button
                // labels from resources.
                AppUtils.showConfirmDialog(activity, getString(com.norvirex.merhi.R.string.mnu_title_full_scoreboard), getString(com.norvirex.merhi.R.string.confirm_view_scoreboard), true, 3,
                        getString(com.norvirex.merhi.R.string.btn_warning), getString(com.norvirex.merhi.R.string.btn_cancel), clickListener, false)
            }
        })
        tvCurrentFormViewAll.setOnClickListener {
            // The view-all screen gets the player name and every filter value held by the host
            // activity, which must be PlayerInsighsActivity or the cast throws.
            val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
            intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
            intent.putExtra("extra_type", InsightsType.BATTING_INSIGHTS)
            intent.putExtra("Conntent Id", battingPositionId)
            intent.putExtra("tournaments", (activity as PlayerInsighsActivity).tournaments)
            intent.putExtra("overs", (activity as PlayerInsighsActivity).overs)
            intent.putExtra("teams", (activity as PlayerInsighsActivity).teams)
            intent.putExtra("ball_type", (activity as PlayerInsighsActivity).ballType)
            intent.putExtra("match_inning", (activity as PlayerInsighsActivity).matchInning)
            intent.putExtra("year", (activity as PlayerInsighsActivity).year)
            startActivity(intent)
        }

        // Selecting a bar in one chart highlights the same position in the other two. The false
        // argument stops those charts from calling their own listeners, which would otherwise
        // loop.
        chartTotalRuns!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Highlights are matched by x, the batting position, and the data set index.
                chartStrikeRate!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalMatches!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }

        })

        // Same sync as the runs chart: the matches chart highlights the same position in the other
        // two.
        chartTotalMatches!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartStrikeRate!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }

        })

        // Same sync again for the strike rate chart.
        chartStrikeRate!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalMatches!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {}
        })

        // Animate each chart once it scrolls into view
        focusAwareView.viewTreeObserver.addOnScrollChangedListener {
            // Runs on every scroll. Each chart animates only once, because revealIfVisible turns
            // its tag from 1 to 0 on the first full view.
            val scrollBounds = Rect()
            focusAwareView!!.getHitRect(scrollBounds)

            // The line chart animates along x only. The pies and bars animate on both axes.
            if (revealIfVisible(chartPlayingStyle)) {
                chartPlayingStyle!!.animateX(2000)
            }

            if (revealIfVisible(chartOutType)) {
                chartOutType!!.animateXY(2000, 2000)
            }

            if (revealIfVisible(chartOutBetween)) {
                chartOutBetween!!.animateXY(2000, 2000)
            }

            if (revealIfVisible(chartOutBetweenBalls)) {
                chartOutBetweenBalls!!.animateXY(2000, 2000)
            }

            if (revealIfVisible(chartTotalRuns)) {
                chartTotalRuns!!.animateXY(2000, 2000)
            }

            if (revealIfVisible(chartTotalMatches)) {
                chartTotalMatches!!.animateXY(2000, 2000)
            }

            if (revealIfVisible(chartStrikeRate)) {
                chartStrikeRate!!.animateXY(2000, 2000)
            }

            if (revealIfVisible(chartTypesOfRuns)) {
                chartTypesOfRuns!!.animateXY(2000, 2000)
            }
        }

        // Share and Save both go through the permission check and shareInsights using the current
        // rootView. Before any card's share icon has set rootView, createShareBitmap returns null.
        btnShare.setOnClickListener {
            onLoadingChanged(false)
            checkStoragePermissionAndShare()
        }

        // Save differs from Share only in the value passed to onLoadingChanged.
        btnSave.setOnClickListener {
            onLoadingChanged(true)
            checkStoragePermissionAndShare()
        }

        // Each card's share icon follows the same steps: hide the icons so they are not in the
        // capture, pick the card as rootView, take its share text and title, add the link, then
        // share.
        ivShareCurrentForm.setOnClickListener {
            onLoadingChanged(false)
            // The icons are restored by shareInsights, by the cancel button of the permission
            // dialog, by a refusal, or by a failed capture.
            setInsightIconsVisible(false)
            // Only this card is drawn into the share image.
            rootView = cardCurrentForm
            shareText = battingInsights.getInsightsGraphConfigKt().currentForm!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().currentForm!!.name
            // Must follow the shareText assignment, because buildShareText appends to it.
            buildShareText()
            checkStoragePermissionAndShare()
        }

        ivInfoCurrentForm.setOnClickListener {
            showTooltip(ivInfoCurrentForm, battingInsights.getInsightsGraphConfigKt().currentForm!!.helpText, 0L)
        }

        ivSharePlayingStyle.setOnClickListener {
            onLoadingChanged(false)
            setInsightIconsVisible(false)
            rootView = cardplayingStyle
            shareText = battingInsights.getInsightsGraphConfigKt().playingStyle!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().playingStyle!!.name
            buildShareText()
            checkStoragePermissionAndShare()
        }

        ivInfoPlayingStyle.setOnClickListener {
            showTooltip(ivInfoPlayingStyle, battingInsights.getInsightsGraphConfigKt().playingStyle!!.helpText, 0L)
        }

        // Playing style uses the single-selection dialog. Its result comes back through
        // onFilterSelected with playingStyleKey, because this fragment is set as the target.
        ivFilterPlayingStyle.setOnClickListener {
            // The innings options are rebuilt each time so the ground rule for 3rd and 4th innings
            // is applied again.
            resetFilterListTwo()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.playing_style))
            bundle.putString("filterType", playingStyleKey)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", playingStyleFilter!!)
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            // The target fragment is how the dialog finds the listener to call back.
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivShareOutType.setOnClickListener {
            onLoadingChanged(false)
            setInsightIconsVisible(false)
            rootView =cardOutType
            shareText = battingInsights.getInsightsGraphConfigKt().outType!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().outType!!.name
            buildShareText()
            checkStoragePermissionAndShare()
        }

        ivInfoOutType.setOnClickListener {
            showTooltip(ivInfoOutType, battingInsights.getInsightsGraphConfigKt().outType!!.helpText, 0L)
        }

        // Out type uses the two-part dialog. It returns an innings index and a bowling type id
        // string through onFilterChanged, and the current pair is passed in so the dialog opens on
        // it.
        ivFilterOutType.setOnClickListener {
            resetFilterListTwo()
            val newFragment = GraphFilterDialog.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.out_type))
            bundle.putString("filterType", outTypeKey)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            // The chart's own rows go to the dialog, cast to a Parcelable list. The cast throws if
            // the list is not an ArrayList.
            bundle.putParcelableArrayList("filter_data_list", battingInsights.outTypeGraphData!! as ArrayList<out Parcelable>)
            // inningFilter!! and bowlingTypeFilter2!! throw if either is null. resetFilters and
            // onFilterChanged keep both set.
            bundle.putInt("selectedFilter", inningFilter!!)
            bundle.putInt("selectedFilterBatId", bowlingTypeFilter2!!)
            bundle.putString("filterExtraNote", getString(com.norvirex.merhi.R.string.info_msg_for_bowling_style))
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivShareOutBetween.setOnClickListener {
            onLoadingChanged(false)
            setInsightIconsVisible(false)
            rootView = cardOutBetween
            shareText = battingInsights.getInsightsGraphConfigKt().outBetweenRuns!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().outBetweenRuns!!.name
            buildShareText()
            checkStoragePermissionAndShare()
        }

        // Out between runs opens the same two-part dialog. Its innings comes from chartMaxValue
        // and its bowling type from bowlingTypeId.
        ivFilterOutBetween.setOnClickListener {
            resetFilterListTwo()
            val newFragment = GraphFilterDialog.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.out_between_runs))
            bundle.putString("filterType", outBetweenKey)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            // The out between runs filter passes outBetweenGraphDataFilter as its data list and
            // bowlingTypeId as its second selection.
            bundle.putParcelableArrayList("filter_data_list", battingInsights.outBetweenGraphDataFilter!! as ArrayList<out Parcelable>)
            // chartMaxValue is the innings index despite its name. See onFilterChanged, which sets
            // it.
            bundle.putInt("selectedFilter", chartMaxValue!!)
            bundle.putInt("selectedFilterBatId", bowlingTypeId!!)
            bundle.putString("filterExtraNote", getString(com.norvirex.merhi.R.string.info_msg_for_bowling_style))
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivInfoOutBetween.setOnClickListener {
            showTooltip(ivInfoOutBetween, battingInsights.getInsightsGraphConfigKt().outBetweenRuns!!.helpText, 0L)
        }

        // Shares the out between balls card with its own text and title.
        ivShareOutBetweenBalls.setOnClickListener {
            onLoadingChanged(false)
            setInsightIconsVisible(false)
            rootView = cardOutBetweenBalls
            shareText = battingInsights.getInsightsGraphConfigKt().outBetweenBalls!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().outBetweenBalls!!.name
            buildShareText()
            checkStoragePermissionAndShare()
        }

        ivInfoOutBetweenBalls.setOnClickListener {
            showTooltip(ivInfoOutBetweenBalls, battingInsights.getInsightsGraphConfigKt().outBetweenBalls!!.helpText, 0L)
        }

        // Out between balls keeps its pair in outBetweenBallsFilter and outBetweenBallsValue.
        ivFilterOutBetweenBalls.setOnClickListener {
            resetFilterListTwo()
            val newFragment = GraphFilterDialog.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.out_between_balls))
            bundle.putString("filterType", outBetweenBallsKey)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            bundle.putParcelableArrayList("filter_data_list", battingInsights.outBetweenBallsGraphDataFilter!! as ArrayList<out Parcelable>)
            // The current pair is passed so the dialog opens on the present choice.
            bundle.putInt("selectedFilter", outBetweenBallsFilter!!)
            bundle.putInt("selectedFilterBatId", outBetweenBallsValue!!)
            bundle.putString("filterExtraNote", getString(com.norvirex.merhi.R.string.info_msg_for_bowling_style))
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        // Shares the three batting position charts as one card.
        ivShareBattingPosition.setOnClickListener {
            onLoadingChanged(false)
            setInsightIconsVisible(false)
            rootView = cardBattingPosition
            shareText = battingInsights.getInsightsGraphConfigKt().battingPosition!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().battingPosition!!.name
            buildShareText()
            checkStoragePermissionAndShare()
        }

        ivInfoBattingPosition.setOnClickListener {
            showTooltip(ivInfoBattingPosition, battingInsights.getInsightsGraphConfigKt().battingPosition!!.helpText, 0L)
        }

        // The stats card can be shared, but it has no filter.
        ivShareStat.setOnClickListener {
            onLoadingChanged(false)
            setInsightIconsVisible(false)
            rootView = cardStats
            shareText = battingInsights.getInsightsGraphConfigKt().stats!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().stats!!.name
            buildShareText()
            checkStoragePermissionAndShare()
        }

        // Shares the types-of-runs card with its own text and title.
        ivShareTypeOfRuns.setOnClickListener {
            onLoadingChanged(false)
            setInsightIconsVisible(false)
            rootView = cardTypeOfRuns
            shareText = battingInsights.getInsightsGraphConfigKt().typesOfRuns!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().typesOfRuns!!.name
            buildShareText()
            checkStoragePermissionAndShare()
        }

        ivInfoTypeOfRuns.setOnClickListener {
            showTooltip(ivInfoTypeOfRuns, battingInsights.getInsightsGraphConfigKt().typesOfRuns!!.helpText, 0L)
        }

        ivFilterBattingPosition.setOnClickListener {
            // Batting position is the only filter built from filters. It passes a single
            // selection, with no graph data list.
            populateFilters()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.playing_position))
            bundle.putString("filterType", battingPositionKey)
            bundle.putParcelableArrayList("filter_data", filters as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", battingPositionFilter!!)
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        // The types-of-runs options are rebuilt from the current rows, combined row first, before
        // each opening.
        ivFilterTypeOfRuns.setOnClickListener {
            // filterListThree must be rebuilt here, because onFilterSelected looks up the chosen
            // index in it.
            resetFilterModels()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.type_of_runs))
            bundle.putString("filterType", battingPositionTag)
            bundle.putParcelableArrayList("filter_data", filterListThree as ArrayList<out Parcelable>)
            // pendingFilter is the option index, 0 being "All Bowlers".
            bundle.putInt("selectedFilter", pendingFilter!!)
            bundle.putString("filterExtraNote", getString(com.norvirex.merhi.R.string.info_msg_for_bowling_style))
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        // The wagon wheel share captures only the ground image. playerName is not changed, so the
        // content name stays whatever the last share set.
        ivShareWagonWheel.setOnClickListener {
            onLoadingChanged(false)
            setInsightIconsVisible(false)
            // The ground image alone becomes the capture area.
            rootView = ivGround
            shareText = battingInsights.getInsightsGraphConfigKt().wagonWheelGraphData!!.shareText
            buildShareText()
            checkStoragePermissionAndShare()
        }

        ivInfoWagonWheel.setOnClickListener {
            showTooltip(ivInfoWagonWheel, battingInsights.getInsightsGraphConfigKt().wagonWheelGraphData!!.helpText, 0L)
        }

        // The wagon wheel dialog returns innings and bowling type through onFilterChanged with
        // wagonWheelKey.
        ivFilterWagonWheel.setOnClickListener {
            resetFilterListTwo()
            val newFragment = GraphFilterDialog.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.title_wagon_wheel))
            bundle.putString("filterType", wagonWheelKey)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            bundle.putParcelableArrayList("filter_data_list", battingInsights.wagonWheelData!! as ArrayList<out Parcelable>)
            // The wagon wheel selection comes from inningsFilter, a non-null index, and its batting
            // id from bowlingTypeFilter.
            bundle.putInt("selectedFilter", inningsFilter)
            bundle.putInt("selectedFilterBatId", bowlingTypeFilter!!)
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }
    }

    private var filterValue: String? = null

    /**
     * Index 0 to 4 of the playing style innings options, read by showPlayingStyleGraphs.
     */
    private var playingStyleFilter: Int? = 0

    /**
     * A non-null Int, unlike the other filter fields. The callbacks assert the incoming value with
     * !! before storing it here.
     */
    private var inningsFilter = 0

    private var outTypeFilter: Int? = null

    val outBetweenRangeKey = "batting_insight_out_between"

    /**
     * Set by each share icon before sharing and read by createShareBitmap. It stays uninitialised
     * until the first card share.
     */
    lateinit var rootView: View

    private fun showPositionGraphs() {
        // battingPositionFilter picks a list by index from battingPositionGraphs2; a null filter or an
        // index past the end throws.
        playingPositionGraphs = battingPositionGraphs2!![battingPositionFilter!!]

        // An empty innings clears all three charts and hides their axis labels, but leaves the
        // filter and share icons as they are.
        if (playingPositionGraphs == null || playingPositionGraphs!!.isEmpty()) {
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.INVISIBLE
            return
        }

        // Make labels visible
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.VISIBLE

        // Draw charts
        drawRunCharts()

        // Animate charts
        requireView().findViewById<BarChart>(R.id.chartTotalMatches).animateXY(2000, 2000)
        // The charts animate straight away here rather than waiting for the scroll reveal.
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
        requireView().findViewById<BarChart>(R.id.chartStrikeRate).animateXY(2000, 2000)
    }

    // Picks the playing style graph data for the selected filter and redraws it.
    fun showPlayingStyleGraphs() {
        // Values outside 0 to 4 leave the previous list in place, and the chart is redrawn with
        // it.
        when (playingStyleFilter) {
            0 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.all
            1 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.one
            2 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.two
            3 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.three
            4 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.four
        }
        drawPlayingStyleChart()
    }

    /**
     * While a tooltip is open its help icon is shown green. onTooltipDismissed turns it gray
     * again.
     */
    override fun onChartEvent(event: ChartEvent?) {
        if (helpIcon != null) {
            helpIcon!!.setImageResource(com.norvirex.merhi.R.drawable.ic_help_green_18)
        }
    }

    /**
     * Maps a run-type code to its label for the shot count text. Any other code gives an empty
     * string.
     */
    private fun getFilterLabel(filterType: Int): String {
        return when (filterType) {
            OUTS -> getString(com.norvirex.merhi.R.string.outs)
            ZEROES -> getString(com.norvirex.merhi.R.string.zeores)
            SINGLES -> getString(com.norvirex.merhi.R.string.singles)
            TWOES -> getString(com.norvirex.merhi.R.string._2s)
            FOURS -> getString(com.norvirex.merhi.R.string.fours_label)
            SIXES -> getString(com.norvirex.merhi.R.string.sixes)
            else -> ""
        }
    }

    /**
     * Works in two stages. First it keeps the shots that match the innings and bowling filters.
     * Then, when filter is 0 or more, it keeps only the shots of that run type. A filter of -1
     * draws every shot from the first stage.
     */
    private fun drawWagonWheel(filter: Int) {
        // Also reached through the delayed redraw in updateWagonWheel, which can run after the
        // fragment has left its activity.
        if (!isAdded) return

        // Reassigned, rather than copied, to the cached list when no filter is set.
        var filtered = ArrayList<WagonWheelDataItem>()

        // Keep only the shots of the selected innings and bowling type
        if (inningsFilter == 0 && bowlingTypeFilter == -1) {
            // With no innings and no bowling filter, the whole cached list is drawn.
            filtered = wagonWheelData!!
        } else {
            // The first branch of the when below repeats the outer check, so rows are decided by
            // the later branches.
            for (i in wagonWheelData!!.indices) {
                val row = wagonWheelData!![i]
                when {
                    inningsFilter == 0 && bowlingTypeFilter == -1 -> filtered.add(row)
                    // Both filters set: the row needs a non-null inning equal to inningsFilter and
                    // a bowling id matching as a string, ignoring case.
                    inningsFilter > 0 && bowlingTypeFilter!! > 0 -> {
                        if (wagonWheelData!![i].inning != null &&
                                wagonWheelData!![i].inning!! == inningsFilter &&
                                wagonWheelData!![i].bowlingTypeId.toString().equals(bowlingTypeFilter!!.toString(), ignoreCase = true)) {
                            filtered.add(row)
                        }
                    }
                    // Only a bowling type set: any innings is kept.
                    bowlingTypeFilter!! > 0 -> {
                        if (wagonWheelData!![i].bowlingTypeId.toString().equals(bowlingTypeFilter!!.toString(), ignoreCase = true)) {
                            filtered.add(row)
                        }
                    }
                    // Only an innings set: the row's inning must equal it.
                    wagonWheelData!![i].inning != null && wagonWheelData!![i].inning!!.toInt() == inningsFilter || inningsFilter == 0 -> {
                        filtered.add(row)
                    }
                }
            }
        }

        // Shots with "0"/"0" or empty direction values are dropped before matching, so the shot
        // count only covers drawable shots.
        if (filter >= 0) {
            val matchesFilter = ArrayList<WagonWheelDataItem>()
            for (i in filtered.indices) {
                val row = filtered[i]
                // Shots without a recorded direction are not drawn
                if (!(row.wagonDegrees!!.equals("0", ignoreCase = true) && row.wagonPercentage!!.equals("0", ignoreCase = true))) {
                    // Both direction values must be empty to drop the shot. One value alone is
                    // enough to keep it.
                    if (!(AppUtils.isEmptyString(row.wagonDegrees) && AppUtils.isEmptyString(row.wagonPercentage))) {
                        when {
                            // The run-type rules are: outs need isOut 1; dots need run and extra
                            // both 0; singles, fours and sixes need run or extra equal to the
                            // value, and fours and sixes also need isBoundary 1.
                            filter == OUTS && row.isOut != null && row.isOut == 1 -> matchesFilter.add(row)
                            filter == ZEROES && row.run != null && row.run == 0 && row.extraRun != null && row.extraRun == 0 -> matchesFilter.add(row)
                            filter == SINGLES && ((row.run != null && row.run == 1) || (row.extraRun != null && row.extraRun == 1)) -> matchesFilter.add(row)
                            filter == FOURS && ((row.run != null && row.run == 4) || (row.extraRun != null && row.extraRun == 4)) && row.isBoundary != null && row.isBoundary == 1 -> matchesFilter.add(row)
                            filter == SIXES && ((row.run != null && row.run == 6) || (row.extraRun != null && row.extraRun == 6)) && row.isBoundary != null && row.isBoundary == 1 -> matchesFilter.add(row)
                            // The twos rule keeps any shot with run or extra above 1 that is not a
                            // boundary. For example, a run of 4 with isBoundary 0 counts here. run
                            // and extraRun are asserted non-null.
                            filter == TWOES && (row.run!! > 1 || row.extraRun!! > 1) && row.isBoundary != null && row.isBoundary == 0 -> matchesFilter.add(row)
                        }
                    }
                }
            }

            // Draws only the chosen shots and shows the note with the reset link.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(matchesFilter)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvWagonWheelReset).apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }

            // Shows the label and count, for example the singles label followed by " : 12".
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = getFilterLabel(filter) + " : " + matchesFilter.size

        } else {
            // The full view hides the note and empties the shot count.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(filtered)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Rounds half up through BigDecimal. For example, 12.5 becomes 13, 12.49 becomes 12, and 0.5
     * becomes 1.
     */
    private fun roundToWhole(value: Float): Float {
        return BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    /**
     * Hides every info, share and filter icon while a card is captured, so none appear in the
     * image, then shows them again. Showing sets each icon VISIBLE whatever state it had before
     * the capture.
     */
    private fun setInsightIconsVisible(isVisible: Boolean) {

        // Uses GONE rather than INVISIBLE, so the hidden icons take no space in the captured card.
        if (isVisible) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE
        }

    }

    // Shows a view still tagged 1 once it is fully visible on screen
    private fun revealIfVisible(view: View?): Boolean {
        if (view == null) return false
        val visibleRect = Rect()
        val fitToWindow = view.getLocalVisibleRect(visibleRect)
        // Fully visible means the visible part is at least as tall as the view. A partly scrolled
        // chart is not revealed yet.
        if (fitToWindow && view.tag != null && view.tag as Int == 1 && (visibleRect.height() >= view.height)) {
            // Setting the tag to 0 makes later scrolls return false, so each chart animates once
            // until resetFilters sets its tag to 1 again.
            view.tag = 0
            view.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Shows a tooltip below the view. duration is 2000 ms for the last-matches cells and 0 for the
     * info icons.
     */
    fun showTooltip(view: View, msg: String, duration: Long) {

        if (view is SquaredImageView) {
            // Only info icons, which are SquaredImageView, are remembered, so that dismissing the
            // tooltip can recolour them.
            helpIcon = view
        }

        // Throws when the fragment is detached.
        val fragmentActivity = activity!!
        val builder = CompareAdapters.TooltipBuilder(TAG_BAT_FORM)
        builder.withStyleId(R.style.ToolTipLayout)
        builder.anchor(view, CompareAdapters.ToolTipPosition.BOTTOM)
        builder.withAnimation(CompareAdapters.ToolTipAnimation.DEFAULT, duration)
        builder.showArrow(true)
        builder.text(msg)
        builder.showOverlay(false)
        // This fragment receives the tooltip callbacks onChartEvent and onTooltipDismissed.
        builder.withCallback(this)
        builder.fitToScreen(true)
        builder.typeface(typeface)
        builder.build()
        val toolTip = CompareAdapters.make(fragmentActivity, builder)
        toolTip.show()
    }

    /**
     * Puts the remembered help icon back to gray and forgets it, so a later dismissal does not
     * touch it.
     */
    override fun onTooltipDismissed(view: ChartEvent?) {
        helpIcon?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    private var helpIcon: SquaredImageView? = null


    /**
     * Styles a bar chart: no zoom, taps highlight whole bars, shared axis styling, and a hidden
     * start for the scroll reveal.
     */
    private fun styleBarChart(chart: BarChart?) {
        val chartView: BarChart = chart!!

        chartView.setDrawGridBackground(false)
        chartView.description.isEnabled = false

        chartView.setDrawBorders(false)

        chartView.setPinchZoom(false)
        chartView.setScaleEnabled(false)
        chartView.setDoubleTapToZoomEnabled(false)
        // Whole-bar highlighting, together with the listeners in setupListeners, is what lets one
        // tap light the same position in all three batting position charts.
        chartView.isHighlightFullBarEnabled = true
        chartView.setDrawMarkers(true)
        chartView.isHighlightPerTapEnabled = true
        chartView.setTouchEnabled(true)

        styleXAxis(chartView.xAxis)
        styleLeftAxis(chartView.axisLeft)

        chartView.axisRight.isEnabled = false
        chartView.legend.isEnabled = false

        chartView.extraBottomOffset = 5F
        // Hidden with tag 1 until revealIfVisible shows it.
        chartView.tag = 1
        chartView.visibility = View.INVISIBLE

        styleChart(chartView)

    }

    /**
     * Styles the chart's info paint, which MPAndroidChart uses for its no-data text. A cleared
     * chart then shows that text at 16dp in the fragment's typeface.
     */
    fun styleChart(chart: Chart<*>) {
        // getPaint returns the chart's own paint object, so changing it here changes the drawn
        // text.
        chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)
            color = context!!.resources.getColor(R.color.gray_sub_title)
            typeface = this@BattingInsightsFragment.typeface
        }
    }

    /**
     * Converts density-independent pixels to pixels. For example, 16dp on a density of 2 gives 32
     * px.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * Styles the y axis shared by the bar and line charts.
     */
    private fun styleLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // Up to eight labels, not forced, so the library can pick round steps.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // Starts the axis at 0 and keeps steps whole with granularity 1, so counts never get
        // fractional labels.
        leftAxis.axisMinimum = 0f // this replaces setStartAtZero(true)
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    /**
     * Labels sit below the chart with whole-number steps and no vertical grid lines.
     */
    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * Styles a pie chart: percentages, no hole, no rotation, no slice labels and no built-in
     * legend. The legend is drawn as a table by buildLegendTable instead.
     */
    private fun stylePieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        // hole means hole in the centre of pie chart
        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f
        chart.isHighlightPerTapEnabled = true
        // Makes slice values percentages of the total, which the PercentFormatter in each draw
        // method formats.
        chart.setUsePercentValues(true)

        chart.legend.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            textColor = context!!.resources.getColor(R.color.white)
            typeface = this@BattingInsightsFragment.typeface
            textSize = 14f
            setDrawInside(false)
            // The built-in legend is off, but its entries are still read by buildLegendTable.
            isEnabled = false
        }

        // Labels on slices are styled here but switched off below, so only the legend table names
        // the slices.
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)

        chart.isRotationEnabled = false
        // Hidden with tag 1 until the scroll reveal, like the bar charts.
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        styleChart(chart)
    }

    /**
     * Fills a TableLayout with one row per legend entry of the chart, each row holding a colour
     * box and a label.
     */
    fun buildLegendTable(tableLayout: TableLayout?, chart: PieChart) {
        val legend = chart.legend

        // Old rows are removed first, so redrawing after a filter change does not stack legends.
        tableLayout!!.removeAllViews()
        tableLayout.visibility = View.VISIBLE

        // Colours and labels come from the chart's legend, so this must run after the chart's data
        // is set.
        val colors = legend.colors
        for (i in 0 until legend.colors.size -1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(row)

            // Get the color box and label for the legend item
            val colorBox = (row.getChildAt(0) as LinearLayout)
            val labelTv = (row.getChildAt(1)) as TextView

            // Set the color and label for the legend item
            colorBox.setBackgroundColor(colors[i])
            labelTv.text = legend.labels[i]
            labelTv.isSelected = true
        }
    }

    /**
     * Builds the line style for the playing style chart: no value labels, black 3 px circles at
     * each point and a 2 px line.
     */
    private fun createLineDataSet(values: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        return LineDataSet(values, label).apply {
            setDrawValues(false)
            setColor(color)
            setCircleColor(Color.BLACK)
            lineWidth = 2f
            circleRadius = 3f
            setDrawCircles(true)
        }
    }

    /**
     * The grid always has 2 columns; spanColumn and TitleSpanSizeLookup decide how wide each
     * item is.
     */
    private fun setupStatementGrid(data: List<TitleValueModel>?, rvStatement: RecyclerView?, statementRootView: View?, spanColumn: Int) {
        val context = activity

        // Always two columns. The adapter's span values decide whether an item takes one or both.
        val layoutManager = GridLayoutManager(context, 2)
        rvStatement!!.layoutManager = layoutManager
        rvStatement.isNestedScrollingEnabled = false
        // A null or empty list hides the grid and its divider view together.
        if (data.isNullOrEmpty().not()) {
            val adapter = StatementAdapter(activity!!, data!!)
            // The current form grid passes the match count here. The others pass 0.
            adapter.setSpanColumn(spanColumn)

            adapter.setSpanSizeLookup(TitleSpanSizeLookup(data))

            rvStatement.adapter = adapter
            statementRootView!!.visibility = View.VISIBLE
            rvStatement.visibility = View.VISIBLE
        } else {
            statementRootView!!.visibility = View.GONE
            rvStatement.visibility = View.GONE
        }
    }

    private var outBetweenFilterValue: Int? = null

    /**
     * Draws six bars at x 1 to 6, one each for dots, 1s, 2s, 3s, 4s and 6s, holding one bowler
     * row's rounded percentages. Each bar's marker text reads, for example, "25% 2s".
     */
    private fun updateTypeOfRunsChart(
        batsmanTypeOfRunsGraph: BatsmanTypeOfRunsGraph
    ) {

        // Logs the dot-ball count of the row being drawn.
        Logger.d("setTypeOfRunsDataToChart " + batsmanTypeOfRunsGraph.dotBalls)
        val barChart = requireView().findViewById(R.id.chartTypesOfRuns) as BarChart
        // Clears the chart first so the new data replaces any earlier bowler's bars.
        barChart.clear()
        val yVals = ArrayList<BarEntry>()
        // dotBallsPer is asserted non-null. The other percentages are read without a check.
        yVals.add(
            BarEntry(
                1f,
                roundToWhole(batsmanTypeOfRunsGraph.dotBallsPer!!).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.dotBallsPer).toInt()}% Dot Balls"
            )
        )
        yVals.add(
            BarEntry(
                2f,
                roundToWhole(batsmanTypeOfRunsGraph.total1sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total1sPer).toInt()}% 1s"
            )
        )
        yVals.add(
            BarEntry(
                3f,
                roundToWhole(batsmanTypeOfRunsGraph.total2sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total2sPer).toInt()}% 2s"
            )
        )
        yVals.add(
            BarEntry(
                4f,
                roundToWhole(batsmanTypeOfRunsGraph.total3sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total3sPer).toInt()}% 3s"
            )
        )
        yVals.add(
            BarEntry(
                5f,
                roundToWhole(batsmanTypeOfRunsGraph.total4sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total4sPer).toInt()}% 4s"
            )
        )
        yVals.add(
            BarEntry(
                6f,
                roundToWhole(batsmanTypeOfRunsGraph.total6sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total6sPer).toInt()}% 6s"
            )
        )
        // Colours come from chartColors in order, so bar i takes colour i.
        val set = BarDataSet(yVals, "")
        set.setDrawIcons(false)
        // Needs the fragment attached, because chartColors reads activity.
        set.setColors(*chartColors)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set)
        val data = BarData(dataSets)
        // Value labels are off. Values appear only in the marker.
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)
        (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).data = data
        (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).invalidate()

        (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).animateXY(1500, 1500)
    }


    /**
     * Draws one single-coloured data set, or clears the chart when there are no entries.
     */
    fun drawBarChart(
        entries: ArrayList<BarEntry>,
        chartColor: Int,
        barChart: BarChart
    ) {
        // An empty list clears the chart instead, which shows the no-data text.
        if (entries.size > 0) {
            val set = BarDataSet(entries, "")
            set.setDrawIcons(false)

            set.setColors(*intArrayOf(chartColor))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data

            // Limits the visible range to about ten positions. More positions scroll, and fewer
            // stay at that width.
            barChart.setVisibleXRangeMaximum(10.5f)
            barChart.setVisibleXRangeMinimum(10f)

            barChart.invalidate()
        } else {
            // Clears the chart, which then shows the no-data text styled by styleChart.
            barChart.clear()
        }
    }



    /**
     * Stores the new query values, resets every chart filter to its default, and reloads after 400
     * ms. The chart tags and visibility reset in between so the charts reveal and animate again
     * once the new data arrives.
     */
    fun resetFilters(
        battingPositionId: Int?,
        playerName: String?,
        date: String?,
        outBetweenFilterType: String?,
        ground: String?,
        battingPositionFilterType: String?,
        filterKey: String?
    ) {
        // Each query value replaces the stored one, null included. A null battingPositionId makes
        // the reload throw in loadBattingInsights.
        this.battingPositionId = battingPositionId
        this.playerName3 = playerName
        this.fromDate = date
        this.outBetweenFilterType = outBetweenFilterType
        this.ground = ground
        this.battingPositionFilterType = battingPositionFilterType
        this.filterKey = filterKey


        // Handler() binds to the calling thread's looper, so this must be called on a thread with
        // one, such as the main thread.
        android.os.Handler().postDelayed({
            // The view can be gone after the 400 ms delay. The reload is then skipped.
            if (!isAdded || view == null) return@postDelayed
            // Empties the old stats adapter and its recycled views so no old rows remain while the
            // new request runs.
            if (insightsAdapter != null) {
                insightsAdapter!!.setNewData(ArrayList())
                insightsAdapter!!.notifyDataSetChanged()

                val recyclerView = requireView().findViewById(R.id.rvStates) as RecyclerView
                val recycledViewPool = recyclerView.recycledViewPool
                recycledViewPool.clear()
            }

            // Nulled so loadBattingInsights builds a new stats adapter for the new data.
            insightsAdapter = null
            if (titleValues != null) {
                titleValues!!.clear()
            }

            // The reload uses the query values set above.
            loadBattingInsights()
        }, 400)

        (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).tag = 1
        (requireView().findViewById(R.id.chartOutType) as PieChart).tag = 1
        (requireView().findViewById(R.id.chartOutBetween) as PieChart).tag = 1
        (requireView().findViewById(R.id.chartTotalRuns) as BarChart).tag = 1
        (requireView().findViewById(R.id.chartTotalMatches) as BarChart).tag = 1
        (requireView().findViewById(R.id.chartStrikeRate) as BarChart).tag = 1

        (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartOutType) as PieChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartOutBetween) as PieChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartTotalRuns) as BarChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartTotalMatches) as BarChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartStrikeRate) as BarChart).visibility = View.INVISIBLE

        // This reset state uses 0 for filter indices (the first option) and -1 for the value-based
        // filters (bowlingTypeId, outBetweenBallsValue, bowlingTypeFilter2); chartMaxValue, the
        // out-between innings, is an index too. updateFilterIcon
        // shows white for 0, so every icon below returns to the unfiltered colour.
        battingPositionFilter = 0
        playingStyleFilter = 0
        outBetweenFilterValue = 0
        chartMaxValue = 0
        bowlingTypeId = -1
        outBetweenBallsFilter = 0
        outBetweenBallsValue = -1
        inningFilter = 0
        bowlingTypeFilter2 = -1
        inningsFilter = 0
        bowlingTypeFilter = -1
        pendingFilter = 0


        // Every filter was just reset to 0, so every icon goes back to white.
        updateFilterIcon(
            requireView().findViewById(R.id.ivFilterBattingPosition),
            battingPositionFilter
        )
        updateFilterIcon(requireView().findViewById(R.id.ivFilterTypeOfRuns), pendingFilter)
        updateFilterIcon(
            requireView().findViewById(R.id.ivFilterPlayingStyle),
            playingStyleFilter
        )
        updateFilterIcon(requireView().findViewById(R.id.ivFilterOutType), inningFilter)
        updateFilterIcon(requireView().findViewById(R.id.ivFilterOutBetween), outBetweenFilterValue)
        updateFilterIcon(
            requireView().findViewById(R.id.ivFilterOutBetweenBalls),
            outBetweenBallsFilter
        )
        updateFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), inningsFilter)
    }

    /**
     * The parameter is misnamed. true shows the error state with the message and the retry button,
     * and false shows the data area.
     */
    private fun showEmptyState(isLoadMore: Boolean, message: String?) {
        // The data path hides the empty view and shows the cards.
        if (!isLoadMore) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
        } else {
            // The error path shows the blank-state image, the message as the title and the retry
            // button, and hides the detail text.
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage)
                .setImageResource(com.norvirex.merhi.R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = message
            // The retry button reuses btnAction, which setupListeners wires to
            // loadBattingInsights.
            requireView().findViewById<Button>(R.id.btnAction).setText(getText(com.norvirex.merhi.R.string.try_again))
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onLoadingChanged(isLoading: Boolean?) {

    }


    /**
     * Builds a centred text paint from a font asset name, a colour resource and a pixel size. The
     * font is loaded from assets on every call.
     */
    fun createChartPaint(colorId: Int, textsize: Float, typefaceName: String): Paint {
        val tfLight = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paintInsideText = Paint()
        paintInsideText.color = ContextCompat.getColor(activity!!, colorId)
        // Centre alignment means the x passed to drawText is the middle of the text.
        paintInsideText.textAlign = (Paint.Align.CENTER)
        paintInsideText.setTypeface(tfLight)
        paintInsideText.textSize = textsize
        return paintInsideText
    }

    /**
     * Handles the single-selection dialogs. The key decides which chart changes. The icon is
     * recoloured first, then the index stored, then the chart redrawn.
     */
    override fun onFilterSelected(integer: Int?, filterType: String?) {
        // The keys are compared ignoring case. An unknown key does nothing.
        when {
            filterType.equals(battingPositionKey, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterBattingPosition),
                    integer
                )
                // A null index makes showPositionGraphs throw on battingPositionFilter!!.
                battingPositionFilter = integer
                showPositionGraphs()
            }
            filterType.equals(playingStyleKey, true) -> {
                updateFilterIcon(requireView().findViewById(R.id.ivFilterPlayingStyle), integer)
                playingStyleFilter = integer
                showPlayingStyleGraphs()
            }
            filterType.equals(wagonWheelKey, true) -> {
                updateFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), integer)
                // This path sets only the innings. bowlingTypeFilter keeps its current value.
                inningsFilter = integer!!
                drawWagonWheel(-1)
            }
            // battingPositionTag is the types-of-runs key.
            filterType.equals(battingPositionTag, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterTypeOfRuns),
                    integer
                )
                // The index points into filterListThree, which resetFilterModels rebuilt before
                // the dialog opened.
                pendingFilter = integer

                // Finds the first bowler row whose bowlingTypeId equals the chosen option's id,
                // ignoring case, and draws it. Index 0 carries "-1" and so finds the combined row.
                for (i in 0 until typesOfRunsGraphs!!.size) {
                    // filterListThree!![pendingFilter!!] throws if the index is null or past the
                    // end of the list.
                    if (filterListThree!![pendingFilter!!].id.equals(
                            typesOfRunsGraphs!![i].bowlingTypeId,
                            true
                        )
                    ) {
                        updateTypeOfRunsChart(typesOfRunsGraphs!![i])
                        break
                    }
                }
            }
        }
    }


    /*Override function call when filter changed*/
    override fun onFilterChanged(
        integer: Int?,
        value: String?,
        teamId1: String?,
        event: String?,
        legType: SpannableString?
    ) {
        // Handles the two-part dialogs. integer is the innings index and value the bowling type id
        // as a string, parsed with Integer.parseInt, which throws NumberFormatException for a
        // non-number. The icon turns white only for the pair 0 and "-1", and any other pair turns
        // it orange.
        when {
            // The out between runs choice updates its icon, stores the pair, then redraws that
            // chart.
            event.equals(outBetweenKey, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterOutBetween),
                    if (integer == 0 && value.equals("-1", true)) {
                        0
                    } else {
                        1
                    }
                )

                // Kept only for the icon reset in resetFilters.
                outBetweenFilterValue = integer
                // The innings index the out between runs chart filters on.
                chartMaxValue = integer
                // For example, a value of "-1" stores -1, meaning every bowling type.
                bowlingTypeId = Integer.parseInt(value)
                updateOutBetweenChart()
            }
            event.equals(outBetweenBallsKey, true) -> {

                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterOutBetweenBalls),
                    if (integer == 0 && value.equals("-1", true)) {
                        0
                    } else {
                        1
                    }
                )

                // The out between balls choice stores its innings and bowling type, then redraws
                // from the cached rows.
                outBetweenBallsFilter = integer
                outBetweenBallsValue = Integer.parseInt(value)
                drawOutBetweenBallsChart()
            }
            event.equals(outTypeKey, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterOutType),
                    if (integer == 0 && value.equals("-1", true)) {
                        0
                    } else {
                        1
                    }
                )

                // The out type choice stores its pair, then redraws from the cached rows.
                inningFilter = integer
                bowlingTypeFilter2 = Integer.parseInt(value)
                drawOutTypeChart()
            }
            event.equals(wagonWheelKey, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterWagonWheel),
                    if (integer == 0 && value.equals("-1", true)) {
                        0
                    } else {
                        1
                    }
                )

                // A null innings throws here because of !!.
                inningsFilter = integer!!
                // drawWagonWheel is given -1 after both inningsFilter and bowlingTypeFilter are
                // updated, so it draws with the new pair.
                bowlingTypeFilter = Integer.parseInt(value)
                drawWagonWheel(-1)
            }
        }
    }


    /**
     * Tints the filter icon to show whether a filter is active. The tint is white for 0 and orange
     * for anything else, null included.
     */
    fun updateFilterIcon(imageView: SquaredImageView, integer: Int?) {
        // A null value counts as filtered, so the icon turns orange.
        if (integer == null || integer != 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, com.norvirex.merhi.R.color.orange),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, com.paytm.pgsdk.R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun onItemSelectionChanged(
        event: ChartEvent,
        fragmentIndex: Boolean,
        isSelectedFromFilter: Boolean
    ) {
    }

    override fun onItemUnselected(event: ChartEvent) {
    }

}
