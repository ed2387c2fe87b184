package com.norvirex.norvirex.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

/** Rows of recent search texts; a tap on a row searches it again (the screen's item click). */
class RecentSearchAdapterKt(layoutResId: Int, data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null row shows empty text.
        helper.setText(R.id.tvRecentSearch, item)
    }
}
