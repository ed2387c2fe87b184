package app.insights.batting

import android.app.Dialog
import android.graphics.Paint
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.logging.core.Logger
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.insights.FilterChangeListener

/**
 * Screen that compares the bowling insights of two players side by side. It keeps the current
 * filter values and reloads the comparison when the filters change.
 */
class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {
    var bowlingComparison: BowlingComparison? = null
    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    var gson: Gson? = null
    var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapterA: LastMatchesAdapter? = null
    private var lastMatchesAdapterB: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    var wagonWheelA: ArrayList<WagonWheelDataItem>? = null
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    var extraGraphA: ExtraGraphModel? = null
    var playerAGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    var overCountByPosition: ArrayList<List<PlayingPositionGraph>>? = null
    var filterOpponent: String? = null
    var filterVenue: String? = null
    var filterSeries: String? = null
    var filterToDate: String? = null
    var filterBowlingType: String? = null
    var extrasFilter2: String? = null


    /**
     * Called when the user changes any filter. The values are stored before any reload, so every
     * later request uses the newest set. The inningType value is stored as the bowling-type
     * filter.
     */
    override fun onFilterChange(
        filterSeries: String?,
        venue: String?,
        opponent: String?,
        date: String?,
        inningType: String?,
        playerAId: Int?,
        playerBId: Int?
    ) {
        this.filterSeries = filterSeries
        this.filterVenue = venue
        this.filterOpponent = opponent
        this.filterToDate = date
        this.filterBowlingType = inningType

        // Drops the previous result so no section can be drawn from data that belonged to the old
        // filters.
        bowlingComparison = null
        // The reload runs only while the fragment is attached and showing, because the callback
        // reads views through requireView(). If the fragment is hidden, the new filters are kept
        // but nothing is fetched.
        if (isAdded && isVisible) {
            // A missing player id is sent as 0 rather than null.
            loadBowlingComparison(playerAId ?: 0, playerBId ?: 0)
        }

    }

    /**
     * Nothing is done here. This screen reloads only through onFilterChange.
     */
    override fun onApplied(
        playerAId: Int,
        playerBId: Int
    ) {
    }


