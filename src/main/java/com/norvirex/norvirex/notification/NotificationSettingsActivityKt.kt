/*
 * Loads the notification settings for one sub-category, lists them with switches and sends every
 * row's on/off state back when the user taps Done. Launch extras fill the ids, the title and
 * canChange, and canChange decides whether rows can be toggled. Each load response clears and
 * refills categories and builds a new adapter from it. buildSettingsJson reads that adapter, so
 * saving depends on an earlier load that returned at least one row. Both requests use string tags
 * that onDestroy cancels, and each callback dismisses the dialog stored in progressDialog.
 */
package com.norvirex.norvirex.notification

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import app.util.showToast
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_notification.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class NotificationSettingsActivityKt : BaseActivity() {

    /**
     * Null until a load returns at least one category; each such load replaces it.
     */
    var adapter: NotificationSettingsAdapter? = null
    /**
     * Holds only the most recent dialog, since each request overwrites it before the callback
     * dismisses it.
     */
    var progressDialog: Dialog? = null
    /**
     * Cleared and refilled by every load response, then handed to a new adapter.
     */
    var categories = ArrayList<NotificationCategory>()
    /**
     * Stays 0 unless the "categoryId" extra is present, and is sent as the category of the load
     * request.
     */
    private var subCategoryId: Int? = 0
    private var matchId: Int? = -1
    private var tournamentId: Int? = 0
    private var type: String = ""
    /**
     * Copied into the adapter's switchEnabled, which controls both row taps and the switch
     * widgets.
     */
    var canChange = true


    /**
     * Must run after setContentView, because it reaches the layout's views directly; each extra
     * overrides its field's default only when present.
     */
    private fun initViews() {

        if (intent.hasExtra("categoryId")) {
            subCategoryId = intent.getIntExtra("categoryId", 0)
        }

        if (intent.hasExtra("match_id")) {
            matchId = intent.getIntExtra("match_id", -1)
        }

        if (intent.hasExtra("tournament_id")) {
            tournamentId = intent.getIntExtra("tournament_id", -1)
        }

        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type") as String
        }

        // The extra key is spelled exactly as the sender must use it.
        if (intent.hasExtra("canChagne")) {
            canChange = intent.getBooleanExtra("canChagne", true)

        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // For example, categoryName "Sports" gives "Sports - " followed by the action_notification
        // string; the assignment goes through the setTitle override below.
        if (intent.hasExtra("categoryName"))
            title = intent.getStringExtra("categoryName") + " - " + getString(R.string.action_notification)
        else
            title = getString(R.string.notifications_settings_title)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycle_notification!!.layoutManager = linearLayoutManager
        // Pull-to-refresh is off, so data changes only when loadSettings runs.
        swipeLayout.isEnabled = false

        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tap flips the row only when switches are enabled, and toggleItem checks the
                // same flag again; the first toggle reveals Done.
                if (adapter?.switchEnabled!!) {
                    adapter!!.toggleItem(position)
                    btnDone.visibility = View.VISIBLE
                }
            }
        })

        btnDone.setOnClickListener {
            updateSettings()

        }


    }

    /**
     * Applies the font span to the title and passes the plain text to
     * AppUtils.applyActionBarTitle; without an action bar the platform title is used unchanged.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(s)
            AppUtils.applyActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_notification)


        initViews()

        // When offline, the no-internet view is shown, and its click handler retries the same
        // load.
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.visibility = View.GONE
            showNoInternet(com.norvirex.merhi.R.id.layoutNoInternet, com.norvirex.merhi.R.id.swipeLayout, View.OnClickListener {

                loadSettings()

            })

        } else {
            loadSettings()
        }
    }

    /**
     * Fetches settings for subCategoryId behind a blocking dialog and rebuilds the list from the
     * response array.
     */
    private fun loadSettings() {
        progressBar.visibility = View.GONE
        "1".equals("1", ignoreCase = true)
        val call = NorviRex.restClient.getNotificationSettingsByCategory(AppUtils.getUserToken(this), NorviRex.getInstance().accessToken2, subCategoryId!!)

        progressDialog = AppUtils.showProgressDialog(this, true)

        // This tag must match the one cancelled in onDestroy.
        ApiClient.request("get-notifications-settings", call, object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, baseResponse: BaseResponse?) {

                // On error the current list and adapter stay as they are; only the toast and the
                // dialog dismissal happen.
                if (null != error) {
                    showToast(message = error.message)
                    Logger.d("err $error")
                    when (error.code) {
                    }
                    AppUtils.dismissProgressDialog(progressDialog)

                    return
                }

                // The payload is expected to be a JSON array and is converted to org.json so that
                // each element can build a NotificationCategory.
                val jsonString = (baseResponse!!.data as JsonArray)
                Logger.d("getAllRounds $jsonString")
                try {
                    // Clearing first keeps a retry from duplicating rows.
                    categories?.clear()

                    val jsonarray = JSONArray(jsonString.toString())
                    val len = jsonarray.length()
                    for (i in 0 until len) {
                        val jsonobject = jsonarray.getJSONObject(i)
                        categories?.add(NotificationCategory(jsonobject))
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // An empty result builds no adapter and leaves the description text unchanged;
                // otherwise the first category's description serves as the header.
                if (categories!!.size > 0) {
                    tvDescription.text = categories!![0].categoryDescription
                    adapter = NotificationSettingsAdapter(categories!!, true)
                    // Set before the adapter is attached, so the first bind already uses it.
                    adapter!!.switchEnabled = canChange

                    recycle_notification.adapter = adapter

                }

                AppUtils.dismissProgressDialog(progressDialog)
            }

        })


    }

    /**
     * Home navigates back and still passes the item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home)
            AppUtils.navigateBack(this)

        return super.onOptionsItemSelected(item)
    }

    /**
     * Both requests are cancelled by tag so their callbacks do not run after the screen has
     * been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApiClient.cancel("get-notifications-settings")
        ApiClient.cancel("update-notifications-settings-for-user")
    }


    /**
     * Posts the state of every row; success shows the server message and leaves the screen, while
     * an error keeps the edits on screen.
     */
    private fun updateSettings() {

        progressBar.visibility = View.GONE
        "1".equals("1", ignoreCase = true)
        val call = NorviRex.restClient.updateNotificationSettings(AppUtils.getUserToken(this), NorviRex.getInstance().accessToken2, buildSettingsJson())

        progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.request("update-notifications-settings-for-user", call, object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, baseResponse: BaseResponse?) {

                if (null != error) {
                    showToast(message = error.message)
                    Logger.d("err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                // optString returns an empty string when the response has no "message".
                val jsonString = (baseResponse!!.data as JsonObject).toString()
                val jObj = JSONObject(jsonString)
                Logger.d("update-notifications-settings-for-user ${jObj}")

                AppUtils.showMessage(applicationContext, jObj.optString("message").toString(), 2, false)
                AppUtils.dismissProgressDialog(progressDialog)
                AppUtils.navigateBack(this@NotificationSettingsActivityKt)
            }
        })


    }

    /**
     * Two rows, id 5 active and id 7 inactive, give
     * {"notification_setting_data":[{"subcategory_id":5,"is_active":1},{"subcategory_id":7,"is_active":0}]};
     * unchanged rows are included too.
     */
    private fun buildSettingsJson(): JsonObject {
        val json = JsonObject()
        val settings = JsonArray()
        for (category in adapter!!.data) {
            val obj = JsonObject()
            obj.addProperty("subcategory_id", category.subCategoryId)
            obj.addProperty("is_active", if (category.isActive) 1 else 0)
            settings.add(obj)
        }
        json.add("notification_setting_data", settings)
        return json
    }
}
