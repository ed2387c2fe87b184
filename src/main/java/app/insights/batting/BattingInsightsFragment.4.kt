/*
 * Declares a fragment that serves as a listener for filter changes and filter selections and as a
 * chart contract. Its fields hold the state for the batting views: the loaded insights, a player
 * name, lists of playing-position graphs, an out-between-balls filter and value, and a typeface.
 */
package app.insights.batting

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenBallsGraph
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.merhi.R
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.ChartColors
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import kotlinx.android.synthetic.main.fragment_batting_insights.*

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    // Being lateinit, reading it before the first assignment throws
    // UninitializedPropertyAccessException.
    private lateinit var battingInsights: BattingInsights
    private var playerName: String? = null
    private val playingStyleKey = "filterPlayingStyle"
    // Stays null until assigned, so every read must handle the null case.
    private var playingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private val outBetweenBallsKey = "filterOutBetweenBalls"
    // Both this and outBetweenBallsValue start as null.
    private var outBetweenBallsFilter: Int? = null
    private var outBetweenBallsValue: Int? = null
    private var typeface: Typeface? = null

    // Has an empty body, so it adds no shared members.
    companion object
}
