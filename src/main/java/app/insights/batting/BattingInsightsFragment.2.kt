package app.insights.batting

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.logging.core.Logger
import app.network.ApiCallback
import app.network.ApiClient
import java.util.ArrayList
import java.util.Collections

/**
 * Screen that shows a player's batting insights. It fetches the insights once per call to
 * loadBattingInsights and binds each section independently. A section with no data has its chart
 * cleared and its share and filter icons hidden.
 */
class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    lateinit var battingInsights: BattingInsights
    lateinit var gson: Gson

    var titleValues: List<TitleValueModel>? = null
    private var insightsAdapter: InsightsAdapter? = null
    var lastMatches: List<LastMatch>? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    var outTypeGraphs: List<OutTypeGraph>? = null

    var outBetweenGraphs: List<OutBetweenGraph>? = null
    var outBetweenBalls: List<OutBetweenGraph>? = null
    var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null

    private var typeface: Typeface? = null

    private var battingPositionId: Int? = null
    private var battingPositionFilter: Int? = null
    private var battingPositionFilterType: String? = null

    private var rootView: View? = null
    private var helpIcon: SquaredImageView? = null
    private var playerName: String? = null
    private var playerName3: String? = null
    private var fromDate: String? = null
    private var outBetweenFilterType: String? = null
    private var ground: String? = null
    private var filterKey: String? = null

    // Loads the player's batting insights and fills the statistics card, lists, charts and labels.
    fun loadBattingInsights() {
        val pd = AppUtils.showLoader(activity, true)
        // battingPositionId must be set before this call, because the non-null assertion throws
        // otherwise. The remaining filter arguments may be null and are passed through unchanged.
        val apiCall = NorviRex.restClient.getPlayerBattingInsights(
            AppUtils.getUserToken(activity), NorviRex.getInstance().accessToken2,
            battingPositionId!!,
            playerName3, fromDate, outBetweenFilterType, ground, battingPositionFilterType,
            filterKey
        )
        ApiClient.callApi("get_player_batting_insights", apiCall, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment has been detached. Returning here
                // avoids calling requireView, which would throw once the fragment is no longer
                // added.
                if (!isAdded) return
                // The inline progress bar is hidden on both the error and success paths. The
                // dialog loader in pd is dismissed separately on each path.
                val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                progressBar.visibility = View.GONE
                // On error nothing below runs. The previously bound insights, lists and charts
                // stay on screen under the error state.
                if (err != null) {
                    AppUtils.dismissLoader(pd)
                    Logger.d("err $err")
                    val message = err.message
                    showError(true, message)
                    return
                }
                gson = Gson()
                // This cast throws if the response is null or its data is not a JSON object. There
                // is no fallback here.
                val jsonObject = response?.data as JsonObject
                Logger.d("get_player_batting_insights $jsonObject")
                // Each successful response replaces battingInsights entirely. No section keeps
                // values from an earlier filter.
                battingInsights = gson.fromJson(jsonObject.toString(), BattingInsights::class.java)
                titleValues = battingInsights.titleValueModel

                // set title for graphs
                requireView().findViewById<TextView>(R.id.tvStats).text = battingInsights.insightsGraphConfigKt.stats!!.name
                requireView().findViewById<TextView>(R.id.tvCurrentForm).text = battingInsights.insightsGraphConfigKt.currentForm!!.name
                requireView().findViewById<TextView>(R.id.tvPlayingStyle).text = battingInsights.insightsGraphConfigKt.playingStyle!!.name
                requireView().findViewById<TextView>(R.id.tvOutType).text = battingInsights.insightsGraphConfigKt.outType!!.name
                requireView().findViewById<TextView>(R.id.tvOutBetween).text = battingInsights.insightsGraphConfigKt.outBetweenRuns!!.name
                requireView().findViewById<TextView>(R.id.tvOutBetweenBalls).text = battingInsights.insightsGraphConfigKt.outBetweenBalls!!.name
                requireView().findViewById<TextView>(R.id.tvBattingPosition).text = battingInsights.insightsGraphConfigKt.battingPosition!!.name
                // The three y-axis labels map in reverse order. yAxisTextThree labels matches,
                // yAxisTextTwo labels runs, and yAxisTextOne labels strike rate.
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
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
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
                if (lastMatches != null && lastMatches!!.isNotEmpty()) {
                    lastMatchesAdapter = LastMatchesAdapter(
                        activity, com.norvirex.merhi.R.layout.raw_last_matches,
                        lastMatches, false,
                    )
                    val rvLastMatches = requireView().findViewById<RecyclerView>(R.id.rvLastMatches)
                    rvLastMatches.adapter = lastMatchesAdapter
                    requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                        View.VISIBLE
                    // "View all" appears only when there are at least five recent matches. For
                    // example, four matches hide it and five show it.
                    if (lastMatches!!.size < 5)
                        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility =
                            View.GONE
                    else
                        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility =
                            View.VISIBLE

                } else requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                    View.GONE

                // Only the current form statement receives a count, the number of last matches,
                // with 0 when the list is null. Every other statement row passes 0.
                bindLastMatchRow(
                    battingInsights.battingInsightsStatements.currentForm,
                    requireView().findViewById(R.id.rvCurrentFormStatement),
                    requireView().findViewById(R.id.rawCurrentFormDivider),
                    lastMatches?.size ?: 0
                )
                bindLastMatchRow(
                    battingInsights.battingInsightsStatements.playingStyle,
                    requireView().findViewById(R.id.rvPlayingStyleStatement),
                    requireView().findViewById(R.id.rawPlayingStyleDivider),
                    0
                )

                bindLastMatchRow(
                    battingInsights.battingInsightsStatements.outType,
                    requireView().findViewById(R.id.rvOutTypeStatement),
                    requireView().findViewById(R.id.rawOutTypeDivider),
                    0
                )
                bindLastMatchRow(
                    battingInsights.battingInsightsStatements.outBetweenRuns,
                    requireView().findViewById(R.id.rvOutBetweenStatement),
                    requireView().findViewById(R.id.rawOutBetweenDivider),
                    0
                )
                bindLastMatchRow(
                    battingInsights.battingInsightsStatements.outBetweenBalls,
                    requireView().findViewById(R.id.rvOutBetweenBallsStatement),
                    requireView().findViewById(R.id.rawOutBetweenBallsDivider),
                    0
                )

                bindLastMatchRow(
                    battingInsights.battingInsightsStatements.battingPosition,
                    requireView().findViewById(R.id.rvBattingPositionStatement),
                    requireView().findViewById(R.id.rawBattingPositionDivider),
                    0
                )
                bindLastMatchRow(
                    battingInsights.battingInsightsStatements.typesOfRuns,
                    requireView().findViewById(R.id.rvTypesOfRunsStatement),
                    requireView().findViewById(R.id.rawTypesOfRunsDivider),
                    0
                )

                bindLastMatchRow(
                    battingInsights.battingInsightsStatements.wagonWheelData,
                    requireView().findViewById(R.id.rvWagonWheelStatement),
                    requireView().findViewById(R.id.rawWagonWheelDivider),
                    0
                )

                // Only the "all" series of the playing style data is used here, whatever other
                // subsets it holds.
                val playingStyleGraphData = battingInsights.playingStyleGraphDataFilter
                playingStyleGraphs = playingStyleGraphData.all

                // Playing style
                if (playingStyleGraphs != null && playingStyleGraphs!!.isNotEmpty())  {
                    setPlayingStyleGraph()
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
                    // The chart is cleared so a previous result does not remain drawn when the new
                    // data is empty. The icons use INVISIBLE rather than GONE, which keeps their
                    // space in the header layout.
                    requireView().findViewById<LineChart>(R.id.chartPlayingStyle).clear()
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility =
                        View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility =
                        View.INVISIBLE
                }

                outTypeGraphs = battingInsights.outTypeGraphData
                // Unlike the playing style section, this list is taken directly from the response
                // without choosing a subset.
                if (outTypeGraphs != null && outTypeGraphs!!.isNotEmpty()) {
                    setOutTypeGraph()
                    requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartOutType).clear()
                    // Legend rows are built as child views, so they are removed explicitly. Hiding
                    // the table alone would leave old rows that reappear once data returns.
                    requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.INVISIBLE
                    // The explanatory note is hidden with the legend, so it never describes a
                    // chart that is not drawn.
                    requireView().findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility =
                        View.GONE
                }

                outBetweenGraphs = battingInsights.outBetweenGraphDataFilter
                // This section follows the same pattern as the out-type section: draw when
                // non-empty, otherwise clear the chart, the legend rows and the note.
                if (outBetweenGraphs != null && outBetweenGraphs!!.isNotEmpty()) {
                    setOutBetweenGraph()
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

                outBetweenBalls = battingInsights.outBetweenBallsGraphDataFilter
                if (outBetweenBalls != null && outBetweenBalls!!.isNotEmpty()) {
                    // The list is sorted in place before drawing, which relies on the elements'
                    // natural ordering. Because the list is the same object held by
                    // battingInsights, that object's order changes too.
                    Collections.sort(outBetweenBalls)
                    setOutBetweenBallsGraph()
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

                val playingPositionGraphData = battingInsights.playingPositionGraphData
                // As with playing style, only the "all" series drives the three position bar
                // charts.
                playingPositionGraphs = playingPositionGraphData.all
                if (playingPositionGraphs != null && playingPositionGraphs!!.isNotEmpty()) {
                    setPlayingPositionBarGraph()
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
                } else {
                    // All three bar charts share the one position data set, so all three are
                    // cleared together.
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                    requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
                    requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
                    // The x-axis label becomes INVISIBLE while the three y-axis labels become
                    // GONE. The x-axis row therefore keeps its height, and the vertical labels
                    // give up their width.
                    requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility =
                        View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility =
                        View.INVISIBLE
                }

                // The types of runs data is used as delivered, without choosing a subset or
                // sorting.
                typesOfRunsGraphs = battingInsights.typesOfRunsGraphData
                if (typesOfRunsGraphs != null && typesOfRunsGraphs!!.isNotEmpty()) {
                    setBattingTypeOfRun()
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                } else {
                    // This section has no legend or note, so clearing the chart and hiding the
                    // icons is enough.
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                }

                wagonWheelData = battingInsights.wagonWheelData
                // No emptiness check is made before the wagon wheel is drawn. It is called with
                // whatever the response held, including null or an empty list.
                showWagonGraph()
                // The content container is shown only after every section has been bound. The
                // loader is dismissed last, so it stays up for the whole binding pass.
                requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
                AppUtils.dismissLoader(pd)
                // The error state is reset only on success, once all sections have been bound.
                showError(false, "")
            }
        })
    }

    companion object
}
