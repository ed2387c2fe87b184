/*
 * Lists the groups of the tournament given by the "tournament_id" extra, fetched once when the
 * screen opens. onCreate attaches an adapter over the groups field and then calls loadGroups to
 * queue the request. The callback fills that same list and notifies the adapter, so the rows
 * appear without building a new adapter.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import org.json.JSONException

/**
 * A tournament's groups ("tournament_id"), in their plainest form: the groups the backend lists
 * for it (tournament/get-tournament-teams-with-group), one row each.
 */
class TournamentGroupsActivityKt : AppCompatActivity() {
    private val groups = ArrayList<GroupsModelKt>()
    private var adapter: RoundWiseGroupsAdapterKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_search)
        setTitle(R.string.tournament_groups_title)
        // The shared list layout carries a search bar that this screen does not use.
        findViewById<View>(R.id.laySearch).visibility = View.GONE
        val list = findViewById<RecyclerView>(R.id.rvList)
        list.layoutManager = LinearLayoutManager(this)
        adapter = RoundWiseGroupsAdapterKt(R.layout.raw_round_group, groups, this, true, false)
        list.adapter = adapter
        // Without the extra, the id sent is 0.
        loadGroups(intent.getIntExtra("tournament_id", 0))
    }

    private fun loadGroups(tournamentId: Int) {
        val progress = findViewById<ProgressBar>(R.id.progressList)
        progress.visibility = View.VISIBLE
        ApiClient.enqueue("get_tournament_groups", NorviRex.restClient.getTournamentGroups(AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2, tournamentId), object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, response: BaseResponse?) {
                // The spinner is hidden on both outcomes. On an error, the list's empty text shows
                // the server's message and no rows are added.
                progress.visibility = View.GONE
                if (error != null) {
                    findViewById<TextView>(R.id.tvListEmpty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvListEmpty).text = error.message
                    return
                }
                // Groups parsed before a malformed entry stay in the list and the rest are
                // dropped; the adapter is refreshed either way.
                try {
                    val array = response!!.getJsonArray()
                    for (i in 0 until array.length()) {
                        groups.add(GroupsModelKt(array.getJSONObject(i)))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                adapter!!.notifyDataSetChanged()
            }
        })
    }
}
