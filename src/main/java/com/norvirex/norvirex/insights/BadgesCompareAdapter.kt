package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BadgeCompare
import com.norvirex.norvirex.model.GraphConfig

/**
 * The badges of a comparison (raw_compare_badge): the badge and how many times each player won
 * it, each count in its player's colour of the graph config.
 */
class BadgesCompareAdapter(layoutResId: Int, data: List<BadgeCompare>, val context: Context, val isBowling: Boolean) :
    BaseQuickAdapter<BadgeCompare, BaseViewHolder>(layoutResId, data.toMutableList()) {

    /**
     * Read when a row binds; rows already bound keep their colours until they bind again.
     */
    var graphConfig: GraphConfig? = null

    override fun convert(holder: BaseViewHolder, item: BadgeCompare) {
        holder.setText(R.id.tvBadgeName, item.name)
        holder.setText(R.id.tvPlayerACount, item.playerA.toString())
        holder.setText(R.id.tvPlayerBCount, item.playerB.toString())
        graphConfig?.color?.let {
            // Needs at least two colours, the first for player A and the second for player B; with
            // fewer, both counts keep the layout's colour. Color.parseColor throws
            // IllegalArgumentException on a string it cannot read.
            if (it.size > 1) {
                holder.setTextColor(R.id.tvPlayerACount, Color.parseColor(it[0]))
                holder.setTextColor(R.id.tvPlayerBCount, Color.parseColor(it[1]))
            }
        }
    }
}
