package app.insights.batting

import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import java.math.BigDecimal
import java.util.ArrayList

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    private var filterKey: String? = ""
    private var filterValue: String? = null
    private var battingPositionFilter: Int? = null
    private var playingStyleFilter: Int? = null

    companion object {
        private const val ZEROES = 0
        private const val SINGLES = 1
        private const val TWOES = 2
        private const val FOURS = 4
        private const val SIXES = 6
        private const val OUTS = 7
    }

    private var inningsFilter = 0
    private var bowlingTypeFilter: Int? = null
    private var outTypeFilter: Int? = null
    /**
     * Keys that tell the batting insight filters apart, such as position, style and out type.
     */
    val battingPositionKey = "batting_insight_batting_position"
    val playingStyleKey = "batting_insight_playing_style"
    val outBetweenKey = "batting_insight_run"
    val outBetweenBallsKey = "batting_insight_ball"
    val outTypeKey = "batting_insight_out_type"
    val outBetweenRangeKey = "batting_insight_out_between"

    lateinit var battingInsights: BattingInsights
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private var outTypeGraphs: List<OutTypeGraph>? = null
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var mArrayBattings: ArrayList<List<PlayingPositionGraph>>? = ArrayList()

    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var gson = Gson()
    private var playerName: String? = null
    var lastMatch: List<LastMatch>? = null

    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null

    private var helpIcon: SquaredImageView? = null
    private var titleValues: List<TitleValueModel> = ArrayList()

    lateinit var rootView: View

    private fun showPositionGraphs() {
        // battingPositionFilter picks a list by index from mArrayBattings; a null filter or an
        // index past the end throws.
        playingPositionGraphs = mArrayBattings!![battingPositionFilter!!]

        // With no data, all three charts are cleared and their axis labels hidden, so stale bars
        // from the last filter do not stay on screen.
        if (playingPositionGraphs == null || playingPositionGraphs!!.isEmpty()) {
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.INVISIBLE
            return
        }

        // Make labels visible
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.VISIBLE

        // Draw charts
        drawRunCharts()

        // Animate charts
        requireView().findViewById<BarChart>(R.id.chartTotalMatches).animateXY(2000, 2000)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
        requireView().findViewById<BarChart>(R.id.chartStrikeRate).animateXY(2000, 2000)
    }

    // Picks the playing style graph data for the selected filter and redraws it.
    fun showPlayingStyleGraphs() {
        // Values outside 0 to 4 leave playingStyleGraphs unchanged, so the last selection is drawn
        // again.
        when (playingStyleFilter) {
            0 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.all
            1 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.one
            2 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.two
            3 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.three
            4 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.four
        }
        drawPlayingStyleChart()
    }

    override fun onChartEvent(event: ChartEvent?) {
        if (helpIcon != null) {
            helpIcon!!.setImageResource(com.norvirex.merhi.R.drawable.ic_help_green_18)
        }
    }

    /**
     * Maps a shot filter constant to its label; an unknown value gives an empty label.
     */
    private fun getFilterLabel(filterType: Int): String {
        return when (filterType) {
            OUTS -> getString(com.norvirex.merhi.R.string.outs)
            ZEROES -> getString(com.norvirex.merhi.R.string.zeores)
            SINGLES -> getString(com.norvirex.merhi.R.string.singles)
            TWOES -> getString(com.norvirex.merhi.R.string._2s)
            FOURS -> getString(com.norvirex.merhi.R.string.fours_label)
            SIXES -> getString(com.norvirex.merhi.R.string.sixes)
            else -> ""
        }
    }

    /**
     * Redraws the wagon wheel from wagonWheelData, first narrowed by innings and bowling type,
     * then by the shot filter given here.
     */
    private fun drawWagonWheel(filter: Int) {
        // Stops here once detached, since requireView and getString below need an attached
        // fragment.
        if (!isAdded) return

        var filtered = ArrayList<WagonWheelDataItem>()

        // Keep only the shots of the selected innings and bowling type
        if (inningsFilter == 0 && bowlingTypeFilter == -1) {
            filtered = wagonWheelData!!
        } else {
            for (i in wagonWheelData!!.indices) {
                val row = wagonWheelData!![i]
                when {
                    inningsFilter == 0 && bowlingTypeFilter == -1 -> filtered.add(row)
                    // Both filters set: a shot must match the innings and the bowling type.
                    // Bowling type ids are compared as text, so 3 matches "3".
                    inningsFilter > 0 && bowlingTypeFilter!! > 0 -> {
                        if (wagonWheelData!![i].inning != null &&
                                wagonWheelData!![i].inning!! == inningsFilter &&
                                wagonWheelData!![i].bowlingTypeId.toString().equals(bowlingTypeFilter!!.toString(), ignoreCase = true)) {
                            filtered.add(row)
                        }
                    }
                    // Bowling type alone, reached when inningsFilter is 0. If bowlingTypeFilter is
                    // null, the !! here or in the branch above throws.
                    bowlingTypeFilter!! > 0 -> {
                        if (wagonWheelData!![i].bowlingTypeId.toString().equals(bowlingTypeFilter!!.toString(), ignoreCase = true)) {
                            filtered.add(row)
                        }
                    }
                    // Last branch: innings-only filtering, reached when no bowling type is chosen;
                    // inningsFilter 0 lets every row through.
                    wagonWheelData!![i].inning != null && wagonWheelData!![i].inning!!.toInt() == inningsFilter || inningsFilter == 0 -> {
                        filtered.add(row)
                    }
                }
            }
        }

        // A negative filter shows every shot that passed the innings and bowling filters, and
        // hides the note and count.
        if (filter >= 0) {
            val matchesFilter = ArrayList<WagonWheelDataItem>()
            for (i in filtered.indices) {
                val row = filtered[i]
                // Shots without a recorded direction are not drawn
                if (!(row.wagonDegrees!!.equals("0", ignoreCase = true) && row.wagonPercentage!!.equals("0", ignoreCase = true))) {
                    if (!(AppUtils.isEmptyString(row.wagonDegrees) && AppUtils.isEmptyString(row.wagonPercentage))) {
                        when {
                            filter == OUTS && row.isOut != null && row.isOut == 1 -> matchesFilter.add(row)
                            // A dot ball needs run and extraRun both 0; a row with a null extraRun
                            // is never counted.
                            filter == ZEROES && row.run != null && row.run == 0 && row.extraRun != null && row.extraRun == 0 -> matchesFilter.add(row)
                            // A single counts when either run or extraRun is 1, so a one-run extra
                            // is included.
                            filter == SINGLES && ((row.run != null && row.run == 1) || (row.extraRun != null && row.extraRun == 1)) -> matchesFilter.add(row)
                            // Fours and sixes must also be flagged as boundaries, so an all-run
                            // four (isBoundary 0) is not counted here.
                            filter == FOURS && ((row.run != null && row.run == 4) || (row.extraRun != null && row.extraRun == 4)) && row.isBoundary != null && row.isBoundary == 1 -> matchesFilter.add(row)
                            filter == SIXES && ((row.run != null && row.run == 6) || (row.extraRun != null && row.extraRun == 6)) && row.isBoundary != null && row.isBoundary == 1 -> matchesFilter.add(row)
                            // Twos means any non-boundary shot with more than one run, so threes
                            // also count; a null run or extraRun throws through !!.
                            filter == TWOES && (row.run!! > 1 || row.extraRun!! > 1) && row.isBoundary != null && row.isBoundary == 0 -> matchesFilter.add(row)
                        }
                    }
                }
            }

            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(matchesFilter)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvWagonWheelReset).apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }

            // Reads like "Fours : 12", using the same label that getFilterLabel gives the selected
            // filter.
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = getFilterLabel(filter) + " : " + matchesFilter.size

        } else {
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(filtered)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Rounds half up to a whole number, e.g. 2.5f gives 3.0f and 2.49f gives 2.0f; BigDecimal
     * avoids the half-even rounding that Math.rint would use.
     */
    private fun roundToWhole(value: Float): Float {
        return BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }
}
