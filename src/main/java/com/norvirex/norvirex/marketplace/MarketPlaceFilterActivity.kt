package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import kotlinx.android.synthetic.main.activity_filter_lists.*

/**
 * The marketplace feed's filter (it stood nowhere; written in its plainest form): the cities
 * ("location"), services ("cricket_service") and products ("cricket_product") to check; Apply gives
 * them back with their checks in "extra_location", "cricket_service" and "cricket_product".
 */
class MarketPlaceFilterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_lists)
        val cities = addSection(layFilters, getString(R.string.market_filter_cities), intent.getParcelableArrayListExtra("location"))
        val services = addSection(layFilters, getString(R.string.market_filter_services), intent.getParcelableArrayListExtra("cricket_service"))
        val products = addSection(layFilters, getString(R.string.market_filter_products), intent.getParcelableArrayListExtra("cricket_product"))
        btnApply.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_location", cities)
                .putExtra("cricket_service", services).putExtra("cricket_product", products))
            finish()
        }
    }

    companion object {
        /** Adds a list's title and a check box per row, which checks and unchecks the row. */
        fun addSection(parent: LinearLayout, title: String, rows: ArrayList<FilterModel>?): ArrayList<FilterModel> {
            val list = rows ?: arrayListOf()
            if (list.isNotEmpty()) {
                val header = TextView(parent.context)
                header.text = title
                header.textSize = 16f
                header.setPadding(0, 16, 0, 8)
                parent.addView(header)
            }
            for (row in list) {
                val box = CheckBox(parent.context)
                box.text = row.name
                box.isChecked = row.isCheck
                box.setOnCheckedChangeListener { _, checked -> row.isCheck = checked }
                parent.addView(box)
            }
            return list
        }
    }
}
