/*
 * Declares a Fragment for bowling insights whose whole state is a set of nullable fields, each
 * starting as null: an adapter, a Gson instance, four filter strings, model lists, MPAndroidChart
 * bar and pie entry lists, a root view, a typeface and a player id. It also implements the
 * filter-change, chart-contract and filter-selection interfaces it imports.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.insights.batting.FilterDialogFragment
import app.insights.batting.GraphFilterDialog
import app.insights.batting.InsightsType
import app.common.widget.filter.listener.FilterSelectionListener
import com.norvirex.android.util.AppUtils
import app.insights.ChartContract
import app.insights.FilterChangeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import java.util.ArrayList

class BowlingInsightsFragment : Fragment(), FilterChangeListener, ChartContract ,FilterSelectionListener{
    private var insightsAdapter: InsightsAdapter? = null
    private var gson: Gson? = null

    /**
     * The four filter values are nullable strings, so each filter stays null until something
     * assigns it.
     */
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var filterOpponent: String? = null
    private var filterSeason: String? = null
    private var titleValues: List<TitleValueModel>? = null
    private var lastMatches: List<LastMatch>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typeface: Typeface? = null
    /**
     * MPAndroidChart bar series, with the general, wickets and economy data in separate lists that
     * stay null until built.
     */
    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketsBarEntries: ArrayList<BarEntry>? = null
    private var economyBarEntries: ArrayList<BarEntry>? = null
    /**
     * MPAndroidChart pie series for wicket types and extras, also null until filled.
     */
    private var wicketTypeEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null
    private var rootView: View? = null
    /**
     * Nullable, so a missing id is null and distinct from any number, zero included.
     */
    private var playerId : Int? = null

    /**
     * The companion object has no body, so it adds no members.
     */
    companion object


}
