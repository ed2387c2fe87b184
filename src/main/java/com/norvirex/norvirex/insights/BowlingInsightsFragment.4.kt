/*
 * Declares a Fragment that implements FilterChangeListener, ChartContract and
 * FilterSelectionListener, and keeps its screen state in private mutable fields. Scalar fields
 * hold the team, opponent, player, chart tag and filter selections, while the ArrayList fields
 * hold filter options and per-position graph data. The String, list, model, adapter and Typeface
 * fields start null, so code reading them must handle the unset case.
 */
package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import androidx.fragment.app.Fragment
import com.norvirex.android.view.TextView
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.insights.charts.AxisLabelFormatter
import app.insights.chart.WicketsAxisFormatter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {

    companion object

    private var teamName: String?=null
    private var filterOpponent: String? = null
    private var lastMatches: List<LastMatch>?=null
    private var typeface: Typeface?=null
    private var playerId:Int?=null
    private var bowlingInsights: BowlingInsights?= null
    private var insightsAdapter: InsightsAdapter?=null
    private var chartTag:Int?= null
    // Unlike the nullable filters below it, this one can never hold null; it starts at -1.
    private var filterWagonWheel:Int=-1
    private var extraFilter:Int?=-1
    private var positionType:Int?=-1
    private var battingHandFilter:String?=null
    // Starts at 0, not -1 like the two filters above.
    private var bowlingPositionFilterId: Int? = 0

    private var allInningsFilters: ArrayList<FilterModel>? = null
    private var extrasFilterModels: ArrayList<FilterModel>? = null
    // Each element is itself a list of PlayerOverRunsGraph entries, so this holds a list of lists
    // rather than one flat list.
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private var batsmanFilters: ArrayList<FilterModel>? = null

}