    /**
     * Fetches the comparison for the two player ids and redraws every section from the response.
     * The filter arguments are passed in the order the rest-client method declares, so swapping
     * two of them would send the wrong filter. extrasFilter2 is sent as it stands and is not set
     * by onFilterChange.
     */
    fun loadBowlingComparison(playerAId: Int, playerBId: Int) {
        var dialog: Dialog? = null
        // Shows a blocking loader. It is hidden on the error path and again after every section
        // has been drawn.
        dialog = AppUtils.showLoader(activity, true)
        ApiClient.execute("get_player_compare_bowling_insights",
            NorviRex.restClient.getPlayerCompareBowlingInsights(
                AppUtils.getSessionToken(activity),
                NorviRex.getInstance().accessToken2, playerAId, playerBId,
                filterSeries, filterVenue, filterOpponent, extrasFilter2, filterToDate,
                filterBowlingType
            ), object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, result: BaseResponse?) {
                    // The response can arrive after the fragment has been detached. Returning here
                    // keeps requireView() from throwing on a view that no longer exists.
                    if (!isAdded) return
                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    // The inline progress bar is hidden on both the error and the success path.
                    progressBar.visibility = View.GONE
                    System.gc()
                    // On an error the loader is closed and the title shows the error message. The
                    // method returns before parsing, so the sections keep whatever they showed
                    // last.
                    if (error != null) {
                        AppUtils.hideLoader(dialog)
                        Logger.e("err $error")
                        updateTitle(true, error.message)
                        return
                    }

                    gson = Gson()
                    // On success the payload must be a JSON object. A null result or a non-object
                    // payload fails here.
                    val data = result!!.data as JsonObject

                    Logger.e("get_player_compare_bowling_insights $data")

                    // The payload is turned back into text and parsed as a BowlingComparison.
                    // Every section below reads only this object.
                    bowlingComparison = gson!!.fromJson<BowlingComparison>(
                        data.toString(),
                        BowlingComparison::class.java
                    )

                    // Statistics
                    if (bowlingComparison!!.statistics!!.playerA != null && bowlingComparison!!.statistics!!.playerB != null) {
                        // The statistics card appears only when both players have statistics. If
                        // either side is missing, the card is hidden rather than half filled.
                        statisticsAdapter = StatisticsAdapter(
                            R.layout.raw_statistics,
                            bowlingComparison!!.statistics!!.playerA,
                            bowlingComparison!!.statistics!!.playerB,
                            false
                        )

                        val rvMetrics = requireView().findViewById<RecyclerView>(R.id.rvBowlingStats)

                        rvMetrics.adapter = statisticsAdapter

                        val tvTitle = requireView().findViewById<TextView>(R.id.tvBowlingStats)
                        tvTitle.text = bowlingComparison!!.statistics!!.graphConfig!!.name

                        val cardView = requireView().findViewById<CardView>(R.id.cardBowlingStats)
                        cardView.visibility = View.VISIBLE
                    } else {
                        val cardView = requireView().findViewById<CardView>(R.id.cardBowlingStats)
                        cardView.visibility = View.GONE
                    }



                    // applyOutTypeGraphs
                    applyOutTypeGraphs(bowlingComparison!!.typesOfWickets!!.data!!.all)

                    // LastMatches player A
                    if (!bowlingComparison!!.lastMatches!!.playerA.isNullOrEmpty()) {
                        // Each player's current-form list is built and shown on its own, so one
                        // player can have recent matches while the other's card is hidden.
                        lastMatchesAdapterA =
                            LastMatchesAdapter(
                                activity,
                                R.layout.raw_last_matches_bowler,
                                bowlingComparison!!.lastMatches!!.playerA,
                                true
                            )
                        // The adapter is switched off right after it is created and before it is
                        // attached to the list.
                        lastMatchesAdapterA!!.enabled = false
                        val rvPlayerALastMatches =
                            requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches)
                        rvPlayerALastMatches.adapter = lastMatchesAdapterA

                        val tvTitle = requireView().findViewById<TextView>(R.id.tvCurrentForm)
                        tvTitle.text = bowlingComparison!!.lastMatches!!.graphConfig!!.name

                        val cardPlayerACurrentForm =
                            requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm)
                        cardPlayerACurrentForm.visibility = View.VISIBLE
                        // The total line for player A is worked out from the same match list and
                        // player A's innings count.
                        applyTypeOfWicketTotals(
                            requireView().findViewById(R.id.tvCurrentFormATotalRun),
                            bowlingComparison!!.lastMatches!!.playerA,
                            bowlingComparison!!.lastMatches!!.playerAInningsCount
                        )
                    } else {
                        val cardPlayerACurrentForm =
                            requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm)
                        cardPlayerACurrentForm.visibility = View.GONE
                    }

                    // LastMatches player B
                    if (!bowlingComparison!!.lastMatches!!.playerB.isNullOrEmpty()) {
                        // Same steps as for player A, using player B's list, innings count and
                        // views.
                        lastMatchesAdapterB =
                            LastMatchesAdapter(
                                activity,
                                R.layout.raw_last_matches_bowler,
                                bowlingComparison!!.lastMatches!!.playerB,
                                true
                            )
                        lastMatchesAdapterB!!.enabled = false
                        val rvPlayerBLastMatches =
                            requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches)
                        rvPlayerBLastMatches.adapter = lastMatchesAdapterB

                        val cardPlayerBCurrentForm =
                            requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm)
                        cardPlayerBCurrentForm.visibility = View.VISIBLE
                        applyTypeOfWicketTotals(
                            requireView().findViewById(R.id.tvCurrentFormBTotalRun),
                            bowlingComparison!!.lastMatches!!.playerB,
                            bowlingComparison!!.lastMatches!!.playerBInningsCount
                        )
                    } else {
                        val cardPlayerBCurrentForm =
                            requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm)
                        cardPlayerBCurrentForm.visibility = View.GONE
                    }

                    // Last Matches
                    if (!bowlingComparison!!.lastMatches!!.playerA.isNullOrEmpty() || !bowlingComparison!!.lastMatches!!.playerB.isNullOrEmpty()) {
                        // The outer current-form card stays visible when at least one player has
                        // recent matches. It is hidden only when both lists are null or empty.
                        val cardCurrentForm =
                            requireView().findViewById<CardView>(R.id.cardCurrentForm)
                        cardCurrentForm.visibility = View.VISIBLE
                    } else {
                        val cardCurrentForm =
                            requireView().findViewById<CardView>(R.id.cardCurrentForm)
                        cardCurrentForm.visibility = View.GONE
                    }

                    // Badges
                    if (!bowlingComparison!!.badgesData!!.data.isNullOrEmpty()) {
                            // The badges card is built only when badge data exists. The same
                            // graphConfig supplies the adapter, the card title and the header
                            // legend.
                            badgesCompareAdapter = BadgesCompareAdapter(
                                R.layout.raw_compare_badge,
                                bowlingComparison!!.badgesData!!.data!!,
                                activity!!,
                                true
                            )

                        badgesCompareAdapter!!.graphConfig = bowlingComparison!!.badgesData!!.graphConfig

                        val rvBadges = requireView().findViewById<RecyclerView>(R.id.rvBadges)

                        rvBadges.adapter = badgesCompareAdapter

                        val tvTitle = requireView().findViewById<TextView>(R.id.tvBowlingBadges)
                        tvTitle.text = bowlingComparison!!.badgesData!!.graphConfig!!.name

                        val cardBadges = requireView().findViewById<CardView>(R.id.cardBowlingBadges)
                        cardBadges.visibility = View.VISIBLE

                        // Apply graph config for header
                        applyHeaderStyle(
                            requireView().findViewById(R.id.tvBadgesPlayerAName),
                            requireView().findViewById(R.id.tvBadgesPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivBadgesLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivBadgesLegendPlayerB),
                            bowlingComparison!!.badgesData!!.graphConfig!!
                        )
                    } else {
                        val cardBadges = requireView().findViewById<CardView>(R.id.cardBowlingBadges)
                        cardBadges.visibility = View.GONE
                    }

                    // Wickets in matches graph
                    if (bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data != null) {
                        // The wickets-in-matches section is drawn only when its data is not null.
                        // In that case the axis labels and the share icon are shown.
                        applyFlags(true, true)
                        val tvWickets = requireView().findViewById<TextView>(R.id.tvWicketsInMatches)
                        tvWickets.text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name

                        val tvWicketsXAxis = requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis)
                        tvWicketsXAxis.text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.xAxisText

                        val tvWicketsYAxis = requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis)
                        tvWicketsYAxis.text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.yAxisText

                        val tvWicketsXAxisVisibility = requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis)
                        tvWicketsXAxisVisibility.visibility = View.VISIBLE
                        val tvWicketsYAxisVisibility = requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis)
                        tvWicketsYAxisVisibility.visibility = View.VISIBLE
                        val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches)
                        iconShare.visibility = View.VISIBLE

                        // Apply graph config for header
                        applyHeaderStyle(
                            requireView().findViewById(R.id.tvWicketsInMatchesPlayerAName),
                            requireView().findViewById(R.id.tvWicketsInMatchesPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivWicketsInMatchesLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivWicketsInMatchesLegendPlayerB),
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!
                        )


                        val tvWicketLabelPlayerA = requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName)
                        // Setting paintFlags directly replaces every other paint flag on these
                        // labels with underline alone.
                        tvWicketLabelPlayerA.paintFlags = Paint.UNDERLINE_TEXT_FLAG

                        val tvWicketLabelPlayerB = requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName)
                        tvWicketLabelPlayerB.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    } else {
                        // With no data the chart is cleared so the previous filter's bars do not
                        // remain. The axis labels are removed from layout, while the share icon is
                        // made INVISIBLE so it still takes up its space.
                        val chart = requireView().findViewById<BarChart>(R.id.chartWicketsInMatches)
                        chart.clear()
                        val tvWicketsXAxis = requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis)
                        tvWicketsXAxis.visibility = View.GONE
                        val tvWicketsYAxis = requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis)
                        tvWicketsYAxis.visibility = View.GONE
                        val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches)
                        iconShare.visibility = View.INVISIBLE

                    }

                    // Types of Runs
                    typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                    typesOfRunsGraphB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all

                    // This section is hidden only when both players lack type-of-runs data. If
                    // either side has data, the graph is drawn.
                    if (typeOfRunsGraph == null && typesOfRunsGraphB == null) {
                        val chart = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
                        chart.clear()
                        val iconFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                        iconFilter.visibility = View.INVISIBLE
                        val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)
                        iconShare.visibility = View.INVISIBLE

                    } else {
                        // The shared filter label is reset to "All Batsmen" each time this graph
                        // is redrawn from a new response. The extras section below resets it in
                        // the same way.
                        selectedFilterName = "All Batsmen"
                        applyTypeOfRunsGraphs(typeOfRunsGraph, typesOfRunsGraphB, true, true)
                        val tvTitle = requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                        tvTitle.text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name

                        val tvTypesOfRunsXAxis = requireView().findViewById<TextView>(R.id.tvTypesOfRunsXaxis)
                        tvTypesOfRunsXAxis.text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText

                        val tvTypesOfRunsYAxis = requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis)
                        tvTypesOfRunsYAxis.text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText

                        val iconFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                        iconFilter.visibility = View.VISIBLE
                        val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)
                        iconShare.visibility = View.VISIBLE

                        // Apply graph config for header
                        applyHeaderStyle(
                            requireView().findViewById(R.id.tvTypesOfRunsPlayerAName),
                            requireView().findViewById(R.id.tvTypesOfRunsPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsLegendPlayerB),
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!
                        )
                    }


                    // Extras
                    extraGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                    extraGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.all

                    // Follows the same rule as types of runs: the extras section is hidden only
                    // when neither player has extras data.
                    if (extraGraphA == null && extraGraphB == null) {
                        val chart = requireView().findViewById<BarChart>(R.id.chartExtras)
                        chart.clear()
                        val iconFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras)
                        iconFilter.visibility = View.INVISIBLE
                        val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)
                        iconShare.visibility = View.INVISIBLE

                    } else {
                        selectedFilterName = "All Batsmen"

                        // Both players' extras data are passed together, with either side possibly
                        // null.
                        applyExtraGraphs(extraGraphA, extraGraphB, true, true)
                        val tvTitle = requireView().findViewById<TextView>(R.id.tvExtras)
                        tvTitle.text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name

                        val tvExtrasXAxis = requireView().findViewById<TextView>(R.id.tvExtrasXaxis)
                        tvExtrasXAxis.text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.xAxisText

                        val tvExtrasYAxis = requireView().findViewById<VerticalTextView>(R.id.tvExtrasYAxis)
                        tvExtrasYAxis.text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.yAxisText

                        val iconFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras)
                        iconFilter.visibility = View.VISIBLE
                        val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)
                        iconShare.visibility = View.VISIBLE

                        // Apply graph config for header
                        applyHeaderStyle(
                            requireView().findViewById(R.id.tvExtrasPlayerAName),
                            requireView().findViewById(R.id.tvExtrasPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivExtrasLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivExtrasLegendPlayerB),
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!
                        )

                    }


                    // Bowling Position
                    if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all == null || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all == null)  {
                        // The bowling-position section, unlike runs and extras, needs data for
                        // both players. If either side is null, all three charts are cleared and
                        // their labels, title and icons are hidden.
                        val chartOverCount = requireView().findViewById<BarChart>(R.id.chartOverCount)
                        chartOverCount.clear()

                        val chartTotalRuns = requireView().findViewById<BarChart>(R.id.chartTotalRuns)
                        chartTotalRuns.clear()

                        val chartTotalWickets = requireView().findViewById<BarChart>(R.id.chartTotalWickets)
                        chartTotalWickets.clear()

                        val tvBowlingPositionOverCount = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)
                        tvBowlingPositionOverCount.visibility = View.GONE

                        val tvBowlingPositionRuns = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns)
                        tvBowlingPositionRuns.visibility = View.GONE

                        val tvBowlingPositionWickets = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets)
                        tvBowlingPositionWickets.visibility = View.GONE

                        val tvBowlingPositionTitle = requireView().findViewById<TextView>(R.id.tvBowlingPosition)
                        // The title is made INVISIBLE rather than GONE, so the header row keeps
                        // its height.
                        tvBowlingPositionTitle.visibility = View.INVISIBLE

                        val iconBowlingPositionFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                        iconBowlingPositionFilter.visibility = View.INVISIBLE

                        val iconBowlingPositionShare = requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition)
                        iconBowlingPositionShare.visibility = View.INVISIBLE
                    } else {
                        // Player A's and player B's position data go to separate setters. They
                        // must not be swapped, or the bars would show under the wrong player.
                        setPlayingPositionGraphs(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
                        setPlayingPositionGraphs2(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)

                        // Visibility is applied after both players' position data have been set.
                        applyVisibility(true, true)

                        val tvTitle = requireView().findViewById<TextView>(R.id.tvBowlingPosition)
                        tvTitle.text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name

                        val tvBowlingPositionOverCount = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)
                        // Each of the three charts takes its own y-axis caption from the same
                        // graphConfig.
                        tvBowlingPositionOverCount.text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextOne

                        val tvBowlingPositionRuns = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns)
                        tvBowlingPositionRuns.text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextTwo

                        val tvBowlingPositionWickets = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets)
                        tvBowlingPositionWickets.text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextThree

                        val tvBowlingPositionOverCountVisibility = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)
                        tvBowlingPositionOverCountVisibility.visibility = View.VISIBLE

                        val tvBowlingPositionRunsVisibility = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns)
                        tvBowlingPositionRunsVisibility.visibility = View.VISIBLE

                        val tvBowlingPositionWicketsVisibility = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets)
                        tvBowlingPositionWicketsVisibility.visibility = View.VISIBLE

                        val iconBowlingPositionTitle = requireView().findViewById<TextView>(R.id.tvBowlingPosition)
                        iconBowlingPositionTitle.visibility = View.VISIBLE

                        val iconBowlingPositionFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                        iconBowlingPositionFilter.visibility = View.VISIBLE

                        val iconBowlingPositionShare = requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition)
                        iconBowlingPositionShare.visibility = View.VISIBLE

                        // Apply graph config for header
                        applyHeaderStyle(
                            requireView().findViewById(R.id.tvBowlingPositionPlayerAName),
                            requireView().findViewById(R.id.tvBowlingPositionPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivBowlingPositionLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivBowlingPositionLegendPlayerB),
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!
                        )
                    }



                    // Wagon wheel
                    val groundA = bowlingComparison!!.compareWagonWheelData!!.playerA
                    // Both players' wagon-wheel lists are kept in fields as well as used here.
                    wagonWheelA = groundA
                    val groundB = bowlingComparison!!.compareWagonWheelData!!.playerB
                    wagonWheelB = groundB

                    // Set visibility for wagon wheel
                    val cardGroundComparison = requireView().findViewById<CardView>(R.id.cardWagonWheel)
                    // The outer wagon-wheel card stays visible when at least one player has
                    // points. It is hidden only when both lists are null or empty.
                    if (!wagonWheelA.isNullOrEmpty() || !wagonWheelB.isNullOrEmpty()) {
                        cardGroundComparison.visibility = View.VISIBLE
                    } else {
                        cardGroundComparison.visibility = View.GONE
                    }

                    val rawWagonWheelPlayerA = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA)
                    val cardWagonWheelPlayerA = requireView().findViewById<CardView>(R.id.cardWagonWheelPlayerA)
                    // Each player's wagon-wheel card is styled from that player's own list, even
                    // when the list is empty.
                    applyCardStyle(rawWagonWheelPlayerA, wagonWheelA, cardWagonWheelPlayerA)

                    val rawWagonWheelPlayerB = requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    val cardWagonWheelPlayerB = requireView().findViewById<CardView>(R.id.cardWagonWheelPlayerB)
                    applyCardStyle(rawWagonWheelPlayerB, wagonWheelB, cardWagonWheelPlayerB)

                    val tvWagonWheelPlayerA = requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA)
                    // The left-hand name comes from playerInsights and the right-hand name from
                    // player. Both must be set before a successful response arrives, or these
                    // lines throw.
                    tvWagonWheelPlayerA.text = playerInsights!!.name

                    val tvWagonWheelPlayerB = requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB)
                    tvWagonWheelPlayerB.text = player!!.name


                    // The loader is closed and the title is reset only after every section has
                    // been drawn from this response.
                    AppUtils.hideLoader(dialog)
                    updateTitle(false, "")


                }
            })
    }

}
