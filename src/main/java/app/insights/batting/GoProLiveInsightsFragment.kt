/*
 * Shows one live-match insight panel, either attacking batsmen or wicket-taking bowlers, inside a
 * GoProPersonalizedActivityKt host, picked by insightType. After the view is inflated, setupViews
 * reads a pro type id from the host's intent, gives each of the four lists a layout manager, and
 * starts at most one network load that matches the insight type. That load's callback parses the
 * response into a TopThreeBatsman and fills the matching panel's team A and team B cards. Both
 * panels use the same model and AttackingPlayerAdapter; they differ only in view ids and the
 * adapter's boolean flag. The host activity must be GoProPersonalizedActivityKt, because the note
 * text and its click handler cast to it.
 */
package app.insights.batting

import androidx.core.content.ContextCompat
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.Analytics
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.AttackingPlayerAdapter
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.merhi.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils

class GoProLiveInsightsFragment : Fragment() {

    /**
     * setupViews dereferences this with !!, so it must be non-null by onViewCreated. newInstance
     * sets it directly, and onCreate reads it back from the arguments on recreation.
     */
    var insightType: GoProPersonalizedActivityKt.InsightType? = null
    /**
     * Stays -1 unless the host intent carries "isProFromTypeId". It is passed unchanged to
     * whichever request is built, so a missing extra sends -1.
     */
    private var proTypeId = -1

