package app.insights.batting

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.FilterChangeListener
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R

class BowlingCompareFragment : Fragment(), FilterChangeListener,
    FilterSelectionListener {
    private lateinit var rootView: View

    private var wagonWheelFilter = -1
    private var playerInsights: PlayerInsights? = null

    private var lastMatchesAdapter: LastMatchesAdapter? = null

    private var badgesCompareAdapter: BadgesCompareAdapter? = null

    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null

    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null

    private var typeface: Typeface? = null

    private var extraGraphA: ExtraGraphModel? = null

    private fun setupWagonWheel(
        rawWagonWheel: View,
        wagonWheelData: ArrayList<WagonWheelDataItem>?,
        cvWagonWheel: CardView
    ) {
        // Set to true once at least one item has a usable wagon position
        var showNodata = false
        if (wagonWheelData != null && wagonWheelData.isNotEmpty()) {
            loop@ for (i in wagonWheelData) {
                // An item counts as plottable unless both degrees and percentage are "0" or both
                // are empty; a null wagonDegrees or wagonPercentage throws here before the
                // emptiness check is reached.
                if (!(i.wagonDegrees!!.equals("0", true) && i.wagonPercentage!!.equals(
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
                if (isAdded) {
                    cvWagonWheel.visibility = View.VISIBLE
                    drawLegend(rawWagonWheel, wagonWheelData)
                    drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                    // The wheel is drawn a second time after 500 ms, presumably because the ground
                    // view may not be measured yet on the first call; this second draw also runs
                    // if the fragment is detached by then.
                    Handler().postDelayed({
                        drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                    }, 500)

                    val tvWagonWheelReset = rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvWagonWheelReset)

                    tvWagonWheelReset.setOnClickListener {
                        drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                    }
                }
            } else {
                // When no item has a usable position, the empty view is shown and the ground is
                // cleared, even though the list itself is not empty.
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
        // the filter, so the initial -1 matches none of the branches and yields an empty list.
        if (wagonWheelFilter != 0) {
            // Keep only the balls of the selected innings
            val wagonWheelFilteredData = arrayListOf<WagonWheelDataItem>()
            wagonWheelData!!.forEach {
                if (wagonWheelFilter == 1 && (it.inning != null && it.inning == 1)) {
                    wagonWheelFilteredData.add(it)
                }else if (wagonWheelFilter == 2 && (it.inning != null && it.inning == 2)) {
                    wagonWheelFilteredData.add(it)
                }else if (wagonWheelFilter == 3 && (it.inning != null && it.inning == 3)) {
                    wagonWheelFilteredData.add(it)
                }else if (wagonWheelFilter == 4 && (it.inning != null && it.inning == 4)) {
                    wagonWheelFilteredData.add(it)
                }
            }
            dataItemList = wagonWheelFilteredData
        }

        // A negative pos draws every ball of the current innings filter and hides the note; pos 0
        // to 7 selects one legend category and shows its count.
        if (pos >= 0) {
            val arrayList: ArrayList<WagonWheelDataItem> = ArrayList()
            for (i in dataItemList!!) {
                // Balls with no usable position are skipped here with the same rule used in
                // setupWagonWheel, so the shown count only includes plotted balls.
                if (i.wagonDegrees!!.equals("0", true) && i.wagonPercentage!!.equals("0", true)) {
                } else {
                    if (AppUtils.isEmptyString(i.wagonDegrees) && AppUtils.isEmptyString(i.wagonPercentage)) {
                    } else {
                        when (pos) {
                            7 -> if (i.isOut != null && i.isOut == 1) {
                                arrayList.add(i)
                            }
                            // A dot needs both run and extraRun to be exactly 0, so an item with a
                            // null value is never counted as a dot.
                            0 -> if (i.run != null && i.run == 0 && i.extraRun != null && i.extraRun == 0) {
                                arrayList.add(i)
                            }
                            // A single is counted from either run or extraRun being 1, so a ball
                            // with 1 extra and no bat run still appears under Singles.
                            1 -> if (i.run != null && i.run == 1) {
                                arrayList.add(i)
                            } else if (i.extraRun != null && i.extraRun == 1) {
                                arrayList.add(i)
                            }
                            // Fours and sixes must also be flagged as boundaries, so a run of 4
                            // taken between the wickets is left out here.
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
                            // Unlike the other cases, run and extraRun are force-unwrapped here,
                            // so a null value on any plotted item throws when the "2's and 3's"
                            // filter is chosen.
                            2 -> if (i.run!! > 1 || i.extraRun!! > 1) {
                                // 2's and 3's is any run or extra above 1 that is not a boundary,
                                // so a non-boundary 4 or 5 falls into this group.
                                if (i.isBoundary != null && i.isBoundary == 0) {
                                    arrayList.add(i)
                                }
                            }
                        }
                    }
                }
            }
            rawWagonWheel.findViewById<WagonWheelImageView>(com.norvirex.norvirex.R.id.ivGround).setDrawDataAll(arrayList)
            rawWagonWheel.findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlWagonNote).visibility = View.VISIBLE
            rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvWagonWheelReset).paintFlags =
                rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Example: choosing the Fours legend with 3 matching balls shows the label for pos 4
            // followed by " : 3".
            rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvShotsCount).text =
                "${getFilterLabel(pos)} : ${arrayList.size}"
        } else {
            rawWagonWheel.findViewById<WagonWheelImageView>(com.norvirex.norvirex.R.id.ivGround)
                .setDrawDataAll(dataItemList!!)
            rawWagonWheel.findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlWagonNote).visibility = View.GONE
            rawWagonWheel.findViewById<TextView>(com.norvirex.norvirex.R.id.tvShotsCount).text = ""
        }
    }

    private fun drawLegend(rawWagonWheel: View, wagonWheelData: ArrayList<WagonWheelDataItem>?) {
        // The legend is cleared first because setupWagonWheel can run again on the same view, and
        // rows would otherwise be appended twice.
        rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend).removeAllViews()
        rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend).visibility = View.VISIBLE
        // Both typed arrays are walked by the same index, so wagon_legends must have at least as
        // many entries as wagon_colors.
        val cols = resources.obtainTypedArray(R.array.wagon_colors)
        val legend = resources.obtainTypedArray(R.array.wagon_legends)
        for (i in 0 until cols.length()) {

            val tableRow = layoutInflater.inflate(
                R.layout.table_row_legend,
                rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend),
                false
            ) as TableRow
            rawWagonWheel.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layLagend).addView(tableRow)
            // The row's tag holds the legend text, and the click handler matches it against fixed
            // English strings; a legend text outside this set leaves the wheel unchanged.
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

}
