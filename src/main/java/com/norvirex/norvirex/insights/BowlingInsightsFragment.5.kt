/*
 * Declares a Fragment that also implements FilterChangeListener, ChartContract and
 * FilterSelectionListener, and keeps its state in private fields: insight data, filter selections,
 * chart entries and an adapter. The class body holds only fields and an empty companion object, so
 * each field keeps its initializer: most start at null, three String fields at an empty string,
 * the wagon wheel list at an empty list and chartTag at 0.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.OnClick
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.insights.FilterChangeListener
import app.insights.ChartContract
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import java.util.ArrayList

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {

    /**
     * Typed nullable but starts as an empty list, so readers must handle both null and an empty
     * list.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>?= ArrayList()
 /**
  * Starts as an empty string rather than null, unlike filterEndDate and filterOpponent, so a null
  * check alone does not show whether a value was set.
  */
 private var teamName: String? = ""

    companion object

    private var bowlingInsights: BowlingInsights? = null
    private var playerId: Int? = null
    private var filterEndDate: String? = null
    private var filterOpponent: String? = null
    private var lastMatches: List<LastMatch>? = null
    private var chartTag = 0
    private var insightsAdapter: InsightsAdapter? = null
    private var inningsFilterModels: ArrayList<FilterModel>? = null
    /**
     * Each element of the outer list is itself a list of WicketMatchInfoGraph items, so this data
     * is two levels deep.
     */
    private var inningsGraphData: ArrayList<List<WicketMatchInfoGraph>>? = null
    /**
     * PieEntry is the MPAndroidChart data point type for a pie chart.
     */
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private var filterOverCount: Int? = null
    private var positionType: Int? = null
    private var filterTypeOfRuns: Int? = null
    /**
     * A val with a fixed value, so it is the same for every instance and is never reassigned.
     */
    private val insightsTag: String = "BowlingInsightsFragment"

 private var deepLinkText: String? = ""

 private var filterTypeWicket: String? = ""
}
