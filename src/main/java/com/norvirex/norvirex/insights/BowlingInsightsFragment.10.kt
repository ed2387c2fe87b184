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
    private var insightsAdapter: InsightsAdapter? = null
    private var lastMatches: List<LastMatch>? = null
    private var typeface: Typeface? = null
    private var helpImage: SquaredImageView? = null
    private var playerId: Int? = null
    private var teamName: String? = null
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null
    private var extrasPieEntries: ArrayList<PieEntry>? = null

    companion object

    // Shows a view tagged 1 once it is fully visible on screen and marks it as revealed.
    private fun revealIfFullyVisible(revealView: View?): Boolean {
        // A view with no tag was never marked for reveal and is left as it is.
        if (revealView!!.tag != null) {
            val scrollBounds = Rect()
            // The tag is read as an Int, so any non-Int tag on this view would throw here; only
            // tag 1 means "waiting to be revealed".
            if (revealView.getLocalVisibleRect(scrollBounds) && (revealView.tag as Int) == 1) {
                // getLocalVisibleRect reports only the on-screen part, so equal heights mean no
                // part is clipped; a partly visible view stays hidden.
                if (scrollBounds.height() >= revealView.height) {
                    // Resetting the tag to 0 makes the reveal happen once, so later scrolls do not
                    // re-run it.
                    revealView.tag = 0
                    revealView.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }
    fun styleChart(chart: Chart<*>) {
        val l = chart.getPaint(Chart.PAINT_INFO)
        l.textSize = dpToPx(16F)
        l.color = (context!!.resources.getColor(R.color.gray_sub_title))

        l.typeface = typeface
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }


    fun showToolTip(view: View, msg: String, timeDelay: Long) {
        // Only a SquaredImageView help icon is kept, so onToolTipClosed can reset its image when
        // the tooltip closes.
        if(view is SquaredImageView){
            helpImage = view
        }
        val currentActivity = activity!!
        val toolTipBuilder =
            CompareAdapters.TooltipBuilder(101).apply {
                setStyle(R.style.ToolTipLayout)
                setAnchor(view, CompareAdapters.ToolTipPosition.BOTTOM)
                setAnimation(CompareAdapters.ToolTipAnimation.DEFAULT, timeDelay)
                setCancelable(true)
                setText(msg)
                setDismissOnTouch(false)
                setListener(this@BowlingInsightsFragment)
                setArrow(true)
                setTypeface(typeface)
            }
        toolTipBuilder.build()
        CompareAdapters.show(
            currentActivity,
            toolTipBuilder
        ).display()
    }

    override fun onToolTipClosed(event: ChartEvent?) {
        helpImage?.setImageResource(R.drawable.help_gray_18)
        // Cleared so a later tooltip from a non-icon view does not reset this icon.
        helpImage = null
    }
    private fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = (context!!.resources.getColor(R.color.dark_gray))
        yAxis.setDrawGridLines(true)
        yAxis.textColor = (context!!.resources.getColor(R.color.gray_sub_title))
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = (context!!.resources.getColor(R.color.dark_gray))
        yAxis.setDrawAxisLine(true)
    }
    private fun styleXAxis(xAxis: XAxis) {

        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = (context!!.resources.getColor(R.color.gray_sub_title))
        xAxis.axisLineColor = (context!!.resources.getColor(R.color.dark_gray))
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }


    private fun stylePieChart(chart: PieChart?) {
        val description: Description = chart!!.description
        description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.setRotationAngle(0f)
        chart.setRotationEnabled(true)
        chart.setHighlightPerTapEnabled(true)
        // Slice values are shown as percentages of the total, which the PercentFormatter in
        // showPieChart relies on.
        chart.setUsePercentValues(true)
        val legend: Legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = (context!!.resources.getColor(R.color.white))
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        // The built-in legend is switched off; buildLegendTable fills a separate TableLayout
        // instead, so the styling above has no visible effect.
        legend.isEnabled = false



        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12F)

        // This overrides the setRotationEnabled(true) above, so the chart ends up fixed in
        // rotation.
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        // Tag 1 keeps the chart hidden until it scrolls fully into view
        chart.tag = 1

        // INVISIBLE rather than GONE keeps the chart's layout height, which the full-visibility
        // check compares against.
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    private fun setupStatementList(
        list: List<TitleValueModel>?,
        rvStatement: RecyclerView?,
        tvStatementLabel: View?,
        color: Int
    ) {
        // Two columns; with the span lookup returning 1 each item takes half a row.
        rvStatement!!.layoutManager = GridLayoutManager(activity, 2)
        // Disabled so the list scrolls with the enclosing scroll view instead of on its own.
        rvStatement.isNestedScrollingEnabled = false

        // Null and empty lists both hide the label and the list together.
        if (list.isNullOrEmpty()) {
            tvStatementLabel!!.visibility = View.GONE
            rvStatement.visibility = View.GONE
        } else {
            val adapter = StatementAdapter(activity!!, list).also { holder ->
                holder.setColor(color)
                holder.setSpanSizeLookup(TitleSpanSizeLookup(list))
            }
            rvStatement.adapter = adapter
            tvStatementLabel!!.visibility = View.VISIBLE
            rvStatement.visibility = View.VISIBLE
        }
    }

    private class TitleSpanSizeLookup(private val mData: List<TitleValueModel>) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Both branches return 1, so every cell takes one of the two grid columns whether or
            // not it has a title.
            return if (!mData[position].title.isNullOrBlank()) {
                1
            } else {
                1
            }
        }
    }
    fun showBarChart(
        entries: ArrayList<BarEntry>,
        barColor: Int,
        barChart: BarChart,
        ivArrow: SquaredImageView
    ) {
        // With no entries the chart keeps whatever data it had and is not redrawn.
        if (entries.size > 0) {
            val dataSet = BarDataSet(entries, "")
            dataSet.setDrawIcons(false)
            dataSet.setColors(barColor)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data

            // Setting the same minimum and maximum fixes the viewport at 8.5 x-units, so about
            // eight bars show at once and more must be scrolled to.
            barChart.setVisibleXRangeMaximum(8.5F)
            barChart.setVisibleXRangeMinimum(8.5F)

            barChart.invalidate()

            val xAxis: AxisBase = barChart.xAxis
            // One label per entry, so every bar gets its own x label.
            xAxis.labelCount = entries.size

            barChart.animateXY(2000, 2000)
        }
        // The arrow hint appears only when there are more bars than fit in the 8.5-unit viewport;
        // it is hidden for an empty list too.
        if(entries.size>8){
            ivArrow.visibility = View.VISIBLE
        }else{
            ivArrow.visibility = View.GONE
        }

    }


    private fun loadExtrasGraph(extraData: ExtrasGraphData) {
        // The three lists are recreated on every load so entries from an earlier load never carry
        // over.
        wicketTypeEntries = arrayListOf()
        extrasEntries = arrayListOf()
        extrasPieEntries = arrayListOf()
        val mExtra = extraData.all

        // Zero counts are left out so the pie has no empty slices; for example wide 3 and noball 0
        // yield a single "Wides : 3" slice.
        if (mExtra.wide.toInt() > 0) {
            wicketTypeEntries?.add(
                PieEntry(
                    mExtra.wide.toFloat(),
                    "Wide ",
                    "Wides : ${mExtra.wide.toInt()}"
                )
            )
        }
        if (mExtra.noball.toInt() > 0) {
            wicketTypeEntries?.add(
                PieEntry(
                    mExtra.noball.toFloat(),
                    "No Ball ",
                    "No Balls : ${mExtra.noball.toInt()}"
                )
            )
        }
        // lhb counts go to extrasEntries and rhb counts to extrasPieEntries, one pie per batter
        // hand.
        val mExtraL = extraData.lhb
        if (mExtraL.wide.toInt() > 0) {
            extrasEntries?.add(
                PieEntry(
                    mExtraL.wide.toFloat(),
                    "Wide ",
                    "Wides : ${mExtraL.wide.toInt()}"
                )
            )
        }
        if (mExtraL.noball.toInt() > 0) {
            extrasEntries?.add(
                PieEntry(
                    mExtraL.noball.toFloat(),
                    "No Ball ",
                    "No Balls : ${mExtraL.noball.toInt()}"
                )
            )
        }
        val mExtraR = extraData.rhb
        if (mExtraR.wide.toInt() > 0) {
            extrasPieEntries?.add(
                PieEntry(
                    mExtraR.wide.toFloat(),
                    "Wide ",
                    "Wides : ${mExtraR.wide.toInt()}"
                )
            )
        }
        if (mExtraR.noball.toInt() > 0) {
            extrasPieEntries?.add(
                PieEntry(
                    mExtraR.noball.toFloat(),
                    "No Ball ",
                    "No Balls : ${mExtraR.noball.toInt()}"
                )
            )
        }
        // Charts are filled first; the marker below is attached after the data is set.
        setExtraAllData()

        requireView().findViewById<PieChart>(R.id.chartExtras)!!.setDrawMarkers(true);
        val mv = ChartMarkerView(context)
        // The marker is tied to the same extras chart it is set on, so it draws over that chart's
        // slices.
        mv.chartView = requireView().findViewById<PieChart>(R.id.chartExtras)
        requireView().findViewById<PieChart>(R.id.chartExtras)!!.marker = mv
    }

    private fun showPieChart(
        chart: PieChart?,
        entries: ArrayList<PieEntry>?,
        layoutLegends: TableLayout?
    ) {
        // Old data is cleared before new entries are set so a refresh never mixes datasets.
        if (!chart!!.isEmpty) {
            chart.clear()
        }
        // entries must not be null; an empty list removes and hides the legend table rather than
        // drawing an empty pie.
        if (entries!!.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0F, 40F)
            dataSet.selectionShift = 2f

            val colors = ChartColors.forActivity(activity)
            dataSet.setColors(*colors)

            val data = PieData(dataSet)
            // The pattern drops decimals, so 33.3 percent shows as 33.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))

            data.setValueTypeface(typeface)
            chart.data = data


            // undo all highlights
            chart.highlightValues(null);

            chart.invalidate();
            chart.animateXY(1500, 1500);
            // The legend is built after the data is set because it reads the chart's entries and
            // colours.
            buildLegendTable(layoutLegends, chart)
        } else {
            layoutLegends!!.removeAllViews()
            layoutLegends.visibility = View.GONE
        }

    }

}
