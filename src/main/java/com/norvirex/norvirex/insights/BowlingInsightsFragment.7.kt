package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.insights.batting.FilterDialogFragment
import app.insights.batting.GraphFilterDialog
import app.insights.batting.InsightsType
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import java.util.ArrayList

/**
 * Bowling section of the player insights screen. Draws the charts, current-form list and wagon
 * wheel, and opens filter dialogs whose results come back through FilterSelectionListener. It must
 * be hosted by PlayerInsighsActivity, because several handlers cast the activity to that type.
 */
class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract ,FilterSelectionListener{

    private var shareTitle: String? = null
    private var shareSubtitle: String? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var gson: Gson? = null

    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var filterOpponent: String? = null
    private var filterSeason: String? = null
    private var filterBallType: String? = null
    private var titleValues: List<TitleValueModel>? = null
    private var lastMatches: List<LastMatch>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typeface: Typeface? = null
    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketsBarEntries: ArrayList<BarEntry>? = null
    private var economyBarEntries: ArrayList<BarEntry>? = null
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null
    private var pieEntries: ArrayList<PieEntry>? = null
    private var rootView: View? = null
    private var playerId : Int? = null
    private val defaultFilterKey: String = ""
    private val defaultFilterValue: String = ""

    companion object

    /**
     * Wires every click, touch and scroll listener on the inflated layout. Call it only once the
     * fragment view exists: each requireView() throws IllegalStateException before onCreateView
     * returns or after the view is destroyed. Calling it twice stacks a second scroll listener and
     * a second item-touch listener, so every event would run twice.
     */
    fun setupListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            updateWagonWheel()
        }

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    super.onItemChildClick(adapter, view, position)

                    // view is forced non-null because only child views registered by the adapter
                    // reach this callback. Ids not listed are ignored on purpose. tvOvers comes
                    // from a different module's R class than tvEconomy, so both ids must stay in
                    // this branch for the shared tooltip to show.
                    when (view!!.id) {
                        R.id.tvEconomy, com.norvirex.merhi.R.id.tvOvers -> {
                            // The third argument is the tooltip duration. The info icons below
                            // pass 0 instead of 2000.
                            showToolTip(view, "Test Match", 2000)
                        }

                    }
                }

                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {

                    // This runs only when the dialog's confirm button is pressed. Any other button
                    // id falls through the when and does nothing, so cancelling never opens the
                    // scoreboard.
                    val clickListener = View.OnClickListener {
                        when (it.id) {
                            com.norvirex.merhi.R.id.btnAction -> {
                                val intent = Intent(activity, ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes", true)
                                intent.putExtra("fromMatch", true)
                                // The position captured here is the row tapped when the dialog
                                // opened. It is read only when the confirm button is pressed, so
                                // the adapter data must not shrink in between or the index may be
                                // out of range. A null matchId throws here, before the activity
                                // starts.
                                val matched = lastMatchesAdapter!!.data[position] as LastMatch
                                intent.putExtra("match_id", matched.matchId!!)
                                startActivity(intent)
                            }
                        }
                    }

                    AppUtils.showConfirmDialog(
                        activity,
                        getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard),
                        true,
                        3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel), clickListener, false
                    )
                }
            })

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvCurrentFormViewAll)
            .setOnClickListener {
                val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
                // Every extra in this handler casts the host activity. Hosting the fragment
                // anywhere else throws ClassCastException on tap. A null playerInsights passes a
                // null title rather than failing.
                intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
                intent.putExtra("extra_type", InsightsType.BOWLING_INSIGHTS)
                // The key string is read back by CurrentFormViewAllActivity exactly as written, so
                // the spelling must match on both sides.
                intent.putExtra("Conntent Id", getSelectedIndex())
                intent.putExtra(
                    "tournaments",
                    (activity as PlayerInsighsActivity).tournamentFilterList
                )
                intent.putExtra(
                    "overs",
                    (activity as PlayerInsighsActivity).oversFilterList
                )
                intent.putExtra(
                    "teams",
                    (activity as PlayerInsighsActivity).teamFilterList
                )
                intent.putExtra(
                    "ball_type",
                    (activity as PlayerInsighsActivity).ballTypeFilterList
                )
                intent.putExtra(
                    "match_inning",
                    (activity as PlayerInsighsActivity).matchInningFilterList
                )
                intent.putExtra(
                    "year",
                    (activity as PlayerInsighsActivity).yearFilterList
                )
                startActivity(intent)
            }

        // This fires on every scroll change, not once. Each chart whose isViewAttached() check
        // passes restarts its 2000 ms X and Y animation, so a chart that stays in view replays
        // while the user keeps scrolling. The Rect filled below is not read by any check that
        // follows.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

            if (requireView().findViewById<BarChart>(R.id.chartOverCount).isViewAttached()){
                requireView().findViewById<BarChart>(R.id.chartOverCount).animateXY(2000, 2000)
            }

            if (requireView().findViewById<BarChart>(R.id.chartTotalRuns).isViewAttached()){
                requireView().findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
            }

            if (requireView().findViewById<BarChart>(R.id.chartTotalWickets).isViewAttached()){
                requireView().findViewById<BarChart>(R.id.chartTotalWickets).animateXY(2000, 2000)
            }

            if (requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).isViewAttached()) {
                requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).animateXY(2000, 2000)
            }

            if (requireView().findViewById<PieChart>(R.id.chartExtras).isViewAttached()) {
                requireView().findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
            }

            if (requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).isViewAttached()){
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(2000, 2000)
            }

            if (requireView().findViewById<BarChart>(R.id.chartMatchWicket).isViewAttached()){
                requireView().findViewById<BarChart>(R.id.chartMatchWicket).animateXY(2000, 2000)
            }

            if (requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).isViewAttached()){
                requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).animateXY(2000, 2000)
            }
        }



        // Every share handler follows the same order. It turns off the toggle and flag first, then
        // picks the card to capture, then sets the title and subtitle, and only then reloads.
        // Reloading before viewToBePrinted is assigned would render the card chosen by the
        // previous share.
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm)
            .setOnClickListener {
                onToggle(false)
                setFlag(false)
                viewToBePrinted = requireView().findViewById(R.id.cardCurrentForm)
                // The double-bang on the config and its section throws if insights have not loaded
                // yet. Share icons are therefore only usable after bowlingInsights is set.
                setTitle(bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.shareText)
                setSubtitle(bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.name)
                reloadData()
                refreshWickets()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm)
            .setOnClickListener {
                // The info icons only show help text. They do not touch the filter or share state.
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm),
                    bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpText,
                    0
                )
            }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition)
            .setOnClickListener {
                onToggle(false)
                setFlag(false)
                viewToBePrinted = requireView().findViewById(R.id.cardBowlingPosition)
                setTitle(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.shareText)
                setSubtitle(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name)
                reloadData()
                refreshWickets()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition),
                    bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpText,
                    0
                )
            }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket)
            .setOnClickListener {
                onToggle(false)
                setFlag(false)
                viewToBePrinted = requireView().findViewById(R.id.cardTypeOfWickets)
                setTitle(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.shareText)
                setSubtitle(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name)
                reloadData()
                refreshWickets()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket),
                    bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpText,
                    0
                )
            }


        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)
            .setOnClickListener {
                onToggle(false)
                setFlag(false)
                viewToBePrinted = requireView().findViewById(R.id.cardTypeOfRuns)
                setTitle(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.shareText)
                setSubtitle(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name)
                reloadData()
                refreshWickets()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns),
                    bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.helpText,
                    0
                )
            }


        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)
                .setOnClickListener {
                    onToggle(false)
                    setFlag(false)
                    viewToBePrinted = requireView().findViewById(R.id.cardExtras)
                    setTitle(bowlingInsights!!.insightsGraphConfigKt.extras!!.shareText)
                    setSubtitle(bowlingInsights!!.insightsGraphConfigKt.extras!!.name)
                    reloadData()
                    refreshWickets()
                }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras)
                .setOnClickListener {
                    showToolTip(
                            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras),
                            bowlingInsights!!.insightsGraphConfigKt.extras!!.helpText,
                            0
                    )
                }


        requireView().findViewById<SquaredImageView>(R.id.ivShareWickets)
            .setOnClickListener {
                onToggle(false)
                setFlag(false)
                viewToBePrinted = requireView().findViewById(R.id.cardWickets)
                setTitle(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.shareText)
                setSubtitle(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name)
                reloadData()
                refreshWickets()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoWickets)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoWickets),
                    bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.helpText,
                    0
                )
            }


        // Each filter button refreshes its related data, then opens a dialog targeted at this
        // fragment with request code 0. The chosen value comes back through the listener
        // interfaces, not through a return value.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)
            .setOnClickListener {
                refreshExtras()

                val filterDialog = FilterDialogFragment.newInstance()
                // Theme 0 keeps the default dialog theme. Only the title bar is removed.
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_runs))
                args.putString("filterType", getWicketsInInningsFilterKey())
                // Bundle needs an ArrayList of Parcelable. The cast throws ClassCastException if
                // the list is another List type or holds non-Parcelable items, and it also throws
                // on null.
                args.putParcelableArrayList("filter_data", getWicketTypeFilters() as ArrayList<out Parcelable>)
                // The selected index is forced non-null. A null here crashes before the dialog
                // opens, so the getter must return a value whenever the icon is visible.
                args.putInt("selectedFilter", getMaxOvers()!!)
                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                // activity is forced non-null. A tap that arrives after the fragment is detached
                // throws instead of showing the dialog.
                val ft = activity!!.supportFragmentManager

                // All dialogs share this tag. Opening a second one while the first is still
                // showing adds another instance instead of replacing it.
                filterDialog.show(ft, "fragment_alert")
            }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets)
            .setOnClickListener {
                onToggle(false)
                setFlag(false)
                viewToBePrinted = requireView().findViewById(R.id.cardPositionWiseWickets)
                setTitle(bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.shareText)
                setSubtitle(bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.name)
                reloadData()
                refreshWickets()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets),
                    bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.helpText,
                    0
                )
            }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)
            .setOnClickListener {
                refreshOvers()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.batting_position_wise_wickets))
                args.putString("filterType", getPositionWiseWicketsFilterKey())
                // This reuses the wagon wheel filter list while sending the position-wise wickets
                // key. The dialog sends back whichever key is set here.
                args.putParcelableArrayList("filter_data", getWagonWheelFilters() as ArrayList<out Parcelable>)
                // Not forced with double-bang like the other selected indices. getWicketCount() is
                // used directly as an Int.
                args.putInt("selectedFilter", getWicketCount())
                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStat)
            .setOnClickListener {
                onToggle(false)
                setFlag(false)
                // Unlike most cards, stats and wagon wheel set only a title. setSubtitle is not
                // called for them.
                viewToBePrinted = requireView().findViewById(R.id.cardStats)
                setTitle(bowlingInsights!!.insightsGraphConfigKt.stats!!.shareText)
                reloadData()
                refreshWickets()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
            .setOnClickListener {
                refreshPositions()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_runs))
                args.putString("filterType", getTypesOfRunsFilterKey())
                args.putParcelableArrayList("filter_data", getTypesOfRunsFilters() as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", getMinOvers()!!)
                // This extra note appears in the type of runs, extras and type of wicket dialogs.
                // The bowling position and wickets dialogs do not get it.
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))

                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)
            .setOnClickListener {
                refreshPositions()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.extras))
                args.putString("filterType", getAllLabel())
                // The extras dialog is filled from the type-of-runs filter list, and its
                // filterType comes from getAllLabel().
                args.putParcelableArrayList("filter_data", getTypesOfRunsFilters() as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", getMaxRuns()!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))

                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
            .setOnClickListener {
                refreshPositions()

                val filterDialog = FilterDialogFragment.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_wicket))
                args.putString("filterType", getTypesOfWicketsFilterKey())
                // The type-of-wicket dialog also uses the type-of-runs filter list. Only its
                // title, key and selected index differ.
                args.putParcelableArrayList("filter_data", getTypesOfRunsFilters() as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", getMinWickets()!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))

                filterDialog.arguments = args
                filterDialog.isCancelable = true
                filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                filterDialog.show(ft, "fragment_alert")
            }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                .setOnClickListener {
                    refreshLastMatches()

                    val filterDialog = FilterDialogFragment.newInstance()
                    filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    val args = Bundle()
                    args.putString("dialog_title", getString(R.string.bowling_position))
                    // filterType here comes from getRhbLabel(), and the list comes from
                    // getExtrasFilters().
                    args.putString("filterType", getRhbLabel())
                    args.putParcelableArrayList("filter_data", getExtrasFilters() as ArrayList<out Parcelable>)
                    args.putInt("selectedFilter", getMinRuns()!!)

                    filterDialog.arguments = args
                    filterDialog.isCancelable = true
                    filterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                    val ft = activity!!.supportFragmentManager

                    filterDialog.show(ft, "fragment_alert")
                }


        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel)
            .setOnClickListener {
                onToggle(false)
                setFlag(false)
                // The capture target is the ground image itself, not a surrounding card. Only the
                // drawn wagon wheel is shared.
                viewToBePrinted = requireView().findViewById(R.id.ivGround)
                setTitle(bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.shareText)
                reloadData()
                refreshWickets()
            }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel)
            .setOnClickListener {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel),
                    bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpText,
                    0
                )
            }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
            .setOnClickListener {
                refreshOvers()
                // The wagon wheel uses GraphFilterDialog, which also receives the raw data list
                // and a second selected id. It cannot be swapped for FilterDialogFragment without
                // dropping those extras.
                val graphFilterDialog = GraphFilterDialog.newInstance()
                graphFilterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.title_wagon_wheel))
                args.putString("filterType", getWagonWheelFilterKey())
                args.putParcelableArrayList("filter_data", getWagonWheelFilters() as ArrayList<out Parcelable>)
                // Forced non-null. Opening this filter before wagon wheel data has loaded throws.
                args.putParcelableArrayList("filter_data_list", bowlingInsights!!.wagonWheelData!!)
                val index = getMaidenOvers()
                args.putInt("selectedFilter", index)
                // The second selection is derived from the current filter through
                // filterWagonWheel. Both ints must be valid for the same list, or the dialog
                // preselects mismatched entries.
                args.putInt("selectedFilterBatId", filterWagonWheel(getSelectedFilter()))
                // false selects the bowler view of the graph dialog. The batting screen passes
                // true for the same dialog.
                args.putBoolean("isBatsman", false)
                graphFilterDialog.arguments = args
                graphFilterDialog.isCancelable = true
                graphFilterDialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                val ft = activity!!.supportFragmentManager

                graphFilterDialog.show(ft, "fragment_alert")
            }

    }


}
