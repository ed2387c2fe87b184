package app.insights.batting

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.decoration.GridSpacingItemDecoration
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import kotlinx.android.synthetic.main.fragment_batting_insights.*

class BattingInsightsFragment : Fragment(), FilterSelectionListener, FilterChangeListener,
    ChartContract {

    private lateinit var helpIcon: SquaredImageView
    private lateinit var shareView: View
    private var typeface: Typeface? = null

    //data
    private var playerName = ""

    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private var titleValueList: MutableList<TitleValueModel>? = null

    private val playingStyleKey = "playingStyleKey"
    private val outBetweenBallsKey = "outBetweenBallsKey"

    private var battingInsights: BattingInsights?=null

    private var playerName2 = ""
    private var playerName3 = ""
    private var battingPositionFilter: Int?=null
    private var chartMinValue: Int?=null
    private var chartMaxValue: Int?=null

    private var bowlingTypeId: Int?=null

    val playingPositions: List<PlayingPositionGraph>?
        get() = playingPositionGraphs

    val playingStyles: List<PlayingStyleGraph>?
        get() = playingStyleGraphs

    val chartColors: IntArray

        get() { //chart colors
            // Built anew on each read and needs an attached activity; reading it after detach
            // throws on activity!!.
            return intArrayOf(
                ContextCompat.getColor(activity!!, R.color.white),
                ContextCompat.getColor(activity!!, R.color.color_13),
                ContextCompat.getColor(activity!!, R.color.color_3),
                ContextCompat.getColor(activity!!, R.color.insights_3),
                ContextCompat.getColor(activity!!, R.color.color_6),
                ContextCompat.getColor(activity!!, R.color.color_11)
            )
        }

    val titleValues: List<TitleValueModel>?
        get() = titleValueList

    fun setupRecyclerViews() {
        rvStates!!.layoutManager = GridLayoutManager(activity!!, 3)
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        // The span count of 3 must match the GridLayoutManager above, or the spacing is worked out
        // for the wrong number of columns.
        rvStates!!.addItemDecoration(GridSpacingItemDecoration(3, spacing, true, 0))
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvLastMatches!!.layoutManager = mLayoutManager
        lnrInsightData!!.visibility = View.GONE
        val dividerItemDecoration = DividerItemDecoration(
            rvLastMatches!!.context,
            mLayoutManager.orientation
        )
        val divDrawable = ContextCompat.getDrawable(activity!!, R.drawable.divider)
        // The divider decoration is set up here but never added to rvLastMatches in this method.
        dividerItemDecoration.setDrawable(divDrawable!!)

        typeface = Typeface.createFromAsset(
            activity!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        // Nested scrolling is turned off so these lists scroll together with the enclosing scroll
        // view.
        rvStates!!.isNestedScrollingEnabled = false
        rvLastMatches!!.isNestedScrollingEnabled = false
    }

    fun setupPlayingStyleChart() {
        chartPlayingStyle!!.setDrawGridBackground(false)

        // no description text
        var description = chartPlayingStyle!!.description
        description.isEnabled = false

        chartPlayingStyle!!.setDrawBorders(false)

        // enable touch gestures
        chartPlayingStyle!!.setTouchEnabled(true)

        // enable scaling and dragging
        chartPlayingStyle!!.isDragEnabled = true
        chartPlayingStyle!!.setScaleEnabled(false)

        chartPlayingStyle!!.setPinchZoom(false)

        chartPlayingStyle!!.isDoubleTapToZoomEnabled = false

        var xAxis = chartPlayingStyle!!.xAxis
        styleXAxis(xAxis)

        var leftAxis = chartPlayingStyle!!.axisLeft
        styleLeftAxis(leftAxis)

        chartPlayingStyle!!.axisRight.isEnabled = false

        val legend = chartPlayingStyle!!.legend
        legend.isEnabled = false

        chartPlayingStyle!!.extraBottomOffset = 5f

        // Tag 1 marks this chart so shared chart code can tell it apart from other charts.
        chartPlayingStyle!!.tag = 1
        // Stays INVISIBLE rather than GONE so it keeps its size until data arrives.
        chartPlayingStyle!!.visibility = View.INVISIBLE

        styleChart(chartPlayingStyle)
    }

    /**
     * share image of batting insights card
     *
     * @return share image
     */
    fun createShareBitmap(): Bitmap? {
        try {

            // Draws the shared card from shareView's current size, so it must be laid out first; a
            // zero width or height makes createBitmap throw, which the catch below turns into a
            // null result.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val bmpLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            //website link area
            val bitmapWebsiteName = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasWebsiteName = Canvas(bitmapWebsiteName)
            // The font asset name is passed as the paint's font; the text drawn is the website
            // link string.
            val websiteName = getString(R.string.font_sourcesans_pro_regular)
            val paintWebsiteName = createChartPaint(R.color.white, 40f, websiteName)
            // Text is drawn at half the canvas width, so it centres only if createChartPaint sets
            // centre alignment.
            canvasWebsiteName.drawText(getString(R.string.website_link), (canvasWebsiteName.width / 2).toFloat(), 30f, paintWebsiteName)

            //set title area
            val bitmapHeader = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasHeader = Canvas(bitmapHeader)
            canvasHeader.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val overallTextSize = tvPlayingStyle.textSize
            val normalFont = getString(R.string.font_sourcesans_pro_semibold)
            val paintHeader = createChartPaint(R.color.white, overallTextSize, normalFont)

            //header player name
            val playerInsights = (activity as PlayerInsighsActivity).playerInsights
            val title = playerInsights.name
            canvasHeader.drawText(
                title,
                (canvasWebsiteName.width / 2).toFloat(),
                70f,
                paintHeader
            )


            // Final height is the sum of the four pieces: e.g. header 120 + captured view 900 +
            // logo 60 + website strip 80 gives 1240 px, with the width taken from the captured
            // view.
            val finalBitmap =
                Bitmap.createBitmap(
                    bitmap.width,
                    bitmapHeader.height + bitmap.height + bmpLogo.height + bitmapWebsiteName.height,
                    Bitmap.Config.ARGB_8888
                )
            val canvasFinal = Canvas(finalBitmap)
            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

            //logo
            canvasFinal.drawBitmap(bmpLogo, (bitmap.width / 2 - bmpLogo.width / 2).toFloat(), 10f, null)

            //title
            canvasFinal.drawBitmap(bitmapHeader, 0f, (bmpLogo.height + 25).toFloat(), null)

            //captured view
            canvasFinal.drawBitmap(bitmap, 0f, (bitmapHeader.height + bmpLogo.height + 10).toFloat(), null)

            //website name
            canvasFinal.drawBitmap(bitmapWebsiteName, 0f, (bitmapHeader.height + bmpLogo.height + bitmap.height + 25).toFloat(), null)

            return finalBitmap

        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the insight icons are shown again, so the screen is usable even though no
            // image was built.
            setInsightIconsVisible(true)
            return null
        }
    }


}
