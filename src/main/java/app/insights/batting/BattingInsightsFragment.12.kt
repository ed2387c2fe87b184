package app.insights.batting

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.logging.core.Logger

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    private var battingInsights: BattingInsights? = null


    private var titleValues: MutableList<TitleValueModel>? = null


    private var pendingFilter: Int? = 0
    private var playerName3: String? = null
    private val outBetweenKey: String
    private val outBetweenBallsKey: String
    private val outTypeKey: String
    private val wagonWheelKey: String
    private var inningNumber: Int = 0
    private val battingPositionTag: String
    private var fromDate: String? = null
    private var bowlingTypeFilter: Int? = null
    private var filterKey: String? = null
    private var battingPositionFilterType: String? = null
    private var chartMaxValue: Int? = null
    private var outBetweenBallsFilter: Int? = null
    private var bowlingTypeFilter2: Int? = null
    private var inningFilter: Int? = null
    private var outBetweenBallsValue: Int? = null
    private var ground: String? = null
    private val battingPositionKey: String
    private val playingStyleKey: String
    private var battingPositionId: Int? = null
    private var outBetweenFilterType: String? = null
    private var battingPositionFilter: Int? = null
    private var playingStyleFilter: Int? = null
    private var outBetweenFilterValue: Int? = null
    private var filterListThree: ArrayList<FilterModel>? = null



    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null

    private fun updateTypeOfRunsChart(
        batsmanTypeOfRunsGraph: BatsmanTypeOfRunsGraph
    ) {

        Logger.d("setTypeOfRunsDataToChart " + batsmanTypeOfRunsGraph.dotBalls)
        // Clearing first removes the previous bowling type's bars and highlight before the new set
        // is assigned.
        val barChart = requireView().findViewById(R.id.chartTypesOfRuns) as BarChart
        barChart.clear()
        val yVals = ArrayList<BarEntry>()
        // The bars sit at fixed x positions 1 to 6 in this order: dots, 1s, 2s, 3s, 4s, 6s. Only
        // dotBallsPer is force-unwrapped, so a null there throws before anything is drawn. The
        // label shows the same rounded value as the bar height, truncated to a whole number
        // followed by "%".
        yVals.add(
            BarEntry(
                1f,
                roundToWhole(batsmanTypeOfRunsGraph.dotBallsPer!!).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.dotBallsPer).toInt()}% Dot Balls"
            )
        )
        yVals.add(
            BarEntry(
                2f,
                roundToWhole(batsmanTypeOfRunsGraph.total1sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total1sPer).toInt()}% 1s"
            )
        )
        yVals.add(
            BarEntry(
                3f,
                roundToWhole(batsmanTypeOfRunsGraph.total2sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total2sPer).toInt()}% 2s"
            )
        )
        yVals.add(
            BarEntry(
                4f,
                roundToWhole(batsmanTypeOfRunsGraph.total3sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total3sPer).toInt()}% 3s"
            )
        )
        yVals.add(
            BarEntry(
                5f,
                roundToWhole(batsmanTypeOfRunsGraph.total4sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total4sPer).toInt()}% 4s"
            )
        )
        yVals.add(
            BarEntry(
                6f,
                roundToWhole(batsmanTypeOfRunsGraph.total6sPer).toFloat(),
                "${roundToWhole(batsmanTypeOfRunsGraph.total6sPer).toInt()}% 6s"
            )
        )
        val set = BarDataSet(yVals, "")
        set.setDrawIcons(false)
        // chartColors is applied per entry, and MPAndroidChart cycles the colours if there are
        // fewer colours than the six bars.
        set.setColors(*chartColors)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set)
        val data = BarData(dataSets)
        // Values are not drawn on the bars, so the percentage appears only through each entry's
        // label.
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)
        (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).data = data
        (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).invalidate()

        (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).animateXY(1500, 1500)
    }


    fun drawBarChart(
        entries: ArrayList<BarEntry>,
        chartColor: Int,
        barChart: BarChart
    ) {
        // An empty list clears the chart rather than building an empty data set, so bars from an
        // earlier filter are not left on screen.
        if (entries.size > 0) {
            val set = BarDataSet(entries, "")
            set.setDrawIcons(false)

            // Every bar in this set gets the single colour passed in.
            set.setColors(*intArrayOf(chartColor))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data

            // The visible range is set after the data is assigned, because MPAndroidChart computes
            // the range from the current data. A window of 10 to 10.5 x-units shows about ten bars
            // at a time, and the rest are scrolled.
            barChart.setVisibleXRangeMaximum(10.5f)
            barChart.setVisibleXRangeMinimum(10f)

            barChart.invalidate()
        } else {
            barChart.clear()
        }
    }



    private fun resetFilters(
        battingPositionId: Int?,
        playerName: String?,
        date: String?,
        outBetweenFilterType: String?,
        ground: String?,
        battingPositionFilterType: String?,
        filterKey: String?
    ) {
        this.battingPositionId = battingPositionId
        this.playerName3 = playerName
        this.fromDate = date
        this.outBetweenFilterType = outBetweenFilterType
        this.ground = ground
        this.battingPositionFilterType = battingPositionFilterType
        this.filterKey = filterKey


        // The reload is posted 400 ms later, so it runs after the filter fields and icons below
        // have been reset. It therefore reads the reset values, not the ones from before this
        // call.
        android.os.Handler().postDelayed({
            // The list is emptied and the recycled view pool is cleared so holders bound to the
            // old data are not reused. The adapter is then dropped so the reload builds a fresh
            // one.
            if (insightsAdapter != null) {
                insightsAdapter!!.setNewData(ArrayList())
                insightsAdapter!!.notifyDataSetChanged()

                val recyclerView = requireView().findViewById(R.id.rvStates) as RecyclerView
                val recycledViewPool = recyclerView.recycledViewPool
                recycledViewPool.clear()
            }

            insightsAdapter = null
            // titleValues may be null before the first load, so it is cleared only when present.
            if (titleValues != null) {
                titleValues!!.clear()
            }

            reloadInsightsData()
        }, 400)

        (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).tag = 1
        (requireView().findViewById(R.id.chartOutType) as PieChart).tag = 1
        (requireView().findViewById(R.id.chartOutBetween) as PieChart).tag = 1
        (requireView().findViewById(R.id.chartTotalRuns) as BarChart).tag = 1
        (requireView().findViewById(R.id.chartTotalMatches) as BarChart).tag = 1
        (requireView().findViewById(R.id.chartStrikeRate) as BarChart).tag = 1

        (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartOutType) as PieChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartOutBetween) as PieChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartTotalRuns) as BarChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartTotalMatches) as BarChart).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.chartStrikeRate) as BarChart).visibility = View.INVISIBLE

        // This reset state uses 0 for filter indices (the first option) and -1 for the value-based
        // filters (chartMaxValue, outBetweenBallsValue, bowlingTypeFilter2). updateFilterIcon
        // shows white for 0, so every icon below returns to the unfiltered colour.
        battingPositionFilter = 0
        playingStyleFilter = 0
        outBetweenFilterValue = 0
        chartMaxValue = -1
        outBetweenBallsFilter = 0
        outBetweenBallsValue = -1
        inningFilter = 0
        bowlingTypeFilter2 = -1
        inningNumber = 0
        pendingFilter = 0


        updateFilterIcon(
            requireView().findViewById(R.id.ivFilterBattingPosition),
            battingPositionFilter
        )
        updateFilterIcon(requireView().findViewById(R.id.ivFilterTypeOfRuns), pendingFilter)
        updateFilterIcon(
            requireView().findViewById(R.id.ivFilterPlayingStyle),
            playingStyleFilter
        )
        updateFilterIcon(requireView().findViewById(R.id.ivFilterOutType), inningFilter)
        updateFilterIcon(requireView().findViewById(R.id.ivFilterOutBetween), outBetweenFilterValue)
        updateFilterIcon(
            requireView().findViewById(R.id.ivFilterOutBetweenBalls),
            outBetweenBallsFilter
        )
        updateFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), inningNumber)
    }

    /**
     * When isLoadMore is true, the data layout is hidden and the blank state is shown with the
     * message and a try-again button. When it is false, the data layout is shown and the blank
     * state is hidden.
     */
    private fun showEmptyState(isLoadMore: Boolean, message: String?) {
        if (!isLoadMore) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage)
                .setImageResource(com.norvirex.merhi.R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = message
            requireView().findViewById<Button>(R.id.btnAction).setText(getText(com.norvirex.merhi.R.string.try_again))
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onLoadingChanged(isLoading: Boolean?) {

    }


    fun createChartPaint(colorId: Int, textsize: Float, typefaceName: String): Paint {
        // activity!! throws if the fragment is not attached. createFromAsset throws if the named
        // font file is not in the assets.
        val tfLight = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paintInsideText = Paint()
        paintInsideText.color = ContextCompat.getColor(activity!!, colorId)
        // The text is centred, so the x coordinate given when drawing is the middle of the text.
        paintInsideText.textAlign = (Paint.Align.CENTER)
        paintInsideText.setTypeface(tfLight)
        paintInsideText.textSize = textsize
        return paintInsideText
    }

    override fun onFilterSelected(integer: Int?, filterType: String?) {
        // Keys are compared ignoring case. Only the first matching branch runs, and an unknown
        // filterType is ignored.
        when {
            filterType.equals(battingPositionKey, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterBattingPosition),
                    integer
                )
                battingPositionFilter = integer
                // The index is stored before redrawing because showPositionGraphs reads the field
                // rather than a parameter.
                showPositionGraphs()
            }
            filterType.equals(playingStyleKey, true) -> {
                updateFilterIcon(requireView().findViewById(R.id.ivFilterPlayingStyle), integer)
                playingStyleFilter = integer
                updatePlayingStyleGraphs()
            }
            filterType.equals(wagonWheelKey, true) -> {
                updateFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), integer)
                // A null index throws here. Unlike the other filters, the wagon wheel stores a
                // non-null Int.
                inningNumber = integer!!
                drawWagonWheel(-1)
            }
            filterType.equals(battingPositionTag, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterTypeOfRuns),
                    integer
                )
                pendingFilter = integer

                // pendingFilter is an index into filterListThree, and an index out of range
                // throws. The selected entry's id is matched case-insensitively against each
                // graph's bowlingTypeId. The first match is drawn; if there is no match, the chart
                // keeps its previous data.
                for (i in 0 until typesOfRunsGraphs!!.size) {
                    if (filterListThree!![pendingFilter!!].id.equals(
                            typesOfRunsGraphs!![i].bowlingTypeId,
                            true
                        )
                    ) {
                        updateTypeOfRunsChart(typesOfRunsGraphs!![i])
                        break
                    }
                }
            }
        }
    }


    /*Override function call when filter changed*/
    override fun onFilterChanged(
        integer: Int?,
        value: String?,
        teamId1: String?,
        event: String?,
        legType: SpannableString?
    ) {
        when {
            event.equals(outBetweenKey, true) -> {
                // The icon goes back to white only when both the index is 0 and the value is "-1",
                // which is the default pair set by resetFilters. Index 0 with any other value
                // still counts as filtered.
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterOutBetween),
                    if (integer == 0 && value.equals("-1", true)) {
                        0
                    } else {
                        1
                    }
                )

                outBetweenFilterValue = integer
                // Integer.parseInt throws NumberFormatException when value is null or not numeric,
                // so callers must always send a number string, using "-1" for no limit.
                chartMaxValue = Integer.parseInt(value)
                updateOutBetweenChart()
            }
            event.equals(outBetweenBallsKey, true) -> {

                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterOutBetweenBalls),
                    if (integer == 0 && value.equals("-1", true)) {
                        0
                    } else {
                        1
                    }
                )

                // The index is stored for the icon and later restore, and the parsed value is what
                // drawOutBetweenBallsChart filters by.
                outBetweenBallsFilter = integer
                outBetweenBallsValue = Integer.parseInt(value)
                drawOutBetweenBallsChart()
            }
            event.equals(outTypeKey, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterOutType),
                    if (integer == 0 && value.equals("-1", true)) {
                        0
                    } else {
                        1
                    }
                )

                inningFilter = integer
                // A value of -1 here matches the reset default that bowlingTypeFilter2 gets in
                // resetFilters.
                bowlingTypeFilter2 = Integer.parseInt(value)
                drawOutTypeChart()
            }
            event.equals(wagonWheelKey, true) -> {
                updateFilterIcon(
                    requireView().findViewById(R.id.ivFilterWagonWheel),
                    if (integer == 0 && value.equals("-1", true)) {
                        0
                    } else {
                        1
                    }
                )

                inningNumber = integer!!
                // drawWagonWheel is given -1 after both inningNumber and bowlingTypeFilter are
                // updated, so it draws with the new pair.
                bowlingTypeFilter = Integer.parseInt(value)
                drawWagonWheel(-1)
            }
        }
    }


    /**
     * Only an index of exactly 0 gives white. A null or any other index gives orange, so an
     * unknown selection still looks filtered. For example, 0 gives white, while 2 or null gives
     * orange.
     */
    fun updateFilterIcon(imageView: SquaredImageView, integer: Int?) {
        if (integer == null || integer != 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, com.norvirex.merhi.R.color.orange),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, com.paytm.pgsdk.R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun onItemSelectionChanged(
        event: ChartEvent,
        fragmentIndex: Boolean,
        isSelectedFromFilter: Boolean
    ) {
    }

    override fun onItemUnselected(event: ChartEvent) {
    }


    companion object
}
