/*
 * Fills one row for each LastMatch: the date in short form, the "A vs B" label with the winner
 * tinted, the result, the overs cell and the toss winner. BaseQuickAdapter calls convert for each
 * row it binds, and the view holder writes into the row's text views.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.norvirex.android.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.merhi.R

class TournamentLastMatchesAdapter(layoutResId: Int, private val lastMatches: List<LastMatch>) :
    BaseQuickAdapter<LastMatch, BaseViewHolder>(layoutResId, lastMatches) {

    override fun convert(holder: BaseViewHolder, item: LastMatch) {

        // Parses the ISO-style timestamp and reformats it as day/month/two-digit year.
        holder.setText(R.id.tvDate, AppUtils.formatDate(item.matchDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"))
        val tvTeamName = holder.getView<TextView>(com.norvirex.norvirex.R.id.tvMatch)
        var match = item.teamAName + " vs " + item.teamBName
        // The text check ignores case. For "Lions vs Hawks" with winner "Hawks", the span covers
        // index 9 to 14; the winner's name must appear in the label, or the index is -1 and
        // setSpan gets a negative start.
        if (item.matchResult.equals("Resulted", true)) {
            holder.setText(R.id.tvResult, "Won by " + (item.winBy))
            val wordToSpan = SpannableString(match)
            wordToSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#14b393")),
                match.indexOf(item.winningTeamName, 0), (match.indexOf(item.winningTeamName, 0) + item.winningTeamName.length),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tvTeamName.text = wordToSpan
        } else {
            holder.setText(R.id.tvResult, item.matchResult)
            tvTeamName.text = match
        }

        val tvOvers = holder.getView<TextView>(R.id.tvOvers)
        // An overs value of "-1" is shown as an underlined "T", and it is registered as a child
        // click so the adapter's click listener receives taps on it.
        if (item.overs.equals("-1", true)) {
            holder.setText(R.id.tvOvers, "T")
            holder.addOnClickListener(R.id.tvOvers)
            tvOvers.paintFlags = tvOvers.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            // Clearing the flags removes any underline a recycled row kept from an earlier "-1"
            // item.
            tvOvers.paintFlags = 0
            holder.setText(R.id.tvOvers, "" + item.overs)
        }
        holder.setText(com.norvirex.norvirex.R.id.tvTossWonBy, item.tossWonTeamName)
    }

    /**
     * Counts the list passed in, which is the same list handed to the base adapter.
     */
    override fun getItemCount(): Int {
        return lastMatches.size
    }
}
