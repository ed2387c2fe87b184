/*
 * Declares a Fragment that holds per-instance state for a side-by-side bowling comparison: each
 * player's position graphs, extras graphs, wagon wheel items, filter selections and three list
 * adapters. Every field is private, and the nullable ones start as null, so any code reading them
 * must handle the unset case.
 */
package app.insights.batting

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.network.ApiClient
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.insights.FilterChangeListener
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.merhi.R
import com.github.mikephil.charting.charts.BarChart

import java.util.ArrayList

/**
 * It implements both filter listener interfaces, so an instance can be passed wherever either
 * listener type is expected.
 */
class BowlingCompareFragment : Fragment(), FilterChangeListener, FilterSelectionListener {
    private var playerAName: String? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    private var detailText: String? = null
    private var playerInsights: PlayerInsights? = null
    /**
     * These four Int filters are nullable and start as null, so "not set" stays distinct from
     * every real value, including 0.
     */
    private var bowlingPositionFilter: Int? = null
    private var typeOfRunsFilter: Int? = null
    private var typeOfWicketFilter: Int? = null
    private var extrasFilter: Int? = null
    /**
     * Each element is itself a list of position points, so this holds several graph series rather
     * than a single one.
     */
    private var playerAGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var overCountByPosition: ArrayList<List<PlayingPositionGraph>>? = null
    private var wagonWheelB: ArrayList<WagonWheelDataItem>? = null
    private var filterEnabled = false
    private var filterSeries: String? = null
    private var selectedBatsman: String? = null
    private var bowlingComparison: BowlingComparison? = null
    private var playerAPositions: List<PlayingPositionGraph>? = null
    private var playerBPositions: List<PlayingPositionGraph>? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    /**
     * These adapters are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var badgesCompareAdapter: BadgesCompareAdapter
    private lateinit var outTypeCompareAdapter: OutTypeCompareAdapter
    /**
     * Extras graphs for the two compared sides are kept apart, and each stays null until it is
     * assigned.
     */
    private var extraGraphA: ExtraGraphModel? = null
    private var extraGraphB: ExtraGraphModel? = null

}
