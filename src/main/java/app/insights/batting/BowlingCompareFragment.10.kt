package app.insights.batting

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.fragment.app.Fragment
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import java.util.Collections

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {
    private var bowlingComparison: BowlingComparison? = null
    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    private var playerBPositions: List<PlayingPositionGraph>? = null
    private var playerAPositions: List<PlayingPositionGraph>? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesCompareAdapter: BadgesCompareAdapter? = null
    private var typeOfRunsGraphModel: TypeOfRunsGraphModel? = null

    /**
     * Markers are attached before data is set, so tapping a bar shows the label stored in that
     * BarEntry.
     */
    private fun populateCharts(showPlayerA: Boolean, showPlayerB: Boolean) {
        val mvTotalRuns = ChartMarkerView(context)
        mvTotalRuns.chartView = requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalRuns)
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalRuns).marker = mvTotalRuns

        val mvOverCount = ChartMarkerView(context)
        mvOverCount.chartView = requireView().findViewById(com.norvirex.norvirex.R.id.chartOverCount)
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartOverCount).marker = mvOverCount

        val mvWicket = ChartMarkerView(context)
        mvWicket.chartView = requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalWickets)
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalWickets).marker = mvWicket

        // Sorting by over is required before the gap filling below, because that step only pads
        // forwards. Both lists must be non-null here even when a player is hidden, since they are
        // sorted regardless of the flags.
        Collections.sort(playerAPositions!!, Comparator<PlayingPositionGraph> { o1, o2 -> o1.over.compareTo(o2.over) })
        Collections.sort(playerBPositions!!, Comparator<PlayingPositionGraph> { o1, o2 -> o1.over.compareTo(o2.over) })

        val sections_A_Runs = ArrayList<BarEntry>()
        val sectionsWicketYQMan = ArrayList<BarEntry>()
        val sectionsTotalBallRidesYQMan = ArrayList<BarEntry>()
        val sections_B_Runs = ArrayList<BarEntry>()
        val sectionsWicketEntries = ArrayList<BarEntry>()
        val sectionsTotalBallRides = ArrayList<BarEntry>()

        if (showPlayerA) {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPositionPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in playerAPositions!!.indices) {
                // Truncating the over to Int means a fractional over still pads up to its whole
                // part only.
                if (sections_A_Runs.size < (playerAPositions!![i].over - 1).toInt()) {
                    // Same gap filling as for player B. The outer size check keeps this loop from
                    // starting once the list is already past the target, where it would never
                    // reach equality. All three player A lists grow together and share the same x
                    // values.
                    while (sections_A_Runs.size != (playerAPositions!![i].over - 1).toInt()) {
                        // empty bars for overs without data, at the same x in all three charts
                        val x = (sections_A_Runs.size + 1).toFloat()
                        sections_A_Runs.add(BarEntry(x, 0F, "Runs : 0,  Eco. : 0"))
                        sectionsWicketYQMan.add(BarEntry(x, 0F, "Wickets : 0"))
                        sectionsTotalBallRidesYQMan.add(BarEntry(x, 0F, "Over Count : 0"))
                    }
                }
                // The label shown by the marker is built from runs and economy, and both must be
                // non-null. A null value throws instead of plotting zero.
                sections_A_Runs.add(BarEntry(playerAPositions!![i].over, playerAPositions!![i].runs!!.toFloat(), "Runs : ${playerAPositions!![i].runs!!},  Eco. : ${playerAPositions!![i].economy!!}"))
                sectionsWicketYQMan.add(BarEntry(playerAPositions!![i].over, playerAPositions!![i].totalWickets!!.toFloat(), "Wickets : ${playerAPositions!![i].totalWickets!!}"))
                sectionsTotalBallRidesYQMan.add(BarEntry(playerAPositions!![i].over, playerAPositions!![i].totover.toFloat(), "Over Count : ${playerAPositions!![i].totover}"))
            }
        } else {
            // Clearing the underline marks player A as hidden. That player's lists stay empty, so
            // the chart gets no bars for them.
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPositionPlayerAName).paintFlags = 0
        }

        if (showPlayerB) {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPositionPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in playerBPositions!!.indices) {
                if (sections_B_Runs.size < (playerBPositions!![i].over - 1).toInt()) {
                    // Adds zero-value bars until the list holds over minus one entries, so the
                    // real entry that follows lands at x equal to its over. Example: with bars for
                    // overs 1 and 2 and the next data at over 5, bars at x 3 and 4 are added. This
                    // relies on player B's overs being ascending and distinct. A duplicate or
                    // out-of-order over leaves the size at or above the target, so the outer check
                    // skips the loop.
                    while (sections_B_Runs.size != (playerBPositions!![i].over - 1).toInt()) {
                        // empty bars for overs without data, at the same x in all three charts
                        val x = (sections_B_Runs.size + 1).toFloat()
                        sections_B_Runs.add(BarEntry(x, 0F, "Runs : 0,  Eco. : 0"))
                        sectionsWicketEntries.add(BarEntry(x, 0F, "Wickets : 0"))
                        sectionsTotalBallRides.add(BarEntry(x, 0F, "Over Count : 0"))
                    }
                }
                sections_B_Runs.add(BarEntry(playerBPositions!![i].over, playerBPositions!![i].runs!!.toFloat(), "Runs : ${playerBPositions!![i].runs!!},  Eco. : ${playerBPositions!![i].economy!!}"))
                sectionsWicketEntries.add(BarEntry(playerBPositions!![i].over, playerBPositions!![i].totalWickets!!.toFloat(), "Wickets : ${playerBPositions!![i].totalWickets!!}"))
                sectionsTotalBallRides.add(BarEntry(playerBPositions!![i].over, playerBPositions!![i].totover.toFloat(), "Over Count : ${playerBPositions!![i].totover}"))
            }
        }else {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPositionPlayerBName).paintFlags = 0
        }

        //populate
        drawBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalRuns), sections_A_Runs, sections_B_Runs,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1F, 6.toFloat(), 6.5F)

        // All three charts use the same colour config and spacing values, so the bars for each
        // over line up across the charts.
        drawBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalWickets), sectionsWicketYQMan, sectionsWicketEntries,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1F, 6.toFloat(), 6.5F)

        drawBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartOverCount), sectionsTotalBallRidesYQMan, sectionsTotalBallRides,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1F, 6.toFloat(), 6.5F)

        //arrows
        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowTotalRuns).visibility = if (sections_A_Runs.size > 6 || sections_B_Runs.size > 6) View.VISIBLE else View.GONE
        // The arrow shows only when either player has more than six bars, which is more than the
        // six visible at once given the spacing values passed above.
        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowTotalWickets).visibility = if (sectionsWicketYQMan.size > 6 || sectionsWicketEntries.size > 6) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowOverCount).visibility = if (sectionsTotalBallRidesYQMan.size > 6 || sectionsTotalBallRides.size > 6) View.VISIBLE else View.GONE
    }

    private fun showTotalWickets(playerData: TextView?, lastMatches: List<LastMatch>?, playerA: String) {
        var totalWicket = 0
        // Sums wickets across all listed matches. An empty list gives zero, but a null list
        // throws.
        for (i in lastMatches!!.indices) {
            totalWicket += lastMatches[i].wickets
        }
        playerData!!.text = getString(R.string.current_form_total_wickets, totalWicket.toString(), playerA)
    }

    private fun bindPlayerHeaders(
        playerAName: TextView?, // Player A name
        playerBName: TextView?, // Player B name
        playerACircle: SquaredImageView?, // Player A Circle
        playerBCircle: SquaredImageView?, // Player B Circle
        graphConfig: GraphConfig // Player color config
    ) {
        playerAName!!.text = playerInsights!!.name
        playerBName!!.text = player!!.name
        // Index 0 of the colour list is player A and index 1 is player B, so the list needs at
        // least two valid colour strings. Color.parseColor throws on anything malformed.
        playerACircle!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        playerBCircle!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }
}
