/*
 * Gathers the state of a batting insights screen: the parsed insights model, a Gson instance,
 * lists of chart models, two list adapters and the current filter values. Every nullable property
 * starts as null, and the two lateinit properties have no value until something assigns them.
 */
package app.insights.batting

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.logging.core.Logger
import app.network.ApiCallback
import app.network.ApiClient
import java.util.ArrayList
import java.util.Collections

/**
 * As a Fragment that also implements FilterChangeListener, FilterSelectionListener and
 * ChartContract, one instance can be passed wherever any of those three types is expected.
 */
class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    /**
     * A lateinit property has no value until it is assigned, and reading it before then throws
     * UninitializedPropertyAccessException, so assignment must come first.
     */
    lateinit var battingInsights: BattingInsights
    lateinit var gson: Gson

    /**
     * These public lists start as null, so callers must treat null (never set) apart from an empty
     * list.
     */
    var titleValues: List<TitleValueModel>? = null
    private var insightsAdapter: InsightsAdapter? = null
    var lastMatches: List<LastMatch>? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    var outTypeGraphs: List<OutTypeGraph>? = null

    var outBetweenGraphs: List<OutBetweenGraph>? = null
    var outBetweenBalls: List<OutBetweenGraph>? = null
    /**
     * Unlike the public List properties above, these are private and typed as ArrayList, so their
     * contents can be changed in place.
     */
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null

    private var typeface: Typeface? = null

    /**
     * All three filter values start as null, and they stay null until they are assigned.
     */
    private var battingPositionId: Int? = null
    private var battingPositionFilter: Int? = null
    private var battingPositionFilterType: String? = null

    private var rootView: View? = null
    private var helpIcon: SquaredImageView? = null
    private var playerName: String? = null
    private var playerName3: String? = null
    private var fromDate: String? = null
    private var outBetweenFilterType: String? = null
    private var ground: String? = null

    /**
     * The companion object has no body, so it declares no members of its own.
     */
    companion object
}
