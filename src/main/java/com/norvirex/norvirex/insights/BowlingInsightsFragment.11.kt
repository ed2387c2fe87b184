/*
 * Declares a fragment that keeps bowling-insight filter choices, chart state, recent match data
 * and a list adapter reference as mutable fields, and registers as a filter, chart and selection
 * listener through the three interfaces it implements. Each field starts at its initializer: null
 * for player, team, opponent, range, season and match data, empty strings for the date bounds, and
 * zero for the numeric filters.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.widget.filter.listener.ChartEvent
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * The no-argument constructor lets the platform recreate the fragment after a configuration
 * change.
 */
class BowlingInsightsFragment constructor() : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {
    private var playerId: Int? = null
    private var teamName: String? = null
    private var filterOpponent: String? = null
    private var dateRange: String? = null
    private var filterSeason: String? = null
    private var lastMatches: List<LastMatch>? = null
    /**
     * Both date bounds start empty rather than null, so a null check alone does not show whether a
     * bound was chosen.
     */
    private var filterStartDate: String? = ""
    private var filterEndDate: String? = ""

    private var chartTag: Int? = 0

    /**
     * These filters are nullable yet start at 0, so readers must handle both null and 0;
     * filterWagonWheel alone is non-null.
     */
    private var filterTypeOfRuns: Int? = 0
    private var bowlingPositionFilterId: Int? = 0
    private var filterWagonWheel: Int = 0
    private var extraFilter: Int? = 0
    private var filterOverCount: Int? = 0

    private val positionWiseWicketsFilterKey = ""

    /**
     * The adapter stays null until assigned, so each use needs a null guard.
     */
    private var insightsAdapter: InsightsAdapter? = null

    companion object
}
