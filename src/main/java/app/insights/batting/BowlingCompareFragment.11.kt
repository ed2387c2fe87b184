/*
 * Declares a fragment that acts as both a filter-change listener and a filter-selection listener,
 * keeping its player, insights, comparison, chart and adapter state in private nullable fields
 * that all start as null.
 */
package app.insights.batting

import android.graphics.Color
import android.graphics.Paint
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import app.insights.FilterChangeListener
import app.main.base.filter.FilterSelector
import app.insights.charts.AxisLabelFormatter
import com.norvirex.norvirex.charts.ChartMarkerView
import app.main.ui.charts.ExtrasValueFormatter
import kotlinx.android.synthetic.main.fragment_bowling_compare.*

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelector.FilterSelectionListener {

    // Starts null, like every field below, so any use must cope with the value not yet being set.
    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    private var bowlingComparison: BowlingComparison? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null

    // Held apart from the statistics adapter above; both stay null until assigned.
    private var badgesCompareAdapter: BadgesCompareAdapter? = null

    private var batsmanFilter: String? = null

    // Kept in its own field apart from batsmanFilter, so the two strings can differ, and either
    // may be null.
    private var selectedBatsman: String? = null

}
