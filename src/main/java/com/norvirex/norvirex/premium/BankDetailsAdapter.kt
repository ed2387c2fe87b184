package com.norvirex.norvirex.premium

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/** The bank details to pay by NEFT: what each is and its value. */
class BankDetailsAdapter(layoutResId: Int, data: List<TitleValueModel>) :
        BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    /**
     * The caller's layout must contain tvTitle and tvValue.
     */
    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvValue, item.value)
    }
}
