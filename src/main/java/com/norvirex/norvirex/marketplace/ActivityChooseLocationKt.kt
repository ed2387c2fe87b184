/*
 * Lets the user pick the cities a marketplace post is offered in. The list shows the app data
 * manager's active cities with checkboxes. openPreview collects the checked cities' ids into the
 * request received from the previous step. It forwards that request and the other incoming extras
 * to MarketPlacePostDetailActivity in preview mode. A RESULT_OK from the preview is passed back to
 * the caller and closes this screen.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.ArrayAdapter
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.model.City
import kotlinx.android.synthetic.main.activity_choose_location.*

/**
 * The step after a marketplace post's details (missing from the source; written in its plainest
 * working form): the cities of the local store to offer the post in, then Next to the post's
 * preview (MarketPlacePostDetailActivity with "is_preview"), which publishes or saves it. The
 * preview's RESULT_OK ends the flow and goes back to the caller.
 */
class ActivityChooseLocationKt : BaseActivity() {

    private val previewRequestCode = 21
    // Kept in the same order as the list rows, so row position i maps to cities[i] in openPreview.
    private var cities: ArrayList<City> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_location)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_choose_location)
        cities = NorviRex.getInstance().appDataManager.activeCities
        lvCities.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, cities.map { it.cityName })
        btnNext.setOnClickListener { openPreview() }
    }

    private fun openPreview() {
        // A sparse boolean array; get(i) is false for rows never checked, so those cities are
        // skipped.
        val checked = lvCities.checkedItemPositions
        val ids = ArrayList<String>()
        for (i in cities.indices) {
            if (checked.get(i)) {
                ids.add(cities[i].pkCityId.toString())
            }
        }
        // At least one city must be checked; otherwise only a message is shown.
        if (ids.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.select_city_msg))
            return
        }
        // The caller must pass add_post_request; if it is absent, casting null to the non-null
        // type throws.
        val request = intent.getSerializableExtra("add_post_request") as AddMarketPlaceDateRequestKt
        // Checked ids are joined with commas; for example, cities 3 and 7 give "3,7".
        request.cityIds = ids.joinToString(",")
        val i = Intent(this, MarketPlacePostDetailActivity::class.java)
        i.putExtra("is_preview", true)
        i.putExtra("add_post_request", request)
        i.putParcelableArrayListExtra("image_list", intent.getParcelableArrayListExtra<Parcelable>("image_list"))
        i.putExtra("seller_info", intent.getParcelableExtra<Parcelable>("seller_info"))
        i.putExtra("is_tournament_edit", intent.getBooleanExtra("is_tournament_edit", false))
        // Forwarded only when present, so the preview gets market_place_data only in flows that
        // supplied it.
        if (intent.hasExtra("market_place_data")) {
            i.putExtra("market_place_data", intent.getSerializableExtra("market_place_data"))
        }
        startActivityForResult(i, previewRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == previewRequestCode && resultCode == Activity.RESULT_OK) {
            // Forwards the preview's data intent unchanged and ends this step so the whole flow
            // unwinds.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow acts like Back; super still runs and its result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
