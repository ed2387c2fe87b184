package app.insights.batting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import android.graphics.Typeface
import com.norvirex.norvirex.charts.ChartMarkerView
import com.norvirex.android.util.ChartColors
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.common.widget.filter.listener.FilterSelectionListener
import java.text.DecimalFormat

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    private var typeface: Typeface? = null
    private var battingInsights: BattingInsights? = null
    private var playerName: String = ""
    private var ground: String? = ""
    private var matchId: Int = 0
    private var outBetweenBallsKey = ""
    private var outBetweenGraphs: List<OutBetweenGraph>? = null
    private var chartMaxValue: Int? = 1      // Inning filter, 0 - all innings
    private var bowlingTypeId: Int? = 0
    private var bowlingTypeFilter: Int? = -1
    private var filterListTwo: ArrayList<FilterModel>? = null
    private var playingStyle: Int = 0
    private var playingStyleKey = ""
    override fun onFilterChange(filterType: Int, runs: Int, bowlingType: Int) {

    }

    companion object {
        private const val EXTRA_PARAM_PLAYER_NAME = "ARG_PARAM_PLAYER_NAME"
        private const val EXTRA_PARAM_GROUND = "ARG_PARAM_GROUND"
        private const val EXTRA_PARAM_PLAYER_ID = "ARG_PARAM_PLAYER_ID"
        private const val EXTRA_PARAM_OUT_BETWEEN_KEY = "ARG_PARAM_OUT_BETWEEN_KEY"
        private const val EXTRA_PARAM_MATCH_ID = "ARG_PARAM_MATCH_ID"
        private const val EXTRA_PARAM_PLAYING_STYLE_KEY = "PLAYING_STYLE_KEY"

        /**
         * These arguments are stored in a Bundle so they survive when the fragment is recreated.
         */
        fun newInstance(
            playerName: String?,
            ground: String?,
            playerId: Int, outBetweenkey: String, matchId: Int, playingStyleKey: String?
        ): BattingInsightsFragment {
            val fragment = BattingInsightsFragment()
            val args = Bundle()
            args.putString(EXTRA_PARAM_PLAYER_NAME, playerName)
            args.putString(EXTRA_PARAM_GROUND, ground)
            args.putInt(EXTRA_PARAM_PLAYER_ID, playerId)
            args.putString(EXTRA_PARAM_OUT_BETWEEN_KEY, outBetweenkey)
            args.putInt(EXTRA_PARAM_MATCH_ID, matchId)
            args.putString(EXTRA_PARAM_PLAYING_STYLE_KEY, playingStyleKey)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onGraphLoadedSuccess(o: Any, apiName: String) {
        when (apiName) {
            Constants.METHOD_PLAYER_OUT_BETWEEN_BALLS -> {
                // This cast is unchecked and relies on apiName to tell which response type
                // arrived.
                o as Response<ResponsePlayerGraph>
                val type = object : TypeToken<List<OutBetweenGraph>>() {}.type
                // The Gson round trip turns the response payload into a typed list of
                // OutBetweenGraph.
                outBetweenGraphs = Gson().fromJson(
                    Gson().toJson(o.data?.top4BowlingTypes),
                    type
                )
                showOutBetweenBalls()
            }

            Constants.METHOD_BATTING_INSIGHT -> {
                o as Response<ResponseBattingInsight>
                // The shimmer is stopped only for the batting insight response.
                shimmerFrameLayoutOutBetweenBallLayout.stopShimmer()
                shimmerFrameLayoutOutBetweenBallLayout.visibility = View.GONE
                val type = object : TypeToken<ResponseBattingInsight>() {}.type
                battingInsights = Gson().fromJson(Gson().toJson(o), type)
                showBattingInsights()
            }
        }
    }

    /**
     * Returns early when the fragment is not resumed, because the code below touches views and
     * string resources.
     */
    private fun showOutBetweenBalls() {
        if (!isResumed) {
            return
        }
        // Every new data load resets the chart to all innings and all bowling types before
        // drawing.
        buttonOutBetweenAll.text = getString(R.string.all_innings)
        chartMaxValue = 1
        bowlingTypeId = 0
        // An empty or null list shows the no-data state and skips the chart, so
        // updateOutBetweenChart never sees an empty list.
        if (outBetweenGraphs.isNullOrEmpty() || outBetweenGraphs?.size!! <= 0) {
            lnrOutBetweenNote.visibility = View.GONE
            dataNotAvailableInningWise()
            return
        }

        updateOutBetweenChart()

    }

    private fun updateOutBetweenChart() {
        val mv = ChartMarkerView(context) // this is custom markerView

        mv.setChartView(chartOutBetween!!) // set the marker to the chart
        chartOutBetween!!.marker = mv

        val yValues = ArrayList<PieEntry>()
        // Bucket width grows with the highest run value
        var inteval = 5
        // For example, if the last entry has 120 runs, the width is 15 and the buckets are 1-15,
        // 16-30, 31-45 and so on.
        inteval =
            if (outBetweenGraphs?.get(outBetweenGraphs?.size!! - 1)?.runs!! > 50) 10 else inteval
        inteval =
            if (outBetweenGraphs?.get(outBetweenGraphs?.size!! - 1)?.runs!! > 100) 15 else inteval
        inteval =
            if (outBetweenGraphs?.get(outBetweenGraphs?.size!! - 1)?.runs!! > 150) 20 else inteval

        val updatedList = ArrayList<OutBetweenGraph>()
        var dukes = OutBetweenGraph()
        dukes.outCount = 0
        dukes.gap = "Ducks"

        // Leading entries with zero runs are counted as ducks
        for (i in 0 until outBetweenGraphs!!.size) {
            if (outBetweenGraphs!![i].runs != 0) {
                break
            }
            // This is the same four-way filter used for the buckets below. Inning 0 with bowling
            // type -1 counts every entry. Otherwise it matches inning and bowling type, then
            // bowling type alone, then inning alone, where inning 0 means all innings.
            if ((chartMaxValue != null && chartMaxValue == 0 && bowlingTypeId != null && bowlingTypeId == -1)) {
                dukes.outCount = dukes.outCount!! + outBetweenGraphs!![i].outCount!!
            } else if (chartMaxValue!! > 0 && bowlingTypeId!! > 0) {
                if (outBetweenGraphs!![i].inning == chartMaxValue && outBetweenGraphs!![i].bowlingTypeId.toString()
                        .equals(
                            bowlingTypeId!!.toString(), ignoreCase = true
                        )
                ) {
                    dukes.outCount = dukes.outCount!! + outBetweenGraphs!![i].outCount!!
                }
            } else if (bowlingTypeId!! > 0) {
                if (outBetweenGraphs!![i].bowlingTypeId.toString()
                        .equals(
                            bowlingTypeId!!.toString(), ignoreCase = true
                        )
                ) {
                    dukes.outCount = dukes.outCount!! + outBetweenGraphs!![i].outCount!!
                }
            } else if ((outBetweenGraphs!![i].inning == chartMaxValue || chartMaxValue == 0)) {
                dukes.outCount = dukes.outCount!! + outBetweenGraphs!![i].outCount!!
            }
        }

        // A duck slice is added only when at least one dismissal passed the filter.
        if (dukes.outCount!! > 0) {
            updatedList.add(dukes)
        }

        // Zero-run entries never fall inside a bucket, because buckets start at 1. This keeps
        // ducks from being counted twice.
        var start = 1
        var end = inteval
        var graph = OutBetweenGraph()
        graph.outCount = 0

        outBetweenGraphs!!.forEachIndexed { index, data ->
            if (outBetweenGraphs!![index].runs!! > end) {
                if (graph.outCount!! > 0) {
                    graph.gap = "$start-$end Runs"
                    updatedList.add(graph)

                    graph = OutBetweenGraph()
                    graph.outCount = 0
                }

                // Move to the bucket that holds this run value
                do {
                    start = end + 1
                    end += inteval
                } while (outBetweenGraphs!![index].runs!! > end)
            }

            // After the advance above, this check holds for every entry with runs above zero.
            if (start <= outBetweenGraphs!![index].runs!! && end >= outBetweenGraphs!![index].runs!!) {
                if ((chartMaxValue != null && chartMaxValue == 0 && bowlingTypeId != null && bowlingTypeId == -1)) {
                    graph.outCount = graph.outCount!! + outBetweenGraphs!![index].outCount!!
                } else if (chartMaxValue!! > 0 && bowlingTypeId!! > 0) {
                    if (outBetweenGraphs!![index].inning == chartMaxValue && outBetweenGraphs!![index].bowlingTypeId.toString()
                            .equals(
                                bowlingTypeId!!.toString(), ignoreCase = true
                            )
                    ) {
                        graph.outCount = graph.outCount!! + outBetweenGraphs!![index].outCount!!
                    }
                } else if (bowlingTypeId!! > 0) {
                    if (outBetweenGraphs!![index].bowlingTypeId.toString()
                            .equals(
                                bowlingTypeId!!.toString(), ignoreCase = true
                            )
                    ) {
                        graph.outCount = graph.outCount!! + outBetweenGraphs!![index].outCount!!
                    }
                } else if ((outBetweenGraphs!![index].inning == chartMaxValue || chartMaxValue == 0)) {
                    graph.outCount = graph.outCount!! + outBetweenGraphs!![index].outCount!!
                }
            }
        }

        // The last open bucket is never flushed inside the loop, so it is added here.
        if (graph.outCount!! > 0) {
            graph.gap = "$start-$end Runs"
            updatedList.add(graph)

            graph = OutBetweenGraph()
            graph.outCount = 0
        }

        var count = 0
        // The total count of outs is the sum of the slices after filtering, not the sum of the raw
        // list.
        updatedList.forEachIndexed { index, data ->
            count += updatedList[index].outCount!!

            yValues.add(
                PieEntry(
                    updatedList[index].outCount!!.toFloat(),
                    updatedList[index].gap,
                    updatedList[index].outCount.toString() + " times in " + updatedList[index].gap
                )
            )
        }


        tvOutBetweenTotalOuts.text = " $count"
        // If no slice survives the filter, the chart and legend are cleared, so stale slices from
        // a previous filter are not left on screen.
        if (yValues.size > 0) {
            val dataSet = PieDataSet(yValues, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)

            dataSet.selectionShift = 2f

            dataSet.setColors(*ChartColors.getColors(activity))

            val data = PieData(dataSet)
            val foramttter = DecimalFormat("###,###,##0")
            // The values are shown as whole-number percentages of the pie.
            data.setValueFormatter(PercentFormatter(foramttter))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(com.norvirex.merhi.R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartOutBetween!!.data = data
            chartOutBetween!!.highlightValues(null)
            chartOutBetween!!.invalidate()

            buildLegendTable(chartOutBetweenLegend, chartOutBetween)

            lnrOutBetweenNote.visibility = View.VISIBLE
        } else {
            lnrOutBetweenNote.visibility = View.GONE
            chartOutBetweenLegend.removeAllViews()
            chartOutBetween!!.clear()
        }
    }
    private fun resetFilterListTwo() {
        if (filterListTwo == null) {
            filterListTwo = ArrayList()
        }
        if (filterListTwo != null) {
            filterListTwo!!.clear()
            filterListTwo!!.add(FilterModel("All Innings", true))
            filterListTwo!!.add(FilterModel("1st Innings", false))
            filterListTwo!!.add(FilterModel("2nd Innings", false))
            // Third and fourth innings are offered only when ground is empty or contains "2".
            if (AppUtils.isEmptyString(ground) || ground!!.contains("2")) {
                filterListTwo!!.add(FilterModel("3rd Innings", false))
                filterListTwo!!.add(FilterModel("4th Innings", false))
            }
        }
    }

}
