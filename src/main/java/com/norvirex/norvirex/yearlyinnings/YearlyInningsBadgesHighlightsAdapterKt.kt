/*
 * Binds one statistic per row in one of two layouts, chosen by the constructor flag. Highlight
 * rows show the title, value and text as plain text, while badge rows also load the item's image.
 */
package com.norvirex.norvirex.yearlyinnings

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YearlyInningsModelDataOne

/**
 * The badges story's badges (a grid: badge image, count, name) or, with isHighlight, the highlights
 * story's rows (title, value and text).
 */
class YearlyInningsBadgesHighlightsAdapterKt(
    layoutResId: Int,
    data: List<YearlyInningsModelDataOne.Statistic>,
    private val isHighlight: Boolean
) : BaseQuickAdapter<YearlyInningsModelDataOne.Statistic, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: YearlyInningsModelDataOne.Statistic) {
        // The flag is fixed for each adapter, so all rows in one list share the same layout ids.
        if (isHighlight) {
            helper.setText(R.id.tvTitle, item.title)
            helper.setText(R.id.tvValue, item.value)
            helper.setText(R.id.tvText, item.text)
        } else {
            AppUtils.loadImage(mContext, item.image, helper.getView(R.id.ivImage), true, true, -1, false, null, "m", "gamification_icon/")
            helper.setText(R.id.tvValue, item.value)
            helper.setText(R.id.tvTitle, item.title)
        }
    }
}
