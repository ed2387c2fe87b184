/*
 * Holds the mutable state of a Fragment that also implements FilterChangeListener, ChartContract
 * and FilterSelectionListener: a typeface, two integer filters, a player id, a team name, recent
 * matches and an adapter, plus two fixed values.
 */
package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.shared.common.chart.XAxisLabelFormatter
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.decoration.GridSpacingItemDecoration
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Every var starts as null, so any reader must handle the unset case before a value is assigned.
 */
class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {
    var typeface: Typeface? = null

    var filterOverCount: Int? = null

    var filterTypeOfRuns: Int? = null

    /**
     * Declared with val, so this key stays InsightContract.BOTH for the fragment's lifetime.
     */
    val positionWiseWicketsFilterKey = InsightContract.BOTH


    var playerId: Int? = null

    var teamName: String? = null

    /**
     * A null list and an empty list are distinct states here, so callers may need to check both.
     */
    var lastMatches: List<LastMatch>? = null

    /**
     * This class creates no adapter; the field stays null until one is assigned.
     */
    var insightsAdapter: InsightsAdapter? = null


    val fontRegularName = ""

    companion object
}
