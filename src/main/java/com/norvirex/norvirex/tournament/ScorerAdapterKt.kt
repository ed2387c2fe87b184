/*
 * Binds scorer rows showing name, pro tag and profile photo, and decides per row whether the
 * delete button is visible. The caller sets ownerUserId and currentUserId, and convert compares
 * them with each scorer's userId. When selectable is true, each row's isSelected flag switches the
 * card between highlighted and reset styling.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.model.ScorerModelKt
import com.norvirex.merhi.R

class ScorerAdapterKt(layoutResId: Int, data: MutableList<ScorerModelKt>, mContext: Activity,private var selectable:Boolean) : BaseQuickAdapter<ScorerModelKt, BaseViewHolder>(layoutResId, data) {

    private var selectedScorers: ArrayList<ScorerModelKt> = ArrayList()

    /**
     * Both ids are plain strings that the caller must set before binding; convert reads them on
     * every bind.
     */
    var ownerUserId:String=""
    var currentUserId:String=""

    override fun convert(holder: BaseViewHolder, item: ScorerModelKt?) {

        holder.setText(R.id.tvTeamName, item!!.name)


        // setGone with true makes the view visible, so the pro tag shows only when isPlayerPro is
        // exactly 1.
        if (item.isPlayerPro == 1) {
            holder.setGone(R.id.ivProTag, true)
        } else {
            holder.setGone(R.id.ivProTag, false)
        }

        // A blank photo path falls back to a built-in drawable rather than calling the image
        // loader.
        if (!item.profilePhoto.isBlank()) {
            val ivImage = holder.getView<SquaredImageView>(R.id.imgTeamLogo)
            AppUtils.loadImage(
                mContext, item.profilePhoto, ivImage, true, true, -1, false, null,
                "m",
                "user_profile/"
            )
        } else {
            holder.setImageResource(
                R.id.imgTeamLogo,
                R.drawable.about
            )

        }

        // The child click is registered on every bind, so delete taps are reported whenever the
        // button is visible.
        holder.addOnClickListener(R.id.btnDelete)

        // The owner sees the delete button on every scorer except themselves
        if (currentUserId==ownerUserId) {
            if (ownerUserId == item.userId)
                holder.setGone(R.id.btnDelete, false)
            else
                holder.setGone(R.id.btnDelete, true)
        }
        else
        {
            // A viewer who is not the owner never sees the delete button on any row.
            holder.setGone(R.id.btnDelete, false)
        }


        // Highlighting reads the flag from data at the holder's adapter position rather than from
        // item.
        if(selectable) {
            if (data.get(holder.adapterPosition).isSelected) {
                highlightCard(holder)
            } else {
                resetCard(holder)
            }
        }
    }

    /**
     * Casts itemView to CardView, so this layout's root view must be a CardView or binding throws.
     */
    private fun highlightCard(baseViewHolder: BaseViewHolder) {
        (baseViewHolder.itemView as CardView).setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.green_background_color
            )
        )
        baseViewHolder.getView<View>(R.id.imgSelected).visibility = View.VISIBLE
        baseViewHolder.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        (baseViewHolder.itemView as CardView).cardElevation = 10f
    }


    /**
     * Reverses highlightCard: hides the selection overlays and restores the default background and
     * an elevation of 4.
     */
    fun resetCard(baseViewHolder: BaseViewHolder) {
        (baseViewHolder.itemView as CardView).setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.raw_background
            )
        )
        baseViewHolder.getView<View>(R.id.imgSelected).visibility = View.GONE
        baseViewHolder.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE
        (baseViewHolder.itemView as CardView).cardElevation = 4f
    }

}
