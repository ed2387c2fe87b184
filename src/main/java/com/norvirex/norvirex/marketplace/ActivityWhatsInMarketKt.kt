package com.norvirex.norvirex.marketplace

import android.os.Bundle
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_info_text.*

/** What the marketplace is (missing from the source; written in its plainest form). */
class ActivityWhatsInMarketKt : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This uses the plain info-text layout of the plan screen; only the title and text differ.
        setContentView(R.layout.activity_info_text)
        title = getString(R.string.market_place)
        tvInfo.text = getString(R.string.whats_in_market_msg)
    }
}
