package app.insights.batting

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.ChartColors
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.merhi.R
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener,
    ChartContract {
    val filterSelection: String? = null
    var battingInsights: BattingInsights? = null
    var inningFilter: Int? = 0
    var bowlingTypeFilter2: Int? = -1
    var inningNumber: Int = 0
    var userId: String? = null


    companion object

    /// Out type
    var outTypeGraphs: List<OutTypeGraph>? = null

    /// Playing position
    var playingPositionGraphs: List<PlayingPositionGraph>? = null

    private val outBetweenBallsKey = ""
    private var typeface: Typeface? = null

    fun drawOutTypeChart() {
        // install custom marker
        val mv = ChartMarkerView(activity)
        mv.chartView = chartOutType // For bounds control
        chartOutType!!.marker = mv
        val entries = ArrayList<OutTypeGraph>()
        // The first row seeds the running group, so an empty or null outTypeGraphs throws here;
        // its dismissType and bowling type fields must also be non-null.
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
            // Rows are grouped by consecutive dismissId, so the list must already be ordered by
            // dismissId; a dismissId that shows up again later starts a second, separate slice.
            if (outTypeGraphs!![i].dismissId != current.dismissId) {
                // Groups whose filtered count is zero are dropped, so no empty pie slice is drawn.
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
            // Always true after the reset above; the row's count is added only when it passes the
            // active filters.
            if (outTypeGraphs!![i].dismissId == current.dismissId) {
                when {
                    // No filters: every row of this dismissal counts.
                    inningFilter == 0 && bowlingTypeFilter2 == -1 -> {
                        current.totalCount += outTypeGraphs!![i].totalCount
                    }
                    // Both filters set: the row must match the inning and the bowling type.
                    inningFilter!! > 0 && bowlingTypeFilter2!! > 0 -> {
                        /// all filter selected
                        if (outTypeGraphs!![i].inning == inningFilter) {
                            // Ids are compared as strings ignoring case, so an Int bowling type
                            // filter matches the row's id in its text form.
                            if (("${outTypeGraphs!![i].bowlingTypeId}").equals("${bowlingTypeFilter2!!}", true)) {
                                current.totalCount += outTypeGraphs!![i].totalCount
                            }
                        }
                    }
                    // Reached only when the inning filter is not positive, so only the bowling
                    // type is checked.
                    bowlingTypeFilter2!! > 0 -> {
                        /// only bowling type selected
                        if (("${outTypeGraphs!![i].bowlingTypeId}").equals("${bowlingTypeFilter2!!}", true)) {
                            current.totalCount += outTypeGraphs!![i].totalCount
                        }
                    }
                    // Last case: an inning filter with no positive bowling type, or any inning
                    // when the filter is 0. Example: inningFilter 2 and bowlingTypeFilter2 -1
                    // count only rows from inning 2.
                    outTypeGraphs!![i].inning == inningFilter || inningFilter == 0 -> {
                        /// only innings filter
                        current.totalCount += outTypeGraphs!![i].totalCount

                    }
                }
            }
            i++
        }

        // The final group is never added inside the loop, so it is flushed here.
        if (current.totalCount > 0) {
            entries.add(current)
            current = OutTypeGraph()
            current.totalCount = 0
        }
        val pieEntries = ArrayList<PieEntry>()
        var totalOuts = 0
        for (j in entries.indices) {
            // The total covers only kept groups, so it matches the sum of the slices.
            totalOuts += entries[j].totalCount
            // The third PieEntry argument is the marker text, e.g. "3 times Bowled".
            pieEntries.add(PieEntry(entries[j].totalCount.toFloat(), entries[j].dismissType, "${entries[j].totalCount} times ${entries[j].dismissType}"))
        }


        tvOutTypeTotalOuts.text = " $totalOuts"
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
            // With percent values the pattern shows whole numbers, e.g. 33.3 as "33 %".
            data.setValueFormatter(PercentFormatter(pFormatter))

            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            chartOutType!!.data = data
            // Clears any earlier selection so a stale highlight is not kept on the new data.
            chartOutType!!.highlightValues(null)
            chartOutType!!.invalidate()
            buildLegendTable(chartOutTypeLegend, chartOutType)
            lnrOutTypeNote.visibility = View.VISIBLE
        } else {
            lnrOutTypeNote.visibility = View.VISIBLE
            // With no slices the old legend and chart content are removed so earlier filter
            // results are not left on screen.
            chartOutTypeLegend.removeAllViews()
            chartOutType.clear()
        }
    }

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

        val entriesChartTotalRuns = ArrayList<BarEntry>()
        val entriesChartTotalMatches = ArrayList<BarEntry>()
        val entriesChartStrikeRate = ArrayList<BarEntry>()

        var i = 0

        while (i < playingPositionGraphs?.size!!) {
            // runs and avg must be non-null for every position, or building the entry throws.
            entriesChartTotalRuns.add(BarEntry(playingPositionGraphs!![i].position, playingPositionGraphs!![i].runs!!.toFloat(), "Runs : ${playingPositionGraphs!![i].runs!!},  Avg. : ${playingPositionGraphs!![i].avg!!}"))
            entriesChartTotalMatches.add(BarEntry(playingPositionGraphs!![i].position, playingPositionGraphs!![i].totalMatch!!.toFloat(), "Innings : ${playingPositionGraphs!![i].totalMatch!!}"))
            entriesChartStrikeRate.add(BarEntry(playingPositionGraphs!![i].position, playingPositionGraphs!![i].sr.toFloat(), "Strike Rate : ${playingPositionGraphs!![i].sr}"))
            i++
        }

        // All three charts share one x value per position, so their bars line up by batting
        // position.
        drawBarChart(entriesChartTotalRuns, ContextCompat.getColor(activity!!, R.color.color_1), chartTotalRuns)
        drawBarChart(entriesChartTotalMatches, ContextCompat.getColor(activity!!, R.color.color_2), chartTotalMatches)
        drawBarChart(entriesChartStrikeRate, ContextCompat.getColor(activity!!, R.color.color_3), chartStrikeRate)
    }

}
