package app.insights.batting

import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.FilterChangeListener
import app.logging.core.Logger
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {

    var mPlayerAId: Int? = null
    var mPlayerBId: Int? = null

    private var mTypeFace: Typeface? = null

    var statisticsAdapter: StatisticsAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null

    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    var mPlayerAName: String? = null

    private var filterSeries: String? = null
    private var filterVenue: String? = null
    private var filterOpponent: String? = null
    private var filterBowlingType: String? = null
    private var mExtras: String? = null
    private var filterToDate: String? = null
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null

    /**
     * Shows a view tagged as hidden (tag 1) once it is fully visible on screen.
     */
    private fun revealView(view: View?): Boolean {
        if (view != null) {
            val r = Rect()
            // Reveals only when the tag is exactly 1 and the visible rect is at least the view's
            // full height, so a partly scrolled-in chart stays hidden. The tag is reset to 0 so a
            // later scroll callback never reveals it twice.
            return if (view.getLocalVisibleRect(r) && view.tag != null && view.tag as Int == 1 && r.height() >= view.height) {
                view.tag = 0
                view.visibility = View.VISIBLE
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Generic styling of a chart.
     *
     * @param chart The BarChart to be styled.
     */
    private fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)
        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val yAxisLeft = chart.axisLeft
        styleLeftAxis(yAxisLeft)
        val yAxisRight = chart.axisRight
        yAxisRight.isEnabled = false
        val legend = chart.legend
        // The legend is disabled here, so styleLegend below only sets its look in case it is
        // enabled later.
        legend.isEnabled = false
        chart.extraBottomOffset = 5f
        styleLegend(legend)
        chart.extraBottomOffset = 5f
        // Tag 1 with INVISIBLE marks the chart as waiting for revealView; INVISIBLE rather than
        // GONE keeps its layout height, which the full-height visibility check compares against.
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    /**
     * Styling of a legend.
     */
    private fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f
        legend.typeface = mTypeFace
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    /**
     * Styling of the left side y-axis.
     */
    private fun styleLeftAxis(yAxisLeft: YAxis) {
        yAxisLeft.typeface = mTypeFace
        // Eight labels with force off lets the library choose fewer; with granularity 1 the labels
        // stay on whole numbers, e.g. a maximum of 3 gives 0, 1, 2, 3 rather than fractional
        // steps.
        yAxisLeft.setLabelCount(8, false)
        yAxisLeft.textSize = 12f
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        // Leaves 15 percent headroom above the tallest bar so its value label is not clipped.
        yAxisLeft.spaceTop = 15f
        yAxisLeft.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // Counts are never negative, so the axis is pinned at zero even when every value is zero.
        yAxisLeft.axisMinimum = 0f
        yAxisLeft.granularity = 1f
        yAxisLeft.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxisLeft.setDrawAxisLine(true)
    }

    /**
     * Styling of a X-Axis
     */
    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = mTypeFace
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    private fun styleChart(chart: Chart<*>) {
        // PAINT_INFO draws the chart's no-data message, so this styles the text shown before data
        // arrives.
        val p = chart.getPaint(Chart.PAINT_INFO)
        // The text size is in pixels, so 16dp is scaled by screen density; at density 2.0 it
        // becomes 32 pixels.
        p.textSize = dpToPixels(16f)
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = mTypeFace
    }

    private fun dpToPixels(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    fun setData(
        playerInsights: PlayerInsights?,
        player: Player?,
        series: String?,
        venue: String?,
        opp: String?,
        extras: String?,
        todate: String?,
        bowlingType: String?
    ) {
        Logger.log("setData", "call")
        filterSeries = series
        filterVenue = venue
        filterOpponent = opp
        mExtras = extras
        filterToDate = todate
        filterBowlingType = bowlingType
        this.playerInsights = playerInsights
        this.player = player

        // Player B's id is taken from playerInsights and the local player fills the second id;
        // both, and the player's name, must be non-null or this throws.
        mPlayerBId = playerInsights!!.playerId
        mPlayerAName = player!!.name!!
        loadBowlingComparison(mPlayerBId!!, player.pkPlayerId)

        // requireView throws if the view is not yet created or already destroyed, so setData must
        // be called between onCreateView and onDestroyView. The A labels get playerInsights' name
        // and the B labels get player's name, the reverse of the id assignment above.
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvStatsPlayerA).text = this.playerInsights!!.name
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvStatsPlayerB).text = this.player!!.name
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentFormPlayarAName).text = this.playerInsights!!.name
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentFormPlayarBName).text = this.player!!.name
        // Runs after the comparison load has been started, so the filter reset happens with the
        // new players already stored.
        resetFilters()
    }
}
