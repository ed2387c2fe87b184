package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.ChartContract
import app.insights.FilterChangeListener

/**
 * Bowling insights screen. It receives filter changes, chart events and filter selections from the
 * compare adapters through the three listener interfaces it implements.
 */
class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {
    private var playerId: Int? = 0
    private var filterTypeOfRuns: Int? = 0
    private var filterOverCount: Int? = 0
    private var chartTag: Int? = 0
    private var bowlingPositionFilterId: Int? = 0
    private var extraFilter: Int? = 0
    /**
     * Unlike the other filter fields this one is non-null and starts as "All", so code reading it
     * never has to handle null.
     */
    private var battingHandFilter: String = "All"
    private var helpImage: SquaredImageView? = null
    private lateinit var rootView: View
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var dateRange: String? = null
    private var filterSeason: String? = null
    private var filterPracticeMatches: String? = null
    private var filterOpponent: String? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private var filterWagonWheel: Int = 0
    private var positionType: Int = 0
    private var extrasFilterModels: ArrayList<FilterModel>? = null
    private var allInningsFilters: ArrayList<FilterModel>? = null
    private var inningsFilterModels: ArrayList<FilterModel>? = null
    private var batsmanFilters: ArrayList<FilterModel>? = null
    private var inningsGraphData: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var bowlingInsights: BowlingInsights? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * Other classes can read this instance but only the fragment can replace it.
     */
    var gson: Gson? = null
        private set

    private var titleValues: List<TitleValueModel>? = null
    /**
     * These constant strings are filter keys. Some are exposed through the getters below, so a
     * changed value is seen by every caller of those getters.
     */
    private val batsmanFilterType = "filterTypesOfRuns"
    private val titleKey = "filterTypesOfWickets"
    private val bowlingPositionFilterKey = "filterBowlingPosition"
    val wagonWheelFilterKey = "filterWagonWheel"
    private val extrasFilterKey = "filterExtras"
    /**
     * Despite its name, this holds the wickets-in-innings filter key and backs
     * wicketsInInningsFilterKey.
     */
    private val fontRegularName = "filterWicketsInInnings"
    private val positionWiseWicketsFilterKey = "filterPositionWiseWickets"
    private var deepLinkText: String? = null
    private var typeface: Typeface? = null
    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketsBarEntries: ArrayList<BarEntry>? = null
    private var economyBarEntries: ArrayList<BarEntry>? = null
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null
    private var extrasPieEntries: ArrayList<PieEntry>? = null
    /**
     * Readable from outside but only the fragment can replace the list.
     */
    var lastMatches: List<LastMatch>? = null
        private set
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var filterTypeWicket: String? = null

    /**
     * A read-only public view of the private key, so callers cannot reassign it.
     */
    val typesOfRunsFilterKey: String
        get() = batsmanFilterType

    val typesOfWicketsFilterKey: String
        get() = titleKey

    val wicketsInInningsFilterKey: String
        get() = fontRegularName

    companion object
}
