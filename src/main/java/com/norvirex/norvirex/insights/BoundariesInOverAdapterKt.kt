/*
 * Binds one over per row. Each bind attaches a fresh BallInOverAdaperKt over that over's balls to
 * a nested list. The row also shows the over number, total runs and bowler names on a fixed-color
 * badge. The nested list's grid layout manager is set only when a view holder is created, while
 * its adapter is replaced on every bind.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.AppUtils
import app.logging.core.Logger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataBoundariesInOver

class BoundariesInOverAdapterKt(pos: Int, listData: List<GraphDataBoundariesInOver>?,
                                mContext: Activity) : BaseQuickAdapter<GraphDataBoundariesInOver, BaseViewHolder>(pos, listData) {


    var context: Context? = mContext
    /**
     * Screen density, used to convert the nested list's pixel width into dp.
     */
    var mDensity: Float = context!!.resources.displayMetrics.density


    override fun convert(holder: BaseViewHolder, data: GraphDataBoundariesInOver) {
        val ballInOverAdaperKt = BallInOverAdaperKt(context!!, R.layout.raw_hieghest_run_in_over, data.overData)
        val recycleBall = holder.getView<RecyclerView>(R.id.recycleBalls)

        recycleBall.adapter = ballInOverAdaperKt

        // The over number is read from the first ball entry, so overData must not be empty.
        holder.setText(R.id.tvOverNumber, mContext.getString(R.string.over_number, "" + data.overData[0].currentOver))

        holder.setText(R.id.tvTotalRun, "" + data.totalRuns.toString())
        holder.setText(R.id.tvBowlers, AppUtils.formatText(data.bowlerName))

        val tvTotalRun = holder.getView<TextView>(R.id.tvTotalRun)
        val background = tvTotalRun.background as GradientDrawable
        background.setColor(Color.parseColor("#14212A"))
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Setting the grid up here rather than in convert configures each view holder once instead
        // of on every bind.
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val recycleBall: RecyclerView = viewHolder.getView(R.id.recycleBalls)
        setupGridLayout(recycleBall)
        return viewHolder
    }

    // Span count is derived from the measured width in dp, once the view is laid out
    fun setupGridLayout(
        view: RecyclerView) {
        Handler().post {
            val width = (view.width / mDensity).toInt()
            Logger.log("width VIEW", ">> " + view.width)
            Logger.log("width ", ">> $width")
            // Each column gets 43 dp: a 1080-pixel view at density 3.0 is 360 dp, giving 8
            // columns; below 86 dp the quotient drops under 2 and 5 columns are used instead.
            val spaces = width / 43

            val mLayoutManager = GridLayoutManager(context, if (spaces < 2) 5 else spaces)
            view.layoutManager = mLayoutManager
        }

    }
}
