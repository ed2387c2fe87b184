package app.insights.batting

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.insights.charts.AxisLabelFormatter
import com.norvirex.norvirex.charts.ChartMarkerView
import java.util.ArrayList

class BattingInsightsFragment : Fragment(), FilterChangeListener,
    FilterSelectionListener, ChartContract {
    private var battingInsights: BattingInsights? = null

    var filters: ArrayList<FilterModel>? = null
    private var playerName: String? = null

    private val playingStyleKey = ""
    private val outBetweenBallsKey = ""

    var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null
    var playerId: Int? = null


    /**
     * Draws cumulative runs against balls faced, one dotted point per entry in playingStyleGraphs.
     */
    private fun drawPlayingStyleChart() {
        val mv = ChartMarkerView(context)
        mv.chartView = requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart
        val chartPlayingStyle = requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart
        chartPlayingStyle.marker = mv
        // With no graph points the chart is cleared and left empty; the marker set just above
        // still stays attached.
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

            lineEntries.add(
                Entry(
                    playingStyleGraphs!![i].ball, playingStyleGraphs!![i].cruns,
                    resources.getDrawable(com.norvirex.merhi.R.drawable.chart_dots),
                    "${Math.round(playingStyleGraphs!![i].cruns)}(${Math.round(playingStyleGraphs!![i].ball)})"
                )
            )
        }

        // Reuses the first existing data set when the chart already holds data, so redraws replace
        // its values instead of stacking new sets.
        if (requireView().findViewById<LineChart>(R.id.chartPlayingStyle).data != null &&
            (requireView().findViewById<LineChart>(R.id.chartPlayingStyle).data as LineData).dataSetCount > 0
        ) {
            val set = requireView().findViewById<LineChart>(R.id.chartPlayingStyle)
                .data.getDataSetByIndex(0)
            (set as LineDataSet).values = lineEntries
            (requireView().findViewById<LineChart>(R.id.chartPlayingStyle).data as LineData).notifyDataChanged()
            // Both the LineData and the chart must be notified, or the chart keeps its old bounds
            // for the new entries.
            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).notifyDataSetChanged()

        } else {

            val set1 = createLineDataSet(lineEntries, "", Color.parseColor("#d68A0E"))

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1)

            val data = LineData(dataSets)

            (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).data = data
            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).invalidate()
        }


        // Runs after either branch, so highlighting and the 3000 ms animation apply to both fresh
        // and updated data.
        val data = (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).data
        data.setHighlightEnabled(true)
        (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).animateXY(3000, 3000)

    }


    private fun drawTypesOfRunsChart() {

        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).apply {
            this.setDrawMarkers(true)
        }

        val mv = ChartMarkerView(context)
        mv.chartView = requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart
        (requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart).marker = mv

        // Starts every count at zero so the loop below can add each bowler into this row; "-1"
        // marks it apart from real bowler ids.
        allBowlersGraph = BatsmanTypeOfRunsGraph(
            "-1",
            "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0
        )

        // Sum the figures of every bowler into the "All Bowlers" row
        for (i in typesOfRunsGraphs!!.indices) {
            allBowlersGraph!!.dotBalls += typesOfRunsGraphs!![i].dotBalls
            allBowlersGraph!!.total1s += typesOfRunsGraphs!![i].total1s
            allBowlersGraph!!.total2s += typesOfRunsGraphs!![i].total2s
            allBowlersGraph!!.total3s += typesOfRunsGraphs!![i].total3s
            allBowlersGraph!!.total4s += typesOfRunsGraphs!![i].total4s
            allBowlersGraph!!.total6s += typesOfRunsGraphs!![i].total6s
            allBowlersGraph!!.totalRuns += typesOfRunsGraphs!![i].totalRuns
            allBowlersGraph!!.totalBalls += typesOfRunsGraphs!![i].totalBalls
        }

        // The guard tests the count, not the divisor; a zero total with a non-zero count would
        // divide by zero and give Infinity or NaN.
        allBowlersGraph!!.dotBallsPer =
            if (allBowlersGraph!!.dotBalls == 0) {
                0f
            } else {
                allBowlersGraph!!.dotBalls.toFloat() / allBowlersGraph!!.totalBalls.toFloat() * 100f
            }


        // Singles are taken as a share of runs, not balls: 30 singles of 120 runs gives 25%. Dot
        // balls above use balls faced instead.
        allBowlersGraph!!.total1sPer =
            if (allBowlersGraph!!.total1s == 0) {
                0f
            } else {
                allBowlersGraph!!.total1s.toFloat() / allBowlersGraph!!.totalRuns.toFloat() * 100f
            }

        allBowlersGraph!!.total2sPer =
            if (allBowlersGraph!!.total2s == 0) {
                0f
            } else {
                // Each boundary or run type is weighted by its value before dividing by total
                // runs, e.g. 5 fours of 80 runs gives 5*4/80*100 = 25%.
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

        // Inserts the summed row at index 0 of the shared list, so each call of this method adds
        // another "All Bowlers" row and the next sum also counts the earlier one.
        typesOfRunsGraphs!!.add(0, allBowlersGraph!!)
        updateTypeOfRunsChart(typesOfRunsGraphs!![0])

        // Despite the name this is the X axis, whose labels come from AxisLabelFormatter.
        val leftAxis = (requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart).xAxis
        leftAxis.valueFormatter = AxisLabelFormatter()
    }

    companion object
}
