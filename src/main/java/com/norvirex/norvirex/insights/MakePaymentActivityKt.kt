/*
 * Runs a checkout screen that charges for one of four purchase kinds, picked by the paymentFor
 * value of the PaymentRequestDetails extra (go_pro, market_place, GIFT_PRO, LIVE_STREAM), through
 * either Paytm or Razorpay. Pay Now posts an add-payment request to the server, whose reply is
 * parsed into paytmParams and used to open the chosen gateway. The gateway's callback then goes
 * through handlePaymentResult to the matching update-status call, which must come after
 * paytmParams is set because it reads order and customer ids from it. The update reply is kept in
 * responseJson and drives the status, claim, gift or live-stream screens, while btnAction's label
 * and the paymentCompleted flag record where the flow ended and decide what result onBackPressed
 * hands back to the caller. Go-pro card payments can instead take a Razorpay subscription path,
 * and go-pro payments can carry a promo coupon whose ids and discounted price replace the defaults
 * in later requests.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.norvirex.api.request.UpdateProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.db.scoring.PlayerTable
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.logging.core.Logger
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_make_payment.*
import kotlinx.android.synthetic.main.activity_make_payment.view.*
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class MakePaymentActivityKt : BaseActivity(), PaytmPaymentTransactionCallback, PaymentResultWithDataListener {

    /**
     * Shared by every network call in this class: each call assigns a new dialog here, and its
     * callback dismisses whatever this field holds at that moment.
     */
    private var progressDialog: Dialog? = null
    /**
     * Filled from the "extra_payment_details" extra both in getTheme and in initPaymentDetails.
     * Its paymentFor string chooses the branch in nearly every method, and a null value leaves
     * every paymentFor comparison false, so none of those branches run.
     */
    private var paymentDetails: PaymentRequestDetails? = null
    /**
     * Gateway chosen by the radio group, either PAYTM or RAZORPAY. It starts at 0, but onCreate
     * checks rbUpi after the listeners exist, which runs setPaymentMethod and sets it to RAZORPAY
     * before the user sees the form.
     */
    private var paymentId: Int = 0
    /**
     * Read from the "match_id" extra only for LIVE_STREAM. The other purchase kinds send 0 in the
     * add-payment and pro update requests.
     */
    private var matchId: Int = 0
    /**
     * Recipient user id, read from the "playerId" extra only for GIFT_PRO and sent as toUserId
     * together with giftPro = 1.
     */
    private var playerId: Int = 0
    private var planId: Int? = 0
    /**
     * Undiscounted price. It is sent with the promo request and restored into finalPrice when the
     * coupon is removed.
     */
    private var planAmount: String? = ""
    /**
     * Price actually submitted to the add-payment calls. It equals planAmount until a coupon
     * replaces it with the server's discount_amount.
     */
    private var finalPrice: String? = ""
    /**
     * -1 means no coupon. applyPromoCode sets it from coupon_master_id and tvRemove resets it to
     * -1; it is passed to both the add-payment and the update requests.
     */
    private var couponMasterId: Int? = -1
    private var userCouponMappingId: Int? = -1
    /**
     * True while a coupon is applied. setPaymentMethod keeps the subscription checkbox hidden
     * while it is set, and tvRemove clears it.
     */
    private var subscriptionEnabled = false
    private var invalidPaymentMessage: String? = null
    /**
     * Source tag copied from paymentDetails. It is logged as "source", compared with UPGRADE_PRO
     * to hide the subscription option, and compared with OFFER_POST or BIRTHDAY to auto-apply
     * couponCode.
     */
    private var tagForEvent: String? = ""
    private var couponCode: String? = ""
    /**
     * Razorpay method from the selected radio button: card, netbanking, wallet or upi. It is sent
     * as the checkout prefill method and as the selectedGateway analytics value.
     */
    private var paymentMethod: String? = ""
    /**
     * Server reply of the add-payment call, parsed by Gson. It feeds both gateways, and the update
     * calls read customerId, orderId and checksum from it with !!, so they need an earlier
     * successful add-payment reply.
     */
    private var paytmParams: PayTmRequestParams? = null
    /**
     * Starts true, but on the go_pro path it is overwritten from the update reply's
     * is_claim_tshirt before showPaymentStatus runs.
     */
    private var isClaimTShirt = true
    /**
     * Last update-status reply. Screen titles, bodies, button labels and the streaming transaction
     * extras returned to the caller are all read from it with optString or optInt.
     */
    private var responseJson: JSONObject? = null
    private var paytmService: PaytmPGService? = null
    /**
     * Set once an update-status call returns; onBackPressed sets RESULT_OK and fills extras only
     * when it is true. The live-stream path sets it only after a successful payment, while the
     * pro, market place and subscription paths set it on any outcome.
     */
    private var paymentCompleted = false
    companion object {
        /**
         * Sent to the server as the payment id in add-payment requests, and compared against
         * paymentId to pick which gateway to open.
         */
        const val PAYTM = 1
        const val RAZORPAY = 2
        /**
         * Used as the log prefix and as the request tag of the market place add-payment call.
         */
        const val TAG = "AddPaymentRequestKt"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_payment)
        Analytics.get(this)
        Fabric.with(this, Crashlytics())
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        // setupClickListeners must run first, because initPaymentDetails may fire tvApplyNow and
        // tvApply through callOnClick, and those clicks do nothing without listeners.
        setupClickListeners()
        initPaymentDetails()

        // Set after the details are loaded, so the radio listener runs setPaymentMethod("upi")
        // with paymentFor already known. This makes Razorpay with UPI the default gateway and
        // shows or hides the email section.
        rbUpi.isChecked = true
    }

    /**
     * Set by the gift screen's message tap and read later by shareGiftProLink and
     * captureShareBitmap, possibly after a permission dialog round trip, which is why they are
     * fields rather than locals.
     */
    private var linkText: String? = null
    private var shareView: View? = null

    @Suppress("DEPRECATION")
    private fun initPaymentDetails() {
        if (intent != null && intent.hasExtra("extra_payment_details")) {
            paymentDetails = intent.extras?.get("extra_payment_details") as PaymentRequestDetails?
        }

        if (paymentDetails != null) {
            title = paymentDetails!!.title
            planId = paymentDetails!!.planId
            planAmount = paymentDetails!!.price
            finalPrice = paymentDetails!!.price
            tagForEvent = paymentDetails!!.tagForEvent
            couponCode = paymentDetails!!.couponCode

            // Both labels start at the same price. tvPrice gets a strike-through, and
            // applyPromoCode makes it visible beside the discounted tvFinalPrice.
            tvFinalPrice.text = getString(R.string.rupees) + finalPrice
            tvPrice.text = getString(R.string.rupees) + finalPrice
            tvPrice.paintFlags = tvApplyNow.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // If country is not INDIA disable Paytm option
            if (NorviRex.getInstance().currentUser != null && NorviRex.getInstance().currentUser!!.countryCode.equals("+91")) {
                rbPaytm.visibility = View.VISIBLE
            } else {
                rbPaytm.visibility = View.GONE
            }

            // Apply promo code only for PRO membership payment
            if (paymentDetails?.paymentFor.equals("go_pro")) {
                tvTitlePromoCode.visibility = View.VISIBLE
                lnrGotPromoCode.visibility = View.VISIBLE
                edtPromoCode.filters = arrayOf(InputFilter.AllCaps())
                tvApplyNow.paintFlags = tvApplyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                tvRemove.paintFlags = tvApplyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // For OFFER_POST or BIRTHDAY sources, this replays the user's steps: open the
                // promo field, fill in couponCode, then tap Apply. The coupon is therefore
                // requested through applyPromoCode exactly as a manual entry would be.
                if ((tagForEvent.equals("OFFER_POST", ignoreCase = true) || tagForEvent.equals("BIRTHDAY", ignoreCase = true)) && !AppUtils.isValidString(couponCode)) {
                    tvApplyNow.callOnClick()
                    edtPromoCode.setText(couponCode)
                    tvApply.callOnClick()
                }
            } else if (paymentDetails?.paymentFor.equals("market_place")) {
                tvTitlePromoCode.visibility = View.GONE
                lnrGotPromoCode.visibility = View.GONE
            } else if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
                // The extras exist here because paymentDetails could only have been read from
                // them.
                playerId = intent.extras!!.getInt("playerId", 0)
                tvTitlePromoCode.visibility = View.GONE
                lnrGotPromoCode.visibility = View.GONE
            } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
                matchId = intent.extras!!.getInt("match_id", 0)
                tvTitlePromoCode.visibility = View.GONE
                lnrGotPromoCode.visibility = View.GONE
            }
        }
    }

    /**
     * Attaches all click and check listeners. Several of them read btnAction's text, which
     * showPaymentStatus sets, to tell which result state the screen is in.
     */
    private fun setupClickListeners() {
        tvApplyNow.setOnClickListener {
            lnrGotPromoCode.visibility = View.GONE
            lnrApplyPromoCode.visibility = View.VISIBLE
        }

        btnCancel.setOnClickListener {
            // Calling onBackPressed first does not stop the rest of this lambda, so the cancel
            // event below is still logged.
            onBackPressed()
            try {
                if (getPaymentDetails()?.paymentFor.equals("go_pro")) {
                    Analytics.get(this).logEvent("cancel_pro_button_click", "planAmount", planAmount)
                } else if (getPaymentDetails()?.paymentFor.equals("market_place")) {
                    Analytics.get(this).logEvent("cancel_market_button_click", "planAmount", planAmount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnPayNow.setOnClickListener {
            if (validatePaymentForm()) {
                // The email update is enqueued and not waited for. The payment request below
                // starts at once, and a failed email update is only logged.
                if (lnrEmail.visibility == View.VISIBLE) {
                    updateUserEmail()
                }
                // Each purchase kind has its own submit method. GIFT_PRO goes through
                // submitPaymentRequest, which uses the same add-payment endpoint as go_pro but
                // never offers a subscription. Any other paymentFor value makes the tap do nothing
                // after validation.
                if (getPaymentDetails()?.paymentFor.equals("go_pro")) {
                    submitGoProPayment()
                } else if (getPaymentDetails()?.paymentFor.equals("market_place")) {
                    submitMarketPlacePayment()
                } else if (getPaymentDetails()?.paymentFor.equals("GIFT_PRO")) {
                    submitPaymentRequest()
                } else if (getPaymentDetails()?.paymentFor.equals("LIVE_STREAM")) {
                    submitLiveStreamPayment()
                }
            }
        }

        // Paytm sets paymentId directly and, for go_pro, hides and unchecks the subscription box,
        // so a subscription can only start through Razorpay. The four Razorpay options all go
        // through setPaymentMethod.
        rgPaymentOptions.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbPaytm -> {
                    paymentId = PAYTM
                    if (getPaymentDetails()?.paymentFor.equals("go_pro")) {
                        cbIsSubscription.isChecked = false
                        cbIsSubscription.visibility = View.GONE
                    }
                    // Paytm never shows the email section, so for it validatePaymentForm skips the
                    // email check and btnPayNow skips the email update.
                    showEmailSection(false)
                }
                R.id.rbRazorPayCard -> {
                    setPaymentMethod("card")
                    showEmailSection(true)
                }
                R.id.rbRazorPayNetBanking -> {
                    setPaymentMethod("netbanking")
                    showEmailSection(true)
                }
                R.id.rbRazorPayWallets -> {
                    setPaymentMethod("wallet")
                    showEmailSection(true)
                }
                R.id.rbUpi -> {
                    setPaymentMethod("upi")
                    showEmailSection(true)
                }
            }
        }

        tvApply.setOnClickListener {
            if (!AppUtils.isValidString(edtPromoCode.text.toString())) {
                applyPromoCode()
            } else {
                ToastUtils.showToast(this, getString(R.string.err_enter_promo_code))
            }
        }

        // Undoes everything applyPromoCode changed: the price goes back to planAmount, the coupon
        // ids go back to the -1 sentinel and subscriptionEnabled is cleared.
        tvRemove.setOnClickListener {
            lnrGotPromoCode.visibility = View.VISIBLE
            lnrAppliedPromoCode.visibility = View.GONE
            finalPrice = planAmount
            tvFinalPrice.text = getString(R.string.rupees) + finalPrice
            tvFinalPrice.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            tvPrice.visibility = View.GONE
            couponMasterId = -1
            userCouponMappingId = -1
            subscriptionEnabled = false
            // The checkbox returns only if card is the selected method. With any other method it
            // stays as it was.
            if (rbRazorPayCard.isChecked) {
                cbIsSubscription.isChecked = false
                cbIsSubscription.visibility = View.VISIBLE
            }
        }

        // btnAction's label tells which state showPaymentStatus left: my_insights after a pro
        // success, one of the two market place labels after a market place success, and
        // retry_payment after any failure.
        btnAction.setOnClickListener {
            if (btnAction.text.toString().equals(getString(R.string.my_insights), true)) {
                val currentUser = NorviRex.getInstance().currentUser
                // Insights open only for a user flagged isValidDevice == 1, which activatePro
                // sets. In both cases the result is set to RESULT_OK and the screen finishes.
                if (currentUser != null && currentUser.isValidDevice == 1) {
                    val intent = Intent(this, PlayerInsighsActivity::class.java)
                    intent.putExtra("pro_from_tag", GoProActivityKt::class.java.simpleName)
                    intent.putExtra("playerId", currentUser.userId)
                    startActivity(intent)
                    AppUtils.finishActivity(this, true)
                }
                setResult(RESULT_OK)
                finish()
            } else {
                // Any other label, such as retry_payment, hides the status layout and shows the
                // payment form again, with the title restored from paymentDetails.
                if (!btnAction.text.toString().equals(
                        getString(R.string.btn_post_your_first_ad), true
                    ) && !btnAction.text.toString().equals(getString(R.string.btn_take_me_to_market_place), true)
                ) {
                    title = getPaymentDetails()?.title
                    layoutPaymentStatus.visibility = View.GONE
                    lnrPayment.visibility = View.VISIBLE
                    layBottom.visibility = View.VISIBLE
                } else {
                    val intent = Intent()
                    // post_your_first_ad hands hasAddOption back to the caller.
                    // take_me_to_market_place instead opens the news feed with
                    // extra_parent_position 1.
                    if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), true)) {
                        intent.putExtra("hasAddOption", true)
                        setResult(RESULT_OK, intent)
                        AppUtils.finishActivity(this)
                    } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_market_place), true)) {
                        val intentMarket = Intent(this, NewsFeedActivity::class.java)
                        intentMarket.putExtra("extra_parent_position", 1)
                        // NEW_TASK combined with CLEAR_TASK discards the existing task, so this
                        // screen and those under it are gone once the news feed opens.
                        intentMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intentMarket)
                        AppUtils.finishActivity(this, true)
                    }
                    AppUtils.dismissDialog(progressDialog)
                }
            }
        }
    }

    /**
     * Marks the cached user as pro on a valid device, zeroes the two trial flags in user prefs and
     * saves the user. On a subscription success it runs twice, once inside showPaymentStatus and
     * once directly, writing the same values both times.
     */
    private fun activatePro() {
        val currentUser = NorviRex.getInstance().currentUser
        // Throws if no user is signed in.
        currentUser!!.setIsPro(1)
        currentUser.setIsValidDevice(1)
        PreferenceUtil.getPrefs(this, PrefKeys.userPrefs).put("pref_is_trial_pro", 0)
        PreferenceUtil.getPrefs(this, PrefKeys.userPrefs).put("pref_is_trial_check", 0)
        NorviRex.getInstance().saveCurrentUser(currentUser.toJson())
    }

    /**
     * When visible is false, or when there is no user, both email views are hidden. Otherwise
     * their visibility follows AppUtils.isValidString of the stored email. lnrEmail's visibility
     * is what validatePaymentForm and btnPayNow check later.
     */
    private fun showEmailSection(visible: Boolean) {
        if (visible) {
            if (!NorviRex.getInstance().hasNoUser()) {
                lnrEmail.visibility = if (AppUtils.isValidString(NorviRex.getInstance().currentUser!!.email)) View.VISIBLE else View.GONE
                tvEmail.visibility = if (AppUtils.isValidString(NorviRex.getInstance().currentUser!!.email)) View.VISIBLE else View.GONE
                return
            }
        }

        lnrEmail.visibility = View.GONE
        tvEmail.visibility = View.GONE
    }

    /**
     * All four Razorpay options map to RAZORPAY and differ only in paymentMethod. For go_pro, the
     * subscription checkbox shows only for card, when the tag is not UPGRADE_PRO and no coupon is
     * applied; for example, picking card after a coupon keeps it hidden. The box is unchecked on
     * every change, so a stale subscription choice never carries over.
     */
    private fun setPaymentMethod(method: String) {
        paymentMethod = method
        paymentId = RAZORPAY
        if (paymentDetails?.paymentFor.equals("go_pro")) {
            if (method == "card" && !tagForEvent.equals("UPGRADE_PRO", true) && !subscriptionEnabled) {
                cbIsSubscription.isChecked = false
                cbIsSubscription.visibility = View.VISIBLE
            } else {
                cbIsSubscription.isChecked = false
                cbIsSubscription.visibility = View.GONE
            }
        }
    }

    /**
     * Sends the whole profile again, with every field copied from the cached user except email,
     * which comes from edtEmail. On success the new email is written to the cached user and to the
     * local player table; errors are only logged.
     */
    private fun updateUserEmail() {
        val currentUser = NorviRex.getInstance().currentUser
        if (currentUser != null) {
            val id = currentUser.userId
            val name = currentUser.name
            val cityId = currentUser.cityId.toString()
            val email = edtEmail.text.toString()
            val playingRole = currentUser.pkPlayingRoleId.toString()
            val battingStyle = currentUser.battingHand
            val bowlingStyle = currentUser.pkBowlingTypeId.toString()
            val dob = currentUser.dob
            val gender = currentUser.gender
            val request =
                UpdateProfileRequest(id, name, cityId, email, playingRole, battingStyle, bowlingStyle, dob, gender)

            val call = NorviRex.restClient.updateProfile(
                AppUtils.getAuthToken(this),
                NorviRex.getInstance().accessToken2, request
            )
            ApiClient.enqueue("update_user", call, object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        return
                    }
                    // The cast throws if data is not a JsonObject.
                    val element = baseResponse!!.data as JsonObject
                    Logger.d("JSON $element")
                    try {
                        val jsonObject = JSONObject(element.toString())
                        currentUser.email = edtEmail.text.toString()
                        NorviRex.getInstance().saveCurrentUser(currentUser.toJson())
                        NorviRex.getInstance().appDataManager
                            .insertRows(PlayerTable.CONTENT_URI, arrayOf(currentUser.contentValue))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Fails when paymentId is negative, or when the email section is shown and edtEmail does not
     * hold a valid address. In the email case it focuses and scrolls to the field before showing
     * the toast.
     */
    private fun validatePaymentForm(): Boolean {
        if (paymentId < 0) {
            ToastUtils.showToast(this, getString(R.string.error_select_payment_method))
            return false
        }

        if (lnrEmail.visibility == View.VISIBLE && !AppUtils.isEmailValid(edtEmail)) {
            edtEmail.requestFocus()
            scrollToView(lnrEmail)
            ToastUtils.showToast(this, getString(R.string.error_enter_email))
            return false
        }
        return true
    }

    private fun scrollToView(view: View) {
        // Posting defers the scroll until queued layout work has run, so view.top reflects the
        // laid-out position.
        scrollView.post { scrollView.scrollTo(0, view.top) }
    }

    /**
     * The framework may ask for the theme before onCreate, so the details extra is read here
     * directly. Market place purchases get AppThemeBlack applied over the base theme, and force
     * true lets its values override attributes already set.
     */
    override fun getTheme(): Resources.Theme? {
        val theme = super.getTheme()
        if (intent != null && intent.hasExtra("extra_payment_details")) {
            paymentDetails = intent.extras?.get("extra_payment_details") as PaymentRequestDetails?
        }

        if (paymentDetails?.paymentFor.equals("market_place")) {
            theme.applyStyle(R.style.AppThemeBlack, true)
        }

        return theme
    }

    /**
     * Sets a result only after a payment reached the server. Market place passes hasAddOption or
     * is_market_place depending on btnAction's label. Live stream passes is_start_streaming false
     * plus the transaction and inning ids from responseJson, where optInt gives 0 for a missing
     * key. Otherwise the activity finishes without an explicit result.
     */
    override fun onBackPressed() {
        if (paymentCompleted) {
            val intent = Intent()
            if (paymentDetails?.paymentFor.equals("market_place")) {
                if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), true)) {
                    intent.putExtra("hasAddOption", true)
                } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_market_place), true)) {
                    intent.putExtra("is_market_place", true)
                }
            } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
                intent.putExtra("extra_is_start_streaming", false)
                intent.putExtra("extra_transaction_id", responseJson?.optInt("streaming_paid_transaction_id"))
                intent.putExtra("extra_streaming_purchased_plan_inning", responseJson?.optInt("live_streaming_purchased_plan_inning"))
            }
            setResult(RESULT_OK, intent)
        }
        AppUtils.finishActivity(this)
    }

    /**
     * Cancels any pending calls enqueued under these two tags before the activity stops.
     */
    override fun onStop() {
        ApiClient.cancel("getUserPaymentDetails")
        ApiClient.cancel("removeRegisteredDevice")
        super.onStop()
    }

    /**
     * The toolbar Up arrow goes through onBackPressed, so it returns the same result as the back
     * key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Posts the typed code with the undiscounted amount and the plan id. On success the form
     * switches to the applied state, finalPrice becomes the reply's discount_amount and the coupon
     * ids are stored for the payment requests. For example, planAmount "999" with discount_amount
     * "799" leaves tvPrice struck through at 999 and tvFinalPrice at 799. On error the server
     * message is shown and nothing changes.
     */
    private fun applyPromoCode() {
        val call = NorviRex.restClient.applyCouponCode(AppUtils.getAuthToken(this), NorviRex.getInstance().accessToken2, buildPromoRequest())
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("applyPromoCode", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    Logger.d("err $errorResponse")
                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                val data = baseResponse!!.data
                val element = data as JsonObject
                val jsonObject = JSONObject(element.toString())
                Logger.d("applyPromoCode $jsonObject")
                ToastUtils.showLongToast(this@MakePaymentActivityKt, jsonObject.optString("message").toString())
                lnrApplyPromoCode.visibility = View.GONE
                lnrAppliedPromoCode.visibility = View.VISIBLE
                tvAppliedPromoCode.text = edtPromoCode.text.toString()
                edtPromoCode.setText("")
                tvPrice.visibility = View.VISIBLE
                // Marks a coupon as applied, which keeps the subscription checkbox hidden in
                // setPaymentMethod; the box is also hidden a few lines below.
                subscriptionEnabled = true

                // optString and optInt fill missing keys with "" and 0, so a reply without
                // coupon_master_id leaves 0 here, not the -1 no-coupon value.
                finalPrice = jsonObject.optString("discount_amount").toString()
                tvFinalPrice.text = getString(R.string.rupees) + finalPrice
                couponMasterId = jsonObject.optInt("coupon_master_id")
                userCouponMappingId = jsonObject.optInt("user_coupon_mapping_id")
                invalidPaymentMessage = jsonObject.optString("invalid_payment_message")
                cbIsSubscription.isChecked = false
                cbIsSubscription.visibility = View.GONE
                tvFinalPrice.setTextColor(ContextCompat.getColor(this@MakePaymentActivityKt, R.color.win_team))

                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    /**
     * amount is always planAmount, never finalPrice, so the server prices the coupon against the
     * undiscounted amount even after an earlier coupon was removed.
     */
    private fun buildPromoRequest(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("coupon_code", edtPromoCode.text.toString())
        jsonObject.addProperty("amount", planAmount)
        jsonObject.addProperty("plan_id", planId)
        return jsonObject
    }

    private fun getPaymentDetails(): PaymentRequestDetails? {
        return paymentDetails
    }

    private fun setPaytmParams(paytmParams: PayTmRequestParams?) {
        this.paytmParams = paytmParams
    }

    private fun getPaytmParams(): PayTmRequestParams? {
        return paytmParams
    }

    private fun getResponseJson(): JSONObject? {
        return responseJson
    }

    private fun setResponseJson(response: JSONObject?) {
        this.responseJson = response
    }

    /**
     * 102 is the request code used in checkStoragePermissionAndShare. The permission is checked
     * again instead of reading grantResults, and sharing continues only if it is now granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareGiftProLink()
            } else {
                ToastUtils.showToast(this, getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Swaps the form for the result layout, then, by paymentFor, sets the status image,
     * btnAction's label (read later by btnAction's listener and onBackPressed) and an analytics
     * event. Go-pro, gift and live-stream successes may at once replace the result layout with a
     * follow-up screen.
     */
    private fun showPaymentStatus(success: Boolean, title: String, message: String?) {
        layoutPaymentStatus.visibility = View.VISIBLE
        lnrPayment.visibility = View.GONE
        layBottom.visibility = View.GONE
        tvTitlePayment.text = title
        this.title = title
        tvMessage.text = Html.fromHtml(message)

        // On a go_pro success the user becomes pro locally before any screen change. With
        // isClaimTShirt set, the claim screen covers the result and btnAction is hidden.
        if (paymentDetails?.paymentFor.equals("go_pro")) {
            if (success) {
                activatePro()
                if (isClaimTShirt) {
                    btnAction.visibility = View.GONE
                    showClaimTShirtScreen()
                }

                ivPaymentStatus.setImageResource(R.drawable.payment_successful)
                btnAction.text = getString(R.string.my_insights)
                try {
                    // Event names come from paymentDetails, and the event is skipped when the name
                    // is null. The amount logged is paytmParams' amount, not planAmount.
                    if (paymentDetails != null && paymentDetails!!.paymentSuccessFullEventName != null) {
                        Analytics.get(this).logEvent(
                            paymentDetails!!.paymentSuccessFullEventName,
                            "planAmount", paytmParams?.amount, "source", tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
                btnAction.text = getString(R.string.retry_payment)
                try {
                    if (paymentDetails != null && paymentDetails!!.paymentCancelEventName != null) {
                        Analytics.get(this).logEvent(
                            paymentDetails!!.paymentCancelEventName,
                            "planAmount", paytmParams?.amount, "source", tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else if (paymentDetails?.paymentFor.equals("market_place")) {
            if (success) {
                Analytics.get(this).logEvent("IS_MARKET_PLAN", "1")

                // Market place status images load from remote addresses instead of drawables.
                AppUtils.loadImage(this, "https://media.sportsapp.example/android_resources/market_payment_sucess.png",
                    ivPaymentStatus, false, false, -1, false, null, "", "")
                // A marketPlaceId other than -1 leads to take_me_to_market_place, and -1 leads to
                // post_your_first_ad. btnAction's listener and onBackPressed both branch on that
                // label.
                if (paymentDetails?.marketPlaceId != -1) {
                    btnAction.text = getString(R.string.btn_take_me_to_market_place)
                } else {
                    btnAction.text = getString(R.string.btn_post_your_first_ad)
                }
                try {
                    Analytics.get(this).logEvent(
                        "market_purchase_successful",
                        "planAmount", paytmParams?.amount
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                AppUtils.loadImage(this, "https://media.sportsapp.example/android_resources/market_payment_error.png",
                    ivPaymentStatus, false, false, -1, false, null, "", "")
                btnAction.text = getString(R.string.retry_payment)
                try {
                    Analytics.get(this).logEvent("market_plan_cancel", "planAmount", paytmParams?.amount)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
            // A gift success goes straight to the gift screen and sets neither a status image nor
            // a btnAction label.
            if (success) {
                showGiftProScreen()
                try {
                    if (paymentDetails != null && paymentDetails!!.paymentSuccessFullEventName != null) {
                        Analytics.get(this).logEvent(
                            paymentDetails!!.paymentSuccessFullEventName,
                            "planAmount", paytmParams?.amount, "source", tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
                btnAction.text = getString(R.string.retry_payment)
                try {
                    if (paymentDetails != null && paymentDetails!!.paymentCancelEventName != null) {
                        Analytics.get(this).logEvent(
                            paymentDetails!!.paymentCancelEventName,
                            "planAmount", paytmParams?.amount, "source", tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
            if (success) {
                showLiveStreamScreen()
                try {
                    if (paymentDetails != null && paymentDetails!!.paymentSuccessFullEventName != null) {
                        Analytics.get(this).logEvent(
                            paymentDetails!!.paymentSuccessFullEventName,
                            "planAmount", paytmParams?.amount, "source", tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
                btnAction.text = getString(R.string.retry_payment)
                try {
                    if (paymentDetails != null && paymentDetails!!.paymentCancelEventName != null) {
                        Analytics.get(this).logEvent(
                            paymentDetails!!.paymentCancelEventName,
                            "planAmount", paytmParams?.amount, "source", tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Replaces the result layout with the claim layout, filled from responseJson's
     * claim_tshirt_screen_* keys; the texts become null if responseJson is null. The primary
     * button opens ClaimTShirtActivityKt, sets RESULT_OK and finishes this screen.
     */
    private fun showClaimTShirtScreen() {
        layoutPaymentStatus.visibility = View.GONE
        lnrPayment.visibility = View.GONE
        layoutClaimTShirt.visibility = View.VISIBLE
        btnPrimaryAction.visibility = View.VISIBLE
        btnSecondaryAction.visibility = View.GONE
        tvTitle.text = responseJson?.optString("claim_tshirt_screen_title")
        // layoutClaimTShirt.tvMessage selects the message view inside the claim layout, because
        // the bare tvMessage refers to the one in the status layout.
        layoutClaimTShirt.tvMessage.text = Html.fromHtml(responseJson?.optString("claim_tshirt_screen_body"))
        btnPrimaryAction.text = responseJson?.optString("claim_tshirt_screen_button_text")

        lottieView.setAnimationFromUrl("https://media.sportsapp.example/android_resources/gift_unlock.json")
        btnPrimaryAction.setOnClickListener {
            try {
                Analytics.get(this).logEvent("claim_tshirt_payment")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent(this, ClaimTShirtActivityKt::class.java)
            startActivity(intent)
            AppUtils.finishActivity(this, true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Reuses the claim layout with a static image in place of the animation, and with texts from
     * the gift_pro_screen_* keys. The primary button backs out, which returns RESULT_OK because
     * paymentCompleted is set right after this screen appears. The secondary button clears the
     * task and opens the news feed with extra_parent_position 0.
     */
    private fun showGiftProScreen() {
        layoutPaymentStatus.visibility = View.GONE
        lnrPayment.visibility = View.GONE
        layoutClaimTShirt.visibility = View.VISIBLE
        btnPrimaryAction.visibility = View.VISIBLE
        btnSecondaryAction.visibility = View.VISIBLE
        ivImage.visibility = View.VISIBLE
        lottieView.visibility = View.GONE
        tvTitle.text = responseJson?.optString("gift_pro_screen_title")
        layoutClaimTShirt.tvMessage.text = Html.fromHtml(responseJson?.optString("gift_pro_screen_body"))
        btnPrimaryAction.text = responseJson?.optString("gift_pro_screen_primary_button_text")
        btnSecondaryAction.text = responseJson?.optString("gift_pro_screen_secondary_button_text")
        AppUtils.loadImage(
            this,
            "https://media.sportsapp.example/android_resources/yay_you_did_it_graphic.png",
            ivImage,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        btnPrimaryAction.setOnClickListener {
            onBackPressed()
        }

        btnSecondaryAction.setOnClickListener {
            val intent = Intent(this, NewsFeedActivity::class.java)
            intent.putExtra("extra_parent_position", 0)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            AppUtils.finishActivity(this, true)
        }

        // Share the gift link together with a snapshot of the gift image
        layoutClaimTShirt.tvMessage.setOnClickListener {
            linkText = "https://sportsapp.example/gift-pro"
            linkText = linkText!!.replace(" ", "-")
            // captureShareBitmap snapshots this image view, so the view must be laid out with a
            // non-zero size when the message is tapped.
            shareView = ivImage
            checkStoragePermissionAndShare()
        }
    }

    /**
     * The branch depends on whether the streaming package is installed. When it is installed, the
     * claim layout offers starting the stream now (primary) or going back to the match (secondary,
     * which returns is_start_streaming false through onBackPressed). When it is not installed, a
     * two-step download guide is shown instead and the action bar is hidden.
     */
    private fun showLiveStreamScreen() {
        val isAppInstalled = AppUtils.isAppInstalled("com.norvirex.streaming", this)
        if (isAppInstalled) {
            layoutPaymentStatus.visibility = View.GONE
            lnrPayment.visibility = View.GONE
            layoutClaimTShirt.visibility = View.VISIBLE
            btnPrimaryAction.visibility = View.VISIBLE
            btnSecondaryAction.visibility = View.VISIBLE
            ivImage.visibility = View.GONE
            lottieView.visibility = View.VISIBLE
            tvTitle.text = responseJson?.optString("live_streaming_pro_screen_title")
            layoutClaimTShirt.tvMessage.text = Html.fromHtml(responseJson?.optString("live_streaming_screen_body"))
            btnPrimaryAction.text = responseJson?.optString("live_streaming_screen_primary_button_text")
            btnSecondaryAction.text = responseJson?.optString("live_streaming_screen_secondary_button_text")

            lottieView.setAnimationFromUrl("https://media.sportsapp.example/android_resources/live-stream-payment-successful.json")
            btnPrimaryAction.setOnClickListener {
                // paymentCompleted is set right after showPaymentStatus returns in the update
                // callback, so by the time of a tap it is true after a successful payment. Only
                // then are the streaming extras returned.
                if (isPaymentCompleted()) {
                    Analytics.get(this).logEvent("ch_live_stream_start_streaming_payment_success")
                    val intent = Intent()
                    intent.putExtra("extra_is_start_streaming", true)
                    intent.putExtra("extra_transaction_id", getResponseJson()?.optInt("streaming_paid_transaction_id"))
                    intent.putExtra("extra_streaming_purchased_plan_inning", getResponseJson()?.optInt("live_streaming_purchased_plan_inning"))

                    setResult(RESULT_OK, intent)
                }
                AppUtils.finishActivity(this)
            }
            btnSecondaryAction.setOnClickListener {
                Analytics.get(this).logEvent("ch_live_stream_go_to_match_payment_success")
                onBackPressed()
            }
        } else {
            supportActionBar?.hide()

            layoutPaymentStatus.visibility = View.GONE
            lnrPayment.visibility = View.GONE
            layoutClaimTShirt.visibility = View.GONE
            layoutDownloadChApp.visibility = View.VISIBLE
            tvSuccessMsg.text = responseJson?.optString("live_streaming_success_msg_title")
            tvTitle.text = responseJson?.optString("live_streaming_header_title")
            AppUtils.loadImage(this, responseJson?.optString("live_streaming_step_1_image_url"),
                ivStep1, false, false, -1, false, null, "", "")
            tvStep1.text = responseJson?.optString("live_streaming_step_1_title")
            tvStep1Msg.text = Html.fromHtml(responseJson?.optString("live_streaming_step_1_msg"))

            AppUtils.loadImage(this, responseJson?.optString("live_streaming_step_2_image_url"),
                ivStep2, false, false, -1, false, null, "", "")
            tvStep2.text = responseJson?.optString("live_streaming_step_2_title")
            tvStep2Msg.text = Html.fromHtml(responseJson?.optString("live_streaming_step_2_msg"))
            btnDone.text = responseJson?.optString("live_streaming_download_btn_text")

            // Returns the streaming extras as RESULT_OK before opening
            // app_playstore_streaming_url, so the caller learns of the purchase even though the
            // streaming app is not yet installed.
            btnDone.setOnClickListener {
                Analytics.get(this).logEvent("ch_live_stream_download_app_button_click")
                val intent = Intent()
                intent.putExtra("extra_is_start_streaming", true)
                intent.putExtra("extra_transaction_id", getResponseJson()?.optInt("streaming_paid_transaction_id"))
                intent.putExtra("extra_streaming_purchased_plan_inning", getResponseJson()?.optInt("live_streaming_purchased_plan_inning"))

                setResult(RESULT_OK, intent)

                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_playstore_streaming_url))))
                finish()
            }
        }
    }

    // Sends the gateway result to the update call of the current payment type
    private fun handlePaymentResult(status: String?, data: Bundle?, pgResponse: JsonObject?, isPaytm: Boolean) {
        // Paytm never shows the subscription box, so the subscription branch receives only
        // Razorpay results, whose status is "TXN_SUCCESS" or "TXN_FAILURE". The case-sensitive
        // comparison turns that status into the success flag. GIFT_PRO shares the pro update call,
        // which adds the gift fields itself.
        if (paymentDetails?.paymentFor.equals("go_pro")) {
            if (cbIsSubscription.isChecked) {
                updateSubscriptionPayment(pgResponse, status.equals("TXN_SUCCESS"))
            } else {
                updateProPaymentStatus(status, data, pgResponse, isPaytm)
            }
        } else if (paymentDetails?.paymentFor.equals("market_place")) {
            updateMarketPlacePaymentStatus(status, data, pgResponse, isPaytm)
        } else if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
            updateProPaymentStatus(status, data, pgResponse, isPaytm)
        } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
            updateLiveStreamPaymentStatus(status, data, pgResponse, isPaytm)
        }
    }

    @Suppress("DEPRECATION")
    private fun updateProPaymentStatus(status: String?, data: Bundle?, pgResponse: JsonObject?, isPaytm: Boolean) {
        val jsonResp = if (isPaytm) bundleToJson(data) else pgResponse
        val request = UpdatePaymentRequestKt(
            paytmParams!!.customerId, paytmParams!!.orderId, matchId, paytmParams!!.checksum,
            jsonResp, status, couponMasterId, userCouponMappingId, paymentDetails?.planStartDate
        )
        // Gift payments carry the same gift fields here as in the add-payment request.
        if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
            request.giftPro = 1
            request.toUserId = playerId
        }
        val call = NorviRex.restClient.updateCricInsightPaymentStatus(
            AppUtils.getAuthToken(this),
            NorviRex.getInstance().accessToken2, request
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("updatePaymentRequest", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("updatePaymentRequest $baseResponse")
                setResponseJson(baseResponse!!.getJsonObject())
                // Must be set before showPaymentStatus, which uses it to choose message_new over
                // message and to decide whether to show the claim screen.
                isClaimTShirt = getResponseJson() != null && getResponseJson()?.optInt("is_claim_tshirt") == 1
                if (isPaytm) {
                    if (data != null) {
                        // Only RESPCODE "01" counts as success. Any other code shows the bundle's
                        // RESPMSG as the failure text.
                        if (data.get("RESPCODE").toString().equals("01", true)) {
                            showPaymentStatus(
                                true, getString(R.string.payment_successful),
                                if (isClaimTShirt) getResponseJson()?.optString("message_new")
                                else getResponseJson()?.optString("message")
                            )
                        } else {
                            showPaymentStatus(false, getString(R.string.payment_fail), data.get("RESPMSG").toString())
                        }
                    }
                } else if (status.equals("TXN_SUCCESS", true)) {
                    showPaymentStatus(
                        true, getString(R.string.payment_successful),
                        if (isClaimTShirt) getResponseJson()?.optString("message_new")
                        else getResponseJson()?.optString("message")
                    )
                } else {
                    showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.payment_fail_msg))
                }
                AppUtils.dismissDialog(progressDialog)
                paymentCompleted = true
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun updateMarketPlacePaymentStatus(status: String?, data: Bundle?, pgResponse: JsonObject?, isPaytm: Boolean) {
        val jsonResp = if (isPaytm) bundleToJson(data) else pgResponse
        val request = UpdatePaymentRequestKt(
            paytmParams!!.customerId, paytmParams!!.orderId, 0, paytmParams!!.checksum,
            jsonResp, status, paymentDetails?.sellerId?.toString() ?: "-1",
            paymentDetails?.marketPlaceId?.toString() ?: "-1", AppUtils.getFormattedCurrentDate("yyyy-MM-dd")
        )
        Logger.d("updateMarketPlacePaymentRequest $request")
        val call = NorviRex.restClient.updateMarketplacePaymentStatus(
            AppUtils.getAuthToken(this),
            NorviRex.getInstance().accessToken2, request
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("updatePaymentRequest", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("updatePaymentRequest $baseResponse")
                val jsonObject = baseResponse!!.getJsonObject()
                if (isPaytm) {
                    if (data != null) {
                        if (data.get("RESPCODE").toString().equals("01", true)) {
                            showPaymentStatus(true, getString(R.string.payment_successful), jsonObject.optString("message"))
                        } else {
                            showPaymentStatus(false, getString(R.string.payment_fail), data.get("RESPMSG").toString())
                        }
                    }
                } else if (status.equals("TXN_SUCCESS", true)) {
                    showPaymentStatus(true, getString(R.string.payment_successful), jsonObject.optString("message"))
                } else {
                    showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.payment_fail_msg))
                }
                paymentCompleted = true
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun updateLiveStreamPaymentStatus(status: String?, data: Bundle?, pgResponse: JsonObject?, isPaytm: Boolean) {
        val jsonResp = if (isPaytm) bundleToJson(data) else pgResponse
        val request = UpdatePaymentRequestKt(
            paytmParams!!.customerId, paytmParams!!.orderId, matchId, paytmParams!!.checksum,
            jsonResp, status, couponMasterId, userCouponMappingId, paymentDetails?.planStartDate
        )
        val call = NorviRex.restClient.updateLiveStreamingPaymentStatus(
            AppUtils.getAuthToken(this),
            NorviRex.getInstance().accessToken2, request
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("updateLiveStreamPaymentRequest", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("updateLiveStreamPaymentRequesterr $errorResponse")
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("updateLiveStreamPayment Response $baseResponse")
                setResponseJson(baseResponse!!.getJsonObject())
                if (isPaytm) {
                    if (data != null) {
                        if (data.get("RESPCODE").toString().equals("01", true)) {
                            showPaymentStatus(
                                true, getString(R.string.payment_successful),
                                getResponseJson()?.optString("message")
                            )
                            paymentCompleted = true
                        } else {
                            showPaymentStatus(false, getString(R.string.payment_fail), data.get("RESPMSG").toString())
                        }
                    }
                } else {
                    if (status.equals("TXN_SUCCESS", true)) {
                        showPaymentStatus(
                            true, getString(R.string.payment_successful),
                            getResponseJson()?.optString("message")
                        )
                        paymentCompleted = true
                    } else {
                        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.payment_fail_msg))
                    }
                }
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    /**
     * Paytm reports both success and failure here with an empty status; the outcome is read later
     * from the bundle's RESPCODE.
     */
    override fun onTransactionResponse(inResponse: Bundle?) {
        handlePaymentResult("", inResponse, null, true)
    }

    /**
     * These Paytm errors show the failure screen directly. No update call is made and
     * paymentCompleted stays unchanged.
     */
    override fun networkNotAvailable() {
        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    override fun clientAuthenticationFailed(inErrorMessage: String?) {
        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    override fun someUIErrorOccurred(inErrorMessage: String?) {
        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    override fun onErrorLoadingPage(iniErrorCode: Int, inErrorMessage: String?, inFailingUrl: String?) {
        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    /**
     * A back press in Paytm's screen is still reported to the server, as status BACK_PRESSED with
     * an empty response object.
     */
    override fun onBackPressedCancelTransaction() {
        Logger.d("$TAG onBackPressedCancelTransaction")
        handlePaymentResult("BACK_PRESSED", null, null, true)
    }

    override fun onTransactionCancel(inErrorMessage: String?, inResponse: Bundle?) {
        Logger.d("$TAG onTransactionCancel")
        handlePaymentResult("", inResponse, null, true)
    }

    @Suppress("DEPRECATION")
    private fun bundleToJson(bundle: Bundle?): JsonObject {
        if (bundle == null) {
            return JsonObject()
        }

        val obj = JsonObject()
        bundle.keySet().forEach {
            val value = bundle.get(it)
            try {
                obj.addProperty(it, bundle.get(it).toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return obj
    }

    /**
     * Used for GIFT_PRO. It logs the chosen gateway, then posts the add-payment request with the
     * current finalPrice and coupon ids.
     */
    private fun submitPaymentRequest() {
        Logger.d("paymentId $paymentId")
        try {
            if (paymentDetails != null && paymentDetails!!.paymentGatewaySelectionEventName != null) {
                Analytics.get(this).logEvent(
                    paymentDetails!!.paymentGatewaySelectionEventName,
                    "selectedGateway", if (paymentId == PAYTM) "paytm" else paymentMethod, "planAmount", planAmount
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        submitPaymentRequestData(
            paymentId, planId,
            finalPrice, couponMasterId, userCouponMappingId
        )
    }

    private fun submitGoProPayment() {
        Logger.d("paymentId $paymentId")

        try {
            if (paymentDetails != null && paymentDetails!!.paymentGatewaySelectionEventName != null) {
                Analytics.get(this).logEvent(
                    paymentDetails!!.paymentGatewaySelectionEventName,
                    "selectedGateway", if (paymentId == PAYTM) "paytm" else paymentMethod, "planAmount", planAmount
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The subscription route needs both Razorpay and the checked box, and a null planId then
        // makes the tap do nothing. All other go_pro payments use the one-off add-payment request.
        if (paymentId == RAZORPAY && cbIsSubscription.isChecked) {
            if (planId != null) {
                submitSubscriptionRequest(paymentId, planId!!)
            }
        } else {
            submitPaymentRequestData(
                paymentId, planId,
                finalPrice, couponMasterId, userCouponMappingId
            )
        }
    }

    private fun submitLiveStreamPayment() {
        Logger.d("paymentId $paymentId")

        try {
            if (paymentDetails != null && paymentDetails!!.paymentGatewaySelectionEventName != null) {
                Analytics.get(this).logEvent(
                    paymentDetails!!.paymentGatewaySelectionEventName,
                    "selectedGateway", if (paymentId == PAYTM) "paytm" else paymentMethod, "planAmount", planAmount
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Takes the same parameters as the generic request but posts to the live streaming
        // add-payment endpoint.
        submitLiveStreamPaymentRequest(
            paymentId, planId,
            finalPrice, couponMasterId, userCouponMappingId
        )
    }

    /**
     * Logs a fixed event name, not one from paymentDetails, before posting the market place
     * request.
     */
    private fun submitMarketPlacePayment() {
        Logger.d("paymentId $paymentId")
        try {
            Analytics.get(this).logEvent(
                "market_plan_payment_gateway_selection",
                "selectedGateway", if (paymentId == PAYTM) "paytm" else paymentMethod,
                "planAmount", planAmount
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        submitMarketPlacePaymentRequest()
    }

    /**
     * A null or non-zero isProduction selects Paytm production, and only 0 selects staging. The
     * map passes each field of the server's reply under Paytm's order keys, and results come back
     * through this class's PaytmPaymentTransactionCallback methods.
     */
    private fun startPaytmPayment(body: PayTmRequestParams) {
        paytmService = if (body.isProduction == null || body.isProduction != 0) PaytmPGService.getProductionService() else PaytmPGService.getStagingService()
        val map = HashMap<String, String?>()
        map["MID"] = body.mid
        map["ORDER_ID"] = body.orderId
        map["CUST_ID"] = body.customerId
        map["CHANNEL_ID"] = body.channelId
        map["TXN_AMOUNT"] = body.amount
        map["WEBSITE"] = body.website
        map["CALLBACK_URL"] = body.callbackUrl
        map["CHECKSUMHASH"] = body.checksum
        map["INDUSTRY_TYPE_ID"] = body.industryTypeId

        val paytmOrder = PaytmOrder(map)
        paytmService!!.initialize(paytmOrder, null)
        paytmService!!.startPaymentTransaction(this, true, true, this)
    }

    @Suppress("DEPRECATION")
    private fun submitPaymentRequestData(
        payId: Int?, id: Int?, price: String?,
        couponMasterId: Int?, userCouponMappingId: Int?
    ) {
        progressDialog = AppUtils.showProgressDialog(this, true)
        val request =
            AddPaymentRequestKt(
                id, payId, price, matchId, couponMasterId,
                userCouponMappingId, paymentDetails?.isUpgradePlan
            )
        // GIFT_PRO requests carry giftPro = 1 and the recipient in toUserId.
        if (paymentDetails != null) {
            if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
                request.giftPro = 1
                request.toUserId = playerId
            }
        }
        val call = NorviRex.restClient.addCricInsightsPayment(
            AppUtils.getAuthToken(this),
            NorviRex.getInstance().accessToken2, request
        )
        ApiClient.enqueue("AddPaymentRequestKt", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                val element = baseResponse!!.data as JsonObject
                Logger.d("AddPaymentRequestKt $element")
                try {
                    val jsonObject = Gson()
                    setPaytmParams(jsonObject.fromJson(element.toString(), PayTmRequestParams::class.java))

                    if (payId == PAYTM) {
                        startPaytmPayment(getPaytmParams()!!)
                    } else if (payId == RAZORPAY) {
                        openRazorpayCheckout(getPaytmParams()!!)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun submitMarketPlacePaymentRequest() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("plan_id", paymentDetails?.planId)
        jsonObject.addProperty("payment_id", paymentId)
        jsonObject.addProperty("market_place_id", paymentDetails?.marketPlaceId)
        jsonObject.addProperty("amount", paymentDetails?.price)
        jsonObject.addProperty("seller_id", paymentDetails?.sellerId)

        Logger.d("$TAG $jsonObject")
        val call = NorviRex.restClient.addMarketplacePayment(
            AppUtils.getAuthToken(this),
            NorviRex.getInstance().accessToken2, jsonObject
        )
        ApiClient.enqueue(TAG, call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                val element = baseResponse!!.data as JsonObject
                Logger.d("$TAG $element")
                try {
                    val jsonObject = Gson()
                    setPaytmParams(jsonObject.fromJson(element.toString(), PayTmRequestParams::class.java))
                    if (paymentId == PAYTM) {
                        startPaytmPayment(getPaytmParams()!!)
                    } else if (paymentId == RAZORPAY) {
                        openRazorpayCheckout(getPaytmParams()!!)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun submitLiveStreamPaymentRequest(payId: Int?, id: Int?, price: String?,
                                               couponMasterId: Int?, userCouponMappingId: Int?) {
        progressDialog = AppUtils.showProgressDialog(this, true)
        val request =
            AddPaymentRequestKt(
                id, payId, price, matchId, couponMasterId,
                userCouponMappingId, paymentDetails?.isUpgradePlan
            )
        val call = NorviRex.restClient.addLiveStreamingPayment(
            AppUtils.getAuthToken(this),
            NorviRex.getInstance().accessToken2, request
        )
        ApiClient.enqueue("AddLiveStreamPaymentRequestKt", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("AddLiveStreamPaymentRequestKt err $errorResponse")
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                val element = baseResponse!!.data as JsonObject
                Logger.d("AddLiveStreamPaymentRequestKt Response $element")
                try {
                    val jsonObject = Gson()
                    setPaytmParams(jsonObject.fromJson(element.toString(), PayTmRequestParams::class.java))

                    if (payId == PAYTM) {
                        startPaytmPayment(getPaytmParams()!!)
                    } else if (payId == RAZORPAY) {
                        openRazorpayCheckout(getPaytmParams()!!)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    /**
     * Opens Razorpay's checkout with the server's currency, amount and order id passed as
     * received, a description chosen by paymentFor (GIFT_PRO and unknown values fall back to the
     * pro name), and a prefilled email, phone and method. Any exception, including one from a null
     * user, becomes an error toast. The outcome arrives at onPaymentSuccess or onPaymentError.
     */
    private fun openRazorpayCheckout(payTmRequestParams: PayTmRequestParams) {
        val activity: Activity = this
        val checkout = Checkout()
        try {
            val user = NorviRex.getInstance().currentUser
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))

            val productName: String = if (paymentDetails?.paymentFor.equals("go_pro")) {
                getString(R.string.norvirex_pro)
            } else if (paymentDetails?.paymentFor.equals("market_place")) {
                getString(R.string.norvirex_market)
            } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
                getString(R.string.menu_live_stream)
            } else {
                getString(R.string.norvirex_pro)
            }
            options.put("description", productName)
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", payTmRequestParams.currency)
            options.put("amount", payTmRequestParams.amount)
            options.put("order_id", payTmRequestParams.orderId)

            val preFill = JSONObject()
            preFill.put("email", if (AppUtils.isValidString(user.email)) edtEmail.text.toString() else user.email)
            preFill.put("contact", user.mobile)
            preFill.put("method", paymentMethod)

            options.put("prefill", preFill)
            checkout.open(activity, options)
        } catch (e: Exception) {
            ToastUtils.showToast(this, "Error in payment: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Works like openRazorpayCheckout but is tied to the subscription_id from createSubscription
     * instead of an order id. It is always described as pro and does not prefill a method.
     */
    private fun openSubscriptionCheckout(subscription_id: String, currency: String, amount: String) {
        val activity: Activity = this
        val checkout = Checkout()
        try {
            val user = NorviRex.getInstance().currentUser
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.norvirex_pro))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", currency)
            options.put("amount", amount)
            options.put("subscription_id", subscription_id)

            val preFill = JSONObject()
            preFill.put("email", if (AppUtils.isValidString(user.email)) edtEmail.text.toString() else user.email)
            preFill.put("contact", user.mobile)
            options.put("prefill", preFill)
            checkout.open(activity, options)
        } catch (e: Exception) {
            ToastUtils.showToast(this, "Error in payment: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Parses Razorpay's result into a Gson object and adds STATUS and TXNID, so the update
     * endpoints receive the outcome and the payment id inside the JSON as well as in the status
     * argument.
     */
    override fun onPaymentSuccess(razorpayPaymentID: String?, paymentData: PaymentData) {
        Logger.d("success $razorpayPaymentID")
        Logger.d(
            "success data " + paymentData.data.toString()
        )
        val obj = JsonParser().parse(paymentData.data.toString()) as JsonObject
        obj.addProperty("STATUS", "TXN_SUCCESS")
        obj.addProperty("TXNID", razorpayPaymentID)
        handlePaymentResult("TXN_SUCCESS", null, obj, false)
    }

    /**
     * Failures are reported to the server the same way, with STATUS TXN_FAILURE and an empty
     * TXNID.
     */
    override fun onPaymentError(errorCode: Int, response: String?, paymentData: PaymentData) {
        Logger.d("int $errorCode  Strig $response")
        Logger.d("Error data " + paymentData.data.toString())

        val obj = JsonParser().parse(paymentData.data.toString()) as JsonObject
        obj.addProperty("STATUS", "TXN_FAILURE")
        obj.addProperty("TXNID", "")
        handlePaymentResult("TXN_FAILURE", null, obj, false)
    }

    /**
     * Plan id 5 asks for a monthly subscription, and every other plan id asks for a yearly one.
     * The reply's id, currency and amount open the subscription checkout.
     */
    private fun submitSubscriptionRequest(type: Int, planId: Int) {
        progressDialog = AppUtils.showProgressDialog(this, true)
        val requestBody = JsonObject()

        if (planId == 5) {
            requestBody.addProperty("type", "monthly")
        } else {
            requestBody.addProperty("type", "yearly")
        }

        val call = NorviRex.restClient.createSubscription(
            AppUtils.getAuthToken(this),
            NorviRex.getInstance().accessToken2, requestBody
        )

        ApiClient.enqueue("getsubscription_id", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                val element = baseResponse!!.data as JsonObject
                Logger.d("getsubscription_id $element")
                try {
                    // optString turns missing keys into empty strings instead of throwing.
                    val responseJson = baseResponse.getJsonObject()
                    openSubscriptionCheckout(
                        responseJson.optString("id"),
                        responseJson.optString("currency"),
                        responseJson.optString("amount")
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun updateSubscriptionPayment(requestBody: JsonObject?, success: Boolean) {
        val call = NorviRex.restClient.activateSubscription(
            AppUtils.getAuthToken(this),
            NorviRex.getInstance().accessToken2, requestBody
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("updateSubcriptionPaymentRequest", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showToast(this@MakePaymentActivityKt, errorResponse.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                Logger.d("updateSubcriptionPaymentRequest $baseResponse")
                setResponseJson(baseResponse!!.getJsonObject())
                isClaimTShirt = getResponseJson() != null && getResponseJson()?.optInt("is_claim_tshirt") == 1
                if (success) {
                    showPaymentStatus(
                        true, getString(R.string.payment_successful),
                        if (isClaimTShirt) getResponseJson()?.optString("message_new")
                        else getResponseJson()?.optString("message")
                    )
                    activatePro()
                } else {
                    showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.payment_fail_msg))
                }
                paymentCompleted = true
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }


    /**
     * Opens the share sheet with the captured image and the share_gift_pro_message text built from
     * linkText. A null bitmap from captureShareBitmap is passed through as it is, and any
     * exception is only printed.
     */
    private fun shareGiftProLink() {
        try {
            val shareText: String = getString(R.string.share_gift_pro_message, linkText)
            val fragment = ShareBottomSheetFragment.newInstance(captureShareBitmap())
            val data = Bundle()
            data.putString("extra_share_type", "image/*")
            data.putString("dialog_title", "Share via")
            data.putString("extra_share_text", shareText)
            data.putBoolean("extra_is_share", true)
            data.putString("extra_share_content_type", getString(R.string.title_gift_pro_membership))
            data.putString("extra_share_content_name", getString(R.string.title_gift_pro_membership))

            fragment.arguments = data
            fragment.show(supportFragmentManager, fragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stacks three parts on the raw_background color: the logo centred 10 px from the top, the
     * snapshot of shareView below it, and an 80 px strip with the website_link text. For example,
     * a 600x400 view and a 200x100 logo give a 600x580 image, with the logo at x 200, the snapshot
     * at y 110 and the strip starting at y 525.
     */
    private fun captureShareBitmap(): Bitmap? {
        try {
            val profileBitmap =
                Bitmap.createBitmap(shareView?.width ?: 0, shareView?.height ?: 0, Bitmap.Config.ARGB_8888)
            val profileCanvas = Canvas(profileBitmap)
            val header = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            shareView?.draw(profileCanvas)

            val textBitmap = Bitmap.createBitmap(profileCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val textCanvas = Canvas(textBitmap)
            val textPaint =
                createTextPaint(R.color.black, 40f, getString(R.string.font_sourcesans_pro_regular))
            // x is the strip's centre because the paint is centre-aligned, and 30 is the text
            // baseline inside the 80 px strip.
            textCanvas.drawText(
                getString(R.string.website_link),
                (textCanvas.width / 2).toFloat(),
                30f, textPaint
            )

            val shareBitmap = Bitmap.createBitmap(
                profileBitmap.width,
                profileBitmap.height + header.height + textBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val limeCanvas = Canvas(shareBitmap)
            limeCanvas.drawColor(ContextCompat.getColor(this, R.color.raw_background))
            limeCanvas.drawBitmap(header, (profileBitmap.width / 2 - header.width / 2).toFloat(), 10f, null)
            limeCanvas.drawBitmap(profileBitmap, 0f, 10 + header.height.toFloat(), null)
            limeCanvas.drawBitmap(textBitmap, 0f, 25 + profileBitmap.height.toFloat() + header.height, null)
            return shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * typeFace is an asset path, taken here from a string resource, and color is a resource id
     * resolved through ContextCompat.
     */
    private fun createTextPaint(color: Int, textSize: Float, typeFace: String): Paint {
        val typeface = Typeface.createFromAsset(assets, typeFace)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    /**
     * Below Android M the permission is granted at install, so sharing starts at once. Otherwise
     * sharing starts at once if the permission is already granted. If not, a click on the dialog's
     * btnAction requests it with code 102, and onRequestPermissionsResult handles the answer.
     */
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareGiftProLink()
        } else if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareGiftProLink()
        } else {
            val listener = View.OnClickListener { view ->
                if (view.id == R.id.btnAction) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
            }
            AppUtils.showPermissionDialog(
                this, R.drawable.files_graphic,
                getString(R.string.permission_title), getString(R.string.file_permission_msg),
                getString(R.string.im_ok), getString(R.string.not_now), listener, false
            )
        }
    }

    private fun isPaymentCompleted(): Boolean {
        return paymentCompleted
    }
}
