/*
 * Defines a fragment that takes filter-change, chart-contract and filter-selection callbacks and
 * keeps its screen state in nullable fields, all empty when the fragment is created. A nested span
 * lookup tells a grid layout how wide each title/value cell should be.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.widget.filter.listener.ChartEvent
import com.norvirex.android.util.ChartColors
import app.insights.FilterChangeListener
import app.insights.ChartContract
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat

class BowlingInsightsFragment : Fragment(), FilterChangeListener,ChartContract,
    FilterSelectionListener {
    /**
     * Stays null until an adapter is assigned, so any use must handle the null case.
     */
    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatches: List<LastMatch>? = null
    private var typeface: Typeface? = null
    private var helpImage: SquaredImageView? = null
    /**
     * Nullable Int, so the absence of a player can be told apart from any real id, including 0.
     */
    private var playerId: Int? = null
    private var teamName: String? = null
    /**
     * Wicket-type and extras pie entries are kept in separate lists, so each chart's data can be
     * replaced without touching the other.
     */
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null
    private var extrasPieEntries: ArrayList<PieEntry>? = null

    companion object

    /**
     * Holds the same list the grid displays, so that positions line up with indexes into mData.
     */
    private class TitleSpanSizeLookup(private val mData: List<TitleValueModel>) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * Every position gets a span of 1, whether or not its title is blank.
         */
        override fun getSpanSize(position: Int): Int {
            // Reads mData[position] directly, so the grid must never ask about a position past the
            // end of the list.
            return if (!mData[position].title.isNullOrBlank()) {
                1
            } else {
                1
            }
        }
    }
}
