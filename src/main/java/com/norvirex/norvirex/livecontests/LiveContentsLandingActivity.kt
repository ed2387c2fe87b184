/*
 * Shows the live contests landing screen and hides each contest section the server reports as not
 * running. onCreate loads two banner images, starts the server request and attaches the click
 * listeners. The request is tagged "getLiveContentData" and is cancelled by that tag in onDestroy.
 * Its callback reads two flags from the response and hides the invite section, the scorer card or
 * both. The cards open their contest screens and log an analytics event, and the contact button
 * opens the dialer.
 */
package com.norvirex.norvirex.livecontests

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import app.logging.core.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.ReferAndEarnActivityKt
import com.norvirex.norvirex.premium.PremiumFeaturePaymentDetailsActivity
import kotlinx.android.synthetic.main.activity_live_contest_list.*
import org.json.JSONException

class LiveContentsLandingActivity : BaseActivity() {
    /**
     * Both flags are nullable but are only ever set to true or false, and they stay false until
     * the server callback runs.
     */
    private var referAndEarnStart: Boolean? = false
    private var sqsEnabled: Boolean? = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_contest_list)
        title = getString(R.string.menu_live_contests)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        AppUtils.loadImage(
            this,
            "https://media.scoreapp.example/android_resources/invite_win_contest_banner.png",
            imgReferAndEarn,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        AppUtils.loadImage(
            this,
            "https://media.scoreapp.example/android_resources/monthly_scorer_contest_banner.png",
            imgMonthlyScorer,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        // The request starts before the listeners are attached, so both sections stay visible and
        // clickable until the response arrives and hides any that are not running.
        loadLiveContentData()

        cardReferAndEarn.setOnClickListener {
            startActivity(Intent(this, ReferAndEarnActivityKt::class.java))
            AppUtils.applyTransitionAnimation(this@LiveContentsLandingActivity, true)
            // Analytics failures are caught separately, so a logging error cannot undo or block
            // the navigation that has already started.
            try {
                Analytics.getInstance(this).logEvent("invite_and_win_contest")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        cardMonthlyScorer.setOnClickListener {
            startActivity(Intent(this, MonthlyScorerContestActivity::class.java))
            AppUtils.applyTransitionAnimation(this@LiveContentsLandingActivity, true)
            try {
                Analytics.getInstance(this).logEvent("scoring_contest")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        btn_contact.setOnClickListener {
            try {
                // ACTION_DIAL only fills in the number and needs no call permission. If no app can
                // handle it, startActivity throws, and the catch shows a "device not supported"
                // toast instead.
                val intent =
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.cric_contact)))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast(this, getString(R.string.error_device_not_supported))
            }
        }

        try {
            Analytics.getInstance(this).logEvent("live_contests_page_visit")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun loadLiveContentData() {
        val progressDialog = AppUtils.showProgressDialog(this, true)
        // Both access tokens go with the request, and the tag passed here must be the same string
        // that onDestroy cancels.
        ApiClient.execute("getLiveContentData", NorviRex.restClient.getLiveContestData(AppUtils.getAccessToken(this),NorviRex.getInstance().accessToken2), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, result: BaseResponse?) {
                // The progress dialog is dismissed before any branch, so it cannot stay on screen
                // on either the error path or the success path.
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    // On any API error the screen closes rather than showing contests whose
                    // running state is unknown.
                    finish()
                    return
                }

                try {
                    val jsonResult = result?.getJsonObject()
                    Logger.debug("getLiveContentData $jsonResult")

                    // optInt returns 0 for a missing or non-numeric key, and a null result gives
                    // null == 1, so either case counts as not running. For example,
                    // {"is_refer_and_earn_start":1,"is_sqs":0} keeps the invite section and hides
                    // the scorer card and its title.
                    referAndEarnStart = jsonResult?.optInt("is_refer_and_earn_start") == 1
                    sqsEnabled = jsonResult?.optInt("is_sqs") == 1

                    // Hide the sections of contests that are not running
                    if (referAndEarnStart == false) {
                        layPlayer.visibility = View.GONE
                        tvPlayerTitle.visibility = View.GONE
                    }

                    if (sqsEnabled == false) {
                        cardMonthlyScorer.visibility = View.GONE
                        tvScorerTitle.visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onBackPressed() {
        // Leaving by back always reports RESULT_OK to the caller, the same result as the home
        // button.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The non-null assertion throws if a null item is ever passed. Home closes the screen like
        // back does, and payment details opens a new screen while this one stays.
        return when (item!!.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }

            R.id.action_payment_details -> {
                val intent = Intent(this, PremiumFeaturePaymentDetailsActivity::class.java)
                startActivity(intent)
                AppUtils.applyTransitionAnimation(this, true)
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Cancelling the request by its tag keeps the callback from changing a destroyed screen; the
     * tag must match the one in loadLiveContentData.
     */
    override fun onDestroy() {
        ApiClient.cancelRequest("getLiveContentData")
        super.onDestroy()
    }
}
