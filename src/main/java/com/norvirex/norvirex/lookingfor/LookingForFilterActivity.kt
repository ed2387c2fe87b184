package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.MarketPlaceFilterActivity
import kotlinx.android.synthetic.main.activity_filter_lists.*

/**
 * The looking-for tab's filter (it stood nowhere; written in its plainest form): the cities
 * ("location"), post types ("cardType") and ball types ("ball_type") to check; Apply gives them back
 * with their checks in "extra_location", "cardType" and "ball_type".
 */
class LookingForFilterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_lists)
        val cities = MarketPlaceFilterActivity.addSection(layFilters, getString(R.string.looking_filter_cities), intent.getParcelableArrayListExtra("location"))
        val types = MarketPlaceFilterActivity.addSection(layFilters, getString(R.string.looking_filter_types), intent.getParcelableArrayListExtra("cardType"))
        val ballTypes = MarketPlaceFilterActivity.addSection(layFilters, getString(R.string.looking_filter_ball_types), intent.getParcelableArrayListExtra("ball_type"))
        btnApply.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_location", cities)
                .putExtra("cardType", types).putExtra("ball_type", ballTypes))
            finish()
        }
    }
}
