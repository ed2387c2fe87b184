/*
 * Gives each grid position the spanSize of the matching TitleValueModel, so list must stay
 * index-aligned with the adapter's data.
 */
package com.norvirex.norvirex.insights

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

class TitleSpanSizeLookup(private val list: List<TitleValueModel>) : BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        return list[position].spanSize
    }
}
