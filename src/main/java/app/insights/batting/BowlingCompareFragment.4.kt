package app.insights.batting

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.merhi.R
import app.insights.FilterChangeListener
import app.common.widget.filter.listener.FilterSelectionListener

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {

    private var typeOfRunsFilter: Int? = null

    fun updateTypesOfRunsGraphs() {
        when (typeOfRunsFilter) {
            0 -> {
                // Filter 0 means all batsmen, 1 left-handed and 2 right-handed; any other value
                // falls back to all.
                playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                // Player B's series goes into typeOfRunsGraph, not a field named for player B.
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
            1 -> {
                playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.lhb
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.lhb
            }
            2 -> {
                playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.rhb
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.rhb
            }
            else -> {
                playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
        }
        // Reached for every filter value, including ones the else branch covers, so
        // typeOfRunsFilter must be non-null and a valid index into filterModels2.
        batsmanFilter = filterModels2!![typeOfRunsFilter!!].name
        // Both series are read from bowlingComparison, which must already be loaded, along with
        // typesOfRunsGraphData and both player entries.
        drawTypesOfRunsChart(playerAGraph, typeOfRunsGraph, true, true)
    }

    private lateinit var typeface: Typeface
    private var filterModels2 : ArrayList<FilterModel>? = null
    private var playerAGraph: TypeOfRunsGraphModel? = null
    var playerBPositions: List<PlayingPositionGraph>? = null
    var extraGraphA: ExtraGraphModel? = null
    var extraGraphB: ExtraGraphModel? = null
    var bowlingComparison: BowlingComparison? = null


    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    val bowlingPositionFilterKey = ""

    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var lastMatchesAdapter: LastMatchesAdapter
    private lateinit var lastMatchesAdapterB: LastMatchesAdapter
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private var extrasFilterPlayerA: String? = null
    private var extrasFilterInnings: Int? = null
    private var batsmanFilter: String? = null
    private var playerAName: String? = null
    private var playerInsights: PlayerInsights? = null

    /**
     * Label for a run value (0, 1, 2, 4, 6), or for outs (7)
     */
        fun getFilterLabel(id: Int): String {
        // Ids follow run values, so 3 and 5 have no label; 7 stands for outs, and any unlisted id
        // yields an empty label.
        return when (id) {
            0 -> {
                getString(R.string.zeores)
            }
            1 -> {
                getString(R.string.singles)
            }
            2 -> {
                getString(R.string._2s)
            }
            4 -> {
                getString(R.string.fours_label)
            }
            7 -> {
                getString(R.string.outs)
            }
            6 -> {
                getString(R.string.sixes)
            }
            else -> {
                ""
            }
        }
    }

    fun setupTypeOfWickets(typesOfWickets: List<OutTypeGraph>?) {
        // A null or empty list hides the whole card rather than showing an empty chart.
        if (typesOfWickets.isNullOrEmpty()) {
            cardTypeOfWicket!!.visibility = View.GONE
            return
        }

        outTypeCompareAdapter = OutTypeCompareAdapter(
            R.layout.raw_out_type_compare,
            typesOfWickets,
            false
        )
        // The adapter needs the graph config and the totals and maxima from updateTotalsAndMax
        // before it is attached to the list.
        outTypeCompareAdapter!!.graphConfig = bowlingComparison!!.typesOfWickets!!.graphConfig
        outTypeCompareAdapter!!.totalsAndMax = updateTotalsAndMax(typesOfWickets)
        rvTypeOfWickets!!.adapter = outTypeCompareAdapter

        val title = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
        tvTypeOfWicket.text = title

        // The card is made visible only once adapter and title are set.
        cardTypeOfWicket!!.visibility = View.VISIBLE
        bindPlayerHeaders(tvTypeOfWicketPlayerAName, tvTypeOfWicketPlayerBName, ivTypeOfWicketLegendPlayerA, ivTypeOfWicketLegendPlayerB, bowlingComparison!!.typesOfWickets!!.graphConfig!!)
    }

    fun buildShareMessage() {
        // Reassigns playerAName, so calling this twice nests the text again.
        playerAName = "$playerAName - ${playerInsights!!.name} vs $extrasFilterPlayerA"
        // Spaces in the player's name become hyphens so the name can sit in the link path; the
        // host activity must be a PlayerInsighsActivity.
        playerAName = "$playerAName ${getString(R.string.deep_link_common, "https://app.example/player-insight/$extrasFilterInnings/${(activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")}")}"
    }

}
