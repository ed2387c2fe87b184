package app.insights.batting

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.widget.filter.listener.ChartEvent
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import app.insights.chart.WicketsAxisFormatter
import java.util.Collections

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {

    lateinit var rootView: View
    var helpIcon: SquaredImageView? = null
    private var playerAName:String?=null
    var playerAPositions:List<PlayingPositionGraph>?=null
    var gson: Gson? = null
    private var playerInsights: PlayerInsights? = null

    var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    var filterEnabled = false
    var playerAGraph: TypeOfRunsGraphModel? = null
    var bowlingComparison: BowlingComparison? = null
    var extraGraphA: ExtraGraphModel? = null
    var extraGraphB: ExtraGraphModel? = null

    private fun drawWicketsInMatchesChart(showPlayerA: Boolean, showPlayerB: Boolean) {
        val marker = ChartMarkerView(context)
        marker.chartView = requireView().findViewById<View>(R.id.chartWicketsInMatches) as BarChart
        (requireView().findViewById<View>(R.id.chartWicketsInMatches) as BarChart).marker = marker
        // Throws if the comparison, its graph data or the data list is null. The function must
        // only run after bowlingComparison has been loaded.
        val graphData = bowlingComparison?.wicketMatchInfoGraphGraphData?.data!!
        val playerAEntries = ArrayList<BarEntry>()
        val playerBEntries = ArrayList<BarEntry>()
        // Sorting mutates the list held by bowlingComparison in place, so graphData[0] below is
        // the smallest element by the model's own ordering, not the first one received. Sort
        // before building entries so bar order and the axis start agree.
        Collections.sort(graphData)

        // Both players share one x value per row (the wicket count), so each row yields at most
        // one bar per side. An empty list leaves both entry lists empty and the axis starts at 0.
        for (i in 0 until graphData.size) {
            // The underline marks a player as shown. It is set again on every row, so with an
            // empty list the label flags are left unchanged.
            if (showPlayerA) {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).setPaintFlags(
                    Paint.UNDERLINE_TEXT_FLAG
                )
                playerAEntries.add(
                    BarEntry(
                        graphData[i].wickets.toFloat(),
                        graphData[i].matchesPlayerA.toFloat(),
                        graphData[i].wickets.toString() + " Wickets in\n" + graphData[i].matchesPlayerA + " Innings"
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).setPaintFlags(
                    0
                )
            }

            if (showPlayerB) {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).setPaintFlags(
                    Paint.UNDERLINE_TEXT_FLAG
                )
                playerBEntries.add(
                    BarEntry(
                        graphData[i].wickets.toFloat(),
                        graphData[i].matchesPlayerB.toFloat(),
                        graphData[i].wickets.toString() + " Wickets in\n" + graphData[i].matchesPlayerB + " Innings"
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).setPaintFlags(
                    0
                )
            }
        }

        drawBarChart(requireView().findViewById<View>(R.id.chartWicketsInMatches) as BarChart,
            playerAEntries,
            playerBEntries,
            bowlingComparison?.extrasGraphData?.graphConfig!!.color,
            if (graphData.isNotEmpty()) graphData[0].wickets.toFloat() else 0F, 6f, 6f)
        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches)
            .getXAxis().setCenterAxisLabels(true)
        val xAxis2 = requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).getXAxis()
        xAxis2.valueFormatter = WicketsAxisFormatter()
    }

    /**
     * One flag drives all info, share and filter icons together. Hidden icons use GONE, so they
     * take no layout space.
     */
    private fun setIconsVisible(visible: Boolean) {
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInMatches).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = if (visible) View.VISIBLE else View.GONE
    }
    private var wagonWheelA :ArrayList<WagonWheelDataItem>?=null
    private var wagonWheelB :ArrayList<WagonWheelDataItem>?=null
    private var playerB:String?=null
    var playerBGraph:TypeOfRunsGraphModel?=null

    /**
     * Returns the largest single count of either player across all out types, for use as a shared
     * chart maximum. The totals are the plain sums per player. For A counts 2 and 5 and B counts 4
     * and 1, the totals are 7 and 5 and the max is 5.0. An empty list gives totals of 0 and a max
     * of 0.
     */
    private fun updateTotalsAndMax(list: List<OutTypeGraph>): Float {
        var totalA = 0
        var totalB = 0
        var countMaxValue = 0f
        for (i in list.indices) {
            totalA += list[i].totalCountPlayerA
            totalB += list[i].totalCountPlayerB
            if (list[i].totalCountPlayerA > countMaxValue) countMaxValue =
                list[i].totalCountPlayerA.toFloat()
            if (list[i].totalCountPlayerB > countMaxValue) countMaxValue =
                list[i].totalCountPlayerB.toFloat()
        }
        // Display totals
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerATotal).text =
            "Total: $totalA"
        // Both totals are written as a side effect on every call, so the labels always match the
        // list last passed in.
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerBTotal).text =
            "Total: $totalB"
        return countMaxValue
    }

    /**
     * The event's content is ignored. Any chart event switches the help icon to the same drawable,
     * and nothing happens while helpIcon is null.
     */
    override fun onHelpIconUpdate(event: ChartEvent) {
        helpIcon?.setImageResource(com.norvirex.merhi.R.drawable.ic_help_green_18)
    }

}
