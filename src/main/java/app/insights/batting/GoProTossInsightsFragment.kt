/*
 * Shows one of three insight panels inside the host activity, picked by the insight type given to
 * newInstance. The team toss and tournament average score types each send one API request when the
 * view is created. Each parses the JSON body with Gson into chartsData, then fills either the toss
 * rows or a one-item recycler list. The match insights type only renders the statement it was
 * given. Both requests carry tags that onDestroyView cancels, and their callbacks return early
 * once the fragment is detached.
 */
package app.insights.batting

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.Analytics
import app.network.ApiCallback
import app.network.ApiClient
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt.InsightType
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.model.TossInsights
import com.norvirex.merhi.R
import com.google.gson.Gson
import com.norvirex.android.util.AppUtils
import app.logging.core.Logger
import org.json.JSONException

class GoProTossInsightsFragment : Fragment() {

    /**
     * Set by newInstance and again from the arguments in onCreate. setupViews force-unwraps it, so
     * a fragment built without newInstance throws there.
     */
    var insightType: InsightType? = null
    /**
     * Replaced by each successful response. showStatements reads its statements list from here.
     */
    var chartsData: ProPersonaliseChartsData? = null
    /**
     * HTML text used only for the match insights type. When it is empty, tvStatement keeps
     * whatever text the layout gives it.
     */
    var statement: String = ""
    /**
     * Sent with both requests. It stays 7 unless setupViews finds the isProFromTypeId intent
     * extra.
     */
    var proTypeId = 7

