/*
 * Holds the state of a Fragment for a bowling comparison screen: insights and comparison models,
 * two adapters, a runs-type graph model, a typeface, four integer filter selections and a list of
 * filter models. It implements both FilterChangeListener and FilterSelectionListener, so filter
 * callbacks reach the same instance that stores these selections.
 */
package app.insights.batting

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.widget.filter.listener.FilterSelectionListener
import app.insights.FilterChangeListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {
    private var playerInsights: PlayerInsights? = null
    private var bowlingComparison: BowlingComparison? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesCompareAdapter: BadgesCompareAdapter? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    /**
     * Declared lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException instead of yielding null.
     */
    private lateinit var typeface: Typeface
    /**
     * These four filters start as null, which no integer selection can equal.
     */
    private var bowlingPositionFilter: Int? = null
    private var typeOfRunsFilter: Int? = null
    private var typeOfWicketFilter: Int? = null
    private var extrasFilter: Int? = null
    private var filterModels: ArrayList<FilterModel>? = null

    /**
     * Nested lists keep each group of position graphs separate instead of one flat list.
     */
    private var playerAGraphs: ArrayList<List<PlayingPositionGraph>>? = null
}
