/*
 * Shows one offer's details behind a scratch-off card. onCreate reads the offer id from the
 * launching intent, requests the coupon from the server, and binds the parsed OfferModel into the
 * layout when the callback returns. The ScratchoffController is built in the same step, and when
 * it reports a reveal the activity shows the visit button, sends updateCouponDetails and fires a
 * confetti burst. The controller is paused and released in onPause, resumed in onResume with this
 * activity as its touch listener, and destroyed in onDestroy, where both tagged network calls are
 * also cancelled.
 */
package com.norvirex.norvirex.newsfeed

import androidx.core.content.res.ResourcesCompat

import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import com.norvirex.android.scratchoff.ScratchoffController
import com.norvirex.android.scratchoff.events.ScratchoffEvents
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OfferModel

import kotlinx.android.synthetic.main.activity_offer_details.*

import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import io.fabric.sdk.android.Fabric

class ActivityOfferDetails : BaseActivity(), ScratchoffEvents.Listener, View.OnTouchListener {

    /**
     * Assigned only in initScratchView, which onCreate calls; onPause, onResume and onDestroy
     * dereference it, so that call must stay in onCreate.
     */
    lateinit var controller: ScratchoffController
    /**
     * Shared by both network calls. Each call overwrites it, and each callback reads the field
     * when the result arrives, so a dismiss targets whichever dialog was shown last.
     */
    var progressDialog: Dialog? = null
    /**
     * Null until getCouponDetails succeeds; the click listeners and the reveal block read it with
     * safe calls, so they still run before it arrives.
     */
    var offer: OfferModel? = null
    /**
     * Stays -1 when the intent lacks the extra, and that value is then sent to getCouponDetails;
     * the !! there relies on it never becoming null.
     */
    private var thirdPartyOfferId: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crash reporting setup
        Fabric.with(this, Crashlytics())

