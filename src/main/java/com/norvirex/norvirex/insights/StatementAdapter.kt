package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * The statements under a graph of a player's insights: a value and what it says, in a grid whose
 * spans the caller's span lookup gives. The current form's grid is told the count of last matches.
 */
class StatementAdapter(val context: Context, data: List<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(R.layout.raw_insight_statement, data.toMutableList()) {

    /** The count of last matches the statements speak of (0: none). */
    private var spanColumn = 0

    /**
     * Only stores the count. convert never reads it, so setting it does not change or redraw a
     * row.
     */
    fun setSpanColumn(spanColumn: Int) {
        this.spanColumn = spanColumn
    }

    fun setColor(color: Int) {
        setSpanColumn(color)
    }

    /**
     * Each row shows the model's value and title as they are.
     */
    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvValue, item.value)
        holder.setText(R.id.tvTitle, item.title)
    }
}
