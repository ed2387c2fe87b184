/*
 * Declares a fragment that acts as a filter-change listener, a filter-selection listener and a
 * chart contract, and keeps its batting insight state in fields. Almost every field is nullable
 * and starts as null, so any code reading them must cope with data that has not arrived yet.
 */
package app.insights.batting

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.network.ApiClient
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener,
        ChartContract {

    /**
     * Starts as null and is not set at construction, so readers must treat null as no insights
     * loaded.
     */
    private var battingInsights: BattingInsights? = null
    /**
     * Declared lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson
    /**
     * Public and mutable, so code outside the fragment can replace this value at any time.
     */
    var ground: String? = null
    private var battingPositionFilterType: String? = null
    private var filterKey: String? = null
    var titleValues: List<TitleValueModel>? = null
    var lastMatches: List<LastMatch>? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private val playingStyleKey = ""
    val wagonWheelKey = ""
    private val outBetweenKey = ""
    private val outBetweenBallsKey = ""
    private val outTypeKey = ""
    private val battingPositionTag = ""
    private var battingPositionId: Int? = null
    /**
     * Typed as a mutable ArrayList, unlike the read-only List fields beside it, so its holder can
     * add or remove items in place.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var playerName: String? = null
    private var playerName2: String? = null
    var outBetweenGraphs: List<OutBetweenGraph>? = null
    var outBetweenBallGraphs: List<OutBetweenGraph>? = null
    var outTypeGraphs: List<OutTypeGraph>? = null
    /**
     * Starts at 0 rather than null, although its type still allows null, so readers must handle
     * both.
     */
    private var chartMaxValue: Int? = 0
    private var bowlingTypeId: Int? = 0
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null
    private var insightsAdapter: InsightsAdapter? = null
    /**
     * Each element is a whole list of graphs, unlike the flat list held in playingPositionGraphs.
     */
    private var playingPositionGraphs2: ArrayList<List<PlayingPositionGraph>>? = null
    private var filterListTwo: ArrayList<FilterModel>? = null
    private var filterListThree: ArrayList<FilterModel>? = null
    private var fromDate: String? = null
    private var playerName3: String? = null
    var playingPositionGraphs: List<PlayingPositionGraph>? = null

    /**
     * Has no members, so it adds no shared state or factory methods.
     */
    companion object

}
