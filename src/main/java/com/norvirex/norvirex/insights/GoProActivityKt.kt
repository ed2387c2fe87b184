package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * The "go pro" screen: tells what pro opens for the screen that sent the user here (its extras
 * pro_from_tag, isProFromType and isProFromTypeId, a promo code if one came along). Buying is not
 * served here: the purchase answers unpaid and the user stays without pro.
 */
class GoProActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro)
        title = getString(R.string.go_pro_title)

        val fromType = intent.extras?.get("isProFromType")?.toString()
        val fromTypeId = intent.extras?.get("isProFromTypeId")?.toString()
        val promoCode = intent.getStringExtra("insights_promo_code")

        findViewById<TextView>(R.id.tvProFor)!!.text = if (fromType.isNullOrEmpty()) getString(R.string.go_pro_msg)
            else getString(R.string.go_pro_for, fromType, fromTypeId ?: "")
        val tvPromoCode = findViewById<TextView>(R.id.tvPromoCode)!!
        if (promoCode.isNullOrEmpty()) {
            tvPromoCode.visibility = View.GONE
        } else {
            tvPromoCode.text = getString(R.string.go_pro_promo_code, promoCode)
        }
        findViewById<Button>(R.id.btnGoPro)!!.setOnClickListener {
            ToastUtils.showError(this, getString(R.string.go_pro_unpaid))
        }
    }
}
