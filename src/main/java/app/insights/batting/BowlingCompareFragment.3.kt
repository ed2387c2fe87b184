package app.insights.batting

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.network.ApiClient
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.insights.FilterChangeListener
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart

import java.util.ArrayList

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {
    private var playerAName: String? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    private var detailText: String? = null
    private var playerInsights: PlayerInsights? = null
    private var bowlingPositionFilter: Int? = null
    private var typeOfRunsFilter: Int? = null
    private var typeOfWicketFilter: Int? = null
    private var extrasFilter: Int? = null
    private var playerAGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var overCountByPosition: ArrayList<List<PlayingPositionGraph>>? = null
    private var wagonWheelB: ArrayList<WagonWheelDataItem>? = null
    private var filterEnabled = false
    private var rootView: View? = null
    private var filterSeries: String? = null
    private var selectedBatsman: String? = null
    private var bowlingComparison: BowlingComparison? = null
    private var playerAPositions: List<PlayingPositionGraph>? = null
    private var playerBPositions: List<PlayingPositionGraph>? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var badgesCompareAdapter: BadgesCompareAdapter
    private lateinit var outTypeCompareAdapter: OutTypeCompareAdapter
    private var extraGraphA: ExtraGraphModel? = null
    private var extraGraphB: ExtraGraphModel? = null


    /**
     * Fills the batsman filter only when the list is empty, so calling this again never duplicates
     * the three entries. The order of entries sets the index each graph filter uses.
     */
    fun populateFilters() {
        if (filterModels2 == null) {
            filterModels2 = ArrayList()
        }
        filterModels2?.let {
            if (it.size == 0) {
                it.add(FilterModel("All Batsmen", true))
                it.add(FilterModel("Left Handed Batsmen", false))
                it.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    fun shareInsights() {
        try {
            val bitmap: Bitmap ?
            bitmap = if (filterEnabled)
                createWagonWheelShareBitmap()
            else
                createShareBitmap()
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", playerAName)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", detailText)
            shareBottomSheetFragment.arguments = bundle

            // Share icons are shown again after the sheet opens; they are likely hidden while the
            // bitmap is captured, and the catch block restores them too so a failure never leaves
            // them hidden.
            shareBottomSheetFragment.show((activity!!).supportFragmentManager, shareBottomSheetFragment.tag)
            setIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    fun checkPermissionAndShare() {
        // Before Android M storage permission is granted at install time, so sharing proceeds
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission((activity!!), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                // Only the action button starts the system permission request; cancelling restores
                // the share icons without asking.
                val positiveClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            // Request code 102 must match the check in onRequestPermissionsResult,
                            // otherwise the result is ignored and sharing never continues.
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        }
                        R.id.btnCancel -> {
                            setIconsVisible(true)
                        }
                    }
                }
                AppUtils.showAlertDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), positiveClickListener, false)
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bowling_comparision, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // The grant is re-read from the context rather than from grantResults, so the decision
            // reflects the current permission state.
            if (ContextCompat.checkSelfPermission((activity!!), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                setIconsVisible(true)
                // The toast is skipped when the fragment is no longer attached.
                if (activity != null)
                    ToastUtils.showToast(activity, getString(R.string.permission_not_granted))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the pending bowling comparison request by its tag so a late response does not
        // update views of a stopped fragment.
        ApiClient.cancelCall("get_player_compare_bowling_insights")
    }

    /**
     * Views are initialised and listeners attached before the charts are styled, so each chart is
     * looked up from the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setClickListeners()
        styleBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRuns))
        styleBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartWicketsInMatches))
        styleBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartExtras))
        styleBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartOverCount))
        styleBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalRuns))
        styleBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalWickets))
    }

    fun updateBowlingPositionViews() {
        // The filter index picks one entry from each position list, so bowlingPositionFilter must
        // be set and within range of both playerAGraphs and overCountByPosition; a null filter or
        // short list throws here.
        playerAPositions = playerAGraphs!![bowlingPositionFilter!!]
        playerBPositions = overCountByPosition!![bowlingPositionFilter!!]

        // When either player has no data for the chosen position, all three position charts are
        // cleared and their labels hidden, so stale bars from an earlier filter are not shown.
        if (playerAPositions != null && playerBPositions != null) {
            val tvBowlingPositionRuns = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionRuns)
            tvBowlingPositionRuns.visibility = View.VISIBLE
            val tvBowlingPositionOverCount = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionOverCount)
            tvBowlingPositionOverCount.visibility = View.VISIBLE
            val tvBowlingPositionWickets = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionWickets)
            tvBowlingPositionWickets.visibility = View.VISIBLE
            val tvBowlingPosition = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPosition)
            tvBowlingPosition.visibility = View.VISIBLE
            populateCharts(showChartA = true, showChartB = true)

        } else {

            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartOverCount).clear()
            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalWickets).clear()

            val tvBowlingPositionRuns = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionRuns)
            tvBowlingPositionRuns.visibility = View.GONE
            val tvBowlingPositionOverCount = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionOverCount)
            tvBowlingPositionOverCount.visibility = View.GONE
            val tvBowlingPositionWickets = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionWickets)
            tvBowlingPositionWickets.visibility = View.GONE
            val tvBowlingPosition = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPosition)
            // The position title is made INVISIBLE rather than GONE, keeping its space in the
            // layout while the vertical labels collapse.
            tvBowlingPosition.visibility = View.INVISIBLE
        }
    }

    fun updateExtrasGraphs() {
        // Filter index 0 is "All Batsmen", 1 left-handed and 2 right-handed, matching the order
        // populateFilters adds them; any other value falls back to the all-batsmen data.
        if (extrasFilter == null || extrasFilter == 0) {
            extraGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
            extraGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.all
        } else if (extrasFilter == 1) {
            extraGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.lhb
            extraGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.lhb
        } else if (extrasFilter == 2) {
            extraGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.rhb
            extraGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.rhb
        } else {
            extraGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
            extraGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.all
        }

        // extrasFilter is dereferenced here even though the branches above accept null, so a null
        // filter reaches this line and throws; it is also used as an index into filterModels2, so
        // a value of 3 or more with only the three default entries is out of range.
        selectedBatsman = filterModels2!![extrasFilter!!].name
        drawExtrasChart(extraGraphA, extraGraphB, true, true)
    }

    fun updateTypesOfWicketsGraph() {
        // Same index mapping as the extras filter: 0 or null shows all, 1 left-handed, 2
        // right-handed, anything else all.
        if (typeOfWicketFilter == null || typeOfWicketFilter == 0) {
            setupTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)
        } else if (typeOfWicketFilter == 1) {
            setupTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.lhb)
        } else if (typeOfWicketFilter == 2) {
            setupTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.rhb)
        } else {
            setupTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)
        }
    }

}
