/*
 * Loads a bowling comparison of two players from the API, parses it with Gson into a cached
 * BowlingComparison, and fills cards for statistics, recent matches, badges, wicket types, wickets
 * in matches, run types, extras, bowling position and wagon wheels. Filter dialogs report a key
 * and an index through onFilterChanged. The index is stored per card, and the matching update
 * method takes an all, left-hand, right-hand or innings slice of the cache and redraws it. Share
 * buttons hide the card icons, pick shareView and the share text, then render a composite bitmap.
 * Charts start hidden with tag 1, and revealView uncovers them while scrolling.
 */
package app.insights.batting

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson
import app.insights.FilterChangeListener
import app.common.widget.filter.listener.FilterSelectionListener
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.network.ApiClient
import app.widget.tooltip.CompareAdapters
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.ShareBottomSheetFragment
import java.util.ArrayList
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.OutTypeGraph
import android.graphics.Rect
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.android.synthetic.main.fragment_bowling_compare.*
import android.graphics.Paint
import com.norvirex.norvirex.R
import com.github.mikephil.charting.data.BarEntry
import app.common.widget.filter.listener.ChartEvent
import com.norvirex.norvirex.charts.ChartMarkerView
import app.insights.chart.WicketsAxisFormatter
import java.util.Collections
import android.util.TypedValue
import app.logging.core.Logger
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import android.app.Dialog
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import app.network.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.TableRow
import android.graphics.Color
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LastMatch
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import app.insights.charts.AxisLabelFormatter
import app.main.ui.charts.ExtrasValueFormatter
import android.graphics.PorterDuff
import app.widget.tooltip.CompareAdapters.ToolTipAnimation
import app.widget.tooltip.CompareAdapters.ToolTipPosition
import app.widget.tooltip.CompareAdapters.TooltipBuilder

// Bowling comparison fragment; also builds the images shared from it.
class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {

    private var selectedFilterIndex: Int = 0

    private var helpIcon: SquaredImageView? = null
    /**
     * Innings filter entries shared by the bowling-position and wagon-wheel dialogs. Index i here
     * selects playerAGraphs[i] and overCountByPosition[i]. drawWagonWheel reads the innings number
     * from the first character of entry i's name.
     */
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * First player's bowling-position lists, one per entry in filterModels, filled by
     * buildInningsFilters from the playerA side of the response.
     */
    private var playerAGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var playerBGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    /**
     * Wagon-wheel items from the latest response. They are kept so onFilterChanged can redraw both
     * wheels for a new innings filter without a new request.
     */
    private var wagonWheelA: ArrayList<WagonWheelDataItem>? = null
    private var wagonWheelB: ArrayList<WagonWheelDataItem>? = null
    /**
     * Batsman-hand filter entries for the wicket, runs and extras dialogs. Positions 0, 1 and 2
     * line up with the all, lhb and rhb slices picked by the update methods, and an entry's name
     * becomes the note label.
     */
    private var filterModels2: ArrayList<FilterModel>? = null
    /**
     * Request filters sent by loadBowlingComparison; setData sets them, and onFilterChange sets
     * them again.
     */
    private var filterSeries: String? = null
    private var filterVenue: String? = null
    private var filterOpponent: String? = null
    private var filterMatchType: String? = null
    private var filterBallType: String? = null


    var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var lastMatchesAdapterB: LastMatchesAdapter? = null
    private var badgesCompareAdapter: BadgesCompareAdapter? = null
    var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    /**
     * View captured as the main image by the share bitmaps. Each share click handler assigns it
     * before checkPermissionAndShare, so a share always draws the card whose button was tapped.
     */
    private lateinit var shareView: View
    /**
     * Loaded in initViews and passed to every tooltip built by showTooltip.
     */
    private var typeface: Typeface? = null

    private var batsman: String? = null


    /**
     * Keys handed to the filter dialogs as filterType. onFilterChanged compares the key it
     * receives with these, ignoring case, to decide which card to redraw.
     */
    val filterTypesOfRunsKey = "filterTypesOfRuns"
    val filterExtrasKey = "filterExtras"
    val filterTypesOfWicketsKey = "filterTypesOfWickets"
    private val fillterBowlingPositionKey = "filterBowlingPosition"


    fun createShareBitmap(): Bitmap? {
        return try {
            // Needs shareView laid out. A zero width or height makes createBitmap throw
            // IllegalArgumentException, which the catch below turns into a null result.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The logo is decoded again on each share and placed centred at the top of the final
            // image.
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // Draws shareView as it looks now. The click handler has already hidden the card's
            // info, share and filter icons with setIconsVisible(false), so they stay out of the
            // image.
            shareView.draw(canvas)
            // Create bitmap to draw text on it using canvas
            val link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            // The 80-pixel band holds the link text. createTextPaint centres text on x, so passing
            // half the width centres it, with the baseline at y 30.
            val canvasTextLink = Canvas(link)
            val paint = createTextPaint(
                R.color.white, 40.0f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            // Draw text on bottom of bitmap
            canvasTextLink.drawText(getString(R.string.website_link), (canvasTextLink.width / 2).toFloat(), 30.0f, paint)

            // Create profile name bitmap and draw it on activity created bitmap
            val profileName = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasPlayerName = Canvas(profileName)
            // A dark gray 120-pixel band carries the title. Its text size is copied in pixels from
            // the on-screen tvCurrentForm heading, so the two match.
            canvasPlayerName.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val textPaint = createTextPaint(
                R.color.white, requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // The title puts playerInsights' name first and mPlayerAName (the second player's name
            // from setData) after it, joined by vs, on a baseline at y 70.
            canvasPlayerName.drawText(
                playerInsights!!.name.toString() + " vs " + mPlayerAName.toString(),
                (canvasTextLink.width / 2).toFloat(),
                70.0f,
                textPaint
            )

            // Height is the sum of the four parts. For example, a card 800 tall, the 120 name
            // band, a logo 100 tall and the 80 link band give 1100.
            val imageFinal =
                Bitmap.createBitmap(
                    bitmap.width, bitmap.height + profileName.height
                            + icon.height + link.height, Bitmap.Config.ARGB_8888
                )
            val canvasFinal = Canvas(imageFinal)
            // This fill shows through wherever the stacked parts leave gaps.
            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            canvasFinal.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)
            // Parts are stacked top to bottom: logo at y 10, name band at logo height plus 25,
            // card just under it, then the link band. With a 100-pixel logo the name band starts
            // at y 125 and the card at y 230.
            canvasFinal.drawBitmap(
                profileName,
                0f,
                (icon.height + 25).toFloat(),
                null
            )
            canvasFinal.drawBitmap(
                bitmap,
                0f,
                (profileName.height + icon.height + 10).toFloat(),
                null
            )
            canvasFinal.drawBitmap(
                link,
                0f,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(),
                null
            )

            imageFinal
        } catch (ex: Exception) {
            ex.printStackTrace()
            setBusy(true)
            null
        }
    }

    /**
     * The first player. Its name fills every A slot, the first bar series and the start of share
     * titles.
     */
    var playerInsights: PlayerInsights? = null
    /**
     * The second player. Its name fills the B slots and the second bar series, and its pkPlayerId
     * is sent as the second id of each request.
     */
    var player: Player? = null
    /**
     * Last parsed response. onFilterChange sets it to null before reloading, and the update and
     * draw methods dereference it with !!, so they rely on a completed load.
     */
    private var bowlingComparison: BowlingComparison? = null
    /**
     * Slices that populateCharts sorts in place and plots. loadBowlingComparison sets them to the
     * all-innings lists, and updateBowlingPositionViews sets them to the selected innings.
     */
    private var playerAPositions: List<PlayingPositionGraph>? = null
    private var playerBPositions: List<PlayingPositionGraph>? = null
    /**
     * Types-of-runs slices for the first and second player now on screen. The name toggles redraw
     * from them, so toggling a series keeps the chosen batsman filter.
     */
    var playerAGraph: TypeOfRunsGraphModel? = null
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    /**
     * Extras slices now in use, reused by the extras name toggles.
     */
    private var extraGraphA: ExtraGraphModel? = null
    private var extraGraphB: ExtraGraphModel? = null
    var gson: Gson? = null
    /**
     * Holds the share text rather than a name. Share clicks seed it with help text,
     * buildShareMessage appends the players and a deep link, and shareInsights sends it as
     * extra_share_text.
     */
    private var playerAName: String? = null
    /**
     * Card title sent to the share sheet as extra_share_content_name.
     */
    private var detailText: String? = null
    private var extrasFilterPlayerA: String? = null
    private var extrasFilterInnings: Int? = 0
    /**
     * Selected indices of the per-card filter dialogs, where 0 means all. resetFilters puts them
     * all back to 0.
     */
    private var bowlingPositionFilter: Int? = 0
    private var typeOfRunsFilter: Int? = 0
    private var typeOfWicketFilter: Int? = 0
    private var extrasFilter: Int? = 0
    /**
     * Label inserted into the types-of-runs notes. It is set from filterModels2 when that filter
     * changes and reset to All Batsmen on each load.
     */
    private var batsmanFilter: String? = "All Batsmen"
    /**
     * Label inserted into the extras notes, set the same way from the extras filter.
     */
    private var selectedBatsman: String? = "All Batsmen"
    /**
     * True selects the two-wheel share layout. Only the wagon-wheel share click sets it, and
     * createWagonWheelShareBitmap clears it at once, so later shares from other cards use
     * createShareBitmap.
     */
    private var filterEnabled = false

    fun createWagonWheelShareBitmap(): Bitmap? {
        // Cleared before any work, so even a failed render leaves the next share using the
        // single-card layout.
        filterEnabled = false
        return try {
            val wagonPlayerA = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(wagonPlayerA)
            shareView.draw(canvas)

            // add second wagon wheel bitmap
            val bitmapB =
                Bitmap.createBitmap(
                    requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                        .findViewById<WagonWheelImageView>(R.id.ivGround).width,
                    requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                        .findViewById<WagonWheelImageView>(R.id.ivGround).height,
                    Bitmap.Config.ARGB_8888
                )
            // The second wheel is sized to its own ground view and drawn from it directly, so it
            // need not match the first wheel's size.
            val canvasWagonWheelPlayerB = Canvas(bitmapB)
            requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                .findViewById<WagonWheelImageView>(R.id.ivGround).draw(canvasWagonWheelPlayerB)


            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // Create to bitmap to draw text on it using canvas
            val link = Bitmap.createBitmap(wagonPlayerA.width, 80, Bitmap.Config.ARGB_8888)
            val canvasTextLink = Canvas(link)
            val paint = createTextPaint(
                R.color.white, 40.0f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            // Draw text on bottom of bitmap
            canvasTextLink.drawText(getString(R.string.website_link), (canvasTextLink.width / 2).toFloat(), 30.0f, paint)

            // Create bitmap profile name and draw it on activity created bitmap
            val playerAName = Bitmap.createBitmap(wagonPlayerA.width, 120, Bitmap.Config.ARGB_8888)
            val canvasPlayerName = Canvas(playerAName)
            canvasPlayerName.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val textPaint = createTextPaint(
                R.color.white, requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // Band titles come from tvWagonWheelPlayerA and tvWagonWheelPlayerB, which
            // loadBowlingComparison fills with the two player names.
            canvasPlayerName.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA)!!.text.toString(),
                (canvasTextLink.width / 2).toFloat(),
                70.0f,
                textPaint
            )
            // Create bitmap player B profile name and draw it on bitmap wagon wheel
            val playerBName = Bitmap.createBitmap(wagonPlayerA.width, 120, Bitmap.Config.ARGB_8888)
            val canvasPlayerB = Canvas(playerBName)
            canvasPlayerB.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The second band uses the same centred paint and baseline as the first.
            canvasPlayerB.drawText(requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB)!!.text.toString(), (canvasTextLink.width / 2).toFloat(), 70.0f, textPaint)

            // Height adds every part plus 25. For example, two 600-pixel wheels, two 120 name
            // bands, a 100 logo and the 80 link band give 1645.
            val imageFinal =
                Bitmap.createBitmap(
                    wagonPlayerA.width, wagonPlayerA.height + playerAName.height
                            + icon.height + playerBName.height + bitmapB.height + link.height + 25, Bitmap.Config.ARGB_8888
                )
            val canvasFinal = Canvas(imageFinal)
            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            canvasFinal.drawBitmap(icon, (wagonPlayerA.width / 2 - icon.width / 2).toFloat(), 10f, null)
            // Offsets grow down the image, with fixed extra gaps of 25, 35, 40, 50 and 60 pixels
            // after the logo. With a 100 logo and 600 wheels, the first name band starts at y 125,
            // the first wheel at 255 and the second name band at 860.
            canvasFinal.drawBitmap(
                playerAName,
                0f,
                (icon.height + 25).toFloat(),
                null
            )
            canvasFinal.drawBitmap(wagonPlayerA, 0f, (icon.height + playerAName.height + 35).toFloat(),null)
            canvasFinal.drawBitmap(
                playerBName,
                0f,
                (icon.height + playerAName.height + wagonPlayerA.height + 40).toFloat(),
                null
            )
            canvasFinal.drawBitmap(
                bitmapB,
                0f,
                (icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + 50).toFloat(),
                null
            )
            canvasFinal.drawBitmap(
                link,
                0f,
                (icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + bitmapB.height + 60).toFloat(),
                null
            )

            imageFinal
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            setBusy(true)
            null
        }
    }

