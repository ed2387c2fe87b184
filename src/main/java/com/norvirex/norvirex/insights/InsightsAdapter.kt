package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * The figures of a player's insights (matches, runs, average ...): a value over its title, in the
 * row layout the caller gives (raw_player_insights).
 */
class InsightsAdapter(val context: Context?, layoutResId: Int, data: List<TitleValueModel>?) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    /**
     * The list is copied into a new mutable one, so later changes to the caller's list do not
     * reach the adapter; a null list stays null.
     */
    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvValue, item.value)
        holder.setText(R.id.tvTitle, item.title)
    }
}
