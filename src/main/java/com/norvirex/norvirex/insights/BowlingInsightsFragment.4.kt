package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import androidx.fragment.app.Fragment
import com.norvirex.android.view.TextView
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.insights.charts.AxisLabelFormatter
import app.insights.chart.WicketsAxisFormatter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {

    companion object

    private var teamName: String?=null
    private var filterOpponent: String? = null
    private var lastMatches: List<LastMatch>?=null
    private var typeface: Typeface?=null
    private var playerId:Int?=null
    private var bowlingInsights: BowlingInsights?= null
    private var insightsAdapter: InsightsAdapter?=null
    private var chartTag:Int?= null
    private var filterWagonWheel:Int=-1
    private var extraFilter:Int?=-1
    private var positionType:Int?=-1
    private var battingHandFilter:String?=null
    private var bowlingPositionFilterId: Int? = 0

    private var allInningsFilters: ArrayList<FilterModel>? = null
    private var extrasFilterModels: ArrayList<FilterModel>? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private var batsmanFilters: ArrayList<FilterModel>? = null


    private fun setupMatchWicketChart() {
        chartMatchWicket!!.setDrawGridBackground(false)
        chartMatchWicket!!.description.isEnabled = false

        chartMatchWicket!!.setDrawBorders(false)
        chartMatchWicket!!.setTouchEnabled(true)
        chartMatchWicket!!.isDragEnabled = true
        chartMatchWicket!!.setScaleEnabled(false)

        val xAxis = chartMatchWicket!!.xAxis

        styleXAxis(xAxis)
        xAxis.valueFormatter = WicketsAxisFormatter()
        xAxis.typeface = typeface


        val leftAxis = chartMatchWicket!!.axisLeft
        styleYAxis(leftAxis)

        val rightAxis = chartMatchWicket!!.axisRight
        rightAxis.isEnabled = false


        val legend = chartMatchWicket!!.legend
        legend.isEnabled = false

        // The tag and the INVISIBLE state are set before styleChart runs, so the chart keeps its
        // layout space but stays hidden until shown.
        chartMatchWicket!!.extraBottomOffset = 5f
        chartMatchWicket!!.tag = 1
        chartMatchWicket!!.visibility = View.INVISIBLE
        styleChart(chartMatchWicket)
    }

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
        // Uses the same tag and initial hidden state as chartMatchWicket.
        chartTypesOfRuns!!.tag = 1
        chartTypesOfRuns!!.visibility = View.INVISIBLE

        styleChart(chartTypesOfRuns)
    }

    // Keeps extrasFilterModels and bowlingPositionFilterData aligned by index: filter i selects
    // graph list i. "All Innings" is always index 0, and an innings with no data adds neither a
    // filter nor a list, so with only innings 1 and 3 present the filters are All, 1st, 3rd at 0,
    // 1, 2.
    private fun buildInningsFilters() {
        // Both lists are created together here, so later code can assume that if one exists the
        // other does too.
        if (extrasFilterModels == null) {
            extrasFilterModels = ArrayList()
            bowlingPositionFilterData = ArrayList()
        }
        val filterModels = extrasFilterModels
        val graphData = bowlingPositionFilterData
        if (filterModels != null && graphData != null) {
            // Both lists are cleared before refilling, so a second call rebuilds them instead of
            // appending duplicates.
            filterModels.clear()
            graphData.clear()
            filterModels.add(FilterModel("All Innings", true))
            // Throws if bowlingInsights has not been set before this is called.
            val positionGraphData = bowlingInsights!!.bowlingPositionGraphData

            // The "all" data is added even when empty, so index 0 always has an entry to match
            // "All Innings".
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

    // Unlike buildInningsFilters, the innings offered here do not depend on which innings have
    // data.
    private fun buildAllInningsFilters() {
        if (allInningsFilters == null) {
            allInningsFilters = ArrayList()
        }

        val filterModels = allInningsFilters
        if (filterModels != null) {
            filterModels.clear()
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

    // The list is filled only when empty, so repeated calls keep the existing entries and
    // whichever one is selected.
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

    // Clears the legend first, so rebuilding it does not stack duplicate rows.
    private fun buildWagonLegend() {
        layLagend.removeAllViews()
        layLagend.visibility = View.VISIBLE
        val colors = resources.obtainTypedArray(R.array.wagon_colors)
        val legends = resources.obtainTypedArray(R.array.wagon_legends)
        // The row count comes from wagon_colors, so wagon_legends must have at least as many
        // entries in the same order.
        val length = colors.length()
        for (i in 0 until length) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, layLagend, false) as TableRow
            layLagend.addView(row)

            // The tag holds the legend text, and the click handler matches on that text. Renaming
            // a legend string in resources makes its row stop filtering.
            row.tag = legends.getText(i)
            val viewColor = row.getChildAt(0) as LinearLayout
            val viewText = row.getChildAt(1) as TextView
            viewText.setPadding(10, 0, 5, 0)
            viewText.paintFlags = viewText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // 0 is the fallback color when the entry cannot be read as a color.
            viewColor.setBackgroundColor(colors.getColor(i, 0))
            viewText.text = legends.getText(i)
            // The text is marked selected, as marquee-style scrolling of long labels needs.
            viewText.isSelected = true

            // The numbers passed are run values: 2's and 3's share 2, and 7 stands for "Out". A
            // legend whose text matches no branch does nothing when tapped.
            row.setOnClickListener { view ->
                when (view.tag.toString().trim { it <= ' ' }) {
                    "Dots" -> applyWagonWheelFilter(0)
                    "Singles" -> applyWagonWheelFilter(1)
                    "2's and 3's" -> applyWagonWheelFilter(2)
                    "Fours" -> applyWagonWheelFilter(4)
                    "Sixes" -> applyWagonWheelFilter(6)
                    "Out" -> applyWagonWheelFilter(7)
                }
            }
        }
    }

}
