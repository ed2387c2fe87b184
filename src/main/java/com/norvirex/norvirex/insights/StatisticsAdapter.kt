package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * Two players' figures side by side (raw_statistics): the figure's name, player A's value and
 * player B's value of the same figure.
 */
class StatisticsAdapter(layoutResId: Int, playerA: List<TitleValueModel>?, private val playerB: List<TitleValueModel>?,
                        val isBatting: Boolean) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, playerA?.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        // The row's index in player A's list picks player B's figure, so both lists must share one
        // order. indexOf returns the first equal item, so equal rows all take the first one's B
        // value. A missing B entry shows "-".
        val position = data.indexOf(item)
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvPlayerAValue, item.value)
        holder.setText(R.id.tvPlayerBValue, playerB?.getOrNull(position)?.value ?: "-")
    }
}
