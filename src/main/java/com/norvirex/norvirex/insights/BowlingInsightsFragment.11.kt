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

class BowlingInsightsFragment constructor() : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {
    private var playerId: Int? = null
    private var teamName: String? = null
    private var filterOpponent: String? = null
    private var dateRange: String? = null
    private var filterSeason: String? = null
    private var lastMatches: List<LastMatch>? = null
    private var filterStartDate: String? = ""
    private var filterEndDate: String? = ""

    private var chartTag: Int? = 0

    private var filterTypeOfRuns: Int? = 0
    private var bowlingPositionFilterId: Int? = 0
    private var filterWagonWheel: Int = 0
    private var extraFilter: Int? = 0
    private var filterOverCount: Int? = 0

    private val positionWiseWicketsFilterKey = ""
    private var cachedValues: HashMap<Int, View?>? = null

    private var insightsAdapter: InsightsAdapter? = null

    private fun bindTypesOfRuns(typesOfRuns: TypeOfRunsGraphModel?) {
        (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).setDrawMarkers(true)
        val chartMValueRuns = ChartMarkerView(context)
        chartMValueRuns.setChartView(findCachedViewById(R.id.chartTypesOfRuns) as BarChart?)
        (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).marker = chartMValueRuns

        val entries = ArrayList<BarEntry>()
        if (typesOfRuns != null) {
            (findCachedViewById(R.id.tvTypeOfRunsTotalRuns) as TextView).text = typesOfRuns.totalRuns?.let { it.toString() }
            // Each percentage is force-unwrapped, so a null field in a non-null model throws
            // instead of plotting zero. X positions 1 to 6 keep the fixed order dot balls, 1s, 2s,
            // 3s, 4s, 6s.
            entries.add(BarEntry(1f, typesOfRuns.dotsPer?.toFloat()!!, "${typesOfRuns.dotsPer}% Dot Balls"))
            entries.add(BarEntry(2f, typesOfRuns.`1sPer`?.toFloat()!!, "${typesOfRuns.`1sPer`}% 1s"))
            entries.add(BarEntry(3f, typesOfRuns.`2sPer`?.toFloat()!!, "${typesOfRuns.`2sPer`}% 2s"))
            entries.add(BarEntry(4f, typesOfRuns.`3sPer`?.toFloat()!!, "${typesOfRuns.`3sPer`}% 3s"))
            entries.add(BarEntry(5f, typesOfRuns.`4sPer`?.toFloat()!!, "${typesOfRuns.`4sPer`}% 4s"))
            entries.add(BarEntry(6f, typesOfRuns.`6sPer`?.toFloat()!!, "${typesOfRuns.`6sPer`}% 6s"))
        }

        // With a null model the list stays empty, which takes the same path as all-zero runs and
        // hides the axis labels and note.
        val hasRuns = hasNonZeroRuns(entries)
        if (hasRuns) {
            setupBarChart(findCachedViewById(R.id.chartTypesOfRuns) as BarChart?, entries)
            (findCachedViewById(R.id.tvTypesOfRunsYAxis) as VerticalTextView).visibility = View.VISIBLE
            (findCachedViewById(R.id.tvTypesOfRunsXAxis) as TextView).visibility = View.VISIBLE
            (findCachedViewById(R.id.lnrTypeOfRunsNote) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).clear() // Removes all data and invalidates
            (findCachedViewById(R.id.tvTypesOfRunsYAxis) as VerticalTextView).visibility = View.GONE
            (findCachedViewById(R.id.tvTypesOfRunsXAxis) as TextView).visibility = View.INVISIBLE
            (findCachedViewById(R.id.lnrTypeOfRunsNote) as LinearLayout).visibility = View.GONE

        }
    }

