/*
 * Holds the state of an Android fragment for batting insights: a non-null insights model, an
 * optional player name and an optional typeface, each starting at its default until other code
 * assigns it.
 */
package app.insights.batting

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.insights.ChartContract
import app.insights.FilterChangeListener
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.widget.filter.listener.ChartEvent
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

/**
 * Because it implements these three interfaces, the fragment itself can be passed wherever one of
 * those listener or contract types is expected.
 */
class BattingInsightsFragment : Fragment(), FilterChangeListener, FilterSelectionListener, ChartContract {

    /**
     * Starts as a default-constructed model, so readers never see null; as a public var, outside
     * code may swap it.
     */
    var battingInsights: BattingInsights = BattingInsights()
    /**
     * Null until assigned, and being private only this class can set it.
     */
    private var playerName3: String? = null


    /**
     * Declares no members, so it adds no shared state.
     */
    companion object

    /**
     * Null until some caller sets it.
     */
    var typeface: Typeface? = null
}
