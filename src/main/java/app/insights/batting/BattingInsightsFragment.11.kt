package app.insights.batting

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.widget.filter.listener.ChartEvent
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    var battingInsights: BattingInsights = BattingInsights()
    private var playerName3: String? = null


    companion object {
        private const val TAG_BAT_FORM = 101
    }

    /**
     * Every info, share and filter icon for the insight cards is switched together; the hidden
     * state uses GONE, so those icons take no layout space.
     */
    private fun setInsightIconsVisible(isVisible: Boolean) {

        if (isVisible) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE
        }

    }

    // Shows a view still tagged 1 once it is fully visible on screen
    private fun revealIfVisible(view: View?): Boolean {
        // A null view counts as not revealed, so callers can pass lookups that may be missing
        // without checking them first.
        if (view == null) return false
        val visibleRect = Rect()
        val fitToWindow = view.getLocalVisibleRect(visibleRect)
        // Tag 1 marks a chart still waiting to be revealed; the styling helpers set it together
        // with INVISIBLE. It flips to 0 only when the view's local visible rect covers its full
        // height, so a chart that is partly scrolled into view stays hidden, and once it has been
        // revealed it is never revealed again.
        if (fitToWindow && view.tag != null && view.tag as Int == 1 && (visibleRect.height() >= view.height)) {
            view.tag = 0
            view.visibility = View.VISIBLE
            return true
        }
        return false
    }

    fun showTooltip(view: View, msg: String, duration: Long) {

        if (view is SquaredImageView) {
            // The pressed help icon is kept so onTooltipDismissed can reset its image. Any other
            // view type leaves helpIcon unchanged.
            helpIcon = view
        }

        // This throws if the fragment is not attached to an activity.
        val fragmentActivity = activity!!
        val builder = CompareAdapters.TooltipBuilder(TAG_BAT_FORM)
        builder.withStyleId(R.style.ToolTipLayout)
        builder.anchor(view, CompareAdapters.ToolTipPosition.BOTTOM)
        builder.withAnimation(CompareAdapters.ToolTipAnimation.DEFAULT, duration)
        builder.showArrow(true)
        builder.text(msg)
        builder.showOverlay(false)
        // The fragment receives the dismiss callback, which is where helpIcon is restored to the
        // gray drawable and cleared.
        builder.withCallback(this)
        builder.fitToScreen(true)
        // typeface may still be null here if it has not been assigned yet; the same field is used
        // by every chart styler.
        builder.typeface(typeface)
        builder.build()
        val toolTip = CompareAdapters.make(fragmentActivity, builder)
        toolTip.show()
    }

    var typeface: Typeface? = null
    override fun onTooltipDismissed(view: ChartEvent?) {
        // This only acts when a help icon started the tooltip; after the first dismissal helpIcon
        // is null, so a repeat callback does nothing.
        helpIcon?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    private var helpIcon: SquaredImageView? = null


    private fun styleBarChart(chart: BarChart?) {
        val chartView: BarChart = chart!!

        chartView.setDrawGridBackground(false)
        chartView.description.isEnabled = false

        chartView.setDrawBorders(false)

        // All zooming is disabled, but taps still highlight whole bars for markers.
        chartView.setPinchZoom(false)
        chartView.setScaleEnabled(false)
        chartView.setDoubleTapToZoomEnabled(false)
        chartView.isHighlightFullBarEnabled = true
        chartView.setDrawMarkers(true)
        chartView.isHighlightPerTapEnabled = true
        chartView.setTouchEnabled(true)

        styleXAxis(chartView.xAxis)
        styleLeftAxis(chartView.axisLeft)

        // Only the left axis carries values; the right axis would repeat it.
        chartView.axisRight.isEnabled = false
        chartView.legend.isEnabled = false

        // Adds 5 extra units of space at the bottom so that x-axis labels are not clipped.
        chartView.extraBottomOffset = 5F
        // Tag 1 together with INVISIBLE means the chart is not shown until revealIfVisible sees it
        // fully on screen. The view stays INVISIBLE rather than GONE, so it keeps its size for
        // that check.
        chartView.tag = 1
        chartView.visibility = View.INVISIBLE

        styleChart(chartView)

    }

    fun styleChart(chart: Chart<*>) {
        chart.getPaint(Chart.PAINT_INFO).apply {
            // Sizes the chart's info text, which the chart library draws when it has no data, as
            // 16dp converted to pixels for the current screen density.
            textSize = dpToPx(16f)
            color = context!!.resources.getColor(R.color.gray_sub_title)
            typeface = this@BattingInsightsFragment.typeface
        }
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    private fun styleLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // Asks for about 8 labels without forcing an exact count, so the chart library may pick
        // fewer to keep the steps round.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // Bars always start from zero, even when every value is large.
        leftAxis.axisMinimum = 0f // this replaces setStartAtZero(true)
        // With a granularity of 1, axis labels stay on whole numbers.
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    private fun stylePieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        // hole means hole in the centre of pie chart
        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f
        chart.isHighlightPerTapEnabled = true
        // Slice values are drawn as percentages of the total, not as raw counts.
        chart.setUsePercentValues(true)

        chart.legend.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            textColor = context!!.resources.getColor(R.color.white)
            typeface = this@BattingInsightsFragment.typeface
            textSize = 14f
            setDrawInside(false)
            // The built-in legend is turned off because buildLegendTable draws the legend as table
            // rows instead. Legend colours and labels are still read from chart.legend.
            isEnabled = false
        }

        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)

        chart.isRotationEnabled = false
        // Slice labels are hidden and only colours are shown; names appear in the legend table.
        chart.setDrawEntryLabels(false)
        // Same hidden-until-visible marking as the bar chart; revealIfVisible relies on both the
        // tag and the INVISIBLE state.
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        styleChart(chart)
    }

    fun buildLegendTable(tableLayout: TableLayout?, chart: PieChart) {
        val legend = chart.legend

        // The table is cleared first so that rebuilding it for a new chart does not stack rows
        // from earlier calls.
        tableLayout!!.removeAllViews()
        tableLayout.visibility = View.VISIBLE

        val colors = legend.colors
        // The loop stops one short of legend.colors.size, so the final legend entry gets no row.
        // With 4 colours, rows are built for indices 0..2. Labels are read by the same index, so
        // labels must be at least as long as colors minus one.
        for (i in 0 until legend.colors.size -1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(row)

            // Get the color box and label for the legend item
            val colorBox = (row.getChildAt(0) as LinearLayout)
            val labelTv = (row.getChildAt(1)) as TextView

            // Set the color and label for the legend item
            colorBox.setBackgroundColor(colors[i])
            labelTv.text = legend.labels[i]
            labelTv.isSelected = true
        }
    }

    /**
     * Values are not drawn on the points; each point is marked with a black circle of radius 3 on
     * a line of width 2.
     */
    private fun createLineDataSet(values: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        return LineDataSet(values, label).apply {
            setDrawValues(false)
            setColor(color)
            setCircleColor(Color.BLACK)
            lineWidth = 2f
            circleRadius = 3f
            setDrawCircles(true)
        }
    }

    /**
     * The grid always has 2 columns; spanColumn and StatementSpanSizeLookup decide how wide each
     * item is.
     */
    private fun setupStatementGrid(data: List<TitleValueModel>?, rvStatement: RecyclerView?, statementRootView: View?, spanColumn: Int) {
        val context = activity

        val layoutManager = GridLayoutManager(context, 2)
        rvStatement!!.layoutManager = layoutManager
        // Nested scrolling is turned off so the grid scrolls with the parent instead of on its
        // own.
        rvStatement.isNestedScrollingEnabled = false
        // Null or empty data hides both the list and its root view, so no empty card is left on
        // screen.
        if (data.isNullOrEmpty().not()) {
            val adapter = StatementAdapter(activity!!, data!!)
            adapter.setSpanColumn(spanColumn)

            adapter.setSpanSizeLookup(StatementSpanSizeLookup(data))

            rvStatement.adapter = adapter
            statementRootView!!.visibility = View.VISIBLE
            rvStatement.visibility = View.VISIBLE
        } else {
            statementRootView!!.visibility = View.GONE
            rvStatement.visibility = View.GONE
        }
    }
}
