/*
 * Holds the state of a fragment that implements the filter-change, filter-selection and chart
 * contracts: a date range, team and player selection, the bowling insights model, and lists of
 * chart entries for bar and pie charts. Only fields are declared, and most start null until
 * something assigns them.
 */
package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import butterknife.OnClick
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), FilterChangeListener,
    ChartContract, FilterSelectionListener {

    var deepLinkText: String? = null
    var bowlingInsights: BowlingInsights? = null
    var insightsAdapter: InsightsAdapter? = null
    private var gson: Gson? = null
    // The filter range is kept as strings with no default, so both bounds are null until set.
    var filterStartDate: String? = null
    var filterEndDate: String? = null
    var teamName: String? = null
    var lastMatches: List<LastMatch>? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    var barEntries: ArrayList<BarEntry>? = null
    // These pie-entry lists are created with the fragment, so unlike barEntries they are never
    // null.
    private var extrasEntries = ArrayList<PieEntry>()
    private var extrasPieEntries = ArrayList<PieEntry>()
    private var rootView: View? = null
    private var playerId: Int? = null
    val extrasFilterKey = ""
    val bowlingPositionFilterKey = ""
    val positionWiseWicketsFilterKey = ""

    // Non-null and starts at 0.
    private var filterWagonWheel: Int = 0
    // Starts as "All", so the batting-hand filter has a value before anything sets it.
    var battingHandFilter: String = "All"

    companion object
}
