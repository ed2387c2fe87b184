package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.api.ApiCallManager
import app.network.ApiCallback
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {


    private var insightsAdapter: InsightsAdapter? = null
    var gson: Gson? = null
    var filterStartDate: String? = null
    var filterEndDate: String? = null
    var teamName: String? = null
    var filterOpponent: String? = null
    var dateRange: String? = null
    var filterSeason: String? = null
    var lastMatches: List<LastMatch>? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var barEntries: ArrayList<BarEntry>? = ArrayList()
    private var extrasEntries: ArrayList<PieEntry>? = ArrayList()
    var extrasPieEntries: ArrayList<PieEntry>? = null
    private var rootView: View? = null

    private var playerId: Int? = null
    private val titleKey = ""
    private val bowlingPositionFilterKey = ""
    private val wagonWheelFilterKey = ""

    companion object

    fun loadBowlingInsights() {
        var progressDialog = AppUtils.showProgressDialog(activity, true)

        var call = NorviRex.restClient.getPlayerBowlingInsights(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken, playerId!!,
                filterStartDate, filterEndDate, teamName, filterOpponent, dateRange, filterSeason)

        ApiCallManager.enqueue("get_player_bowling_insights", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment is detached; without this guard
                // requireView() below would throw, so a late response is dropped and its progress
                // dialog is left for the fragment teardown.
                if (!isAdded) return


                // On error the dialog must be hidden here because the success path hides it only
                // at the very end; the empty state carries the server message and nothing from an
                // earlier result is cleared.
                if (err != null) {
                    AppUtils.hideProgressDialog(progressDialog)
                    setEmptyState(true, err.message)
                    Logger.d("err " + err!!)
                    return
                }
                gson = Gson()
                // A successful response is assumed to carry a JsonObject payload; a null response
                // or a non-object data field throws here rather than showing the empty state.
                var data = response!!.data as JsonObject
                Logger.d("get_player_bowling_insights " + data.toString())
                // The payload is serialised back to a string and parsed again so Gson can map it
                // onto BowlingInsights; the parsed result replaces any previous insights, so every
                // section below is rebound from it.
                bowlingInsights = gson!!.fromJson(data.toString(), BowlingInsights::class.java)


                titleValues = bowlingInsights!!.bowling
                // set title key name for axis
                var tvStats = requireView().findViewById<TextView>(R.id.tvStats)

                // Every graph config entry is force-unwrapped, so a response missing any one
                // section name throws before any chart is drawn and the progress dialog stays up.
                tvStats.text = bowlingInsights!!.insightsGraphConfigKt.stats!!.name
                requireView().findViewById<TextView>(R.id.tvCurrentForm).text = bowlingInsights!!.insightsGraphConfigKt.currentForm!!.name
                requireView().findViewById<TextView>(R.id.tvBowlingPosition).text = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name

                requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).text = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.xAxisText
                // The three vertical axis labels are filled in reverse order: text three goes to
                // over count, two to runs, one to wickets. Keep this mapping if the labels are
                // renamed.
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

                    // A new adapter is built on every load rather than updated, so a filter change
                    // fully replaces the stats list.
                    insightsAdapter = InsightsAdapter(activity, R.layout.raw_player_insights, titleValues)
                    requireView().findViewById<RecyclerView>(R.id.rvStates)!!.adapter = insightsAdapter
                } else requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE

                lastMatches = bowlingInsights!!.lastMatches
                // Current form is hidden for a null or empty list of last matches.
                if (lastMatches != null && !lastMatches!!.isEmpty()) {
                    mathcesListAdapter = LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, lastMatches, true)
                    requireView().findViewById<RecyclerView>(R.id.rvLastMatches)!!.adapter = mathcesListAdapter
                    requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE

                    // View all appears only when at least five matches came back; fewer than five
                    // are all visible in the card already.
                    if (lastMatches!!.size < 5) requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.GONE else requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.VISIBLE
                } else requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                // Current form passes the match count (0 when there are no matches) so its
                // statement row can depend on how many matches exist; the other sections use the
                // default.
                setupChart(bowlingInsights!!.bowlingInsightsStatements?.currentForm, requireView().findViewById(R.id.rvCurrentFormStatement), requireView().findViewById(R.id.rawCurrentFormDivider), lastMatches?.size ?: 0)
                setupChart(bowlingInsights!!.bowlingInsightsStatements?.bowlingPosition, requireView().findViewById(R.id.rvBowlingPositionStatement), requireView().findViewById(R.id.rawBowlingPositionDivider))
                setupChart(bowlingInsights!!.bowlingInsightsStatements?.typesOfWicket, requireView().findViewById(R.id.rvTypeOfWicketsStatement), requireView().findViewById(R.id.rawTypeOfWicketsDivider))
                setupChart(bowlingInsights!!.bowlingInsightsStatements?.wicketsInInnings, requireView().findViewById(R.id.rvWicketsStatement), requireView().findViewById(R.id.rawWicketsDivider))
                setupChart(bowlingInsights!!.bowlingInsightsStatements?.typesOfRuns, requireView().findViewById(R.id.rvTypeOfRunsStatement), requireView().findViewById(R.id.rawTypeOfRunsDivider))
                setupChart(bowlingInsights!!.bowlingInsightsStatements?.extras, requireView().findViewById(R.id.rvExtrasStatement), requireView().findViewById(R.id.rawExtrasDivider))
                setupChart(bowlingInsights!!.bowlingInsightsStatements?.positionWiseWickets, requireView().findViewById(R.id.rvPositionWiseWicketsStatement), requireView().findViewById(R.id.rawPositionWiseWicketsDivider))


                // Each chart section follows the same rule: empty or missing data clears the chart
                // and hides its share and filter icons, otherwise it is drawn and those icons are
                // shown again. The show branch must undo every hide, because views persist across
                // filter reloads.
                if (bowlingInsights!!.bowlingPositionGraphData.all == null || bowlingInsights!!.bowlingPositionGraphData.all.isEmpty()) {
                    requireView().findViewById<BarChart>(R.id.chartOverCount).clear()
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                    requireView().findViewById<BarChart>(R.id.chartTotalWickets).clear()
                    // The empty path hides the axis labels and arrows but leaves the section title
                    // visible, while the draw path sets the title visible explicitly.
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
                    drawOverRuns(bowlingInsights!!.bowlingPositionGraphData.all)
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)!!.visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns)!!.visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBowlingPosition)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)!!.visibility = View.VISIBLE
                }

                // A non-null wrapper with a null list would throw on isEmpty here; only the
                // wrapper itself is null-checked.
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

                // Unlike the other sections, an empty list still counts as data here; only a null
                // wrapper or a null list takes the empty path.
                if (bowlingInsights!!.typesOfRunsGraphData == null || bowlingInsights!!.typesOfRunsGraphData.all == null) {
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsYAxis).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)!!.visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)!!.visibility = View.INVISIBLE
                } else {
                    // draw types of runs
                    renderTypeOfRuns(bowlingInsights!!.typesOfRunsGraphData.all)
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsYAxis).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)!!.visibility = View.VISIBLE
                }

                // draw extra chart
                if (bowlingInsights!!.extrasGraphData != null) {
                    setExtrasData(bowlingInsights!!.extrasGraphData)


                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)!!.visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)!!.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartExtras).clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).visibility = View.GONE
                    // Extras icons use GONE instead of INVISIBLE, so this header collapses its
                    // icon space while the other sections keep theirs.
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)!!.visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)!!.visibility = View.GONE
                }

                // As with wickets, only the wrapper is null-checked before calling isEmpty on the
                // list.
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
                setWagonWheelData(bowlingInsights!!.wagonWheelData)
                // Runs refresh after the wagon wheel data is stored, so they reflect the data just
                // loaded.
                refreshRuns()


                // The dialog is hidden and the empty state cleared only after all sections are
                // bound, so an exception in any step above leaves the dialog showing.
                AppUtils.hideProgressDialog(progressDialog)
                setEmptyState(false, "")
            }
        })
    }


}