        // Must come before initScratchView and setupClickListeners, which look up views from this
        // layout.
        setContentView(R.layout.activity_offer_details)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0.0f)

        // Goes through the overridden setTitle below, so the title gets the font span.
        title = getString(R.string.title_offer_details)

        initScratchView()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        btnVisit.setOnClickListener {
            openUrl(offer?.couponUrl)
        }

        lnrOfferCode.setOnClickListener {
            try {
                // Below API 11 the deprecated text clipboard is used, and no toast is shown on
                // that path.
                if (android.os.Build.VERSION.SDK_INT < 11) {
                    @Suppress("DEPRECATION")
                    val clipboard = (getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager)

                    @Suppress("DEPRECATION")
                    clipboard.text = tvOfferCode.text
                } else {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager

                    // "Copied" serves as both the clip label and the toast text.
                    val clip = ClipData.newPlainText("Copied", tvOfferCode.text)
                    clipboard.primaryClip = clip
                    ToastUtils.showTitledToast(this, "", "Copied")
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow triggers onBackPressed, but the return value still comes from super for
        // every item.
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.hideKeyboard(this)
    }

    private fun initScratchView() {
        // Must run before fetchCouponDetails, because that request sends thirdPartyOfferId.
        if (intent != null && intent.hasExtra("thirdPartyOfferId")) {
            val bundle = intent.extras
            thirdPartyOfferId = bundle!!.getInt("thirdPartyOfferId")
        }

        fetchCouponDetails()

        controller = ScratchoffController(this).apply {
            threshold = 0.7
            autoReveal = true
            attach(this@ActivityOfferDetails, 25)
            // On reveal, the visit button appears only when merchantName and couponUrl are both
            // non-empty; the server is then updated and confetti plays.
            setOnRevealed {
                if (!AppUtils.isEmptyText(offer?.merchantName) && !AppUtils.isEmptyText(offer?.couponUrl))
                    btnVisit.visibility = View.VISIBLE
                updateCouponDetails()
                showKonfetti()
            }
            // Registers this activity for ScratchoffEvents callbacks such as onScratchProgress.
            listener = this@ActivityOfferDetails
            // The scratch view id comes from the com.norvirex.merhi resource package, while the
            // view behind it comes from this app's R.
            setViews(findViewById(com.norvirex.merhi.R.id.scratchView), findViewById(R.id.scratchViewBehind))
        }
    }

    private fun fetchCouponDetails() {
        val call = NorviRex.restClient.getCouponDetails(AppUtils.getAuthKeyNorviRex(this), NorviRex.getInstance().accessToken2, thirdPartyOfferId!!)
        // Shown before enqueueing; both branches of the callback dismiss it.
        progressDialog = AppUtils.showProgressDialog(this@ActivityOfferDetails, true)

        ApiClient.enqueue("getCouponDetails", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // On error the message is toasted and offer stays null, so the layout keeps its
                // inflated state.
                if (err != null) {
                    Logger.d("err $err")
                    ToastUtils.showToast(this@ActivityOfferDetails, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    // A parse or binding failure is only printed, and the dialog is still
                    // dismissed after the catch.
                    try {
                        Logger.d("getCouponDetails " + baseResponse!!.data.toString())
                        val jsonObject = baseResponse.getJsonObject()
                        offer = OfferModel(jsonObject)
                        bindOfferDetails()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })

    }

    /**
     * Sets text and visibility from offer. The blocks run in order, so later ones decide the final
     * state of btnVisit.
     */
    private fun bindOfferDetails() {
        if (offer != null) {
            if (!AppUtils.isEmptyText(offer?.couponHeading)) {
                tvDescription.text = offer?.couponHeading
            } else {
                tvDescription.visibility = View.GONE
            }

            // Html.fromHtml replaces the plain heading set just above with rendered markup.
            if (!AppUtils.isEmptyText(offer?.couponHeading)) {
                tvDescription.text = Html.fromHtml(offer?.couponHeading)
            } else {
                tvDescription.visibility = View.GONE
            }

            // An empty media value gets the local placeholder instead of a network load.
            if (AppUtils.isEmptyText(offer?.media)) {
                imgMedia.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(this, offer?.media, imgMedia, false, false, -1, false, null, "", "")
            }

            if (!AppUtils.isEmptyText(offer?.couponConditions)) {
                // Newlines become <br> because HTML rendering collapses raw line breaks, and tabs
                // are dropped, so "a\n\tb" renders as a on one line and b on the next.
                tvOfferConditions.text = Html.fromHtml(offer?.couponConditions.toString().replace("\n", "<br>").replace("\t", ""))
            } else {
                tvOfferConditions.visibility = View.GONE
            }

            btnVisit.text = getString(R.string.btn_visit, offer?.merchantName)

            // A value of 0 shows the scratch card and hides the button. Any other value hides the
            // card and shows the button only if merchantName and couponUrl are both present.
            if (offer?.isRedeemed == 0) {
                scratchView.visibility = View.VISIBLE
                btnVisit.visibility = View.GONE
            } else {
                scratchView.visibility = View.GONE
                if (!AppUtils.isEmptyText(offer?.merchantName) && !AppUtils.isEmptyText(offer?.couponUrl))
                    btnVisit.visibility = View.VISIBLE
            }

            // Without an offer code the row is hidden, and the button may appear even when
            // isRedeemed is 0, because this block runs last.
            if (!AppUtils.isEmptyText(offer?.offerCode)) {
                lnrScratchView.visibility = View.VISIBLE
                tvOfferCode.text = offer?.offerCode
            } else {
                if (!(AppUtils.isEmptyText(offer?.merchantName) || AppUtils.isEmptyText(offer?.couponUrl)))
                    btnVisit.visibility = View.VISIBLE
                lnrScratchView.visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The controller is released on every pause, and onResume resumes it and attaches the
        // touch listener again.
        controller.pause()
        controller.release()
    }

    override fun onResume() {
        super.onResume()
        controller.resume()
        controller.setTouchListener(this)
    }

    override fun onDestroy() {
        // Tags must match the ones passed to ApiClient.enqueue for the cancel to find the calls.
        ApiClient.cancel("updateCouponDetails")
        ApiClient.cancel("getCouponDetails")
        controller.destroy()
        super.onDestroy()
    }

    override fun onScratchProgress(progress: Double) {
    }


    private fun showKonfetti() {
        // Posting defers reading viewKonfetti's size to a later pass of the main looper. centerY
        // uses integer division: a height of 1000 gives 1000/5*2 = 400, and 1003 also gives 400.
        val handler = Handler()
        handler.post {
            val centerX = viewKonfetti.width / 2
            val centerY = viewKonfetti.height / 5 * 2
            val party = viewKonfetti.build()

            // Bursts 200 pieces in all directions from 0 to 359 degrees, at speeds between 3 and
            // 10, each living up to 10000 ms and fading out.
            party.addColors(
                    Color.parseColor("#f99f0d"),
                    Color.parseColor("#5acab2"),
                    Color.parseColor("#ad2112"))
                    .setDirection(0.0, 359.0)
                    .setSpeed(3.0f, 10.0f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(10000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(Size(12, 5f))
                    .setPosition(centerX.toFloat(), centerY.toFloat())
                    .burst(200)
        }
    }

    private fun updateCouponDetails() {
        // The mapping id falls back to -1 when offer or its id is null, while type is passed
        // through even if null.
        val call = NorviRex.restClient.updateCouponDetails(AppUtils.getAuthKeyNorviRex(this), NorviRex.getInstance().accessToken2, offer?.type, offer?.userCouponMappingId
                ?: -1)
        progressDialog = AppUtils.showProgressDialog(this@ActivityOfferDetails, true)
        ApiClient.enqueue("updateCouponDetails", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    ToastUtils.showToast(this@ActivityOfferDetails, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.d("updateCouponDetails $baseResponse")
                    baseResponse!!.jsonObject
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })
    }

    /**
     * Spans the whole title with the Roboto Slab font, then hands its plain string to
     * AppUtils.applyActionBarTitle; super is used only when there is no action bar.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(s)

            AppUtils.applyActionBarTitle(s.toString(), supportActionBar, this@ActivityOfferDetails)

        } else
            super.setTitle(title)
    }

    /**
     * On ACTION_DOWN the parent is told not to intercept, so a scrolling container cannot take the
     * scratch gesture, and on ACTION_UP it may intercept again.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            (MotionEvent.ACTION_DOWN) -> {
                Logger.d("Observed ACTION_DOWN")
                view.parent.requestDisallowInterceptTouchEvent(true)
            }

            (MotionEvent.ACTION_UP) -> {
                Logger.d("Observed ACTION_UP")
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false
    }
}
