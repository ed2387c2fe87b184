package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dashboard.topperformers.GoProDialog
import app.insights.batting.GoProLiveInsightsFragment
import app.insights.batting.GoProTossInsightsFragment
import app.insights.batting.InsightsLandingFragment
import app.network.ApiCallback
import app.network.ApiClient
import com.google.gson.Gson
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ProPersonalizedModel

/**
 * The go-pro page of a personalized insight (missing from the source; written in its plainest
 * form): loads the insight of "isProFromType" and "isProFromTypeId" and shows its page, the live
 * insights (attacking batsmen, wicket-taking bowlers), the toss insights (a team's toss, a match's
 * statement, a tournament's average score) or a landing card. The footer note opens the go-pro
 * sheet, which leads to the go-pro screen; nothing here makes the user pro.
 */
class GoProPersonalizedActivityKt : BaseActivity() {

    /**
     * Names must match the server's insightType exactly, case included; showPage compares them by
     * name.
     */
    enum class InsightType {
        MATCH_ATTACKING_BATSMAN, MATCH_WICKET_TAKING_BOWLER, TEAM_TOSS, MATCH_INSIGHTS, TOURNAMENT_AVG_SCORE
    }

    /** Read as proPersonalizedModel and as getProPersonalizedModel(); the getter hands on to the property. */
    @get:JvmName("proPersonalizedModel")
    var proPersonalizedModel: ProPersonalizedModel? = null

    /**
     * Without the JvmName on the property's getter, both would compile to
     * getProPersonalizedModel() and clash.
     */
    fun getProPersonalizedModel(): ProPersonalizedModel? = proPersonalizedModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro_personalized)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.go_pro_title)
        loadProPersonalizedInsights()
    }

    private fun loadProPersonalizedInsights() {
        val type = intent.getStringExtra("isProFromType") ?: ""
        // A missing id gives -1; getIntExtra reads only an Int extra, so an id sent as a string
        // also gives -1.
        val id = intent.getIntExtra("isProFromTypeId", -1)
        val pd = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("getProPersonalizedInsights", NorviRex.restClient.getProPersonalizedInsights(
            AppUtils.getAccessToken(this), NorviRex.getInstance().accessToken2, type, id), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, result: BaseResponse?) {
                // Closed before the isFinishing check, so the dialog goes away even when the
                // screen is closing.
                AppUtils.dismissProgressDialog(pd)
                if (isFinishing) return
                if (err != null) {
                    showMessage(err.message)
                    return
                }
                // A null data field becomes the text "null", which Gson reads as a null model;
                // showPage then shows the no-insight message.
                proPersonalizedModel = Gson().fromJson(result?.data.toString(), ProPersonalizedModel::class.java)
                showPage()
            }
        })
    }

    private fun showPage() {
        val card = proPersonalizedModel?.proPersonalizedCardData
        val typeName = card?.insightType ?: ""
        // A missing or unknown type gives null and falls through to the landing card.
        val insightType = InsightType.values().firstOrNull { it.name == typeName }
        val statement = card?.statement ?: ""
        val landingCard = proPersonalizedModel?.landingCardData
        // The two live types first, then any other known type as toss insights; the landing card
        // is used only when the type is unknown.
        val fragment = when {
            insightType == InsightType.MATCH_ATTACKING_BATSMAN || insightType == InsightType.MATCH_WICKET_TAKING_BOWLER ->
                GoProLiveInsightsFragment.newInstance(insightType, statement)
            insightType != null -> GoProTossInsightsFragment.newInstance(insightType, statement)
            landingCard != null -> InsightsLandingFragment.newInstance(typeName, landingCard)
            else -> null
        }
        if (fragment == null) {
            showMessage(getString(R.string.go_pro_no_insight))
            return
        }
        // commitAllowingStateLoss because the answer can arrive after the state is saved, where a
        // plain commit throws IllegalStateException.
        supportFragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commitAllowingStateLoss()
    }

    private fun showMessage(message: String?) {
        // The message stays hidden until one is shown here.
        val tvMessage = findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = message
        tvMessage.visibility = View.VISIBLE
    }

    /** The go-pro sheet (its upgrade button opens the go-pro screen). */
    fun openBottomSheet(language: String) {
        GoProDialog().show(supportFragmentManager, "go_pro_bottom_sheet")
    }
}
