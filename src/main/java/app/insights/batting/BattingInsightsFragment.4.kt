package app.insights.batting

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenBallsGraph
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.merhi.R
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.ChartColors
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import kotlinx.android.synthetic.main.fragment_batting_insights.*

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    private lateinit var battingInsights: BattingInsights
    private var playerName: String? = null
    private val playingStyleKey: String
    private var filters: ArrayList<FilterModel>? = null
    private var playingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var outBetweenBallsGraphs: List<OutBetweenGraph>? = null
    private val outBetweenBallsKey: String
    private var outBetweenBallsFilter: Int? = null
    private var outBetweenBallsValue: Int? = null
    private var typeface: Typeface? = null

    // Populate innings filter list with the matching playing position graphs
    fun populateFilters() {

        // Both lists are created together, so after this check they are non-null as a pair.
        if (filters == null) {
            filters = ArrayList()
            playingPositionGraphs = ArrayList()
        }

        if (filters != null && playingPositionGraphs != null) {
            // Both lists are rebuilt on every call, so repeated calls do not duplicate entries.
            filters!!.clear()
            playingPositionGraphs!!.clear()
            // Filters and graphs are kept index-aligned. The filter at position n selects the
            // graph list at position n.
            filters!!.add(FilterModel("All Innings", true))

            // "All Innings" is always added and selected, even when its list is empty. Later
            // innings are added only when non-empty, so positions do not map to fixed innings
            // numbers.
            playingPositionGraphs!!.add(battingInsights.playingPositionGraphData.all)

            if (battingInsights.playingPositionGraphData.one.isNotEmpty()) {
                filters!!.add(FilterModel("1st Innings", false))
                playingPositionGraphs!!.add(battingInsights.playingPositionGraphData.one)
            }

            if (battingInsights.playingPositionGraphData.two.isNotEmpty()) {
                filters!!.add(FilterModel("2nd Innings", false))
                playingPositionGraphs!!.add(battingInsights.playingPositionGraphData.two)
            }

            if (battingInsights.playingPositionGraphData.three.isNotEmpty()) {
                filters!!.add(FilterModel("3rd Innings", false))
                playingPositionGraphs!!.add(battingInsights.playingPositionGraphData.three)
            }

            if (battingInsights.playingPositionGraphData.four.isNotEmpty()) {
                filters!!.add(FilterModel("4th Innings", false))
                playingPositionGraphs!!.add(battingInsights.playingPositionGraphData.four)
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
        // The marker is bound to chartOutBetween but assigned to chartOutBetweenBalls.
        mv.setChartView(chartOutBetween)

        // assign the marker view to a pie chart
        chartOutBetweenBalls!!.marker = mv

        val entries = ArrayList<PieEntry>()

        var balls = 5

        // Bucket width depends on the last entry's ball count, so entries are expected in
        // ascending ball order. For example, a last entry at 120 balls gives 15-ball ranges. An
        // empty list throws here.
        if (outBetweenBallsGraphs!![outBetweenBallsGraphs!!.size - 1].balls > 50) {
            balls = 10
        }

        if (outBetweenBallsGraphs!![outBetweenBallsGraphs!!.size - 1].balls > 100) {
            balls = 15
        }

        if (outBetweenBallsGraphs!![outBetweenBallsGraphs!!.size - 1].balls > 150) {
            balls = 20
        }

        val outBetweenBallsGraphsTemp = ArrayList<OutBetweenBallsGraph>()
        var obj = OutBetweenBallsGraph()
        obj.outCount = 0

        var firstBall = 0
        var lastBall = balls
        var i = 0

        while (i < outBetweenBallsGraphs!!.size) {

            // Close the current range only when it holds outs. Ranges with a zero count never
            // become pie slices.
            if (outBetweenBallsGraphs!![i].balls > lastBall) {
                if (obj.outCount > 0) {
                    obj.gap = "$firstBall-$lastBall Balls"
                    outBetweenBallsGraphsTemp.add(obj)
                    obj = OutBetweenBallsGraph()
                    obj.outCount = 0
                }

                // Advance the window until it covers this entry, skipping empty ranges. With a
                // width of 5 and an entry at 17 balls, the window moves from 0-5 through 6-10 and
                // 11-15 to 16-20.
                do {
                    firstBall = lastBall + 1
                    lastBall += balls
                } while (outBetweenBallsGraphs!![i].balls > lastBall)
            }


            if (outBetweenBallsGraphs!![i].balls in firstBall..lastBall) {


                // Filter 0 with value -1 counts every entry. Filter above 0 with value above 0
                // counts entries matching both inning and bowling type. Value above 0 alone
                // matches bowling type only. Otherwise only the inning filter applies. The !!
                // calls throw if either field is still null when reached.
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

        // Flush the last open range, because the loop only closes a range when a later entry
        // passes it.
        if (obj.outCount > 0) {
            obj.gap = "$firstBall-$lastBall Balls"
            outBetweenBallsGraphsTemp.add(obj)
            obj = OutBetweenBallsGraph()
            obj.outCount = 0
        }

        // The total counts only outs that passed the filter, so it matches the slices shown.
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
        tvOutBetweenBallsTotalOuts.text = " $totalOut"

        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            val colors = ChartColors.getColors(activity)
            dataSet.setColors(*colors)
            val data = PieData(dataSet)

            // Slice labels are whole percentages with grouping separators, such as 33 %.
            val format = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(format))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            chartOutBetweenBalls!!.data = data
            // Clear any previous highlight so a stale marker does not persist after the data
            // changes.
            chartOutBetweenBalls!!.highlightValues(null)
            chartOutBetweenBalls!!.invalidate()

            buildLegendTable(
                chartOutBetweenBallsLegend,
                chartOutBetweenBalls
            )

            lnrOutBetweenBallsNote.visibility = View.VISIBLE
        } else {
            // The note stays visible even when no range has outs. The chart and legend are cleared
            // so earlier data is not shown.
            lnrOutBetweenBallsNote.visibility = View.VISIBLE
            chartOutBetweenBallsLegend.removeAllViews()
            chartOutBetweenBalls!!.clear()
        }
    }

    companion object
}