    companion object {

        /**
         * The type goes into both the field, for immediate use, and the arguments Bundle, which
         * outlives recreation. The statement is only forwarded to setStatement.
         */
        fun newInstance(insightType: GoProPersonalizedActivityKt.InsightType?, statement: String): GoProLiveInsightsFragment {
            val fragment = GoProLiveInsightsFragment()
            fragment.insightType = insightType
            fragment.setStatement(statement)
            fragment.arguments = Bundle().apply { putSerializable("insightType", insightType) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set again from the arguments when the system recreates the fragment.
        arguments?.let { insightType = it.getSerializable("insightType") as GoProPersonalizedActivityKt.InsightType? }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.raw_go_pro_live_match_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupNoteClickListener()
    }

    private fun setupNoteClickListener() {
        // The bottom sheet opens first. The analytics call sits in its own try block, so a logging
        // failure is printed and cannot undo or block the sheet.
        requireView().findViewById<TextView>(R.id.tvNote).setOnClickListener {
            val goProActivity = activity as GoProPersonalizedActivityKt
            goProActivity.openBottomSheet("en")

            try {
                Analytics.getInstance(activity).logEvent("go_pro_bottom_sheet_open")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadAttackingBatsman() {
        // The dialog is shown before the request is sent and dismissed only inside the callback,
        // once the fragment is confirmed attached.
        val pd = AppUtils.showProgressDialog(activity, true)

        // The tag must match the one cancelled in onDestroyView, or the request survives the
        // fragment's view.
        ApiClient.execute("get_attacking_batsman", NorviRex.restClient.getLiveAttackingBatsmenInsights(AppUtils.getAccessToken(activity), NorviRex.getInstance().accessToken2, proTypeId),object:ApiCallback{
            override fun onApiResult(error: ErrorResponse?, result: BaseResponse?) {

                // requireView would throw once the fragment is detached, so the callback returns
                // before touching any view.
                if (!isAdded) return

                AppUtils.dismissProgressDialog(pd)

                // An error only hides the attacking panel. No retry is made and nothing else is
                // shown.
                if (error != null) {
                    Logger.d("err $error")

                    val layWicketTackingBowlers =
                        requireView().findViewById<LinearLayout>(R.id.layAttackingBatsman)
                    layWicketTackingBowlers.visibility = View.GONE

                } else {
                    val gson = Gson()
                    // The payload must be a JsonObject. It is turned back into a string and parsed
                    // by Gson into the shared TopThreeBatsman model.
                    val jsonObject = result?.data as JsonObject
                    Logger.d("get_attacking_batsman $jsonObject")

                    val batsman =
                        gson.fromJson(jsonObject.toString(), TopThreeBatsman::class.java)

                    showAttackingBatsman(batsman)
                }
            }
        })

    }

    /**
     * Mirrors loadAttackingBatsman but uses a different endpoint, tag and panel. The bowler
     * response is parsed into the same TopThreeBatsman type and read through the same fields.
     */
    private fun loadWicketTakingBowlers() {
        val pd = AppUtils.showProgressDialog(activity, true)

        // The tag must match the one cancelled in onDestroyView, or the request survives the
        // fragment's view.
        ApiClient.execute("get_wicket_tacking_bowlers", NorviRex.restClient.getLiveWicketTakingBowlersInsights(AppUtils.getAccessToken(activity), NorviRex.getInstance().accessToken2, proTypeId),object:ApiCallback{
            override fun onApiResult(error: ErrorResponse?, result: BaseResponse?) {

                if (!isAdded) return

                AppUtils.dismissProgressDialog(pd)

                if (error != null) {
                    Logger.d("err $error")

                    // On error only the bowlers panel is hidden, leaving the attacking panel
                    // untouched.
                    val layWicketTackingBowlers =
                        requireView().findViewById<LinearLayout>(R.id.layWicketTackingBowlers)
                    layWicketTackingBowlers.visibility = View.GONE
                } else {
                    val gson = Gson()
                    val jsonObject = result?.data as JsonObject
                    Logger.d("get_wicket_tacking_bowlers $jsonObject")

                    val batsman =
                        gson.fromJson(jsonObject.toString(), TopThreeBatsman::class.java)

                    showWicketTakingBowlers(batsman)
                }
            }
        })
    }


    private fun setupViews() {

        val regularFont =
            Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        // This must run before the load calls further down, because proTypeId is read when the
        // request is built.
        if (activity!!.intent.hasExtra("isProFromTypeId")) {
            proTypeId = activity!!.intent.extras!!.getInt("isProFromTypeId", -1)
        }

        val tvNote = requireView().findViewById<TextView>(R.id.tvNote)
        // The footer text comes from the host's model, and the become_pro string inside it is
        // coloured with win_team. A null model or card data passes null text to highlightText.
        tvNote.text = AppUtils.highlightText(activity,
            (activity as GoProPersonalizedActivityKt).proPersonalizedModel?.proPersonalizedCardData?.chartFooterText,
            getString(R.string.become_pro),
            ContextCompat.getColor(activity!!, R.color.win_team), 1f)

        // Each RecyclerView needs its own LayoutManager instance, because one manager can be
        // attached to only a single RecyclerView.
        val llm1 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val llm2 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val llm3 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val llm4 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val recycleTeamABat =
            requireView().findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman)
        recycleTeamABat.layoutManager = llm1

        val recycleTeamBBat =
            requireView().findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman)
        recycleTeamBBat.layoutManager = llm2

        val recycleTeamABowl =
            requireView().findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers)
        recycleTeamABowl.layoutManager = llm3

        val recycleTeamBBowl =
            requireView().findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers)
        recycleTeamBBowl.layoutManager = llm4

        // Only these two values start a load. Any other non-null type leaves both panels exactly
        // as inflated, with no request made.
        if (insightType!! == GoProPersonalizedActivityKt.InsightType.MATCH_ATTACKING_BATSMAN) {
            loadAttackingBatsman()
        } else if (insightType!! == GoProPersonalizedActivityKt.InsightType.MATCH_WICKET_TAKING_BOWLER) {
            loadWicketTakingBowlers()
        }

        val animationView = requireView().findViewById<LottieAnimationView>(R.id.animationView)
        animationView.setAnimationFromUrl("https://media.sportsapp.example/android_resources/swipe_hand_right_to_left.json")

    }


    /**
     * Every link it reads must be non-null: graphConfig, matchInfo, graphDataBestBatsman and both
     * team lists, otherwise !! throws. For example, with three bowlers for team A and an empty
     * team B list, the team A card is shown with an adapter over those three entries. Team B then
     * shows only its no-data text, and its card keeps its inflated visibility.
     */
    private fun showWicketTakingBowlers(batsman: TopThreeBatsman?) {
        val layWicketTackingBowlers =
            requireView().findViewById<LinearLayout>(R.id.layWicketTackingBowlers)
        layWicketTackingBowlers.visibility = View.VISIBLE

        // The safe call is followed by !!, so a null batsman fails here, before any later line
        // runs.
        requireView().findViewById<TextView>(R.id.tvWicketTackingBowlersTitle).text =
            batsman?.graphConfig!!.name

        requireView().findViewById<TextView>(R.id.tvTeamAWicketTackingBowlersTitle).text =
            batsman.matchInfo!!.teamAName
        requireView().findViewById<TextView>(R.id.tvTeamBWicketTackingBowlersTitle).text =
            batsman.matchInfo!!.teamBName

        // Bowler data is read from graphDataBestBatsman, the same field the batting panel uses.
        if (!batsman.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            requireView().findViewById<CardView>(R.id.cardTeamAWicketTackingBowlers).visibility = View.VISIBLE
            val adapter = AttackingPlayerAdapter(
                activity,
                R.layout.go_pro_raw_attacking_player,
                batsman.graphDataBestBatsman!!.teamA!!,
                false
            )
            val recycleTeamA =
                requireView().findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers)
            recycleTeamA.adapter = adapter
        } else {
            requireView().findViewById<TextView>(R.id.tvNotDataTeamAWicketTaicking).visibility = View.VISIBLE
        }

        if (!batsman.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            requireView().findViewById<CardView>(R.id.cardTeamBWicketTackingBowlers).visibility = View.VISIBLE

            // The final flag is false for bowlers and true in the attacking panel, which is the
            // only difference in how the adapters are built.
            val adapter = AttackingPlayerAdapter(
                activity,
                R.layout.go_pro_raw_attacking_player,
                batsman.graphDataBestBatsman!!.teamB!!,
                false
            )
            val recycleTeamB =
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers)
            recycleTeamB.adapter = adapter
        } else {
            requireView().findViewById<TextView>(R.id.tvNotDataTeamBWicketTaicking).visibility = View.VISIBLE
        }

    }

    /**
     * Same flow as showWicketTakingBowlers with the attacking view ids and the flag set to true. A
     * non-empty team list shows its card with an adapter, and an empty one shows its no-data text
     * instead.
     */
    private fun showAttackingBatsman(batsman: TopThreeBatsman?) {

        val layAttackingBatsman =
            requireView().findViewById<LinearLayout>(R.id.layAttackingBatsman)
        layAttackingBatsman.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvAttackingBatsmanTitle).text =
            batsman?.graphConfig!!.name

        requireView().findViewById<TextView>(R.id.tvTeamAAttackingBatsmanTitle).text =
            batsman.matchInfo!!.teamAName
        requireView().findViewById<TextView>(R.id.tvTeamBAttackingBatsmanTitle).text =
            batsman.matchInfo!!.teamBName

        // isEmpty is called on teamA after !!, so a missing list throws rather than counting as
        // empty.
        if (!batsman.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            requireView().findViewById<CardView>(R.id.cardTeamAAttackingBatsman).visibility = View.VISIBLE

            val adapter = AttackingPlayerAdapter(
                activity,
                R.layout.go_pro_raw_attacking_player,
                batsman.graphDataBestBatsman!!.teamA!!,
                true
            )
            val recycleTeamA =
                requireView().findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman)
            recycleTeamA.adapter = adapter
        } else {
            requireView().findViewById<TextView>(R.id.tvNotDataTeamAAttacking).visibility = View.VISIBLE
        }

        if (!batsman.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            requireView().findViewById<CardView>(R.id.cardTeamBAttackingBatsman).visibility = View.VISIBLE

            val adapter = AttackingPlayerAdapter(
                activity,
                R.layout.go_pro_raw_attacking_player,
                batsman.graphDataBestBatsman!!.teamB!!,
                true
            )
            val recycleTeamB =
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman)
            recycleTeamB.adapter = adapter
        } else {
            requireView().findViewById<TextView>(R.id.tvNotDataTeamBAttacking).visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // Both tags are cancelled whichever insight type is shown, so a request started for either
        // load never delivers into a fragment whose view is gone.
        ApiClient.cancelRequest("get_attacking_batsman")
        ApiClient.cancelRequest("get_wicket_tacking_bowlers")
        super.onDestroyView()

    }

    // The statement is accepted but not shown by this screen.
    fun setStatement(statement: String) {
    }
}
