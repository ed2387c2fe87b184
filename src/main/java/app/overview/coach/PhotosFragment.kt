/*
 * Shows one of four lists in a single RecyclerView (recycle_news), chosen by which public method
 * the host calls after the view exists: coaches from JSON, paged matches, paged tournaments, or a
 * photo grid. Matches and tournaments share one paging state: each successful response is kept in
 * baseResponse, and isLoading and isRequesting gate the adapter's load-more callback, which
 * onLoadMoreRequested routes by isTournamentMode. The first page of each paged list builds its
 * adapter, and later pages are appended to it. onStop cancels the tagged network calls, and every
 * callback checks isAdded before it touches the view.
 */
package app.overview.coach

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger
import com.norvirex.norvirex.Analytics
import app.overview.media.SlideShowFragment
import app.network.ApiCallback
import app.network.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.CoachAdapter
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.norvirex.norvirex.tournament.TournamentActivity
import com.norvirex.merhi.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.norvirex.norvirex.R as AppR

/**
 * Implements RequestLoadMoreListener so the match or tournament adapter calls onLoadMoreRequested
 * when the list is scrolled to its end. Every public setup method calls requireView, so none may
 * run before onCreateView has returned a view.
 */
class PhotosFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set by setupMatches when umpireType is 0; it makes loadMatches use the ground endpoint,
     * which takes no match type.
     */
    private var isGroundMode: Boolean = false
    /**
     * Only setupTournaments sets this, and nothing resets it; it makes load-more fetch tournaments
     * instead of matches.
     */
    private var isTournamentMode: Boolean = false
    private var tournamentAdapter: TournamentAdapter? = null
    private var myMatchesAdapter: MyMatchesAdapter? = null
    /**
     * Rows are appended on each showCoaches call and never cleared, so a second call with the same
     * JSON lists every coach twice.
     */
    private val coaches = arrayListOf<TeamPlayers>()
    /**
     * Appended to by showMedia and never cleared; the same list is handed to the slideshow, so
     * tapped positions index into it.
     */
    private val mediaList = arrayListOf<Media>()
    /**
     * Backing list handed to MyMatchesAdapter when it is first built; setupMatches clears it
     * before the first page loads.
     */
    var pages: ArrayList<MultipleMatchItem> = arrayListOf()
        private set
    /**
     * Defaults to 0 but is reassigned from a nullable argument, and both loaders dereference it
     * with !!, so a null argument throws when the request is built.
     */
    private var serviceId: Int? = 0
    private var matchTypeId: Int? = 0
    /**
     * True once a request has finished, whether it succeeded or failed, and false while one is in
     * flight. Because it starts false, only the very first load shows the full-screen progress
     * bar.
     */
    private var isLoading = false
    /**
     * True from enqueue until the callback runs, so a second scroll to the end cannot start a
     * duplicate page request.
     */
    private var isRequesting = false
    /**
     * Last successful page response; its page info supplies nextPage and the datetime cursor for
     * the next request.
     */
    private var baseResponse: BaseResponse? = null
    private val tournaments = arrayListOf<TournamentModel>()

    /**
     * The layout must contain recycle_news, progressBar, swipeLayout, tvNote and the empty-state
     * views looked up throughout this class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_news, container, false)

    /**
     * Loads the next page only when no request is running, the previous one finished, and the last
     * response reports a next page. For example, with page.nextPage 2 and hasNextPage true,
     * matches mode calls loadMatches(2, datetime), passing the previous response's datetime back
     * unchanged.
     */
    override fun onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested")
        if (!isRequesting && isLoading && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            if (isTournamentMode) {
                loadTournaments(baseResponse!!.page.nextPage, baseResponse!!.page.getDatetime(), false)
            } else {
                loadMatches(baseResponse!!.page.nextPage, baseResponse!!.page.getDatetime())
            }
        } else {
            // The 1500 ms delay lets the adapter finish its own load-more cycle before it is told
            // there is nothing more. Tournament mode ends the tournament adapter instead of the
            // match adapter.
            Handler().postDelayed({
                // Only ends the list if no request started during the delay; otherwise the running
                // request's callback settles the footer.
                if (isLoading) {
                    if (isTournamentMode) tournamentAdapter?.loadMoreEnd(true) else myMatchesAdapter?.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * Cancels all three tags this class uses, including the favourite toggle, which is enqueued
     * under "endorse-player". Callbacks that still arrive return early once the fragment is no
     * longer added.
     */
    override fun onStop() {
        ApiClient.cancelCall("endorse-player")
        ApiClient.cancelCall("getTournamentListByOrganizer")
        ApiClient.cancelCall("get_matches")

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is switched off, so the refresh path of loadTournaments runs only when
        // some caller passes isRefresh true.
        requireView().findViewById<SwipeRefreshLayout>(AppR.id.swipeLayout).isEnabled = false
    }

    /**
     * Toggles the follow state of the tournament at position: a current isFavourite of 1 sends 0,
     * and any other value sends 1. The row's local flag changes only after the server answers
     * without error, so a failed call leaves the star as it was.
     */
    private fun favouriteTournament(position: Int) {
        val tournamentId = tournamentAdapter!!.data[position].tournamentId
        val setAsFavId = if (tournamentAdapter!!.data[position].isFavourite == 1) {
            0
        } else {
            1
        }

        val addTournametAsFavoriteRequest = SetTournametAsFavoriteRequest(tournamentId, setAsFavId)
        ApiClient.enqueue("endorse-player", NorviRex.restClient.setTournamentAsFavorite(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2, addTournametAsFavoriteRequest), object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                if (error != null) {
                    Logger.log("err $error")

                } else {
                    // A successful answer is expected to carry a JsonObject; a different data type
                    // makes this cast throw inside the callback.
                    val jsonObject = baseResponse!!.data as JsonObject
                    if (jsonObject != null) {
                        Logger.log("jsonObject $jsonObject")
                        try {
                            val jsonObject2 = JSONObject(jsonObject.toString())
                            // The toast and analytics event fire only on follow (1); an unfollow
                            // updates the row silently.
                            if (addTournametAsFavoriteRequest.isFavourite == 1) {
                                activity?.let {
                                    ToastUtils.showSuccess(it, "", jsonObject2.optString("message"))
                                }

                                // Analytics errors are caught here so they cannot skip the local
                                // update below.
                                try {
                                    Analytics.getInstance(activity)
                                            .logEvent("global_follow_click", "destination", "tournament", "destinationId", tournamentId.toString())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // Writes the new state into the adapter's own model and redraws the
                            // list so the row's icon follows it.
                            tournamentAdapter!!.data[position].isFavourite = addTournametAsFavoriteRequest.isFavourite
                            tournamentAdapter!!.notifyDataSetChanged()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds TeamPlayers rows from the "coaches" array, taking name, photo and profile text, and
     * shows them in a vertical list. If the array is missing or empty and no coaches remain from
     * an earlier call, the coach empty state is shown instead.
     */
    fun showCoaches(jsonObject: JSONObject) {
        requireView().findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.GONE
        requireView().findViewById<RecyclerView>(AppR.id.recycle_news).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // optJSONArray returns null for a missing key, which skips the loop and leads to the empty
        // state when the list is still empty.
        val jsonArray = jsonObject.optJSONArray("coaches")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jObj = jsonArray.getJSONObject(i)

                val player = TeamPlayers()
                player.name = jObj.optString("contact_person_name")
                player.profilePhoto = jObj.optString("profile_photo")
                player.setPlayerSkills(jObj.optString("coach_profile"))
                coaches.add(player)

            }
        }

        if (coaches.size > 0) {
            val coachAdapter = CoachAdapter(activity, R.layout.raw_coach, coaches)
            requireView().findViewById<RecyclerView>(AppR.id.recycle_news).adapter = coachAdapter
        } else {
            showEmptyState(true, getString(R.string.no_data), R.drawable.coach_blank_state)
        }
    }

    /**
     * Prepares the match list for a service. umpireType 0 selects ground matches; otherwise it is
     * sent as the match type and picks the note: 1 umpire, 2 scorer, anything else commentator.
     * umpireType must be non-null because of the !! below. Each call adds another touch listener
     * to the same RecyclerView.
     */
    fun setupMatches(serviceId: Int?, umpireType: Int?) {
        requireView().findViewById<RecyclerView>(AppR.id.recycle_news).layoutManager = LinearLayoutManager(activity!!)
        this.serviceId = serviceId
        matchTypeId = umpireType
        isGroundMode = umpireType!! == 0

        requireView().findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.VISIBLE
        // The reset and the first request run 400 ms later on the main thread; page and datetime
        // are null, so the first page is requested.
        Handler().postDelayed({
            if (myMatchesAdapter != null) {
                myMatchesAdapter?.setNewData(arrayListOf())
                myMatchesAdapter?.notifyDataSetChanged()
            }
            pages.clear()
            loadMatches(null, null)
        }, 400)

        requireView().findViewById<RecyclerView>(AppR.id.recycle_news).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Ignores taps when the list is empty, the position is negative, or the fragment
                // has no activity, since openMatch starts activities from it.
                if (adapter != null && adapter.data.size > 0 && position >= 0 && activity != null) {
                    openMatch(position)
                }
            }
        })

        requireView().findViewById<TextView>(AppR.id.tvNote).visibility = View.VISIBLE
        if (isGroundMode) {
            requireView().findViewById<TextView>(AppR.id.tvNote).text = getString(R.string.matches_played_on_ground)
        } else {
            if (umpireType == 1) {
                requireView().findViewById<TextView>(AppR.id.tvNote).text = getString(R.string.matches_played_on_umpire)
            } else if (umpireType == 2) {
                requireView().findViewById<TextView>(AppR.id.tvNote).text = getString(R.string.matches_played_on_scorer)
            } else
                requireView().findViewById<TextView>(AppR.id.tvNote).text = getString(R.string.matches_played_on_commentator)
        }
    }

    /**
     * Prepares the tournament list: switches load-more to tournaments, hides the note, and 400 ms
     * later clears the adapter and both lists and loads the first page. role is stored as
     * matchTypeId, but the tournament request does not send it.
     */
    fun setupTournaments(serviceId: Int?, role: Int?) {
        requireView().findViewById<RecyclerView>(AppR.id.recycle_news).layoutManager = LinearLayoutManager(activity!!)
        this.isTournamentMode = true
        this.serviceId = serviceId
        this.matchTypeId = role

        requireView().findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.VISIBLE
        requireView().findViewById<TextView>(AppR.id.tvNote).visibility = View.GONE

        Handler().postDelayed({
            if (tournamentAdapter != null) {
                tournamentAdapter?.setNewData(arrayListOf())
                tournamentAdapter?.notifyDataSetChanged()
            }
            tournaments.clear()
            loadTournaments(null, null, false)
        }, 400)

        requireView().findViewById<RecyclerView>(AppR.id.recycle_news).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter != null && adapter.data.size > 0 && position >= 0) {
                    // Opens the tournament screen, passing the name, id, logo and cover of the
                    // tapped row as extras.
                    val intent = Intent(activity, TournamentActivity::class.java)
                    intent.putExtra("title", tournamentAdapter?.data?.get(position)?.name)
                    intent.putExtra("tournamentId", tournamentAdapter?.data?.get(position)?.tournamentId)
                    intent.putExtra("tournament_logo", tournamentAdapter?.data?.get(position)?.logo)
                    intent.putExtra("tournament_cover", tournamentAdapter?.data?.get(position)?.coverPhoto)
                    startActivity(intent)
                }
            }

            // Child clicks on a row toggle favourite, but only for a signed-in user; otherwise an
            // error toast asks the user to log in and nothing is sent.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val heroes = NorviRex.getInstance()
                if (heroes.hasNoUser()) {
                    activity?.let {
                        ToastUtils.showError(it, getString(R.string.please_login_msg))
                    }
                    return
                }
                favouriteTournament(position)
            }
        })
    }

    /**
     * Requests one page of matches; null page and datetime ask for the first page. Flags are set
     * before enqueue and reset in the callback, which is the order onLoadMoreRequested relies on.
     */
    private fun loadMatches(page: Long?, datetime: Long?) {
        if (!isAdded) return
        // Only the first load shows the full-screen progress bar; after a completed request
        // isLoading is true, so later pages rely on the adapter's footer.
        if (!isLoading) {
            requireView().findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.VISIBLE

        }
        isLoading = false
        isRequesting = true

        // Ground mode calls the ground endpoint with the service id only; other modes call the
        // services endpoint and also send matchTypeId.
        val call = if (isGroundMode) {
            NorviRex.restClient.getGroundMatches(
                    AppUtils.getDeviceId(activity),
                    NorviRex.getInstance().accessToken2,
                    this.serviceId!!,
                    page,
                    datetime
            )
        } else {
            NorviRex.restClient.getServicesMatches(
                    AppUtils.getDeviceId(activity),
                    NorviRex.getInstance().accessToken2,
                    this.serviceId!!,
                    matchTypeId!!,
                    page,
                    datetime
            )
        }
        ApiClient.enqueue("get_matches", call, object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(AppR.id.recycle_news).visibility = View.VISIBLE

                // On error the flags are reset and load-more is ended. The error message becomes
                // the empty state only when nothing is listed yet, so a failed later page keeps
                // the existing rows.
                if (error != null) {
                    isLoading = true
                    isRequesting = false
                    Logger.log("player matches err ${error}")

                    if (myMatchesAdapter != null) {
                        myMatchesAdapter!!.loadMoreEnd(true)
                    }
                    if (pages.size > 0) return
                    showEmptyState(true, error.message, R.drawable.my_match_blank_state)
                    requireView().findViewById<RecyclerView>(AppR.id.recycle_news).visibility = View.GONE
                } else {
                    // Stored before parsing so the next load-more reads this response's page info.
                    this@PhotosFragment.baseResponse = baseResponse
                    val list = arrayListOf<MultipleMatchItem>()
                    // The Gson array is re-parsed as an org.json JSONArray because
                    // MultipleMatchItem is built from JSONObject.
                    val jsonArray = baseResponse!!.data as JsonArray
                    try {
                        val jsonArray1 = JSONArray(jsonArray.toString())
                        Logger.log("player matches ${jsonArray}")
                        for (i in 0 until jsonArray1.length()) {
                            val jsonObject = jsonArray1.getJSONObject(i)
                            val model = MultipleMatchItem(jsonObject)
                            list.add(model)
                        }

                        // The first response builds the adapter around pages, enables load-more
                        // and registers this fragment as the listener. A response with no page
                        // info ends load-more at once.
                        if (myMatchesAdapter == null) {
                            pages.addAll(list)
                            myMatchesAdapter = MyMatchesAdapter(activity, pages, false)
                            myMatchesAdapter!!.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(AppR.id.recycle_news).adapter = myMatchesAdapter
                            myMatchesAdapter!!.setOnLoadMoreListener(
                                    this@PhotosFragment,
                                    requireView().findViewById(AppR.id.recycle_news)
                            )
                            // set adapter first then apply hasNextPage check
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                myMatchesAdapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // Later responses are appended and the footer is released; nextPage 0
                            // marks the last page. For example, a response with hasPage true and
                            // nextPage 0 appends its rows and then shows the end footer.
                            myMatchesAdapter!!.addData(list)
                            myMatchesAdapter!!.loadMoreComplete()
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0.toLong()) {
                                myMatchesAdapter!!.loadMoreEnd(true)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Reached after a parse failure too, so a malformed page still releases the
                    // load-more gate.
                    isLoading = true
                    // Uses the adapter's data rather than pages, so the empty state reflects what
                    // is actually on screen.
                    if (myMatchesAdapter == null || myMatchesAdapter!!.data.size == 0) {
                        showEmptyState(true, getString(R.string.matches_blank_stat), R.drawable.my_match_blank_state)
                    }
                    isRequesting = false
                }
            }
        })
    }

    /**
     * Requests one page of tournaments with a page size of 10; isRefresh true replaces the list
     * instead of appending to it. Public, unlike loadMatches.
     */
    fun loadTournaments(page: Long?, datetime: Long?, isRefresh: Boolean) {
        if (!isAdded) return
        if (!isLoading) {
            requireView().findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.VISIBLE
        }

        isLoading = false
        isRequesting = true

        ApiClient.enqueue("getTournamentListByOrganizer",
                NorviRex.restClient.getTournamentOrganizerTournaments(AppUtils.getDeviceId(activity),
                        NorviRex.getInstance().accessToken2, this.serviceId!!, page, datetime, 10), object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(AppR.id.recycle_news).visibility = View.VISIBLE

                if (error != null) {
                    isLoading = true
                    isRequesting = false
                    Logger.log("getTournamentListByOrganizer ${error}")
                    // Marks the footer as failed so the adapter can offer a retry, instead of
                    // ending the list.
                    tournamentAdapter?.loadMoreFail()
                    if (tournaments.size > 0) return
                    showEmptyState(true, error.message, R.drawable.my_tournaments_blankstate)
                    requireView().findViewById<RecyclerView>(AppR.id.recycle_news).visibility = View.GONE
                } else {
                    this@PhotosFragment.baseResponse = baseResponse
                    val jsonArray = baseResponse!!.data as JsonArray
                    Logger.log("getTournamentListByOrganizer ${baseResponse}")

                    // This local list shadows the pages property and holds only this response's
                    // rows.
                    val pages = arrayListOf<TournamentModel>()
                    // Hidden before parsing so a successful page replaces any earlier error state.
                    showEmptyState(false, "", R.drawable.my_tournaments_blankstate)

                    if (jsonArray != null) {
                        try {
                            val jsonArray1 = JSONArray(jsonArray.toString())
                            for (i in 0 until jsonArray1.length()) {
                                val jsonObject = jsonArray1.getJSONObject(i)
                                val model = TournamentModel(jsonObject)
                                pages.add(model)
                            }

                            // Same first-page pattern as matches: the adapter is built around
                            // tournaments, load-more is enabled, and a response without page info
                            // ends it immediately.
                            if (this@PhotosFragment.tournamentAdapter == null) {
                                tournaments.addAll(pages)
                                this@PhotosFragment.tournamentAdapter = TournamentAdapter(activity, R.layout.raw_tournament, tournaments)
                                this@PhotosFragment.tournamentAdapter!!.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(AppR.id.recycle_news).adapter = this@PhotosFragment.tournamentAdapter
                                this@PhotosFragment.tournamentAdapter!!.setOnLoadMoreListener(
                                        this@PhotosFragment,
                                        requireView().findViewById(AppR.id.recycle_news)
                                )
                                // set adapter first then apply hasNextPage check
                                if (baseResponse != null && !baseResponse.hasPage()) {
                                    this@PhotosFragment.tournamentAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // Refresh clears both lists, refills tournaments, and gives the
                                // adapter the new page's rows, so the list restarts from this
                                // page.
                                if (isRefresh) {
                                    this@PhotosFragment.tournamentAdapter!!.data.clear()
                                    tournaments.clear()
                                    tournaments.addAll(pages)
                                    this@PhotosFragment.tournamentAdapter!!.setNewData(pages)
                                    this@PhotosFragment.tournamentAdapter!!.setEnableLoadMore(true)
                                } else {
                                    this@PhotosFragment.tournamentAdapter!!.addData(pages)
                                    this@PhotosFragment.tournamentAdapter!!.loadMoreComplete()
                                }

                                // nextPage 0 marks the last page, whether the rows were refreshed
                                // or appended.
                                if (baseResponse != null && baseResponse.hasPage()
                                        && baseResponse.page.nextPage == 0.toLong()) {
                                    this@PhotosFragment.tournamentAdapter!!.loadMoreEnd(true)
                                }
                            }
                            isLoading = true
                            isRequesting = false
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        showEmptyState(true, getString(R.string.error_no_tournament), R.drawable.my_tournaments_blankstate)
                    }
                    // Repeated after the try block so the flags are released even when parsing
                    // threw.
                    isLoading = true
                    isRequesting = false
                    // Shows the no-tournament state whenever the backing list is empty, including
                    // after a parse failure on the first page.
                    if (tournaments.size == 0) {
                        showEmptyState(true, getString(R.string.error_no_tournament), R.drawable.my_tournaments_blankstate)
                    }
                }
            }
        })
    }

    /**
     * Picks the screen for the tapped match. Types other than 1 and 3 open the upcoming-match
     * screen. Type 1 opens the live scoreboard without heroes, and type 3 the finished scoreboard
     * with heroes. An abandoned or walkover match opens the scoreboard only if either team has
     * innings, and otherwise the upcoming-match screen.
     */
    private fun openMatch(position: Int) {
        val item = (myMatchesAdapter!!.data[position]) as MultipleMatchItem
        if (item.type != 1 && item.type != 3) {
            val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
            intent.putExtra("matchId", item.matchId)
            intent.putExtra("team1", item.teamA)
            intent.putExtra("team2", item.teamB)
            intent.putExtra("team_A", item.teamAId)
            intent.putExtra("team_B", item.teamBId)
            intent.putExtra("tournament_id", item.tournamentId)
            startActivity(intent)
        } else {
            // Both string comparisons ignore case, so "Abandoned" and "WALKOVER" both take the
            // else branch.
            if (!item.matchResult.equals("abandoned", ignoreCase = true) && !item.winby.equals("walkover", ignoreCase = true)) {
                val scoreBoardScoring = Intent(activity, ScoreBoardActivity::class.java)
                if (item.type == 1) {
                    scoreBoardScoring.putExtra("isLiveMatch", true)
                    scoreBoardScoring.putExtra("showHeroes", false)
                } else {
                    scoreBoardScoring.putExtra("isLiveMatch", false)
                    scoreBoardScoring.putExtra("showHeroes", true)
                }
                scoreBoardScoring.putExtra("fromMatch", true)
                // The batting-first team is always passed as team1 and teamId_A. For example, if
                // batFirstTeamId equals teamBId, team B is sent first and team A second.
                if (item!!.batFirstTeamId == item.teamAId) {
                    scoreBoardScoring.putExtra("team1", item.teamA)
                    scoreBoardScoring.putExtra("team2", item.teamB)
                    scoreBoardScoring.putExtra("teamId_A", item.teamAId)
                    scoreBoardScoring.putExtra("teamId_B", item.teamBId)
                    scoreBoardScoring.putExtra("team_A_logo", item.teamBLogo)
                    scoreBoardScoring.putExtra("team_B_logo", item.teamALogo)
                } else {
                    scoreBoardScoring.putExtra("team1", item.teamB)
                    scoreBoardScoring.putExtra("team2", item.teamA)
                    scoreBoardScoring.putExtra("teamId_A", item.teamBId)
                    scoreBoardScoring.putExtra("teamId_B", item.teamAId)
                    scoreBoardScoring.putExtra("team_A_logo", item.teamALogo)
                    scoreBoardScoring.putExtra("team_B_logo", item.teamBLogo)
                }
                scoreBoardScoring.putExtra("groundName", item.groundName)
                scoreBoardScoring.putExtra("match_id", item.matchId)
                startActivity(scoreBoardScoring)
                // Applied after startActivity so the transition covers the scoreboard being
                // opened.
                AppUtils.applyActivityTransition(activity, true)
            } else {
                // Abandoned and walkover matches still get a non-live scoreboard with heroes when
                // either team recorded an innings.
                if ((item.teamAInnings != null && item.teamAInnings!!.size > 0) || (item.teamBInnings != null && item.teamBInnings!!.size > 0)) {
                    val scoreBoardScoring = Intent(activity, ScoreBoardActivity::class.java)
                    scoreBoardScoring.putExtra("isLiveMatch", false)
                    scoreBoardScoring.putExtra("showHeroes", true)
                    scoreBoardScoring.putExtra("fromMatch", true)
                    if (item!!.batFirstTeamId == item.teamAId) {
                        scoreBoardScoring.putExtra("team1", item.teamA)
                        scoreBoardScoring.putExtra("team2", item.teamB)
                        scoreBoardScoring.putExtra("teamId_A", item.teamAId)
                        scoreBoardScoring.putExtra("teamId_B", item.teamBId)
                        scoreBoardScoring.putExtra("team_A_logo", item.teamBLogo)
                        scoreBoardScoring.putExtra("team_B_logo", item.teamALogo)
                    } else {
                        scoreBoardScoring.putExtra("team1", item.teamB)
                        scoreBoardScoring.putExtra("team2", item.teamA)
                        scoreBoardScoring.putExtra("teamId_A", item.teamBId)
                        scoreBoardScoring.putExtra("teamId_B", item.teamAId)
                        scoreBoardScoring.putExtra("team_A_logo", item.teamALogo)
                        scoreBoardScoring.putExtra("team_B_logo", item.teamBLogo)
                    }
                    scoreBoardScoring.putExtra("groundName", item.groundName)
                    scoreBoardScoring.putExtra("match_id", item.matchId)
                    startActivity(scoreBoardScoring)
                    AppUtils.applyActivityTransition(activity, true)
                } else {
                    // With no innings recorded there is no score to show, so the same
                    // upcoming-match screen as unplayed matches is used.
                    val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", item.matchId)
                    intent.putExtra("team1", item.teamA)
                    intent.putExtra("team2", item.teamB)
                    intent.putExtra("team_A", item.teamAId)
                    intent.putExtra("team_B", item.teamBId)
                    intent.putExtra("tournament_id", item.tournamentId)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Shows a two-column grid built from the "media" array, marking every item as a photo and
     * passing bucket to the adapter. getJSONArray throws JSONException when the key is missing, so
     * the caller must handle that.
     */
    fun showMedia(jsonObject: JSONObject, bucket: String) {
        requireView().findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.GONE
        val layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(AppR.id.recycle_news).layoutManager = layoutManager
        val jsonArray = jsonObject.getJSONArray("media")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val mediaJson = jsonArray.getJSONObject(i)
                val media = Media(
                        mediaJson.optInt("media_id"),
                        mediaJson.optString("media_type"),
                        mediaJson.optString("media"),
                        mediaJson.optString("uploaded_by"),
                        "",
                        mediaJson.optString("orientation"))
                media.setIsPhoto(1)
                mediaList.add(media)
            }

            val adapter = MediaAdapter(R.layout.raw_media, mediaList)
            adapter.setEnableLoadMore(true)
            adapter.bucket = bucket
            requireView().findViewById<RecyclerView>(AppR.id.recycle_news).adapter = adapter
            requireView().findViewById<RecyclerView>(AppR.id.recycle_news).addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                    // A tap opens SlideShowFragment as a dialog holding the whole mediaList,
                    // starting at the tapped position with sharing enabled. The cast requires the
                    // fragment's context to be an AppCompatActivity.
                    val args = Bundle()
                    args.putParcelableArrayList("images", mediaList)
                    args.putInt("position", position)
                    args.putBoolean("isShare", true)
                    val transaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    val newFragment = SlideShowFragment.newInstance()
                    newFragment.arguments = args
                    newFragment.show(transaction, "slideshow")
                }
            })
        }
    }

    /**
     * show true makes the empty view visible with the given image and title and hides the detail
     * line. show false hides only the container, leaving the image and text as last set.
     */
    private fun showEmptyState(show: Boolean, message: String, imgBlankState: Int) {
        if (show) {
            requireView().findViewById<View>(AppR.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(AppR.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(AppR.id.ivImage).setImageResource(imgBlankState)
            requireView().findViewById<TextView>(AppR.id.tvTitle).text = message
            requireView().findViewById<TextView>(AppR.id.tvDetail).visibility = View.GONE
        } else {
            requireView().findViewById<View>(AppR.id.viewEmpty).visibility = View.GONE
        }
    }

    /**
     * Only calls super; the adapters and lists survive view destruction together with the fragment
     * instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