    /**
     * The arguments are kept in the fields and in a Bundle, from which onCreate sets the fields
     * again when the system recreates the fragment.
     */
    companion object {
        fun newInstance(insightType: InsightType?, statement: String) =
            GoProTossInsightsFragment().apply {
                this.insightType = insightType
                this.statement = statement
                arguments = Bundle().apply {
                    putSerializable("insightType", insightType)
                    putString("statement", statement)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key may be missing, and the cast to a nullable type then leaves insightType null
            // rather than throwing.
            insightType = it.getSerializable("insightType") as InsightType?
            statement = it.getString("statement", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.raw_go_pro_toss_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupNoteClick()
    }

    override fun onDestroyView() {
        // Loads run once, from onViewCreated, so they are cancelled only with the view.
        ApiClient.cancel("getTeamTossInsights")
        ApiClient.cancel("getTournamentAvgScoreInsights")
        super.onDestroyView()
    }

    fun setupViews() {
        val activity = requireActivity()
        Typeface.createFromAsset(activity.assets, getString(R.string.font_sourcesans_pro_regular))

        val args = activity.intent
        // This must run before the when below, because both load methods send proTypeId. If the
        // extra exists but holds no int, getInt falls back to -1 and -1 is sent.
        if (activity.intent.hasExtra("isProFromTypeId"))
            proTypeId = args.extras?.getInt("isProFromTypeId", -1) ?: -1

        val tvNote = requireView().findViewById<TextView>(R.id.tvNote)
        // The host must be GoProPersonalizedActivityKt or this cast throws. The footer text may be
        // null when the model or card data is absent.
        val desc =
            (activity as GoProPersonalizedActivityKt).getProPersonalizedModel()?.proPersonalizedCardData?.chartFooterText
        val string = getString(R.string.become_pro)
        tvNote.text = AppUtils.buildStyledText(
            activity, desc, string,
            ContextCompat.getColor(activity, R.color.win_team), 1f
        )

        // A missing insight type is not expected here
        when (insightType!!) {
            // Fills the toss table when the response arrives and shows lnrMainContent only if toss
            // data came back.
            InsightType.TEAM_TOSS -> {
                loadTeamTossInsights()
            }

            // Needs no request, because the statement arrived through the arguments.
            InsightType.MATCH_INSIGHTS -> {
                showStatementContent()
            }

            // Shows the score list and hides lnrMainContent when score data arrives.
            InsightType.TOURNAMENT_AVG_SCORE -> {
                loadTournamentAvgScore()
            }

            else -> {

            }
        }

        // Only the layout manager is set here. loadTournamentAvgScore attaches the adapter once
        // data arrives.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }

        val animationView = requireView().findViewById<LottieAnimationView>(R.id.animationView)
        animationView.setAnimationFromUrl("https://media.example/android_resources/swipe_hand_right_to_left.json")
    }

    fun setupNoteClick() {
        // Tapping the footer asks the host to open its bottom sheet with "en" and then logs the
        // event.
        requireView().findViewById<TextView>(R.id.tvNote).setOnClickListener {
            (activity as GoProPersonalizedActivityKt).openBottomSheet("en")
            // An analytics failure is caught, so it cannot break the click after the sheet has
            // opened.
            try {
                Analytics.getInstance(activity).logEvent("go_pro_bottom_sheet_open")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    /**
     * Sends the access token, the second token from the singleton and proTypeId, tagged so
     * onDestroyView can cancel the request.
     */
    fun loadTeamTossInsights() {
        ApiClient.enqueue(
            "getTeamTossInsights",
            NorviRex.restClient.getTeamTossInsights(
                AppUtils.getAccessToken(activity),
                NorviRex.getInstance().accessToken2,
                proTypeId
            ), object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached, and requireView
                    // would then throw.
                    if (!isAdded) return
                    if (null != err) {
                        Logger.debug("getTeamTossInsights err $err")
                        // On error the whole toss table is hidden, so no empty rows are left
                        // showing.
                        requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility =
                            View.GONE
                        return
                    }

                    // The code treats a null err as meaning the response is present.
                    val jsonObject = response!!.getJsonObject()
                    Logger.debug("getTeamTossInsights JSON $jsonObject")

                    try {
                        val gson = Gson()
                        chartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )

                        // If tossInsights is null, nothing is bound and lnrMainContent keeps its
                        // current visibility.
                        chartsData!!.tossInsights?.let {
                            bindTossInsights(it)
                            requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility =
                                (View.VISIBLE)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun loadTournamentAvgScore() {
        ApiClient.enqueue(
            "getTournamentAvgScoreInsights",
            NorviRex.restClient.getTournamentAvgScoreInsights(
                AppUtils.getAccessToken(activity),
                NorviRex.getInstance().accessToken2,
                proTypeId
            ), object : ApiCallback {
                // Same guards as the team toss callback. An error here only logs and leaves every
                // view as it was.
                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (null != err) {
                        Logger.debug("getTournamentAvgScoreInsights err $err")
                        return
                    }

                    val jsonObject = response!!.getJsonObject()
                    Logger.debug("getTournamentAvgScoreInsights JSON $jsonObject")

                    try {
                        val gson = Gson()
                        chartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )
                        chartsData!!.let { chartsData ->
                            if (chartsData.avgScoreData != null) {

                                // The adapter takes a list, so the single avgScoreData object is
                                // wrapped. For example, one score object gives a list of size 1.
                                val list: ArrayList<ScoreOnGroundData> = arrayListOf()
                                chartsData.avgScoreData?.let { list.add(it) }
                                val scoreOnGroundAdapter =
                                    ScoreOnGroundAdapter(list)
                                with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
                                    adapter = scoreOnGroundAdapter
                                }

                                // The recycler replaces the toss table, which this type does not
                                // use.
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                    View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility =
                                    View.GONE
                            }

                            // This runs even when avgScoreData is null, so statements can show
                            // without a score list.
                            showStatements()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Only used for the match insights type. lnrMainContent is hidden whether or not the statement
     * is empty.
     */
    fun showStatementContent() {
        if (statement.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvStatement).text = Html.fromHtml(statement)
        }
        requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility =
            View.GONE
    }

    private fun showStatements() {
        // When the statements list is null or empty, tvStatement is hidden instead.
        if (!chartsData?.statements.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvStatement).apply {
                // Only the first statement is shown. With three statements, only index 0 is
                // rendered.
                text = Html.fromHtml(chartsData?.statements!![0].text)
                visibility = View.VISIBLE
            }
        } else
            requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.GONE
    }

    /**
     * Binds one response's toss figures. The headline and a won row and a lost row each hold toss,
     * matches, bat-first, field-first and a result value.
     */
    private fun bindTossInsights(insights: TossInsights) {

        with(requireView().findViewById<TextView>(R.id.tvStatement)) {
            // The percentage fills the wins_batting_first format and is also passed as the part to
            // style, with the win_team colour and a factor of 1.4f.
            text = AppUtils.buildStyledText(
                activity!!,
                getString(R.string.wins_batting_first, insights.winningBatFirstPerc),
                insights.winningBatFirstPerc,
                ContextCompat.getColor(activity!!, R.color.win_team), 1.4f
            )
        }

        requireView().findViewById<TextView>(R.id.tvWonToss).text = insights.wonToss
        requireView().findViewById<TextView>(R.id.tvWonMatches).text =
            insights.wonMatches
        requireView().findViewById<TextView>(R.id.tvWonBatFirst).text =
            insights.wonBatFirst
        // The ball-first view shows the fieldFirst value.
        requireView().findViewById<TextView>(R.id.tvWonBallFirst).text =
            insights.wonFieldFirst
        requireView().findViewById<TextView>(R.id.tvWonPerc).text = insights.win

        // The lost row mirrors the won row above, field by field.
        requireView().findViewById<TextView>(R.id.tvLostToss).text = insights.lostToss
        requireView().findViewById<TextView>(R.id.tvLostMatches).text =
            insights.lostMatches
        requireView().findViewById<TextView>(R.id.tvLostBatFirst).text =
            insights.lostBatFirst
        requireView().findViewById<TextView>(R.id.tvLostBallFirst).text =
            insights.lostFieldFirst
        requireView().findViewById<TextView>(R.id.tvLostPerc).text = insights.loss

    }

}
