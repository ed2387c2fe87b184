/*
 * Holds the state of a Fragment that also implements FilterChangeListener and
 * FilterSelectionListener: player and insight models, list adapters, chart and wagon-wheel data,
 * filter keys and filter values. The class body declares no methods, so it holds only state.
 * Fields marked lateinit must be assigned before their first read or Kotlin throws
 * UninitializedPropertyAccessException. The nullable fields start as null and need null checks
 * wherever they are used.
 */
package app.insights.batting

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import app.insights.FilterChangeListener
import app.widget.tooltip.CompareAdapters

import app.common.widget.filter.listener.FilterSelectionListener
import kotlinx.android.synthetic.main.fragment_bowling_compare.*

import java.util.ArrayList

class BowlingCompareFragment : Fragment(), FilterChangeListener,
    FilterSelectionListener {
    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    /**
     * Every lateinit adapter here is non-null once assigned, so reads skip null checks but depend
     * on assignment happening first.
     */
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var lastMatchesAdapter: LastMatchesAdapter
    private lateinit var lastMatchesAdapterB: LastMatchesAdapter
    private lateinit var badgesCompareAdapter: BadgesCompareAdapter
    /**
     * Unlike the other adapters this one is nullable and public, so it can legitimately stay null
     * and must be checked.
     */
    var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    /**
     * Outer ArrayList holds one inner list of PlayingPositionGraph per entry, e.g. two entries
     * give two separate position lists.
     */
    private lateinit var overCountByPosition: ArrayList<List<PlayingPositionGraph>>
    private lateinit var playerBPositions: List<PlayingPositionGraph>
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    var playerAGraph: TypeOfRunsGraphModel? = null
    var extraGraphA: ExtraGraphModel? = null
    var extraGraphB: ExtraGraphModel? = null
    private lateinit var extrasFilterKey: String
    private var filterModels: ArrayList<FilterModel>? = null
    private lateinit var wagonWheelA: ArrayList<WagonWheelDataItem>
    lateinit var filterTypesOfWicketsKey: String
    private lateinit var bowlingPositionFilterKey: String
    var bowlingComparison: BowlingComparison? = null
    private lateinit var typeface: Typeface
    /**
     * Null here means no value is stored yet, which is distinct from a stored 0.
     */
    private var extrasFilterInnings: Int? = null
    private var extrasFilterPlayerA: String? = null
    /**
     * Nullable Int, so null and 0 are different states and a comparison must handle null first.
     */
    private var bowlingPositionFilter: Int? = null
    /**
     * Starts false until something in the class sets it.
     */
    private var filterEnabled: Boolean = false
    /**
     * Nullable, so any access needs a safe call.
     */
    private var helpIcon: SquaredImageView? = null

}
