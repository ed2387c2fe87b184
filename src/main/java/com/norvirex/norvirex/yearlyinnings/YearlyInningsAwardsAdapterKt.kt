package com.norvirex.norvirex.yearlyinnings

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YearlyInningsModelDataOne

/**
 * The awards story's awards in a two-column grid: image, value and title. When the height given is
 * known (more than 0), the rows share it evenly.
 */
class YearlyInningsAwardsAdapterKt(
    layoutResId: Int,
    data: List<YearlyInningsModelDataOne.Statistic>,
    private val height: Int
) : BaseQuickAdapter<YearlyInningsModelDataOne.Statistic, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: YearlyInningsModelDataOne.Statistic) {
        if (height > 0) {
            // The row count is the item count halved and rounded up. With 5 awards and a height of
            // 900 there are 3 rows of 300 each.
            helper.itemView.layoutParams.height = height / ((data.size + 1) / 2)
        }
        AppUtils.loadImage(mContext, item.image, helper.getView(R.id.ivImage), false, true, -1, false, null, "", "")
        helper.setText(R.id.tvValue, item.value)
        helper.setText(R.id.tvTitle, item.title)
    }
}
