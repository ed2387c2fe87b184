/*
 * Declares a fragment that holds state for a side-by-side comparison: a root view, list adapters,
 * graph models and paired A/B data, with no methods yet. All the state lives in fields, most of
 * them nullable and starting as null.
 */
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

/**
 * Implementing both listener interfaces lets this fragment be registered wherever a
 * FilterChangeListener or FilterSelectionListener is expected.
 */
class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {

    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    var helpIcon: SquaredImageView? = null
    private var playerAName:String?=null
    var playerAPositions:List<PlayingPositionGraph>?=null
    var gson: Gson? = null
    private var playerInsights: PlayerInsights? = null

    var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    /**
     * Starts as false until some caller sets it.
     */
    var filterEnabled = false
    var playerAGraph: TypeOfRunsGraphModel? = null
    var bowlingComparison: BowlingComparison? = null
    /**
     * This and extraGraphB form an A/B pair, so both sides stay null until each one is set.
     */
    var extraGraphA: ExtraGraphModel? = null
    var extraGraphB: ExtraGraphModel? = null
    /**
     * Private, nullable per-player lists, so code using them must handle null.
     */
    private var wagonWheelA :ArrayList<WagonWheelDataItem>?=null
    private var wagonWheelB :ArrayList<WagonWheelDataItem>?=null

}
