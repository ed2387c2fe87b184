package app.insights.batting

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener

/*
 * Batting insights screen: wires the click and scroll handling for the charts,
 * the share and info buttons, and the filter dialogs.
 */
class BattingInsightsFragment : Fragment(), FilterChangeListener,
    FilterSelectionListener, ChartContract {

    /**
     * This starts at -1 and is nullable. It is passed unchanged to the current form screen.
     */
    private var battingPositionId: Int? = -1
    /**
     * Reading any of these lateinit properties before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var battingPositionTag: String
    private lateinit var wagonWheelData: ArrayList<WagonWheelDataItem>
    lateinit var battingInsights: BattingInsights
    private lateinit var insightsAdapter: InsightsAdapter
    lateinit var titleValues: List<TitleValueModel>
    lateinit var outBetweenGraphs: List<OutBetweenGraph>
    lateinit var playingPositionGraphs: List<PlayingPositionGraph>
    lateinit var lastMatches: List<LastMatch>
    lateinit var playingStyleGraphs: List<PlayingStyleGraph>
    lateinit var outTypeGraphs: List<OutTypeGraph>
    lateinit var gson: Gson
    lateinit var playerName3: String
    lateinit var ground: String
    lateinit var fromDate: String
    lateinit var outBetweenKey: String
    lateinit var outBetweenFilterType: String
    lateinit var outBetweenBallsKey: String
    lateinit var playingStyleKey: String
    lateinit var outTypeKey: String
    lateinit var filterKey: String
    lateinit var battingPositionFilterType: String

    /**
     * Registers every click, chart and scroll listener on this screen. The synthetic view
     * references resolve against the fragment's inflated layout, so call this only once the view
     * exists. Otherwise the `!!` accesses below throw.
     */
    fun setupListeners() {
        btnAction.setOnClickListener {
            refreshLastMatches()
        }

        rvLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // Both child views in a row show the same tooltip text for the same duration.
                    com.norvirex.merhi.R.id.tvEconomy -> showTooltip(view, "Test Match", 2000L)
                    com.norvirex.merhi.R.id.tvOvers -> showTooltip(view, "Test Match", 2000L)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                val clickListener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v!!.id) {
                            // This btnAction id belongs to the confirm dialog, not to the
                            // fragment's own btnAction wired at the top of this method.
                            com.norvirex.merhi.R.id.btnAction -> {
                                val intent = Intent(activity, ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes",true)
                                intent.putExtra("fromMatch",true)

                                // The match comes from the row position captured by the outer
                                // click, not from the dialog view. The row item must be a
                                // LastMatch, and its matchId must convert to Int, or this cast or
                                // conversion throws.
                                intent.putExtra("match_id", (lastMatchesAdapter!!.data[pos] as LastMatch).matchId.toInt())
                                startActivity(intent)
                            }
                        }
                    }
                }

                // The scoreboard opens only from the confirm dialog's btnAction button. Tapping a
                // row by itself just shows the dialog.
                AppUtils.showConfirmDialog(activity, getString(com.norvirex.merhi.R.string.mnu_title_full_scoreboard), getString(com.norvirex.merhi.R.string.confirm_view_scoreboard), true, 3,
                        getString(com.norvirex.merhi.R.string.btn_warning), getString(com.norvirex.merhi.R.string.btn_cancel), clickListener, false)
            }
        })
        tvCurrentFormViewAll.setOnClickListener {
            val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
            // Every extra here casts the host to PlayerInsighsActivity. Hosting this fragment in
            // any other activity throws ClassCastException when this button is tapped.
            intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
            intent.putExtra("extra_type", InsightsType.BATTING_INSIGHTS)
            // The key string "Conntent Id" must match exactly what CurrentFormViewAllActivity
            // reads.
            intent.putExtra("Conntent Id", battingPositionId)
            intent.putExtra("tournaments", (activity as PlayerInsighsActivity).tournaments)
            intent.putExtra("overs", (activity as PlayerInsighsActivity).overs)
            intent.putExtra("teams", (activity as PlayerInsighsActivity).teams)
            intent.putExtra("ball_type", (activity as PlayerInsighsActivity).ballType)
            intent.putExtra("match_inning", (activity as PlayerInsighsActivity).matchInning)
            intent.putExtra("year", (activity as PlayerInsighsActivity).year)
            startActivity(intent)
        }

        // The three charts mirror each other's selection. Selecting a point in one highlights the
        // same x and data set index in the other two.
        chartTotalRuns!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Passing false as the last argument keeps MPAndroidChart from calling the other
                // charts' listeners. Without it, each highlight would fire another highlight and
                // the charts would loop back into one another.
                chartStrikeRate!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalMatches!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            // Clearing a selection in one chart leaves the other two highlighted as they were.
            override fun onNothingSelected() {

            }

        })

        // This is the same mirroring as on chartTotalRuns, starting from the matches chart. All
        // three listeners must stay symmetric, or a selection in one chart stops showing up in the
        // others.
        chartTotalMatches!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartStrikeRate!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }

        })

        chartStrikeRate!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalMatches!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {}
        })

        // Animate each chart once it scrolls into view
        focusAwareView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            focusAwareView!!.getHitRect(scrollBounds)

            if (checkView(chartPlayingStyle)) {
                // The playing style chart animates along x only, while every other chart animates
                // on both axes.
                chartPlayingStyle!!.animateX(2000)
            }

            if (checkView(chartOutType)) {
                chartOutType!!.animateXY(2000, 2000)
            }

            if (checkView(chartOutBetween)) {
                chartOutBetween!!.animateXY(2000, 2000)
            }

            if (checkView(chartOutBetweenBalls)) {
                chartOutBetweenBalls!!.animateXY(2000, 2000)
            }

            if (checkView(chartTotalRuns)) {
                chartTotalRuns!!.animateXY(2000, 2000)
            }

            if (checkView(chartTotalMatches)) {
                chartTotalMatches!!.animateXY(2000, 2000)
            }

            if (checkView(chartStrikeRate)) {
                chartStrikeRate!!.animateXY(2000, 2000)
            }

            if (checkView(chartTypesOfRuns)) {
                chartTypesOfRuns!!.animateXY(2000, 2000)
            }
        }

        // Share and Save run the same shareGraph path. The only difference is the flag given to
        // onLoadingChanged: false for share, true for save.
        btnShare.setOnClickListener {
            onLoadingChanged(false)
            shareGraph()
        }

        btnSave.setOnClickListener {
            onLoadingChanged(true)
            shareGraph()
        }

        // Each card's share button sets rootView, shareText and playerName first, then calls
        // prepareShare and shareGraph. That order means both calls see this card's values rather
        // than those of the last card shared.
        ivShareCurrentForm.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            rootView = cardCurrentForm
            // getInsightsGraphConfigKt() must return a config whose section for this card is
            // non-null, or the `!!` throws. The same holds for the help text used by the matching
            // info button.
            shareText = battingInsights.getInsightsGraphConfigKt().currentForm!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().currentForm!!.name
            prepareShare()
            shareGraph()
        }

        ivInfoCurrentForm.setOnClickListener {
            // The info buttons pass 0 as the duration, unlike the row tooltips, which pass 2000.
            showTooltip(ivInfoCurrentForm, battingInsights.getInsightsGraphConfigKt().currentForm!!.helpText, 0L)
        }

        ivSharePlayingStyle.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            rootView = cardplayingStyle
            shareText = battingInsights.getInsightsGraphConfigKt().playingStyle!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().playingStyle!!.name
            prepareShare()
            shareGraph()
        }

        ivInfoPlayingStyle.setOnClickListener {
            showTooltip(ivInfoPlayingStyle, battingInsights.getInsightsGraphConfigKt().playingStyle!!.helpText, 0L)
        }

        // The filter list is rebuilt before the bundle is built, so the dialog receives the
        // current options.
        ivFilterPlayingStyle.setOnClickListener {
            prepareFilterListTwo()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.playing_style))
            bundle.putString("filterType", labelBowling)
            // The cast only succeeds when filterListTwo is an ArrayList at runtime. Any other List
            // implementation throws ClassCastException here.
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            // A null selected id throws at the `!!` before the dialog is shown.
            bundle.putInt("selectedFilter", getWagonWheelId()!!)
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            // The dialog is given this fragment as its target with request code 0, so its
            // selection comes back to this fragment.
            newFragment.setTargetFragment(this, 0)
            // Every filter dialog on this screen uses the same tag, "fragment_alert". The dialog
            // also depends on the fragment still being attached to an activity, or the `!!`
            // throws.
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivShareOutType.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            rootView =cardOutType
            shareText = battingInsights.getInsightsGraphConfigKt().outType!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().outType!!.name
            prepareShare()
            shareGraph()
        }

        ivInfoOutType.setOnClickListener {
            showTooltip(ivInfoOutType, battingInsights.getInsightsGraphConfigKt().outType!!.helpText, 0L)
        }

        ivFilterOutType.setOnClickListener {
            prepareFilterListTwo()
            // Unlike the playing style filter, the out type filter uses GraphFilterDialog. It also
            // passes the graph's own data list and a second batting id as the current selection.
            val newFragment = GraphFilterDialog.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.out_type))
            bundle.putString("filterType", labelWickets)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            // outTypeGraphData must be non-null and an ArrayList, or this line throws before the
            // dialog opens.
            bundle.putParcelableArrayList("filter_data_list", battingInsights.outTypeGraphData!! as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", wagonWheelRunId!!)
            bundle.putInt("selectedFilterBatId", outTypeBatId!!)
            bundle.putString("filterExtraNote", getString(com.norvirex.merhi.R.string.info_msg_for_bowling_style))
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivShareOutBetween.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            rootView = cardOutBetween
            shareText = battingInsights.getInsightsGraphConfigKt().outBetweenRuns!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().outBetweenRuns!!.name
            prepareShare()
            shareGraph()
        }

        ivFilterOutBetween.setOnClickListener {
            prepareFilterListTwo()
            val newFragment = GraphFilterDialog.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.out_between_runs))
            bundle.putString("filterType", labelRuns)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            // The out between runs filter passes outBetweenGraphDataFilter as its data list and
            // positionFilterId as its second selection.
            bundle.putParcelableArrayList("filter_data_list", battingInsights.outBetweenGraphDataFilter!! as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getOutBetweenId()!!)
            bundle.putInt("selectedFilterBatId", positionFilterId!!)
            bundle.putString("filterExtraNote", getString(com.norvirex.merhi.R.string.info_msg_for_bowling_style))
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivInfoOutBetween.setOnClickListener {
            showTooltip(ivInfoOutBetween, battingInsights.getInsightsGraphConfigKt().outBetweenRuns!!.helpText, 0L)
        }

        ivShareOutBetweenBalls.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            rootView = cardOutBetweenBalls
            shareText = battingInsights.getInsightsGraphConfigKt().outBetweenBalls!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().outBetweenBalls!!.name
            prepareShare()
            shareGraph()
        }

        ivInfoOutBetweenBalls.setOnClickListener {
            showTooltip(ivInfoOutBetweenBalls, battingInsights.getInsightsGraphConfigKt().outBetweenBalls!!.helpText, 0L)
        }

        ivFilterOutBetweenBalls.setOnClickListener {
            prepareFilterListTwo()
            val newFragment = GraphFilterDialog.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.out_between_balls))
            bundle.putString("filterType", labelBalls)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            // The balls variant mirrors the runs one, with outBetweenBallsGraphDataFilter and
            // outBetweenBallsBatId.
            bundle.putParcelableArrayList("filter_data_list", battingInsights.outBetweenBallsGraphDataFilter!! as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getOutBetweenBallsId()!!)
            bundle.putInt("selectedFilterBatId", outBetweenBallsBatId!!)
            bundle.putString("filterExtraNote", getString(com.norvirex.merhi.R.string.info_msg_for_bowling_style))
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivShareBattingPosition.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            rootView = cardBattingPosition
            shareText = battingInsights.getInsightsGraphConfigKt().battingPosition!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().battingPosition!!.name
            prepareShare()
            shareGraph()
        }

        ivInfoBattingPosition.setOnClickListener {
            showTooltip(ivInfoBattingPosition, battingInsights.getInsightsGraphConfigKt().battingPosition!!.helpText, 0L)
        }

        ivShareStat.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            rootView = cardStats
            shareText = battingInsights.getInsightsGraphConfigKt().stats!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().stats!!.name
            prepareShare()
            shareGraph()
        }

        ivShareTypeOfRuns.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            rootView = cardTypeOfRuns
            shareText = battingInsights.getInsightsGraphConfigKt().typesOfRuns!!.shareText
            playerName = battingInsights.getInsightsGraphConfigKt().typesOfRuns!!.name
            prepareShare()
            shareGraph()
        }

        ivInfoTypeOfRuns.setOnClickListener {
            showTooltip(ivInfoTypeOfRuns, battingInsights.getInsightsGraphConfigKt().typesOfRuns!!.helpText, 0L)
        }

        ivFilterBattingPosition.setOnClickListener {
            // Batting position is the only filter built from filterListOne. It passes a single
            // selection, with no graph data list.
            prepareFilterListOne()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.playing_position))
            bundle.putString("filterType", labelBatting)
            bundle.putParcelableArrayList("filter_data", filterListOne as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", playingPositionId!!)
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivFilterTypeOfRuns.setOnClickListener {
            // Types of runs uses filterListThree with a single selection id.
            prepareFilterListThree()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.type_of_runs))
            bundle.putString("filterType", labelBoundaries)
            bundle.putParcelableArrayList("filter_data", filterListThree as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", typesOfRunsId!!)
            bundle.putString("filterExtraNote", getString(com.norvirex.merhi.R.string.info_msg_for_bowling_style))
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        ivShareWagonWheel.setOnClickListener {
            onLoadingChanged(false)
            refreshing = false
            // The wagon wheel share leaves playerName unchanged. It keeps whatever value the last
            // card share or other code set.
            rootView = ivGround
            shareText = battingInsights.getInsightsGraphConfigKt().wagonWheelGraphData!!.shareText
            prepareShare()
            shareGraph()
        }

        ivInfoWagonWheel.setOnClickListener {
            showTooltip(ivInfoWagonWheel, battingInsights.getInsightsGraphConfigKt().wagonWheelGraphData!!.helpText, 0L)
        }

        ivFilterWagonWheel.setOnClickListener {
            prepareFilterListTwo()
            val newFragment = GraphFilterDialog.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(com.norvirex.merhi.R.string.title_wagon_wheel))
            bundle.putString("filterType", labelWagonWheel)
            bundle.putParcelableArrayList("filter_data", filterListTwo as ArrayList<out Parcelable>)
            bundle.putParcelableArrayList("filter_data_list", battingInsights.wagonWheelData!! as ArrayList<out Parcelable>)
            // The wagon wheel selection comes from getSelectedIndex() rather than a stored id, and
            // its batting id from wagonWheelBatId.
            bundle.putInt("selectedFilter", getSelectedIndex())
            bundle.putInt("selectedFilterBatId", wagonWheelBatId!!)
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)
            newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }
    }

    companion object
}
