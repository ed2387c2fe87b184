package com.norvirex.norvirex.insights

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopThreeBatsman

/**
 * The rows of a team's top players on the go-pro live insights: the player's name and his
 * figures, runs (balls) and strike rate for a batsman, wickets (overs) and economy for a bowler.
 */
class AttackingPlayerAdapter(
    activity: Activity?,
    layoutResId: Int,
    data: List<TopThreeBatsman.AttackingPlayer>,
    private val isBatsman: Boolean
) : BaseQuickAdapter<TopThreeBatsman.AttackingPlayer, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: TopThreeBatsman.AttackingPlayer) {
        holder.setText(R.id.tvPlayerName, item.playerName)
        // isBatsman is fixed when the adapter is made, so one adapter shows only batsmen or only
        // bowlers.
        if (isBatsman) {
            // Each missing figure shows as "-" on its own, so a row can mix numbers and dashes.
            holder.setText(R.id.tvPlayerFigures, mContext.getString(R.string.attacking_batsman_figures, item.runs ?: "-", item.balls ?: "-", item.strikeRate ?: "-"))
        } else {
            holder.setText(R.id.tvPlayerFigures, mContext.getString(R.string.wicket_taking_bowler_figures, item.wickets ?: "-", item.overs ?: "-", item.economy ?: "-"))
        }
    }
}
