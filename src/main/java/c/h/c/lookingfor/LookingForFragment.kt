/*
 * Shows a paged feed of "looking for" posts from the server, filtered by city, post type and ball
 * type, with pull-to-refresh, load-more and a chain of one-time showcase tutorials. onViewCreated
 * seeds a city filter, then shows the feed JSON saved in preferences. Later, loadFromCache is
 * started by refreshFeed, onRefresh, reloadIfAdded and the filter paths. The first response
 * (baseResponse null) builds a fresh adapter and saves its JSON; later responses append pages or
 * replace the list on pull-to-refresh. Filter choices are loaded once by loadCitiesAndShow, edited
 * in LookingForFilterActivity and turned into comma-joined id strings for the next request.
 * baseResponse, isLoading, canLoadMore, lastRefreshTime and filterCount are shared by these paths
 * and decide which branch each request takes.
 */
package c.h.c.lookingfor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import c.h.b.o.PullRefreshListener
import com.norvirex.norvirex.Analytics
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.lookingfor.LookingForFilterActivity
import com.norvirex.norvirex.lookingfor.LookingForPostActivity
import com.norvirex.norvirex.lookingfor.MyLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.RelevantLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.Gson
import com.xenione.libs.swipemaker.SwipeLayout
import kotlinx.android.synthetic.main.fragment_looking_for.*
import org.json.JSONArray
import org.json.JSONException

class LookingForFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    LookingForAdapter.OnCardActionListener {
    /**
     * Replaced by loadCachedFeed and by the first-page branch of loadFromCache; it stays null
     * until one of them has run, which is why listeners and load-more check it.
     */
    var mAdapter: LookingForAdapter? = null
    /**
     * False while a feed request is in flight and set true again once a response arrives, so
     * onLoadMoreRequested skips requests in the meantime.
     */
    private var canLoadMore: Boolean = false
    /**
     * Last feed response, used as the paging cursor (page.nextPage and page.datetime). Null marks
     * the next response as a first page that rebuilds the adapter and rewrites the cached JSON, so
     * refresh paths set it to null before requesting.
     */
    private var baseResponse: BaseResponse? = null
    private var isLoading: Boolean = false
    /**
     * Start time in milliseconds of the last refresh; 0 means none yet. Both refreshFeed and
     * onRefresh allow a new first-page load only when 20 seconds have passed since this time.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Comma-separated ids sent with each feed request, for example "7,12"; null sends no filter
     * for that field. They are rebuilt by joinFilterIds and cleared by resetFilters.
     */
    private var cityIds: String? = null
    private var typeIds: String? = null
    private var ballTypeIds: String? = null
    /**
     * Number of checked filter items, summed by joinFilterIds over all three lists. It picks the
     * location label suffix and the empty-state button text.
     */
    var filterCount = 0
    var showcaseView: ShowcaseView? = null
    /**
     * Saved feed JSON from preferences. Whether it is empty is passed as the last argument of the
     * feed request.
     */
    private var cachedFeedJson: String = ""
    /**
     * Together with locationLabel, forms the text of tvPostLocation in updateLocationText.
     */
    private var postLabel = ""
    private var locationLabel = ""

