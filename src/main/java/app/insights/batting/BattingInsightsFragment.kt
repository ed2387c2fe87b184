package app.insights.batting

import androidx.fragment.app.Fragment
import android.graphics.Typeface
import android.view.View
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.widget.tooltip.CompareAdapters

import app.common.widget.filter.listener.FilterSelectionListener
/**
 * Implements FilterChangeListener, FilterSelectionListener and ChartContract, so
 * callbacks from the filter UI and chart code land here while the fields below hold each chart's
 * data and current filter.
 */
class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener,
    ChartContract {
    companion object {

    }

    private var titleValues: List<TitleValueModel>? = null
    private var filterList: ArrayList<FilterModel>? = null
    private var filterListTwo: ArrayList<FilterModel>? = null
    private var filterListThree: ArrayList<FilterModel>? = null

    private var battingPositionId: Int? = 0
    private var playerName: String? = null
    private var gson: Gson? = null
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private var battingInsights: BattingInsights? = null
    private var lastMatches: List<LastMatch>? = null

    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null

    private var outBetweenGraphs: List<OutBetweenGraph>? = null
    private var outBetweenBallGraphs: List<OutBetweenGraph>? = null
    private var outTypeGraphs: List<OutTypeGraph>? = null

    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null
    private var battingPositionFilter: Int? = 0
    private var chartMinValue: Int? = 0
    private var chartMaxValue: Int? = 0

    private var typeface: Typeface? = null
    private var fragmentView: View? = null
    private var squaredImageView: SquaredImageView? = null
    /**
     * Non-null Int starting at 0, so it always holds a value, unlike the nullable filter fields.
     */
    private var selectedIndex: Int = 0

    // Keys identifying each chart's filter
    private val battingPositionKey = "filterBattingPosition"

    private val playingStyleKey = "filterPlayingStyle"
    private val wagonWheelKey = "filterWagonWheel"
    private val outBetweenKey = "filterOutBetween"
    private val outBetweenBallsKey = "filterOutBetweenBalls"
    private val outTypeKey = "filterOutType"

    /**
     * Despite its name, this key carries the "filterTypesOfRuns" value, so it identifies the
     * types-of-runs filter, not the batting-position one; battingPositionKey above is the
     * batting-position key.
     */
    private val battingPositionTag = "filterTypesOfRuns"

    private var battingPositionGraphs: List<PlayingPositionGraph>? = null
    /**
     * Holds a list of position-graph lists, one per entry, unlike battingPositionGraphs, which
     * holds a single list.
     */
    private var battingPositionGraphs2: ArrayList<List<PlayingPositionGraph>>? = null
    private var outBetweenBallsFilter: Int? = 0

    private var playerName3: String? = null

    private var fromDate: String? = null
    /**
     * Several Int filters start at -1 while others start at 0, so the two defaults are distinct
     * values and one cannot be swapped for the other when resetting a filter.
     */
    private var bowlingTypeId: Int? = -1

    private var outBetweenFilterType: String? = null
    private var outBetweenBallsValue: Int? = -1
    private var ground: String? = null

    private var bowlingTypeFilter: Int? = -1
    private var inningFilter: Int? = 0
    private var bowlingTypeFilter2: Int? = -1
    private var battingPositionFilterType: String? = null
    private var filterTag: String? = null
    private var chartTitle: String? = null
    private var pendingFilter: Int? = 0

    /**
     * Returns the held list itself, not a copy, and returns null until outTypeGraphs has been
     * assigned.
     */
    fun getOutTypeGraphList(): List<OutTypeGraph>? = outTypeGraphs

}
