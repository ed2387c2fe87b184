/*
 * Binds one ball of an over into a cell. The cell shows the run value and a label that marks a
 * wicket, shows an extra's type code or shows the ball value. Its background is tinted by the run
 * value.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.norvirex.android.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverDataHighestRun

class BallInOverAdaperKt(
    mContext: Context,
    layoutResId: Int,
    data: List<OverDataHighestRun>?
) :
    BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, data: OverDataHighestRun) {
        holder.setText(R.id.tvRunOver, data.run.toString())

        // A wicket takes priority: isOut of 1 labels the ball W even when an extra code is
        // present.
        if (data.isOut != null && data.isOut == 1) {
            holder.setText(R.id.tvExtraLabel, "W")
        } else {
            if (!AppUtils.isEmptyString(data.extraTypeCode)) {
                holder.setText(R.id.tvExtraLabel, data.extraTypeCode)
                // For an extra with run 0 the cell shows extraRun instead, so run 0 with extraRun
                // 1 displays 1.
                if (data.run != null && data.run == 0) {
                    holder.setText(R.id.tvRunOver, data.extraRun.toString())
                }
            } else {
                holder.setText(R.id.tvExtraLabel, data.ball)
            }
        }
        val tvRunOver = holder.getView<TextView>(R.id.tvRunOver)
        // The cell background must be a GradientDrawable for this cast to succeed, and the color
        // comes from data.run even when extraRun is the number shown.
        val background = tvRunOver.background as GradientDrawable
        val runColor = runColor(data.run)
        background.setColor(runColor)
    }

    /**
     * Maps 4 and 6 to their own colors and every other value, null included, to one shared
     * fallback color.
     */
    fun runColor(run: Int?): Int {
        return if (run != null) {
            if (4 == run) {
                Color.parseColor("#F99F09")
            } else if (6 == run) {
                Color.parseColor("#B2C420")
            } else {
                Color.parseColor("#72797F")
            }
        } else {
            Color.parseColor("#72797F")
        }
    }
}
