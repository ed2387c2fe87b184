/*
 * Receives graph API results, turns each into a typed model and renders the batting insights and
 * out-between-balls views. onGraphLoadedSuccess uses apiName to pick a branch, stores the parsed
 * data in a field, then calls the matching show method. showOutBetweenBalls resets the innings and
 * bowling-type filter state, then either shows the no-data state or refreshes the chart.
 */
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
    private var outBetweenBallsKey = ""
    private var outBetweenGraphs: List<OutBetweenGraph>? = null
    private var chartMaxValue: Int? = 1      // Inning filter, 0 - all innings
    private var bowlingTypeId: Int? = 0
    private var bowlingTypeFilter: Int? = -1
    private var filterListTwo: ArrayList<FilterModel>? = null
    private var playingStyleKey = ""

    companion object


    override fun onGraphLoadedSuccess(o: Any, apiName: String) {
        when (apiName) {
            Constants.METHOD_PLAYER_OUT_BETWEEN_BALLS -> {
                o as Response<ResponsePlayerGraph>
                // The response data is serialized to JSON and parsed back into a
                // List<OutBetweenGraph>, which converts untyped data into the model type; a null
                // top4BowlingTypes parses back to null.
                val type = object : TypeToken<List<OutBetweenGraph>>() {}.type
                outBetweenGraphs = Gson().fromJson(
                    Gson().toJson(o.data?.top4BowlingTypes),
                    type
                )
                showOutBetweenBalls()
            }

            Constants.METHOD_BATTING_INSIGHT -> {
                o as Response<ResponseBattingInsight>
                shimmerFrameLayoutOutBetweenBallLayout.stopShimmer()
                shimmerFrameLayoutOutBetweenBallLayout.visibility = View.GONE
                val type = object : TypeToken<BattingInsights>() {}.type
                // The same JSON round trip converts the response data into BattingInsights before
                // it is rendered.
                battingInsights = Gson().fromJson(Gson().toJson(o.data), type)
                showBattingInsights()
            }
        }
    }

    private fun showOutBetweenBalls() {
        // If the fragment is not resumed, nothing is rendered, but the parsed list stays in
        // outBetweenGraphs.
        if (!isResumed) {
            return
        }
        // Each new data load puts the filter back to all innings and bowling type 0, so the chart
        // starts unfiltered.
        buttonOutBetweenAll.text = getString(R.string.all_innings)
        chartMaxValue = 1
        bowlingTypeId = 0
        // A null or empty list hides the note, shows the no-data state and skips the chart update.
        if (outBetweenGraphs.isNullOrEmpty() || outBetweenGraphs?.size!! <= 0) {
            lnrOutBetweenNote.visibility = View.GONE
            dataNotAvailableInningWise()
            return
        }

        updateOutBetweenChart()

    }

}
