package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.OnClick
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.insights.FilterChangeListener
import app.insights.ChartContract
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import java.util.ArrayList

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {

    private var wagonWheelData: ArrayList<WagonWheelDataItem>?= ArrayList()
 private var teamName: String? = ""

    companion object

    private var bowlingInsights: BowlingInsights? = null
    private var playerId: Int? = null
    private var filterEndDate: String? = null
    private var filterOpponent: String? = null
    private var lastMatches: List<LastMatch>? = null
    private var chartTag = 0
    private var insightsAdapter: InsightsAdapter? = null
    private var inningsFilterModels: ArrayList<FilterModel>? = null
    private var inningsGraphData: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var overRunsFilterModels: ArrayList<FilterModel>? = null
    private var overRunsGraphData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private var positionWiseEntries: ArrayList<BarEntry>? = null
    private var overWiseEntries: ArrayList<BarEntry>? = null
    private var matchWiseEntries: ArrayList<BarEntry>? = null
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private val insightsTag: String
    private var filterOverCount: Int? = null
    private var positionType: Int? = null
    private var filterTypeOfRuns: Int? = null
    private var filterWicketIndex: Int? = null

 private var deepLinkText: String? = ""

 private var filterTypeWicket: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bowling_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lists and charts are set up before they are styled and before the listeners are
        // attached.
        setupRecyclerViews()
        setupCharts()
        setupMatchWicketChart()
        setupRunTypesChart()
        stylePieChart(requireView().findViewById<PieChart>(R.id.chartTypeOfWicket))
        stylePieChart(requireView().findViewById<PieChart>(R.id.chartExtras))
        styleBarChart(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))
        setupListeners()
    }

    private fun updateWagonWheelVisibility() {
        // A null or empty list falls through to the empty state at the end, which also makes the
        // filter and share icons invisible. A non-empty list keeps those icons visible even when
        // no entry holds data.
        if (wagonWheelData != null && wagonWheelData!!.isNotEmpty()) {
            var hasData = false
            for (data in wagonWheelData!!) {
                // Entries with both degrees and percentage at "0" carry no shot
                if (data.wagonDegrees!!.equals("0", ignoreCase = true) && data.wagonPercentage!!.equals("0", ignoreCase = true)) {
                    continue
                }
                // An entry counts as data if either field is non-empty, and the loop stops at the
                // first such entry. An entry whose fields are "5" and "" counts. One whose fields
                // are both "0" has already been skipped above.
                if (!AppUtils.isEmptyString(data.wagonDegrees) || !AppUtils.isEmptyString(data.wagonPercentage)) {
                    hasData = true
                    break
                }
            }

            if (hasData) {
                // The chart is drawn only while the fragment is attached. If it is detached,
                // nothing is changed, not even the empty view.
                if (isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                    buildWagonLegend()
                    drawWagonWheel(-1)
                    // The filter is applied a second time 500 ms after drawWagonWheel(-1) has run.
                    // It uses the same -1 argument as the reset action below.
                    Handler().postDelayed({
                        filterWagonWheel(this, -1)
                    }, 500)

                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                        filterWagonWheel(this, -1)
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                requireView().findViewById<LinearLayout>(R.id.layLagend).visibility = View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).redraw()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            }
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            return
        }

        requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
        requireView().findViewById<LinearLayout>(R.id.layLagend).visibility = View.GONE
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).redraw()
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.INVISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.INVISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The request code must match the one passed to requestPermissions in
            // requestSharePermissionAndShare. The grant is re-checked with checkSelfPermission
            // instead of being read from grantResults.
            102 -> if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                setIconsVisible(true)
                activity?.let { ToastUtils.showToast(it, getString(R.string.permission_not_granted)) }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The pending insights request is cancelled by its tag when the fragment stops.
        ApiCallManager.cancelRequest("get_player_bowling_insights")
    }

    @OnClick(R.id.tvExtraAll)
    fun setExtraAllData() {
        // The selected tab gets the win_team colour and the other tabs reset to white. The
        // activity must be attached for these colour lookups.
        requireView().findViewById<TextView>(R.id.tvExtraAll).setTextColor(
            ContextCompat.getColor(activity!!, R.color.win_team)
        )
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setTextColor(
            ContextCompat.getColor(activity!!, R.color.white)
        )
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setTextColor(
            ContextCompat.getColor(activity!!, R.color.white)
        )

        // Only the selected tab gets the underline flag, added to its existing flags. The other
        // two have their flags replaced by DITHER_FLAG alone, which removes any underline they
        // had.
        requireView().findViewById<TextView>(R.id.tvExtraAll).setPaintFlags(requireView().findViewById<TextView>(R.id.tvExtraAll).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setPaintFlags(Paint.DITHER_FLAG)
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setPaintFlags(Paint.DITHER_FLAG)

        // The "All" tab fills the extras chart and its legend from wicketTypeEntries.
        showPieChart(requireView().findViewById<PieChart>(R.id.chartExtras), wicketTypeEntries, (requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)))
    }

    private fun buildInningsFilters2() {
        if (inningsFilterModels == null) {
            inningsFilterModels = ArrayList()
            inningsGraphData = ArrayList()
        }

        // Both lists stay index-aligned: the filter label at position i selects graphData[i]. For
        // example, with only the first two innings present, the labels are All, 1st and 2nd, and
        // graphData holds all, one and two at indices 0 to 2.
        val filters = inningsFilterModels ?: return
        val graphData = inningsGraphData ?: return

        // Both lists are cleared before being rebuilt, so repeated calls never duplicate entries.
        // "All Innings" is always first and is the only one created as selected.
        filters.clear()
        graphData.clear()

        filters.add(FilterModel("All Innings", true))
        // The "all" series and bowlingInsights are force-unwrapped, so this must run only after
        // insights have been loaded.
        graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.all!!)

        // Whether an innings gets a filter depends on bowlingPositionGraphData. The series added,
        // however, comes from wicketMatchInfoGraphData and is force-unwrapped. So that series must
        // be non-null whenever the matching position data is non-empty, or this throws.
        if (bowlingInsights!!.bowlingPositionGraphData.one != null &&
            bowlingInsights!!.bowlingPositionGraphData.one.isNotEmpty()
        ) {
            filters.add(FilterModel("1st Innings", false))
            graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.one!!)
        }

        if (bowlingInsights!!.bowlingPositionGraphData.two != null &&
            bowlingInsights!!.bowlingPositionGraphData.two.isNotEmpty()
        ) {
            filters.add(FilterModel("2nd Innings", false))
            graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.two!!)
        }

        if (bowlingInsights!!.bowlingPositionGraphData.three != null &&
            bowlingInsights!!.bowlingPositionGraphData.three.isNotEmpty()
        ) {
            filters.add(FilterModel("3rd Innings", false))
            graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.three!!)
        }

        if (bowlingInsights!!.bowlingPositionGraphData.four != null &&
            bowlingInsights!!.bowlingPositionGraphData.four.isNotEmpty()
        ) {
            filters.add(FilterModel("4th Innings", false))
            graphData.add(bowlingInsights!!.wicketMatchInfoGraphData.four!!)
        }
    }

    private fun shareInsights() {
        try {
            // Any failure in building the image or showing the sheet is caught and only logged.
            // The icons are still restored.
            val bitmap = createShareImage()

            val fr = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", deepLinkText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Bowling Insights")
            bundle.putString("extra_share_content_name", filterTypeWicket)
            fr.arguments = bundle
            // The sheet is attached to the activity's fragment manager, so activity must be
            // non-null here.
            fr.show(activity!!.supportFragmentManager, fr.tag)
            // The icons are restored once the sheet has been shown, and the catch branch also
            // restores them. Either way, the screen is not left with the icons hidden.
            setIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    private fun requestSharePermissionAndShare() {
        // Below API 23, permissions are granted at install time, so sharing proceeds without a
        // runtime prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
            return
        }

        // Check WRITE_EXTERNAL_STORAGE permission
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareInsights()
        } else {
            // An explanatory dialog is shown first. The system prompt is raised only when the
            // action button is pressed, and it uses request code 102.
            AppUtils.showAlertDialog(activity, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.merhi.R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        com.norvirex.merhi.R.id.btnCancel -> setFlag(this, true)
                    }
                }, false
            )
        }
    }
}
