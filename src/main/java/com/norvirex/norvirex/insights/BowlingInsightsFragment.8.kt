package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.android.util.ChartColors
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import java.util.Collections

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract,
    FilterSelectionListener {

    lateinit var rootView: View
    private var gson: Gson? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var bowlingInsights: BowlingInsights? = null

    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null

    var lastMatches: List<LastMatch>? = null
    var titleValues: MutableList<TitleValueModel>? = null
    private var playerId: Int? = null
    private var teamName: String? = null
    private var wicketsBarEntries: ArrayList<BarEntry>? = null
    private var economyBarEntries: ArrayList<BarEntry>? = null
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var positionType: Int = 6
    private var chartTag: Int? = null
    private var extraFilter: Int? = null
    private var filterTypeOfRuns: Int? = null
    private var deepLinkText: String? = null
    private var filterTypeWicket: String? = null
    private var helpImage: SquaredImageView? = null

    /**
     * extraFilter 1 selects left-handed batters and 2 right-handed. Null or any other value falls
     * back to all batters. updateOutTypeData and updateRunsData use the same 1/2/else convention.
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
        // positionType starts at 6, so before any selection the type-of-wicket chart for all
        // batters is drawn. Every branch dereferences bowlingInsights with !!, so it must be
        // loaded before this runs.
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

    private fun updateOutTypeData() {
        when (chartTag) {
            1 -> drawTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.lhb)
            2 -> drawTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.rhb)
            else -> drawTypeOfWicketChart(
                bowlingInsights!!.playerTypeOfWicketGraphData.all
            )
        }

    }

    private fun updateRunsData() {
        when (filterTypeOfRuns) {
            1 -> setRunsLHBData()
            2 -> setRunsRHBData()
            else -> setRunsAllData()
        }

    }

    fun drawMatchWicketChart(chartData: List<WicketMatchInfoGraph>) {
        chartMatchWicket!!.setDrawMarkers(true)
        val mv = ChartMarkerView(context)
        mv.chartView = chartMatchWicket
        chartMatchWicket!!.marker = mv
        val barEntries = ArrayList<BarEntry>()
        //sort it
        Collections.sort(chartData)
        for (i in chartData.indices) {
            // Each bar sits at x = wicket count with height = innings count, so an entry with 3
            // wickets in 5 innings becomes BarEntry(3f, 5f). A null wickets or matches field
            // throws here.
            val value = chartData[i].wickets!!.toFloat()
            val matches = chartData[i].matches!!.toFloat()
            val label = "${chartData[i].wickets} Wickets in\n${chartData[i].matches} Innings"
            barEntries.add(BarEntry(value, matches, label))
        }
        // An empty chartData leaves the chart's previous data, marker-less refresh and animation
        // untouched, because nothing is assigned or invalidated.
        if (barEntries.size > 0) {

            val dataSet = BarDataSet(barEntries, "")
            dataSet.setDrawIcons(false)

            dataSet.setColors(*ChartColors.getColors(activity))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            // Values are not drawn on the bars. The label text reaches the user only through the
            // ChartMarkerView set above, so the white value colour only applies if value drawing
            // is switched on.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            chartMatchWicket!!.data = data
            chartMatchWicket!!.invalidate()

            // This is called after data is set so the animation runs over the new entries. Each
            // axis takes 1500 ms.
            chartMatchWicket.animateXY(1500, 1500)
        }

    }

    /**
     * This maps a run-type code to its label. 3 and 5 have no case, and any unknown code returns
     * an empty string rather than throwing.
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

        // The three lists are recreated on every call so earlier filter results are not mixed in.
        // All three share the same x value, the over number, so the charts line up over for over.
        barEntries = ArrayList()
        wicketsBarEntries = ArrayList()
        economyBarEntries = ArrayList()

        for (i in overGraph.indices) {
            barEntries!!.add(
                BarEntry(
                    overGraph[i].over!!.toFloat(),
                    overGraph[i].runs!!.toFloat(),
                    "Runs : ${overGraph[i].runs!!.toInt()}, Eco. : ${overGraph[i].economy!!}"
                )
            )
            wicketsBarEntries!!.add(
                BarEntry(
                    overGraph[i].over!!.toFloat(),
                    overGraph[i].totalWickets!!.toFloat(),
                    "Wickets : ${overGraph[i].totalWickets!!.toInt()}"
                )
            )
            economyBarEntries!!.add(
                BarEntry(
                    overGraph[i].over!!.toFloat(),
                    overGraph[i].totover.toFloat(),
                    "Over Count : ${overGraph[i].totover}"
                )
            )
        }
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
     * Clearing a filter only resets the help icon. The charts keep whatever data was drawn last.
     */
    override fun onFilterCleared(events: ChartEvent?) {
        helpImage?.setImageResource(R.drawable.ic_help_green_18)
    }

    companion object
}
