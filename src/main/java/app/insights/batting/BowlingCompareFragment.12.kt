package app.insights.batting

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.insights.FilterChangeListener
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import app.widget.tooltip.CompareAdapters.ToolTipAnimation
import app.widget.tooltip.CompareAdapters.ToolTipPosition
import app.widget.tooltip.CompareAdapters.TooltipBuilder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import kotlinx.android.synthetic.main.fragment_bowling_compare.*
import java.util.ArrayList

class BowlingCompareFragment: Fragment(), FilterChangeListener, FilterSelectionListener {
    private var playerInsights: PlayerInsights? = null
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var badgesCompareAdapter: BadgesCompareAdapter
    private lateinit var typeOfRunsGraph: TypeOfRunsGraphModel
    private var typeface: Typeface? = null
    private var rootView: View? = null
    private var playerAName: String? = null
    private var playerBName: String? = null

    private lateinit var filterTypesOfWicketsKey: String
    private lateinit var filterTypesOfRunsKey: String
    private lateinit var extrasFilterKey: String

    var typeOfRunsFilter: Int? = null
    var bowlingPositionFilter: Int? = null
    var typeOfWicketFilter: Int? = null
    var extrasFilter: Int? = null
    var wagonWheelFilter: Int = 0
    private lateinit var bowlingPositionFilterKey: String

    var wagonWheelA: ArrayList<WagonWheelDataItem>? = null
    var wagonWheelB: ArrayList<WagonWheelDataItem>? = null
    private fun showEmptyState(data: Boolean, message: String) {
        // The flag means "show empty state": false reveals the insight data, true hides it and
        // shows the image, message and retry button.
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
        // The font is loaded from assets on every call, and the activity must be attached or this
        // throws.
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, resId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    private var helpIcon: SquaredImageView? = null
    /**
     * Shows a tooltip anchored to the given view
     */
    fun showTooltip(view: View, msg: String, duration: Long) {

        // Only a help icon is remembered, so its image can be restored when the tooltip is
        // dismissed; tooltips on other views leave any earlier icon reference as it is.
        if (view is SquaredImageView) {
            helpIcon = view
        }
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
        // The reference is cleared after restoring, so a later dismissal does not reset an icon
        // again.
        helpIcon?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    override fun onFilterChanged(selected: Int?, key: String?) {

        when {
            // Branches are tried in order and the first match wins, so if two stored keys held the
            // same text only the earlier filter would ever update. Each branch tints the icon and
            // stores the selection before its graph refresh, which reads the stored field.
            key.equals(filterTypesOfRunsKey, true) -> {
                applyFilterTint(ivFilterTypeOfRuns, selected)
                typeOfRunsFilter = selected
                updateTypesOfRunsGraphs()
            }
            key.equals(extrasFilterKey, true) -> {
                applyFilterTint(ivFilterExtras, selected)
                extrasFilter = selected
                updateExtrasGraphs()
            }
            key.equals(filterTypesOfWicketsKey, true) -> {
                applyFilterTint(ivFilterTypeOfWicket, selected)
                typeOfWicketFilter = selected
                updateTypesOfWicketsGraph()
            }
            key.equals(bowlingPositionFilterKey, true) -> {
                applyFilterTint(ivFilterBowlingPosition, selected)
                bowlingPositionFilter = selected
                updateBowlingPositionViews()
            }
            // The wagon wheel key is matched as a literal rather than a stored key field, and
            // comparison ignores case like the other branches.
            key.equals("filterWagonWheel", true) -> {
                applyFilterTint(ivFilterWagonWheel, selected)
                // The wagon wheel filter is a non-null Int, so a null selection throws here
                // instead of being stored the way the other filters store null.
                wagonWheelFilter = selected!!
                if (!wagonWheelA.isNullOrEmpty())
                    // Passing -1 redraws the chart from the cached list; each player is redrawn
                    // only when its cached list has items, so an empty side keeps its previous
                    // drawing.
                    drawWagonWheel(-1, wagonWheelA, rawWagonWheelPlayerA)
                if (!wagonWheelB.isNullOrEmpty())
                    drawWagonWheel(-1, wagonWheelB, rawWagonWheelPlayerB)
            }
        }
    }

    // White tint when the filter is reset to 0, orange otherwise
    private fun applyFilterTint(view: SquaredImageView, selected: Int?) {
        // Only an explicit 0 counts as reset; a null selection falls through and gets the orange
        // tint, same as any active choice.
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
    }

}
