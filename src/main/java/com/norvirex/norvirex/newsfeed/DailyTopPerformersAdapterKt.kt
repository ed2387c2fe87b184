package com.norvirex.norvirex.newsfeed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MVPPLayerModel

/**
 * The daily top performers: each player's photo, name, team and total points; under the row (shown
 * on a tap) the batting, bowling and fielding points and the way to the match.
 */
class DailyTopPerformersAdapterKt(layoutResId: Int, data: List<MVPPLayerModel>) :
    BaseQuickAdapter<MVPPLayerModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MVPPLayerModel) {
        helper.setText(R.id.tvPlayerName, item.name)
        helper.setText(R.id.tvTeams, item.teamName)
        helper.setText(R.id.tvTotal, mContext.getString(R.string.top_performer_points, item.total))
        helper.setText(R.id.tvBatting, item.batting)
        helper.setText(R.id.tvBowling, item.bowling)
        helper.setText(R.id.tvFielding, item.fielding)
        // Both branches set the image, so a reused row never keeps the previous player's photo.
        if (AppUtils.isEmpty(item.profilePhoto)) {
            helper.setImageResource(R.id.img_player, R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(mContext, item.profilePhoto, helper.getView(R.id.img_player), true)
        }
        // Taps on the photo and the match link go to the child-click listener, not the row click.
        helper.addOnClickListener(R.id.img_player, R.id.tvViewMatch)
    }
}
