/*
 * Shows the detail screen for one coaching center whose id and title come from the launching
 * intent. onCreate builds the collapsing toolbar and four tab fragments, then resolves a location,
 * either from saved preferences or through the base class location check, and both paths end in
 * loadCoachDetail. loadCoachDetail fills the header views and the contact, coordinate and creator
 * fields from the response, and passes the parsed JSONObject to the first three tab fragments. The
 * reviews tab loads later, on its first selection. Those stored fields then drive the click
 * handlers for calling or promoting, opening a map, and sharing a snapshot of the first gallery
 * page.
 */
package com.norvirex.norvirex.booking

import androidx.core.content.ContextCompat
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.base.BaseActivity2
import com.norvirex.android.base.LocationSettingsBuilder
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import app.standings.nrr.MatchesPagerAdapter
import app.overview.coach.ImagePagerAdapter
import app.overview.coach.OverviewCoachFragment
import app.overview.coach.PhotosFragment
import app.overview.coach.ReviewsFragment
import app.marketplace.feed.ResponseListener
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.coach_detail_screen.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the click listener for the contact button, location FAB and share icon, and as the tab
 * listener that keeps the pager and the lazy reviews load in step.
 */
class CoachDetailActivity : BaseActivity2(), View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Holds the four tab fragments in a fixed order: overview at 0, two PhotosFragment instances
     * at 1 and 2, and ReviewsFragment at 3. loadCoachDetail and loadTabFragment look fragments up
     * by these indices, so reordering the addFragment calls breaks those casts.
     */
    var pagerAdapter: MatchesPagerAdapter? = null
    var imageAdapter: ImagePagerAdapter? = null
    /**
     * Read from the "centerId" intent extra, 0 when absent. It is sent with the detail request,
     * the contact log, the promote flow and the reviews load, and is part of the share URL.
     */
    private var centerId: Int = 0
    /**
     * Fallback number that contactCoach dials only when contactNumber is empty.
     */
    var alternatePhone: String? = null
    /**
     * User coordinates sent with the detail request. They stay 0.0 until fetchLocation reads the
     * saved values or onLocationFound supplies a fix.
     */
    private var currentLatitude: Double = 0.toDouble()
    private var currentLongitude: Double = 0.toDouble()
    /**
     * Built once by applyTitleSpan from the intent title. It stays null when that title is empty.
     */
    private var titleSpan: SpannableString? = null
    private var shareUrl: String? = null
    /**
     * Set the first time the reviews tab is selected. Once it is non-null, later selections skip
     * the reviews load.
     */
    private var reviewsFragment: ReviewsFragment? = null
    /**
     * The overlay currently shown. showShowcase dismisses it before creating a new one, so only
     * one overlay is active at a time.
     */
    private var showcaseHelper: ShowcaseView? = null
    /**
     * Backing list for ImagePagerAdapter. It is cleared and refilled on each successful detail
     * load that contains a "media" array.
     */
    private val mediaList = ArrayList<Media>()
    /**
     * Creator id from the response, defaulting to 0 through optInt. It is compared with the
     * current user's id to choose between the call and promote labels. If the reviews tab is
     * opened before the detail arrives, it is passed to loadReviews as 0.
     */
    private var createdBy: Int? = 0
    var contactNumber: String? = ""
    var contactPersonName = ""
    var centerName: String? = ""
    var address: String? = ""
    /**
     * Coordinates used by the FAB's geo intent. They keep these initial values unless the response
     * carries non-empty latitude and longitude strings.
     */
    var defaultLatitude = 23.13128
    var defaultLongitude = 72.5384

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        // crash reporting
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.coach_detail_screen)

        // Must be read before setupToolbar, because applyTitleSpan builds the collapsed title from
        // it. loadCoachDetail later overwrites it with the server's center_name for display and
        // sharing, but the title span is not rebuilt.
        centerName = intent.getStringExtra("title")
        centerId = intent.getIntExtra("centerId", 0)
        // On API 21 and above, lets the window draw the status bar background with the given
        // color. It also names the app bar for the shared-element transition.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#80000000")
            app_bar_layout!!.transitionName = getString(R.string.activity_image_trans)
        }

        setupToolbar()

        setupAppBarListener()

        // bind view pager with tab layout
        val fm = supportFragmentManager
        // Passes the tab count declared in the layout to the adapter.
        pagerAdapter = MatchesPagerAdapter(fm, tabLayout!!.tabCount)
        pagerAdapter!!.addFragment(OverviewCoachFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(PhotosFragment(), getString(R.string.tab_coaches))
        pagerAdapter!!.addFragment(PhotosFragment(), getString(R.string.tab_title_photos))
        pagerAdapter!!.addFragment(ReviewsFragment(), getString(R.string.tab_title_reviews))
        // A limit equal to the page count keeps every tab's fragment created and attached. The
        // isAdded checks in loadCoachDetail rely on this to push data into tabs the user has not
        // opened yet.
        viewPager!!.offscreenPageLimit = pagerAdapter!!.count
        tabLayout!!.setupWithViewPager(viewPager)
        viewPager!!.adapter = pagerAdapter

        // Tab taps move the pager through onTabSelected, and pager swipes move the tab highlight
        // through the page change listener.
        tabLayout!!.addOnTabSelectedListener(this)
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // pre-select first tab
        viewPager!!.currentItem = 0

        // The detail only loads after the location step. When offline, the no-internet layout's
        // click listener retries that step instead of calling loadCoachDetail directly.
        if (!AppUtils.isNetworkAvailable(this)) {
        showNoInternetLayout(
                com.norvirex.merhi.R.id.layoutNoInternet,
                com.norvirex.merhi.R.id.layCoordinate,
                View.OnClickListener {
                    fetchLocation()
                })
        }else{
        // get current location
        fetchLocation()
    }
    }

    /**
     * Back always finishes with RESULT_OK, the same result the home button gives.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Cancels any in-flight detail request by its tag before stopping. The contact log request
     * uses the "get_book_service" tag and is not cancelled here.
     */
    override fun onStop() {
        ApiClient.cancelCall("get_coach_detail")
        super.onStop()
    }

    /**
     * Setup toolbar
     */
    private fun setupToolbar() {

        // CollapsingToolbarLayout
        collapsing_toolbar.title = " "

        // Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        // Runs while centerName still holds the intent title, so the collapsed title shows that
        // title rather than the server's name.
        applyTitleSpan()
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // register listeners
        fab_Location.setOnClickListener(this)
        btn_contact.setOnClickListener(this)
        ivShare!!.setOnClickListener(this)
    }

    /**
     * Setup appbar scroll listener
     */
    private fun setupAppBarListener() {
        // Shows the styled title only while the bar is fully collapsed. It shows a single-space
        // title otherwise, and only rewrites the title when the state flips.
        app_bar_layout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            internal var isTitleSet = false
            internal var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Captures the total scroll range on the first callback and reuses it afterwards.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // Fully collapsed means the offset equals minus the range. For example, with a
                // range of 500, an offset of -500 sums to 0 and the title is set, while -499
                // clears it if it was set.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar!!.title = titleSpan
                    val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar!!.setCollapsedTitleTypeface(typeface)
                    isTitleSet = true
                } else if (isTitleSet) {
                    collapsing_toolbar!!.title = " "
                    isTitleSet = false
                }
            }
        })
    }

    /**
     * Base class callback after checkLocationSettings finds a fix. It stores the coordinates, and
     * each call starts a fresh detail load.
     */
    override fun onLocationFound(location: Location) {
        Logger.d("Found location " + location.latitude + " " + location.longitude)
        currentLatitude = location.latitude
        currentLongitude = location.longitude

        loadCoachDetail()
    }

    /**
     * Use the saved location when the intent asks for it, else request the current location
     */
    private fun fetchLocation() {
        // The saved-location path needs both extras to be present, but the coordinate values are
        // read from preferences under the same keys, not from the extras. The load is posted 400
        // ms later.
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            currentLatitude = PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME)!!.getDouble("key_eco_latitude")
            currentLongitude = PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME)!!.getDouble("key_eco_longitude")
            Handler().postDelayed(Runnable { loadCoachDetail() }, 400)

        } else {
            // Shows progress while the base class resolves a location. The request asks for
            // balanced power accuracy with 5000 ms intervals, and the settings check times out
            // after 3000 ms.
            progressBar.visibility = ProgressBar.VISIBLE
            val mLocationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(5000).setFastestInterval(5000)
            val builder = LocationSettingsBuilder()
            builder.addLocationRequest(mLocationRequest)
            builder.setTimeout(3000)
            checkLocationSettings(builder.build())
        }
    }

    /**
     * Reload the detail on retry
     */
    override fun onRetry() {
        // Retry and refresh both reload the detail with the coordinates already stored, without
        // fetching a new location.
        loadCoachDetail()
    }

    /**
     * Load coaching center detail
     */
    private fun loadCoachDetail() {
        // Hides the content, shows progress and clears the empty state. It then enqueues the
        // request under the "get_coach_detail" tag, which onStop uses to cancel it.
        lnr_main.visibility = LinearLayout.GONE
        progressBar.visibility = ProgressBar.VISIBLE
        showEmptyState(false, "")
        ApiClient.enqueue(
                "get_coach_detail", NorviRex.restClient.getCoachingCenterDetail(AppUtils.getUserToken(this), NorviRex.getInstance().accessToken2, centerId, currentLatitude, currentLongitude, 1),
                object : ApiCallback {
                    override fun onApiResult(error: ErrorResponse?, body: BaseResponse?) {


                        // Every result hides progress and shows content first. An error then hides
                        // the content again and shows the empty state.
                        progressBar.visibility = ProgressBar.GONE
                        lnr_main.visibility = LinearLayout.VISIBLE

                        if (error != null) {
                            Logger.d("getCoachDetail $error")
                            showEmptyState(true, error.message)
                            lnr_main.visibility = LinearLayout.GONE
                        } else {
                            Logger.d("getCoachDetail $body")
                            // The payload must be a Gson JsonObject. A null body or any other type
                            // yields null and falls through to the generic empty-state message
                            // below.
                            val jsonObject = body?.data as? JsonObject

                            showEmptyState(false, "")

                            if (jsonObject != null) {
                                try {
                                    // Converts the Gson object to org.json through its string
                                    // form, because showRating and the tab fragments take a
                                    // JSONObject.
                                    val coach = JSONObject(jsonObject.toString())
                                    try {
                                        address = coach.optString("address")
                                        centerName = coach.optString("center_name")
                                        createdBy = coach.optInt("created_by")
                                        tvCenterTitle.text = centerName
                                        tvAddress.text = address

                                        // A missing or empty price shows "-". Otherwise the price
                                        // follows the rupee string, so "500" becomes that string
                                        // plus "500".
                                        if (AppUtils.isEmptyString(coach.optString("price")))
                                            tvCost!!.text = "-"
                                        else
                                            tvCost!!.text = resources.getString(R.string.rupees) + coach.optString("price")

                                        showRating(coach)


                                        contactNumber = coach.optString("contact_number")
                                        contactPersonName = coach.optString("contact_person_name")

                                        // Each coordinate replaces its default only when the
                                        // response's string for it is non-empty.
                                        if (!AppUtils.isEmptyString(coach.optString("latitude")))
                                            defaultLatitude = coach.optDouble("latitude")

                                        if (!AppUtils.isEmptyString(coach.optString("longitude")))
                                            defaultLongitude = coach.optDouble("longitude")

                                        // Distance is shown only when it is non-empty and not
                                        // zero. For example, "2.5" shows "2.5Km", while "0" hides
                                        // the view.
                                        if (!AppUtils.isEmptyString(coach.optString("distance")) && coach.optDouble("distance") != 0.0) {
                                            tvKms!!.visibility = View.VISIBLE
                                            tvKms!!.text = coach.optString("distance") + "Km"
                                        } else {
                                            tvKms!!.visibility = View.GONE
                                        }

                                        tvTotalViews!!.text = coach.optInt("total_views").toString() + " Views"

                                        // Each tab fragment is fetched by its fixed index and
                                        // receives the data only if it is currently added.
                                        val baseCoachFragment = pagerAdapter!!.getItem(0) as OverviewCoachFragment?
                                        if (baseCoachFragment != null && baseCoachFragment.isAdded) {
                                            baseCoachFragment.populateDetails(coach, false)
                                        }

                                        val coachesFragment = pagerAdapter!!.getItem(1) as PhotosFragment?
                                        if (coachesFragment != null && coachesFragment.isAdded) {
                                            coachesFragment.showCoaches(coach)
                                        }

                                        val photosFragment = pagerAdapter!!.getItem(2) as PhotosFragment?
                                        if (photosFragment != null && photosFragment.isAdded) {
                                            photosFragment.showMedia(coach, "coaching_center/")
                                        }


                                        // Guests and non-creators get the call label. The creator
                                        // gets the promote label and the one-time showcase.
                                        // onClick later compares this label text to choose the
                                        // action.
                                        if (NorviRex.getInstance().hasNoUser() || NorviRex.getInstance().currentUser?.userId != createdBy) {
                                            btn_contact.text = getString(R.string.call)
                                            btn_contact.setBackgroundResource(R.drawable.ripple_btn_save_corner)

                                        } else {
                                            btn_contact.text = getString(R.string.btn_promote)
                                            btn_contact.setBackgroundResource(R.drawable.ripple_btn_orange)
                                            showPromoteHelp()
                                        }

                                        // getJSONArray throws when "media" is missing, and the
                                        // catch below then skips the whole media block, so the
                                        // gallery keeps its previous state. mediaList is cleared
                                        // before the entries are added, so a reload replaces the
                                        // previous media.
                                        val jsonArray = coach.getJSONArray("media")
                                        if (jsonArray != null) {
                                            mediaList.clear()
                                            for (i in 0 until jsonArray.length()) {
                                                val object1 = jsonArray.getJSONObject(i)
                                                val media = Media(object1.optInt("media_id"), object1.optString("media_type"),
                                                        object1.optString("media"), object1.optString("uploaded_by"), "", object1.optString("orientation"))
                                                mediaList.add(media)
                                            }
                                        }
                                        // An empty list shows the default image and hides the
                                        // gallery pager. Otherwise a new adapter is built over
                                        // mediaList and the indicator is bound to the pager.
                                        if (mediaList.size > 0) {
                                            imageAdapter = ImagePagerAdapter(this@CoachDetailActivity, mediaList)
                                            pagerImages!!.adapter = imageAdapter

                                            indicator!!.setViewPager(pagerImages)
                                            pagerImages!!.setClipToPadding(false)

                                        } else {
                                            ivDefault.visibility = View.VISIBLE
                                            pagerImages!!.visibility = View.GONE

                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            } else {
                                // Reached when the payload is not a JsonObject.
                                showEmptyState(true, getString(R.string.error_no_news_detail))
                            }
                        }
                    }
                })

    }

    /**
     * Show or hide empty state
     *
     * @param show should empty state show
     */
    private fun showEmptyState(show: Boolean, message: String?) {
        // The message argument does not reach any view here. Showing the empty state makes ivImage
        // invisible, so it keeps its space, and removes tvDetail from the layout.
        if (!show)
            viewEmpty.visibility = View.GONE
        else {

            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.INVISIBLE
            tvDetail.visibility = View.GONE
        }
    }


    /**
     * Apply the title font span to the center name
     */
    private fun applyTitleSpan() {
        // Covers the whole title with the custom typeface span. An empty title leaves titleSpan
        // unchanged.
        if (!AppUtils.isEmptyString(centerName)) {
            titleSpan = SpannableString(centerName)
            val font = getString(R.string.font_roboto_slab_regular)
            val typefaceSpan = CustomTypefaceSpan2(this, font)
            titleSpan!!.setSpan(typefaceSpan, 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Share academy image
     */
    private fun shareAcademyImage(view: View?) {

        // Renders the given view into an ARGB_8888 bitmap of its current size. A null view gives a
        // null bitmap. The share text and bundle keys are handed to ShareBottomSheetFragment. Any
        // exception, for example createBitmap rejecting a zero width or height, is caught and
        // printed, and no sheet opens.
        try {
            var myBitmap: Bitmap? = null
            if (view != null) {
                myBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(myBitmap!!)
                view.draw(canvas)
            }
            val share = if (!AppUtils.isEmptyString(shareUrl)) {
                getString(R.string.share_academy, centerName, shareUrl) + " " + getString(R.string.share_via_app)
            } else {
                getString(R.string.share_academy, centerName, "") + " " + getString(R.string.share_via_app)
            }

            val dialog = ShareBottomSheetFragment.newInstance(myBitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", share)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Academy share")
            bundle.putString("extra_share_content_name", centerName)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, dialog.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Listener for the promote flow that ignores both results
     */
    class NoOpCallback : ResponseListener {
        override fun onSuccess(data: Any?) {

        }

        override fun onFailure(data: Any?) {

        }
    }


    /**
     * Dispatches on view id for the three views registered in setupToolbar.
     */
    override fun onClick(view: View) {

        when (view.id) {
            com.norvirex.merhi.R.id.btn_contact -> {
                // A guest gets a login toast. The promote label opens promote for this center.
                // Otherwise a confirm dialog is shown, and only its btnAction button starts
                // contactCoach.
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showMessage(this, resources.getString(R.string.please_login_msg))

                } else if (btn_contact.text.equals(getString(R.string.btn_promote))) {
                    ToastUtils.openPromote(this, centerId, "ACADEMY", NoOpCallback())
                } else {

                    val callListener = View.OnClickListener { v ->
                        if (v.id == com.norvirex.merhi.R.id.btnAction) {
                            contactCoach()
                        }
                    }
                    AppUtils.showConfirmDialog(this, getString(R.string.title_call_ground,contactPersonName), getString(R.string.msg_call_coach), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), callListener, false)
                }
            }
            com.norvirex.merhi.R.id.fab_Location -> {

                Logger.d("FAB CLICK")

                // Builds a geo URI that both centers the map and drops a labelled pin. For
                // example, 10.5, 20.25 and "X" give "geo:10.5,20.25?q=10.5,20.25(X)". The intent
                // names one maps app class explicitly, so if that app is absent, the thrown
                // exception is caught and printed.
                val uri = "geo:" + defaultLatitude + "," + defaultLongitude + "?q=" + defaultLatitude + "," + defaultLongitude + "(" + centerName + ")"
                try {
                    val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri))
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            com.norvirex.merhi.R.id.ivShare -> {
                // Builds the link from centerId and the current centerName, then replaces every
                // space with a hyphen, so "Star Club" becomes "Star-Club".
                shareUrl = "https://academy-share.example/cricket-academy/$centerId/city/$centerName"
                shareUrl = shareUrl!!.replace(" ", "-")
                prepareShareImage()
            }
        }
    }

    /**
     * Logs the contact, then dials whatever the outcome, since an error is only logged. The number
     * is tried in order: contactNumber, then alternatePhone, and with neither, ContactUsActivity
     * opens with the COACH type. ACTION_DIAL only fills the dialer and does not place the call.
     */
    fun contactCoach() {
        val dialog = AppUtils.showProgressDialog(this, true)
        val request = ServicesContactLogRequest(
                centerId.toString(),
                "5",
                contactNumber,
                contactPersonName)

        ApiClient.enqueue(
                "get_book_service", NorviRex.restClient.servicesContactLog(AppUtils.getUserToken(this), NorviRex.getInstance().accessToken2, request),
                object : ApiCallback {
                    override fun onApiResult(error: ErrorResponse?, body: BaseResponse?) {
                        AppUtils.dismissProgressDialog(dialog)

                        if (error != null) {
                            Logger.d("servicesContactLog err $error")
                        }
                        if (!AppUtils.isEmptyString(contactNumber)) {
                            try {

                                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNumber))
                                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(callIntent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtils.showToast(this@CoachDetailActivity, getString(R.string.error_device_not_supported))
                            }
                        } else if (!AppUtils.isEmptyString(alternatePhone)) {
                            try {

                                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + alternatePhone!!))
                                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(callIntent)
                            } catch (e: Exception) {
                                ToastUtils.showToast(this@CoachDetailActivity, getString(R.string.error_device_not_supported))
                            }
                        } else {
                            val intent = Intent(this@CoachDetailActivity, ContactUsActivity::class.java)
                            intent.putExtra("extra_contact_type", "COACH")
                            startActivity(intent)
                        }
                    }
                })
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Keeps the pager in step with the tapped tab, then applies the per-tab work.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager!!.currentItem = tab.getPosition()
        loadTabFragment(tab.getPosition())

    }

    /**
     * Only the reviews tab has extra work. It collapses the app bar on every selection and loads
     * reviews once, using the centerId, createdBy and centerName current at that moment.
     */
    private fun loadTabFragment(tabPosition: Int) {
        if (pagerAdapter!!.getItem(tabPosition) is ReviewsFragment) {
            collapseAppBar()
            //check if fragment is already added to prevent duplicate call
            if (reviewsFragment == null) {
                reviewsFragment = pagerAdapter!!.getItem(tabPosition) as ReviewsFragment?
                if (reviewsFragment != null) {
                    reviewsFragment!!.loadReviews(centerId, createdBy, centerName, "ACADEMY", false)
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads the detail with the stored coordinates.
     */
    override fun onRefresh() {
        loadCoachDetail()
    }

    /**
     * Collapse appbar after 100ms
     */
    private fun collapseAppBar() {
        // Posts the collapse 100 ms later, with animation.
        Handler().postDelayed(Runnable {
            app_bar_layout!!.setExpanded(false, true)
        }, 100)
    }

    /**
     * Home finishes with RESULT_OK like back, and still passes the item to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 102 matches the request code used in prepareShareImage. The grant is rechecked with
     * checkSelfPermission rather than read from grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Logger.d("requestCode $requestCode")
        when (requestCode) {
            102 -> {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // Shares the gallery pager's first child. If the pager has no child, null is
                    // passed and the sheet gets a null bitmap.
                    shareAcademyImage(pagerImages!!.getChildAt(0))
                } else {

                    val message = getString(R.string.permission_not_granted)
                    ToastUtils.showToast(this, message)
                }
            }

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun prepareShareImage() {
        // Below API 23, permissions are granted at install, so sharing proceeds directly. From API
        // 23, a missing grant first shows an explanatory dialog, and only its btnAction button
        // requests the permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareAcademyImage(pagerImages!!.getChildAt(0))
            return
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareAcademyImage(pagerImages!!.getChildAt(0))
        } else {
            // Permission is not granted
            val dialogClickListener = View.OnClickListener { v ->
                if (v.id == com.norvirex.merhi.R.id.btnAction) {
                    requestPermissions(arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
            }
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), dialogClickListener, false)
        }
    }

    /**
     * Denial, refused settings and timeout do nothing, so no detail load starts from the location
     * path in these cases.
     */
    override fun onLocationPermissionDenied() {

    }

    override fun onLocationSettingsDenied() {
    }

    override fun onLocationRequestTimeout() {
    }


    /**
     * Returns at once for a null view. Otherwise it replaces any current overlay with a styled one
     * anchored on the view and records in preferences that the promote help was shown.
     */
    private fun showShowcase(helpView: View?) {
        if (helpView == null)
            return

        val listener = ShowcaseListener { viewId, view ->
            when (viewId) {
                R.id.tvShowCaseLanguage -> {
                    AppUtils.openLanguageSettings(this@CoachDetailActivity)
                    dismissShowcase()
                    // Opening language settings dismisses the overlay and shows it again on the
                    // same view.
                    showShowcase(helpView)
                }

                helpView.id -> {
                    dismissShowcase()
                }

                com.norvirex.merhi.R.id.btnNext -> {
                    dismissShowcase()
                }

                com.norvirex.merhi.R.id.btnSkip -> {
                    dismissShowcase()
                }
            }
        }

        showcaseHelper?.dismiss()

        showcaseHelper = ShowcaseView(this, helpView)
        showcaseHelper!!.setStyle(1)
                .setTitle(AppUtils.getFormattedString(this, R.string.promote_title_help))
                .setText(AppUtils.getFormattedString(this, R.string.promote_help))
                .setTertiaryText(AppUtils.getFormattedString(this, R.string.guide_language))
                .setClickListener(R.id.tvShowCaseLanguage, listener)
                .setTargetClickListener(helpView.id, listener)
                .setPadding(AppUtils.dpToPx(this, 1).toFloat())

        showcaseHelper!!.show()

        val pref = PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME)
        // The flag is stored as soon as the overlay appears, not when it is dismissed, so
        // showPromoteHelp never repeats it.
        pref!!.setBoolean("pref_key_promote_edit_help", true)
    }



    fun dismissShowcase() {
        showcaseHelper?.dismiss()
    }

    /**
     * Skips the overlay once the preference flag is true. Otherwise it shows the overlay on the
     * contact button 1000 ms later.
     */
    private fun showPromoteHelp() {
        var pref = PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME)
        if (pref!!.getBoolean("pref_key_promote_edit_help", false)) {
            return
        }

        try {

            val handler = Handler()
            handler.postDelayed({
                showShowcase(btn_contact)
            }, 1000)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rating views appear only when total_rating is above 0. For example, rating 4.5 with 12
     * ratings shows "4.5/5" and "12" followed by the review label. Otherwise only lnrRating is
     * hidden.
     */
    fun showRating(coach: JSONObject?){
        if (coach != null && coach.optInt("total_rating") > 0) {
            tvRatings!!.visibility = View.VISIBLE
            lnrRating!!.visibility = View.VISIBLE
            tvRatings!!.text = coach.optDouble("rating").toString() +"/5"
            tvTotalRatings!!.text = coach.optInt("total_rating").toString() + " " + resources.getString(R.string.label_review)
        } else {
            lnrRating!!.visibility = View.GONE
        }
    }
}
