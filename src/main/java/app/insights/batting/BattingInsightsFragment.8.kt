package app.insights.batting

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
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.network.ApiClient
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener,
        ChartContract {

    private var battingInsights: BattingInsights? = null
    lateinit var gson: Gson
    var ground: String? = null
    private var battingPositionFilterType: String? = null
    private var filterKey: String? = null
    var titleValues: List<TitleValueModel>? = null
    var lastMatches: List<LastMatch>? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private val playingStyleKey = ""
    val wagonWheelKey = ""
    private val outBetweenKey = ""
    private val outBetweenBallsKey = ""
    private val outTypeKey = ""
    private val battingPositionTag = ""
    private var battingPositionId: Int? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var playerName: String? = null
    private var playerName2: String? = null
    var outBetweenGraphs: List<OutBetweenGraph>? = null
    var outBetweenBallGraphs: List<OutBetweenGraph>? = null
    var outTypeGraphs: List<OutTypeGraph>? = null
    private var chartMaxValue: Int? = 0
    private var bowlingTypeId: Int? = 0
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var playingPositionGraphs2: ArrayList<List<PlayingPositionGraph>>? = null
    private var filterListTwo: ArrayList<FilterModel>? = null
    private var filterListThree: ArrayList<FilterModel>? = null
    private var fromDate: String? = null
    private var playerName3: String? = null
    var playingPositionGraphs: List<PlayingPositionGraph>? = null

    companion object


    /**
     * Rebuilds filterListThree from typesOfRunsGraphs and keeps only entries with a non-empty
     * bowlingTypeName, all unselected. The existing list object is reused and cleared, so a holder
     * of the old reference sees the new contents. typesOfRunsGraphs must be non-null before this
     * is called.
     */
    fun resetFilterModels() {
        if (filterListThree == null)
            filterListThree = ArrayList()
        if (filterListThree != null)
            filterListThree!!.clear()
        for (i in 0 until typesOfRunsGraphs!!.size) {
            if (typesOfRunsGraphs!![i].bowlingTypeName.isNotEmpty()) {
                filterListThree!!.add(
                        FilterModel(
                                typesOfRunsGraphs!![i].bowlingTypeId,
                                typesOfRunsGraphs!![i].bowlingTypeName, false
                        )
                )
            }
        }
    }

    fun buildWagonLegend() {
        layLagend.removeAllViews()
        val layLegend = layLagend
        layLegend.visibility = View.VISIBLE
        val c = resources.obtainTypedArray(R.array.wagon_colors)
        val legendString = resources.obtainTypedArray(R.array.wagon_legends)

        // Rows are built from the length of wagon_colors, and labels come from wagon_legends at
        // the same index. Both arrays must keep the same order and count.
        for (i in 0 until c.length()) {
            val row = layoutInflater.inflate(
                R.layout.table_row_legend,
                layLagend,
                false
            ) as TableRow
            layLagend.addView(row)
            // The row tag holds the legend text so the click handler can map a label back to a run
            // type. Labels are matched exactly after trimming, so a resource label that differs
            // from these literals does nothing on tap. Codes 0, 1, 2, 4, 6 and 7 map to Dots,
            // Singles, 2's and 3's, Fours, Sixes and Out.
            row.tag = legendString.getText(i)
            val t1 = row.getChildAt(0) as LinearLayout
            val t2 = row.getChildAt(1) as TextView
            t2.setPadding(10, 0, 5, 0)
            t2.paintFlags = t2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            t1.setBackgroundColor(c.getColor(i, 0))
            t2.text = legendString.getText(i)
            t2.isSelected = true
            // Tapping a legend row shows only that run type on the wagon wheel
            row.setOnClickListener { view ->
                when (view.tag.toString().trim { it <= ' ' }) {
                    "Dots" ->
                        drawWagonWheelFor(0)
                    "Singles" ->
                        drawWagonWheelFor(1)
                    "2's and 3's" ->
                        drawWagonWheelFor(2)
                    "Fours" ->
                        drawWagonWheelFor(4)
                    "Sixes" ->
                        drawWagonWheelFor(6)
                    "Out" ->
                        drawWagonWheelFor(7)
                }
            }
        }
    }

    fun updateWagonWheel() {
        if (wagonWheelData != null && wagonWheelData!!.isNotEmpty()) {
            var hasAnyData = false
            for (i in 0 until wagonWheelData!!.size) {
                val wagonWheelDataItem = wagonWheelData!!.get(i)
                // Entries with 0 degrees and 0 percentage are skipped
                if (wagonWheelDataItem.wagonDegrees!!.equals("0", true) && wagonWheelDataItem.wagonPercentage!!.equals("0", true)) {
                    continue
                }
                // hasAnyData is set by the first remaining entry whose degrees or percentage is
                // null or empty, and the loop stops there. A list where every entry is "0"/"0"
                // never reaches this line, so the empty view is shown.
                if (!AppUtils.isNotNullOrEmpty(wagonWheelDataItem.wagonDegrees) || !AppUtils.isNotNullOrEmpty(wagonWheelDataItem.wagonPercentage)) {
                    hasAnyData = true
                    break
                }
            }
            if (hasAnyData) {
                // UI work is done only while the fragment is attached, because buildWagonLegend
                // reads resources and layoutInflater. When hasAnyData is true but the fragment is
                // detached, nothing in this branch changes.
                if (isAdded) {
                    layEmptyView.visibility = View.GONE
                    cardWagonWheel!!.visibility = View.VISIBLE
                    buildWagonLegend()
                    drawWagonWheel(-1)
                    // The full wheel is drawn at once with drawWagonWheel(-1), then redrawn
                    // through drawWagonWheelFor(-1) 500 ms later on the main looper. This Handler
                    // is not removed if the view goes away before it runs.
                    Handler().postDelayed({
                        drawWagonWheelFor(
                            -1
                        )
                    }, 500)
                    tvWagonWheelReset.setOnClickListener {
                        drawWagonWheelFor(-1)
                    }
                }
            } else {
                layEmptyView.visibility = View.VISIBLE
                ivGround.setDrawDataAll(arrayListOf())
                layLagend.visibility = View.GONE
                ivGround.redraw()
                rtlWagonNote.visibility = View.GONE
            }
            // The filter and share icons stay visible whenever the list is non-empty, even if the
            // empty view was shown above. The else branch makes them INVISIBLE rather than GONE,
            // so the header layout keeps its space.
            ivFilterWagonWheel!!.visibility = View.VISIBLE
            ivShareWagonWheel!!.visibility = View.VISIBLE
            ivFilterWagonWheel!!.visibility = View.VISIBLE
        } else {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(arrayListOf())
            layLagend.visibility = View.GONE
            ivGround.redraw()
            ivFilterWagonWheel!!.visibility = View.INVISIBLE
            ivShareWagonWheel!!.visibility = View.INVISIBLE
            ivFilterWagonWheel!!.visibility = View.INVISIBLE
            rtlWagonNote.visibility = View.GONE
        }
    }

    /**
     * The bitmap is created before the dialog, so createShareBitmap runs even if showing the
     * dialog fails. The icons are restored on both paths, so the hidden icons never stay hidden
     * after a failure.
     */
    fun shareInsights() {
        try {
            val shareDialog = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", playerName)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Batting Insights")
            bundle.putString("extra_share_content_name", playerName2)
            shareDialog.arguments = bundle
            // This throws when the fragment is not attached to an activity, and that exception
            // lands in the catch below.
            shareDialog.show(activity!!.supportFragmentManager, shareDialog.tag)
            setInsightIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInsightIconsVisible(true)
        }
    }

    /**
     * Below API 23 the permission is granted at install time, so sharing goes ahead directly. From
     * API 23 on, a rationale dialog comes first, and only its action button triggers the system
     * request with code 102.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> {
                            setRefreshing(true)
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener,
                    false
                )
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_batting_insights, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request code 102 matches the one used in checkStoragePermissionAndShare. The grant is
        // checked again here rather than read from grantResults. On denial the insight icons are
        // restored and a toast is shown.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                setInsightIconsVisible(true)
                activity?.let {
                    ToastUtils.showToast(
                        it,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        ApiClient.logEvent("get_player_batting_insights")
    }

    /**
     * Charts are styled once, here, after the view exists, because the synthetic view references
     * need the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupPlayingStyleChart()
        stylePieChart(chartOutType)
        stylePieChart(chartOutBetween)
        stylePieChart(chartOutBetweenBalls)
        styleBarChart(chartTotalRuns)
        styleBarChart(chartTotalMatches)
        styleBarChart(chartStrikeRate)
        styleBarChart(chartTypesOfRuns)
        setupListeners()

    }

    /**
     * This appends to playerName in place, so each call adds another deep-link suffix. Spaces in
     * the player name become hyphens in the link path. For example, "A B" becomes ".../7/A-B" when
     * battingPositionId is 7, and a null id appears as "null". The cast requires the host activity
     * to be PlayerInsighsActivity.
     */
    fun buildShareText() {
        playerName = StringBuilder().append(playerName).append(" ")
                .append(
                        getString(
                                R.string.deep_link_common,
                                "https://sports-insights.example/player-insight/" + battingPositionId + "/" + (activity as PlayerInsighsActivity).playerInsights.name
                                        .replace(
                                                " ",
                                                "-"
                                        )
                        )
                )
                .toString()
    }

}
