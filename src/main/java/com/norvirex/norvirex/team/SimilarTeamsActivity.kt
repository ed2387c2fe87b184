/*
 * Shows a paged list of teams that resemble a given team name and city, and lets the user pick one
 * to hand back to the calling screen. onCreate reads the intent extras, wires click handling on
 * the list and asks for the first page. loadTeams builds the adapter on the first reply and
 * appends later pages when the adapter calls onLoadMoreRequested; the loading and canLoadMore
 * flags, shared by these two methods, keep a second page request from starting while one is in
 * flight. A picked team goes through a confirmation dialog, a server match check or a player
 * lookup, chosen from the extras. Each path ends by returning the team through setResult and
 * finish, or by opening TeamVerificationFragment with the team's players.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.search.TeamVerificationFragment
import com.google.gson.JsonArray
import org.json.JSONArray
import org.json.JSONException

class SimilarTeamsActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    private var teamAdapter: SearchTeamAdapter? = null
    /**
     * Last successful page reply; onLoadMoreRequested reads its page info for the next page number
     * and datetime.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a page request is in flight, so onLoadMoreRequested will not start another one.
     */
    private var loading = false
    /**
     * False before the first reply and during every request. loadTeams shows the full-screen
     * progress bar only while it is false, so the first load shows the bar and later load-more
     * requests do not.
     */
    private var canLoadMore = false
    /**
     * When non-zero, this team is left out of the results and a tap runs the server match check
     * against it.
     */
    private var teamId = 0
    private var tournamentId = 0
    private var isTournamentMatch = false
    private var returnResult = false
    /**
     * Backing list given to the adapter when it is first created; it is cleared and refilled on a
     * from-start reload.
     */
    private val teams = ArrayList<Team>()
    /**
     * A tapped team whose id is in this list is returned at once, without the player membership
     * check.
     */
    var existingTeamIds = ArrayList<Int>()
    var teamName: String? = ""
    /**
     * Starts at -1 but is always overwritten in readIntentExtras; loadTeams unwraps it with !!.
     */
    var cityId: Int? = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        title = getString(R.string.similar_team_exists)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        readIntentExtras()
        setupRecyclerView()
        // A null page and datetime request the first page of results.
        loadTeams(null, null, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        val itemInfo = menu.findItem(R.id.action_info)
        // The shared menu is reused: the info item is hidden and the skip item shown, and skip
        // then behaves exactly like back.
        itemInfo.isVisible = false
        val skipItem = menu.findItem(R.id.action_skip)
        skipItem.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    fun setupRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.rvList)
        // A touch listener on the RecyclerView handles both whole-row taps and taps on child views
        // such as the members label.
        rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter == null || adapter!!.getData().size <= 0 || position < 0)
                    return

                var team = teamAdapter!!.getData().get(position)
                // Decision order: a tournament match asks for confirmation first; otherwise, when
                // teamId is set, the server check runs. Failing both, a team that is neither
                // created by the current user nor listed in existingTeamIds needs the player
                // check, and any other team is returned at once.
                if (isTournamentMatch) {
                    confirmAddTeam(team)
                } else {
                    if (returnResult) {
                        //   returning selected team to previous screen
                        val returnIntent = Intent()
                        returnIntent.putExtra("Selected Team", team)
                        returnIntent.putExtra("from_search", true)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    } else {
                        if (teamId != 0) {
                            checkUserCreateMatch(teamId, team, tournamentId)
                        } else {
                            if (!isCreatedByMe(team) && !existingTeamIds.contains(team.pk_teamID)) {
                                loadTeamPlayers(team, true)
                            } else {
                                //   returning selected team to previous screen
                                val returnIntent = Intent()
                                returnIntent.putExtra("Selected Team", team)
                                returnIntent.putExtra("from_search", true)
                                setResult(Activity.RESULT_OK, returnIntent)
                                finish()
                            }
                        }
                    }
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // Tapping the members label only shows the team's players; forSelection false
                    // means nothing is returned.
                    R.id.tvMembers -> {
                        val team = teamAdapter!!.getData().get(position)
                        loadTeamPlayers(team, false)
                    }
                }
            }
        })
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // A next page is requested only when no request is running, the first reply has arrived,
        // and that reply has page info with a next page. The datetime from the last reply is sent
        // back along with the next page number.
        if (!loading && canLoadMore && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.getPage().hasNextPage()) {
            loadTeams(baseResponse!!.getPage().getNextPage(), baseResponse!!.getPage().getDatetime(), false)
        } else {
            // When canLoadMore is false a request is already in flight, so nothing happens;
            // otherwise the footer is switched to its end state.
            if (canLoadMore) {
                if (teamAdapter != null)
                    teamAdapter!!.loadMoreEnd(true)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.action_skip) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {

        // Cached search responses under these keys are dropped whenever the screen stops.
        ApiClient.clearCache("search_player")
        ApiClient.clearCache("search_team")
        super.onStop()
    }

    private fun isCreatedByMe(team: Team): Boolean {
        var creator = false
        // Both conditions must hold: the creator flag equals 1 and the creator id matches the
        // current user's id.
        if (team.isCreatorTeamAdmin == 1 && team.fk_createdBy == NorviRex.getInstance().getCurrentUser().userId) {
            creator = true
        }

        return creator
    }

    fun confirmAddTeam(team: Team) {
        // Only a click on the dialog's btnAction continues with the selection.
        val cl = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {

                // The team creator gets the team back at once; anyone else must first pass the
                // player membership check.
                if (!isCreatedByMe(team)) {
                    loadTeamPlayers(team, true)
                } else {
                    //   returning selected team to previous screen
                    val returnIntent = Intent()
                    returnIntent.putExtra("Selected Team", team)
                    returnIntent.putExtra("from_search", true)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        }

        // The team's name is formatted into the confirmation message.
        AppUtils.showAlertDialog(this, getString(R.string.add_teams), getString(R.string.alert_msg_confirmed_add_team, team.name),
                true, 3, getString(R.string.btn_warning),
                getString(R.string.btn_cancel), cl, false)
    }

    private fun loadTeamPlayers(team: Team, forSelection: Boolean) {
        // With forSelection true, the reply decides whether the team is returned or the
        // verification dialog opens; with false, the players are only shown.
        ApiClient.enqueue("getTeamPlayer", NorviRex.restClient.getTeamPlayers(AppUtils.getAuthToken(this), NorviRex.getInstance().getAccessToken2(), team.pk_teamID.toString(), 100), object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err $errorResponse")
                    // Error toasts differ: selection failures name the tournament or match
                    // context, plain viewing says the team has no players.
                    if (forSelection) {
                        if (isTournamentMatch)
                            ToastUtils.showToast(this@SimilarTeamsActivity, getString(R.string.not_team_player_add_tournament))
                        else
                            ToastUtils.showToast(this@SimilarTeamsActivity, getString(R.string.not_team_player_start_match))
                    } else {
                        ToastUtils.showToast(this@SimilarTeamsActivity, getString(R.string.no_team_players))
                    }

                } else {
                    // The Gson array is turned back into text and reparsed with org.json, because
                    // Player is built from a JSONObject.
                    val json = (baseResponse!!.data as JsonArray).toString()
                    try {
                        Logger.d("getTeamPlayer $json")
                        val aList = ArrayList<Player>()
                        val array = JSONArray(json)
                        var isAvail = false
                        val userID = NorviRex.getInstance().getCurrentUser().userId
                        // For selection, the loop stops as soon as the current user is found among
                        // the players, since the list is then not shown. Otherwise every player is read.
                        inner@ for (i in 0 until array.length()) {
                            val jsonObject = array.getJSONObject(i)
                            val player = Player(jsonObject, false)
                            aList.add(player)
                            // Example with forSelection true: for player ids 5, 9 and 12 and
                            // current user 9, the loop stops after 9. aList then holds 5 and 9,
                            // isAvail is true and the team is returned.
                            if (player.pkPlayerId == userID) {
                                isAvail = true
                                if (forSelection) break@inner
                            }
                        }
                        // A member of the team gets it back directly; a non-member is shown the
                        // verification dialog with the players read.
                        if (forSelection) {
                            if (isAvail) {
                                //   returning selected team to previous screen

                                val returnIntent = Intent()
                                returnIntent.putExtra("Selected Team", team)
                                returnIntent.putExtra("from_search", true)
                                setResult(Activity.RESULT_OK, returnIntent)
                                finish()
                            } else {
                                val ft: FragmentTransaction
                                ft = supportFragmentManager.beginTransaction()
                                // Any dialog already shown under the verify tag is looked up so it
                                // can be removed before the new one is shown under the same tag.
                                val prev = supportFragmentManager.findFragmentByTag(getString(R.string.verify))
                                if (prev != null) {
                                    ft.remove(prev)
                                }
                                ft.addToBackStack(null)
                                // Create and show the dialog.
                                val newFragment = TeamVerificationFragment.newInstance(team, aList, forSelection)
                                newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                newFragment.show(supportFragmentManager, getString(R.string.verify))
                            }
                        } else {
                            val ft: FragmentTransaction
                            ft = supportFragmentManager.beginTransaction()
                            // Same dialog setup as the selection branch, but forSelection is false
                            // here, so the fragment receives the view-only flag.
                            val prev = supportFragmentManager.findFragmentByTag(getString(R.string.verify))
                            if (prev != null) {
                                ft.remove(prev)
                            }
                            ft.addToBackStack(null)
                            // Create and show the dialog.
                            val newFragment = TeamVerificationFragment.newInstance(team, aList, forSelection)
                            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                            newFragment.show(supportFragmentManager, getString(R.string.verify))
                        }


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * page and datetime are null for the first request; isFromStart true replaces the current rows
     * instead of appending.
     */
    fun loadTeams(page: Long?, datetime: Long?, isFromStart: Boolean) {
        if (!canLoadMore) {
            findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        }
        canLoadMore = false
        loading = true
        ApiClient.enqueue("my_team", NorviRex.restClient.getSimilarTeamsExists(AppUtils.getAuthToken(this), NorviRex.getInstance().getAccessToken2(),
                teamName, cityId!!, page, datetime, 12), object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                findViewById<View>(R.id.progressBar).visibility = View.GONE
                if (errorResponse != null) {
                    // Flags are reset so a later load-more can retry. If no team has been loaded
                    // yet, the screen closes through onBackPressed, which returns RESULT_OK
                    // without a team.
                    canLoadMore = true
                    loading = false
                    teamAdapter?.loadMoreFail()
                    if (teams.size == 0)
                        onBackPressed()
                    return
                }
                this@SimilarTeamsActivity.baseResponse = baseResponse
                Logger.d("JSON $baseResponse")
                try {
                    val jsonResultResponseArray = baseResponse!!.getJsonArray()
                    val aList  = java.util.ArrayList<Team>()
                    if (jsonResultResponseArray != null) {
                        if (jsonResultResponseArray.length() > 0) {
                            for (i in 0 until jsonResultResponseArray.length()) {
                                val jsonObject = jsonResultResponseArray.getJSONObject(i)
                                val team = Team(jsonObject)
                                // The team the user already has (teamId) is filtered out; with
                                // teamId 0 no team is skipped unless one has id 0.
                                if (teamId != team.pk_teamID) {
                                    aList.add(team)
                                }
                            }
                        }
                    }

                    // The first successful reply creates the layout manager, the adapter, the note
                    // header and the load-more listener; later replies reuse the adapter.
                    if (teamAdapter == null) {
                        teams.clear()
                        teams.addAll(aList)
                        val linearLayoutManager = LinearLayoutManager(this@SimilarTeamsActivity, RecyclerView.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.rvList).layoutManager = linearLayoutManager

                        teamAdapter = SearchTeamAdapter(R.layout.raw_team_search, teams, this@SimilarTeamsActivity, true)
                        teamAdapter!!.setEnableLoadMore(true)
                        findViewById<RecyclerView>(R.id.rvList).adapter = teamAdapter

                        teamAdapter!!.addHeaderView(getTitleView())
                        teamAdapter!!.setOnLoadMoreListener(this@SimilarTeamsActivity, findViewById(R.id.rvList))

                        // A reply without page info has no further pages, so load-more is ended
                        // right away.
                        if (baseResponse != null && !baseResponse!!.hasPage()) {
                            teamAdapter!!.loadMoreEnd(true)
                        }
                    } else {
                        if (isFromStart) {
                            // From-start reload: both the adapter data and the shared list are
                            // emptied before the new page is set.
                            teamAdapter!!.data.clear()
                            teams.clear()
                            teams.addAll(aList)
                            teamAdapter!!.setNewData(aList)
                            teamAdapter!!.setEnableLoadMore(true)
                        } else {
                            // A load-more page is appended and the footer returns to its idle
                            // state.
                            teamAdapter!!.addData(aList)
                            teamAdapter!!.loadMoreComplete()

                        }
                        /*is it possible to load more then hide loader*/
                        if (baseResponse != null && baseResponse!!.hasPage()
                                && baseResponse!!.getPage().getNextPage() == 0L) {
                            // A next page of 0 marks the last page, so the footer switches to its
                            // end state.
                            teamAdapter!!.loadMoreEnd(true)
                        }
                    }
                    // Flags are reset after the list is updated, so onLoadMoreRequested may
                    // request the next page.
                    canLoadMore = true
                    loading = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Asks the server whether a match between teamA and teamB may be created; the click handler
     * passes tournamentId as isFromWalkover.
     */
    private fun checkUserCreateMatch(teamA: Int, teamB: Team, isFromWalkover: Int) {
        val dialog = AppUtils.showProgressDialog(this, false)
        ApiClient.enqueue("check_user_create_match", NorviRex.restClient
                .checkUserCanCreateMatch(AppUtils.getAuthToken(this), NorviRex.getInstance().getAccessToken2(),
                        CheckUserCreateMatchRequest(teamA, teamB.pk_teamID, 0)), object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    // With isFromWalkover 0, the server message is shown in a dialog and the user
                    // stays on the list to pick another team. Otherwise the error is passed over
                    // and the pick follows the same path as when teamId is 0.
                    if (isFromWalkover == 0) {
                        AppUtils.showAlertDialog(this@SimilarTeamsActivity, getString(R.string.msg_team_selection), errorResponse.message,
                                true, 3, getString(R.string.btn_another_team), "", null, false)
                    } else {
                        if (!isCreatedByMe(teamB) && !existingTeamIds.contains(teamB.pk_teamID)) {
                            loadTeamPlayers(teamB, true)
                        } else {
                            //   returning selected team to previous screen
                            val returnIntent = Intent()
                            returnIntent.putExtra("Selected Team", teamB)
                            returnIntent.putExtra("from_search", true)
                            setResult(Activity.RESULT_OK, returnIntent)
                            finish()
                        }
                    }


                } else {

                    Logger.d("Response  " + baseResponse!!.data.toString())
                    // On success, a team the current user created is returned directly; any other
                    // team needs the player membership check.
                    if (isCreatedByMe(teamB)) {
                        //   returning selected team to previous screen
                        val returnIntent = Intent()
                        returnIntent.putExtra("Selected Team", teamB)
                        returnIntent.putExtra("from_search", true)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    } else {
                        loadTeamPlayers(teamB, true)
                    }
                }
            }
        })
    }


    fun readIntentExtras() {
        if (intent != null) {
            // Bundle.getInt returns 0 when city_id is missing, so cityId becomes 0 rather than
            // keeping -1.
            teamName = intent.getExtras().getString("team_name")
            cityId = intent.getExtras().getInt("city_id")
            // The optional extras are read only when present, so their defaults (false and 0) stay
            // otherwise.
            if (intent.hasExtra("is_tournament_match")) {
                isTournamentMatch = intent.extras!!.getBoolean("is_tournament_match")
            }
            if (intent.hasExtra("teamId")) {
                teamId = intent.extras!!.getInt("teamId")
            }
            if (intent.hasExtra("tournament_id")) {
                tournamentId = intent.extras!!.getInt("tournament_id")
            }
        }

    }

    private fun getTitleView(): View {
        // The header note appears above the team rows and scrolls with them, since it is added to
        // the adapter.
        val headerView = LayoutInflater.from(this).inflate(R.layout.raw_title_note, null)
        val titleNote = headerView.findViewById<TextView>(R.id.tvNote)
        titleNote.setText(getString(R.string.similar_team_note))
        titleNote.setVisibility(View.VISIBLE)
        return headerView
    }

    /**
     * Back, home, skip and a failed first load all end here, returning RESULT_OK with an empty
     * intent that carries no "Selected Team" extra.
     */
    override fun onBackPressed() {
        var returnIntent = Intent()
        setResult(Activity.RESULT_OK, returnIntent)
        finish()

    }
}
