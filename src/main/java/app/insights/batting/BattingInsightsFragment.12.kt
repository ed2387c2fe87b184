/*
 * Declares a fragment that also acts as a filter-change listener, a filter-selection listener and
 * a chart contract, and keeps its data and filter choices in fields. The insights data, the
 * title/value list and the run-type graph entries are nullable references that start as null until
 * assigned. Filter choices sit in nullable Int and String fields, alongside a group of read-only
 * String keys.
 */
package app.insights.batting

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import app.common.widget.filter.listener.ChartEvent
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.logging.core.Logger

class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    /**
     * Null until insights are assigned, so any code that reads it has to handle the null case.
     */
    private var battingInsights: BattingInsights? = null


    private var titleValues: MutableList<TitleValueModel>? = null


    /**
     * Unlike the other nullable filter fields, this one starts at 0 rather than null, so a null
     * check will not show that no value has been set.
     */
    private var pendingFilter: Int? = 0
    private var playerName3: String? = null
    /**
     * Read-only key: it is fixed once the instance is constructed and cannot be reassigned later.
     */
    private val outBetweenKey: String
    private val outBetweenBallsKey: String
    private val outTypeKey: String
    private val wagonWheelKey: String
    /**
     * Non-null with a default of 0, so it always holds a number, even before any inning is chosen.
     */
    private var inningNumber: Int = 0
    private val battingPositionTag: String
    private var fromDate: String? = null
    private var bowlingTypeFilter: Int? = null
    private var filterKey: String? = null
    private var battingPositionFilterType: String? = null
    private var chartMaxValue: Int? = null
    private var outBetweenBallsFilter: Int? = null
    private var bowlingTypeFilter2: Int? = null
    private var inningFilter: Int? = null
    private var outBetweenBallsValue: Int? = null
    private var ground: String? = null
    private val battingPositionKey: String
    private val playingStyleKey: String
    private var battingPositionId: Int? = null
    private var outBetweenFilterType: String? = null
    private var battingPositionFilter: Int? = null
    private var playingStyleFilter: Int? = null
    private var filterListThree: ArrayList<FilterModel>? = null



    /**
     * Stays null until assigned, and a null list and an empty list are different states here.
     */
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null


    /**
     * The companion object declares no members.
     */
    companion object
}
