package com.norvirex.norvirex.marketplace.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.Post

/**
 * Rows of a post list: photo, title, price and state (draft, inactive, sold or active), with a menu
 * button whose tap the screen handles (child click on imgMenu). listType is the list's kind
 * (SELLER, BUYER, SAVED_POST): only a seller's own list shows the state.
 */
class PostAdapter(layoutResId: Int, data: List<Post>?, private val listType: String) :
    BaseQuickAdapter<Post, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Post) {
        helper.setText(R.id.tvTitle, item.title)
        // Same price format as the feed card: "Price -" for a null or empty price.
        helper.setText(R.id.tvPrice, if (item.price.isNullOrEmpty()) "Price -" else "${item.currencySymbol ?: ""} ${item.price}".trim())
        // The order decides overlaps: a draft that is also inactive or sold shows as a draft, and
        // an inactive sold post as inactive.
        val state = when {
            item.isDraft == 1 -> R.string.post_state_draft
            item.isActive == 0 -> R.string.post_state_inactive
            item.isAvailable == 0 -> R.string.sold
            else -> R.string.active_post
        }
        helper.setText(R.id.tvStatus, state)
        // The state shows only on the seller's own list.
        helper.setGone(R.id.tvStatus, listType.equals("SELLER", true))
        val image = helper.getView<ImageView>(R.id.ivImage)
        if (AppUtils.isEmptyString(item.media)) {
            image.setImageResource(R.drawable.default_player)
        } else {
            AppUtils.loadImage(mContext, item.media, image, false, false, -1, false, null, "sq", "marketplace/")
        }
        helper.addOnClickListener(R.id.imgMenu)
    }
}
