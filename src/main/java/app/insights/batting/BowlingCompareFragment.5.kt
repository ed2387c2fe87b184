package app.insights.batting

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import app.insights.FilterChangeListener
import app.widget.tooltip.CompareAdapters

import app.common.widget.filter.listener.FilterSelectionListener
import kotlinx.android.synthetic.main.fragment_bowling_compare.*

import java.util.ArrayList

/**
 * Compares two players' bowling side by side, one card per statistic. Each card has an info icon
 * that shows the card's help text, a share icon that captures only that card, and on some cards a
 * filter icon or player-name toggles.
 */
class BowlingCompareFragment : Fragment(), FilterChangeListener,
    FilterSelectionListener {
    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var lastMatchesAdapter: LastMatchesAdapter
    private lateinit var lastMatchesAdapterB: LastMatchesAdapter
    private lateinit var badgesCompareAdapter: BadgesCompareAdapter
    var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private lateinit var overCountByPosition: ArrayList<List<PlayingPositionGraph>>
    private lateinit var playerBPositions: List<PlayingPositionGraph>
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    var playerAGraph: TypeOfRunsGraphModel? = null
    var extraGraphA: ExtraGraphModel? = null
    var extraGraphB: ExtraGraphModel? = null
    private lateinit var extrasFilterKey: String
    private var filterModels: ArrayList<FilterModel>? = null
    private lateinit var wagonWheelA: ArrayList<WagonWheelDataItem>
    lateinit var filterTypesOfWicketsKey: String
    private lateinit var bowlingPositionFilterKey: String
    var bowlingComparison: BowlingComparison? = null
    private lateinit var typeface: Typeface
    private var extrasFilterInnings: Int? = null
    private var extrasFilterPlayerA: String? = null
    private var bowlingPositionFilter: Int? = null
    private var filterEnabled: Boolean = false
    private var helpIcon: SquaredImageView? = null

    /**
     * Wires every listener in the bowling comparison layout. It reads synthetic view references,
     * so call it only after the view has been inflated. Most handlers use `!!` on
     * `bowlingComparison` and its nested `graphConfig`, so a tap before that data arrives throws.
     */
    fun setClickListeners() {
        btnAction
            .setOnClickListener {
                // Throws if either player id is not yet known, because both ids are asserted
                // non-null here.
                applyRange(getPlayerIdA()!!, player!!.pkPlayerId)
            }


        // Taps on a whole row do nothing. Only the economy child view reacts, and it shows a
        // tooltip for 2000 ms.
        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.tvEconomy) {
                    showTooltip(view, "Test Match", 2000)
                }
            }
        })

        rvPlayarBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.tvEconomy) {
                    showTooltip(view, "Test Match", 2000)
                }
            }
        })

        // Animate each chart (and refresh the wicket list) whenever it can be shown while scrolling
        val scrollView = nestedScrollView
        // This runs on every scroll change, so a chart restarts its 2000 ms X and Y animation on
        // each scroll step while `canShowView` is true for it. The wicket list is redrawn the same
        // way.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView.getHitRect(scrollBounds)

            if (canShowView(chartTypesOfRuns)) {
                chartTypesOfRuns.animateXY(2000, 2000)
            }

            if (canShowView(rvTypeOfWickets)) {
                outTypeCompareAdapter?.notifyDataSetChanged()
            }

            if (canShowView(chartWicketsInMatches)) {
                chartWicketsInMatches.animateXY(2000, 2000)
            }

            if (canShowView(chartTotalRuns)) {
                chartTotalRuns.animateXY(2000, 2000)
            }

            if (canShowView(chartOverCount)) {
                chartOverCount.animateXY(2000, 2000)
            }

            if (canShowView(chartTotalWickets)) {
                chartTotalWickets.animateXY(2000, 2000)
            }

            if (canShowView(chartExtras)) {
                chartExtras.animateXY(2000, 2000)
            }

        }

        ivInfoBowlingStats.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoBowlingStats,
                bowlingComparison!!.statistics!!.graphConfig!!.helpText, 0
            )
        })

        // The share flows all run the same steps in this order. Clear the busy state, hide the
        // card's icons, pick the card as the capture root, and set the two title lines. Then
        // refresh and capture. Reordering these steps can capture the card with its icons still
        // showing or with stale titles.
        ivShareBowlingStats.setOnClickListener(View.OnClickListener {
            setBusy(false)
            applyIconVisibility(false)
            setRootView(cardBowlingStats)
            // The title lines come from the card's `graphConfig`. Its help text becomes the first
            // line and its name the second.
            setPlayerAName(bowlingComparison!!.statistics!!.graphConfig!!.helpText)
            setPlayerBName(bowlingComparison!!.statistics!!.graphConfig!!.name)
            refresh()
            shareView()
        })

        ivInfoCurrentForm.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoCurrentForm,
                bowlingComparison!!.lastMatches!!.graphConfig!!.helpText, 0
            )
        })

        ivShareCurrentForm.setOnClickListener(View.OnClickListener {
            setBusy(false)
            applyIconVisibility(false)
            setRootView(cardCurrentForm)
            setPlayerAName(bowlingComparison!!.lastMatches!!.graphConfig!!.helpText)
            setPlayerBName(bowlingComparison!!.lastMatches!!.graphConfig!!.name)
            refresh()
            shareView()
        })

        ivInfoBowlingBadges.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoBowlingBadges,
                bowlingComparison!!.badgesData!!.graphConfig!!.helpText, 0
            )
        })

        ivShareBowlingBadges.setOnClickListener(View.OnClickListener {
            setBusy(false)
            applyIconVisibility(false)
            setRootView(cardBowlingBadges)
            setPlayerAName(bowlingComparison!!.badgesData!!.graphConfig!!.helpText)
            setPlayerBName(bowlingComparison!!.badgesData!!.graphConfig!!.name)
            refresh()
            shareView()
        })

        ivInfoTypeOfWicket.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoTypeOfWicket,
                bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText, 0
            )
        })

        ivShareTypeOfWicket.setOnClickListener(View.OnClickListener {
            setBusy(false)
            applyIconVisibility(false)
            setRootView(cardTypeOfWicket)
            setPlayerAName(bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText)
            setPlayerBName(bowlingComparison!!.typesOfWickets!!.graphConfig!!.name)
            refresh()
            shareView()
        })

        // The filter dialogs all share the tag "fragment_alert". `filterType` tells the result
        // which card to update, and `selectedFilter` preselects an entry. A null selected id
        // throws at the `!!`.
        ivFilterTypeOfWicket.setOnClickListener(View.OnClickListener {
            initFilterModels()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", bowlingComparison!!.typesOfWickets!!.graphConfig!!.name)
            bundle.putString("filterType", filterTypesOfWicketsKey)
            // This cast needs `FilterModel` to be `Parcelable` so the list can go into the
            // arguments `Bundle`.
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getFilterIdTwo()!!)
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })

        ivInfoWicketsInMatches.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoWicketsInMatches,
                bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText, 0
            )
        })

        ivShareWicketsInMatches.setOnClickListener(View.OnClickListener {
            setBusy(false)
            applyIconVisibility(false)
            setRootView(cardWicketsInMatches)
            setPlayerAName(bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText)
            setPlayerBName(bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name)
            refresh()
            shareView()
        })

        // A name toggles its own player's series. A paint flag value of zero is passed as "show",
        // and the other player is always passed as shown. So one tap can only hide or show the
        // tapped player, never both.
        tvWicketsInMatchesPlayerAName.setOnClickListener(View.OnClickListener {
            applyWicketsInMatchesVisibility(
                tvWicketsInMatchesPlayerAName.paintFlags == 0,
                true
            )
        })

        tvWicketsInMatchesPlayerBName.setOnClickListener(View.OnClickListener {
            applyWicketsInMatchesVisibility(
                true,
                tvWicketsInMatchesPlayerBName.paintFlags == 0
            )
        })

        ivInfoTypeOfRuns.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoTypeOfRuns,
                bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0
            )
        })

        ivShareTypeOfRuns.setOnClickListener(View.OnClickListener {
            setBusy(false)
            applyIconVisibility(false)
            setRootView(cardTypeOfRuns)
            setPlayerAName(bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText)
            setPlayerBName(bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name)
            refresh()
            shareView()
        })

        ivFilterTypeOfRuns.setOnClickListener(View.OnClickListener {
            initFilterModels()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs))
            bundle.putString("filterType", getFilterTypesOfRunsKey())
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getFilterIdOne()!!)
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })

        // This passes `typeOfRunsGraph` and `playerAGraph` as the two series. The visibility flags
        // follow the same paint-flag rule as the other name toggles.
        tvTypesOfRunsPlayerAName.setOnClickListener(View.OnClickListener {
            applyTypeOfRunsGraphs(
                typeOfRunsGraph,
                playerAGraph,
                tvTypesOfRunsPlayerAName.paintFlags == 0,
                true
            )
        })

        tvTypesOfRunsPlayerBName.setOnClickListener(View.OnClickListener {
            applyTypeOfRunsGraphs(
                typeOfRunsGraph,
                playerAGraph,
                true,
                tvTypesOfRunsPlayerBName.paintFlags == 0
            )
        })

        ivInfoExtras.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoExtras,
                bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText, 0
            )
        })

        ivShareExtras.setOnClickListener(View.OnClickListener {
            setBusy(false)
            applyIconVisibility(false)
            setRootView(cardExtras)
            setPlayerAName(bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText)
            setPlayerBName(bowlingComparison!!.extrasGraphData!!.graphConfig!!.name)
            refresh()
            shareView()
        })

        ivFilterExtras.setOnClickListener(View.OnClickListener {
            initFilterModels()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.extras))
            bundle.putString("filterType", getFilterExtrasKey())
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getFilterIdThree()!!)
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })

        tvExtrasPlayerAName.setOnClickListener(View.OnClickListener {
            applyExtraGraphs(
                extraGraphA,
                extraGraphB,
                tvExtrasPlayerAName.paintFlags == 0,
                true
            )
        })

        tvExtrasPlayerBName.setOnClickListener(View.OnClickListener {
            applyExtraGraphs(
                extraGraphA,
                extraGraphB,
                true,
                tvExtrasPlayerBName.paintFlags == 0
            )
        })

        ivInfoBowlingPosition.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoBowlingPosition,
                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText, 0
            )
        })

        ivShareBowlingPosition.setOnClickListener(View.OnClickListener {
            setBusy(false)
            applyIconVisibility(false)
            setRootView(cardBowlingPosition)
            setPlayerAName(bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText)
            setPlayerBName(bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name)
            refresh()
            shareView()
        })

        tvBowlingPositionPlayerAName.setOnClickListener(View.OnClickListener {
            applyVisibility(
                tvBowlingPositionPlayerAName.paintFlags == 0,
                true
            )
        })

        tvBowlingPositionPlayerBName.setOnClickListener(View.OnClickListener {
            applyVisibility(
                true,
                tvBowlingPositionPlayerBName.paintFlags == 0
            )
        })

        // Unlike the types-of-runs, wickets and extras filters, this dialog and the wagon-wheel
        // dialog build their list with `initFilters`/`getFilters`. This one takes its preselected
        // entry from `getPlayerIdB()`.
        ivFilterBowlingPosition.setOnClickListener(View.OnClickListener {
            initFilters()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.bowling_position))
            bundle.putString("filterType", getFilterTypesOfBowlingPositionKey())
            bundle.putParcelableArrayList("filter_data", getFilters() as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getPlayerIdB()!!)
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })

        // The total runs, over count and total wickets charts mirror each other's selection at the
        // same x and data-set index. The last argument, `false`, stops `highlightValue` from
        // calling the listeners again. Without it the three listeners would keep triggering one
        // another.
        chartTotalRuns.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }
        })

        chartOverCount.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
            }
        })

        chartTotalWickets.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }
        })


        // Unlike the other shares, this one also enables the filter before capture. It captures
        // only the player A ground image, not the whole card.
        ivShareWagonWheel.setOnClickListener(View.OnClickListener {
            setBusy(false)
            setFilterEnabled(true)
            applyIconVisibility(false)
            setRootView(
                rawWagonWheelPlayerA.findViewById<WagonWheelImageView>(
                    com.norvirex.norvirex.R.id.ivGround
                )
            )
            // The first title joins the viewed player's name and the opponent's name with "and".
            // For example, "Ravi" and "Sam" give "Ravi and Sam".
            setPlayerAName(getString(
                R.string.share_bowling_wagon_wheel,
                "${playerInsights!!.name} and ${getOpponentName()}"
            ))
            setPlayerBName(getString(R.string.title_wagon_wheel))
            refresh()
            shareView()
        })

        ivInfoWagonWheel.setOnClickListener(View.OnClickListener {
            // With no signed-in user, or when viewing someone else, the help text names the player
            // twice, filling both placeholders of the string. Only the signed-in user viewing
            // their own id gets the self version.
            if (NorviRex.getInstance().hasNoUser()) {
                showTooltip(
                    ivInfoWagonWheel,
                    getString(
                        R.string.help_playing_style_other,
                        (activity as PlayerInsighsActivity).playerInsights.name,
                        (activity as PlayerInsighsActivity).playerInsights.name
                    ), 0
                )
            } else {
                // This compares the current user's id with player A's id. If `getPlayerIdA()`
                // returns null, the ids are not equal, so the "other" text is shown.
                if (NorviRex.getInstance().currentUser.userId == getPlayerIdA()) {
                    showTooltip(
                        ivInfoWagonWheel,
                        getString(R.string.help_playing_style_self), 0
                    )
                } else {
                    showTooltip(
                        ivInfoWagonWheel,
                        getString(
                            R.string.help_playing_style_other,
                            (activity as PlayerInsighsActivity).playerInsights.name,
                            (activity as PlayerInsighsActivity).playerInsights.name
                        ), 0
                    )
                }
            }
        })

        // `filterType` is a fixed key here, rather than the per-card key getters used by the other
        // filters. The selection is an index from `getSelectedFilterIndex()` and not a nullable
        // id, so no `!!` is needed.
        ivFilterWagonWheel.setOnClickListener(View.OnClickListener {
            initFilters()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.title_wagon_wheel))
            bundle.putString("filterType", "filterWagonWheel")
            bundle.putParcelableArrayList("filter_data", getFilters() as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getSelectedFilterIndex())
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })
    }

}
