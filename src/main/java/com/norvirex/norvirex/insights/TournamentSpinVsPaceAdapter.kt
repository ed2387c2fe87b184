/*
 * Binds each SpinVsPaceData item's type and its innings, overs, wickets, average, strike rate and
 * economy into one row's text views. Every stat is asserted non-null with !!, so any null field
 * throws when that row binds.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SpinVsPaceData

class TournamentSpinVsPaceAdapter(layoutResId: Int, private val spinVsPaceData: MutableList<SpinVsPaceData>) :
    BaseQuickAdapter<SpinVsPaceData, BaseViewHolder>(layoutResId, spinVsPaceData) {

    override fun convert(holder: BaseViewHolder, item: SpinVsPaceData) {
        holder.setText(R.id.tvType, item.type)
        holder.setText(com.norvirex.merhi.R.id.tvMatches, item.innings!!)
        holder.setText(com.norvirex.merhi.R.id.tvOvers, item.overs!!)
        holder.setText(R.id.tvWickets, item.wickets!!)
        holder.setText(R.id.tvAvg, item.avg!!)
        holder.setText(R.id.tvSr, item.sr!!)
        holder.setText(R.id.tvEconomy, item.economy!!)
    }

    /**
     * Uses the constructor list, which is the same list the base adapter holds, so changes to it
     * show in the count.
     */
    override fun getItemCount(): Int {
        return spinVsPaceData.size
    }
}
