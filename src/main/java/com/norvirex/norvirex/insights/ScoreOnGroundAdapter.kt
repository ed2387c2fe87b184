/*
 * Binds each item to the fixed layout raw_score_on_ground, formatting the match count and both
 * averages through string resources.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScoreOnGroundData

/** The rows of a tournament's average scores: the ground, its matches, the average first and second innings score. */
class ScoreOnGroundAdapter(data: List<ScoreOnGroundData>) :
    BaseQuickAdapter<ScoreOnGroundData, BaseViewHolder>(R.layout.raw_score_on_ground, data) {

    override fun convert(holder: BaseViewHolder, item: ScoreOnGroundData) {
        holder.setText(R.id.tvGroundName, item.groundName)
        // A null count or average is shown as "-" through the same format string, so the row's
        // labels stay in place.
        holder.setText(R.id.tvGroundMatches, mContext.getString(R.string.score_on_ground_matches, item.matches ?: "-"))
        holder.setText(R.id.tvFirstInningsAvg, mContext.getString(R.string.score_on_ground_first_innings, item.avgFirstInningsScore ?: "-"))
        holder.setText(R.id.tvSecondInningsAvg, mContext.getString(R.string.score_on_ground_second_innings, item.avgSecondInningsScore ?: "-"))
    }
}
