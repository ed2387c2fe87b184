package app.insights.batting

import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.FilterChangeListener
import app.logging.core.Logger
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

/**
 * Every field below is nullable and starts as null, so any code that reads them must handle the
 * unset case until something assigns a value.
 */
class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {

    /**
     * Both adapters are public vars, so code outside this class can set or replace them.
     */
    var statisticsAdapter: StatisticsAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null

    /**
     * Insights and player are separate fields, so either one may be null while the other is set.
     */
    var playerInsights: PlayerInsights? = null
    var player: Player? = null

    /**
     * The three filter strings are private, so only code inside this class can change them.
     */
    private var filterSeries: String? = null
    private var filterVenue: String? = null
    private var filterOpponent: String? = null
    /**
     * Unlike the filter strings, this model is public.
     */
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null
}
