package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PaymentRequestDetails

/**
 * The "go pro" screen: tells what pro opens for the screen that sent the user here (its extras
 * pro_from_tag, isProFromType and isProFromTypeId, a promo code if one came along). Go Pro loads
 * the pro plan of the user's country (insights/get-purchase-pro-screen-data/{countryId}, the first
 * of "plans") and pays for it on the payment screen, whose payment stand-ins answer unpaid.
 */
class GoProActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro)
        title = getString(R.string.go_pro_title)

        // Read through get() and toString(), so the type and id show whether they were sent as
        // strings or numbers.
        val fromType = intent.extras?.get("isProFromType")?.toString()
        val fromTypeId = intent.extras?.get("isProFromTypeId")?.toString()
        val promoCode = intent.getStringExtra("insights_promo_code")

        // Without a type the general message shows; with one, a missing id is filled in as blank.
        findViewById<TextView>(R.id.tvProFor)!!.text = if (fromType.isNullOrEmpty()) getString(R.string.go_pro_msg)
            else getString(R.string.go_pro_for, fromType, fromTypeId ?: "")
        val tvPromoCode = findViewById<TextView>(R.id.tvPromoCode)!!
        if (promoCode.isNullOrEmpty()) {
            tvPromoCode.visibility = View.GONE
        } else {
            tvPromoCode.text = getString(R.string.go_pro_promo_code, promoCode)
        }
        // The promo code read when the screen opens is the one the payment carries.
        findViewById<Button>(R.id.btnGoPro)!!.setOnClickListener { payForPlan(promoCode) }
    }

    private fun payForPlan(promoCode: String?) {
        // With no signed-in user or no country, -1 is sent as the country.
        val countryId = NorviRex.getInstance().currentUser?.countryId ?: -1
        // The same tag goes to the plan request and to the payment's event tag.
        val tag = intent.getStringExtra("pro_from_tag")
        ApiClient.enqueue("get_purchase_pro_screen_data", NorviRex.restClient.getPurchaseProScreenData(AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2, countryId, tag, "en"), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    ToastUtils.showError(this@GoProActivityKt, err.message)
                    return
                }
                // Only the first plan is used; a missing or empty "plans" array throws
                // JSONException here.
                val plan = response!!.getJsonObject().getJSONArray("plans").getJSONObject(0)
                val details = PaymentRequestDetails(plan.optString("title"), "go_pro", plan.optInt("plan_id"), plan.optString("price"))
                details.tagForEvent = tag
                details.couponCode = promoCode
                startActivity(Intent(this@GoProActivityKt, MakePaymentActivityKt::class.java).putExtra("extra_payment_details", details))
            }
        })
    }
}