    /**
     * Index into filterModels for both wagon wheels. 0 shows all innings; any other value makes
     * drawWagonWheel keep a single innings.
     */
    private var wagonWheelFilter: Int = 0

    /**
     * Second player's bowling-position lists, index-aligned with filterModels and playerAGraphs.
     * updateBowlingPositionViews reads both lists at the same index.
     */
    private var overCountByPosition: ArrayList<List<PlayingPositionGraph>>? = null

    fun initViews() {
        // The data area stays hidden until showEmptyState(false) runs after a successful load.
        requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrInsightData).visibility =
            View.GONE
        // Typeface for tooltips, loaded from the asset path stored in the string resource.
        typeface = Typeface.createFromAsset(
            activity!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        // Nested scrolling is turned off on each list so the enclosing scroll view does the
        // scrolling.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvBowlingStats).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvBowlingStats).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvPlayarALastMatches).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvPlayarBLastMatches).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvPlayarALastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvPlayarBLastMatches).isNestedScrollingEnabled = false
        // Badges scroll sideways; the other lists are vertical.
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
        // Tag 1 marks a view for revealView. The wicket list and these two charts are shown and
        // animated again the next time they scroll fully into view.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTypeOfWickets).tag = 1
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalRuns).tag = 1
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRuns).tag = 1

        // Indices go back to the all entries. The dialogs preselect from these, and
        // applyFilterTint paints a 0 index white.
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
        // The three lists are created together on first use. Each call then clears and refills
        // them from bowlingComparison, so the innings entries always match the latest response.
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
                // All Innings is always entry 0 and preselected, paired with both players' all
                // lists.
                filterModels.add(FilterModel("All Innings", true))
                it.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
                 overCountByPosition.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)
                // 1st Innings is added when either player has data for it; 2nd to 4th are added
                // when the first player's list for that innings is non-empty. If only innings 1
                // and 3 qualify, the entries are All, 1st and 3rd, and index 2 stands for the 3rd
                // innings.
                if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one.isNotEmpty() || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one.isNotEmpty()) {
                    filterModels.add(FilterModel("1st Innings", false))
                    it.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one)
                    overCountByPosition.add( bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one)
                }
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

    private var rootView: View? = null


    fun populateFilters() {
        // Built once. The three hand filters never change, and later calls leave the list as it
        // is.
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
            // playerAName here is the full share message built by buildShareMessage.
            bundle.putString("extra_share_text", playerAName)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", detailText)
            shareBottomSheetFragment.arguments = bundle

            // The sheet is shown on the host activity's fragment manager, not this fragment's
            // child manager.
            shareBottomSheetFragment.show((activity!!).supportFragmentManager, shareBottomSheetFragment.tag)
            setIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    fun checkPermissionAndShare() {
        // Before API 23 the storage permission is granted at install time, so sharing goes
        // straight ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission((activity!!), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                // The icons are already hidden by the share click, so each path must restore them.
                // Sharing does it itself, Cancel does it here, and a denied request does it in
                // onRequestPermissionsResult.
                val positiveClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            // Request code 102 is the one onRequestPermissionsResult checks.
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
        // Only inflates the layout; views are wired in onViewCreated.
        return inflater.inflate(R.layout.fragment_bowling_compare, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // The permission state is checked again rather than reading grantResults, so any grant
            // leads to sharing.
            if (ContextCompat.checkSelfPermission((activity!!), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                // On denial, restore the icons hidden by the share click and show a toast, since
                // nothing was shared.
                setIconsVisible(true)
                if (activity != null)
                    ToastUtils.showToast(activity, getString(R.string.permission_not_granted))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews and setClickListeners run before the charts are styled. styleBarChart hides
        // each chart and tags it 1, so none shows until revealView uncovers it while scrolling.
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
        // Both lists are read at the same index, so buildInningsFilters must have filled them. The
        // bowling-position dialog calls it before opening, so its indices match the entries it
        // built.
        playerAPositions = playerAGraphs!![bowlingPositionFilter!!]
        playerBPositions = overCountByPosition!![bowlingPositionFilter!!]

        // If either slice is null, the three position charts are cleared and their axis labels
        // hidden instead of drawn.
        if (playerAPositions != null && playerBPositions != null) {
            val tvBowlingPositionRuns = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionRuns)
            tvBowlingPositionRuns.visibility = View.VISIBLE
            val tvBowlingPositionOverCount = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionOverCount)
            tvBowlingPositionOverCount.visibility = View.VISIBLE
            val tvBowlingPositionWickets = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvBowlingPositionWickets)
            tvBowlingPositionWickets.visibility = View.VISIBLE
            val tvBowlingPosition = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPosition)
            tvBowlingPosition.visibility = View.VISIBLE
            // populateCharts sorts the chosen lists and redraws all three charts with both series
            // shown.
            populateCharts(showPlayerA = true, showPlayerB = true)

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
            tvBowlingPosition.visibility = View.INVISIBLE
        }
    }

    fun updateExtrasGraphs() {
        // Index 0 or null picks all batsmen, 1 left-handers and 2 right-handers; any other value
        // falls back to all.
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

        // The note label comes from the filter entry at the same index, so index 1 gives Left
        // Handed Batsmen. populateFilters must have run, which the extras dialog ensures.
        selectedBatsman = filterModels2!![extrasFilter!!].name
        // Both series are shown again after a filter change, whatever the name toggles held
        // before.
        drawExtrasChart(extraGraphA, extraGraphB, true, true)
    }

    fun updateTypesOfWicketsGraph() {
        // Same index mapping as the extras filter. setupTypeOfWickets hides the card when the
        // chosen slice is empty.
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

    fun updateTypesOfRunsGraphs() {
        // The same 0, 1, 2 mapping onto all, lhb and rhb, with other values falling back to all.
        when (typeOfRunsFilter) {
            0 -> {
                playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
            1 -> {
                playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.lhb
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.lhb
            }
            2 -> {
                playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.rhb
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.rhb
            }
            else -> {
                playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
        }
        // One label for both notes, taken from filterModels2 at the selected index.
        batsmanFilter = filterModels2!![typeOfRunsFilter!!].name
        drawTypesOfRunsChart(playerAGraph, typeOfRunsGraph, true, true)
    }


    /**
     * Label for a run value (0, 1, 2, 4, 6), or for outs (7)
     */
        fun getFilterLabel(id: Int): String {
        // Keys are the pos codes drawWagonWheel gets from the legend. Code 2 covers twos and
        // threes, so 3 has no entry, and an unknown code gives an empty label.
        return when (id) {
            0 -> {
                getString(R.string.zeores)
            }
            1 -> {
                getString(R.string.singles)
            }
            2 -> {
                getString(R.string._2s)
            }
            4 -> {
                getString(R.string.fours_label)
            }
            7 -> {
                getString(R.string.outs)
            }
            6 -> {
                getString(R.string.sixes)
            }
            else -> {
                ""
            }
        }
    }

    fun setupTypeOfWickets(typesOfWickets: List<OutTypeGraph>?) {
        // Empty or null data hides the whole card and leaves the previous adapter in place.
        if (typesOfWickets.isNullOrEmpty()) {
            cardTypeOfWicket!!.visibility = View.GONE
            return
        }

        // A new adapter is made for each slice, so no old rows carry over.
        outTypeCompareAdapter = OutTypeCompareAdapter(
            R.layout.raw_out_type_compare,
            typesOfWickets,
            false
        )
        outTypeCompareAdapter!!.graphConfig = bowlingComparison!!.typesOfWickets!!.graphConfig
        // updateTotalsAndMax also writes both totals text views, and returns the largest single
        // count across both players.
        outTypeCompareAdapter!!.totalsAndMax = updateTotalsAndMax(typesOfWickets)
        rvTypeOfWickets!!.adapter = outTypeCompareAdapter

        val title = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
        tvTypeOfWicket.text = title

        cardTypeOfWicket!!.visibility = View.VISIBLE
        // Names and legend colours come from graphConfig, with color[0] for the first player and
        // color[1] for the second.
        bindPlayerHeaders(tvTypeOfWicketPlayerAName, tvTypeOfWicketPlayerBName, ivTypeOfWicketLegendPlayerA, ivTypeOfWicketLegendPlayerB, bowlingComparison!!.typesOfWickets!!.graphConfig!!)
    }

    fun buildShareMessage() {
        // Appends to the value the click handler just set, so it must run once per share. Help
        // text becomes help text, a dash, then first player vs second player.
        playerAName = "$playerAName - ${playerInsights!!.name} vs $mPlayerAName"
        // Adds the deep link text, built from mPlayerBId and the host activity's player name with
        // spaces turned into hyphens, so First Last becomes First-Last. The host must be
        // PlayerInsighsActivity, or the cast throws.
        playerAName = "$playerAName ${getString(R.string.deep_link_common, "https://app.example/player-insight/$mPlayerBId/${(activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")}")}"
    }


    fun setClickListeners() {
        // The retry button on the empty state repeats the request with the same id order as
        // setData.
        btnAction
            .setOnClickListener {
                loadBowlingComparison(mPlayerBId!!, player!!.pkPlayerId)
            }


        // Rows ignore plain taps; a tap on a row's tvEconomy child shows a fixed tooltip for 2000
        // ms.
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
        // Runs on every scroll step. Because revealView clears the tag on success, each chart
        // animates once per reset rather than on every scroll.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView.getHitRect(scrollBounds)

            if (revealView(chartTypesOfRuns)) {
                chartTypesOfRuns.animateXY(2000, 2000)
            }

            if (revealView(rvTypeOfWickets)) {
                // The wicket list has no animation, so its reveal just refreshes the adapter rows.
                outTypeCompareAdapter?.notifyDataSetChanged()
            }

            if (revealView(chartWicketsInMatches)) {
                chartWicketsInMatches.animateXY(2000, 2000)
            }

            if (revealView(chartTotalRuns)) {
                chartTotalRuns.animateXY(2000, 2000)
            }

            if (revealView(chartOverCount)) {
                chartOverCount.animateXY(2000, 2000)
            }

            if (revealView(chartTotalWickets)) {
                chartTotalWickets.animateXY(2000, 2000)
            }

            if (revealView(chartExtras)) {
                chartExtras.animateXY(2000, 2000)
            }

        }

        // Info icons show the card's help text from the response, with 0 passed as the tooltip
        // duration.
        ivInfoBowlingStats.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoBowlingStats,
                bowlingComparison!!.statistics!!.graphConfig!!.helpText, 0
            )
        })

        // Order matters for shares. Icons are hidden before capture, shareView and the texts are
        // set, buildShareMessage extends playerAName, and only then does the permission check lead
        // to rendering.
        ivShareBowlingStats.setOnClickListener(View.OnClickListener {
            setBusy(false)
            setIconsVisible(false)
            shareView = cardBowlingStats
            playerAName = bowlingComparison!!.statistics!!.graphConfig!!.helpText
            detailText = bowlingComparison!!.statistics!!.graphConfig!!.name
            buildShareMessage()
            checkPermissionAndShare()
        })

        ivInfoCurrentForm.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoCurrentForm,
                bowlingComparison!!.lastMatches!!.graphConfig!!.helpText, 0
            )
        })

        ivShareCurrentForm.setOnClickListener(View.OnClickListener {
            setBusy(false)
            setIconsVisible(false)
            shareView = cardCurrentForm
            playerAName = bowlingComparison!!.lastMatches!!.graphConfig!!.helpText
            detailText = bowlingComparison!!.lastMatches!!.graphConfig!!.name
            buildShareMessage()
            checkPermissionAndShare()
        })

        ivInfoBowlingBadges.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoBowlingBadges,
                bowlingComparison!!.badgesData!!.graphConfig!!.helpText, 0
            )
        })

        ivShareBowlingBadges.setOnClickListener(View.OnClickListener {
            setBusy(false)
            setIconsVisible(false)
            shareView = cardBowlingBadges
            playerAName = bowlingComparison!!.badgesData!!.graphConfig!!.helpText
            detailText = bowlingComparison!!.badgesData!!.graphConfig!!.name
            buildShareMessage()
            checkPermissionAndShare()
        })

        ivInfoTypeOfWicket.setOnClickListener(View.OnClickListener {
            showTooltip(
                ivInfoTypeOfWicket,
                bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText, 0
            )
        })

        ivShareTypeOfWicket.setOnClickListener(View.OnClickListener {
            setBusy(false)
            setIconsVisible(false)
            shareView = cardTypeOfWicket
            playerAName = bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText
            detailText = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
            buildShareMessage()
            checkPermissionAndShare()
        })

        ivFilterTypeOfWicket.setOnClickListener(View.OnClickListener {
            // populateFilters makes sure the entry list exists, and the bundle carries the title,
            // key, entries and current index. The dialog runs in the child fragment manager, and
            // the chosen index comes back through onFilterChanged with this key.
            populateFilters()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", bowlingComparison!!.typesOfWickets!!.graphConfig!!.name)
            bundle.putString("filterType", filterTypesOfWicketsKey)
            bundle.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", typeOfWicketFilter!!)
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
            setIconsVisible(false)
            shareView = cardWicketsInMatches
            playerAName = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText
            detailText = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
            buildShareMessage()
            checkPermissionAndShare()
        })

        tvWicketsInMatchesPlayerAName.setOnClickListener(View.OnClickListener {
            // A label with paintFlags 0 is not underlined, so its series is drawn again; an
            // underlined label has its series dropped. The other player is always passed as shown.
            drawWicketsInMatchesChart(
                tvWicketsInMatchesPlayerAName.paintFlags == 0,
                true
            )
        })

        tvWicketsInMatchesPlayerBName.setOnClickListener(View.OnClickListener {
            drawWicketsInMatchesChart(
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
            setIconsVisible(false)
            shareView = cardTypeOfRuns
            playerAName = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText
            detailText = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
            buildShareMessage()
            checkPermissionAndShare()
        })

        ivFilterTypeOfRuns.setOnClickListener(View.OnClickListener {
            populateFilters()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs))
            bundle.putString("filterType", filterTypesOfRunsKey)
            bundle.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", typeOfRunsFilter!!)
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })

        // This passes `playerAGraph` and `typeOfRunsGraph` (player B's) as the two series. The visibility flags
        // follow the same paint-flag rule as the other name toggles.
        tvTypesOfRunsPlayerAName.setOnClickListener(View.OnClickListener {
            // Tapping the first name while it is underlined passes false, so the redraw leaves the
            // first series out and clears its underline; tapping again brings it back.
            drawTypesOfRunsChart(
                playerAGraph,
                typeOfRunsGraph,
                tvTypesOfRunsPlayerAName.paintFlags == 0,
                true
            )
        })

        tvTypesOfRunsPlayerBName.setOnClickListener(View.OnClickListener {
            drawTypesOfRunsChart(
                playerAGraph,
                typeOfRunsGraph,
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
            setIconsVisible(false)
            shareView = cardExtras
            playerAName = bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText
            detailText = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
            buildShareMessage()
            checkPermissionAndShare()
        })

        ivFilterExtras.setOnClickListener(View.OnClickListener {
            populateFilters()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.extras))
            bundle.putString("filterType", filterExtrasKey)
            bundle.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", extrasFilter!!)
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })

        tvExtrasPlayerAName.setOnClickListener(View.OnClickListener {
            drawExtrasChart(
                extraGraphA,
                extraGraphB,
                tvExtrasPlayerAName.paintFlags == 0,
                true
            )
        })

        tvExtrasPlayerBName.setOnClickListener(View.OnClickListener {
            drawExtrasChart(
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
            setIconsVisible(false)
            shareView = cardBowlingPosition
            playerAName = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText
            detailText = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
            buildShareMessage()
            checkPermissionAndShare()
        })

        tvBowlingPositionPlayerAName.setOnClickListener(View.OnClickListener {
            populateCharts(
                tvBowlingPositionPlayerAName.paintFlags == 0,
                true
            )
        })

        tvBowlingPositionPlayerBName.setOnClickListener(View.OnClickListener {
            populateCharts(
                true,
                tvBowlingPositionPlayerBName.paintFlags == 0
            )
        })

        // Unlike the types-of-runs, wickets and extras filters, this dialog and the wagon-wheel
        // dialog build their list with `buildInningsFilters`/`filterModels`. This one takes its
        // preselected entry from `bowlingPositionFilter`.
        ivFilterBowlingPosition.setOnClickListener(View.OnClickListener {
            // The list is rebuilt from the current response right before the dialog opens, so the
            // returned index lines up with playerAGraphs and overCountByPosition.
            buildInningsFilters()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.bowling_position))
            bundle.putString("filterType", fillterBowlingPositionKey)
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", bowlingPositionFilter!!)
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })

        // The three bowling-position charts share x positions, so a bar chosen in one highlights
        // the same x and data set in the other two. Passing false stops those calls from firing
        // their own listeners and looping back.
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


        ivShareWagonWheel.setOnClickListener(View.OnClickListener {
            setBusy(false)
            // Set before sharing so shareInsights picks the two-wheel layout. shareView is the
            // first player's ground view.
            filterEnabled = true
            setIconsVisible(false)
            shareView = (
                rawWagonWheelPlayerA.findViewById<WagonWheelImageView>(
                    com.norvirex.norvirex.R.id.ivGround
                )
            )
            // The share text seed names both players; buildShareMessage then adds them again with
            // the link.
            playerAName = (getString(
                R.string.share_bowling_wagon_wheel,
                "${playerInsights!!.name} and ${mPlayerAName}"
            ))
            detailText = getString(R.string.title_wagon_wheel)
            buildShareMessage()
            checkPermissionAndShare()
        })

        ivInfoWagonWheel.setOnClickListener(View.OnClickListener {
            // Without a signed-in user, the text about another player is shown.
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
                // This compares the current user's id with player A's id. If `mPlayerBId`
                // is null, the ids are not equal, so the "other" text is shown.
                if (NorviRex.getInstance().currentUser.userId == mPlayerBId) {
                    // The self text is shown only when the signed-in user id equals mPlayerBId,
                    // which setData took from playerInsights.playerId.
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
        // filters. The selection is the index `wagonWheelFilter` and not a nullable
        // id, so no `!!` is needed.
        ivFilterWagonWheel.setOnClickListener(View.OnClickListener {
            buildInningsFilters()
            val filterDialogFragment = FilterDialogFragment.newInstance()
            filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.title_wagon_wheel))
            bundle.putString("filterType", "filterWagonWheel")
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", wagonWheelFilter)
            filterDialogFragment.arguments = bundle
            filterDialogFragment.isCancelable = true
            filterDialogFragment.show(childFragmentManager, "fragment_alert")
        })
    }

    private fun drawWicketsInMatchesChart(showPlayerA: Boolean, showPlayerB: Boolean) {
        // A new marker view is attached to the chart on each draw.
        val marker = ChartMarkerView(context)
        marker.chartView = requireView().findViewById<View>(R.id.chartWicketsInMatches) as BarChart
        (requireView().findViewById<View>(R.id.chartWicketsInMatches) as BarChart).marker = marker
        // loadBowlingComparison draws this chart only when this list is non-null; the name toggles
        // come after a load.
        val graphData = bowlingComparison?.wicketMatchInfoGraphGraphData?.data!!
        val playerAEntries = ArrayList<BarEntry>()
        val playerBEntries = ArrayList<BarEntry>()
        // Sorted in place by the element type's natural order, which also fixes the x minimum
        // taken from the first item below.
        Collections.sort(graphData)

        for (i in 0 until graphData.size) {
            // The underline doubles as the toggle state read by the name click handlers. It is set
            // inside the loop, so an empty list leaves the labels as they were.
            if (showPlayerA) {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).setPaintFlags(
                    Paint.UNDERLINE_TEXT_FLAG
                )
                // Entry x is the wicket count and y the number of innings with that many wickets.
                // A row with 3 wickets and matchesPlayerA 5 gives bar (3, 5), labelled 3 Wickets
                // in, a newline, 5 Innings.
                playerAEntries.add(
                    BarEntry(
                        graphData[i].wickets.toFloat(),
                        graphData[i].matchesPlayerA.toFloat(),
                        graphData[i].wickets.toString() + " Wickets in\n" + graphData[i].matchesPlayerA + " Innings"
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).setPaintFlags(
                    0
                )
            }

            if (showPlayerB) {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).setPaintFlags(
                    Paint.UNDERLINE_TEXT_FLAG
                )
                playerBEntries.add(
                    BarEntry(
                        graphData[i].wickets.toFloat(),
                        graphData[i].matchesPlayerB.toFloat(),
                        graphData[i].wickets.toString() + " Wickets in\n" + graphData[i].matchesPlayerB + " Innings"
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).setPaintFlags(
                    0
                )
            }
        }

        // The x minimum is the first sorted item's wicket count, or 0 for an empty list, with six
        // groups visible. Colours come from the extras card's graphConfig.
        drawBarChart(requireView().findViewById<View>(R.id.chartWicketsInMatches) as BarChart,
            playerAEntries,
            playerBEntries,
            bowlingComparison?.extrasGraphData?.graphConfig!!.color,
            if (graphData.isNotEmpty()) graphData[0].wickets.toFloat() else 0F, 6f, 6f)
        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches)
            .getXAxis().setCenterAxisLabels(true)
        val xAxis2 = requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).getXAxis()
        // WicketsAxisFormatter supplies the x labels for the grouped, centred bars.
        xAxis2.valueFormatter = WicketsAxisFormatter()
    }

    private fun setIconsVisible(visible: Boolean) {
        // Hides or shows the info, share and filter buttons on the cards so they stay out of
        // captured share images. Every share path later calls it again with true.
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInMatches).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private var playerB:String?=null

    var playerBGraph:TypeOfRunsGraphModel?=null

    private fun updateTotalsAndMax(list: List<OutTypeGraph>): Float {
        // Computes both totals and the largest single count across both players. Rows (3, 5) and
        // (7, 2) give totals 10 and 7 and a max of 7.0.
        var totalA = 0
        var totalB = 0
        var countMaxValue = 0f
        for (i in list.indices) {
            totalA += list[i].totalCountPlayerA
            totalB += list[i].totalCountPlayerB
            if (list[i].totalCountPlayerA > countMaxValue) countMaxValue =
                list[i].totalCountPlayerA.toFloat()
            if (list[i].totalCountPlayerB > countMaxValue) countMaxValue =
                list[i].totalCountPlayerB.toFloat()
        }
        // Display totals
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerATotal).text =
            "Total: $totalA"
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerBTotal).text =
            "Total: $totalB"
        return countMaxValue
    }

    override fun onHelpIconUpdate(event: ChartEvent) {
        // Turns the help icon last anchored by showTooltip green; onTooltipDismissed turns it back
        // gray and forgets it.
        helpIcon?.setImageResource(com.norvirex.merhi.R.drawable.ic_help_green_18)
    }

    var mPlayerAId: Int? = null

    /**
     * Set in setData from playerInsights.playerId and sent as the first id of each request.
     */
    var mPlayerBId: Int? = null

    private var mTypeFace: Typeface? = null

    /**
     * Second player's name from setData, used after vs in share titles.
     */
    var mPlayerAName: String? = null

    private var filterBowlingType: String? = null

    private var mExtras: String? = null

    private var filterToDate: String? = null

    /**
     * Shows a view tagged as hidden (tag 1) once it is fully visible on screen.
     */
    private fun revealView(view: View?): Boolean {
        // Returns true at most once per tag-1 cycle. It needs the view partly on screen, tagged 1,
        // and its whole height visible. A 400-pixel chart with 300 pixels showing stays hidden; at
        // 400 it is shown and its tag becomes 0.
        if (view != null) {
            val r = Rect()
            return if (view.getLocalVisibleRect(r) && view.tag != null && view.tag as Int == 1 && r.height() >= view.height) {
                view.tag = 0
                view.visibility = View.VISIBLE
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Generic styling of a chart.
     *
     * @param chart The BarChart to be styled.
     */
    private fun styleBarChart(chart: BarChart?) {
        // Zoom and scaling are off, tap highlighting and markers on, and the right axis and legend
        // off. Tag 1 and INVISIBLE leave the chart for revealView to uncover.
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)
        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val yAxisLeft = chart.axisLeft
        styleLeftAxis(yAxisLeft)
        val yAxisRight = chart.axisRight
        yAxisRight.isEnabled = false
        val legend = chart.legend
        legend.isEnabled = false
        chart.extraBottomOffset = 5f
        styleLegend(legend)
        chart.extraBottomOffset = 5f
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    /**
     * Styling of a legend.
     */
    private fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f
        legend.typeface = mTypeFace
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    /**
     * Styling of the left side y-axis.
     */
    private fun styleLeftAxis(yAxisLeft: YAxis) {
        yAxisLeft.typeface = mTypeFace
        // Up to eight left-axis labels, not forced. Granularity 1 and a minimum of 0 keep counts
        // as whole numbers from zero.
        yAxisLeft.setLabelCount(8, false)
        yAxisLeft.textSize = 12f
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxisLeft.spaceTop = 15f
        yAxisLeft.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        yAxisLeft.axisMinimum = 0f
        yAxisLeft.granularity = 1f
        yAxisLeft.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxisLeft.setDrawAxisLine(true)
    }

    /**
     * Styling of a X-Axis
     */
    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = mTypeFace
        xAxis.textSize = 12f
        // Granularity 1 gives at most one x label per unit, and x grid lines are off.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    private fun styleChart(chart: Chart<*>) {
        // PAINT_INFO is the paint for the chart's no-data text, which shows when drawBarChart gets
        // two empty lists.
        val p = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dpToPixels(16f)
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = mTypeFace
    }

    private fun dpToPixels(dp: Float): Float {
        // Converts using the screen density, so 16 dp at density 2.0 becomes 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    fun setData(
        playerInsights: PlayerInsights?,
        player: Player?,
        series: String?,
        venue: String?,
        opp: String?,
        extras: String?,
        todate: String?,
        bowlingType: String?
    ) {
        Logger.logWithTag("setData", "call")
        // The filters are stored before the request starts, because loadBowlingComparison reads
        // them from these fields.
        filterSeries = series
        filterVenue = venue
        filterOpponent = opp
        // The extras argument is kept in extrasFilter2, which is the value sent to the API, not
        // the extras filter index.
        extrasFilter2 = extras
        filterToDate = todate
        filterBowlingType = bowlingType
        this.playerInsights = playerInsights
        this.player = player

        // mPlayerBId takes playerInsights' id and is sent first; the second player's pkPlayerId
        // goes second.
        mPlayerBId = playerInsights!!.playerId
        mPlayerAName = player!!.name!!
        loadBowlingComparison(mPlayerBId!!, player.pkPlayerId)

        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvStatsPlayerA).text = this.playerInsights!!.name
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvStatsPlayerB).text = this.player!!.name
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentFormPlayarAName).text = this.playerInsights!!.name
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentFormPlayarBName).text = this.player!!.name
        // Returns every filter index to 0 and re-hides the tagged charts for this new comparison.
        resetFilters()
    }

    private var lastMatchesAdapterA: LastMatchesAdapter? = null

    var extrasFilter2: String? = null


    override fun onFilterChange(
        filterSeries: String?,
        venue: String?,
        opponent: String?,
        date: String?,
        inningType: String?,
        playerAId: Int?,
        playerBId: Int?
    ) {
        // date goes to filterToDate and inningType to filterBowlingType, the two values sent last
        // in the request.
        this.filterSeries = filterSeries
        this.filterVenue = venue
        this.filterOpponent = opponent
        this.filterToDate = date
        this.filterBowlingType = inningType

        // Cached data is dropped before the reload. When the fragment is not both added and
        // visible, no request is made and the cache stays null. Null ids become 0.
        bowlingComparison = null
        if (isAdded && isVisible) {
            loadBowlingComparison(playerAId ?: 0, playerBId ?: 0)
        }

    }

    override fun onApplied(
        playerAId: Int,
        playerBId: Int
    ) {
    }


    fun loadBowlingComparison(playerAId: Int, playerBId: Int) {
        var dialog: Dialog? = null
        // The loader dialog stays up until the callback hides it, either on error or after every
        // card is filled.
        dialog = AppUtils.showLoader(activity, true)
        ApiClient.execute("get_player_compare_bowling_insights",
            NorviRex.restClient.getPlayerCompareBowlingInsights(
                AppUtils.getSessionToken(activity),
                NorviRex.getInstance().accessToken2, playerAId, playerBId,
                filterSeries, filterVenue, filterOpponent, extrasFilter2, filterToDate,
                filterBowlingType
            ), object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, result: BaseResponse?) {
                    // A response after the fragment is detached is ignored, since requireView
                    // would fail.
                    if (!isAdded) return
                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE
                    System.gc()
                    // On error, hide the loader, log it, and show the empty state with the server
                    // message and a retry button.
                    if (error != null) {
                        AppUtils.hideLoader(dialog)
                        Logger.e("err $error")
                        showEmptyState(true, error.message)
                        return
                    }

                    gson = Gson()
                    // data is expected to be a JSON object. It is turned back into text and parsed
                    // into BowlingComparison.
                    val data = result!!.data as JsonObject

                    Logger.e("get_player_compare_bowling_insights $data")

                    bowlingComparison = gson!!.fromJson<BowlingComparison>(
                        data.toString(),
                        BowlingComparison::class.java
                    )

                    // Statistics
                    if (bowlingComparison!!.statistics!!.playerA != null && bowlingComparison!!.statistics!!.playerB != null) {
                        // Statistics need both players' data; otherwise the card is hidden.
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
                    setupTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)

                    // LastMatches player A
                    if (!bowlingComparison!!.lastMatches!!.playerA.isNullOrEmpty()) {
                        // Each side's recent-matches card is shown only when that player has
                        // matches, and hidden otherwise.
                        lastMatchesAdapterA =
                            LastMatchesAdapter(
                                activity,
                                R.layout.raw_last_matches_bowler,
                                bowlingComparison!!.lastMatches!!.playerA,
                                true
                            )
                        lastMatchesAdapterA!!.enabled = false
                        val rvPlayerALastMatches =
                            requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches)
                        rvPlayerALastMatches.adapter = lastMatchesAdapterA

                        val tvTitle = requireView().findViewById<TextView>(R.id.tvCurrentForm)
                        tvTitle.text = bowlingComparison!!.lastMatches!!.graphConfig!!.name

                        val cardPlayerACurrentForm =
                            requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm)
                        cardPlayerACurrentForm.visibility = View.VISIBLE
                        // The footer sums the listed wickets and passes the innings count string
                        // through.
                        showTotalWickets(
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
                        showTotalWickets(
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
                        // The outer current-form card stays visible when either player has
                        // matches.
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
                            // The badges card shows only when badge data exists, and the adapter
                            // receives the card's graphConfig.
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
                        bindPlayerHeaders(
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
                        // Draws both series, then fills titles and axis texts. The labels are
                        // underlined afterwards, so both toggles start in the shown state.
                        drawWicketsInMatchesChart(true, true)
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
                        bindPlayerHeaders(
                            requireView().findViewById(R.id.tvWicketsInMatchesPlayerAName),
                            requireView().findViewById(R.id.tvWicketsInMatchesPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivWicketsInMatchesLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivWicketsInMatchesLegendPlayerB),
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!
                        )


                        val tvWicketLabelPlayerA = requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName)
                        tvWicketLabelPlayerA.paintFlags = Paint.UNDERLINE_TEXT_FLAG

                        val tvWicketLabelPlayerB = requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName)
                        tvWicketLabelPlayerB.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    } else {
                        // Without data, the chart is cleared and its axis texts and share button
                        // hidden.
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
                    playerAGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                    // Every load starts from the all-batsmen slices and label, whatever index
                    // typeOfRunsFilter holds.
                    typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all

                    // The chart is cleared and its filter and share buttons hidden only when both
                    // players lack data; one side alone is still drawn.
                    if (playerAGraph == null && typeOfRunsGraph == null) {
                        val chart = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
                        chart.clear()
                        val iconFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                        iconFilter.visibility = View.INVISIBLE
                        val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns)
                        iconShare.visibility = View.INVISIBLE

                    } else {
                        batsmanFilter = "All Batsmen"
                        drawTypesOfRunsChart(playerAGraph, typeOfRunsGraph, true, true)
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
                        bindPlayerHeaders(
                            requireView().findViewById(R.id.tvTypesOfRunsPlayerAName),
                            requireView().findViewById(R.id.tvTypesOfRunsPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsLegendPlayerB),
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!
                        )
                    }


                    // Extras
                    extraGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                    // Extras follow the same pattern: all-batsmen slices, with controls hidden
                    // only when both sides are missing.
                    extraGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.all

                    if (extraGraphA == null && extraGraphB == null) {
                        val chart = requireView().findViewById<BarChart>(R.id.chartExtras)
                        chart.clear()
                        val iconFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras)
                        iconFilter.visibility = View.INVISIBLE
                        val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivShareExtras)
                        iconShare.visibility = View.INVISIBLE

                    } else {
                        selectedBatsman = "All Batsmen"

                        drawExtrasChart(extraGraphA, extraGraphB, true, true)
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
                        bindPlayerHeaders(
                            requireView().findViewById(R.id.tvExtrasPlayerAName),
                            requireView().findViewById(R.id.tvExtrasPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivExtrasLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivExtrasLegendPlayerB),
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!
                        )

                    }


                    // Bowling Position
                    if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all == null || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all == null)  {
                        // Bowling position needs both players' all lists. If either is null, the
                        // three charts are cleared and their labels and buttons hidden.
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
                        tvBowlingPositionTitle.visibility = View.INVISIBLE

                        val iconBowlingPositionFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                        iconBowlingPositionFilter.visibility = View.INVISIBLE

                        val iconBowlingPositionShare = requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition)
                        iconBowlingPositionShare.visibility = View.INVISIBLE
                    } else {
                        // Starts from all innings; populateCharts draws the runs, over-count and
                        // wickets charts together.
                        playerAPositions = bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all
                        playerBPositions = bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all

                        populateCharts(true, true)

                        val tvTitle = requireView().findViewById<TextView>(R.id.tvBowlingPosition)
                        tvTitle.text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name

                        val tvBowlingPositionOverCount = requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)
                        // yAxisTextOne, Two and Three label the over-count, runs and wickets
                        // charts.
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
                        bindPlayerHeaders(
                            requireView().findViewById(R.id.tvBowlingPositionPlayerAName),
                            requireView().findViewById(R.id.tvBowlingPositionPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivBowlingPositionLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivBowlingPositionLegendPlayerB),
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!
                        )
                    }



                    // Wagon wheel
                    val groundA = bowlingComparison!!.compareWagonWheelData!!.playerA
                    // Kept in fields for later redraws by onFilterChanged.
                    wagonWheelA = groundA
                    val groundB = bowlingComparison!!.compareWagonWheelData!!.playerB
                    wagonWheelB = groundB

                    // Set visibility for wagon wheel
                    val cardGroundComparison = requireView().findViewById<CardView>(R.id.cardWagonWheel)
                    // The outer card shows when either player has items; each inner wheel then
                    // decides for itself in setupWagonWheel.
                    if (!wagonWheelA.isNullOrEmpty() || !wagonWheelB.isNullOrEmpty()) {
                        cardGroundComparison.visibility = View.VISIBLE
                    } else {
                        cardGroundComparison.visibility = View.GONE
                    }

                    val rawWagonWheelPlayerA = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA)
                    val cardWagonWheelPlayerA = requireView().findViewById<CardView>(R.id.cardWagonWheelPlayerA)
                    setupWagonWheel(rawWagonWheelPlayerA, wagonWheelA, cardWagonWheelPlayerA)

                    val rawWagonWheelPlayerB = requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    val cardWagonWheelPlayerB = requireView().findViewById<CardView>(R.id.cardWagonWheelPlayerB)
                    setupWagonWheel(rawWagonWheelPlayerB, wagonWheelB, cardWagonWheelPlayerB)

                    val tvWagonWheelPlayerA = requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA)
                    tvWagonWheelPlayerA.text = playerInsights!!.name

                    val tvWagonWheelPlayerB = requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB)
                    tvWagonWheelPlayerB.text = player!!.name


                    // Reached only when every card above was filled without error. It hides the
                    // loader and reveals the data area.
                    AppUtils.hideLoader(dialog)
                    showEmptyState(false, "")


                }
            })
    }

    private fun setupWagonWheel(
        rawWagonWheel: View,
        wagonWheelData: ArrayList<WagonWheelDataItem>?,
        cvWagonWheel: CardView
    ) {
        // Set to true once at least one item has a usable wagon position
        var showNodata = false
        // An item is plottable unless its degrees and percentage are both 0, or both empty by
        // AppUtils.isEmptyString. The scan stops at the first plottable item, so items (0, 0),
        // (empty, empty), (45, 30) set the flag at the third.
        if (wagonWheelData != null && wagonWheelData.isNotEmpty()) {
            loop@ for (i in wagonWheelData) {
                // An item counts as plottable unless both degrees and percentage are "0" or both
                // are empty; a null wagonDegrees or wagonPercentage is not taken as "0" and goes
                // on to the emptiness check.
                if (!(i.wagonDegrees.equals("0", true) && i.wagonPercentage.equals(
                        "0",
                        true
                    ))
                ) {
                    if (AppUtils.isEmptyString(i.wagonDegrees) && AppUtils.isEmptyString(i.wagonPercentage)) {

                    } else {
                        showNodata = true
                        break@loop
                    }
                }
            }
            if (showNodata) {
                // Drawing happens only while the fragment is added, since it needs resources and
                // the layout inflater.
                if (isAdded) {
                    cvWagonWheel.visibility = View.VISIBLE
                    drawLegend(rawWagonWheel, wagonWheelData)
                    // Draws every item by passing -1, and again 500 ms later through a Handler on
                    // the current thread's looper.
                    drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                    Handler().postDelayed({
                        drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                    }, 500)

                    val tvWagonWheelReset = rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvWagonWheelReset)

                    // The reset link redraws with -1, dropping any legend category but keeping the
                    // innings filter.
                    tvWagonWheelReset.setOnClickListener {
                        drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                    }
                }
            } else {
                // With no plottable item, the empty view shows, the ground redraws from an empty
                // list, and the legend and note are hidden. The outer card is left as it is.
                rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layEmptyView).visibility = View.VISIBLE
                rawWagonWheel.findViewById<WagonWheelImageView>(com.norvirex.norvirex.R.id.ivGround).setDrawDataAll(arrayListOf())
                rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend).visibility = View.GONE
                rawWagonWheel.findViewById<WagonWheelImageView>(com.norvirex.norvirex.R.id.ivGround).redraw()
                rawWagonWheel.findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlWagonNote).visibility = View.GONE
            }

        } else {
            rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layEmptyView).visibility = View.VISIBLE
            rawWagonWheel.findViewById<WagonWheelImageView>(com.norvirex.norvirex.R.id.ivGround).setDrawDataAll(arrayListOf())
            rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend).visibility = View.GONE
            rawWagonWheel.findViewById<WagonWheelImageView>(com.norvirex.norvirex.R.id.ivGround).redraw()
            rawWagonWheel.findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlWagonNote).visibility = View.GONE
        }
    }

    private fun drawWagonWheel(
        pos: Int,
        wagonWheelData: ArrayList<WagonWheelDataItem>?,
        rawWagonWheel: View
    ) {
        var dataItemList = wagonWheelData
        // A filter of 0 means all innings; any other value keeps only balls whose inning equals
        // the innings named by the selected filter entry, so the initial -1 matches none of the
        // branches and yields an empty list.
        if (wagonWheelFilter != 0) {
            // Keep only the balls of the selected innings
            val innings = filterModels?.getOrNull(wagonWheelFilter)?.name?.take(1)?.toIntOrNull() ?: wagonWheelFilter
            // The innings number is the first character of the selected entry's name: with entries
            // All, 1st, 3rd and index 2, 3rd Innings gives 3. A name that does not start with a
            // digit, or a missing entry, falls back to the index itself.
            val wagonWheelFilteredData = arrayListOf<WagonWheelDataItem>()
            // Only innings 1 to 4 are matched, and items with a null inning never pass.
            wagonWheelData!!.forEach {
                if (innings == 1 && (it.inning != null && it.inning == 1)) {
                    wagonWheelFilteredData.add(it)
                }else if (innings == 2 && (it.inning != null && it.inning == 2)) {
                    wagonWheelFilteredData.add(it)
                }else if (innings == 3 && (it.inning != null && it.inning == 3)) {
                    wagonWheelFilteredData.add(it)
                }else if (innings == 4 && (it.inning != null && it.inning == 4)) {
                    wagonWheelFilteredData.add(it)
                }
            }
            dataItemList = wagonWheelFilteredData
        }

        // A pos of 0 or more is a legend category applied on top of the innings filter; -1 draws
        // every item the innings filter left.
        if (pos >= 0) {
            val arrayList: ArrayList<WagonWheelDataItem> = ArrayList()
            for (i in dataItemList!!) {
                // Uses the same plottable test as setupWagonWheel: items whose degrees and
                // percentage are both 0 or both empty are skipped.
                if (i.wagonDegrees.equals("0", true) && i.wagonPercentage.equals("0", true)) {
                } else {
                    if (AppUtils.isEmptyString(i.wagonDegrees) && AppUtils.isEmptyString(i.wagonPercentage)) {
                    } else {
                        when (pos) {
                            // 7 keeps outs, 0 keeps balls with run 0 and extraRun 0, and 1 keeps a
                            // run or extra of 1.
                            7 -> if (i.isOut != null && i.isOut == 1) {
                                arrayList.add(i)
                            }
                            0 -> if (i.run != null && i.run == 0 && i.extraRun != null && i.extraRun == 0) {
                                arrayList.add(i)
                            }
                            1 -> if (i.run != null && i.run == 1) {
                                arrayList.add(i)
                            } else if (i.extraRun != null && i.extraRun == 1) {
                                arrayList.add(i)
                            }
                            // 4 and 6 need that value in run or extraRun plus isBoundary 1, so a
                            // run of 4 with isBoundary 0 is left out here.
                            4 -> if ((i.run != null && i.run == 4) || (i.extraRun != null && i.extraRun == 4)) {
                                if (i.isBoundary != null && i.isBoundary == 1) {
                                    arrayList.add(i)
                                }
                            }
                            6 -> if ((i.run != null && i.run == 6) || (i.extraRun != null && i.extraRun == 6)) {
                                if (i.isBoundary != null && i.isBoundary == 1) {
                                    arrayList.add(i)
                                }
                            }
                            // A null run or extraRun counts as 0 when the "2's and 3's" filter
                            // is chosen.
                            2 -> if ((i.run ?: 0) > 1 || (i.extraRun ?: 0) > 1) {
                                // 2 keeps any run or extra above 1 with isBoundary 0, so a run of
                                // 4 with isBoundary 0 lands here rather than under fours.
                                if (i.isBoundary != null && i.isBoundary == 0) {
                                    arrayList.add(i)
                                }
                            }
                        }
                    }
                }
            }
            // A category view shows the note with an underlined reset link, and a count made of
            // the category label, a colon and the number of items.
            rawWagonWheel.findViewById<WagonWheelImageView>(com.norvirex.norvirex.R.id.ivGround).setDrawDataAll(arrayList)
            rawWagonWheel.findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlWagonNote).visibility = View.VISIBLE
            rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvWagonWheelReset).paintFlags =
                rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvShotsCount).text =
                "${getFilterLabel(pos)} : ${arrayList.size}"
        } else {
            // The all view hides the note and clears the count.
            rawWagonWheel.findViewById<WagonWheelImageView>(com.norvirex.norvirex.R.id.ivGround)
                .setDrawDataAll(dataItemList!!)
            rawWagonWheel.findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlWagonNote).visibility = View.GONE
            rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvShotsCount).text = ""
        }
    }

    private fun drawLegend(rawWagonWheel: View, wagonWheelData: ArrayList<WagonWheelDataItem>?) {
        // Rows are rebuilt from two parallel resource arrays, colour i beside label i, after the
        // old rows are removed.
        rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend).removeAllViews()
        rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend).visibility = View.VISIBLE
        val cols = resources.obtainTypedArray(R.array.wagon_colors)
        val legend = resources.obtainTypedArray(R.array.wagon_legends)
        for (i in 0 until cols.length()) {

            val tableRow = layoutInflater.inflate(
                R.layout.table_row_legend,
                rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend),
                false
            ) as TableRow
            rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend).addView(tableRow)
            // The label is stored as the row tag. The click handler trims it and matches it
            // against six fixed labels, so the array text must match them exactly or a tap does
            // nothing.
            tableRow.tag = legend.getText(i)
            val olView = tableRow.getChildAt(0) as LinearLayout
            val tvView = tableRow.getChildAt(1) as TextView
            tvView.setPadding(10, 0, 5, 0)
            tvView.paintFlags = tvView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            olView.setBackgroundColor(cols.getColor(i, 0))
            tvView.text = legend.getText(i)
            tvView.isSelected = true

            tableRow.setOnClickListener {
                val legendWagon = it.tag.toString().trim()
                when (legendWagon) {
                    "Out" -> drawWagonWheel(7, wagonWheelData, rawWagonWheel)
                    "Dots" -> drawWagonWheel(0, wagonWheelData, rawWagonWheel)
                    "Singles" -> drawWagonWheel(1, wagonWheelData, rawWagonWheel)
                    "Fours" -> drawWagonWheel(4, wagonWheelData, rawWagonWheel)
                    "Sixes" -> drawWagonWheel(6, wagonWheelData, rawWagonWheel)
                    "2's and 3's" -> drawWagonWheel(2, wagonWheelData, rawWagonWheel)
                }
            }
        }
    }

    private var typeOfRunsGraphModel: TypeOfRunsGraphModel? = null

    private fun populateCharts(showPlayerA: Boolean, showPlayerB: Boolean) {
        // Each of the three charts gets a fresh marker tied to it.
        val mvTotalRuns = ChartMarkerView(context)
        mvTotalRuns.chartView = requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalRuns)
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalRuns).marker = mvTotalRuns

        val mvOverCount = ChartMarkerView(context)
        mvOverCount.chartView = requireView().findViewById(com.norvirex.norvirex.R.id.chartOverCount)
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartOverCount).marker = mvOverCount

        val mvWicket = ChartMarkerView(context)
        mvWicket.chartView = requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalWickets)
        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTotalWickets).marker = mvWicket

        // Both lists are sorted in place by over, so the gap filling below can walk upward.
        Collections.sort(playerAPositions!!, Comparator<PlayingPositionGraph> { o1, o2 -> o1.over.compareTo(o2.over) })
        Collections.sort(playerBPositions!!, Comparator<PlayingPositionGraph> { o1, o2 -> o1.over.compareTo(o2.over) })

        val sections_A_Runs = ArrayList<BarEntry>()
        val sectionsWicketYQMan = ArrayList<BarEntry>()
        val sectionsTotalBallRidesYQMan = ArrayList<BarEntry>()
        val sections_B_Runs = ArrayList<BarEntry>()
        val sectionsWicketEntries = ArrayList<BarEntry>()
        val sectionsTotalBallRides = ArrayList<BarEntry>()

        if (showPlayerA) {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPositionPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in playerAPositions!!.indices) {
                // Gaps before each over are filled with zero bars, so overs 1 and 3 give x 1, a
                // zero bar at 2, then 3. Only the runs list is checked, which works because all
                // three lists grow together.
                if (sections_A_Runs.size < (playerAPositions!![i].over - 1).toInt()) {
                    while (sections_A_Runs.size != (playerAPositions!![i].over - 1).toInt()) {
                        // empty bars for overs without data, at the same x in all three charts
                        val x = (sections_A_Runs.size + 1).toFloat()
                        sections_A_Runs.add(BarEntry(x, 0F, "Runs : 0,  Eco. : 0"))
                        sectionsWicketYQMan.add(BarEntry(x, 0F, "Wickets : 0"))
                        sectionsTotalBallRidesYQMan.add(BarEntry(x, 0F, "Over Count : 0"))
                    }
                }
                // runs, economy and totalWickets must be non-null; totover gives the over-count
                // bar.
                sections_A_Runs.add(BarEntry(playerAPositions!![i].over, playerAPositions!![i].runs!!.toFloat(), "Runs : ${playerAPositions!![i].runs!!},  Eco. : ${playerAPositions!![i].economy!!}"))
                sectionsWicketYQMan.add(BarEntry(playerAPositions!![i].over, playerAPositions!![i].totalWickets!!.toFloat(), "Wickets : ${playerAPositions!![i].totalWickets!!}"))
                sectionsTotalBallRidesYQMan.add(BarEntry(playerAPositions!![i].over, playerAPositions!![i].totover.toFloat(), "Over Count : ${playerAPositions!![i].totover}"))
            }
        } else {
            // A hidden player keeps empty lists, and its cleared underline records that state for
            // the name toggles.
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPositionPlayerAName).paintFlags = 0
        }

        if (showPlayerB) {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPositionPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in playerBPositions!!.indices) {
                if (sections_B_Runs.size < (playerBPositions!![i].over - 1).toInt()) {
                    while (sections_B_Runs.size != (playerBPositions!![i].over - 1).toInt()) {
                        // empty bars for overs without data, at the same x in all three charts
                        val x = (sections_B_Runs.size + 1).toFloat()
                        sections_B_Runs.add(BarEntry(x, 0F, "Runs : 0,  Eco. : 0"))
                        sectionsWicketEntries.add(BarEntry(x, 0F, "Wickets : 0"))
                        sectionsTotalBallRides.add(BarEntry(x, 0F, "Over Count : 0"))
                    }
                }
                sections_B_Runs.add(BarEntry(playerBPositions!![i].over, playerBPositions!![i].runs!!.toFloat(), "Runs : ${playerBPositions!![i].runs!!},  Eco. : ${playerBPositions!![i].economy!!}"))
                sectionsWicketEntries.add(BarEntry(playerBPositions!![i].over, playerBPositions!![i].totalWickets!!.toFloat(), "Wickets : ${playerBPositions!![i].totalWickets!!}"))
                sectionsTotalBallRides.add(BarEntry(playerBPositions!![i].over, playerBPositions!![i].totover.toFloat(), "Over Count : ${playerBPositions!![i].totover}"))
            }
        }else {
            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBowlingPositionPlayerBName).paintFlags = 0
        }

        //populate
        drawBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalRuns), sections_A_Runs, sections_B_Runs,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1F, 6.toFloat(), 6.5F)

        // All three charts start at x 1 with a visible range of 6 to 6.5 groups, using the extras
        // card's colours.
        drawBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTotalWickets), sectionsWicketYQMan, sectionsWicketEntries,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1F, 6.toFloat(), 6.5F)

        drawBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartOverCount), sectionsTotalBallRidesYQMan, sectionsTotalBallRides,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1F, 6.toFloat(), 6.5F)

        //arrows
        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowTotalRuns).visibility = if (sections_A_Runs.size > 6 || sections_B_Runs.size > 6) View.VISIBLE else View.GONE
        // The scroll arrows appear when a player has more than six overs, which is more than the
        // six-group view shows.
        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowTotalWickets).visibility = if (sectionsWicketYQMan.size > 6 || sectionsWicketEntries.size > 6) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowOverCount).visibility = if (sectionsTotalBallRidesYQMan.size > 6 || sectionsTotalBallRides.size > 6) View.VISIBLE else View.GONE
    }

    private fun showTotalWickets(playerData: TextView?, lastMatches: List<LastMatch>?, playerA: String) {
        // Sums wickets over the listed matches, so 2, 0 and 3 give 5. The third argument is the
        // innings count text, passed through to the format string.
        var totalWicket = 0
        for (i in lastMatches!!.indices) {
            totalWicket += lastMatches[i].wickets
        }
        playerData!!.text = getString(R.string.current_form_total_wickets, totalWicket.toString(), playerA)
    }

    private fun bindPlayerHeaders(
        playerAName: TextView?, // Player A name
        playerBName: TextView?, // Player B name
        playerACircle: SquaredImageView?, // Player A Circle
        playerBCircle: SquaredImageView?, // Player B Circle
        graphConfig: GraphConfig // Player color config
    ) {
        // The first name comes from playerInsights and the second from player. Both colours are
        // parsed with Color.parseColor, which throws on text it cannot read.
        playerAName!!.text = playerInsights!!.name
        playerBName!!.text = player!!.name
        playerACircle!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        playerBCircle!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    private fun drawTypesOfRunsChart(
        model1: TypeOfRunsGraphModel?, model2: TypeOfRunsGraphModel?,
        isPlayer1: Boolean, isPlayer2: Boolean
    ) {
        val barEntries2 = ArrayList<BarEntry>()

        chartTypesOfRuns!!.setDrawMarkers(true)
        val mv2 = ChartMarkerView(activity!!)
        mv2.setChartView(chartTypesOfRuns)
        chartTypesOfRuns.marker = mv2

        val barEntries: ArrayList<BarEntry> = ArrayList()
        // With data, the name is underlined and the note gets total runs as a whole number plus
        // the batsman label. Six bars at x 1 to 6 hold the dot-ball, 1s, 2s, 3s, 4s and 6s
        // percentages, and a value p becomes bar height p, labelled p, then %, then the kind.
        if (isPlayer1) {
            if (model1 != null) {
                tvTypesOfRunsPlayerAName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                tvTypesOfRunsPlayerANote.text = getString(
                    R.string.types_of_runs_bowling_compare_note,
                    model1.totalRuns.toInt().toString(),
                    batsmanFilter
                )
                barEntries.add(
                    BarEntry(
                        1f, model1.dotsPer.toFloat(),
                        "" + model1.dotsPer + "% Dot Balls"
                    )
                )
                barEntries.add(
                    BarEntry(
                        2f, model1.get1sPer().toFloat(),
                        "" + model1.get1sPer() + "% 1s"
                    )
                )
                barEntries.add(
                    BarEntry(
                        3f, model1.get2sPer().toFloat(),
                        "" + model1.get2sPer() + "% 2s"
                    )
                )
                barEntries.add(
                    BarEntry(
                        4f, model1.get3sPer().toFloat(),
                        "" + model1.get3sPer() + "% 3s"
                    )
                )
                barEntries.add(
                    BarEntry(
                        5f, model1.get4sPer().toFloat(),
                        "" + model1.get4sPer() + "% 4s"
                    )
                )
                barEntries.add(
                    BarEntry(
                        6f, model1.get6sPer().toFloat(),
                        "" + model1.get6sPer() + "% 6s"
                    )
                )
            }
            else{
                // Shown without data: the note says 0 and no bars are added, while the underline
                // is left as it was.
                tvTypesOfRunsPlayerANote.text = getString(
                    R.string.types_of_runs_bowling_compare_note,
                    "0",
                    batsmanFilter
                )
            }
        } else {
            // Hidden: only the underline is cleared, and the note keeps its last text.
            tvTypesOfRunsPlayerAName.setPaintFlags(0)
        }
        if (isPlayer2) {
            if (model2 != null) {
                tvTypesOfRunsPlayerBName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                tvTypesOfRunsPlayerBNote.text = getString(
                    R.string.types_of_runs_bowling_compare_note,
                    model2.totalRuns.toInt().toString(),
                    batsmanFilter
                )
                barEntries2.add(
                    BarEntry(
                        1f, model2.dotsPer.toFloat(),
                        "" + model2.dotsPer + "% Dot Balls"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        2f, model2.get1sPer().toFloat(),
                        "" + model2.get1sPer() + "% 1s"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        3f, model2.get2sPer().toFloat(),
                        "" + model2.get2sPer() + "% 2s"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        4f, model2.get3sPer().toFloat(),
                        "" + model2.get3sPer() + "% 3s"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        5f, model2.get4sPer().toFloat(),
                        "" + model2.get4sPer() + "% 4s"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        6f, model2.get6sPer().toFloat(),
                        "" + model2.get6sPer() + "% 6s"
                    )
                )
            }
            else{
                tvTypesOfRunsPlayerBNote.text = getString(
                    R.string.types_of_runs_bowling_compare_note,
                    "0",
                    batsmanFilter
                )
            }
        } else {
            tvTypesOfRunsPlayerBName.setPaintFlags(0)
        }
        // The x formatter is set before drawBarChart, so the grouped bars pick up its labels.
        chartTypesOfRuns.xAxis.valueFormatter = AxisLabelFormatter()
        chartTypesOfRuns.xAxis.setCenterAxisLabels(true)
        drawBarChart(
            chartTypesOfRuns,
            barEntries,
            barEntries2,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            1f,
            6f,
            6f
        )
    }


    private fun drawExtrasChart(
        extraModel: ExtraGraphModel?,
        extraModel2: ExtraGraphModel?,
        isPlayer1: Boolean,
        isPlayer2: Boolean
    ) {
        val barEntries2 = ArrayList<BarEntry>()

        chartExtras!!.setDrawMarkers(true)
        val mv2 = ChartMarkerView(activity!!)
        mv2.setChartView(chartExtras)
        chartExtras.marker = mv2

        val barEntries: ArrayList<BarEntry> = ArrayList()
        // Each player gets two bars: wides at x 1 and no balls at x 2, each labelled with the
        // count and its one-in-so-many-overs rate. The note shows total overs and selectedBatsman.
        if (isPlayer1) {
            if(extraModel != null) {
                tvExtrasPlayerANote.text = getString(
                    R.string.extra_given_compare_note,
                    extraModel.totalOvers.toString(), selectedBatsman
                )
                tvExtrasPlayerAName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                barEntries.add(
                    BarEntry(
                        1f,
                        extraModel.wide.toFloat(),
                        "" + extraModel.wide + " wides; 1 wide in " + extraModel.widePer + " Overs"
                    )
                )
                barEntries.add(
                    BarEntry(
                        2f,
                        extraModel.noball.toFloat(),
                        "" + extraModel.noball + " no balls; 1 no ball in " + extraModel.noballPer + " Overs"
                    )
                )
            }
            else{
                tvExtrasPlayerANote.text = getString(
                    R.string.extra_given_compare_note,
                    "0", selectedBatsman
                )
            }

        } else {
            tvExtrasPlayerAName.setPaintFlags(0)
        }
        if (isPlayer2) {
            if (extraModel2 != null) {
                tvExtrasPlayerBNote.text = getString(
                    R.string.extra_given_compare_note,
                    extraModel2.totalOvers.toString(), selectedBatsman
                )
                tvExtrasPlayerBName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                barEntries2.add(
                    BarEntry(
                        1f,
                        extraModel2.wide.toFloat(),
                        "" + extraModel2.wide + " wides; 1 wide in " + extraModel2.widePer + " Overs"
                    )
                )
                barEntries2.add(
                    BarEntry(
                        2f,
                        extraModel2.noball.toFloat(),
                        "" + extraModel2.noball + " no balls; 1 no ball in " + extraModel2.noballPer + " Overs"
                    )
                )
            }
            else {
                tvExtrasPlayerBNote.text = getString(
                    R.string.extra_given_compare_note,
                    "0", selectedBatsman
                )
            }

        } else {
            tvExtrasPlayerBName.setPaintFlags(0)
        }
        chartExtras.xAxis.valueFormatter = ExtrasValueFormatter()
        chartExtras.xAxis.setCenterAxisLabels(true)
        // Both visible-range arguments are 0 here, so drawBarChart sets no range limits on this
        // chart.
        drawBarChart(
            chartExtras,
            barEntries,
            barEntries2,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            1f,
            0f,
            0f
        )
    }


    private fun drawBarChart(
        barChart3: BarChart?,
        barEntryList: ArrayList<BarEntry>,
        barEntryList2: ArrayList<BarEntry>,
        colorList: MutableList<String?>?,
        xAxisMinimum: Float,
        xAxisMaximumVisible: Float,
        xAxisVisiblePinned: Float
    ) {
        // Clearing first means two empty lists leave the chart with only its no-data text.
        barChart3!!.clear()
        barChart3.xAxis.setCenterAxisLabels(true)
        if (barEntryList.size > 0 || barEntryList2.size > 0) {
            // Two data sets are always made, one possibly empty, named after the first and second
            // player so the colours stay in that order.
            val set: BarDataSet = BarDataSet(barEntryList, playerInsights!!.name)
            val set2: BarDataSet = BarDataSet(barEntryList2, player!!.name)
            set.setDrawIcons(true)
            set2.setDrawIcons(true)

            set.setDrawValues(false)
            set2.setDrawValues(false)

            val data = BarData()
            data.setBarWidth(0.4f)
            // Colours are parsed from the first two strings when the list is non-empty.
            if (colorList != null && !colorList.isEmpty()) {
                set.setColor(Color.parseColor(colorList.get(0)))
                set2.setColor(Color.parseColor(colorList.get(1)))
            }
            data.addDataSet(set)
            data.addDataSet(set2)
            barChart3.setData(data)
            barChart3.getBarData().setBarWidth(0.4f)

            barChart3.xAxis.axisMinimum = xAxisMinimum
            if (data.getDataSets().size > 1) {
                // With bar width 0.4, bar space 0.03 and group space 0.14, one group is (0.4 +
                // 0.03) times 2 plus 0.14 = 1.0 wide. The axis therefore ends at the minimum plus
                // the longer list's size, so six and four entries from 1 end at 7.
                barChart3.xAxis.axisMaximum = xAxisMinimum + barChart3.getBarData()
                    .getGroupWidth(0.14f, 0.03f) * (if (barEntryList.size > barEntryList2.size
                ) barEntryList.size
                else barEntryList2.size)
                // groupBars places the groups side by side from xAxisMinimum, replacing the
                // entries' own x values with group positions.
                barChart3.groupBars(
                    xAxisMinimum,
                    0.14f,
                    0.03f
                )
            }
            // Range limits are applied after setData because they depend on the loaded data;
            // values of 0 skip them.
            if (xAxisVisiblePinned > 0) barChart3.setVisibleXRangeMaximum(
                xAxisVisiblePinned
            )
            if (xAxisMaximumVisible > 0) barChart3.setVisibleXRangeMinimum(
                xAxisMaximumVisible
            )
            barChart3.invalidate()
            barChart3.animateXY(1500, 1500)
        }
    }

    private var playerBName: String? = null

    private fun showEmptyState(data: Boolean, message: String) {
        // false shows the data area. true shows the empty view with the image, the message as
        // title, and a retry button that repeats the request.
        if (!data) {
            viewEmpty!!.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty!!.visibility = View.VISIBLE
            ivImage!!.visibility = View.VISIBLE
            ivImage!!.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle!!.text = message
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE

            tvDetail!!.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        }
    }

    fun createTextPaint(resId: Int, textSize: Float, typefaceName: String): Paint {
        // Centre alignment makes drawText's x the middle of the text, which the share bitmaps rely
        // on when passing half the width.
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, resId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    /**
     * Shows a tooltip anchored to the given view
     */
    fun showTooltip(view: View, msg: String, duration: Long) {

        // A SquaredImageView anchor is remembered as helpIcon so onHelpIconUpdate and
        // onTooltipDismissed can recolour it; other anchors leave it unchanged.
        if (view is SquaredImageView) {
            helpIcon = view
        }
        // The tooltip sits below the anchor, is timed by duration, and reports back to this
        // fragment as its callback.
        CompareAdapters.make(activity!!,
            TooltipBuilder(101)
                .withStyle(R.style.ToolTipLayout)
                .anchor(view, ToolTipPosition.BOTTOM)
                .animation(ToolTipAnimation.TIMED, duration)
                .withArrow(true).text(msg).withOverlay(false)
                .callback(this).floating(true).typeface(typeface)

                .build()
        ).show()
    }

    override fun onTooltipShown(event: ChartEvent?) {
    }

    override fun onTooltipStateChanged(event: ChartEvent?, shown: Boolean, success: Boolean) {
    }

    override fun onTooltipDismissed(event: ChartEvent?) {
        // Resets the remembered help icon to gray and forgets it, so a later update does not touch
        // it.
        helpIcon?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    override fun onFilterChanged(selected: Int?, key: String?) {

        // Keys are matched ignoring case, and a null or unknown key changes nothing. Each branch
        // tints the icon, stores the index and redraws that card.
        when {
            key.equals(filterTypesOfRunsKey, true) -> {
                applyFilterTint(ivFilterTypeOfRuns, selected)
                typeOfRunsFilter = selected
                updateTypesOfRunsGraphs()
            }
            key.equals(filterExtrasKey, true) -> {
                applyFilterTint(ivFilterExtras, selected)
                extrasFilter = selected
                updateExtrasGraphs()
            }
            key.equals(filterTypesOfWicketsKey, true) -> {
                applyFilterTint(ivFilterTypeOfWicket, selected)
                typeOfWicketFilter = selected
                updateTypesOfWicketsGraph()
            }
            key.equals(fillterBowlingPositionKey, true) -> {
                applyFilterTint(ivFilterBowlingPosition, selected)
                bowlingPositionFilter = selected
                updateBowlingPositionViews()
            }
            key.equals("filterWagonWheel", true) -> {
                applyFilterTint(ivFilterWagonWheel, selected)
                // The wagon-wheel index must be non-null. Both wheels redraw with -1, so any
                // legend category is dropped and the new innings filter applies; a player without
                // items is skipped.
                wagonWheelFilter = selected!!
                if (!wagonWheelA.isNullOrEmpty())
                    drawWagonWheel(-1, wagonWheelA, rawWagonWheelPlayerA)
                if (!wagonWheelB.isNullOrEmpty())
                    drawWagonWheel(-1, wagonWheelB, rawWagonWheelPlayerB)
            }
        }
    }

    // White tint when the filter is reset to 0, orange otherwise
    private fun applyFilterTint(view: SquaredImageView, selected: Int?) {
        // A null selection counts as filtered and gets the orange tint.
        if (selected != null && selected == 0) {
            view.setColorFilter(
                ContextCompat.getColor(activity!!, com.paytm.pgsdk.R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            view.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.orange),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    private fun setBusy(b: Boolean?) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending bowling comparison request by its tag so a late response does not
        // update views that are gone.
        ApiClient.cancelCall("get_player_compare_bowling_insights")
    }

}
