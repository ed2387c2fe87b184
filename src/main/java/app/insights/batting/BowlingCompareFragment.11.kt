package app.insights.batting

import android.graphics.Color
import android.graphics.Paint
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import app.insights.FilterChangeListener
import app.main.base.filter.FilterSelector
import app.insights.charts.AxisLabelFormatter
import com.norvirex.norvirex.charts.ChartMarkerView
import app.main.ui.charts.ExtrasValueFormatter
import kotlinx.android.synthetic.main.fragment_bowling_compare.*

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelector.FilterSelectionListener {

    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    private var bowlingComparison: BowlingComparison? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null

    private var badgesCompareAdapter: BadgesCompareAdapter? = null

    private var batsmanFilter: String? = null

    private var selectedBatsman: String? = null

    // Builds the per-player run-type percentages and renders them as grouped bars. Each player's
    // entries are added only when that player is selected and has a model.
    private fun drawTypesOfRunsChart(
        model1: TypeOfRunsGraphModel?, model2: TypeOfRunsGraphModel?,
        isPlayer1: Boolean, isPlayer2: Boolean
    ) {
        val barEntries2 = ArrayList<BarEntry>()

        // A new marker view is attached on every redraw, so tapping a bar shows the label from its
        // BarEntry data.
        chartTypesOfRuns!!.setDrawMarkers(true)
        val mv2 = ChartMarkerView(activity!!)
        mv2.setChartView(chartTypesOfRuns)
        chartTypesOfRuns.marker = mv2

        val barEntries: ArrayList<BarEntry> = ArrayList()
        // A non-selected player gets no entries, leaving an empty set while the other player's
        // bars still render.
        if (isPlayer1) {
            if (model1 != null) {
                tvTypesOfRunsPlayerAName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                tvTypesOfRunsPlayerANote.text = getString(
                    R.string.types_of_runs_bowling_compare_note,
                    model1.totalRuns.toInt().toString(),
                    batsmanFilter
                )
                // x values 1 to 6 follow the order Dot Balls, 1s, 2s, 3s, 4s, 6s. The marker label
                // text carries the percentage, since values are not drawn on the bars.
                barEntries.add(
                    BarEntry(
                        1f, model1.dotsPer.toFloat(),
                        "" + model1.dotsPer + "% Dot Balls"
                    )
                )
                barEntries.add(
                    BarEntry(
                        2f, model1.get1sPer().toFloat(),
                        "" + model1.get1sPer() + "% 1s"
                    )
                )
                barEntries.add(
                    BarEntry(
                        3f, model1.get2sPer().toFloat(),
                        "" + model1.get2sPer() + "% 2s"
                    )
                )
                barEntries.add(
                    BarEntry(
                        4f, model1.get3sPer().toFloat(),
                        "" + model1.get3sPer() + "% 3s"
                    )
                )
                barEntries.add(
                    BarEntry(
                        5f, model1.get4sPer().toFloat(),
                        "" + model1.get4sPer() + "% 4s"
                    )
                )
                barEntries.add(
                    BarEntry(
                        6f, model1.get6sPer().toFloat(),
                        "" + model1.get6sPer() + "% 6s"
                    )
                )
            }
            else{
                // With no data for this player, the note reports 0 runs while the player stays
                // selected.
                tvTypesOfRunsPlayerANote.text = getString(
                    R.string.types_of_runs_bowling_compare_note,
                    "0",
                    batsmanFilter
                )
            }
        } else {
            // Clearing the underline marks the player as unselected. Only the name's underline is
            // reset, and the note text is left as it was.
            tvTypesOfRunsPlayerAName.setPaintFlags(0)
        }
        if (isPlayer2) {
            if (model2 != null) {
                tvTypesOfRunsPlayerBName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                tvTypesOfRunsPlayerBNote.text = getString(
                    R.string.types_of_runs_bowling_compare_note,
                    model2.totalRuns.toInt().toString(),
                    batsmanFilter
                )
                barEntries2.add(
                    BarEntry(
                        1f, model2.dotsPer.toFloat(),
                        "" + model2.dotsPer + "% Dot Balls"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        2f, model2.get1sPer().toFloat(),
                        "" + model2.get1sPer() + "% 1s"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        3f, model2.get2sPer().toFloat(),
                        "" + model2.get2sPer() + "% 2s"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        4f, model2.get3sPer().toFloat(),
                        "" + model2.get3sPer() + "% 3s"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        5f, model2.get4sPer().toFloat(),
                        "" + model2.get4sPer() + "% 4s"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        6f, model2.get6sPer().toFloat(),
                        "" + model2.get6sPer() + "% 6s"
                    )
                )
            }
            else{
                tvTypesOfRunsPlayerBNote.text = getString(
                    R.string.types_of_runs_bowling_compare_note,
                    "0",
                    batsmanFilter
                )
            }
        } else {
            tvTypesOfRunsPlayerBName.setPaintFlags(0)
        }
        chartTypesOfRuns.xAxis.valueFormatter = AxisLabelFormatter()
        chartTypesOfRuns.xAxis.setCenterAxisLabels(true)
        // The colour list comes from the extras graph config for this chart as well, so a missing
        // extrasGraphData fails here even though it is not plotted.
        drawBarChart(
            chartTypesOfRuns,
            barEntries,
            barEntries2,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            1f,
            6f,
            6f
        )
    }


    // Same flow as the run-type chart, but with two categories: wides at x=1 and no balls at x=2.
    private fun drawExtrasChart(
        extraModel: ExtraGraphModel?,
        extraModel2: ExtraGraphModel?,
        isPlayer1: Boolean,
        isPlayer2: Boolean
    ) {
        val barEntries2 = ArrayList<BarEntry>()

        chartExtras!!.setDrawMarkers(true)
        val mv2 = ChartMarkerView(activity!!)
        mv2.setChartView(chartExtras)
        chartExtras.marker = mv2

        val barEntries: ArrayList<BarEntry> = ArrayList()
        if (isPlayer1) {
            if(extraModel != null) {
                // This note uses selectedBatsman, while the run-type note uses batsmanFilter.
                tvExtrasPlayerANote.text = getString(
                    R.string.extra_given_compare_note,
                    extraModel.totalOvers.toString(), selectedBatsman
                )
                tvExtrasPlayerAName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                // The bar height is the raw count. The label adds the rate in overs, for example 4
                // wides over 20 overs reads "4 wides; 1 wide in 5 Overs" when widePer is 5.
                barEntries.add(
                    BarEntry(
                        1f,
                        extraModel.wide.toFloat(),
                        "" + extraModel.wide + " wides; 1 wide in " + extraModel.widePer + " Overs"
                    )
                )
                barEntries.add(
                    BarEntry(
                        2f,
                        extraModel.noball.toFloat(),
                        "" + extraModel.noball + " no balls; 1 no ball in " + extraModel.noballPer + " Overs"
                    )
                )
            }
            else{
                tvExtrasPlayerANote.text = getString(
                    R.string.extra_given_compare_note,
                    "0", selectedBatsman
                )
            }

        } else {
            tvExtrasPlayerAName.setPaintFlags(0)
        }
        if (isPlayer2) {
            if (extraModel2 != null) {
                tvExtrasPlayerBNote.text = getString(
                    R.string.extra_given_compare_note,
                    extraModel2.totalOvers.toString(), selectedBatsman
                )
                tvExtrasPlayerBName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                barEntries2.add(
                    BarEntry(
                        1f,
                        extraModel2.wide.toFloat(),
                        "" + extraModel2.wide + " wides; 1 wide in " + extraModel2.widePer + " Overs"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        2f,
                        extraModel2.noball.toFloat(),
                        "" + extraModel2.noball + " no balls; 1 no ball in " + extraModel2.noballPer + " Overs"
                    )
                )
            }
            else {
                tvExtrasPlayerBNote.text = getString(
                    R.string.extra_given_compare_note,
                    "0", selectedBatsman
                )
            }

        } else {
            tvExtrasPlayerBName.setPaintFlags(0)
        }
        chartExtras.xAxis.valueFormatter = ExtrasValueFormatter()
        chartExtras.xAxis.setCenterAxisLabels(true)
        drawBarChart(
            chartExtras,
            barEntries,
            barEntries2,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            1f,
            0f,
            0f
        )
    }


    // Draws two grouped bar sets, one per player, on a shared x axis beginning at xAxisMinimum.
    private fun drawBarChart(
        barChart3: BarChart?,
        barEntryList: ArrayList<BarEntry>,
        barEntryList2: ArrayList<BarEntry>,
        colorList: MutableList<String?>?,
        xAxisMinimum: Float,
        xAxisMaximumVisible: Float,
        xAxisVisiblePinned: Float
    ) {
        // The chart is cleared first, so redrawing after a filter change never keeps stale data
        // sets.
        barChart3!!.clear()
        barChart3.xAxis.setCenterAxisLabels(true)
        // With both lists empty, the chart is left cleared with no data, so it shows its no-data
        // state.
        if (barEntryList.size > 0 || barEntryList2.size > 0) {
            // The first set is labelled from playerInsights and the second from player, so player
            // A's entries must be in barEntryList and player B's in barEntryList2.
            val set: BarDataSet = BarDataSet(barEntryList, playerInsights!!.name)
            val set2: BarDataSet = BarDataSet(barEntryList2, player!!.name)
            set.setDrawIcons(true)
            set2.setDrawIcons(true)

            set.setDrawValues(false)
            set2.setDrawValues(false)

            val data = BarData()
            data.setBarWidth(0.4f)
            if (colorList != null && !colorList.isEmpty()) {
                set.setColor(Color.parseColor(colorList.get(0)))
                // Two colours are read whenever the list is non-empty, so a one-element list
                // throws here. Each value must be a colour string that Color.parseColor accepts.
                set2.setColor(Color.parseColor(colorList.get(1)))
            }
            data.addDataSet(set)
            data.addDataSet(set2)
            barChart3.setData(data)
            // Bar width is set again after setData, keeping 0.4 as the width that the group-width
            // sum above relies on.
            barChart3.getBarData().setBarWidth(0.4f)

            barChart3.xAxis.axisMinimum = xAxisMinimum
            // Both sets are always added, so this branch always runs, even when one list is empty.
            if (data.getDataSets().size > 1) {
                // Axis maximum is one group width per slot, with the longer list setting the slot
                // count. With bar width 0.4, groupSpace 0.14 and barSpace 0.03, a group is 0.14 +
                // 2 × (0.4 + 0.03) = 1.0, so six slots starting at 1 end at 7.
                barChart3.xAxis.axisMaximum = xAxisMinimum + barChart3.getBarData()
                    .getGroupWidth(0.14f, 0.03f) * (if (barEntryList.size > barEntryList2.size
                ) barEntryList.size
                else barEntryList2.size)
                // groupBars repositions both sets side by side starting at xAxisMinimum, so the x
                // values given to BarEntry only fix order. The space arguments must match the
                // getGroupWidth call above, or the axis maximum will not fit the grouped bars.
                barChart3.groupBars(
                    xAxisMinimum,
                    0.14f,
                    0.03f
                )
            }
            // Only a positive value caps the visible range. The extras chart passes 0 to skip both
            // limits, while the runs chart pins six groups in view.
            if (xAxisVisiblePinned > 0) barChart3.setVisibleXRangeMaximum(
                xAxisVisiblePinned
            )
            if (xAxisMaximumVisible > 0) barChart3.setVisibleXRangeMinimum(
                xAxisMaximumVisible
            )
            barChart3.invalidate()
            barChart3.animateXY(1500, 1500)
        }
    }

}
