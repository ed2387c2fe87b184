package com.norvirex.norvirex.marketplace

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_market_multiple_post.*

/**
 * The details of several marketplace posts (it stood nowhere; written in its plainest form): one
 * page per id of "market_place_ids", each the post details, opening on "position". A page's own
 * result (is_ad_draft, an edit) goes back to the caller.
 */
class MarketMultiplePostActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_multiple_post)
        // A missing id list gives zero pages.
        val ids = intent.getIntegerArrayListExtra("market_place_ids") ?: arrayListOf()
        pagerPosts.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            // Each page is built from its id alone. The state adapter keeps only nearby pages'
            // fragments alive.
            override fun getItem(position: Int): Fragment = MarketPlacePostDetailFragmentKt.create(ids[position])

            override fun getCount(): Int = ids.size
        }
        // This is set after the adapter so there are pages to move to; a position past the end
        // lands on the last page.
        pagerPosts.currentItem = intent.getIntExtra("position", 0)
    }
}
