/*
 * Loads the notification categories from the backend once, in onCreate, and lists them with
 * NotificationSettingsAdapter. Tapping a row opens NotificationSettingsActivityKt with that
 * category's id and name. A failed request shows the empty view with the error message and no
 * list. Swipe refresh is off, so the list loads again only when the screen is created again.
 */
package com.norvirex.norvirex.notification

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiCallback
import app.network.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import kotlinx.android.synthetic.main.activity_notification.*

/**
 * The notification categories (name, what they hold, icon); a tap opens that category's settings.
 */
class NotificationCategoriesActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        title = getString(R.string.notifications_settings_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // With the swipe layout disabled there is no pull-to-refresh gesture here.
        swipeLayout.isEnabled = false
        recycle_notification.layoutManager = LinearLayoutManager(this)
        // This listener is added before any adapter exists. Position indexes adapter.data, which
        // holds the NotificationCategory rows built in the callback below.
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val category = adapter.data[position] as NotificationCategory
                startActivity(Intent(this@NotificationCategoriesActivityKt, NotificationSettingsActivityKt::class.java)
                        .putExtra("categoryId", category.categoryId)
                        .putExtra("categoryName", category.categoryName))
            }
        })
        // The callback hides the progress bar on both success and error.
        progressBar.visibility = View.VISIBLE
        ApiClient.request("get-notifications-settings", NorviRex.restClient.getNotificationsSettings(AppUtils.getDeviceId(this),
                NorviRex.getInstance().accessToken2), object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (error != null) {
                    layoutEmptyView.visibility = View.VISIBLE
                    tvTitle.text = error.message
                    return
                }
                // When error is null the response is taken as present; a null response here
                // throws.
                val rows = baseResponse!!.getJsonArray()
                val categories = ArrayList<NotificationCategory>()
                for (i in 0 until rows.length()) {
                    categories.add(NotificationCategory(rows.getJSONObject(i)))
                }
                // The adapter is created only on success, so after an error the list stays without
                // rows.
                recycle_notification.adapter = NotificationSettingsAdapter(categories, false)
            }
        })
    }

    // The up arrow just finishes this screen.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
