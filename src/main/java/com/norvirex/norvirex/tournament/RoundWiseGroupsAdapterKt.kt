/*
 * Binds each group row of a tournament round list and renders it in one of three modes chosen at
 * construction. In multi-select mode each row's own isSelected flag decides the highlight. In
 * single-select mode the row at selectedPosition is the only one highlighted. With neither flag
 * the tick becomes a delete icon that reports taps. toggleSelection updates selectedPosition, the
 * isSelected flags and selectedRounds together, then redraws every row.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.merhi.R

class RoundWiseGroupsAdapterKt(layoutResId: Int, data: MutableList<GroupsModelKt>, mContext: Activity,private var singleSelect:Boolean,private var multiSelect:Boolean) : BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(layoutResId, data) {

    /**
     * Kept in step with the isSelected flags by toggleSelection: a round is added when switched on
     * and removed when switched off.
     */
    private var selectedRounds: ArrayList<GroupsModelKt> = ArrayList()
    /**
     * Starts at 0, so in single-select mode the first row is highlighted before any tap; a
     * negative value would leave every row reset.
     */
    var selectedPosition: Int = 0


    override fun convert(holder: BaseViewHolder, item: GroupsModelKt?) {

            holder.setText(
                R.id.tvName,
                item!!.groupName
            )
            // multiSelect is tested first, so if both flags are true the per-row isSelected flags
            // win and selectedPosition is ignored for drawing.
            if(multiSelect)
            {
                if (data[holder.adapterPosition].isSelected) {
                    highlightCard(holder)
                    holder.setImageResource(
                        R.id.ivTick,
                        R.drawable.player_selection_active
                    )

                } else {
                    resetCard(holder)
                    holder.setImageResource(
                        R.id.ivTick,
                        R.drawable.player_selection
                    )
                }
            } else
                if(singleSelect)
                {
                    // Example: selectedPosition 2 highlights the row at adapter position 2 and
                    // resets the rest; this ignores isSelected entirely.
                    if (selectedPosition >= 0) {
                        if (selectedPosition == holder.adapterPosition) {
                            highlightCard(holder)
                            holder.setImageResource(
                                R.id.ivTick,
                                R.drawable.player_selection_active
                            )

                        } else {
                            resetCard(holder)
                            holder.setImageResource(
                                R.id.ivTick,
                                R.drawable.player_selection
                            )
                        }
                    } else {
                        resetCard(holder)
                        holder.setImageResource(
                            R.id.ivTick,
                            R.drawable.player_selection
                        )
                    }
                }
            else{

                // Neither selection mode is active, so the tick slot is used as a delete control
                // instead.
                holder.setImageResource(
                    R.id.ivTick,
                    R.drawable.delete
                )
                // Registers ivTick as a child click so the adapter's item-child click listener
                // receives the delete tap.
                holder.addOnClickListener(
                    R.id.ivTick
                )

            }



    }

    private fun highlightCard(baseViewHolder: BaseViewHolder) {
        val cardView = baseViewHolder.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.green_background_color
            )
        )
        // Raised to 10 here and lowered back to 4 in resetCard, so recycled rows never keep a
        // stale lift.
        cardView.cardElevation = 10f

    }


    fun resetCard(baseViewHolder: BaseViewHolder) {
        val cardView = baseViewHolder.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.white
            )
        )
        cardView.cardElevation = 4f
    }



    /**
     * Example in single-select mode: tapping row 3 twice leaves selectedPosition at 3 and the row
     * still highlighted, while its isSelected flag goes true then false.
     */
    fun toggleSelection(position: Int,round:GroupsModelKt) {
        selectedPosition = position
        if (data[position].isSelected) {
            data[position].isSelected = false
            selectedRounds.remove(round)
        } else {
            data[position].isSelected = true
            selectedRounds.add(round)
        }
        // A full refresh is needed because in single-select mode the previously highlighted row
        // must also be redrawn as reset.
        notifyDataSetChanged()
    }



}
