/*
 * Binds statistic rows for a BaseQuickAdapter list: the library inflates the caller's layout for
 * each item and calls convert, which fills that row.
 */
package com.norvirex.norvirex.yearlyinnings

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YearlyInningsModelDataOne

/** The batting or bowling story's statistics, a row each: its value and title. */
class YearlyInningsStatsAdapterKt(layoutResId: Int, data: List<YearlyInningsModelDataOne.Statistic>) :
    BaseQuickAdapter<YearlyInningsModelDataOne.Statistic, BaseViewHolder>(layoutResId, data) {
    /**
     * The layout passed to the constructor must contain tvValue and tvTitle, the two ids convert
     * writes to.
     */
    override fun convert(helper: BaseViewHolder, item: YearlyInningsModelDataOne.Statistic) {
        helper.setText(R.id.tvValue, item.value)
        helper.setText(R.id.tvTitle, item.title)
    }
}