    /**
     * Number of items requested per feed page.
     */
    private val pageSize = 20
    /**
     * City used as the default filter, set in setupRecyclerView; -1 until then. loadCitiesAndShow
     * marks the matching city as checked, and the error path in loadFromCache compares cityIds
     * against it.
     */
    var cityId = -1
        private set
    /**
     * The three filter lists are filled by loadCitiesAndShow only while the city list is empty.
     * They are replaced by the lists returned from the filter screen in readFilterResult.
     */
    var mFilterCitiesList: ArrayList<FilterModel> = ArrayList()
    var mFilterPostTypeList: ArrayList<FilterModel> = ArrayList()
    var mFilterBallTypeList: ArrayList<FilterModel> = ArrayList()
    /**
     * Items of the current first page plus any pages appended by load-more. Its emptiness after
     * each response decides whether the empty state is shown.
     */
    var lookingForList = ArrayList<LookingFor>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching to container. The synthetic view references
        // used throughout resolve only after this view exists.
        return inflater.inflate(R.layout.fragment_looking_for, container, false)
    }

    /**
     * Order matters: the recycler and listeners must be set up before loadCachedFeed assigns an
     * adapter. updateFilterPills reads the filterCount that setupRecyclerView has just set to 1.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupListeners()
        loadCachedFeed(0, false)
        updateFilterPills(filterCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Besides configuring the list and swipe colours, this seeds the city filter. A logged-in user
     * with cityId -1 gets their own city, and anyone else gets the saved "pref_city_id". Either
     * way filterCount becomes 1, so the first request filters by one city. For example, a user
     * city of 7 gives cityIds "7".
     */
    fun setupRecyclerView() {
        rvDashboard.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvDashboard.setPadding(AppUtils.dpToPx(activity, 6), 0, AppUtils.dpToPx(activity, 6), AppUtils.dpToPx(activity, 4))
        // Item animations are turned off here and again after every adapter update in
        // loadFromCache.
        rvDashboard.itemAnimator = null
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color,
            R.color.orange_dark, R.color.blue)
        mSwipeRefreshLayout.visibility = View.VISIBLE
        if (!NorviRex.getInstance().hasNoUser()) {
            NorviRex.getInstance().currentUser
            tvWhatLookingFor.text = getString(R.string.what_are_you_looking_for)
        } else {
            tvWhatLookingFor.text = getString(R.string.what_are_you_looking_for)
        }
        if (cityId == -1 && !NorviRex.getInstance().hasNoUser()) {
            cityId = NorviRex.getInstance().currentUser.cityId
            cityIds = cityId.toString()
            filterCount = 1
        } else {
            val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
            cityId = preferenceUtil.getInt("pref_city_id")
            cityIds = cityId.toString()
            filterCount = 1
        }
    }

    /**
     * Points the adapter at the first visible card's SwipeLayout, at most five times per install.
     * The count lives in preferences and rises only when row 0 is actually laid out. Example: a
     * stored count of 4 shows it once more and stores 5, after which the check count < 5 fails.
     */
    fun showSwipeTutorial() {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        val count = preferenceUtil.getInt("pref_key_looking_card_swipe_count")
        Logger.d("count >>  $count")
        if (count < 5) {
            try {
                // Nothing to attach to until the adapter has items and the list exists.
                if (mAdapter == null || lookingForList.isEmpty() || rvDashboard == null) return
                if (rvDashboard.layoutManager == null) return
                if (rvDashboard.layoutManager!!.findViewByPosition(0) != null) {
                    val view = rvDashboard.layoutManager!!.findViewByPosition(0)!!
                    mAdapter!!.setSwipeLayout(view.findViewById<SwipeLayout>(R.id.foregroundView))
                    preferenceUtil.putInt("pref_key_looking_card_swipe_count", count + 1)
                }
            } catch (e: Exception) {
                // Failures here only skip the tutorial and are not shown to the user.
                e.printStackTrace()
            }
        }
    }

    fun setupListeners() {
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (mAdapter == null) return
            }

            // Handles taps on a card's foreground. Guests go to login, and the poster's own card
            // is routed by post type in loadLookingFor. Another user's card opens
            // LookingForAlertDialog when it has contact text, otherwise contactPoster starts the
            // call or WhatsApp action.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                if (mAdapter == null) return
                val lookingFor = mAdapter?.data?.get(i)
                // Rows flagged as loading do not react to taps.
                if (lookingFor?.isLoading!!) return
                if (view!!.id == R.id.foregroundView) {
                    if (NorviRex.getInstance().hasNoUser()) {
                        AppUtils.showLoginScreen(activity)
                    } else {
                        if (lookingFor.userId!! == NorviRex.getInstance().currentUser.userId) {
                            loadLookingFor(lookingFor)
                        } else if (lookingFor.userId!! != NorviRex.getInstance().currentUser.userId) {
                            if (!AppUtils.isEmpty(lookingFor.contact)) {
                                val fm = childFragmentManager
                                val alertDialog = LookingForAlertDialog.newInstance()

                                val b = Bundle()
                                // The tapped item travels to the dialog as a Parcelable under
                                // "extra_looking_data".
                                b.putParcelable("extra_looking_data", lookingFor)
                                // Style 1 is DialogFragment.STYLE_NO_TITLE; theme 0 keeps the
                                // default theme.
                                alertDialog.setStyle(1, 0)
                                alertDialog.arguments = b

                                alertDialog.isCancelable = true
                                alertDialog.show(fm, "fragment_alert")
                            } else {
                                contactPoster(lookingFor)
                            }
                        }
                    }
                }
            }
        })

        // Expands or shrinks the header card as the list scrolls
        rvDashboard.addOnScrollListener(object : PullRefreshListener() {
            // animateHeaderIn shrinks the header card's margins and corner radius from 12 dp to 0;
            // animateHeaderOut on load-more end grows them back.
            override fun onRefreshed() {
                animateHeaderIn()
            }

            override fun onLoadMoreEnd() {
                animateHeaderOut()
            }
        })

        // Opens the user's own post list with postRequestCode, so the result is handled by the
        // post branch of onActivityResult. Guests are sent to login instead.
        imgPlayer.setOnClickListener {
            if (!NorviRex.getInstance().hasNoUser()) {
                val intent = Intent(activity, MyLookingForPostListActivityKt::class.java)
                startActivityForResult(intent, postRequestCode)
                AppUtils.setAnimation(activity, true)
                try {
                    // Analytics failures are caught so they cannot stop the navigation that
                    // already started.
                    Analytics.getInstance(activity!!).logEvent("looking_for_my_active_posts_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                AppUtils.showLoginScreen(activity)
            }
        }

        // Opens post creation for a result. onActivityResult then either switches tabs by
        // "extra_post_type" or shows the relevance popup returned in "extra_post_add_response".
        layPostOptions.setOnClickListener {
            if (!NorviRex.getInstance().hasNoUser()) {
                val intent = Intent(activity, LookingForPostActivity::class.java)
                startActivityForResult(intent, postRequestCode)
                AppUtils.setAnimation(activity, true)

                try {
                    Analytics.getInstance(activity!!).logEvent("looking_for_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                AppUtils.showLoginScreen(activity)
            }
        }

        // Safe-call because tvChangeLocation may be absent from the inflated layout.
        tvChangeLocation?.setOnClickListener { openFilter() }

        // The button's meaning depends on the text set by showEmptyState. With the my-match text
        // (error 1998) it asks the activity to open that section; otherwise it resets filters when
        // any are set, or opens posting when none are.
        btnAction.setOnClickListener {
            if (btnAction.text.toString() == getString(R.string.go_to_my_match)) {
                (activity as NewsFeedActivity).openMyCricketSection()
            } else {
                if (filterCount > 0) {
                    resetFilters()
                } else {
                    layPostOptions.callOnClick()
                }
            }
        }

        // Tapping the empty-state image also clears all filters and reloads.
        ivImage.setOnClickListener { resetFilters() }

    }

    /**
     * Called by the adapter near the end of the list. When a request is running, no response
     * exists yet, or the page has no next page, no request is sent. Instead, after 1.5 s the
     * load-more footer is ended, but only if canLoadMore is true by then. Otherwise the next page
     * is requested with the stored cursor and the result is appended, not replaced.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        if (isLoading || !canLoadMore || baseResponse == null || !baseResponse!!.hasPage()
            || !baseResponse!!.page.hasNextPage()
        ) {
            Handler().postDelayed({
                if (canLoadMore) {
                    mAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
            return
        }

        loadFromCache(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            // For request code 102, a toast reports that storage write permission is still
            // missing; both branches then pass the result to the superclass.
            102 -> {
                if (ContextCompat.checkSelfPermission(activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (activity != null)
                        ToastUtils.showToast(activity, getString(R.string.permission_not_granted))
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Asks the server whether to show the "relevant post" popup. The request is skipped once both
     * preference flags are set. If the popup was already shown before, the activity's filter help
     * is shown instead. Otherwise showAddPopup decides from the response and sets
     * "pref_get_my_relavent_post" itself.
     */
    private fun showMyPostHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        if (preferenceUtil.getBoolean("pref_get_my_relavent_post", false)
            && preferenceUtil.getBoolean("pref_key_looking_filter_help", false)
        ) {
            return
        }

        ApiClient.execute("getMyRelaventPostData", NorviRex.restClient.getRelevantLookingForType(AppUtils.getDeviceId(activity),
            NorviRex.getInstance().currentUser.accessToken), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, data: BaseResponse?) {
                // Responses arriving after the fragment is detached are dropped, because the
                // handlers below use activity and views.
                if (!isAdded) return

                if (err == null) {

                    try {
                        val jsonObject = data!!.getJsonObject()
                        Logger.d("getMyRelaventPostData onApiResponse: $jsonObject")
                        if (jsonObject != null) {
                            // The response object is mapped with Gson straight into
                            // LookingPostAddPopUp.
                            val popupData = Gson().fromJson(jsonObject.toString(), LookingPostAddPopUp::class.java)

                            if (PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE).getBoolean("pref_get_my_relavent_post", false)) {
                                if (activity != null && activity is NewsFeedActivity) {
                                    (activity as NewsFeedActivity).showLookingFilterHelp()
                                }
                                return
                            }
                            if (popupData != null) {
                                showAddPopup(popupData)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    Logger.d("err $err")
                }
            }
        })

    }

    /**
     * Simulates a tap on the post options row, which opens post creation or the login screen.
     */
    fun showOptionsHelp() {
        if (layPostOptions != null) {
            layPostOptions.callOnClick()
        }
    }

    /**
     * First step of the tutorial chain: options, then locations, then post card, then my posts and
     * swipe. A step whose preference flag is set passes straight to the next one. Each showcase is
     * posted 100 ms later on the main thread's handler.
     */
    fun showOptionsTutorialOrHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        if (preferenceUtil.getBoolean("pref_kay_looking_options_help", false)) {
            showLocationsHelp()
            return
        }

        try {
            Handler().postDelayed({ showOptionsTutorial(layPostOptions) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The flag is stored before the null check, so a missing target still counts as shown. The
     * language button reopens this same showcase after opening settings. Tapping the target moves
     * on to the locations step, while Next and Skip only close it.
     */
    private fun showOptionsTutorial(target: View?) {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        preferenceUtil.setBoolean("pref_kay_looking_options_help", true)
        target ?: return
        val mShowcaseHelpCallBack = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, showcaseView: View) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSettings(activity)
                    this@LookingForFragment.showcaseView!!.dismiss()
                    showOptionsTutorial(target = target)
                } else if (id == target.id) {
                    hideShowcase()
                    showLocationsHelp()
                } else if (id == R.id.btnNext) {
                    hideShowcase()
                } else if (id == R.id.btnSkip) {
                    hideShowcase()
                }
            }
        }

        // Any open showcase is dismissed before the field is replaced, so the field refers to at
        // most one live showcase.
        showcaseView?.dismiss()

        showcaseView = ShowcaseView(activity, target)
        showcaseView!!.setTarget(1)
            .setTitle(AppUtils.getString(activity, R.string.looking_post))
            .setMessage(AppUtils.getString(activity, R.string.looking_post_help))
            .setButtonText(AppUtils.getString(activity, R.string.guide_language))
            .setButtonClickListener(R.id.tvShowCaseLanguage, mShowcaseHelpCallBack)
            .setViewClickListener(target.id, mShowcaseHelpCallBack)
            .setSkipVisible(true)
            .setNextVisible(true)
            .setOffset(AppUtils.dpToPx(activity, 4).toFloat())

        showcaseView!!.show()
    }

    fun hideShowcase() {
        if (showcaseView != null)
            showcaseView!!.dismiss()
    }

    /**
     * Second step: shows the location-change showcase on viewLocation, or moves on to the
     * post-card step when already seen.
     */
    fun showLocationsHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        if (preferenceUtil.getBoolean("pref_kay_looking_locations_help", false)) {
            showPostCardHelp()
            return
        }

        try {
            Handler().postDelayed({ showLocationTutorial(viewLocation) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Third step. When the post-card tutorial was already seen, the my-posts tutorial runs only if
     * its enable flag is set and the activity's pager is on item 2; the swipe tutorial follows.
     * Otherwise the showcase targets the first row's background, once row 0 has been laid out.
     */
    fun showPostCardHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        if (preferenceUtil.getBoolean("pref_kay_looking_post_card_help", false)) {
            val preferenceUtil1 = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
            if (preferenceUtil1.getBoolean("pref_kay_looking_my_post_enable_help", false)) {
                if (activity != null && activity is NewsFeedActivity && this@LookingForFragment.isAdded) {
                    val newsFeedActivity = activity as NewsFeedActivity
                    val itemPosition = newsFeedActivity.viewPager.currentItem

                    if (itemPosition == 2) {
                        showMyPostLocationsHelp()
                    }
                }
            }

            showSwipeTutorial()
            return
        }

        try {
            Handler().postDelayed({
                // The view may be gone or not yet laid out when the delayed call runs, so the step
                // is skipped in that case.
                if (rvDashboard == null || rvDashboard.layoutManager == null) return@postDelayed
                if (rvDashboard.layoutManager!!.findViewByPosition(0) != null) {
                    val view = rvDashboard.layoutManager!!.findViewByPosition(0)!!
                    showPostCardTutorial(view.findViewById(R.id.view_background))
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Tapping the card ends this step. The my-posts tutorial follows only if the relevant-post
     * popup enabled it, and the swipe tutorial follows in either case.
     */
    private fun showPostCardTutorial(target: View?) {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        preferenceUtil.setBoolean("pref_kay_looking_post_card_help", true)

        target ?: return
        val mShowcaseHelpCallBack = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, showcaseView: View) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSettings(activity)
                    hideShowcase()
                    showPostCardTutorial(target)
                } else if (id == target.id) {
                    hideShowcase()
                    val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
                    if (preferenceUtil.getBoolean("pref_kay_looking_my_post_enable_help", false)) {
                        showMyPostLocationsHelp()
                    }

                    showSwipeTutorial()
                }
            }
        }

        showcaseView?.dismiss()

        showcaseView = ShowcaseView(activity, target)
        showcaseView!!.setTarget(1)
            .setTitle(AppUtils.getString(activity, R.string.looking_post_card_title))
            .setMessage(AppUtils.getString(activity, R.string.looking_post_card_help))
            .setButtonText(AppUtils.getString(activity, R.string.guide_language))
            .setButtonClickListener(R.id.tvShowCaseLanguage, mShowcaseHelpCallBack)
            .setViewClickListener(target.id, mShowcaseHelpCallBack)
            .setOffset(AppUtils.dpToPx(activity, -4).toFloat())

        showcaseView!!.show()
    }

    /**
     * Last step: points at the my-posts button once, guarded by its own preference flag.
     */
    fun showMyPostLocationsHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        if (preferenceUtil.getBoolean("pref_kay_looking_my_post_locations_help", false)) {
            return
        }

        try {
            Handler().postDelayed({ showMyPostTutorial(imgPlayer) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only the language button and the target itself have handlers here. Tapping the target just
     * closes the showcase and ends the chain.
     */
    private fun showMyPostTutorial(target: View?) {
        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        preferenceUtil.setBoolean("pref_kay_looking_my_post_locations_help", true)

        target ?: return
        val mShowcaseHelpCallBack = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, showcaseView: View) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSettings(activity)
                    hideShowcase()
                    showMyPostTutorial(target)
                } else if (id == target.id) {
                    hideShowcase()
                }
            }
        }

        showcaseView?.dismiss()

        showcaseView = ShowcaseView(activity, target)
        showcaseView!!.setTarget(0)
            .setTitle(AppUtils.getString(activity, R.string.looking_my_post_title))
            .setMessage(AppUtils.getString(activity, R.string.looking_my_post_help))
            .setButtonText(AppUtils.getString(activity, R.string.guide_language))
            .setButtonClickListener(R.id.tvShowCaseLanguage, mShowcaseHelpCallBack)
            .setViewClickListener(target.id, mShowcaseHelpCallBack)
            .setOffset(AppUtils.dpToPx(activity, -4).toFloat())

        showcaseView!!.show()
    }

    /**
     * Filter options are fetched once. The first call loads them and then opens the screen
     * (isFilterData true); later calls open it directly.
     */
    fun openFilter() {
        if (mFilterCitiesList.size == 0) {
            loadCitiesAndShow(true, null)
        } else {
            openFilterScreen()
        }
    }

    /**
     * The three lists are passed as extras "location", "cardType" and "ball_type". The result
     * comes back in onActivityResult under filterRequestCode and is read by readFilterResult.
     */
    private fun openFilterScreen() {
        val intent = Intent(activity, LookingForFilterActivity::class.java)
        intent.putExtra("location", mFilterCitiesList)
        intent.putExtra("cardType", mFilterPostTypeList)
        intent.putExtra("ball_type", mFilterBallTypeList)
        startActivityForResult(intent, filterRequestCode)
        activity!!.overridePendingTransition(R.anim.activity_in,
            R.anim.activity_out)
    }

    /**
     * Scrolls to the top, then on the swipe layout's next message starts a first-page reload with
     * the spinner shown. This is skipped while a load runs or within 20 s of the last refresh.
     * Example: last refresh at 100000 ms; at 115000 the difference 15000 is below 20000 and only
     * the scroll happens, while at 121000 a reload starts.
     */
    fun refreshFeed() {
        if (rvDashboard != null) {
            rvDashboard.smoothScrollToPosition(0)
            mSwipeRefreshLayout.post {
                if (isLoading) {
                    return@post
                }
                if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= (20 * 1000)) {
                    mSwipeRefreshLayout.isRefreshing = true
                    lastRefreshTime = System.currentTimeMillis()
                    baseResponse = null
                    loadFromCache(null, null, true, false)
                } else if (lastRefreshTime == 0L) {
                    mSwipeRefreshLayout.isRefreshing = true
                    lastRefreshTime = System.currentTimeMillis()
                    baseResponse = null
                    loadFromCache(null, null, true, false)
                }
            }
        }
    }

    /**
     * Requests the feed with the current filters and refreshes the labels, only while attached.
     * baseResponse is left as it is, so it decides whether the response replaces or extends the
     * list.
     */
    fun reloadIfAdded() {
        if (isAdded) {
            loadFromCache(null, null, false, false)
            updateFilterPills(filterCount)
        }
    }

    /**
     * Only the location part of the combined text is made clickable; tapping it opens the filter
     * flow.
     */
    fun updateLocationText() {
        val clickLocationTextMethod = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openFilter()
            }
        }
        tvPostLocation.text = "$postLabel $locationLabel"
        AppUtils.setClickableSpans(tvPostLocation, arrayOf(locationLabel), arrayOf(clickLocationTextMethod))
    }

    /**
     * With no filters both labels use default strings. Otherwise the post label is the labelValue
     * of the first checked post type; if none is checked it keeps its previous value. The location
     * label comes from buildLocationLabel. The options menu is invalidated so the host activity
     * redraws it with the new state.
     */
    fun updateFilterPills(filterCount: Int) {
        if (filterCount == 0) {
            postLabel = getString(R.string.today_post_in, "")
            locationLabel = getString(R.string.location_in_square)
        } else {
            if (mFilterPostTypeList.size > 0) {
                for (i in 0 until mFilterPostTypeList.size) {
                    if (mFilterPostTypeList[i].isCheck) {
                        postLabel = mFilterPostTypeList[i].labelValue
                        break
                    }
                }

            } else {
                postLabel = getString(R.string.today_post_in, "")
            }

            locationLabel = buildLocationLabel()
        }

        updateLocationText()
        activity?.invalidateOptionsMenu()
    }

    /**
     * Names the first id in cityIds. The app data manager is tried first, then the loaded filter
     * cities. Example: cityIds "7,12", filterCount 3 and city 7 named X gives "X + 2 more"; with
     * filterCount 1 it gives "X". With no name, the default location text is followed by " + 3
     * more".
     */
    fun buildLocationLabel(): String {
        var cityName = ""
        var ids: List<String>? = null

        if (cityIds != null) {
            if (cityIds != null) {
                ids = cityIds!!.split(",")
            }
            if (ids != null && ids.isNotEmpty()) {
                cityName = NorviRex.getInstance().appDataManager.getCityName(ids[0].toInt())
                if (cityName == null || cityName.isEmpty()) {
                    for (i in 0 until mFilterCitiesList.size) {
                        if (mFilterCitiesList[i].getId().toInt() == ids[0].toInt()) {
                            cityName = mFilterCitiesList[i].name
                        }
                    }
                }
            }
        }
        return if (cityName == null || cityName.isBlank()) {
            getString(R.string.location_in_square) + " + " + filterCount + " more"
        } else cityName + (if (filterCount > 1) " + " + (filterCount - 1) + " more" else "")
    }

    /**
     * Rebuilds the list from the feed JSON saved by the last first-page load. This adapter has no
     * load-more or card-action listener; those are attached when loadFromCache builds the next
     * one. With no saved JSON and showEmpty true, the empty state is shown with the given error
     * code. A JSON error leaves the current adapter in place.
     */
    private fun loadCachedFeed(errorCode: Int, showEmpty: Boolean) {
        cachedFeedJson = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE).getString("pref_looking_feed_data")
        if (!AppUtils.isEmpty(cachedFeedJson)) {
            try {
                val cachedList = ArrayList<LookingFor>()
                val jsonArray = JSONArray(cachedFeedJson)
                Logger.d("old data $jsonArray")
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val lookingFor = LookingFor(jsonObject)
                    // Entries with itemType 0 are dropped, here and in loadFromCache alike.
                    if (lookingFor.itemType != 0)
                        cachedList.add(lookingFor)
                }
                mAdapter = LookingForAdapter(R.layout.item_both_side_swipe, cachedList)
                rvDashboard.adapter = mAdapter
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (showEmpty) {
            showEmptyState(true, "", errorCode)
        }
    }

    /**
     * Requests one feed page from the server's getLookingForFeed call. Null nextPage and
     * pageDateTime ask for the first page. isPullToRefresh makes a response that arrives with
     * baseResponse already set replace the list instead of appending. isFilterApply makes an error
     * show the server message instead of falling back to the saved feed.
     */
    fun loadFromCache(nextPage: Long?, pageDateTime: Long?, isPullToRefresh: Boolean,
                      isFilterApply: Boolean) {
        // The full progress bar appears only for a first-page load; paging relies on the adapter
        // footer.
        if (baseResponse == null) {
            progressBar?.visibility = View.VISIBLE
        } else progressBar?.visibility = View.GONE
        // These flags block onLoadMoreRequested and onRefresh while a request is in flight. Both
        // paths of the callback reset them.
        canLoadMore = false
        isLoading = true


        ApiClient.execute("getLookingForFeed", NorviRex.restClient.getLookingForFeed(AppUtils.getDeviceId(activity),
            NorviRex.getInstance().accessToken2, cityIds, typeIds, ballTypeIds, nextPage, pageDateTime,
            pageSize, AppUtils.isEmpty(cachedFeedJson)), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, data: BaseResponse?) {
                if (!isAdded) return

                if (err == null) {
                    val lookingForListTemp = ArrayList<LookingFor>()
                    try {
                        val jsonArray = data!!.getJsonArray()
                        Logger.d("getLookingForFeed response ${jsonArray.toString()}")
                        // The page's server time is handed to the host, which is cast to
                        // NewsFeedActivity; any other host would throw here.
                        if (data.page != null) {
                            (activity as NewsFeedActivity).serverDateTime = data.page.serverdatetime
                        }
                        for (i in 0 until jsonArray!!.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val lookingFor = LookingFor(jsonObject)
                            if (lookingFor.itemType != 0)
                                lookingForListTemp.add(lookingFor)
                        }

                        // First-page branch: clears the list, saves the raw array for
                        // loadCachedFeed, and builds a new adapter wired for load-more and card
                        // actions.
                        if (baseResponse == null) {
                            lookingForList.clear()
                            val preferenceUtil =
                                PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
                            preferenceUtil.setString("pref_looking_feed_data", jsonArray.toString())

                            baseResponse = data
                            lookingForList.addAll(lookingForListTemp)
                            mAdapter = LookingForAdapter(R.layout.item_both_side_swipe, lookingForList)
                            mAdapter!!.setHasStableIds(true)
                            mAdapter!!.setEnableLoadMore(true)
                            mAdapter?.setOnCardActionListener(this@LookingForFragment)
                            rvDashboard.adapter = mAdapter
                            // Load-more is bound to rvDashboard after the adapter is set on it.
                            mAdapter!!.setOnLoadMoreListener(this@LookingForFragment, rvDashboard)
                            // A response without page info has no further pages, so load-more is
                            // closed at once.
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                mAdapter!!.loadMoreEnd(true)
                            }

                            rvDashboard.itemAnimator = null

                            // The tutorial chain and the relevant-post help start only after a
                            // first page has arrived. The help is shown only to logged-in users
                            // with no post-type filter.
                            showSwipeTutorial()
                            showOptionsTutorialOrHelp()
                            if (!NorviRex.getInstance().hasNoUser() && AppUtils.isEmpty(typeIds)) {
                                showMyPostHelp()
                            }
                        } else {
                            // Reached when baseResponse was kept: load-more pages, and
                            // pull-to-refresh loads from resetFilters, filter results or a popup
                            // selection, none of which clear it.
                            baseResponse = data

                            // The refreshed page replaces both lookingForList and the adapter
                            // data; refreshFeed then scrolls up, and its 20-second check decides
                            // whether it starts another reload.
                            if (isPullToRefresh) {
                                mAdapter!!.data.clear()
                                lookingForList.clear()
                                lookingForList.addAll(lookingForListTemp)
                                mAdapter!!.setNewData(lookingForListTemp)
                                mAdapter!!.setEnableLoadMore(true)

                                refreshFeed()
                            } else {
                                mAdapter!!.addData(lookingForListTemp)
                                mAdapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page, so the footer shows load-more
                            // ended.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                mAdapter!!.loadMoreEnd(true)
                            }

                            rvDashboard.itemAnimator = null
                        }

                        canLoadMore = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        if (activity != null)
                            ToastUtils.showToast(activity, getString(R.string.something_wrong))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        if (activity != null)
                            ToastUtils.showToast(activity, getString(R.string.something_wrong))
                    }

                    // The flags are cleared again here so a parse exception caught above cannot
                    // leave paging blocked.
                    canLoadMore = true
                    isLoading = false
                    if (lookingForList != null && lookingForList.size != 0) {
                        showEmptyState(false, "", 0)
                    } else {
                        showEmptyState(true, getString(R.string.looking_for_blank_stat), 0)
                    }
                    mSwipeRefreshLayout.isRefreshing = false
                } else {
                    canLoadMore = true
                    isLoading = false
                    progressBar?.visibility = View.GONE
                    if (mAdapter != null) {
                        mAdapter?.loadMoreEnd(true)
                    }
                    if (lookingForList.size > 0 && !isPullToRefresh) return
                    mSwipeRefreshLayout.isRefreshing = false

                    Logger.d("getLookingForFeed err " + err.message + " code " + err.code)

                    // A failed first page filtered only by the default city (not error 1998)
                    // triggers btnAction. Unless its text is the my-match label, this resets
                    // filters and reloads the feed unfiltered, because filterCount is then above
                    // 0.
                    if (nextPage == null && cityIds != null && cityIds == cityId.toString() && typeIds == null && ballTypeIds == null && err.code != 1998) {
                        btnAction.callOnClick()
                        return
                    }

                    // With filters applied, the server message is shown in the empty state.
                    // Otherwise the saved feed is restored, which shows the empty state when
                    // nothing was saved.
                    if (isFilterApply) {
                        showEmptyState(true, err.message, err.code)
                    } else {
                        loadCachedFeed(err.code, true)
                    }
                }
            }
        })
    }

    /**
     * isEmpty true hides the list and header and shows the empty view. Code 1998 shows the server-down
     * message, otherwise the button offers a reset or a first post, depending on filterCount.
     */
    private fun showEmptyState(isEmpty: Boolean, message: String, errorCode: Int) {
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            mSwipeRefreshLayout.visibility = View.VISIBLE
            layHeader.visibility = View.VISIBLE
            drawer_layout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.recycle_bg))
        } else {
            drawer_layout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.recycle_bg))
            mSwipeRefreshLayout.visibility = View.GONE
            layHeader.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            // The detail text is overwritten below for error 1998.
            tvDetail.text = message
            tvTitle.visibility = View.GONE
            btnAction.visibility = View.VISIBLE
            if (errorCode == 1998) {
                tvDetail.text = getString(R.string.looking_server_down_msg)
                ivImage.visibility = View.GONE
                btnAction.text = getString(R.string.go_to_my_match)
            } else {
                ivImage.visibility = View.VISIBLE
                ivImage.setImageResource(R.drawable.looking_for_blanstate_icon)
                if (filterCount > 0) {
                    btnAction.text = getString(R.string.reset_filter)
                } else {
                    btnAction.text = getString(R.string.start_looking)
                }
            }
        }
    }

    /**
     * Redraws every row, then opens the poster's profile in the host activity and logs the action.
     */
    override fun onCardAction(lookingFor: LookingFor, pos: Int) {
        mAdapter?.notifyDataSetChanged()

        AppUtils.openProfile(activity!! as AppCompatActivity, lookingFor.userId!!, null, null)

        try {
            Analytics.getInstance(activity!!).logEvent("looking_for_card_action", "activity type", "Profile")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares a plain-text message built from the poster's name and a fixed app link, passing the
     * contact type and title to the share helper.
     */
    override fun onShare(lookingFor: LookingFor, pos: Int) {
        AppUtils.shareText(activity, null, "text/plain", "Share via", getString(
            R.string.share_text_looking_post, lookingFor.name, "https://app.example/looking-for") + " " + getString(R.string.share_via_app),
            true, lookingFor.contactType, lookingFor.title)

        try {
            Analytics.getInstance(activity!!).logEvent("looking_for_card_action", "activity type", "Share")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swipe gesture handler. Offline, the spinner stops with a toast. While a load runs or within
     * 20 s of the last refresh, the spinner is just turned off. Otherwise baseResponse is cleared
     * and a first page is requested as a pull-to-refresh.
     */
    override fun onRefresh() {
        if (AppUtils.isNetworkAvailable(activity)) {
            if (isLoading) {
                mSwipeRefreshLayout.isRefreshing = false
                return
            }
            if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20 * 1000) {
                lastRefreshTime = System.currentTimeMillis()
                baseResponse = null
                loadFromCache(null, null, true, false)
            } else if (lastRefreshTime == 0L) {
                lastRefreshTime = System.currentTimeMillis()
                baseResponse = null
                loadFromCache(null, null, true, false)
            } else {
                mSwipeRefreshLayout.isRefreshing = false
            }
        } else {
            mSwipeRefreshLayout.isRefreshing = false
            if (activity != null)
                ToastUtils.showToast(activity, getString(R.string.alert_no_internet_found))
        }
    }

    /**
     * Checks the first post type whose id matches the popup's typeId and rebuilds typeIds.
     * joinFilterIds adds each checked type to filterCount, which is not reset here. The feed is
     * then reloaded as a filter apply, so errors show the server message.
     */
    private fun applyPostTypeSelection(data: LookingPostAddPopUp?) {
        for (i in 0 until mFilterPostTypeList.size) {
            if (data?.typeId == mFilterPostTypeList[i].getId()) {
                mFilterPostTypeList[i].setCheck(true)
                break
            }
        }
        typeIds = joinFilterIds(mFilterPostTypeList, false)
        updateFilterPills(filterCount)
        loadFromCache(null, null, true, true)
    }

    /**
     * Over 400 ms the factor 1 - t scales the header card's margins and radius from 12 dp to 0.
     * Example: at t = 0.25, margins are 9 dp. New LayoutParams are set on each frame.
     */
    private fun animateHeaderIn() {
        val margins = AppUtils.dpToPx(activity, 12)
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val zoomEffect = 1.0 - interpolatedTime
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins((margins * zoomEffect).toInt(), (margins * zoomEffect).toInt(), (margins * zoomEffect).toInt(), (margins * zoomEffect).toInt())
                cardHeader.layoutParams = params
                cardHeader.radius = (AppUtils.dpToPx(resources, 12f) * zoomEffect).toFloat()
            }
        }
        a.duration = 400
        cardHeader.startAnimation(a)
    }

    /**
     * A filter result replaces the filter lists and reloads the feed. A post result with
     * "extra_post_type" 1 opens the activity's tab, and values 2 to 5 are passed to refreshCounts.
     * Without that extra, a returned popup payload opens showRelevantPopup; otherwise the feed is
     * refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == filterRequestCode) {
                Logger.e("onActivityResultplayer profile")
                if (data != null) {
                    readFilterResult(data)
                    loadFromCache(null, null, true, true)
                }
            } else if (requestCode == postRequestCode && data != null) {
                if (data.hasExtra("extra_post_type")) {
                    val postType = data.getIntExtra("extra_post_type", 0)
                    if (postType == 1) {
                        (activity as NewsFeedActivity).openMyCricketTab()
                    } else if (postType == 2 || postType == 3 || postType == 4 || postType == 5) {
                        when (postType) {
                            2 -> (activity as NewsFeedActivity).refreshCounts(2)
                            3 -> (activity as NewsFeedActivity).refreshCounts(3)
                            4 -> (activity as NewsFeedActivity).refreshCounts(4)
                            5 -> (activity as NewsFeedActivity).refreshCounts(5)
                        }
                    }
                } else {
                    val postAddResponse = data.getParcelableExtra<LookingPostAddPopUp?>("extra_post_add_response")
                    if (postAddResponse != null)
                        showRelevantPopup(postAddResponse)
                    else refreshFeed()
                }
            }
        }
    }

    /**
     * The reverse of animateHeaderIn: margins grow from 0 to 12 dp on the left, top and right, and
     * the bottom margin stays 0.
     */
    private fun animateHeaderOut() {
        val margins = AppUtils.dpToPx(activity, 12)
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins((margins * interpolatedTime).toInt(), (margins * interpolatedTime).toInt(), (margins * interpolatedTime).toInt(), 0)
                cardHeader.layoutParams = params
                cardHeader.radius = AppUtils.dpToPx(resources, 12f) * interpolatedTime
            }
        }
        a.duration = 400
        cardHeader.startAnimation(a)
    }

    /**
     * Shows the relevant-post popup only when isShow is 1. "No" moves to the activity's filter
     * help. "Yes" makes sure the filter lists are loaded, then applies the suggested post type.
     * The preference flag is set as soon as the popup is shown, so showMyPostHelp skips it next
     * time.
     */
    private fun showAddPopup(popupData: LookingPostAddPopUp) {
        Logger.d(popupData.cityIds)
        Logger.d("isRelevant ${popupData.cityIds!!.size}")
        val isShow = popupData.isShow
        if (isShow != null && isShow == 1) {
            val clickListener = View.OnClickListener { v ->
                when (v.id) {
                    R.id.btnNegative -> {
                        if (activity != null && activity is NewsFeedActivity) {
                            (activity as NewsFeedActivity).showLookingFilterHelp()
                        }
                    }
                    R.id.btnPositive -> {
                        if (mFilterCitiesList.size == 0) {
                            loadCitiesAndShow(false, popupData)
                        } else {
                            applyPostTypeSelection(popupData)
                        }
                    }
                }
            }

            // Only reached for logged-in users, since showMyPostHelp, its only caller, runs only
            // when a user exists.
            val userName = NorviRex.getInstance().currentUser.name
            AppUtils.showPopup(activity, popupData.image, popupData.title, getString(R.string.hi_name, userName),
                popupData.message, popupData.yesButtonText, popupData.noButtonText, clickListener)
            PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE).setBoolean("pref_get_my_relavent_post", true)
        }
    }

    /**
     * Loads the city, post-type and ball-type options under a progress dialog; the access token is
     * sent only for logged-in users. Items are appended to the existing lists, and both callers
     * run it only while the city list is empty. Afterwards it opens the filter screen
     * (isFilterData) or applies the popup's post type.
     */
    fun loadCitiesAndShow(isFilterData: Boolean, popupData: LookingPostAddPopUp?) {
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        var accessToken: String? = null
        if (!NorviRex.getInstance().hasNoUser()) {
            accessToken = NorviRex.getInstance().currentUser.accessToken
        }

        ApiClient.execute("getLookingForCitiesData", NorviRex.restClient.getLookingForFilterData
        (AppUtils.getDeviceId(activity), accessToken), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, data: BaseResponse?) {
                if (!isAdded) return
                AppUtils.dismissDialog(progressDialog)

                if (err == null) {
                    try {
                        val jsonObject = data!!.getJsonObject()
                        Logger.d("getLookingForCitiesData onApiResponse: $jsonObject")
                        if (jsonObject != null) {
                            val jsonArrayCity = jsonObject.optJSONArray("city")
                            val jsonArrayPostType = jsonObject.optJSONArray("type")
                            val jsonArrayBallType = jsonObject.optJSONArray("ball_type")
                            if (jsonArrayCity != null && jsonArrayCity.length() > 0) {
                                for (i in 0 until jsonArrayCity.length()) {
                                    val model = FilterModel()
                                    // A malformed entry still adds a FilterModel with whatever
                                    // fields were set before the error.
                                    try {
                                        model.setId(jsonArrayCity.getJSONObject(i).optString("city_id"))
                                        model.setName(jsonArrayCity.getJSONObject(i).optString("city_name"))
                                        // The default city starts checked. For example, a cityId
                                        // of 7 checks the entry whose city_id is "7".
                                        model.setCheck(cityId.toString().equals(model.getId(), ignoreCase = true))
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    mFilterCitiesList.add(model)
                                }
                            }
                            if (jsonArrayPostType != null && jsonArrayPostType.length() > 0) {
                                for (i in 0 until jsonArrayPostType.length()) {
                                    val model = FilterModel()
                                    try {
                                        model.setId(jsonArrayPostType.getJSONObject(i).optString("type_id"))
                                        model.setName(jsonArrayPostType.getJSONObject(i).optString("type"))
                                        model.setLabelValue(jsonArrayPostType.getJSONObject(i).optString("type_label"))
                                        model.setCheck(false)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    mFilterPostTypeList.add(model)
                                }
                            }
                            if (jsonArrayBallType != null && jsonArrayBallType.length() > 0) {
                                for (i in 0 until jsonArrayBallType.length()) {
                                    val model = FilterModel()
                                    try {
                                        model.setId(jsonArrayBallType.getJSONObject(i).optString("ball_type_id"))
                                        model.setName(jsonArrayBallType.getJSONObject(i).optString("ball_type"))
                                        model.setCheck(false)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    mFilterBallTypeList.add(model)
                                }
                            }

                            if (isFilterData) {
                                openFilterScreen()
                            } else {
                                applyPostTypeSelection(popupData)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    Logger.d("err $err")
                    if (activity != null)
                        ToastUtils.showToast(activity, err.message)
                }
            }
        })
    }

    /**
     * Handles the popup payload returned after creating a post. For isShow 1, "Yes" enables the
     * my-posts tutorial flag and opens the screen matching the post type, and "No" starts the
     * my-posts tutorial. Both buttons then refresh the feed. Any other value shows the message, if
     * present, as a dialog and refreshes.
     */
    fun showRelevantPopup(popupData: LookingPostAddPopUp) {
        Logger.d(popupData.cityIds)

        val data = popupData.cityIds!!
        Logger.d("isRelevant ${data.size}")
        when {
            popupData.isShow == 1 -> {
                val clickListener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnNegative -> {
                            showMyPostLocationsHelp()
                            refreshFeed()
                        }
                        R.id.btnPositive -> {
                            PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE).setBoolean("pref_kay_looking_my_post_enable_help", true)
                            openPostTypeScreen(popupData)

                            refreshFeed()
                        }
                    }
                }

                AppUtils.showPopup(activity, R.drawable.modal_graphic, "", popupData.message, popupData.yesButtonText, popupData.noButtonText, clickListener)

            }
            else -> {
                val message = popupData.message
                if (message != null) {
                    if (activity != null) {
                        ToastUtils.showDialog(activity, "", message)
                    }
                }
                refreshFeed()
            }
        }
    }

    /**
     * Team, player and match posts open the relevant-post list with comma-joined city ids and the
     * first ground id, or an empty string when there are none. Tournament opens the activity's
     * tab. Ground, umpire, scorer and commentator map to refreshCounts 2 to 5, the same codes
     * onActivityResult uses. Any other type does nothing.
     */
    private fun openPostTypeScreen(popupData: LookingPostAddPopUp) {
        if (popupData.postType.equals("team", true) || popupData.postType.equals("player", true) ||
            popupData.postType.equals("match", true)) {
            val intent = Intent(activity, RelevantLookingForPostListActivityKt::class.java)
            intent.putExtra("city_id", joinIntegerList(popupData.cityIds!!))

            val dropLastWon = popupData.groundIds!!
            if (dropLastWon.isEmpty()) {
                intent.putExtra("extra_ground_id", "")
            } else {
                intent.putExtra("extra_ground_id", dropLastWon[0].toString())
            }
            intent.putExtra("extra_post_type", popupData.postType)
            startActivity(intent)
        } else if (popupData.postType.equals("tournament", true)) {
            (activity as NewsFeedActivity).openMyCricketTab()
        } else if (popupData.postType.equals("ground", true)) {
            (activity as NewsFeedActivity).refreshCounts(2)
        } else if (popupData.postType.equals("umpire", true)) {
            (activity as NewsFeedActivity).refreshCounts(3)
        } else if (popupData.postType.equals("scorer", true)) {
            (activity as NewsFeedActivity).refreshCounts(4)
        } else if (popupData.postType.equals("commentator", true)) {
            (activity as NewsFeedActivity).refreshCounts(5)
        }
    }

    /**
     * Logs the action, then follows the item's actionType. "call" opens the dialer with
     * countryCode followed directly by mobile, and a toast reports a device without a dialer.
     * "whatsapp" opens WhatsApp with a fixed contact text. Other action types only log.
     */
    fun contactPoster(lookingFor: LookingFor?) {

        try {
            Analytics.getInstance(activity!!).logEvent("looking_for_card_action", "activity type", "CTA")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cta = lookingFor?.actionType!!

        if (cta.equals("call", ignoreCase = true)) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + lookingFor.countryCode + lookingFor.mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                if (activity != null) {
                    ToastUtils.showToast(activity, getString(R.string.error_device_not_supported))
                }
            }
        } else if (lookingFor.actionType!!.equals("whatsapp", ignoreCase = true)) {
            val message: String
            if (NorviRex.getInstance().hasNoUser()) {
                message = getString(R.string.market_contact_text_guest, lookingFor.title)
            } else {
                message = getString(R.string.market_contact_text, lookingFor?.title, NorviRex.getInstance().currentUser?.name)
            }
            AppUtils.openWhatsApp(activity, getString(R.string.looking_for_contact_text), lookingFor.countryCode + lookingFor.mobile)
        }
    }

    /**
     * Second-step showcase. The flag is stored before the null check. Tapping the target continues
     * to the post-card step only when the list has items, since that step needs a first row.
     */
    private fun showLocationTutorial(target: View?) {

        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
        preferenceUtil.setBoolean("pref_kay_looking_locations_help", true)

        target ?: return

        val mShowcaseHelpCallBack = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, showcaseView: View) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSettings(activity)
                    hideShowcase()
                    showLocationTutorial(target)
                } else if (id == target.id) {
                    hideShowcase()
                    if (lookingForList.isNotEmpty())
                        showPostCardHelp()
                } else if (id == R.id.btnNext) {
                    hideShowcase()
                } else if (id == R.id.btnSkip) {
                    hideShowcase()
                }
            }

        }

        showcaseView?.dismiss()

        showcaseView = ShowcaseView(activity, target)
        showcaseView!!.setTarget(1)
            .setTitle(AppUtils.getString(activity, R.string.location_change))
            .setMessage(AppUtils.getString(activity, R.string.looking_location_change_help))
            .setButtonText(AppUtils.getString(activity, R.string.guide_language))
            .setButtonClickListener(R.id.tvShowCaseLanguage, mShowcaseHelpCallBack)
            .setViewClickListener(target.id, mShowcaseHelpCallBack)
            .setOffset(AppUtils.dpToPx(activity, -4).toFloat())

        showcaseView!!.show()
    }

    /**
     * Request codes shared with other classes through the getters; onActivityResult tells filter
     * results from post results by them.
     */
    companion object {
        private var filterRequestCode = 501
        private var postRequestCode = 502

        fun getFilterRequestCode(): Int {
            return filterRequestCode
        }

        fun getPostRequestCode(): Int {
            return postRequestCode
        }
    }

    /**
     * Comma-joins the ids of checked items and adds one to filterCount for each. Example: items 3
     * (checked), 5 and 9 (checked) return "3,9" and raise filterCount by 2. A null, empty or fully
     * unchecked list returns null, which sends no filter.
     */
    fun joinFilterIds(mFilterList: ArrayList<FilterModel>?, isSelectAll: Boolean): String? {
        var ids: String? = null
        if (mFilterList != null && mFilterList.size > 0) {
            for (i in mFilterList.indices) {
                val fc = mFilterList[i]
                if (fc.isCheck) {
                    filterCount++
                    if (AppUtils.isEmpty(ids)) {
                        ids = fc.id
                    } else {
                        ids += "," + fc.id
                    }
                }
            }
        }
        return ids
    }

    /**
     * Joins integers with commas: [4, 8] gives "4,8", and an empty list gives "".
     */
    private fun joinIntegerList(mFilterList: ArrayList<Int>): String {
        var listId = ""
        for (i in mFilterList.indices) {
            listId = if (i == 0) {
                mFilterList[i].toString()
            } else {
                listId + "," + mFilterList[i].toString()
            }
        }
        return listId
    }

    /**
     * Unchecks the city and post-type options and sets filterCount to 0 before refreshing the
     * labels, which then use their defaults. All id strings are nulled so the reload is
     * unfiltered, and it replaces the current list.
     */
    fun resetFilters() {
        for (i in 0 until mFilterCitiesList.size) {
            mFilterCitiesList[i].setCheck(false)
        }

        for (i in 0 until mFilterPostTypeList.size) {
            mFilterPostTypeList[i].setCheck(false)
        }

        filterCount = 0
        updateFilterPills(filterCount)
        cityIds = null
        typeIds = null
        ballTypeIds = null
        loadFromCache(null, null, true, false)
    }

    /**
     * Routes the user's own post by its post type, with the same mapping as openPostTypeScreen but
     * reading the feed item.
     */
    private fun loadLookingFor(data: LookingFor) {
        if (data.postType.equals("team", true) || data.postType.equals("player", true) ||
            data.postType.equals("match", true)
        ) {
            val intent = Intent(activity, RelevantLookingForPostListActivityKt::class.java)
            intent.putExtra("city_id", joinIntegerList(data.cityIds!!))

            val dropLastWon = data.groundIds!!
            if (dropLastWon.isEmpty()) {
                intent.putExtra("extra_ground_id", "")
            } else {
                intent.putExtra("extra_ground_id", dropLastWon[0].toString())
            }
            intent.putExtra("extra_post_type", data.postType)
            startActivity(intent)
        } else if (data.postType.equals("tournament", true)) {
            (activity as NewsFeedActivity).openMyCricketTab()
        } else if (data.postType.equals("ground", true)) {
            (activity as NewsFeedActivity).refreshCounts(2)
        } else if (data.postType.equals("umpire", true)) {
            (activity as NewsFeedActivity).refreshCounts(3)
        } else if (data.postType.equals("scorer", true)) {
            (activity as NewsFeedActivity).refreshCounts(4)
        } else if (data.postType.equals("commentator", true)) {
            (activity as NewsFeedActivity).refreshCounts(5)
        }
    }

    /**
     * filterCount is zeroed and then rebuilt by the three joinFilterIds calls. Example: two
     * checked cities and one checked post type give 3.
     */
    fun readFilterResult(data: Intent) {
        filterCount = 0
        mFilterCitiesList = data.getParcelableArrayListExtra<FilterModel>("extra_location")
        mFilterPostTypeList = data.getParcelableArrayListExtra<FilterModel>("cardType")
        mFilterBallTypeList = data.getParcelableArrayListExtra<FilterModel>("ball_type")

        // location
        cityIds = joinFilterIds(mFilterCitiesList, true)
        typeIds = joinFilterIds(mFilterPostTypeList, false)
        ballTypeIds = joinFilterIds(mFilterBallTypeList, true)

        updateFilterPills(filterCount)
    }

}
