package app.insights.batting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiCallback
import app.network.ApiClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.insights.TournamentSpinVsPaceAdapter
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.SpinVsPaceData

/**
 * A page of a tournament's ground insights, paged twice by TournamentGroundInsightsFragment:
 * "tournament" (the ground's matches in this tournament) and "overall" (all its matches). setParams
 * loads insights/tournament/get-tournament-ground-insights-data for the ground, then shows its
 * last matches ("last_matches", TournamentLastMatchesAdapter) and its spin against pace table
 * ("spin_vs_pace", TournamentSpinVsPaceAdapter); the server's message when it fails.
 * (Missing from the source; written in its plainest form from its caller.)
 */
class GroundInsightsPageFragment : Fragment() {

    private var tournamentId = 0
    private var groundId = 0
    private var filterType: String? = null
    /**
     * Set in onStop when a load was still pending. Stopping cancels that request and a cancelled
     * call reports nothing, so onStart loads again.
     */
    private var reloadOnStart = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ground_insights_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.rvSpinVsPace).layoutManager = LinearLayoutManager(activity)
        // setParams may arrive before the view exists. The load it skipped runs here once
        // filterType is known.
        if (filterType != null) loadInsights()
    }

    override fun onStart() {
        super.onStart()
        if (reloadOnStart) {
            reloadOnStart = false
            loadInsights()
        }
    }

    override fun onStop() {
        super.onStop()
        // The progress bar is visible only between starting a load and its result. Read this
        // before the cancel below, which ends the load without any callback.
        reloadOnStart = filterType != null && view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility == View.VISIBLE
        // The tag carries filterType, so the "tournament" and "overall" pages cancel only their
        // own request.
        ApiClient.cancelRequest("get-tournament-ground-insights-data-$filterType")
    }

    fun setParams(tournamentId: Int, groundId: Int, filterType: String) {
        this.tournamentId = tournamentId
        this.groundId = groundId
        this.filterType = filterType
        // With no view yet, the load waits for onViewCreated.
        if (view != null) loadInsights()
    }

    private fun loadInsights() {
        val root = view ?: return
        val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)
        val tvMessage = root.findViewById<TextView>(R.id.tvMessage)
        progressBar.visibility = View.VISIBLE
        tvMessage.visibility = View.GONE
        val call = NorviRex.restClient.getTournamentGroundInsightsData(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2, tournamentId, groundId, filterType)
        ApiClient.enqueue("get-tournament-ground-insights-data-$filterType", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, resp: BaseResponse?) {
                // The result can come after the fragment is detached or its view destroyed. The
                // views captured above must not be touched then.
                if (!isAdded || view == null) return
                progressBar.visibility = View.GONE
                if (err != null) {
                    tvMessage.visibility = View.VISIBLE
                    tvMessage.text = err.message
                    return
                }
                // A null err means success, when the callback carries the response.
                val data = Gson().toJsonTree(resp!!.data)
                // Data that is not a JSON object counts as empty, which leads to the no-insights
                // message below.
                val obj = if (data.isJsonObject) data.asJsonObject else JsonObject()
                val lastMatches = if (obj.has("last_matches")) Gson().fromJson(obj.get("last_matches"), Array<LastMatch>::class.java).toMutableList() else mutableListOf()
                val spinVsPace = if (obj.has("spin_vs_pace")) Gson().fromJson(obj.get("spin_vs_pace"), Array<SpinVsPaceData>::class.java).toMutableList() else mutableListOf()
                root.findViewById<RecyclerView>(R.id.rvLastMatches).adapter = TournamentLastMatchesAdapter(R.layout.raw_tournament_last_matches, lastMatches)
                root.findViewById<RecyclerView>(R.id.rvSpinVsPace).adapter = TournamentSpinVsPaceAdapter(R.layout.raw_tournament_spin_vs_pace, spinVsPace)
                // A section with no rows is hidden. When both are empty, only the message shows.
                root.findViewById<View>(R.id.lnrLastMatches).visibility = if (lastMatches.isEmpty()) View.GONE else View.VISIBLE
                root.findViewById<View>(R.id.lnrSpinVsPace).visibility = if (spinVsPace.isEmpty()) View.GONE else View.VISIBLE
                if (lastMatches.isEmpty() && spinVsPace.isEmpty()) {
                    tvMessage.visibility = View.VISIBLE
                    tvMessage.text = getString(R.string.no_ground_insights)
                }
            }
        })
    }
}
