package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.ChartColors
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import java.util.Collections

// This file shows part of the BowlingInsightsFragment class: the filter callbacks,
// the chart drawing and styling helpers, and the icon visibility toggle.
// Members used here that are declared in other parts of the class:
// fun drawWagonWheel(index: Int)
// fun drawMatchWicketChart(list: List<WicketMatchInfoGraph>)
// fun drawOverRunsCharts(list: List<PlayerOverRunsGraph>)
// fun updateRunsData()
// fun updateExtraData()
// fun updateOutTypeData()
// fun updatePositionWicketsData()
// fun toHandLabel(label: String): String
// fun styleXAxis(axis: XAxis)
// fun styleYAxis(axis: YAxis)
// fun styleChart(chart: Chart<*>)
// fun showPieChart(chart: PieChart, entries: ArrayList<PieEntry>, legend: TableLayout)
class BowlingInsightsFragment : Fragment(), ChartContract, FilterChangeListener, FilterSelectionListener {
    var gson: Gson? = null
    var bowlingInsights: BowlingInsights? = null
    private lateinit var insightsAdapter: InsightsAdapter

    private var wagonWheelData: ArrayList<WagonWheelDataItem> = ArrayList()

    private var playerId: Int? = 0


    private var teamName: String = ""


    private var economyBarEntries: ArrayList<BarEntry> = ArrayList()
    private var wicketTypeEntries: ArrayList<PieEntry> = ArrayList()
    private var extrasEntries: ArrayList<PieEntry> = ArrayList()

    private val batsmanFilterType = "BatsmanFilter"

    private val extrasFilterKey = "ExtrasFilter"
    private val bowlingPositionFilterKey: String = "BowlingPositionFilterKey"
    private val positionWiseWicketsFilterKey: String = "PositionWiseWicketsFilterKey"
    private val WicketsFilterKey: String = "WicketsFilterKey"
    private val wagonWheelFilterKey = "WagonWheel"
    private val TypesOfWicketsFilterKey = "TypesOfWicketsFilterKey"

    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var filterOverCount: Int? = 0
    private var filterTypeOfRuns: Int? = 0
    private var typeOfWicketsFilterId: Int? = 0
    private var extraFilter: Int? = 0
    private var bowlingPositionFilterId: Int? = 0
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private var wicketsInMatchesFilterData: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var lastMatches: List<LastMatch>? = null
    private var battingHandFilter = "all"
    private var filterWagonWheel = 0

    private var positionType = 0



    companion object

