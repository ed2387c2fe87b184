/*
 * Keeps the state for a batting insights screen: a Fragment that receives filter changes and
 * selections and acts as a chart contract. It holds the loaded insights, the inning and
 * bowling-type filter values, the out-type and playing-position graph lists, and a typeface, and
 * each of these stays at its default until something assigns it.
 */
package app.insights.batting

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.ChartColors
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.merhi.R
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

/**
 * One object serves as the Fragment, both filter listeners and the chart contract.
 */
class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener,
    ChartContract {
    /**
     * Null until insights are assigned, so every reader must allow for the null case.
     */
    var battingInsights: BattingInsights? = null
    /**
     * Starts at 0 but is nullable, so null is also a value it can hold.
     */
    var inningFilter: Int? = 0
    /**
     * Starts at -1, not 0 like inningFilter, and is also nullable.
     */
    var bowlingTypeFilter2: Int? = -1


    companion object

    /// Out type
    var outTypeGraphs: List<OutTypeGraph>? = null

    /// Playing position
    var playingPositionGraphs: List<PlayingPositionGraph>? = null

    private val outBetweenBallsKey = ""
    /**
     * Starts null, so any use must allow for no typeface being set.
     */
    private var typeface: Typeface? = null

}
