/*
 * Declares a fragment that implements three listener interfaces and a chart contract, and holds
 * its state in mutable fields: MPAndroidChart bar and pie entry lists, adapters, filter values and
 * model objects. No methods are declared, so each field keeps its initial value until code
 * elsewhere assigns it. Every field starts as null except rootView and positionType.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.android.util.ChartColors
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import java.util.Collections

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract,
    FilterSelectionListener {

    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException instead of yielding null.
     */
    lateinit var rootView: View
    private var gson: Gson? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * Public and mutable, like lastMatches and titleValues, so code outside the fragment can read
     * or replace it.
     */
    var bowlingInsights: BowlingInsights? = null

    /**
     * Each entry list starts null, so callers must null-check or assign it before adding entries.
     */
    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null

    var lastMatches: List<LastMatch>? = null
    var titleValues: MutableList<TitleValueModel>? = null
    private var playerId: Int? = null
    private var teamName: String? = null
    private var wicketsBarEntries: ArrayList<BarEntry>? = null
    private var economyBarEntries: ArrayList<BarEntry>? = null
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    /**
     * The only non-null filter value; it starts at 6 rather than null.
     */
    private var positionType: Int = 6
    private var chartTag: Int? = null
    private var extraFilter: Int? = null
    private var filterTypeOfRuns: Int? = null
    private var deepLinkText: String? = null
    private var filterTypeWicket: String? = null
    private var helpImage: SquaredImageView? = null

    /**
     * Empty companion with no members.
     */
    companion object
}
