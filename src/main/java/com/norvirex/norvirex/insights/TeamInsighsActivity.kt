/*
 * Shows a team's profile header above a two-page pager, with team insights at position 0 and team
 * comparison at position 1. onCreate builds the pager in setupViews and then calls
 * loadTeamProfile. The profile response fills the header, sets team and calls selectPage, which
 * hands teamId, tournamentIds and team to the fragment on the current page. The filter action
 * fetches filter rows once, opens FilterPlayerProfileActivity, and its result rebuilds
 * tournamentIds and the badge count. A null cached fragment reference is what makes selectPage
 * load that page again.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.standings.nrr.MatchesPagerAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.Team
import app.network.ApiCallback
import app.network.ApiClient
import com.crashlytics.android.Crashlytics
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.logging.core.Logger
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_team_insights.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the tab listener in setupViews, so tab taps drive both the pager page and
 * the filter menu's visibility.
 */
class TeamInsighsActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    private var pagerAdapter: MatchesPagerAdapter? = null
    /**
     * Comma-separated tournament ids, or null for no tournament filter; it is sent with the
     * profile request and passed to both fragments.
     */
    private var tournamentIds: String? = null
    /**
     * Read only by loadTeamFilterData; while both association ids are null, every filter row is
     * kept.
     */
    var associationId: String? = null
        private set
    var associationYearId: String? = null
        private set
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    /**
     * Number shown on the filter badge; loadTeamFilterData and buildTournamentIds add to it, and
     * onActivityResult resets it to 0 before rebuilding.
     */
    private var selectedFilterCount = 0
    /**
     * Starts from the "position" extra and then follows selectPage.
     */
    private var currentTab = 0
    /**
     * Non-null once this page has been given data; selectPage loads a page only while its
     * reference is null.
     */
    private var teamInsightsFragment: TeamInsightsFragment? = null
    private var compareFragment: CompareTeamFragment? = null
    var team: Team? = null

    private var helpShowCase: ShowcaseView? = null

    /**
     * Must match the check in onActivityResult, or filter results are ignored.
     */
    private val filterRequestCode = 501
    /**
     * Replaced by the "teamId" extra; loadTeamFilterData calls toInt on it, so the value must be
     * numeric or a NumberFormatException is thrown.
     */
    private var teamId = "0"

    /**
     * Filter rows from the last successful filter request; while non-empty, the filter button
     * opens the filter screen without fetching again.
     */
    private val filterData = ArrayList<FilterPlayerProfile>()

    var matchInningFilters = ArrayList<FilterModel>()
        private set
    var ballTypeFilters = ArrayList<FilterModel>()
        private set
    var teamFilters = ArrayList<FilterModel>()
        private set
    var tournaments = ArrayList<FilterModel>()
    var oversFilters = ArrayList<FilterModel>()
        private set

    private var titleSpan: SpannableString? = null

    /**
     * True only while the insights tab is selected; onCreateOptionsMenu reads it when the menu is
     * rebuilt.
     */
    private var showFilterMenu = true
    private var proFromTag: String? = ""

    internal lateinit var shareView: View

    /**
     * Keeps the pager in step with the tab; position 1 collapses the app bar after a short delay.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        if (tab.position == 1) {
            expandAppBar()
        }
        selectPage(tab.position)
        collapsing_toolbar.setTitle(" ")
        // invalidateOptionsMenu rebuilds the menu so the new showFilterMenu value takes effect.
        showFilterMenu = tab.position == 0
        invalidateOptionsMenu()

        try {
            // tab.text!! throws when a tab has no text; the catch then skips only the analytics
            // event.
            Analytics.getInstance(this).logEvent("pro_team_insights_visit", "tabName", tab.text!!.toString().toUpperCase(), "teamId", teamId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Sets up the pager first, then loads the profile, or shows a retry layout when offline.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        Fabric.with(this, Crashlytics())

        setContentView(R.layout.activity_team_insights)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The caller must supply "teamId"; it keys both the profile request and the filter
        // request.
        teamId = intent.getStringExtra("teamId")
        val gson = Gson()
        collapsing_toolbar!!.setTitle(" ")

        // Must run before loadTeamProfile, because the profile callback calls selectPage, which
        // uses pagerAdapter.
        setupViews()

        if (!AppUtils.isNetworkAvailable(this@TeamInsighsActivity)) {
            app_bar_layout.setExpanded(false)
            // The retry listener expands the app bar again and loads the profile; it does not
            // check the network a second time.
            showNoInternet(com.norvirex.merhi.R.id.layoutNoInternet, R.id.container, View.OnClickListener {
                app_bar_layout.setExpanded(true)
                loadTeamProfile()
            })
        } else {
            layoutNoInternet!!.visibility = View.GONE
            loadTeamProfile()
        }
    }

    /**
     * Runs again on each invalidateOptionsMenu, so the badge and filter visibility are refreshed
     * from the current fields.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        filterMenuItem = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_search).isVisible = false
        filterMenuItem!!.isVisible = showFilterMenu

        // Same item as filterMenuItem; its custom action view holds the count badge and takes
        // clicks.
        val menuItem = menu.findItem(R.id.action_filter)

        val view = menuItem.actionView
        filterCountView = view.findViewById<View>(R.id.txtCount) as TextView
        showFilterCount(selectedFilterCount)
        // Clicks on a custom action view do not reach onOptionsItemSelected, so the filter action
        // is handled here.
        view.setOnClickListener {
            collapsing_toolbar.setTitle(" ")
            if (filterData.size > 0) {
                openFilterActivity()
            } else {
                loadTeamFilterData()
            }
        }

        // Called on every menu rebuild; the preference flag inside showTabHelp stops repeats after
        // the overlay has been shown once.
        showTabHelp()
        return true
    }

    /**
     * Up navigation returns RESULT_OK and finishes, the same as onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                AppUtils.finishWithAnimation(this@TeamInsighsActivity)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels queued requests by the tags they were enqueued with.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("get_team_profile_insights")
        ApiClient.cancel("get_team_profile_insights_stat")
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishWithAnimation(this@TeamInsighsActivity)
    }

    /**
     * Wraps the whole title in the Roboto Slab span before giving it to the action bar.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val mTitle = SpannableString(title)
            mTitle.setSpan(CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = mTitle
            AppUtils.setActionBarTitle(mTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Sets the sample-mode layout, builds the two-page adapter and links it to the tabs.
     */
    private fun setupViews() {
        AppUtils.loadImage(this, "https://media.app-host.example/android_resources/team_profile_bg.png", imgBg, false, false, -1, false, null, "", "")
        var isSample = false
        // In sample mode the note strip is shown and the pager gets 36dp of bottom padding;
        // otherwise both are cleared.
        if (intent.hasExtra("isSample")) {
            if (intent.extras!!.getBoolean("isSample", false)) {
                isSample = intent.extras!!.getBoolean("isSample", false)
                invalidateOptionsMenu()
                lnrSampleNote.visibility = View.VISIBLE
                viewPager.setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
            }
        }
        if (!isSample) {
            lnrSampleNote.visibility = View.GONE
            viewPager.setPadding(0, 0, 0, 0)
        }

        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED

        tabLayout.addOnTabSelectedListener(this)
        val manager = supportFragmentManager
        currentTab = intent.getIntExtra("position", 0)
        pagerAdapter = MatchesPagerAdapter(manager, tabLayout.tabCount)

        // Adds the insights page first and the comparison page second; onTabSelected and
        // selectPage rely on this order.
        val frg = TeamInsightsFragment()
        val tabTitle = getString(R.string.team_insights)
        pagerAdapter!!.addFragment(frg, tabTitle)

        val compareFrg = CompareTeamFragment()
        val compareTitle = getString(R.string.team_compare)
        pagerAdapter!!.addFragment(compareFrg, compareTitle)

        // Keeps every page alive so both fragments stay added, which the isAdded checks in
        // selectPage need.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)

        viewPager.adapter = pagerAdapter

        // Moves the tab indicator when the user swipes pages.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = currentTab

        collapsing_toolbar.setTitle(" ")

        if (intent.hasExtra("pro_from_tag")) {
            proFromTag = intent.extras!!.getString("pro_from_tag")
        }

        try {
            Analytics.getInstance(this).logEvent("pro_team_insights_visit", "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissHelp() {
        helpShowCase?.dismiss()
    }

    /**
     * Shows the tab-help overlay on the given view, or does nothing when the view is null.
     */
    private fun showHelpOverlay(view: View?) {

        if (view == null) {
            return
        }
        val listener = object : ShowcaseListener {
            override fun onShowcaseClick(resId: Int, clickedView: View?) {
                // The language target opens the chooser and then shows the overlay again on the
                // same view; tapping the view itself only dismisses it.
                if (resId == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageChooser(this@TeamInsighsActivity)
                    dismissHelp()
                    showHelpOverlay(view)
                } else if (resId == view.id) {
                    dismissHelp()
                }
            }
        }

        // Dismisses any earlier overlay, so at most one is open.
        dismissHelp()
        helpShowCase = ShowcaseView(this, view)
        helpShowCase!!.setShowcaseIndex(1)
                .setTitle(AppUtils.getText(this, R.string.tab_help_title))
                .setText(AppUtils.getText(this, R.string.tab_help))
                .setButtonText(AppUtils.getText(this, R.string.guide_language))
                .addTarget(R.id.tvShowCaseLanguage, listener)
                .addDismissTarget(view.id, listener)
                .setOffset(AppUtils.dpToPx(this, -4).toFloat())
        helpShowCase!!.show()
    }

    /**
     * Fetches the team profile with the current tournamentIds and fills the header; every path
     * closes the progress dialog.
     */
    private fun loadTeamProfile() {
        val dialog = AppUtils.showProgressDialog(this, true)

        val call = NorviRex.restClient.getTeamProfileInsights(
                AppUtils.getSessionToken(this),
                NorviRex.getInstance().accessToken2,
                teamId,
                tournamentIds)

        ApiClient.enqueue("get_team_profile_insights", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // On error, only a toast is shown; the header and pages keep their earlier state.
                if (err != null) {
                    AppUtils.dismissDialog(dialog)
                    Logger.d("err $err")
                    val msg = err.message
                    ToastUtils.showToast(this@TeamInsighsActivity, msg)
                    return
                }

                Logger.d("get_player_profile_insights " + response!!.data.toString())

                val playerProfileObject = response.data as JsonObject
                if (playerProfileObject == null) {
                    AppUtils.dismissDialog(dialog)
                    ToastUtils.showToast(this@TeamInsighsActivity, "Please try again.")
                    return
                }

                try {
                    val jsonObj = JSONObject(playerProfileObject.toString())
                    // team must be set before selectPage below, because both fragments receive it.
                    team = Team(jsonObj)

                    val title = jsonObj.optString("team_name")
                    applyTitleFont(title)
                    tvTitle!!.text = titleSpan

                    // Rewrites created_date from the "yyyy-MM-dd'T'HH:mm:ss" pattern to
                    // "yyyy-MM-dd".
                    txtDOB!!.text = AppUtils.formatDate(jsonObj.optString("created_date"), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

                    val logo = jsonObj.optString("logo")
                    // An empty logo loads the placeholder drawable; otherwise the logo path is
                    // loaded with the "team_logo/" prefix.
                    if (AppUtils.isEmpty(logo)) {
                        AppUtils.loadImage(this@TeamInsighsActivity, "", R.drawable.ic_placeholder_player, null, 600, 200, imgPlayer)
                    } else {
                        AppUtils.loadImage(this@TeamInsighsActivity, logo, imgPlayer, false, false, -1, false, null, "m", "team_logo/")
                    }

                    // Clearing the cached comparison page makes selectPage reload it with the new
                    // team; the insights reference is not cleared here.
                    compareFragment = null
                    selectPage(currentTab)
                    txtTotalMatches.text = jsonObj.optString("total_matches")
                    txtTotalTournaments.text = jsonObj.optString("total_tournaments")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                AppUtils.dismissDialog(dialog)
            }
        })
    }

    /**
     * Fetches filter rows for teamId, keeps the rows that match this activity's association,
     * merges their tournament ids into tournamentIds, then opens the filter screen.
     */
    fun loadTeamFilterData() {
        val dialog = AppUtils.showProgressDialog(this, true)

        val call = NorviRex.restClient.getTeamFilter(AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2, teamId.toInt())

        ApiClient.enqueue("team_filter_data", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // Closed before the error check, so it is dismissed on both error and success.
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    val msg = err.message
                    ToastUtils.showToast(this@TeamInsighsActivity, msg)
                    return
                }

                try {
                    val results = response!!.getJsonArray()
                    Logger.d("", "onApiResponse: " + results)
                    filterData.clear()

                    for (i in 0 until results.length()) {
                        val associationIdFilter = results.getJSONObject(i).optString("association_id")
                        val associationYearIdFilter = results.getJSONObject(i).optString("association_year_id")
                        // With no association ids on this activity, each row is kept without
                        // touching tournamentIds or the badge count.
                        if (associationYearId == null && associationId == null ||
                                associationIdFilter == null && associationYearIdFilter == null) {
                            val filterPlayerProfile = FilterPlayerProfile(results.getJSONObject(i))
                            filterData.add(filterPlayerProfile)
                        } else if (associationIdFilter!!.equals(associationId, true)) {
                            if (associationYearIdFilter!!.equals(associationYearId, true)) {
                                val filterPlayerProfile = FilterPlayerProfile(results.getJSONObject(i))
                                //add all tournament ids
                                if (AppUtils.isEmpty(tournamentIds)) {
                                    ++selectedFilterCount
                                    tournamentIds = filterPlayerProfile.tournamentId
                                } else {
                                    // The ids are compared whole, so an existing "123" does not
                                    // hide a new id of "12".
                                    if (!tournamentIds!!.split(",").contains(filterPlayerProfile.tournamentId)) {
                                        ++selectedFilterCount
                                        tournamentIds = tournamentIds + "," + filterPlayerProfile.tournamentId
                                    }
                                }
                                filterData.add(filterPlayerProfile)
                            }
                        }
                    }

                    // Only when some tournament was counted is tournaments rebuilt from
                    // filterData, with every entry pre-checked.
                    if (selectedFilterCount > 0) {
                        tournaments = ArrayList()
                        var i = 0
                        while (i < filterData.size) {
                            val playerProfile = filterData[i]

                            if (!AppUtils.isEmpty(playerProfile.tournamentId)) {
                                val filterModel = FilterModel()
                                filterModel.isCheck = true
                                filterModel.id = playerProfile.tournamentId
                                filterModel.name = playerProfile.tournamentName
                                tournaments.add(filterModel)
                            }
                            i++
                        }

                        // Removes duplicate ids: for ids 4, 7, 4 the result is 4, 7, keeping the
                        // first position but the last model. parseInt throws NumberFormatException
                        // for non-numeric ids, and the JSONException catch does not handle that.
                        val linkedHashMap = LinkedHashMap<Int, FilterModel>()
                        for (ays in tournaments) {
                            linkedHashMap[Integer.parseInt(ays.id)] = ays
                        }
                        tournaments.clear()
                        tournaments.addAll(linkedHashMap.values)
                    }
                    // Opens the filter screen after every successful response, even when no rows
                    // were kept.
                    invalidateOptionsMenu()
                    openFilterActivity()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun applyTitleFont(title: String) {
        titleSpan = SpannableString(title)
        val font = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
        titleSpan!!.setSpan(font, 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Sends the current selections and the raw rows to the filter screen; the edited lists come
     * back through onActivityResult under filterRequestCode.
     */
    fun openFilterActivity() {
        val intentFilter = Intent(this, FilterPlayerProfileActivity::class.java)
        intentFilter.putExtra("playerId", 0)
        intentFilter.putExtra("title", "Stats")

        intentFilter.putExtra("tournaments", tournaments)
        intentFilter.putExtra("teams", teamFilters)
        intentFilter.putExtra("ball_type", ballTypeFilters)
        intentFilter.putExtra("match_inning", matchInningFilters)
        intentFilter.putExtra("overs", oversFilters)
        intentFilter.putParcelableArrayListExtra("filter_data", filterData)
        startActivityForResult(intentFilter, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Loads a page only the first time it is selected after its reference was cleared, and only
     * once the fragment is added. If it is not yet added, the reference stays null and a later
     * call tries again.
     */
    private fun selectPage(position: Int) {
        Logger.d(" position $position")
        currentTab = position
        val fragment = pagerAdapter!!.getItem(position)
        if (fragment is TeamInsightsFragment) {
            if (teamInsightsFragment == null && fragment.isAdded) {
                teamInsightsFragment = pagerAdapter!!.getItem(position) as TeamInsightsFragment?
                if (teamInsightsFragment != null && teamInsightsFragment!!.isAdded) {
                    teamInsightsFragment!!.loadInsights(teamId, tournamentIds, team)
                }
            }
        } else if (fragment is CompareTeamFragment) {
            if (compareFragment == null && fragment.isAdded) {
                compareFragment = pagerAdapter!!.getItem(position) as CompareTeamFragment
                if (compareFragment != null && compareFragment!!.isAdded) {
                    compareFragment!!.showTeamA(team, teamId, tournamentIds, "", "", "")
                }
            }
        }
    }

    /**
     * Does nothing before the menu has created filterCountView; a count of 0 hides the badge
     * instead of showing "0".
     */
    fun showFilterCount(filterCount: Int) {
        if (filterCountView == null) {
            return
        }
        // Posted to the UI thread because callers may run on other threads.
        runOnUiThread(Runnable {
            if (filterCount == 0) {
                filterCountView!!.visibility = View.GONE
            } else {
                filterCountView!!.visibility = View.VISIBLE
                filterCountView!!.text = filterCount.toString()
            }
        })
    }

    /**
     * Joins the ids of the checked tournaments and adds each one to selectedFilterCount, so the
     * caller must reset the count first. Example: checked 3 and 8 with unchecked 5 gives "3,8" and
     * a count of 2; nothing checked gives null.
     */
    private fun buildTournamentIds(): String? {
        var tourIds: String? = null
        val size: Int
        if (tournaments.size > 0) {
            var i = 0
            size = tournaments.size
            while (i < size) {
                if (tournaments[i].isCheck) {
                    ++selectedFilterCount
                    if (AppUtils.isEmpty(tourIds)) {
                        tourIds = tournaments[i].id
                    } else {
                        tourIds = tourIds + "," + tournaments[i].id
                    }
                }
                i++
            }
        }
        return tourIds
    }

    /**
     * Shows the tab-help overlay once per profile preference.
     */
    fun showTabHelp() {
        val prefProfile = PreferenceUtil.get(this@TeamInsighsActivity, PrefKeys.PROFILE)
        if (prefProfile!!.getBoolean("pref_tab_help", false)) {
            return
        }
        try {
            val handler = Handler()
            // The overlay appears one second later, and the flag is saved only then, so a rebuild
            // inside that second can post the overlay again; showHelpOverlay closes the earlier
            // one first.
            handler.postDelayed({
                showHelpOverlay(tabLayout)

                PreferenceUtil.get(applicationContext, PrefKeys.PROFILE)!!.putBoolean("pref_tab_help", true)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Collapses the app bar with animation 100ms after the call.
     */
    private fun expandAppBar() {
        Handler().postDelayed({
            app_bar_layout!!.setExpanded(false, true)
        }, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for filterRequestCode that carry data are applied; a cancel keeps the
        // current filters.
        if (resultCode == Activity.RESULT_OK && requestCode == filterRequestCode) {
            if (data != null) {
                // Reset first, because buildTournamentIds adds to the count instead of setting it.
                selectedFilterCount = 0
                tournaments = data.getParcelableArrayListExtra("tournaments")
                teamFilters = data.getParcelableArrayListExtra("teams")
                ballTypeFilters = data.getParcelableArrayListExtra("ball_type")
                matchInningFilters = data.getParcelableArrayListExtra("match_inning")
                oversFilters = data.getParcelableArrayListExtra("overs")

                tournamentIds = buildTournamentIds()

                showFilterCount(selectedFilterCount)
                invalidateOptionsMenu()

                // Re-init to force fresh load
                teamInsightsFragment = null

                // Only the current page is reloaded now. If the comparison page is showing,
                // insights reload the next time their tab is selected, and the comparison page
                // keeps its old data because its reference is not cleared.
                selectPage(viewPager.currentItem)
            }
        }
    }
}
