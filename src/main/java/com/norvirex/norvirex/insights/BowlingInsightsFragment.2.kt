/*
 * Declares an insights fragment that holds bowling filter values, recent match and wagon wheel
 * data, and bar and pie chart entry lists as mutable fields. It can be registered as a
 * FilterChangeListener, a ChartContract or a FilterSelectionListener. All of its state starts
 * empty or null.
 */
package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.norvirex.norvirex.api.ApiCallManager
import app.network.ApiCallback
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * One instance serves as a fragment and as each of three listener types, so one object handles
 * filter and chart calls.
 */
class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract, FilterSelectionListener {


    private var insightsAdapter: InsightsAdapter? = null
    var gson: Gson? = null
    /**
     * The filter fields are public and start null, so any code using them must handle the unset
     * case.
     */
    var filterStartDate: String? = null
    var filterEndDate: String? = null
    var filterOpponent: String? = null
    var dateRange: String? = null
    var filterSeason: String? = null
    var lastMatches: List<LastMatch>? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Bar and extras entries start as empty lists, but their types stay nullable, so they may
     * later be set to null.
     */
    private var barEntries: ArrayList<BarEntry>? = ArrayList()
    private var extrasEntries: ArrayList<PieEntry>? = ArrayList()
    /**
     * Unlike extrasEntries, this list starts null rather than empty.
     */
    var extrasPieEntries: ArrayList<PieEntry>? = null
    private var rootView: View? = null

    /**
     * Stays null until a player id is assigned.
     */
    private var playerId: Int? = null
    private val titleKey = ""
    private val bowlingPositionFilterKey = ""
    private val wagonWheelFilterKey = ""

    companion object


}
