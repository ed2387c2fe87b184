package com.norvirex.norvirex.tournament

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchOfficials

/**
 * A tournament's officials as grid tiles: the photo and the name, with a delete button (a child
 * click) on each official when removing is offered; the "ADD" tile (no official record) has none.
 */
class TournamentOfficialAdapterKt(layoutResId: Int, data: MutableList<MatchOfficials>, private val activity: Activity, private val canRemove: Boolean) :
    BaseQuickAdapter<MatchOfficials, BaseViewHolder>(layoutResId, data) {

    private var scorerId: String = ""
    private var userId: String = ""

    fun setScorerId(scorerId: String) {
        this.scorerId = scorerId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun convert(holder: BaseViewHolder, item: MatchOfficials) {
        holder.setText(R.id.tvTeamName, item.name)
        val image = holder.getView<CircleImageView>(R.id.imgTeamLogo)
        // An empty photo name shows the player placeholder without asking the loader.
        if (AppUtils.isEmptyString(item.profilePhoto)) {
            image.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(activity, item.profilePhoto, image, true, true, -1, false, null, "s", "user_profile/")
        }
        // setGone's flag means visible here, so the delete button shows only when removing is
        // offered and the tile has an official id above 0. The ADD tile, at 0 or below, never
        // shows it.
        holder.setGone(R.id.btnDelete, canRemove && item.tournamentOfficialId > 0)
        // The tap goes to the host's item-child click listener, which decides what to remove.
        holder.addOnClickListener(R.id.btnDelete)
    }
}
