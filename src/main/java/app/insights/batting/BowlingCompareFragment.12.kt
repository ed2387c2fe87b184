/*
 * Declares a Fragment that also implements FilterChangeListener and FilterSelectionListener and
 * holds the state for its screen: player insights, two adapters, a graph model, filter selections
 * with their keys, two wagon-wheel lists and a help icon. The class defines no methods of its own,
 * so every field starts at its declared default.
 */
package app.insights.batting

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.insights.FilterChangeListener
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import app.widget.tooltip.CompareAdapters.ToolTipAnimation
import app.widget.tooltip.CompareAdapters.ToolTipPosition
import app.widget.tooltip.CompareAdapters.TooltipBuilder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import kotlinx.android.synthetic.main.fragment_bowling_compare.*
import java.util.ArrayList

class BowlingCompareFragment: Fragment(), FilterChangeListener, FilterSelectionListener {
    private var playerInsights: PlayerInsights? = null
    /**
     * A lateinit property throws UninitializedPropertyAccessException if it is read before it is
     * assigned, so both adapters and the graph model must be set before their first use.
     */
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var badgesCompareAdapter: BadgesCompareAdapter
    private lateinit var typeOfRunsGraph: TypeOfRunsGraphModel
    private var typeface: Typeface? = null
    private var rootView: View? = null
    private var playerAName: String? = null

    /**
     * These key strings are lateinit too and follow the same rule: assign them before they are
     * read.
     */
    private lateinit var filterTypesOfWicketsKey: String
    private lateinit var filterTypesOfRunsKey: String
    private lateinit var extrasFilterKey: String

    /**
     * These filter selections are public and nullable, and each stays null until some caller
     * assigns it.
     */
    var typeOfRunsFilter: Int? = null
    var bowlingPositionFilter: Int? = null
    var typeOfWicketFilter: Int? = null
    var extrasFilter: Int? = null
    /**
     * Unlike the other filters, this one is non-null and starts at 0.
     */
    var wagonWheelFilter: Int = 0
    private lateinit var bowlingPositionFilterKey: String

    /**
     * The two wagon-wheel lists are held separately, and each is null until it is assigned.
     */
    var wagonWheelA: ArrayList<WagonWheelDataItem>? = null
    var wagonWheelB: ArrayList<WagonWheelDataItem>? = null

    private var helpIcon: SquaredImageView? = null

}
