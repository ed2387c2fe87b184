/*
 * Lets the user find a team either by typing a name, which runs a delayed, paged server search, or
 * by scanning a code, whose result opens the team detail screen. Each text change restarts a
 * timer. When it fires with more than two characters, searchTeams resets the list state and bumps
 * a generation counter, then loadTeams queries the server. Replies from an older generation, or
 * arriving after the fragment is detached, are dropped. The first page builds a new adapter, and
 * later pages requested through onLoadMoreRequested are appended to it. The loading and loaded
 * flags together decide whether another page may be fetched.
 */
package app.challenges

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.logging.core.Logger
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.network.ApiCallback
import app.network.ApiClient

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.TeamRecycleAdapter
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamData
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.norvirex.merhi.R

import kotlinx.android.synthetic.main.fragment_select_player.*
import kotlinx.android.synthetic.main.fragment_select_player.view.*

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException

class SelectTeamFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    private var timer: Timer = Timer()
    /**
     * Wait in milliseconds after the last text change before searchTeams runs.
     */
    private val searchDelay: Long = 1500L
    // Restarted on every text change so the search only runs once typing pauses
    private var searchTimer: Timer? = Timer()
    /**
     * Backing list handed to the adapter when it is built; searchTeams clears it and the first
     * page of each search refills it.
     */
    private val teams = ArrayList<TeamData>()
    private var teamAdapter: TeamRecycleAdapter? = null
    /**
     * True while a request is in flight, so onLoadMoreRequested won't start a second one.
     */
    private var loading: Boolean = false
    /**
     * Set once a page has been applied or an error came back; searchTeams sets it false so the
     * next first page shows the full-screen progress bar.
     */
    private var loaded: Boolean = false
    /**
     * Latest server reply; its page info supplies nextPage and datetime for the following request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Incremented by every new search; each request captures it and ignores its reply if it has
     * changed, so a slow answer to an earlier query can't overwrite newer results.
     */
    private var searchGeneration = 0
    /**
     * Tags the scanner launch so onActivityResult can recognise its reply.
     */
    private val requestCode = 15

    /**
     * Acts only on an OK result for this request code that carries "Selected Team". It opens the
     * first scanned team's detail screen in arrange-match mode; an empty list does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null && data.hasExtra("Selected Team")) {
            val intent = Intent(activity, TeamDetailProfileActivity::class.java)
            val b = data.extras
            val scannedTeam = b!!.getParcelableArrayList<Team>("Selected Team")

            if (scannedTeam!!.size > 0) {
                val team = scannedTeam[0]
                intent.putExtra("teamId", team.pk_teamID.toString())
                intent.putExtra("isArrangeMatch", true)
                startActivity(intent)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_player, container, false)
    }

    /**
     * Fetches the next page only when no request is running, the last one finished and the reply
     * reports a next page. The server's nextPage and datetime are passed back. Otherwise, after
     * 1500 ms, the footer is marked finished if a load has completed by then.
     */
    override fun onLoadMoreRequested() {

        if (!loading && loaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            loadTeams(
                baseResponse!!.page.nextPage,
                baseResponse!!.page.datetime,
                false
            )

        } else {
            Handler().postDelayed(Runnable {
                if (loaded)
                    teamAdapter!!.loadMoreEnd(true)

            }, 1500);
        }
    }

    /**
     * setupViews runs first so the list and buttons are configured before any listener can trigger
     * a search.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        setupSearchListeners()
    }

    private fun setupSearchListeners() {
        // The keyboard search action only hides the keyboard; the search itself is driven by the
        // text watcher below.
        requireView().edt_tool_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtils.hideKeyboard(activity)
                return@setOnEditorActionListener true
            }
            false
        }

        requireView().edt_tool_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // With two characters or fewer the old results are hidden, since no search will be
                // scheduled for them.
                if (s.toString().length <= 2) {
                    requireView().rvTeams.visibility = View.GONE
                    requireView().img_tool_cross.setImageResource(R.drawable.ic_clear_enabled)
                }
            }

            override fun afterTextChanged(s: Editable) {
                val searchedCity = requireView().edt_tool_search.text.toString()
                searchedCity.length
                // Cancelling and replacing the timer on every change debounces input: typing
                // "abcd" quickly cancels three pending tasks, and only one search runs 1500 ms
                // after the "d".
                searchTimer?.cancel()
                searchTimer = Timer()
                if (s.toString().length > 2) {
                    progressBar.visibility = View.VISIBLE
                    rvTeams.visibility = View.GONE
                    searchTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on a background thread, so the search is moved to the
                            // UI thread and skipped if the view is already gone.
                            activity?.runOnUiThread {
                                if (view != null) searchTeams()
                            }
                        }
                    }, searchDelay)
                } else {
                    progressBar.visibility = View.GONE
                }
            }
        })

        // Clearing the text also fires the watcher, which hides the list; the scan prompt views
        // are shown again here.
        requireView().img_tool_cross.setOnClickListener {

            requireView().edt_tool_search.setText("")
            requireView().img_tool_cross.setImageResource(R.drawable.ic_clear_disabled)

            requireView().lnrScanTeam.visibility = View.VISIBLE
            requireView().tvNote.visibility = View.VISIBLE
            requireView().lnrDivider.visibility = View.VISIBLE
        }

        // Started from the fragment rather than the activity so the result is delivered to this
        // fragment's onActivityResult.
        requireView().btnScanCode.setOnClickListener {
            val intent = Intent(activity, BarcodeScannerActivityKt::class.java)
            intent.putExtra("barcodeScanType", "addTeam")
            this.startActivityForResult(intent, requestCode)
            requireActivity().overridePendingTransition(
                R.anim.activity_start_in,
                R.anim.activity_start_out
            )
        }
    }

    /**
     * Adapts the shared player-selection layout for team search: the done button is hidden,
     * pull-to-refresh is disabled and the scan prompt is shown.
     */
    private fun setupViews() {
        requireView().btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(R.drawable.ic_qr_code_green_18, activity),
            null,
            null,
            null
        )

        requireView().edt_tool_search.hint = resources.getString(R.string.search_by_team_name)
        requireView().laySearch.visibility = View.VISIBLE
        requireView().lnrDivider.visibility = View.VISIBLE

        requireView().btnDone.visibility = View.GONE
        requireView().swipeLayout.isEnabled = false

        requireView().img_tool_cross.visibility = View.VISIBLE
        requireView().tvNote.visibility = View.VISIBLE
        requireView().lnrScanTeam.visibility = View.VISIBLE
        rvTeams.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.background_color_old))
        rltMain.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.background_color_old))

        rvTeams.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))

        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Ignores clicks on an empty adapter, an invalid position or a detached fragment
                // before reading teamAdapter's data.
                if (adapter == null || adapter.getData().size <= 0 || position < 0)
                    return
                if (activity == null)
                    return

                val intent = Intent(activity, TeamDetailProfileActivity::class.java)
                val data = teamAdapter!!.data[position]
                intent.putExtra("teamId", data.teamId)
                intent.putExtra("isArrangeMatch", true)
                startActivity(intent)
            }
        })
    }

    /**
     * An empty query only shows a toast. Otherwise the old list is cleared and its adapter
     * notified, then teamAdapter is set to null so loadTeams builds a fresh one for the new query.
     */
    private fun searchTeams() {
        val searchQuery = requireView().edt_tool_search.text.toString()
        if (AppUtils.isEmptyString(searchQuery)) {
            val activity = activity
            activity?.run { ToastUtils.showToast(this, getString(R.string.search_validation)) }
            return
        }
        teams.clear()
        teamAdapter?.notifyDataSetChanged()

        loading = false
        loaded = false
        teamAdapter = null
        searchGeneration++
        loadTeams(null, null, false)
    }

    /**
     * nextPage and dateTime are null for a first page and come from the previous reply when
     * paging; isRefresh makes an existing adapter replace its data instead of appending.
     */
    private fun loadTeams(nextPage: Long?, dateTime: Long?, isRefresh: Boolean) {
        requireView().tvNote.visibility = View.GONE
        requireView().lnrDivider.visibility = View.GONE
        requireView().lnrScanTeam.visibility = View.GONE

        // The full-screen progress bar appears only for a first page; while paging, loaded is
        // still true and the adapter's footer is used instead.
        if (!loaded) {
            requireView().progressBar.visibility = View.VISIBLE
        }

        loaded = false
        loading = true

        // Captured before the call so the callback can tell whether a newer search started
        // meanwhile.
        val generation = searchGeneration
        val call = NorviRex.restClient.searchTeamByName(
            AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2,
            requireView().edt_tool_search.text.toString(), nextPage, dateTime
        )
        ApiClient.enqueue("my_team", call, object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, response: BaseResponse?) {

                // Once detached, requireView would throw, so the reply is discarded.
                if (isAdded.not()) {
                    return
                }
                if (generation != searchGeneration) {
                    return
                }

                try {
                    requireView().progressBar.visibility = View.GONE
                    requireView().swipeLayout.isRefreshing = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // On error the flags are reset so a later load-more can try again; the list is
                // left unchanged.
                if (error != null) {
                    loaded = true
                    loading = false
                    requireView().img_tool_cross.setImageResource(R.drawable.ic_clear_enabled)
                    return
                }

                baseResponse = response
                Logger.log("JSON $response")
                try {
                    val jsonArray = response!!.getJsonArray()

                    // A missing or empty array hides the spinner and leaves the current list
                    // unchanged.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        requireView().progressBar.visibility = View.GONE
                        return
                    }
                    val teams = ArrayList<TeamData>()
                    val jsonArrayLength = jsonArray.length()
                    for (count in 0 until jsonArrayLength) {
                        val jsonObject = jsonArray.getJSONObject(count)
                        val teamData = TeamData(jsonObject)
                        teams.add(teamData)
                    }
                    // A null adapter means this is the first page of a new search. The results are
                    // copied into the field list, a new adapter is bound and the load-more
                    // listener is registered. A reply without page info ends paging at once.
                    if (teamAdapter == null) {
                        this@SelectTeamFragment.teams.clear()
                        this@SelectTeamFragment.teams.addAll(teams)
                        teamAdapter = TeamRecycleAdapter(
                            activity,
                            R.layout.raw_team, this@SelectTeamFragment.teams
                        )
                        teamAdapter!!.setEnableLoadMore(true)

                        requireView().rvTeams.adapter = teamAdapter
                        requireView().rvTeams.visibility = View.VISIBLE

                        teamAdapter!!.setOnLoadMoreListener(this@SelectTeamFragment, requireView().rvTeams)
                        if (baseResponse != null && !baseResponse!!.hasPage())
                            teamAdapter!!.loadMoreEnd(true)

                    } else {
                        // With an existing adapter, a refresh replaces the data and re-enables
                        // paging; otherwise the page is appended and the footer completed.
                        teamAdapter!!.run {
                            if (isRefresh) {
                                this.data.clear()
                                this@SelectTeamFragment.teams.clear()
                                this@SelectTeamFragment.teams.addAll(teams)
                                setNewData(teams)
                                setEnableLoadMore(true)
                            } else {
                                addData(teams)
                                loadMoreComplete()
                            }
                            // A nextPage of 0 marks the last page, so the footer shows that
                            // nothing more will load.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L)
                                loadMoreEnd(true)
                        }
                    }
                    requireView().swipeLayout.isRefreshing = false
                    loaded = true
                    loading = false
                    this@SelectTeamFragment.teams.size
                    requireView().progressBar.visibility = View.GONE
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Only calls the base implementation; pending timer tasks and network callbacks rely on their
     * own view and isAdded checks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
