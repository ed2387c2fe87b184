/*
 * Declares a fragment that also listens for filter changes and filter selections, holding its
 * view, insight data, list adapters, graph models and typeface as fields, all but the root view
 * starting null or -1.
 */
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

/**
 * Implements both listener interfaces, so an instance can be passed wherever either listener type
 * is expected.
 */
class BowlingCompareFragment : Fragment(), FilterChangeListener,
    FilterSelectionListener {
    /**
     * As a lateinit property, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    /**
     * A non-null Int starting at -1, unlike the nullable fields below.
     */
    private var wagonWheelFilter = -1
    private var playerInsights: PlayerInsights? = null

    /**
     * This and the adapter and graph fields below stay null until assigned, so each use needs a
     * null check or a safe call.
     */
    private var lastMatchesAdapter: LastMatchesAdapter? = null

    private var badgesCompareAdapter: BadgesCompareAdapter? = null

    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null

    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null

    private var typeface: Typeface? = null

    private var extraGraphA: ExtraGraphModel? = null

}
