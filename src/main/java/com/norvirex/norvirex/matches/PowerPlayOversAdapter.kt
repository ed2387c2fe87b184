/*
 * Binds each PowerPlayOver to a grid cell that shows its over number through a formatted string
 * resource and marks power play overs with a green background.
 */
package com.norvirex.norvirex.matches

import androidx.core.content.ContextCompat

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PowerPlayOver

class PowerPlayOversAdapter(
    val context: Context,
    layoutResId: Int,
    mDataArray: List<PowerPlayOver>
) :
    BaseQuickAdapter<PowerPlayOver, BaseViewHolder>(layoutResId, mDataArray) {

    override fun convert(holder: BaseViewHolder, item: PowerPlayOver) {
        holder.setText(R.id.tvOver, context.getString(R.string.power_play_over_number, item.over.toInt().toString()))
        // Null and any value other than 1 give white. Both branches set a colour because recycled
        // holders keep the previous cell's background.
        if (item.isPowerPlay != null && item.isPowerPlay == 1)
            holder.setBackgroundColor(R.id.tvOver, ContextCompat.getColor(context, R.color.header_green))
        else
            holder.setBackgroundColor(R.id.tvOver, ContextCompat.getColor(context, R.color.white))
    }
}
