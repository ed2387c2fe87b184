package com.norvirex.norvirex.marketplace

import android.os.Bundle
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_info_text.*

/**
 * The paid plans of a marketplace post (missing from the source; written in its plainest form): it
 * tells which post ("market_place_id") waits for a plan ("extra_plan_id", -1 for none chosen).
 * There is no payment here, so the post stays unpaid and nothing is handed back.
 */
class ActivityChooseMarketPlacePlan : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_text)
        title = getString(R.string.title_choose_plan)
        // The screen shows -1 when no "market_place_id" came with the intent.
        tvInfo.text = getString(R.string.choose_plan_msg, intent.getIntExtra("market_place_id", -1))
    }
}
