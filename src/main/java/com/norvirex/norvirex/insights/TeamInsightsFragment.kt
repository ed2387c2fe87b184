/*
 * Builds a scroll view around one padded column when its view is created, and keeps the column in
 * rows. loadInsights requests the stats for a team and optional tournaments, then rebuilds the
 * column through showStats. The companion helpers take any LinearLayout, so another screen can lay
 * out a stats answer the same way. The column exists only after onCreateView, and answers that
 * arrive without it are dropped.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import app.network.ApiCallback
import app.network.ApiClient
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team

/**
 * The insights tab of a team's insights (TeamInsighsActivity), in its plainest form: loadInsights
 * asks for the team's stat insights for the tournaments of the filter
 * (insights/get-team-stat-insights/{teamId}) and shows each stat of the answer as a row.
 */
class TeamInsightsFragment : Fragment() {

    /**
     * Null until onCreateView; set from the scroll view's only child.
     */
    private var rows: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scroll = scrollingRows(requireContext())
        // The cast holds because scrollingRows adds the column as the scroll view's first and only
        // child.
        rows = scroll.getChildAt(0) as LinearLayout
        return scroll
    }

    fun loadInsights(teamId: String, tournamentIds: String?, team: Team?) {
        // A null tournamentIds is passed as it stands.
        val call = NorviRex.restClient.getTeamStatInsights(AppUtils.getSessionToken(requireContext()), NorviRex.getInstance().accessToken2, teamId, tournamentIds)
        ApiClient.enqueue("get_team_profile_insights_stat", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // An answer arriving before the view exists or after the fragment is detached is
                // dropped; requireContext would throw once it is not added.
                if (!isAdded || rows == null) {
                    return
                }
                if (err != null) {
                    ToastUtils.showToast(requireContext(), err.message)
                    return
                }
                // Data that is not a JSON object becomes null, so the empty text is shown; the
                // title is the team's name, or nothing when team is null.
                showStats(rows!!, team?.name, response!!.data as? JsonObject, getString(R.string.team_insights_no_data))
            }
        })
    }

    companion object {
        /** Rows of a stats answer: the title, then "name: value" for each plain value of the object. */
        fun showStats(rows: LinearLayout, title: String?, data: JsonObject?, emptyText: String) {
            // Old rows are removed first, so repeated loads replace the stats instead of stacking
            // them.
            rows.removeAllViews()
            if (!AppUtils.isEmpty(title)) {
                addRow(rows, title!!, 18f)
            }
            var shown = 0
            if (data != null) {
                // Only primitive values become rows; nested objects, arrays and JSON nulls are
                // skipped and not counted. For example {"total_matches":12,"top":{}} gives just
                // one row.
                for ((key, value) in data.entrySet()) {
                    if (value.isJsonPrimitive) {
                        // Underscores become spaces and only the first letter is raised:
                        // highest_score with 88 reads "Highest score: 88".
                        addRow(rows, key.replace('_', ' ').capitalize() + ": " + value.asString, 15f)
                        shown++
                    }
                }
            }
            // The empty text appears when no stat row was added, even if the title row was.
            if (shown == 0) {
                addRow(rows, emptyText, 15f)
            }
        }

        /** A scroll view holding a padded column for rows (its only child). */
        fun scrollingRows(context: Context): ScrollView {
            val scroll = ScrollView(context)
            val rows = LinearLayout(context)
            rows.orientation = LinearLayout.VERTICAL
            // 16 dp at the sides and 8 dp at the top and bottom.
            rows.setPadding(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 8))
            scroll.addView(rows)
            return scroll
        }

        fun addRow(rows: LinearLayout, text: String, size: Float): TextView {
            val row = TextView(rows.context)
            row.text = text
            row.textSize = size
            row.setTextColor(rows.context.resources.getColor(R.color.black_text))
            row.setPadding(0, AppUtils.dpToPx(rows.context, 6), 0, AppUtils.dpToPx(rows.context, 6))
            rows.addView(row)
            return row
        }
    }
}
