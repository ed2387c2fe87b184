/*
 * Keeps the state of a batting-insights screen in a Fragment that also acts as a filter-change
 * listener, a filter-selection listener and a ChartContract: the loaded BattingInsights, the
 * filter list, a player name, and the type-of-runs and playing-style graph lists.
 */
package app.insights.batting

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.insights.charts.AxisLabelFormatter
import com.norvirex.norvirex.charts.ChartMarkerView
import java.util.ArrayList

/**
 * Every stored field starts as null, so any code reading them has to handle the case where nothing
 * has been assigned yet.
 */
class BattingInsightsFragment : Fragment(), FilterChangeListener,
    FilterSelectionListener, ChartContract {
    private var battingInsights: BattingInsights? = null

    /**
     * Public and mutable, so code outside the fragment can assign or replace the filter list.
     */
    var filters: ArrayList<FilterModel>? = null
    private var playerName: String? = null

    private val playingStyleKey = ""
    private val outBetweenBallsKey = ""

    var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    /**
     * A single graph of the same type as the elements of typesOfRunsGraphs, but private to the
     * fragment.
     */
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null

    companion object
}
