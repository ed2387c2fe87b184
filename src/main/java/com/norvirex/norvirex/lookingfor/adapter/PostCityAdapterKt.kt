package com.norvirex.norvirex.lookingfor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City

/** The cities chosen for a looking-for post, each with its delete icon (a child tap). */
class PostCityAdapterKt(layoutResId: Int, data: List<City>) : BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {
    /**
     * The delete tap reaches the adapter's child click listener; the layout must have tvName and
     * imgDeleteLocation.
     */
    override fun convert(helper: BaseViewHolder, item: City) {
        helper.setText(R.id.tvName, item.cityName)
        helper.addOnClickListener(R.id.imgDeleteLocation)
    }
}
