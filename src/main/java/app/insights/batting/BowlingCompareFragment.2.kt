package app.insights.batting

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.FilterChangeListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {
    private var playerInsights: PlayerInsights? = null
    private var bowlingComparison: BowlingComparison? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesCompareAdapter: BadgesCompareAdapter? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private lateinit var typeface: Typeface
    private var bowlingPositionFilter: Int? = null
    private var typeOfRunsFilter: Int? = null
    private var typeOfWicketFilter: Int? = null
    private var extrasFilter: Int? = null
    /**
     * Unlike the other filters this one is non-null and starts at 0.
     */
    private var wagonWheelFilter: Int = 0
    private var filterModels: ArrayList<FilterModel>? = null

    private var playerAGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var overCountByPosition: ArrayList<List<PlayingPositionGraph>>? = null

    fun initViews() {
        // The insight data section stays hidden until the comparison is loaded.
        requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrInsightData).visibility =
            View.GONE
        // Reads activity!!, so this throws if the fragment is not attached to an activity.
        typeface = Typeface.createFromAsset(
            activity!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvBowlingStats).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is turned off for the lists inside this screen, so the enclosing layout
        // scrolls instead of each list on its own.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvBowlingStats).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvPlayarALastMatches).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvPlayarBLastMatches).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvPlayarALastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvPlayarBLastMatches).isNestedScrollingEnabled = false
        // Badges scroll sideways; every other list here is vertical.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvBadges).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvBadges).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTypeOfWickets).layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTypeOfWickets).isNestedScrollingEnabled = false
    }

    fun resetFilters() {
        // A tag of 1 is set on the wickets list and both charts along with hiding the charts; the
        // same value is stored on each so they start from one shared state after a reset.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTypeOfWickets).tag = 1
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalRuns).tag = 1
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRuns).tag = 1

        // Every filter goes back to 0, the same value later passed to applyFilterTint, so each
        // filter icon's tint matches the cleared selection.
        typeOfWicketFilter=0
        bowlingPositionFilter=0
        wagonWheelFilter=0
        typeOfRunsFilter=0
        extrasFilter=0

        applyFilterTint(requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfWicket),typeOfWicketFilter)
        applyFilterTint(requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterBowlingPosition),bowlingPositionFilter)
        applyFilterTint(requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterWagonWheel),wagonWheelFilter)
        applyFilterTint(requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfRuns),typeOfRunsFilter)
        applyFilterTint(requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterExtras),extrasFilter)
    }

    // Adds one filter per innings with bowling position data, keeping both players' graph lists in step with it.
    fun buildInningsFilters() {
        // The three lists are created together, so testing filterModels alone decides for all of
        // them; later calls reuse the same instances and clear them instead.
        if (filterModels == null) {
            filterModels = ArrayList()
            playerAGraphs = ArrayList()
            overCountByPosition = ArrayList()
        }
        filterModels?.let { filterModels ->


        playerAGraphs?.let {
            overCountByPosition?.let { overCountByPosition ->
                filterModels.clear()
                it.clear()
                overCountByPosition.clear()
                // Index 0 of filterModels, playerAGraphs and overCountByPosition is always "All
                // Innings", so the three lists share indices and a selected filter position can
                // look up both players' graphs at the same index.
                filterModels.add(FilterModel("All Innings", true))
                // Throws if bowlingComparison or either player's position data is null, so this
                // must run only after the comparison has loaded.
                it.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
                 // Despite its name, overCountByPosition holds playerB's bowling position graphs,
                 // one list per filter entry.
                 overCountByPosition.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)
                // A first-innings filter appears when either player has data for it; the other
                // player's list may be empty at that index.
                if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one.isNotEmpty() || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one.isNotEmpty()) {
                    filterModels.add(FilterModel("1st Innings", false))
                    it.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one)
                    overCountByPosition.add( bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one)
                }
                // Only playerA's second innings gates this entry, unlike the first innings which
                // checks either player; playerB's list is still added so the parallel indices stay
                // aligned even when it is empty.
                if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two.isNotEmpty()) {
                    filterModels.add(FilterModel("2nd Innings", false))
                    it.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two)
                    overCountByPosition.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.two)
                }
                if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three.isNotEmpty()) {
                    filterModels.add(FilterModel("3rd Innings", false))
                    it.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three)
                    overCountByPosition.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.three)
                }
                if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four.isNotEmpty()) {
                    filterModels.add(FilterModel("4th Innings", false))
                    it.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four)
                    overCountByPosition.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.four)
                }
            }
        }
    }
    }
}