    private fun setupBarChart(chart: BarChart?, dataEntriesWithLabels: ArrayList<BarEntry>) {
        // Clearing first removes the previous data even when the new list is empty, so an empty
        // list leaves a blank chart rather than stale bars.
        chart!!.clear()
        if (dataEntriesWithLabels.size > 0) {
            val dataSet = BarDataSet(dataEntriesWithLabels, "")
            dataSet.setDrawIcons(false)

            dataSet.setColors(*getChartColors())

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val barData = BarData(dataSets)
            // Values are not drawn on the bars; the marker view set up on the chart shows each
            // entry's label instead.
            barData.setDrawValues(false)
            barData.setValueTextColor(Color.WHITE)
            chart.data = barData
            chart.invalidate()
            // Both axes animate over 1500 ms each time data is set.
            chart.animateXY(1500, 1500)
        }
    }

    /**
     * Applies selected filters and updates UI state accordingly.
     *
     * @param playerId Selected player ID.
     * @param startDate Start date of filter range.
     * @param endDate End date of filter range.
     * @param team Selected team name.
     * @param opponent Selected opponent team.
     * @param filterBy Filter type label.
     * @param season Selected season.
     */
    fun applyFilters(
        playerId: Int?,
        startDate: String?,
        endDate: String?,
        team: String?,
        opponent: String?,
        filterBy: String?,
        season: String?
    ) {
        this.playerId = playerId
        this.filterStartDate = startDate
        this.filterEndDate = endDate
        this.teamName = team
        this.filterOpponent = opponent
        this.dateRange = filterBy
        this.filterSeason = season

        // Runs 400 ms after the filters are stored and on the thread that created the Handler; by
        // then the view may be gone, and findCachedViewById then returns null, which makes the
        // cast throw.
        Handler().postDelayed({
            if (insightsAdapter != null) {
                insightsAdapter!!.setNewData(arrayListOf())
                insightsAdapter!!.notifyDataSetChanged()
                (findCachedViewById(R.id.rvStates) as RecyclerView).recycledViewPool.clear()
            }
            // Dropping the adapter means the next bind must create a fresh one for the new filter
            // values.
            insightsAdapter = null
            titleValues?.clear()
            updateWagonWheel()
        }, 400)

        (findCachedViewById(R.id.chartOverCount) as BarChart).tag = 1
        (findCachedViewById(R.id.chartTotalRuns) as BarChart).tag = 1
        (findCachedViewById(R.id.chartTotalWickets) as BarChart).tag = 1
        (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).tag = 1
        (findCachedViewById(R.id.chartTypeOfWicket) as PieChart).tag = 1
        (findCachedViewById(R.id.chartExtras) as PieChart).tag = 1
        (findCachedViewById(R.id.chartMatchWicket) as BarChart).tag = 1

        // Hide all charts and visuals
        (findCachedViewById(R.id.chartOverCount) as BarChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartTotalRuns) as BarChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartTotalWickets) as BarChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartTypesOfRuns) as BarChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartTypeOfWicket) as PieChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartExtras) as PieChart).visibility = View.INVISIBLE
        (findCachedViewById(R.id.chartMatchWicket) as BarChart).visibility = View.INVISIBLE

        // Reset all filters to default
        chartTag = 0
        // Every filter selection returns to 0 so the icons tinted below match a fresh, unfiltered
        // state for the new player or date range.
        filterTypeOfRuns = 0
        bowlingPositionFilterId = 0
        filterWagonWheel = 0
        extraFilter = 0
        filterOverCount = 0

        // Reset all filter icons by applying the default input
        tintFilterIcon(findCachedViewById(R.id.ivFilterTypeOfWickets) as SquaredImageView, chartTag)
        tintFilterIcon(findCachedViewById(R.id.ivFilterWickets) as SquaredImageView, chartTag)
        tintFilterIcon(findCachedViewById(R.id.ivFilterTypeOfRuns) as SquaredImageView, filterTypeOfRuns)
        tintFilterIcon(findCachedViewById(R.id.ivFilterBowlingPosition) as SquaredImageView, bowlingPositionFilterId)
        tintFilterIcon(findCachedViewById(R.id.ivFilterExtra) as SquaredImageView, extraFilter)
        tintFilterIcon(findCachedViewById(R.id.ivFilterWagonWheel) as SquaredImageView, filterWagonWheel)
    }

    private fun showEmptyState(showEmpty: Boolean, message: String?) {
        if (showEmpty) {
            (findCachedViewById(R.id.lnrInsightData) as LinearLayout).visibility = View.GONE
            // Force-unwrapped, so this throws if called when the fragment has no view.
            findCachedViewById(R.id.viewEmpty)!!.visibility = View.VISIBLE
            (findCachedViewById(R.id.ivImage) as ImageView).visibility = View.VISIBLE
            (findCachedViewById(R.id.ivImage) as ImageView).setImageResource(R.drawable.player_stats_blank_state)
            (findCachedViewById(R.id.tvTitle) as TextView).text = message
            (findCachedViewById(R.id.btnAction) as Button).text = getText(R.string.try_again)
            (findCachedViewById(R.id.btnAction) as Button).visibility = View.VISIBLE
            (findCachedViewById(R.id.tvDetail) as TextView).visibility = View.GONE
        } else {
            (findCachedViewById(R.id.lnrInsightData) as LinearLayout).visibility = View.VISIBLE
            findCachedViewById(R.id.viewEmpty)!!.visibility = View.GONE
        }
    }

    fun onToggle(toggled: Boolean?) {
    }


    /**
     * Builds a dynamic legend table from a PieChart and adds it to the TableLayout.
     *
     * @param binding Table layout that receives one row per legend entry.
     * @param chart PieChart from which the legend data will be extracted.
     */
    private fun buildLegendTable(binding: TableLayout?, chart: PieChart) {
        binding!!.removeAllViews()
        val legend = chart.legend
        binding.visibility = View.VISIBLE

        // Iterates one short of the legend size, so the last legend colour and label never get a
        // row; rows are rebuilt from scratch on each call because existing children are removed
        // first.
        for (i in 0 until legend.colors.size - 1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, binding, false) as TableRow
            binding.addView(row)
            val colorBox = row.getChildAt(0) as LinearLayout
            val label = row.getChildAt(1) as TextView
            colorBox.setBackgroundColor(legend.colors[i])
            label.text = legend.labels[i]
            label.isSelected = true
        }
    }

    fun createTextPaint(fontColorResource: Int, textSize: Float, typefaceName: String): Paint {
        // The font is loaded from assets on every call, and the method requires the fragment to be
        // attached to an activity.
        val tf = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val chartPaint = Paint()
        chartPaint.color =
            ContextCompat.getColor(activity!!, fontColorResource)
        // Centre alignment places the text's horizontal midpoint at the x coordinate it is drawn
        // at.
        chartPaint.textAlign = Paint.Align.CENTER
        chartPaint.typeface = tf
        chartPaint.textSize = textSize
        return chartPaint
    }

    override fun onFilterSelected(event: ChartEvent) {

    }

    override fun onFilterChanged(event: ChartEvent, chart1Changed: Boolean, chart2Changed: Boolean) {
    }

    /**
     * Returns the view with the given id from the fragment's layout, caching lookups by id.
     */
    fun findCachedViewById(id: Int): View? {
        // The map is created lazily, so the lookup also works after clearFindViewByIdCache or
        // before any view was requested.
        if (cachedValues == null) {
            cachedValues = HashMap()
        }
        var foundView = cachedValues!![id]
        // A null result is never cached as a hit, so an id missing from the layout is searched
        // again on every call.
        if (foundView == null) {
            // Returns null while the fragment has no view, e.g. before onCreateView or after
            // onDestroyView, and nothing is stored in that case.
            val rootView = view ?: return null
            foundView = rootView.findViewById<View>(id)
            cachedValues!![id] = foundView
        }
        return foundView
    }

    fun clearFindViewByIdCache() {
        cachedValues?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view hierarchy; clearing here stops them being
        // handed out when the fragment gets a new view.
        clearFindViewByIdCache()
    }

    companion object
}
