/*
 * Each row is bound at bind time from the item and from two fields the caller sets: totalsAndMax
 * scales both bars and graphConfig colours them. The type label falls back from dismisstypeType to
 * dismissType. Changes to either field reach only rows bound after the change.
 */
package com.norvirex.norvirex.insights

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutTypeGraph

/**
 * Two players' types of wickets (raw_out_type_compare): the type, and each player's count as a
 * number and as a bar measured against the largest count (totalsAndMax), in the players' colours.
 */
class OutTypeCompareAdapter(layoutResId: Int, data: List<OutTypeGraph>, val isBatting: Boolean) :
    BaseQuickAdapter<OutTypeGraph, BaseViewHolder>(layoutResId, data.toMutableList()) {

    var graphConfig: GraphConfig? = null
    var totalsAndMax = 0f

    override fun convert(holder: BaseViewHolder, item: OutTypeGraph) {
        holder.setText(R.id.tvOutType, item.dismisstypeType ?: item.dismissType)
        holder.setText(R.id.tvPlayerACount, item.totalCountPlayerA.toString())
        holder.setText(R.id.tvPlayerBCount, item.totalCountPlayerB.toString())
        // The shared maximum is totalsAndMax rounded and held at least 1, so an unset 0 still
        // gives a valid scale; for example 7.6 becomes 8, and counts 4 and 8 fill half and all of
        // their bars.
        val max = Math.max(1, Math.round(totalsAndMax))
        val barA = holder.getView<ProgressBar>(R.id.pbPlayerA)
        val barB = holder.getView<ProgressBar>(R.id.pbPlayerB)
        barA.max = max
        barB.max = max
        barA.progress = item.totalCountPlayerA
        barB.progress = item.totalCountPlayerB
        // Tints are set only when the config has two or more colours, index 0 for player A and 1
        // for player B; otherwise the bars keep whatever tint they had. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        graphConfig?.color?.let {
            if (it.size > 1) {
                barA.progressTintList = ColorStateList.valueOf(Color.parseColor(it[0]))
                barB.progressTintList = ColorStateList.valueOf(Color.parseColor(it[1]))
            }
        }
    }
}
