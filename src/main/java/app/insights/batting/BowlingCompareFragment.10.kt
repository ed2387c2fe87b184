/*
 * Declares a fragment that also acts as both a filter-change and a filter-selection listener, and
 * holds nullable state for one comparison, insights, a player, two position lists and two
 * adapters; every field starts null, so any code reading them must handle absence until they are
 * assigned.
 */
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

/**
 * Implementing both listener interfaces lets this one fragment instance be registered wherever
 * either listener type is expected.
 */
class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {
    private var bowlingComparison: BowlingComparison? = null
    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    /**
     * Each player's positions are kept in a separate list and may be null independently.
     */
    private var playerBPositions: List<PlayingPositionGraph>? = null
    private var playerAPositions: List<PlayingPositionGraph>? = null
    /**
     * Both adapters stay null until assigned, so callers must null-check before using them.
     */
    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesCompareAdapter: BadgesCompareAdapter? = null
}
