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
import com.norvirex.merhi.R
import com.google.gson.Gson
import app.insights.FilterChangeListener
import app.common.widget.filter.listener.FilterSelectionListener

// Bowling comparison fragment; also builds the images shared from it.
class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {

    private var selectedFilterIndex: Int = 0

    private var helpIcon: SquaredImageView? = null
    private var filterModels: ArrayList<FilterModel>? = null
    private var playerAGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var playerBGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var wagonWheelA: ArrayList<WagonWheelDataItem>? = null
    private var wagonWheelB: ArrayList<WagonWheelDataItem>? = null
    private var filterModels2: ArrayList<FilterModel>? = null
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
    private lateinit var shareView: View
    private var typeface: Typeface? = null

    private var batsman: String? = null


    val filterTypesOfRunsKey = "filterTypesOfRuns"
    val filterExtrasKey = "filterExtras"
    val filterTypesOfWicketsKey = "filterTypesOfWickets"
    private val fillterBowlingPositionKey = "filterBowlingPosition"


    fun createShareBitmap(): Bitmap? {
        return try {
            // Uses the view's current size, so the view must already be laid out; a zero width or
            // height makes createBitmap throw, and the catch below returns null.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // Copies the current on-screen rendering of the view into the bitmap; this happens
            // before the other parts are built.
            shareView.draw(canvas)
            // Create bitmap to draw text on it using canvas
            val link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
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
            // requireView, playerInsights!! and activity!! throw when not set; the surrounding
            // catch turns that into a null result.
            canvasPlayerName.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val textPaint = createTextPaint(
                R.color.white, requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // The x coordinate is half the strip width, so the paint is expected to centre text;
            // the y value of 70 places the baseline inside the 120 pixel strip.
            canvasPlayerName.drawText(
                playerInsights!!.name.toString() + " vs " + extrasFilterPlayerA.toString(),
                (canvasTextLink.width / 2).toFloat(),
                70.0f,
                textPaint
            )

            // Height covers the view, name strip, logo and link strip with no gap allowance, so
            // the 25 pixel offset used for the link strip leaves it partly clipped at the bottom.
            val imageFinal =
                Bitmap.createBitmap(
                    bitmap.width, bitmap.height + profileName.height
                            + icon.height + link.height, Bitmap.Config.ARGB_8888
                )
            val canvasFinal = Canvas(imageFinal)
            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // The logo is centred horizontally using integer halves; for a 1080 wide view and a
            // 300 wide logo it lands at x = 390.
            canvasFinal.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)
            canvasFinal.drawBitmap(
                profileName,
                0f,
                (icon.height + 25).toFloat(),
                null
            )
            // The view is drawn 10 pixels below the logo plus name strip, which overlaps the
            // bottom 15 pixels of the name strip placed at icon height + 25.
            canvasFinal.drawBitmap(
                bitmap,
                0f,
                (profileName.height + icon.height + 10).toFloat(),
                null
            )
            // Offset puts the link strip below the logo, name strip and view, plus the gap left at
            // the top.
            canvasFinal.drawBitmap(
                link,
                0f,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(),
                null
            )

            imageFinal
        } catch (ex: Exception) {
            // Any failure, including a missing view or a null player, only logs, marks the
            // fragment busy and returns null to the caller.
            ex.printStackTrace()
            setBusy(true)
            null
        }
    }

    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    private var bowlingComparison: BowlingComparison? = null
    private var playerAPositions: List<PlayingPositionGraph>? = null
    private var playerBPositions: List<PlayingPositionGraph>? = null
    var playerAGraph: TypeOfRunsGraphModel? = null
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var extraGraphA: ExtraGraphModel? = null
    private var extraGraphB: ExtraGraphModel? = null
    var gson: Gson? = null
    private var playerAName: String? = null
    private var detailText: String? = null
    private var extrasFilterPlayerA: String? = null
    private var extrasFilterInnings: Int? = 0
    private var bowlingPositionFilter: Int? = 0
    private var typeOfRunsFilter: Int? = 0
    private var typeOfWicketFilter: Int? = 0
    private var extrasFilter: Int? = 0
    private var batsmanFilter: String? = "All Batsmen"
    private var selectedBatsman: String? = "All Batsmen"
    private var filterEnabled = false

    fun createWagonWheelShareBitmap(): Bitmap? {
        // Clears filterEnabled before the wagon wheel image is built.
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
            // Reuses player A's text paint so both name strips share the same font and size.
            canvasPlayerB.drawText(requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB)!!.text.toString(), (canvasTextLink.width / 2).toFloat(), 70.0f, textPaint)

            // Height is the sum of all parts plus 25, but parts are placed with gaps up to 60
            // pixels, so the link strip can be clipped at the bottom by about 35 pixels.
            val imageFinal =
                Bitmap.createBitmap(
                    wagonPlayerA.width, wagonPlayerA.height + playerAName.height
                            + icon.height + playerBName.height + bitmapB.height + link.height + 25, Bitmap.Config.ARGB_8888
                )
            // The final canvas is filled before any bitmap is drawn, so gaps between parts and
            // areas the parts leave transparent show this color.
            val canvasFinal = Canvas(imageFinal)
            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            canvasFinal.drawBitmap(icon, (wagonPlayerA.width / 2 - icon.width / 2).toFloat(), 10f, null)
            canvasFinal.drawBitmap(
                playerAName,
                0f,
                (icon.height + 25).toFloat(),
                null
            )
            // Player A's wagon wheel starts 35 pixels past the logo and name strip, 10 pixels
            // below the name strip's own 25 pixel offset.
            canvasFinal.drawBitmap(wagonPlayerA, 0f, (icon.height + playerAName.height + 35).toFloat(),null)
            canvasFinal.drawBitmap(
                playerBName,
                0f,
                (icon.height + playerAName.height + wagonPlayerA.height + 40).toFloat(),
                null
            )
            // Player B's wagon wheel sits 10 pixels below player B's name strip (40 + 10 = 50).
            canvasFinal.drawBitmap(
                bitmapB,
                0f,
                (icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + 50).toFloat(),
                null
            )
            // Link strip offset adds 60 pixels: the running sum of the part heights plus the gaps
            // used above.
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

}
