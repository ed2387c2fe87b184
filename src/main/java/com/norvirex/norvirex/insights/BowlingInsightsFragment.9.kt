package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.ChartColors
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import java.util.Collections

// This file shows part of the BowlingInsightsFragment class: the filter callbacks,
// the chart drawing and styling helpers, and the icon visibility toggle.
// Members used here that are declared in other parts of the class:
// fun drawWagonWheel(index: Int)
// fun drawMatchWicketChart(list: List<WicketMatchInfoGraph>)
// fun drawOverRunsCharts(list: List<PlayerOverRunsGraph>)
// fun updateRunsData()
// fun updateExtraData()
// fun updateOutTypeData()
// fun updatePositionWicketsData()
// fun toHandLabel(label: String): String
// fun styleXAxis(axis: XAxis)
// fun styleYAxis(axis: YAxis)
// fun styleChart(chart: Chart<*>)
// fun showPieChart(chart: PieChart, entries: ArrayList<PieEntry>, legend: TableLayout)
class BowlingInsightsFragment : Fragment(), ChartContract, FilterChangeListener, FilterSelectionListener {
    var gson: Gson? = null
    var bowlingInsights: BowlingInsights? = null
    private lateinit var insightsAdapter: InsightsAdapter

    private var wagonWheelData: ArrayList<WagonWheelDataItem> = ArrayList()

    private var playerId: Int? = 0


    private var teamName: String = ""


    private var economyBarEntries: ArrayList<BarEntry> = ArrayList()
    private var wicketTypeEntries: ArrayList<PieEntry> = ArrayList()
    private var extrasEntries: ArrayList<PieEntry> = ArrayList()

    private val batsmanFilterType = "BatsmanFilter"

    private val extrasFilterKey = "ExtrasFilter"
    private val bowlingPositionFilterKey: String = "BowlingPositionFilterKey"
    private val positionWiseWicketsFilterKey: String = "PositionWiseWicketsFilterKey"
    private val WicketsFilterKey: String = "WicketsFilterKey"
    private val wagonWheelFilterKey = "WagonWheel"
    private val TypesOfWicketsFilterKey = "TypesOfWicketsFilterKey"

    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var filterOverCount: Int? = 0
    private var filterTypeOfRuns: Int? = 0
    private var extraFilter: Int? = 0
    private var bowlingPositionFilterId: Int? = 0
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private var wicketsInMatchesFilterData: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var lastMatches: List<LastMatch>? = null
    private var battingHandFilter = "all"
    private var filterWagonWheel = 0

    private var positionType = 0



    companion object


}
