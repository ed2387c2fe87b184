package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_seller_profile.*

/**
 * A seller's marketplace profile as a buyer sees it (missing from the source; written in its
 * plainest form): the seller ("seller_id") and the seller's active posts to open
 * (ActivityPostListKt, list type BUYER).
 */
class SellerProfileForBuyerActivityKt : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_profile)
        title = getString(R.string.seller_profile)
        // The seller id is -1 when none was passed; it is shown and passed on as is.
        val sellerId = intent.getIntExtra("seller_id", -1)
        tvSellerName.text = getString(R.string.seller_number, sellerId)
        // Only the active-posts button stays, since own and saved posts belong to the signed-in
        // seller.
        btnMyPosts.visibility = View.GONE
        btnSavedAds.visibility = View.GONE
        btnActivePosts.setOnClickListener {
            val intent = Intent(this, ActivityPostListKt::class.java)
            intent.putExtra("extra_list_type", "BUYER")
            intent.putExtra("seller_id", sellerId)
            startActivity(intent)
        }
    }
}
