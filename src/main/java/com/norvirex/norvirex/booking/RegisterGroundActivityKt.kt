package com.norvirex.norvirex.booking

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.scorecard.DialogViews

/**
 * Registers a ground, or opens the one given as "extra_ground_id" (with "extra_is_active" and
 * "extra_is_published") for editing; in its plainest form it tells which.
 */
class RegisterGroundActivityKt : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing, zero or negative id means a new listing. The active and published extras are
        // not read here.
        val id = intent.getIntExtra("extra_ground_id", 0)
        title = getString(R.string.register_ground)
        val root = DialogViews.column(this)
        DialogViews.title(root, getString(R.string.register_ground))
        DialogViews.text(root, if (id > 0) getString(R.string.editing_listing, id) else getString(R.string.new_listing))
        setContentView(DialogViews.scroll(root))
    }
}
