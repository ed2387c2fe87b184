/*
 * A batting insights screen's fragment state: it implements FilterChangeListener,
 * FilterSelectionListener and ChartContract, and holds chart data lists, a Gson instance and
 * filter key strings. Most fields are lateinit, so each must be assigned before its first read or
 * Kotlin throws UninitializedPropertyAccessException.
 */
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
     * Starts at -1 instead of null, so it holds a number from construction even though the type
     * still admits null.
     */
    private var battingPositionId: Int? = -1
    lateinit var battingPositionTag: String
    /**
     * A mutable ArrayList rather than a read-only List, so the fragment can add or clear
     * wagon-wheel items in place.
     */
    private lateinit var wagonWheelData: ArrayList<WagonWheelDataItem>
    /**
     * Public and lateinit, so another class may assign it, and any read before assignment fails.
     */
    lateinit var battingInsights: BattingInsights
    private lateinit var insightsAdapter: InsightsAdapter
    /**
     * These read-only lists have no default value and must be assigned before any chart reads
     * them.
     */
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
    /**
     * These filter strings are public lateinit vars, so outside code may set them, and each must
     * be set before it is read.
     */
    lateinit var outBetweenKey: String
    lateinit var outBetweenFilterType: String
    lateinit var outBetweenBallsKey: String
    lateinit var playingStyleKey: String
    lateinit var outTypeKey: String
    lateinit var filterKey: String
    lateinit var battingPositionFilterType: String

    /**
     * Empty, so it adds no members beyond the Companion object itself.
     */
    companion object
}
