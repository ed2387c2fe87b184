/*
 * Declares a fragment that also listens for filter changes and filter selections, and holds the
 * state for a bowling comparison: the comparison and insights models, a player, a Gson instance,
 * three adapters, wagon wheel, run type, extra and position graph data, and five filter strings.
 * Every field is a nullable var that starts as null, so any code reading one must handle null
 * until something assigns it.
 */
package app.insights.batting

import android.app.Dialog
import android.graphics.Paint
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.logging.core.Logger
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.insights.FilterChangeListener

class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {
    var bowlingComparison: BowlingComparison? = null
    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    var gson: Gson? = null
    var statisticsAdapter: StatisticsAdapter? = null
    /**
     * The only private field here; the other adapters are public vars that outside code can read
     * or replace.
     */
    private var lastMatchesAdapterB: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    var wagonWheelA: ArrayList<WagonWheelDataItem>? = null
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    var extraGraphA: ExtraGraphModel? = null
    /**
     * Each outer element is a whole list of position graph points, so this is a list of lists
     * rather than a flat list.
     */
    var playerAGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    var overCountByPosition: ArrayList<List<PlayingPositionGraph>>? = null
    var filterOpponent: String? = null
    var filterVenue: String? = null
    var filterSeries: String? = null
    var filterToDate: String? = null
    /**
     * All five filter values are plain strings with no default.
     */
    var filterBowlingType: String? = null

}
