/*
 * Binds each Content item to a premium feature row: its title, its description and an icon loaded
 * from item.photo.
 */
package com.norvirex.norvirex.premium

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Content

/** What a premium feature gives: each item's icon, title and description. */
class PremiumFeatureAdapter(context: Context, data: List<Content>?) :
        BaseQuickAdapter<Content, BaseViewHolder>(R.layout.raw_premium_feature, data) {

    override fun convert(holder: BaseViewHolder, item: Content) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvDetail, item.description)
        // The icon is loaded on every bind, so a recycled row's ImageView shows the new item's
        // photo.
        AppUtils.loadImage(mContext, item.photo, holder.getView<ImageView>(R.id.ivIcon), false, true, -1, false, null, "", "")
    }
}
