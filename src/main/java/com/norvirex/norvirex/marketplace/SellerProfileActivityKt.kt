package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_seller_profile.*

/**
 * The signed-in user's marketplace profile (missing from the source; written in its plainest
 * form): the name, and the user's own posts and saved posts to open (ActivityPostListKt, list
 * types SELLER and SAVED_POST).
 */
class SellerProfileActivityKt : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_profile)
        title = getString(R.string.seller_profile)
        // With no signed-in user, the name shows empty.
        val user = NorviRex.getInstance().currentUser
        tvSellerName.text = user?.name
        // Active posts is the buyer's view of a seller, so it is hidden on one's own profile.
        btnActivePosts.visibility = View.GONE
        btnMyPosts.setOnClickListener { openPosts("SELLER") }
        btnSavedAds.setOnClickListener { openPosts("SAVED_POST") }
    }

    private fun openPosts(listType: String) {
        val intent = Intent(this, ActivityPostListKt::class.java)
        intent.putExtra("extra_list_type", listType)
        // The seller id is -1 when no user is signed in or the user has no seller id.
        intent.putExtra("seller_id", NorviRex.getInstance().currentUser?.sellerId ?: -1)
        startActivity(intent)
    }
}
