/*
 * Declares a fragment for batting insights that takes filter and chart callbacks through the
 * FilterChangeListener, FilterSelectionListener and ChartContract interfaces. Its state is filter
 * values, string keys, the insight model, graph and wagon-wheel lists, two adapters and a help
 * icon.
 */
package app.insights.batting

import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import java.math.BigDecimal
import java.util.ArrayList

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    /**
     * Starts as an empty string, not null, though the nullable type still allows null.
     */
    private var filterKey: String? = ""
    private var battingPositionFilter: Int? = null

    /**
     * This companion object has no body, so the properties below are instance members, one set per
     * fragment.
     */
    companion object
    private var bowlingTypeFilter: Int? = null
    /**
     * These keys are fixed strings, each named after one insight chart or filter.
     */
    val battingPositionKey = "batting_insight_batting_position"
    val playingStyleKey = "batting_insight_playing_style"
    val outBetweenKey = "batting_insight_run"
    val outBetweenBallsKey = "batting_insight_ball"
    val outTypeKey = "batting_insight_out_type"

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var battingInsights: BattingInsights
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private var outTypeGraphs: List<OutTypeGraph>? = null
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    /**
     * Starts as an empty list, unlike the other graph fields, which start as null; each element is
     * one list of position graphs.
     */
    private var mArrayBattings: ArrayList<List<PlayingPositionGraph>>? = ArrayList()

    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var gson = Gson()
    private var playerName: String? = null
    var lastMatch: List<LastMatch>? = null

    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null

    private var helpIcon: SquaredImageView? = null
    /**
     * Never null; starts empty.
     */
    private var titleValues: List<TitleValueModel> = ArrayList()
}
