/*
 * Fills a scrolling column of text rows, built with TeamInsightsFragment's helpers, for comparing
 * two teams. showTeamA stores team A's id and name, which both requests use. It then either
 * compares directly with a given team B, or lists candidate teams whose rows call compareWith.
 * compareWith loads the overall comparison and hands it to TeamInsightsFragment.showStats. Both
 * callbacks need onCreateView to have set `rows`.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
 * The compare tab of a team's insights (TeamInsighsActivity), in its plainest form: showTeamA
 * shows the team and the teams it can be compared with
 * (insights/team/compare/get-compare-team-list/{teamId}); tapping one shows the two teams' overall
 * comparison (insights/team/compare/get-team-compare-overall-insights/{teamAId}/{teamBId}).
 */
class CompareTeamFragment : Fragment() {

    /**
     * Null until onCreateView runs. Every callback returns early while it is null.
     */
    private var rows: LinearLayout? = null
    private var teamAId = 0
    private var teamAName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scroll = TeamInsightsFragment.scrollingRows(requireContext())
        rows = scroll.getChildAt(0) as LinearLayout
        return scroll
    }

    fun showTeamA(team: Team?, teamId: String, tournamentIds: String?, teamBId: String, teamBName: String, teamBLogo: String) {
        // teamId must be a decimal integer string, because toInt throws otherwise.
        teamAId = teamId.toInt()
        teamAName = team?.name
        // A non-empty team B id skips the list request. It too must parse as an integer.
        if (!AppUtils.isEmpty(teamBId)) {
            compareWith(teamBId.toInt(), teamBName)
            return
        }
        val call = NorviRex.restClient.getCompareTeamList(AppUtils.getSessionToken(requireContext()), NorviRex.getInstance().accessToken2, teamAId, "", null, null, 20)
        ApiClient.enqueue("get_compare_team_list", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // The reply may come after the fragment is detached or before its view exists.
                // Either way, nothing is drawn.
                if (!isAdded || rows == null) {
                    return
                }
                if (err != null) {
                    ToastUtils.showToast(requireContext(), err.message)
                    return
                }
                // Existing rows are cleared first, so calling showTeamA again rebuilds the list
                // rather than appending to it.
                rows!!.removeAllViews()
                addRow(teamAName ?: "", 18f)
                addRow(getString(R.string.team_compare_choose), 15f)
                val teams = response!!.getJsonArray()
                for (i in 0 until teams.length()) {
                    val other = teams.getJSONObject(i)
                    val row = addRow(other.optString("team_name"), 16f)
                    // Each listener captures its own `other`, so a tap compares with the team of
                    // that row.
                    row.setOnClickListener { compareWith(other.optInt("team_id"), other.optString("team_name")) }
                }
            }
        })
    }

    private fun compareWith(teamBId: Int, teamBName: String) {
        val call = NorviRex.restClient.getTeamCompareOverallInsights(AppUtils.getSessionToken(requireContext()), NorviRex.getInstance().accessToken2, teamAId, teamBId)
        ApiClient.enqueue("get_team_compare_overall_insights", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded || rows == null) {
                    return
                }
                if (err != null) {
                    ToastUtils.showToast(requireContext(), err.message)
                    return
                }
                // `as?` passes null instead of throwing when data is not a JsonObject.
                TeamInsightsFragment.showStats(rows!!, teamAName + " vs " + teamBName, response!!.data as? JsonObject, getString(R.string.team_insights_no_data))
            }
        })
    }

    /**
     * The `!!` means this may run only after onCreateView has set `rows`.
     */
    private fun addRow(text: String, size: Float): TextView = TeamInsightsFragment.addRow(rows!!, text, size)
}
