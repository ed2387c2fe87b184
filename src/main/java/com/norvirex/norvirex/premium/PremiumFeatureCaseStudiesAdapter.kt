/*
 * Binds each Content case study to a row: a title, a button labelled with buttonText and a picture
 * from photo. What a button tap opens is left to the adapter's child-click listener.
 */
package com.norvirex.norvirex.premium

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Content

/** A premium feature's case studies: picture, title and the button that opens each. */
class PremiumFeatureCaseStudiesAdapter(context: Context, data: List<Content>?) :
        BaseQuickAdapter<Content, BaseViewHolder>(R.layout.raw_premium_case_study, data) {

    override fun convert(holder: BaseViewHolder, item: Content) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.btnAction, item.buttonText)
        // Registering btnAction sends its taps to the child-click listener with this row's
        // position.
        holder.addOnClickListener(R.id.btnAction)
        AppUtils.loadImage(mContext, item.photo, holder.getView<ImageView>(R.id.ivImage), false, true, -1, false, null, "", "")
    }
}
