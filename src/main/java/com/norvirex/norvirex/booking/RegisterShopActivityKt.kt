package com.norvirex.norvirex.booking

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.scorecard.DialogViews

/**
 * Registers a shop, or opens the one given as "extra_shop_id" (with "extra_is_active" and
 * "extra_is_published") for editing; in its plainest form it tells which.
 */
class RegisterShopActivityKt : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing, zero or negative id means a new listing. The active and published extras are
        // not read here.
        val id = intent.getIntExtra("extra_shop_id", 0)
        title = getString(R.string.register_shop)
        val root = DialogViews.column(this)
        DialogViews.title(root, getString(R.string.register_shop))
        DialogViews.text(root, if (id > 0) getString(R.string.editing_listing, id) else getString(R.string.new_listing))
        setContentView(DialogViews.scroll(root))
    }
}
