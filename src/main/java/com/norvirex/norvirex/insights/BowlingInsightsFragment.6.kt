package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import butterknife.OnClick
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), FilterChangeListener,
    ChartContract, FilterSelectionListener {

    var deepLinkText: String? = null
    var bowlingInsights: BowlingInsights? = null
    var insightsAdapter: InsightsAdapter? = null
    private var gson: Gson? = null
    var filterStartDate: String? = null
    var filterEndDate: String? = null
    var teamName: String? = null
    var lastMatches: List<LastMatch>? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    var barEntries: ArrayList<BarEntry>? = null
    private var extrasEntries = ArrayList<PieEntry>()
    private var extrasPieEntries = ArrayList<PieEntry>()
    private var rootView: View? = null
    private var playerId: Int? = null
    val extrasFilterKey = ""
    val bowlingPositionFilterKey = ""
    val positionWiseWicketsFilterKey = ""

    private var filterWagonWheel: Int = 0
    var battingHandFilter: String = "All"

    @OnClick(R.id.tvExtraLHB)
    fun setExtraLHBData() {
        tvExtraAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraLHB!!.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        tvExtraRHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraAll!!.paintFlags = Paint.DITHER_FLAG
        // The underline is built from tvExtraAll's flags, which were set to DITHER_FLAG on the
        // line above. The result is always DITHER_FLAG plus underline, so the order of these two
        // lines matters.
        tvExtraLHB!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvExtraRHB!!.paintFlags = Paint.DITHER_FLAG
        // The LHB tab draws extrasEntries and the RHB tab draws extrasPieEntries. Both lists must
        // be filled before the tabs are tapped.
        showPieChart(chartExtras, extrasEntries, chartExtrasLegend)
    }

    @OnClick(R.id.tvExtraRHB)
    fun setExtraRHBData() {
        tvExtraAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraLHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraRHB!!.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        tvExtraAll!!.paintFlags = Paint.DITHER_FLAG
        tvExtraLHB!!.paintFlags = Paint.DITHER_FLAG
        tvExtraRHB!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        showPieChart(chartExtras, extrasPieEntries, chartExtrasLegend)
    }

    @OnClick(R.id.tvRunsAll)
    fun setRunsAllData() {
        tvRunsAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        tvRunsLHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsRHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        // This takes the flags from tvExtraAll, not tvRunsAll, so the result depends on what the
        // extras tab last set on tvExtraAll.
        tvRunsAll!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvRunsLHB!!.paintFlags = Paint.DITHER_FLAG
        tvRunsRHB!!.paintFlags = Paint.DITHER_FLAG
        // This needs bowlingInsights to be loaded first, or the call throws.
        showTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.all)
    }

    @OnClick(R.id.tvRunsLHB)
    fun setRunsLHBData() {
        tvRunsAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsLHB!!.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        tvRunsRHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsAll!!.paintFlags = Paint.DITHER_FLAG
        tvRunsLHB!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvRunsRHB!!.paintFlags = Paint.DITHER_FLAG
        showTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.lhb)
    }

    @OnClick(R.id.tvRunsRHB)
    fun setRunsRHBData() {
        tvRunsAll!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsLHB!!.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvRunsRHB!!.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        tvRunsAll!!.paintFlags = Paint.DITHER_FLAG
        tvRunsLHB!!.paintFlags = Paint.DITHER_FLAG
        tvRunsRHB!!.paintFlags = tvExtraAll!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        showTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.rhb)
    }

    fun getBattingHandName(battingHand: String?): String {
        // "1" maps to RHB and "2" to LHB. Null or any other value maps to "All". getBattingHandId
        // is the reverse and gives -1 for "All".
        return if (battingHand.equals("1", true)) "RHB" else if (battingHand.equals("2", true)) "LHB" else "All"
    }

    fun getBattingHandId(battingHandName: String?): Int {
        return if (battingHandName.equals("RHB", true)) 1 else if (battingHandName.equals("LHB", true)) 2 else -1
    }

    // run picks the shot type: 0 dots, 1 singles, 2 other non-boundary runs, 4 fours, 6 sixes,
    // 7 wickets; a negative value draws every shot
    fun drawWagonWheel(run: Int) {
        if (!isAdded) {
            return
        }
        var filteredWagonWheel = arrayListOf<WagonWheelDataItem>()
        // With no inning filter and the hand filter on "All", the whole list is reused as is, and
        // nothing is copied.
        if (filterWagonWheel == 0 && battingHandFilter.equals("All", true)) {
            filteredWagonWheel = wagonWheelData!!
        } else {
            wagonWheelData!!.let {
                for (i in 0 until it.size) {
                    // Inside the loop this branch can never be true, because the case where every
                    // shot is kept was handled before the loop.
                    if (filterWagonWheel == 0 && battingHandFilter.equals(
                            "All",
                            true
                        )
                    ) {
                        filteredWagonWheel.add(it[i])
                    } else if (filterWagonWheel > 0) {
                        if (battingHandFilter.equals(
                                "All",
                                true
                            ) && (it[i].inning == filterWagonWheel)
                        ) {
                            filteredWagonWheel.add(it[i])
                        } else if ((it[i].inning == filterWagonWheel)) {
                            if (it[i].battingHand.toString()
                                    .equals(battingHandFilter, true)
                            ) {
                                filteredWagonWheel.add(it[i])
                            }
                        }
                    } else {
                        // With no inning filter, only the batting hand decides. The hand is
                        // compared as text, so battingHandFilter has to match the string form of
                        // battingHand.
                        if (it[i].battingHand.toString().equals(battingHandFilter, true)) {
                            filteredWagonWheel.add(it[i])
                        }
                    }
                }
            }
        }
        if (run >= 0) {
            val selectedShots = ArrayList<WagonWheelDataItem>()
            for (i in 0 until filteredWagonWheel.size) {
                // Shots whose degrees and percentage are both "0", or both empty, have no position
                // on the ground, so they are left out of the filtered view. wagonDegrees and
                // wagonPercentage must not be null, or this line throws.
                if (!(filteredWagonWheel[i].wagonDegrees!!.equals("0", true) && filteredWagonWheel[i].wagonPercentage!!.equals(
                        "0", true
                    )) && !(AppUtils.isEmptyString(filteredWagonWheel[i].wagonDegrees) && AppUtils.isEmptyString(
                        filteredWagonWheel[i].wagonPercentage
                    ))
                ) {
                    // Each check below stands alone, so one shot can be counted under more than
                    // one type. A wicket that scored a single, for example, matches both run 7 and
                    // run 1.
                    if (run == 7 && filteredWagonWheel[i].isOut == 1) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    // A dot ball has no runs and no extras. A ball with 0 runs and 1 extra counts
                    // as a single, not a dot.
                    if (run == 0 && filteredWagonWheel[i].run == 0 && filteredWagonWheel[i].extraRun == 0) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    if (run == 1 && (filteredWagonWheel[i].run == 1)) {
                        selectedShots.add(filteredWagonWheel[i])
                    } else if (run == 1 && filteredWagonWheel[i].extraRun == 1) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    // Fours and sixes need isBoundary set to 1, so four runs taken by running do
                    // not count here.
                    if (run == 4 && (filteredWagonWheel[i].run == 4 || filteredWagonWheel[i].extraRun == 4) && filteredWagonWheel[i].isBoundary == 1) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    if (run == 6 && (filteredWagonWheel[i].run == 6 || filteredWagonWheel[i].extraRun == 6) && filteredWagonWheel[i].isBoundary == 1) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                    // A ball shows here when it scored more than one run, or more than one extra,
                    // and was not a boundary. A 2, a 3 or a run-out 4 all fall here. run and
                    // extraRun must not be null.
                    if (run == 2 && (filteredWagonWheel[i].run!! > 1 || filteredWagonWheel[i].extraRun!! > 1) && filteredWagonWheel[i].isBoundary == 0) {
                        selectedShots.add(filteredWagonWheel[i])
                    }
                }
            }
            ivGround.setDrawDataAll(selectedShots)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The label shows the chosen type and how many shots matched, for example "Fours : 12"
            // when twelve shots match.
            tvShotsCount.text = "${getRunLabel(run)} : ${selectedShots.size}"
        } else {
            ivGround.setDrawDataAll(filteredWagonWheel)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.text = ""
        }
    }

    fun updateDeepLink() {
        // The link is added to the end of deepLinkText every time this runs, so calling it twice
        // adds two links. Spaces in the player name become hyphens in the URL path.
        deepLinkText += " " + getString(
            R.string.deep_link_common,
            "https://sports.example/player-insight/${playerId}/${(activity as PlayerInsighsActivity).playerInsights.name.replace(
                " ",
                "-"
            )}"
        )
    }

    companion object
}
