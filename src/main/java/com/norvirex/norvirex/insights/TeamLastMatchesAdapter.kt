package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamLastMatches

/**
 * A team's last matches (raw_last_matches): the date, the teams, the match's overs ("T" for a Test
 * match) and the result.
 */
class TeamLastMatchesAdapter(val teamId: String, layoutResId: Int, data: List<TeamLastMatches>) :
    BaseQuickAdapter<TeamLastMatches, BaseViewHolder>(layoutResId, data.toMutableList()) {

    /**
     * Only stored; convert does not read it.
     */
    var showHeader = false

    override fun convert(holder: BaseViewHolder, item: TeamLastMatches) {
        holder.setText(R.id.tvDate, item.matchDateTime)
        holder.setText(R.id.tvMatch, "${item.teamAName} vs ${item.teamBName}")
        // An overs value of "-1" marks a Test match, shown as "T".
        holder.setText(R.id.tvOvers, if (item.overs == "-1") "T" else item.overs)
        holder.setText(R.id.tvRuns, item.matchResult)
        // The row's strike-rate column holds the win margin here.
        holder.setText(R.id.tvStrikeRate, item.winBy)
    }
}
