/*
 * Runs the find-friends screen: it asks the server whether the user's phone contacts were already
 * uploaded. On an error it shows an empty state whose buttons request READ_CONTACTS and start
 * SyncContactsIntentService. On success it builds Follow and Invite tabs. The service reports
 * progress through broadcasts that SyncStatusReceiver hands to handleSyncStatus, which drives the
 * progress views and, on completion, builds the tabs. The shared flag menuVisible records whether
 * contacts are known to be uploaded, and it decides both the options menu and which progress UI a
 * status updates. The cached fragment fields make each tab load its data once per setupTabs call.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.logging.core.Logger

import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ProgressAnimation
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import app.standings.nrr.MatchesPagerAdapter
import com.norvirex.norvirex.api.ApiCallManager
import app.network.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.friends.FollowFragment
import com.norvirex.norvirex.friends.InviteFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_team_selection.*

class ConnectionsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    // Built only by the first setupTabs call; null means the tabs have not been built yet.
    // removeUploadedContacts resets it to null, so the next setupTabs builds a new adapter.
    var pagerAdapter: MatchesPagerAdapter? = null
    // followFragment and inviteFragment hold the fragment whose data was last loaded. A null value
    // makes loadTabFragment fetch the fragment from the adapter and call loadData again.
    var followFragment: FollowFragment? = null
    var inviteFragment: InviteFragment? = null
    // Taken from the "position" intent extra, default 0, and applied only when the pager is first
    // built.
    private var initialPosition = 0
    private var syncReceiver: SyncStatusReceiver? = null
    // True once the server confirms an upload or a sync completes, and false again after removal.
    // It controls the settings and update menu items and the branch taken in handleSyncStatus.
    // Every read uses !!, and the shown code only ever assigns true or false.
    var menuVisible: Boolean? = false
    // The "isFromSource" extra, or empty when absent. It is only sent as a parameter of the
    // landing analytics event.
    private var source = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar as Toolbar)
        title = getString(R.string.title_find_friends)
        rtlProgress.visibility = View.VISIBLE
        tvToolBarTitle.text = getString(R.string.title_find_friends)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Reads the source extra, clears the notification flag and starts the upload check; the
        // check's result decides between the empty state and the tabs.
        initContactSync()
    }

    private fun initContactSync() {

        if (intent != null && intent.hasExtra("isFromSource")) {
            source = intent.extras!!.getString("isFromSource", "")
        }
        // The flag is written false here and in onResume. onPause writes true only while
        // SyncContactsIntentService is still running.
        PreferenceUtil.getPreferences(this@ConnectionsActivityKt, PrefKeys.KEY_PREFERENCE_NAME).put(
            "is_required_send_notification",
            false
        )
        checkUploadedContacts()

        // An analytics failure is caught so it cannot stop the screen from setting up.
        try {
            Analytics.getInstance(this).logEvent("find_friends_landing_page_visit", "source", source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered on the first resume only and unregistered in onDestroy.
        if (syncReceiver == null) {
            syncReceiver = SyncStatusReceiver()
            // The action string must match the broadcast that carries sync status; each one
            // reaches handleSyncStatus through SyncStatusReceiver.
            registerReceiver(
                syncReceiver,
                IntentFilter("intent_sync_contact_broadcast")
            )
        }
        Logger.e("Running")
        PreferenceUtil.getPreferences(this@ConnectionsActivityKt, PrefKeys.KEY_PREFERENCE_NAME).put(
            "is_required_send_notification",
            false
        )

    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen while a sync is still running sets the flag to true; otherwise it
        // stays false.
        if (AppUtils.isServiceRunning(this, SyncContactsIntentService::class.java)) {
            Logger.e("Running")
            PreferenceUtil.getPreferences(this@ConnectionsActivityKt, PrefKeys.KEY_PREFERENCE_NAME).put(
                "is_required_send_notification",
                true
            )
        } else {
            Logger.e("Service Stopped")
            PreferenceUtil.getPreferences(this@ConnectionsActivityKt, PrefKeys.KEY_PREFERENCE_NAME).put(
                "is_required_send_notification",
                false
            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // The single receiver registered in onResume is unregistered here.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
        }
    }

    // Runs again on every invalidateOptionsMenu call in this class, so visibility follows the
    // current state. Settings and update show only when menuVisible is true, and delete is hidden
    // while the sync service is running.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_friends, menu)
        val settings = menu.findItem(R.id.action_settings)
        val delete = menu.findItem(R.id.action_delete)
        val syncMenu = menu.findItem(R.id.action_update)
        settings.isVisible = menuVisible!!
        delete.isVisible = !AppUtils.isServiceRunning(this, SyncContactsIntentService::class.java)
        syncMenu.isVisible = menuVisible!!
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true from inside its branch; anything else goes to the base
        // class.
        return when (item.itemId) {
            R.id.action_delete -> {
                showRemoveContactsDialog()
                return true
            }

            R.id.action_update -> {
                requestContactsPermission()
                return true
            }

            android.R.id.home -> {
                closeScreen()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    // Any error response is treated as "no contacts uploaded yet". The screen then shows the empty
    // state with a find-my-contacts button, and the tab layout stays hidden.
    private fun checkUploadedContacts() {
        ApiCallManager.enqueue(
            "checkUserUploadContacts",
            NorviRex.restClient.checkUserAlreadyUploadContact(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2
            ),
            object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, result: BaseResponse?) {
                    if (errorResponse != null) {
                        Logger.d("checkUserUploadContacts err $errorResponse")
                        showEmptyState(true)
                        layoutNoInternet.visibility = View.GONE
                        tabLayout.visibility = View.GONE
                        btnCreateTeam.visibility = View.VISIBLE
                        val mLayoutParams =
                            collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams
                        // Flags of 0 stop the collapsing toolbar from scrolling while the empty
                        // state is shown. setupTabs switches it back to scroll plus enter-always.
                        mLayoutParams.scrollFlags = 0
                        btnCreateTeam.text = getString(R.string.btn_find_my_contacts)
                        btnCreateTeam.setOnClickListener {

                            // When offline, the no-internet view is shown with a retry that
                            // requests the permission. When online, that view is hidden and the
                            // permission is requested directly.
                            if (!AppUtils.isNetworkAvailable(this@ConnectionsActivityKt)) {
                                showNoInternet(R.id.layoutNoInternet, R.id.mainLayoutForTab,
                                    View.OnClickListener {
                                        requestContactsPermission()
                                    }
                                )
                            } else {
                                layoutNoInternet!!.visibility = View.GONE
                                requestContactsPermission()
                            }
                        }
                        return
                    }
                    try {
                        // A null result throws here before menuVisible is set, so the catch leaves
                        // the screen without tabs and with the menu items still hidden.
                        Logger.d("checkUserUploadContacts " + result!!.data.toString())
                        // Set before setupTabs so its delayed menu refresh already shows the
                        // settings and update items.
                        menuVisible = true
                        setupTabs()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun showRemoveContactsDialog() {
        // Only a click on the view with id btnAction starts the removal; clicks on any other id do
        // nothing in this listener.
        val contactOnClickListener: View.OnClickListener? = View.OnClickListener { v ->

            when {
                v.id == R.id.btnAction -> {
                    removeUploadedContacts()
                }
            }
        }
        // All arguments are passed through as they stand to AppUtils.showAlertDialog.
        AppUtils.showAlertDialog(
            this@ConnectionsActivityKt,
            getString(R.string.remove),
            getString(R.string.contats_remove_msg),
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            contactOnClickListener,
            false
        )
    }

    // Removes the uploaded contacts on the server and resets the screen to the empty state. On an
    // error response only a toast is shown and the screen is left as it is.
    private fun removeUploadedContacts() {
        val dialog: Dialog? =
            AppUtils.showProgressDialog(this@ConnectionsActivityKt, true)

        ApiCallManager.enqueue(
            "removeUploadedContacts",
            NorviRex.restClient.uploadContactRemove(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2
            ),
            object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, result: BaseResponse?) {
                    // The progress dialog is dismissed first, so it closes on both the error and
                    // the success path.
                    AppUtils.dismissDialog(dialog)
                    if (errorResponse != null) {
                        Logger.d("removeUploadedContacts err $errorResponse")
                        val msg = errorResponse.message
                        ToastUtils.showToast(this@ConnectionsActivityKt, msg)
                        return
                    }

                    try {

                        title = getString(R.string.title_find_friends)
                        tvToolBarTitle.text = getString(R.string.title_find_friends)

                        // Clearing these makes the next setupTabs create a fresh adapter and makes
                        // loadTabFragment load both tabs again.
                        pagerAdapter = null
                        followFragment = null
                        inviteFragment = null
                        // With this false, later sync broadcasts take the first-upload branch of
                        // handleSyncStatus. The menu refresh below then hides settings and update.
                        menuVisible = false


                        showEmptyState(true)
                        layoutNoInternet.visibility = View.GONE
                        tabLayout.visibility = View.GONE

                        val mLayoutParams =
                            collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams
                        mLayoutParams.scrollFlags = 0

                        btnCreateTeam.visibility = View.VISIBLE
                        btnCreateTeam.text = getString(R.string.btn_find_my_contacts)

                        btnCreateTeam.setOnClickListener {

                            if (!AppUtils.isNetworkAvailable(this@ConnectionsActivityKt)) {
                                showNoInternet(R.id.layoutNoInternet, R.id.container,
                                    View.OnClickListener {
                                        requestContactsPermission()
                                    }
                                )
                            } else {
                                layoutNoInternet!!.visibility = View.GONE
                                requestContactsPermission()
                            }
                        }

                        // A null result throws at !! into the catch, so the menu is not
                        // invalidated and no server message is shown on that path.
                        result!!.let {
                            val jsonObject = result.getJsonObject()
                            invalidateOptionsMenu()
                            Logger.d("jsonObject " + jsonObject.toString())
                            val message = jsonObject.optString("message")
                            ToastUtils.showDialog(this@ConnectionsActivityKt, "", message)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    // Called when the server confirms an upload and when a sync completes. The first call creates
    // the adapter with Follow at index 0 and Invite at index 1, wires pager and tabs together, and
    // jumps to the requested page. Later calls only clear the cached fragments, so the delayed
    // loadTabFragment reloads the visible tab.
    fun setupTabs() {
        val mLayoutParams = collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams
        mLayoutParams.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        // The params are assigned back so the new scroll flags are applied to the collapsing
        // toolbar.
        collapsing_toolbar.layoutParams = mLayoutParams
        btnCreateTeam.visibility = View.GONE
        title = getString(R.string.title_find_friends)
        tvToolBarTitle.text = getString(R.string.title_find_friends)
        pager.visibility = View.VISIBLE

        if (pagerAdapter == null) {
            pagerAdapter = MatchesPagerAdapter(supportFragmentManager, tabLayout.tabCount)
            tabLayout!!.tabMode = TabLayout.MODE_FIXED
            tabLayout!!.visibility = View.VISIBLE
            pagerAdapter!!.addFragment(FollowFragment(), getString(R.string.follow))
            pagerAdapter!!.addFragment(InviteFragment(), getString(R.string.invite))

            pager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            pager!!.adapter = pagerAdapter
            // With the limit equal to the page count (two here), both pages stay alive when the
            // user switches tabs.
            pager!!.offscreenPageLimit = pagerAdapter!!.count
            // Selecting a tab goes to onTabSelected, which loads that tab's data on its first
            // visit.
            tabLayout.addOnTabSelectedListener(this@ConnectionsActivityKt)
            tabLayout.setupWithViewPager(pager)
            initialPosition = intent.getIntExtra("position", 0)
            selectPage(initialPosition)
        } else {
            followFragment = null
            inviteFragment = null
        }
        // The no-argument Handler posts to the calling thread's looper. After 500 ms it refreshes
        // the menu and loads the page current at that moment, for example page 1 when the
        // "position" extra was 1.
        Handler().postDelayed(Runnable {
            invalidateOptionsMenu()
            loadTabFragment(pager.currentItem)
        }, 500)
    }

    private fun selectPage(pageIndex: Int) {
        pager.currentItem = pageIndex
    }

    // Below API 23, permissions are granted at install time, so the sync starts at once. Otherwise
    // request code 102 is answered in onRequestPermissionsResult.
    private fun requestContactsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startContactSyncService()
            return
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startContactSyncService()

        } else {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 102)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // Checks the permission again instead of reading grantResults. A denial only shows
                // a toast; nothing asks a second time.
                if (ContextCompat
                        .checkSelfPermission(
                            this,
                            Manifest.permission.READ_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED
                ) {
                    startContactSyncService()

                } else {
                    ToastUtils.showToast(
                        this,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    private fun startContactSyncService() {
        startService(
            Intent(
                this@ConnectionsActivityKt,
                SyncContactsIntentService::class.java
            )
        )
        // Re-runs onCreateOptionsMenu so the delete item is checked against the service's running
        // state again.
        invalidateOptionsMenu()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // tab!! assumes a non-null tab. The loaded fragment stays cached, so reselecting the tab
        // later does not reload it.
        pager.currentItem = tab!!.position
        loadTabFragment(tab.position)
        invalidateOptionsMenu()
    }

    // Back goes through closeScreen rather than the base class, so it follows the same path as the
    // Up button.
    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        closeScreen()
    }

    private fun closeScreen() {
        try {
            AppUtils.hideKeyboard(this)
            // Logged-in users get SplashActivity started before this screen finishes. RESULT_OK is
            // set in either case, and any exception is swallowed.
            if (AppUtils.isLoggedIn(this)) {
                startActivity(Intent(this, SplashActivity::class.java))
            }
            setResult(Activity.RESULT_OK)
            AppUtils.finishTransition(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Position 0 loads the Follow fragment and position 1 the Invite fragment, each only while its
    // cache field is null; other positions do nothing. pagerAdapter!! requires that setupTabs has
    // built the adapter.
    private fun loadTabFragment(position: Int) {
        when (position) {
            0 -> {
                if (followFragment == null) {
                    followFragment =
                        pagerAdapter!!.getItem(position) as FollowFragment?
                    followFragment?.loadData(null, null, true)
                }
            }

            1 -> {
                if (inviteFragment == null) {
                    inviteFragment =
                        pagerAdapter!!.getItem(position) as InviteFragment?
                    inviteFragment?.loadData(null, null, true)

                }
            }
        }
    }

    // Passing false only hides viewEmpty; showing the pager again is left to setupTabs.
    private fun showEmptyState(show: Boolean) {
        if (show) {
            viewEmpty.visibility = View.VISIBLE
            pager.visibility = View.GONE
            tvDetail.visibility = View.VISIBLE
            AppUtils.loadImage(
                this,
                "https://media.appcdn.example/android_resources/friends_graphic.png",
                ivImage,
                false,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
            tvTitle.setText(R.string.phone_contact_blank_stat)
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            tvTitle.textSize = 20F
            tvDetail.setText(R.string.phone_contact_blank_stat_detail)

            btnAction.text = getString(R.string.btn_find_my_contacts)
            // The analytics event is logged after the permission request, and a failure in it is
            // ignored.
            btnAction.setOnClickListener {
                requestContactsPermission()
                try {
                    Analytics.getInstance(this).logEvent("Contact_Import")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    inner class SyncStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both the extras bundle and "extra_status" are dereferenced with !!, so a broadcast
            // missing either one throws here.
            val status = intent.extras!!.getString("extra_status")
            handleSyncStatus(status!!, intent)
        }
    }

    // The first branch handles an update of already uploaded contacts using only the toolbar
    // progress bar. The second drives the full progress panel of a first upload. A status matching
    // none of the cases only hides the empty state.
    private fun handleSyncStatus(status: String, intent: Intent) {

        // Runs for every status; the error case of the first-upload branch shows the empty state
        // again.
        showEmptyState(false)
        // Contacts were uploaded before: only the toolbar progress bar reflects the sync
        if (menuVisible!!) {
            when {
                status.equals("inProgress", true)
                        || status.equals("uploading", true) -> {
                    progressBar.visibility = View.VISIBLE
                }

                status.equals("completed", true) -> {
                    progressBar.visibility = View.GONE
                    // menuVisible is already true here, so the adapter normally exists. setupTabs
                    // then just clears the cached fragments and reloads the current tab.
                    setupTabs()
                }

                status.equals("error", true) -> {
                    progressBar.visibility = View.GONE
                    // The toast text comes from the "dialog_msg" extra of the same broadcast.
                    ToastUtils.showToast(this, intent.extras!!.getString("dialog_msg"))
                }
            }

        } else {
            when {
                status.equals("inProgress", true) -> {
                    // getInt returns 0 when the extra is missing. In that case the status views
                    // appear but layProgress stays unchanged.
                    val extraProgress: Int =
                        intent.extras!!.getInt("extraProgress")
                    tvPercentage.visibility = View.VISIBLE
                    tvContactStatusDetail.visibility = View.VISIBLE
                    progressBarContact.visibility = View.VISIBLE
                    tvContactStatusTitle.text = getString(R.string.fetching_your_contacts)
                    // Example: with extraProgress 40, layProgress is shown, the bar animates from
                    // its current value to 40 over 10 ms, and the label reads "40%".
                    if (extraProgress > 0) {
                        layProgress.visibility = View.VISIBLE
                        val anim = ProgressAnimation(
                            progressBarContact,
                            progressBarContact.progress.toFloat(),
                            extraProgress
                        )
                        anim.duration = 10
                        progressBarContact.startAnimation(anim)
                        tvPercentage.text = "$extraProgress%"

                    }
                }

                status.equals("uploading", true) -> {
                    tvPercentage.visibility = View.GONE
                    tvContactStatusDetail.visibility = View.GONE
                    progressBarContact.visibility = View.GONE
                    tvContactStatusTitle.text = getString(R.string.uploading_to_server)
                }

                status.equals("completed", true) -> {
                    layProgress.visibility = View.GONE
                    // Set before setupTabs so the delayed menu refresh shows the settings and
                    // update items, and later broadcasts take the first branch.
                    menuVisible = true
                    setupTabs()
                }

                status.equals("error", true) -> {
                    layProgress.visibility = View.GONE
                    // Goes back to the empty state with its find-my-contacts button; menuVisible
                    // stays false.
                    showEmptyState(true)
                    ToastUtils.showToast(this, intent.extras!!.getString("dialog_msg"))
                }
            }

            // Runs for every status in this branch, so during a first upload, and after an error,
            // retrying is done through the empty state's btnAction.
            btnCreateTeam.visibility = View.GONE

        }
    }
}
