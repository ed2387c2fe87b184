/*
 * Shows a swipe-to-refresh, paged list of arranged-match challenges for the current player: either
 * the ones the player sent or the ones sent to the player, chosen by yourChallenges.
 * loadChallenges asks for one page and turns its JSON array into ChallengesKt rows. The first
 * non-empty page creates the adapter and registers this fragment for load-more; later pages are
 * appended, or replace the list after onRefresh sets replaceData. The loading and canLoadMore
 * flags and the last BaseResponse, which holds the page cursor, are shared by onRefresh,
 * onLoadMoreRequested and the request callback so that requests do not overlap. Row buttons dial a
 * number, open team details, or confirm a reject or cancel that calls the server and drops the
 * row.
 */
package app.challenges

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChallengesKt
import com.norvirex.norvirex.team.ChallengesAdapterKt
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.merhi.R
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONException
import org.json.JSONObject

class PlayerChallengesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Picks both the request type and the empty-list message: true sends "YOUR_CHALLENGES" and
     * shows error_msg_your_challenges, false sends "CHALLENGES_FOR_YOU" and shows
     * error_msg_challenge_for_you.
     */
    private var yourChallenges: Boolean = true
    // When set, the next loaded page replaces the list instead of being appended
    var replaceData = false
    /**
     * Stays null until a page with at least one row arrives. Until then rejectChallenge and
     * cancelChallenge return early, and the request callback skips its loadMoreEnd calls.
     */
    var adapter: ChallengesAdapterKt? = null
    /**
     * Passed to the adapter when it is created and cleared and refilled on a replace. The error
     * path checks its size to decide whether existing rows stay visible.
     */
    val challenges = ArrayList<ChallengesKt>()
    /**
     * Last history response, kept so onLoadMoreRequested can read its page cursor. It is
     * overwritten by every successful response, including a null one.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True only while a history request is running. onRefresh and onLoadMoreRequested start
     * nothing while it is set.
     */
    private var loading = false
    /**
     * Set to false when a request starts and back to true when its callback finishes. It also
     * decides the spinner: it starts false, so only the first load shows the full-screen
     * progressBar, and later refreshes and pages do not.
     */
    private var canLoadMore = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (rvMatches as RecyclerView).setBackgroundColor(
                ContextCompat.getColor(
                        activity!!,
                    R.color.background_color_old
                )
        )
        // Vertical list with items in normal order.
        rvMatches.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Taps on the row itself do nothing; only taps on child views inside a row are handled.
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?, view: View,
                    position: Int,
            ) {
            }

            override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?, view: View?,
                    position: Int,
            ) {
                super.onItemChildClick(adapter, view, position)
                // The row is read at the tapped adapter position, so the action uses that row's
                // status, phone number and ids.
                val data = adapter!!.data[position] as ChallengesKt
                if (view!!.id == R.id.btnAccept) {
                    // Status is compared ignoring case. For "CALL", ACTION_DIAL opens the dialer
                    // with the number filled in and places no call. If no app can handle the
                    // intent, the exception is caught and a not-supported toast is shown.
                    if (data.status.equals("CALL", true)) {
                        try {
                            val dialIntent = Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + data.mobile)
                            )
                            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(dialIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            activity?.let {
                                ToastUtils.showToast(
                                        it,
                                    getString(R.string.error_device_not_supported)
                                )
                            }
                        }
                    } else if (data.status.equals("ACCEPT", true)) {
                        // For an accepted challenge, the accept button opens the team profile in
                        // arranged-match mode, passing the match id and team id.
                        val i = Intent(activity, TeamDetailProfileActivity::class.java)
                        i.putExtra("arrangeMatchId", data.arrangeMatchId)
                        i.putExtra("teamId", data.teamId)
                        i.putExtra("isArrangeMatch", true)
                        startActivity(i)
                    }
                } else if (view.id == R.id.btnIgnore) {
                    // The ignore button rejects a challenge in "ACCEPT" state and cancels one in
                    // "SEND" state. Any other status does nothing.
                    if (data.status.equals("ACCEPT", true)) {
                        showRejectDialog(position)
                    } else if (data.status.equals("SEND", true)) {
                        showCancelDialog(position)
                    }
                } else if (view.id == R.id.tvMag) {
                    // This view opens the team profile whatever the row's status is.
                    val i = Intent(activity, TeamDetailProfileActivity::class.java)
                    i.putExtra("arrangeMatchId", data.arrangeMatchId)
                    i.putExtra("teamId", data.teamId)
                    i.putExtra("isArrangeMatch", true)
                    startActivity(i)
                }
            }
        })
        btnAction.setOnClickListener {
            // Wired to the empty-state button, which showEmptyView labels "find a team".
            AppUtils.openFindTeam(activity)
        }
    }

    /**
     * Asks the server to reject the challenge at the given position, then removes that row and
     * refreshes the empty state. It is called only from the confirm dialog built in
     * showRejectDialog.
     */
    fun rejectChallenge(position: Int) {
        if (adapter == null) {
            return
        }
        val mArrangeMatchId = adapter!!
                .data[position].arrangeMatchId
        // A match id of -1 sends nothing and shows no dialog.
        if (mArrangeMatchId!! == -1) {
            return
        }
        // The progress dialog is hidden first in the callback, so it closes on both error and
        // success.
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.restClient
            .rejectChallenge(
                AppUtils.getAuthHeader(activity), NorviRex.getInstance().getCurrentUser()!!.getAccessToken(),
                adapter!!.data[position].arrangeMatchId!!
            )
        ApiClient.execute(
            "rejectChallenge", call,
            object : ApiCallback {
                override fun onApiResult(
                    error: ErrorResponse?,
                    baseResponse: BaseResponse?,
                ) {
                    AppUtils.hideProgressDialog(progressDialog)
                    if (error != null) {
                        Logger.debug("rejectChallenge err $error")
                        activity?.let { ToastUtils.showToast(it, error.message) }
                        return
                    }
                    // The Gson JsonObject is serialized and parsed again with org.json just to
                    // read "message". optString returns an empty string when the key is missing,
                    // so the alert still shows.
                    val jsonResponse = baseResponse!!.getData() as JsonObject
                    Logger.debug("rejectChallenge $jsonResponse")
                    try {
                        val json = JSONObject(jsonResponse.toString())
                        activity?.let { ToastUtils.showAlert(it, "", json.optString("message")) }
                        // Removes the row at the position captured when the dialog was opened.
                        // notifyDataSetChanged then redraws the whole list, and updateEmptyState
                        // switches to the empty view if this was the last row.
                        adapter!!.data.removeAt(position)
                        adapter!!.notifyDataSetChanged()
                        updateEmptyState()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * The listener receives every click on a dialog button, but only the dialog's btnAction starts
     * the reject. Any other button just closes the dialog without calling the server.
     */
    fun showRejectDialog(position: Int) {
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                rejectChallenge(position)
            }
        }
        // The team name is read from the row here, so it is only used in the dialog text.
        val data = adapter!!.data[position] as ChallengesKt
        AppUtils.showConfirmDialog(
                activity,
                getString(R.string.reject_challenge_msg),
                getString(R.string.reject_challenge_msg, data.teamName + "'s"),
                false,
                3,
                getString(R.string.btn_warning),
                getString(R.string.btn_cancel),
                listener,
                false
        )
    }

    /**
     * Works like showRejectDialog, but confirming calls cancelChallenge for a challenge this
     * player sent.
     */
    fun showCancelDialog(position: Int) {
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                cancelChallenge(position)
            }
        }
        // The team name fills the cancel_challenge_msg placeholder.
        val data = adapter!!.data[position] as ChallengesKt
        AppUtils.showConfirmDialog(
                activity,
                getString(R.string.cancel_challenge),
                getString(R.string.cancel_challenge_msg, data.teamName),
                false,
                3,
                getString(R.string.btn_warning),
                getString(R.string.btn_cancel),
                listener,
                false
        )
    }

    /**
     * Follows the same steps as rejectChallenge but calls the cancel endpoint: guard on adapter
     * and id, show the progress dialog, then alert, remove the row and update the empty state on
     * success.
     */
    fun cancelChallenge(position: Int) {
        if (adapter == null) {
            return
        }
        val mArrangeMatchId = adapter!!
                .data[position].arrangeMatchId
        if (mArrangeMatchId!! == -1) {
            return
        }
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.restClient
            .cancelChallenge(
                AppUtils.getAuthHeader(activity), NorviRex.getInstance().getCurrentUser()!!.getAccessToken(),
                adapter!!.data[position].arrangeMatchId!!
            )
        ApiClient.execute(
            "cancelChallenge", call,
            object : ApiCallback {
                override fun onApiResult(
                    error: ErrorResponse?,
                    baseResponse: BaseResponse?,
                ) {
                    AppUtils.hideProgressDialog(progressDialog)
                    if (error != null) {
                        Logger.debug("cancelChallenge err $error")
                        activity?.let { ToastUtils.showToast(it, error.message) }
                        return
                    }
                    val jsonResponse = baseResponse!!.getData() as JsonObject
                    Logger.debug("cancelChallenge $jsonResponse")
                    try {
                        val json = JSONObject(jsonResponse.toString())
                        activity?.let { ToastUtils.showAlert(it, "", json.optString("message")) }
                        adapter!!.data.removeAt(position)
                        adapter!!.notifyDataSetChanged()
                        updateEmptyState()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The isAdded check guards getString, which needs the fragment to be attached. Example: after
     * a reject empties the list, the message shown depends on yourChallenges.
     */
    fun updateEmptyState() {
        if (!isAdded) return
        if (adapter!!.data.size == 0) {
            val msg = getString(
                if (yourChallenges) R.string.error_msg_your_challenges else R.string.error_msg_challenge_for_you
            )
            showEmptyView(true, msg)
        } else {
            showEmptyView(false, "")
        }
    }

    /**
     * Ignored while a request runs. Passing null for both cursor arguments asks for the first
     * page, and replaceData makes that page replace the current rows.
     */
    override fun onRefresh() {
        if (!loading) {
            replaceData = true
            loadChallenges(null, null)
        }
    }

    override fun onLoadMoreRequested() {
        Logger.debug("onLoadMoreRequested")
        // A next page is requested only when no request is running, the last response had page
        // info, and that page reports a next page.
        if (!loading && canLoadMore && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.getPage().hasNextPage()) {
            val page = baseResponse!!.getPage()
            // Both the next page number and the datetime come from the last response's page
            // object.
            loadChallenges(
                    page.nextPage, baseResponse!!.getPage()
                .getDatetime()
            )
        } else {
            // No further page to load: end load-more after a short delay
            Handler().postDelayed({
                                      // The canLoadMore check skips ending load-more while a
                                      // request is running, because the flag is false during a
                                      // request.
                                      if (canLoadMore) adapter!!.loadMoreEnd(true)
                                  }, 1500)
        }
    }

    /**
     * Stores the list type and loads the first page only when a network is connected. Offline,
     * nothing is requested and no empty view is shown. It reads progressBar through
     * loadChallenges, so it needs the view to exist.
     */
    fun setYourChallenges(yourChallenges: Boolean) {
        this.yourChallenges = yourChallenges
        val isNetworkConnected = AppUtils.isNetworkConnected(activity)
        if (isNetworkConnected) {
            loadChallenges(null, null)
        }
    }

    /**
     * next and dateTime are both null for the first page, or both come from the previous page's
     * cursor when paging.
     */
    fun loadChallenges(next: Long?, dateTime: Long?) {
        if (!canLoadMore) {
            // The check runs before canLoadMore is cleared, so the spinner depends on the state
            // left by the previous request.
            progressBar.visibility = View.VISIBLE
        }
        canLoadMore = false
        loading = true
        val call = NorviRex.restClient
                .getArrangeMatchHistory(
                    AppUtils.getAuthHeader(activity), NorviRex.getInstance().getAccessToken2(),
                    if (yourChallenges) "YOUR_CHALLENGES" else "CHALLENGES_FOR_YOU", next, dateTime
                )
        ApiClient.execute(
            "getArrangeMatchHistory", call,
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    try {
                        // Wrapped in a try because the view may be gone by the time the callback
                        // runs.
                        progressBar.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // On error the flags are reset so a later refresh or load-more can retry, and
                    // load-more is ended. If rows are already listed they stay; otherwise the
                    // server's error message is shown in the empty view.
                    if (error != null) {
                        canLoadMore = true
                        loading = false
                        if (adapter != null) adapter!!.loadMoreEnd(true)
                        if (challenges.size > 0) {
                            return
                        }
                        showEmptyView(true, error.message)
                        return
                    }
                    // Stored before parsing so onLoadMoreRequested reads this response's cursor.
                    this@PlayerChallengesFragment.baseResponse = baseResponse
                    Logger.debug("getArrangeMatchHistory $baseResponse")
                    try {
                        if (baseResponse != null) {
                            val dataArray = baseResponse.getJsonArray()
                            // An empty or missing array resets the flags in the else branch, so
                            // onRefresh and onLoadMoreRequested can start a later request.
                            if (dataArray != null && dataArray.length() > 0) {
                                val arrMatches = ArrayList<ChallengesKt>()
                                run {
                                    var i = 0
                                    val n = dataArray.length()
                                    while (i < n) {
                                        val data = dataArray.getJSONObject(i)
                                        arrMatches.add(ChallengesKt(data))
                                        i++
                                    }
                                }
                                // The first non-empty page builds the adapter around challenges
                                // and makes this fragment its load-more listener. If the response
                                // has no page info, load-more ends at once, because there is no
                                // cursor to follow.
                                if (adapter == null) {
                                    challenges.addAll(arrMatches)
                                    adapter = ChallengesAdapterKt(activity!!, challenges)
                                    adapter!!.setEnableLoadMore(true)
                                    rvMatches.adapter = adapter
                                    adapter!!.setOnLoadMoreListener(
                                        this@PlayerChallengesFragment,
                                        rvMatches
                                    )
                                    if (this@PlayerChallengesFragment.baseResponse != null && !this@PlayerChallengesFragment.baseResponse!!.hasPage()) adapter!!.loadMoreEnd(
                                        true
                                    )
                                } else {
                                    // On a refresh, both the adapter's data and challenges are
                                    // cleared, then the new page is set and load-more is enabled
                                    // again, in case an earlier last page had turned it off.
                                    if (replaceData) {
                                        adapter!!.data.clear()
                                        challenges.clear()
                                        challenges.addAll(arrMatches)
                                        adapter!!.setNewData(arrMatches)
                                        adapter!!.setEnableLoadMore(true)
                                    } else {
                                        // A normal next page is appended, and the load-more footer
                                        // is told that this load finished.
                                        adapter!!.addData(arrMatches)
                                        adapter!!.loadMoreComplete()
                                    }
                                    // A nextPage of 0 marks the last page. Example: if page 3
                                    // reports nextPage 0, loadMoreEnd is called, and the next
                                    // onLoadMoreRequested takes its else branch.
                                    if (this@PlayerChallengesFragment.baseResponse != null && this@PlayerChallengesFragment.baseResponse!!.hasPage() && this@PlayerChallengesFragment.baseResponse!!.getPage()
                                        .getNextPage() == 0L
                                    ) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                                // The flags are reset only after the adapter has been updated, so
                                // a load-more triggered by the new rows is not blocked.
                                canLoadMore = true
                                loading = false
                                replaceData = false
                                // challenges is the list checked here, so a refresh that fills it
                                // hides the empty view.
                                if (challenges.size == 0) {
                                    showEmptyView(
                                        true,
                                        getString(R.string.error_book_ground)
                                    )
                                } else {
                                    showEmptyView(false, "")
                                }
                            } else {
                                // An empty page ends load-more. On a refresh the old rows stay,
                                // and the empty view appears only when nothing was ever loaded.
                                canLoadMore = true
                                loading = false
                                replaceData = false
                                if (adapter != null) adapter!!.loadMoreEnd(true)
                                if (challenges.size == 0) showEmptyView(true, getString(R.string.error_book_ground))
                            }
                            // The last-page check is repeated here so it also covers the
                            // first-page and empty-page branches.
                            if (this@PlayerChallengesFragment.baseResponse != null && this@PlayerChallengesFragment.baseResponse!!.hasPage() && this@PlayerChallengesFragment.baseResponse!!.getPage()
                                .getNextPage() == 0L
                            ) {
                                if (adapter != null) adapter!!.loadMoreEnd(true)
                            }
                        }
                    } catch (e: JSONException) {
                        // Parse errors and other failures are only printed. In that case the flags
                        // set before the failure stay as they are.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Showing the empty view puts the message in the title, hides the detail text and turns
     * btnAction into a find-a-team button. The isAdded check and the try guard against calls after
     * the view or context is gone.
     */
    fun showEmptyView(isShow: Boolean, message: String) {
        try {
            if (!isAdded) return
            if (isShow) {
                viewEmpty.visibility = View.VISIBLE
                ivImage.setImageResource(R.drawable.arrange_a_match_blank_state_icon)
                tvTitle.text = message
                tvDetail.visibility = View.GONE
                btnAction.visibility = View.VISIBLE
                btnAction.text = getString(R.string.find_a_team)
            } else {
                viewEmpty.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs before the fragment's view is released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The history request is dropped with the view, so its callback does not touch a view
        // that is gone. Reject and cancel calls are not cancelled here.
        ApiClient.cancel("getArrangeMatchHistory")
    }
}
