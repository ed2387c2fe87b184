/*
 * Binds each FightingTotalTeamGround to a list row. Rows at positions 0 to 2 get a title and a
 * summary line, and every row gets its two run values. The summary is either a no-data message or
 * HTML (green ground label, grey separators, overs, match count) parsed by Html.fromHtml. Position
 * 0 words its message with "ground", while positions 1 and 2 use "team".
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.text.Html

import com.norvirex.android.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotalTeamGround

class FightingTotalAdapterKt : BaseQuickAdapter<FightingTotalTeamGround, BaseViewHolder> {

    /**
     * Rebuilt on each bind that has overs, so it holds only the latest row's markup. Because it is
     * lateinit, reading it before any such bind throws.
     */
    lateinit var topInfo: String
    /**
     * Grey pipe with two non-breaking space entities on each side, placed between the ground,
     * overs and matches parts.
     */
    var separator:String = "<font color='#a1a6aa'>&#160&#160 | &#160&#160</font>"

    constructor(layoutResId: Int, data: MutableList<FightingTotalTeamGround>?, mContext: Activity) : super(layoutResId, data)


    override fun convert(holder: BaseViewHolder, item: FightingTotalTeamGround) {

        // Rows at position 3 or later skip this whole chain and only get the run values set at the
        // end.
        if (holder.layoutPosition == 0) {
            holder.setText(R.id.tvFightingTotalName, item.title)
            // A null overs value means the row has no stats. A non-empty blankStatText is shown;
            // otherwise the formatted fallback message is shown.
            if (item.overs == null) {
                if (AppUtils.isEmptyString(item.blankStatText)) {
                    holder.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total, "ground"))
                } else {
                    holder.setText(R.id.tvGroundOverMatches, item.blankStatText)
                }
            } else {
                // Overs is non-null here, so only the -1 check decides. For example, 20 gives "20
                // Ov.", while -1 gives the two-innings string.
                val overs = if (item.overs == null || item.overs != -1) item.overs.toString() + " Ov." else mContext.getString(R.string.two_inning)
                // With ground "X", overs 20 and matches 5, this renders as green "X", separator,
                // "20 Ov. ", separator, "5 Matches".
                topInfo = "<font color='#14b393'>" + item.ground + "</font>" + separator + overs + " " + separator + item.matches + " Matches"
                holder.setText(R.id.tvGroundOverMatches, Html.fromHtml(topInfo))
            }
        } else if (holder.layoutPosition == 1) {
            holder.setText(R.id.tvFightingTotalName, item.title)
            if (item.overs == null) {
                if (AppUtils.isEmptyString(item.blankStatText)) {
                    holder.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total, "team"))
                } else {
                    holder.setText(R.id.tvGroundOverMatches, item.blankStatText)
                }
            } else {
                val overs = if (item.overs == null || item.overs != -1) item.overs.toString() + " Ov." else mContext.getString(R.string.two_inning)
                // Unlike position 0, an empty ground falls back to the overall-record label.
                topInfo = ("<font color='#14b393'>" + (if (AppUtils.isEmptyString(item.ground)) mContext.getString(R.string.overall_record) else item.ground) + "</font>"
                        + separator
                        + overs
                        + " "
                        + separator
                        + item.matches
                        + " Matches")
                holder.setText(R.id.tvGroundOverMatches, Html.fromHtml(topInfo))

            }

        } else if (holder.layoutPosition == 2) {
            holder.setText(R.id.tvFightingTotalName, item.title)
            if (item.overs == null) {
                if (AppUtils.isEmptyString(item.blankStatText)) {
                    holder.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total, "team"))
                } else {
                    holder.setText(R.id.tvGroundOverMatches, item.blankStatText)
                }
            } else {
                val overs = if (item.overs == null || item.overs != -1) item.overs.toString() + " Ov." else mContext.getString(R.string.two_inning)
                topInfo = "<font color='#14b393'>" + (if (AppUtils.isEmptyString(item.ground)) mContext.getString(R.string.overall_record) else item.ground) + "</font>" + separator + overs + " " + separator + item.matches + " Matches"
                holder.setText(R.id.tvGroundOverMatches, Html.fromHtml(topInfo))

            }

        }

        holder.setText(R.id.tvBatFirstRun, item.bat1)
        holder.setText(R.id.tvBatSecondRun, item.bat2)
    }

}
