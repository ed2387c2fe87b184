/*
 * Previews a team from an id passed in the arguments and lets the user join it. setUpViews reads
 * the team id and link timestamp, wires the join button and starts loadTeamPlayers. That load
 * fills the shared team, captain and members fields, and then updateHeader renders them. joinTeam
 * posts the timestamp and team id. On success it hands the loaded team to
 * NewsFeedActivity.openTeamProfile, so the profile opened depends on the earlier load having
 * finished. If it has not, null is passed.
 */
package app.dashboard.topperformers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.norvirex.Analytics
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils

import app.logging.core.Logger

import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.search.PlayerSelectionAdapter
import com.norvirex.merhi.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject

import java.util.ArrayList

import kotlinx.android.synthetic.main.team_invitaion_bottom_sheet_dialog.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

class TeamInviteDialog : BottomSheetDialogFragment() {

    /**
     * Set to the player whose is_captain is 1. If several players are flagged, the last one in the
     * array wins.
     */
    private var captain: Player? = null
    /**
     * Stays 0 until setUpViews reads the arguments. Bundle.getInt also gives 0 when the key is
     * absent.
     */
    private var teamId: Int = 0
    private var playerAdapter: PlayerSelectionAdapter? = null
    var team: Team? = null
    /**
     * Stays null only when the fragment has no arguments. Otherwise getLong gives 0 for a missing
     * key.
     */
    private var timeStamp: Long? = null
    /**
     * Replaced with a new list on each successful load, so repeated loads do not append
     * duplicates.
     */
    private var members: ArrayList<Player> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.team_invitaion_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpViews()

    }

    private fun joinTeam() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("link_datetime", timeStamp)
        jsonObject.addProperty("team_id", teamId)
        Logger.d("Add player in team request $jsonObject")
        // The progress dialog is hidden first thing in the callback, on both the error and the
        // success path.
        val dialog = AppUtils.showProgress(activity, true)
        val call = NorviRex.restClient.joinPlayerToTeam(AppUtils.getRequestToken(activity), NorviRex.getInstance().accessToken2, jsonObject)
        ApiClient.makeApiCall("add_player_to_team", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, result: BaseResponse?) {
                AppUtils.hideProgress(dialog)
                // On error the sheet closes and the callback returns before result is read. When
                // err is null, result is assumed non-null.
                err?.let {
                    Logger.d("err $err")

                    ToastUtils.showError(activity, err.message)
                    // The qualified name is needed because the local progress dialog named dialog
                    // shadows the fragment's own dialog property.
                    this@TeamInviteDialog.dialog?.dismiss()
                    return
                }



                // The response body is cast and logged, but nothing else reads it.
                val json = result!!.data as JsonObject
                Logger.d("JSON $json")

                try {

                    // The team profile can only be opened from the news feed screen
                    activity?.let {
                        // Under any other host activity, a successful join leaves the sheet open
                        // and logs no event.
                        if (it is NewsFeedActivity) {
                            it.openTeamProfile(team)
                            this@TeamInviteDialog.dialog?.dismiss()

                            try {
                                Analytics.getInstance(activity).logEvent("join_team_via_link")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun setUpViews() {

        arguments?.let {
            teamId = it.getInt("teamId")
            timeStamp = it.getLong("extra_time_stamp")
        }
        recycleMembers.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        btnJoinTeam.setOnClickListener { joinTeam() }

        loadTeamPlayers()
    }

    fun loadTeamPlayers() {
        var jsonArrayPlayers: JSONArray? = null
        var jsonResult: JSONObject? = null
        val dialog = AppUtils.showProgress(activity, true)

        val call: Call<JsonObject> = NorviRex.restClient.getTeamWithPlayers(AppUtils.getRequestToken(activity), NorviRex.getInstance().accessToken2, teamId.toString(), 100)

        ApiClient.makeApiCall("get_team_player", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, result: BaseResponse?) {
                AppUtils.hideProgress(dialog)

                // Errors are only logged, so the header keeps whatever the layout shows by
                // default.
                if (err != null) {
                    Logger.d("err $err")
                    return
                }

                jsonResult = result!!.getJsonObject()
                Logger.d("JSON $jsonResult")

                try {
                    // Team is built from the whole response object, while the players are parsed
                    // separately from its "players" array.
                    team = Team(jsonResult)

                    // optJSONArray returns null when "players" is absent, which is treated as a
                    // team with no players.
                    jsonArrayPlayers = jsonResult!!.optJSONArray("players")
                    members = ArrayList()
                    for (i in 0 until (jsonArrayPlayers?.length() ?: 0)) {
                        // The !! cannot fail here, because the loop bound is 0 whenever the array
                        // is null.
                        val jsonObjPlayers = jsonArrayPlayers!!.getJSONObject(i)
                        val player = Player(jsonObjPlayers, false)

                        // optInt gives 0 when the flag is missing. For example, players
                        // [{is_captain:1}, {}] make the first player the captain and give a
                        // members size of 2, since the captain is also added to members.
                        if (jsonObjPlayers.optInt("is_captain") == 1) {
                            captain = player

                        }
                        members.add(player)
                    }

                    // Runs from the network callback; it touches views, so it is skipped when the
                    // view no longer exists when the response arrives.
                    if (!isAdded || view == null) return
                    updateHeader()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    private fun updateHeader() {
        // Without a captain the label is blanked instead of keeping stale or placeholder text.
        if (captain != null) {
            tvCaptainName.text = getString(R.string.team_captain_name, captain?.name)

        } else {
            tvCaptainName.text = ""
        }
        tvTeamName.text = team?.name
        AppUtils.loadImage(context, team?.teamLogoUrl, imgTeam, true, true, -1, false, null, "m", "team_logo/")

        // With 3 members the title is formatted with "3" and a fresh adapter is attached. With
        // none, the empty-team text is shown and the list is hidden.
        if (members.size > 0) {
            tvMemberTitle.text = getString(R.string.team_member_title, members.size.toString())
            playerAdapter = PlayerSelectionAdapter(activity, R.layout.raw_invite_team_player, members, false)
            recycleMembers.adapter = playerAdapter
        } else {
            tvMemberTitle.text = getString(R.string.no_team_member)
            recycleMembers.visibility = View.GONE
        }

    }
}
