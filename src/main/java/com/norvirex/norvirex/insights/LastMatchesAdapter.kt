package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch

/**
 * A player's last matches, a row each (raw_last_matches for a batsman, raw_last_matches_bowler for
 * a bowler): the date, the teams, the match's overs ("T" for a Test match, a tap tells so while the
 * adapter is enabled), and the player's runs and balls with strike rate, or overs, runs, wickets
 * and economy.
 */
class LastMatchesAdapter(val context: Context?, layoutResId: Int, data: List<LastMatch>?, private val isBowler: Boolean) :
    BaseQuickAdapter<LastMatch, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    /**
     * Read when a row binds; a change reaches only rows bound after it.
     */
    var enabled = true
    var showHeader = false

    override fun convert(holder: BaseViewHolder, item: LastMatch) {
        holder.setText(R.id.tvDate, item.matchDateTime)
        holder.setText(R.id.tvMatch, "${item.teamAName} vs ${item.teamBName}")
        val tvOvers = holder.getView<TextView>(R.id.tvOvers)
        // Overs of "-1" mark a Test match, shown as an underlined "T".
        if (item.overs == "-1") {
            tvOvers.text = "T"
            tvOvers.paintFlags = tvOvers.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Only these rows report taps on tvOvers to the adapter's child click listener, and
            // only while enabled.
            if (enabled) holder.addOnClickListener(R.id.tvOvers)
        } else {
            tvOvers.text = item.overs
            // Rows are reused, so the underline of a "T" row is cleared here.
            tvOvers.paintFlags = 0
        }
        if (isBowler) {
            // For example 3 wickets for 25 runs shows "3-25".
            holder.setText(R.id.tvRuns, "${item.wickets}-${item.runs}")
            holder.setText(R.id.tvEconomy, item.economy)
        } else {
            // An isOut other than 1 counts as not out: 45 off 30 balls not out shows "45* (30)".
            holder.setText(R.id.tvRuns, if (item.isOut == 1) "${item.runs} (${item.balls})" else "${item.runs}* (${item.balls})")
            holder.setText(R.id.tvStrikeRate, item.strikeRate)
        }
    }
}
