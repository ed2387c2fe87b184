package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.shared.common.chart.XAxisLabelFormatter
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.decoration.GridSpacingItemDecoration
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {
    var typeface: Typeface? = null

    var filterOverCount: Int? = null

    var filterTypeOfRuns: Int? = null

    val positionWiseWicketsFilterKey = InsightContract.BOTH


    var playerId: Int? = null

    var teamName: String? = null

    var lastMatches: List<LastMatch>? = null

    var insightsAdapter: InsightsAdapter? = null


    val fontRegularName = ""

    lateinit var shareView: View

    companion object


    /**
     * Returns null on any failure, including a shareView not yet laid out (zero width or height
     * makes createBitmap throw), and then shows the icons again.
     */
    fun createShareImage(): Bitmap? {
        var shareImage: Bitmap? = null
        try {
            shareImage = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(shareImage!!)
            val large = BitmapFactory.decodeResource(this.resources, R.drawable.norvirex_logo_white)

            // The view is drawn as it is on screen, so anything visible at this moment ends up in
            // the shared image.
            shareView.draw(canvas)

            //add link
            var link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val linkCanvas = Canvas(link)
            val paint1 = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))

            // draw text to the Canvas center
            var x = linkCanvas.width / 2
            linkCanvas.drawText(getString(R.string.website_link), x.toFloat(), 30f, paint1)

            //add usernaem
            var username = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val nameCanvas = Canvas(username)
            nameCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))

            val tvCurrentForm = requireView().findViewById<TextView>(R.id.tvCurrentForm)
            val paint2 = createTextPaint(R.color.white, tvCurrentForm.textSize, getString(R.string.font_sourcesans_pro_semibold))

            // draw text to the Canvas center
            x = (linkCanvas.width / 2)
            // Casts the host activity; this throws if the fragment sits in another activity, and
            // the catch turns that into a null image.
            nameCanvas.drawText((activity as PlayerInsighsActivity).playerInsights.name, x.toFloat(), 70f, paint2)

            //merge big bitmap
            val style = Bitmap.createBitmap(shareImage.width, shareImage.height + username.height + large.height + link.height, Bitmap.Config.ARGB_8888)
            var canvasStyle = Canvas(style)
            canvasStyle.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // The logo is centred by subtracting half its width from half the image width.
            canvasStyle.drawBitmap(large, (shareImage.width / 2 - large.width / 2).toFloat(), 10f, null)
            canvasStyle.drawBitmap(username, 0f, (large.height + 25).toFloat(), null)
            // The captured view sits 10 px below the name strip's bottom edge, so its top 10 px of
            // the strip get overdrawn by the view; moving either offset shifts the overlap.
            canvasStyle.drawBitmap(shareImage, 0f, (username.height + large.height + 10).toFloat(), null)
            // The link strip starts 25 px below the view's bottom, so with a 80 px strip only its
            // first 55 px stay inside the merged bitmap.
            canvasStyle.drawBitmap(link, 0f, (username.height + large.height + shareImage.height + 25).toFloat(), null)
            shareImage = style
        } catch (e: Exception) {
            e.printStackTrace()
            // Restores the icons on failure, so a caller that hid them before capturing is not
            // left with them hidden.
            setIconsVisible(true)
            return null
        }
        return shareImage
    }

    fun getChartColors(): IntArray {
        // Six fixed colours; the order matters to whoever indexes this array.
        val colors = IntArray(6)

        colors[0] = ContextCompat.getColor(activity!!, R.color.white)
        colors[1] = ContextCompat.getColor(activity!!, R.color.color_13)
        colors[2] = ContextCompat.getColor(activity!!, R.color.color_3)
        colors[3] = ContextCompat.getColor(activity!!, R.color.insights_3)
        colors[4] = ContextCompat.getColor(activity!!, R.color.color_6)
        colors[5] = ContextCompat.getColor(activity!!, R.color.color_11)

        return colors
    }

    fun setupCharts() {
        val chartOverCount = requireView().findViewById<BarChart>(R.id.chartOverCount)
        chartOverCount.setDrawGridBackground(false)
        chartOverCount.description.isEnabled = false

        chartOverCount.setDrawBorders(false)

        chartOverCount.setTouchEnabled(true)
        chartOverCount.isDragEnabled = true

        chartOverCount.setScaleEnabled(false)

        var xAxis: XAxis = chartOverCount.xAxis

        styleXAxis(xAxis)

        var leftAxis: YAxis = chartOverCount.axisLeft
        styleYAxis(leftAxis)
        // one formatter instance is shared by the x-axes of all three charts
        var xAxisFormatter = XAxisLabelFormatter()
        xAxis.valueFormatter = xAxisFormatter

        var rightAxis: YAxis = chartOverCount.axisRight
        rightAxis.isEnabled = false

        chartOverCount.legend.isEnabled = false
        chartOverCount.extraBottomOffset = 5F

        // All three charts start with tag 1 and invisible; they are expected to be shown once data
        // arrives.
        chartOverCount.tag = 1;
        chartOverCount.visibility = View.INVISIBLE


        val chartTotalRuns = requireView().findViewById<BarChart>(R.id.chartTotalRuns)
        chartTotalRuns.setDrawGridBackground(false)
        chartTotalRuns.description.isEnabled = false

        chartTotalRuns.setDrawBorders(false)

        chartTotalRuns.setTouchEnabled(true)
        chartTotalRuns.isDragEnabled = true

        chartTotalRuns.setScaleEnabled(false)

        var xAxis2 = chartTotalRuns.xAxis

        styleXAxis(xAxis2)

        xAxis2.valueFormatter = xAxisFormatter

        var leftAxis2 = chartTotalRuns.axisLeft
        styleYAxis(leftAxis2)

        var rightAxis2 = chartTotalRuns.axisRight
        rightAxis2.isEnabled = false

        chartTotalRuns.legend.isEnabled = false
        chartTotalRuns.extraBottomOffset = 5F
        chartTotalRuns.tag = 1;
        chartTotalRuns.visibility = View.INVISIBLE


        val chartTotalWickets = requireView().findViewById<BarChart>(R.id.chartTotalWickets)
        chartTotalWickets.setDrawGridBackground(false)
        chartTotalWickets.description.isEnabled = false

        chartTotalWickets.setDrawBorders(false)

        chartTotalWickets.setTouchEnabled(true)
        chartTotalWickets.isDragEnabled = true

        chartTotalWickets.setScaleEnabled(false)

        var xAxis3 = chartTotalWickets.xAxis

        styleXAxis(xAxis3)

        xAxis3.valueFormatter = xAxisFormatter

        var leftAxis3 = chartTotalWickets.axisLeft
        styleYAxis(leftAxis3)

        var rightAxis3 = chartTotalWickets.axisRight
        rightAxis3.isEnabled = false

        chartTotalWickets.legend.isEnabled = false
        chartTotalWickets.extraBottomOffset = 5F
        chartTotalWickets.tag = 1;
        chartTotalWickets.visibility = View.INVISIBLE

        // Styling runs after the per-chart setup, so settings made in styleChart override the ones
        // set above.
        styleChart(chartOverCount)
        styleChart(chartTotalRuns)
        styleChart(chartTotalWickets)

        // a selection in one chart highlights the same value in the other two
        chartTotalRuns.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            // The third argument false keeps highlightValue from firing the other charts'
            // listeners, which would otherwise bounce selections between the charts without end.
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }
        })

        chartOverCount.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
            }
        })

        chartTotalWickets.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }
        })
    }

    fun setupRecyclerViews() {
        requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).isSelected = true
        val rvStates = requireView().findViewById<RecyclerView>(R.id.rvStates)
        // The span count passed here and the one given to the spacing decoration must match, or
        // item spacing is computed for the wrong number of columns.
        rvStates.layoutManager = GridLayoutManager(activity, 3)

        val spanCount = 3
        val left = resources.getDimensionPixelSize(R.dimen.dp_12)
        val includeEdge = true
        rvStates.addItemDecoration(GridSpacingItemDecoration(spanCount, left, includeEdge, 0))

        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val rvLastMatches = requireView().findViewById<RecyclerView>(R.id.rvLastMatches)
        rvLastMatches.layoutManager = layoutManager
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        // This divider is configured but never added to rvLastMatches, so it has no visible
        // effect.
        val dividerItemDecoration = DividerItemDecoration(rvLastMatches.context, layoutManager.orientation)

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider)!!)
        // Nested scrolling is off for both lists so they scroll with the enclosing container
        // instead of on their own.
        rvStates.isNestedScrollingEnabled = false
        rvLastMatches.isNestedScrollingEnabled = false

        // Loads the regular font from assets; the font path comes from a string resource and must
        // name a file in assets, or createFromAsset throws.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
    }
}
