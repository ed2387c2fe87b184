/*
 * Holds the state of a batting-insights Fragment that also implements filter selection, filter
 * change and chart interfaces: a player name, nullable graph and title-value lists, filter and
 * chart range values, and a bowling type id. Three read-only properties expose the lists without
 * letting callers replace them.
 */
package app.insights.batting

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.decoration.GridSpacingItemDecoration
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import kotlinx.android.synthetic.main.fragment_batting_insights.*

class BattingInsightsFragment : Fragment(), FilterSelectionListener, FilterChangeListener,
    ChartContract {

    // Lateinit, so reading either view before it is assigned throws
    // UninitializedPropertyAccessException.
    private lateinit var helpIcon: SquaredImageView
    private lateinit var shareView: View
    private var typeface: Typeface? = null

    //data
    private var playerName = ""

    // Each list stays null until assigned, so readers of the properties below must handle null.
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private var titleValueList: MutableList<TitleValueModel>? = null

    private val playingStyleKey = "playingStyleKey"
    private val outBetweenBallsKey = "outBetweenBallsKey"

    private var battingInsights: BattingInsights?=null
    private var playerName3 = ""
    // Null means no value has been assigned yet.
    private var battingPositionFilter: Int?=null
    private var chartMinValue: Int?=null
    private var chartMaxValue: Int?=null

    private var bowlingTypeId: Int?=null

    val playingPositions: List<PlayingPositionGraph>?
        get() = playingPositionGraphs

    val playingStyles: List<PlayingStyleGraph>?
        get() = playingStyleGraphs

    // Typed as List, so callers get the same list but cannot add or remove through this type.
    val titleValues: List<TitleValueModel>?
        get() = titleValueList


}
