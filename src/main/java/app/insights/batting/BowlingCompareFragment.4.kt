/*
 * Holds the state of a fragment that compares two players' bowling: filter selections, graph
 * models for each player, a comparison result and the adapters for statistics, recent matches,
 * badges and dismissal types. It implements two filter listener interfaces, so it can be handed to
 * either kind of filter source. Nullable fields start empty, while lateinit ones must be assigned
 * before first use.
 */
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

/**
 * Implementing both interfaces lets one instance serve as listener for filter changes and for
 * filter selections.
 */
class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {

    private var typeOfRunsFilter: Int? = null

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var typeface: Typeface
    private var filterModels2 : ArrayList<FilterModel>? = null
    private var playerAGraph: TypeOfRunsGraphModel? = null
    /**
     * These four fields are public and mutable, so other classes can read or replace them at any
     * time.
     */
    var playerBPositions: List<PlayingPositionGraph>? = null
    var extraGraphA: ExtraGraphModel? = null
    var extraGraphB: ExtraGraphModel? = null
    var bowlingComparison: BowlingComparison? = null


    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    val bowlingPositionFilterKey = ""

    /**
     * Two separate recent-matches adapters are kept, apparently one per compared player, and all
     * three adapters are lateinit.
     */
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var lastMatchesAdapter: LastMatchesAdapter
    private lateinit var lastMatchesAdapterB: LastMatchesAdapter
    /**
     * Unlike the lateinit adapters, this one is public and nullable, so callers must check for
     * null.
     */
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private var extrasFilterPlayerA: String? = null
    private var extrasFilterInnings: Int? = null
    private var batsmanFilter: String? = null
    private var playerAName: String? = null
    private var playerInsights: PlayerInsights? = null

}