    private fun drawPositionWiseWickets(stats: List<PlayingPositionGraph>) {
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setDrawMarkers(true)
        val marker = ChartMarkerView(context)
        marker.setChartView(requireView().findViewById(R.id.chartPositionWiseWickets))

        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker = marker

        var total = 0
        val entries = ArrayList<BarEntry>()
        if (stats.isNotEmpty()) {
            // Sorting changes the order of the caller's list in place, so the caller sees it
            // sorted afterwards. The element type must be Comparable. A read-only list that
            // rejects set operations would throw here.
            Collections.sort(stats)
            val size = stats.size
            for (index in 0 until size) {

                // The count and the percentage are both force-unwrapped, so an item with a null
                // outCount or outCountPer throws. The footer total adds up raw counts, while each
                // bar shows the percentage. For example, counts of 3 and 5 give a total of 8, with
                // bars at whatever outCountPer each item carries.
                val wicket = stats[index].outCount!!
                total += wicket
                val label = "${stats[index].outCountPer}%"
                // The x value is the playing position itself, not the loop index. Gaps in
                // positions therefore leave gaps on the axis, and two items with the same position
                // stack at the same x.
                entries.add(BarEntry(stats[index].position.toFloat(), stats[index].outCountPer!!.toFloat(), label))
            }
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.VISIBLE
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



                // Setting the minimum and maximum to the same value fixes the viewport at 10.5 x
                // units. The chart cannot zoom, and anything beyond about ten bars has to be
                // reached by scrolling. The 0.5 leaves room for half a bar at the edge.
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMaximum(10.5F)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMinimum(10.5F)

                requireView().findViewById<ViewGroup>(R.id.chartPositionWiseWickets).invalidate()
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(1500, 1500)
                // The arrow hint only shows when there are more bars than fit in the fixed
                // 10.5-unit window.
                requireView().findViewById<SquaredImageView>(R.id.ivArrowPositionWiseWickets).visibility =
                    if (entries.size > 10) View.VISIBLE else View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
            // The chart is cleared only when it holds data, so an empty stats list wipes stale
            // bars from an earlier filter. Clearing a chart that is already empty is skipped.
            if (!requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).isEmpty) requireView().findViewById<BarChart>(
                R.id.chartPositionWiseWickets
            ).clear()
        }
    }

    private fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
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
        // The tag value 1 is set on every bar chart styled here.
        chart.tag = 1
        // Kept invisible until data is bound
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    override fun onFilterChanged(id: Int?, filterSelector: String?) {
        // Each selector is compared ignoring case, and only the first matching branch runs. A
        // selector that matches no key, or a null selector, changes nothing.
        if (filterSelector.equals(batsmanFilterType, true)) {
            // The icon is tinted before the state is stored, so an id of 0 resets the icon to
            // white even if the redraw that follows fails.
            tintFilterIcon(requireView().findViewById(R.id.ivFilterTypeOfRuns), id)
            filterTypeOfRuns = id
            updateRunsData()
        } else if (filterSelector.equals(extrasFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterExtra), id)
            extraFilter = id
            updateExtraData()
        } else if (filterSelector.equals(TypesOfWicketsFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterTypeOfWickets), id)
            typeOfWicketsFilterId = id
            updateOutTypeData()
        } else if (filterSelector.equals(WicketsFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterWickets), id)
            filterOverCount = id
            // The filter id is used directly as an index into the precomputed per-filter lists. It
            // must be non-null and within range, and the lists must already be loaded, or this
            // throws.
            drawMatchWicketChart(wicketsInMatchesFilterData!![id!!])
        } else if (filterSelector.equals(bowlingPositionFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterBowlingPosition), id)
            bowlingPositionFilterId = id
            drawOverRunsCharts(bowlingPositionFilterData!![id!!])
        } else if (filterSelector.equals(wagonWheelFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), id)
            // Unlike the tint call, this branch requires a non-null id. A null id throws here
            // after the icon has already been tinted.
            filterWagonWheel = id!!
            drawWagonWheel(-1)
        }else if (filterSelector.equals(positionWiseWicketsFilterKey, true)) {
            tintFilterIcon(requireView().findViewById(R.id.ivFilterPositionWiseWickets), id)
            positionType = id!!
            updatePositionWicketsData()
        }
    }

    /**
     * Scans from the end and returns true at the first entry with a positive y. Negative values
     * are not counted as runs. An empty list gives false, and a null list throws.
     */
    private fun hasNonZeroRuns(runsAll: ArrayList<BarEntry>?): Boolean {
        var i = runsAll!!.size
        while (--i >= 0) {
            val entry = runsAll[i]
            if (entry.y > 0f) return true
        }
        return false
    }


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
                // Dismissal types with zero wickets still add to the total but get no slice. This
                // keeps empty wedges and legend rows out of the pie.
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
            // This only clears the freshly created local list, so the pie chart keeps whatever it
            // last showed. Only the note row is hidden.
            if (!entries.isNullOrEmpty()) entries.clear()
        }
    }

    override fun onWagonWheelFilterChanged(battingHand: Int?, filterId: String?, imageName: String?, filterSelector: String?,spanString: SpannableString?) {
        if (filterSelector.equals(wagonWheelFilterKey, true)) {
            // The icon stays white only when the default hand (0) is paired with the "-1" filter
            // id. Any other combination counts as an active filter and is tinted orange.
            tintFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), if(battingHand ==0 && filterId.equals("-1", true)) 0 else 1)
            // The hand and filter id must both be non-null here. The hand value replaces the
            // wagon-wheel filter that onFilterChanged also writes, so whichever callback fires
            // last wins.
            filterWagonWheel = battingHand!!
            // The raw filter id is turned into a label through toHandLabel before being stored.
            // The drawing code reads battingHandFilter, not the raw id.
            battingHandFilter = toHandLabel(filterId!!)
            // An index of -1 is passed so the wagon wheel redraws with the current filters rather
            // than for a single chosen item.
            drawWagonWheel(-1)
        }
    }
    fun tintFilterIcon(imageView: SquaredImageView, filterId: Int?) {
        // Any non-zero id, including null, counts as an active filter and tints orange. Only
        // exactly 0 gives white.
        val tintColor = ContextCompat.getColor(activity!!, if (filterId != 0) R.color.orange else R.color.white)

        // SRC_IN replaces the icon's color while keeping its alpha shape, so the icon becomes a
        // flat tint.
        imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Every info, share and filter icon across all cards is shown or hidden together. An icon left
     * out of either branch would drift out of sync with the rest.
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


}
