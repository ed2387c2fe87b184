/*
 * Shows the detail screen for one cricket shop. The shop id and title come from the launching
 * intent, and the user's coordinates come from preferences or a location lookup; then one API call
 * loads the shop and binds the header, ratings, contact cards, image pager and tab fragments. The
 * response fills shared fields (title, phone numbers, createdBy, coordinates, partner flag) that
 * the click handlers later read for call, promote, share, map and partner tooltip. onCreate must
 * wire the pager and listeners before fetchLocation starts the load, because the response handler
 * reads fragments from tabAdapter.
 */
package com.norvirex.norvirex.booking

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

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

import app.logging.core.Logger
import com.norvirex.android.base.BaseActivity2
import app.main.common.base.LocationHelper
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import app.widget.tooltip.CompareAdapters
import app.common.widget.filter.listener.FilterSelectionListener
import app.common.widget.filter.listener.ChartEvent
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import app.standings.nrr.MatchesPagerAdapter
import app.overview.coach.CallDialogFragment
import app.overview.coach.ImagePagerAdapter
import app.overview.coach.OverviewCoachFragment
import app.overview.coach.PhotosFragment
import app.overview.coach.ReviewsFragment
import app.marketplace.feed.ResponseListener
import app.network.ApiCallback
import app.network.ApiClient

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import java.util.Locale

import kotlinx.android.synthetic.main.cricket_shop_detail_screen.*

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is the listener for its own view clicks, tab changes, call dialog events and
 * tooltip callbacks; the dialog and tooltip methods have empty bodies, so those events change
 * nothing on this screen.
 */
class CricketShopDetailActivity : BaseActivity2(), View.OnClickListener, TabLayout.OnTabSelectedListener,
    CallDialogFragment.ActionListener,
    FilterSelectionListener {

    /**
     * Holds the three tab fragments in a fixed order: index 0 is overview, 1 is photos, 2 is
     * reviews. loadShopDetail depends on this order when it fetches fragments by index.
     */
    var tabAdapter: MatchesPagerAdapter? = null
    /**
     * Rebuilt by setupTitleSpan whenever title changes. It is shown only while the app bar is
     * fully collapsed.
     */
    private var titleSpan: SpannableString? = null
    private var typeface: Typeface? = null
    /**
     * Read from the "extra_shop_id" extra. It stays 0 when the extra is absent, and it is sent
     * as-is in the detail request, the promotion call and the share path.
     */
    private var shopId = 0
    /**
     * Reused across reloads; the response handler clears and refills it before the image pager
     * gets it.
     */
    private val mediaList = arrayListOf<Media>()
    /**
     * Only assigned inside the response handler, so reading it before a successful load throws.
     */
    lateinit var address: String
    var city: String = ""
    var imageAdapter: ImagePagerAdapter? = null
    /**
     * Id of the user who created the shop. It is compared with the current user's id to choose
     * between the promote and call actions, and it is passed to the reviews fragment.
     */
    private var createdBy: Int? = 0
    private var primaryMobile: String? = null
    private var secondaryMobile: String? = null
    private var landLineNo: String? = null
    /**
     * The tour guide currently on screen. It is kept so that a new guide, or a button tap, can
     * dismiss it first.
     */
    private var tourGuide: ShowcaseView? = null
    /**
     * Set only the first time the reviews tab is selected, so the reviews fragment gets setData at
     * most once.
     */
    private var reviewsFragment: ReviewsFragment? = null
    private var shareUrl: String? = null
    /**
     * Starts as the intent's "activity_title" and is replaced by the response's "shop_name". The
     * collapsed toolbar, share text, map label and reviews fragment all read it.
     */
    lateinit var title: String
    /**
     * Stays null until a response arrives; afterwards 1 shows the partner card, and 0 lets
     * bindRatings hide the bottom section when there are no ratings.
     */
    private var isPartner: Int? = null
    private var partnerHelpText: String? = null

    /**
     * Used by the map intent until the response supplies its own latitude and longitude.
     */
    var shopLatitude: Double = 23.13128
    var shopLongitude: Double = 72.5384
    /**
     * Remains 0.0 until fetchLocation or onLocationChanged fills it. The values go to the detail
     * request so the server can return a distance.
     */
    var userLatitude: Double = 0.0
    var userLongitude: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_shop_detail_screen)
        ButterKnife.bind(this)

        Analytics.setup(this)
        Fabric.with(this, Crashlytics())
        // Both extras!! calls throw if the activity starts without extras, so any caller must
        // supply a bundle.
        title = intent.extras!!.getString("activity_title", "")!!

        shopId = intent.extras!!.getInt("extra_shop_id", 0)

        if (Build.VERSION.SDK_INT >= 21) {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // A half-transparent status bar that draws over the app bar image, available from API
            // 21.
            window.statusBarColor = Color.parseColor("#80000000")

            // Matches the shared-element transition name so the image header can animate in from
            // the previous screen.
            app_bar_layout.transitionName = getString(R.string.activity_image_trans)
        }

        setupToolbar()
        setupAppBarListener()
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))

        val tabLayout: TabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        val tabCount: Int = tabLayout.tabCount
        // The count is read before any tabs are attached to the pager; the adapter gets its real
        // pages from the three addFragment calls below.
        tabAdapter = MatchesPagerAdapter(supportFragmentManager, tabCount)

        tabAdapter?.addFragment(OverviewCoachFragment(), getString(R.string.tab_title_about))
        tabAdapter?.addFragment(PhotosFragment(), getString(R.string.tab_title_photos))
        tabAdapter?.addFragment(ReviewsFragment(), getString(R.string.tab_title_reviews))

        // Sets the limit to the page count (3 here) so off-screen tab pages are kept. The isAdded
        // checks in the response handler rely on that.
        viewPager.offscreenPageLimit = tabAdapter?.getFragmentCount() ?: 0
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = tabAdapter
        tabLayout.addOnTabSelectedListener(this)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0

        // When offline, the no-internet view's click listener retries the whole sequence through
        // fetchLocation rather than calling loadShopDetail directly.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.layCoordinate, View.OnClickListener {
                fetchLocation()
            })
        } else {
            fetchLocation()
        }
    }

    /**
     * Decides where the user's coordinates come from, then ends by starting loadShopDetail, either
     * after a short delay or through onLocationChanged.
     */
    private fun fetchLocation() {
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            // Only the presence of both intent extras is checked; the coordinates themselves are
            // read from the stored preferences under the same keys.
            userLatitude = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).getDouble("key_eco_latitude").toDouble()
            userLongitude = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).getDouble("key_eco_longitude").toDouble()
            // Waits 400 ms before loading, posted on a new Handler for the current thread.
            Handler().postDelayed({
                loadShopDetail()
            }, 400)

        } else {
            // The spinner is shown here because the location lookup below runs before
            // loadShopDetail shows it.
            progressBar.visibility = View.VISIBLE

            // Balanced accuracy with a 5-second interval; the helper gives up after 3000 ms.
            val mLocationRequest = LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000L)
                .setFastestInterval(5000L)
            val locationHelper = LocationHelper()
            locationHelper.setLocationRequest(mLocationRequest)
            locationHelper.setTimeout(3000)
            // Passes the helper's result straight to onLocationChanged, which stores the
            // coordinates and starts the load.
            onLocationChanged(locationHelper.getLocation())
        }
    }

    fun setupToolbar() {
        // A single space rather than an empty string keeps the expanded header free of text; the
        // real title appears only when the bar collapses.
        collapsing_toolbar.title = " "
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupTitleSpan()

        // The activity's onClick routes all four views by id.
        fabLocation.setOnClickListener(this@CricketShopDetailActivity)
        btn_contact.setOnClickListener(this@CricketShopDetailActivity)
        ivShare.setOnClickListener(this)
        cardPartnerShop.setOnClickListener(this)
    }

    /**
     * Shows the styled title only at full collapse and clears it once the bar expands again.
     * isShow makes the clear happen once per expand rather than on every offset change.
     */
    private fun setupAppBarListener() {
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            internal var isShow = false
            internal var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // totalScrollRange is read on the first callback and cached, because the layout is
                // measured by then.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset runs from 0 (fully expanded) down to minus the scroll range. For
                // example, with a range of 300, an offset of -300 gives a sum of 0, which means
                // fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.title = titleSpan
                    // The font asset is reloaded from assets on every full collapse.
                    val typeface =
                        Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(typeface)
                    isShow = true
                } else if (isShow) {
                    collapsing_toolbar.title = " "
                    isShow = false
                }
            }
        })
    }

    private fun setupTitleSpan() {
        // With an empty title, titleSpan keeps its previous value, or null before the first call.
        if (!AppUtils.isEmptyString(title)) {
            titleSpan = SpannableString(title)
            val typefaceNormal = CustomTypefaceSpan2(
                this, getString(R.string.font_roboto_slab_regular)
            )
            // The span covers the whole title, from index 0 to its length.
            titleSpan!!.setSpan(typefaceNormal, 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Fetches the shop by id with the user's coordinates and binds the result. The call is tagged
     * "get_shop_detail", and onStop cancels it by that tag.
     */
    private fun loadShopDetail() {
        lnr_main.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        setEmptyState(false, "")
        ApiClient.makeCall(
            "get_shop_detail",
            NorviRex.restClient.getCricketShopsDetail(
                AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, shopId,
                userLatitude, userLongitude, 1
            ), object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, bResult: BaseResponse?) {
                    // Runs for both outcomes: the spinner hides and the main layout shows first,
                    // and the error branch then hides the layout again.
                    progressBar.visibility = View.GONE
                    lnr_main.visibility = View.VISIBLE
                    if (null != errorResponse) {
                        Logger.log("getGroundDetail $errorResponse")
                        setEmptyState(true, errorResponse.message)
                        lnr_main.visibility = View.GONE

                        return
                    } else {
                        Logger.log("getGroundDetail $bResult")

                        // A null or non-object data gives null here, so the empty state below
                        // handles it.
                        val data = bResult?.data as? JsonObject
                        setEmptyState(false, "")
                        if (data != null) {
                            try {
                                // The Gson tree is turned into an org.json object so the opt*
                                // getters can return defaults ("" or 0) for missing keys instead
                                // of throwing.
                                val detail = JSONObject(data.toString())

                                address = detail.optString("address")
                                city = detail.optString("city_name")
                                createdBy = detail.optInt("created_by")
                                title = detail.optString("shop_name")
                                primaryMobile = detail.optString("primary_mobile")
                                secondaryMobile = detail.optString("secondary_mobile")
                                landLineNo = detail.optString("land_line_no")
                                // isPartner must be set before bindRatings runs two steps later,
                                // because that method reads it when there are no ratings.
                                isPartner = detail.optInt("is_partner")
                                partnerHelpText = detail.optString("partner_help_text")

                                txt_location.text = address
                                tvName.text = title
                                tvAddress.text = address
                                bindRatings(detail)

                                if (AppUtils.isEmptyString(detail.optString("description"))) {
                                    webDesc.visibility = View.GONE
                                } else {
                                    // The description is HTML and is rendered by the web view with
                                    // a null base URL.
                                    webDesc.loadDataWithBaseURL(null, detail.optString("description"), "text/html", "UTF-8", null)
                                }

                                tvTotalViews.text = "" + detail.optString("total_views") + " Views"
                                // Shown only when the distance is present and not zero. For
                                // example, "2.5" gives "2.5Km", while "" or "0" hides the label.
                                if (!AppUtils.isEmptyString(detail.optString("distance")) && detail.optDouble("distance") != 0.0) {
                                    tvKms.visibility = View.VISIBLE
                                    tvKms.text = "" + detail.optString("distance") + "Km"
                                } else {
                                    tvKms.visibility = View.GONE
                                }

                                // The casts to nullable types allow getFragment to return null;
                                // the isAdded check then skips fragments that are not attached.
                                val overviewFragment = tabAdapter!!.getFragment(0) as OverviewCoachFragment?

                                if (overviewFragment?.isAdded == true) {
                                    overviewFragment.showOverview(detail)
                                }

                                val photosFragment = tabAdapter!!.getFragment(1) as PhotosFragment?

                                if (photosFragment?.isAdded == true) {
                                    photosFragment.showMedia(detail, "coaching_center/")
                                }

                                // Each coordinate is replaced only when the response has a
                                // non-empty value; otherwise the default stays.
                                if (!AppUtils.isEmptyString(detail.optString("latitude"))) {
                                    shopLatitude = detail.optDouble("latitude")
                                }

                                if (!AppUtils.isEmptyString(detail.optString("longitude"))) {
                                    shopLongitude = detail.optDouble("longitude")
                                }

                                // Each contact card appears only when its number is non-empty.
                                // These same fields later fill the call dialog's arguments.
                                if (!AppUtils.isEmptyString(primaryMobile)) {
                                    cardPrimary.visibility = View.VISIBLE
                                    tvContactPrimary.text = primaryMobile
                                }

                                if (!AppUtils.isEmptyString(secondaryMobile)) {
                                    cardSecondary.visibility = View.VISIBLE
                                    tvContactSecondary.text = secondaryMobile
                                }

                                if (!AppUtils.isEmptyString(landLineNo)) {
                                    cardLandLine.visibility = View.VISIBLE
                                    tvContactLandLine.text = landLineNo
                                }

                                // getJSONArray, unlike the opt* calls, throws when "media" is
                                // missing. The catch below then ends binding here, so the button,
                                // image pager and partner card steps after it do not run.
                                val mediaArray = detail.getJSONArray("media")
                                mediaList.clear()
                                for (i in 0 until mediaArray.length()) {
                                    val jMedia = mediaArray.getJSONObject(i)
                                    val media = Media(
                                        jMedia.optInt("media_id"), jMedia.optString("media_type"),
                                        jMedia.optString("media"), jMedia.optString("uploaded_by"), "",
                                        jMedia.optString("orientation")
                                    )
                                    // mediaList is cleared before this loop, so each reload,
                                    // whether by refresh or retry, replaces the media.
                                    mediaList.add(media)
                                }

                                setupAppBarListener()
                                // Called again because title now holds the shop name from the
                                // response, so the collapsed toolbar shows that name.
                                setupTitleSpan()

                                // The user is the owner only when logged in and their id equals
                                // created_by. The owner gets a promote button and a one-time help
                                // guide; anyone else gets a call button.
                                val isOwner = !NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().currentUser?.userId == createdBy
                                if (isOwner) {
                                    btn_contact.text = getString(R.string.btn_promote)
                                    btn_contact.setBackgroundResource(R.drawable.ripple_btn_orange)
                                    showPromoteEditHelp()
                                } else {
                                    btn_contact.text = getString(R.string.call)
                                    btn_contact.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                                }

                                // With no media, a default image replaces the pager. As a result,
                                // the share path's pagerImages.getChildAt(0) has no page to
                                // capture.
                                if (mediaList.size > 0) {
                                    imageAdapter = ImagePagerAdapter(this@CricketShopDetailActivity, mediaList)
                                    pagerImages.adapter = imageAdapter
                                    indicator.setViewPager(pagerImages)
                                    pagerImages.clipToPadding = false
                                } else {
                                    ivDefault.visibility = View.VISIBLE
                                    pagerImages.visibility = View.GONE
                                }

                                if (isPartner == 1) {
                                    // The card only becomes visible here, after partnerHelpText
                                    // has been set with optString (which never returns null), so
                                    // the !! in onClick holds.
                                    cardPartnerShop.visibility = View.VISIBLE
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } else {
                            // Data that is null or not an object shows the no-detail message in
                            // place of the shop content.
                            setEmptyState(true, getString(R.string.error_no_shop_detail))
                        }

                    }
                }
            })
    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.btn_contact -> {

                // Logged-out users get a login prompt, whichever label the button currently has.
                if (NorviRex.getInstance().hasNoUser()) {
                    val msg = getString(R.string.please_login_msg)
                    ToastUtils.showInfo(this, msg)

                    return
                }

                // The action is chosen by comparing the button's text with the promote label that
                // the response handler set for owners.
                if (btn_contact.text == getString(R.string.btn_promote)) {
                    ToastUtils.showPromotion(this@CricketShopDetailActivity, shopId, "SHOP", ResultCallback())
                    return
                }

                // The call dialog gets all three numbers as arguments; any of them may be an empty
                // string or null.
                val bundle = Bundle()
                val callDialogFragment = CallDialogFragment.newInstance()
                callDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                callDialogFragment.isCancelable = true
                bundle.putString("dialog_title", getString(R.string.call))
                bundle.putString("primaryNumber", primaryMobile)
                bundle.putString("secondaryNumber", secondaryMobile)
                bundle.putString("landlineNumber", landLineNo)

                callDialogFragment.arguments = bundle
                callDialogFragment.show(supportFragmentManager, "fragment_alert")

            }
            R.id.ivShare -> {
                // Builds the share link from the shop id, city and title as path segments, with
                // spaces turned into hyphens. For example, id 12, city "Pune" and title "Bat
                // Store" end in "12/Pune/Bat-Store".
                shareUrl = "https://shop-portal.example/cricket-shop-detail/" + shopId + "/" + city + "/" + title
                shareUrl = shareUrl!!.replace(" ", "-")
                shareShop()
            }

            R.id.fabLocation -> {
                handleLocationClick()
            }

            R.id.cardPartnerShop -> {
                showToolTip(cardPartnerShop, partnerHelpText!!, 0)
            }
        }
    }

    /**
     * Shows the promote guide at most once: the flag is checked here and written by showTourGuide.
     * The guide appears 1 second after the owner button is bound.
     */
    private fun showPromoteEditHelp() {
        if (PreferenceUtil.getInstance(this@CricketShopDetailActivity, PrefKeys.PREFS_NAME).getBoolean("pref_key_promote_edit_help", false)) {
            return
        }

        try {
            Handler().postDelayed({
                showTourGuide(btn_contact)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Keeps the pager in step with tab taps and lets the reviews tab run its first-time setup.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        loadReviewsIfVisible(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTooltipShown(event: ChartEvent) {

    }

    override fun onTooltipHidden(event: ChartEvent, isRemoved: Boolean, isImmediate: Boolean) {

    }

    override fun onTooltipDismissed(event: ChartEvent) {
    }

    override fun onTooltipClicked(event: ChartEvent) {

    }

    /**
     * Hiding uses GONE for the whole view. Showing makes the image INVISIBLE, so it keeps its
     * space, and removes the detail text entirely.
     */
    private fun setEmptyState(shown: Boolean, errMsg: String) {
        if (!shown) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.INVISIBLE
            tvDetail.visibility = View.GONE
        }
    }

    override fun onRetry() {
        onRetryNoOp()
    }

    /**
     * Both refresh and reload run the same full fetch, which rebinds every view and refills the
     * media list.
     */
    override fun onRefresh() {
        loadShopDetail()

    }

    override fun onReload() {
        loadShopDetail()
    }

    /**
     * Finishes with RESULT_OK, as the toolbar's home button does.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Both handlers are empty, so the promotion call's result does not update this screen.
     */
    class ResultCallback : ResponseListener {
        override fun onSuccess(response: Any?) {
        }

        override fun onFailure(errorCode: Any?) {

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDialogShown() {
    }

    override fun onDialogDismissed() {
    }

    override fun onDialogHidden() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        // 102 is the request code that shareShop uses for the storage permission.
        when (requestCode) {
            102 -> {
                // The permission is checked again rather than reading grantResults, then the share
                // goes ahead with the first image page.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareWithImage(pagerImages.getChildAt(0))
                } else {
                    ToastUtils.showError(this, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStop() {
        // Cancels the in-flight detail request by the tag that loadShopDetail used.
        ApiClient.cancelCall("get_shop_detail")
        super.onStop()
    }

    fun dismissTourGuide() {
        if (tourGuide != null) {
            tourGuide?.dismiss()
        }
    }

    private fun showTourGuide(view: View?) {
        if (view == null) {
            return
        }

        // The language button switches the guide language and rebuilds the guide for the same
        // view. A tap on the target, Next or Skip just dismisses it.
        val showcaseListener = ShowcaseListener { buttonId, resource ->
            when (buttonId) {
                R.id.tvShowCaseLanguage -> {
                    AppUtils.changeShowcaseLanguage(
                        this@CricketShopDetailActivity
                    )
                    dismissTourGuide()
                    showTourGuide(view)
                }
                view.id ->
                    dismissTourGuide()
                R.id.btnNext -> dismissTourGuide()
                R.id.btnSkip -> dismissTourGuide()
            }
        }

        // Dismisses any earlier guide first so only one overlay is ever showing.
        tourGuide?.dismiss()
        tourGuide = ShowcaseView(this@CricketShopDetailActivity, view)
        tourGuide?.apply {
            setAlignment(1).setTitle(AppUtils.getLocalizedString(this@CricketShopDetailActivity, R.string.promote_title_help))
                .setDescription(AppUtils.getLocalizedString(this@CricketShopDetailActivity, R.string.promote_help))
                .setLanguageText(AppUtils.getLocalizedString(this@CricketShopDetailActivity, R.string.guide_language))
                .addClickListener(R.id.tvShowCaseLanguage, showcaseListener)
                .setTargetClickListener(view.id, showcaseListener)
                .setStrokeWidth(AppUtils.dpToPx(this@CricketShopDetailActivity, 1).toFloat())
            show()
        }

        // Written right after the guide is shown, so later owner loads skip showPromoteEditHelp.
        PreferenceUtil.getInstance(this@CricketShopDetailActivity, PrefKeys.PREFS_NAME).putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Collapses the app bar with animation 100 ms later, giving the tab switch time to settle.
     */
    fun scheduleAppBarCollapse() {
        Handler().postDelayed({
            app_bar_layout.setExpanded(false, true)
        }, 100)
    }

    /**
     * Acts only when the page at this position is the reviews fragment. It collapses the header
     * each time, but passes shopId, createdBy and title only on the first visit, so the values are
     * the ones current at that moment.
     */
    fun loadReviewsIfVisible(position: Int) {
        if (tabAdapter?.getFragment(position) is ReviewsFragment) {
            scheduleAppBarCollapse()
            if (reviewsFragment == null) {
                reviewsFragment = tabAdapter?.getFragment(position) as ReviewsFragment?
                reviewsFragment?.setData(shopId, createdBy, title, "SHOP", false)
            }
        }
    }

    /**
     * With a positive total_rating, it shows, for example, "4.5/5" and "12 " plus the review
     * label. Otherwise it hides the rating row, and it also hides the bottom section when the shop
     * is known not to be a partner (isPartner == 0).
     */
    fun bindRatings(detail: JSONObject?) {
        if (detail != null && detail.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            lnrRating.visibility = View.VISIBLE
            tvRatings.text = detail.optDouble("rating").toString() + "/5"

            tvTotalRatings.text = detail.optInt("total_rating").toString() + " " + resources.getString(R.string.label_review)
        } else {
            if (isPartner != null && isPartner == 0) {
                lnrBottom.visibility = View.GONE
            }
            lnrRating.visibility = View.GONE
        }
    }

    /**
     * Builds a tooltip anchored below the view that uses the activity's typeface and sends its
     * events to the activity's empty FilterSelectionListener methods.
     */
    fun showToolTip(view: View, msg: String, delayInMillis: Long) {
        val builder = CompareAdapters.TooltipBuilder(101)
        builder.withStyleId(R.style.ToolTipLayoutShop)
        builder.anchor(view, CompareAdapters.ToolTipPosition.BOTTOM)
        builder.withAnimation(CompareAdapters.ToolTipAnimation.DEFAULT, delayInMillis)
        builder.showArrow(true)
        builder.text(msg)
        builder.withCallback(this@CricketShopDetailActivity)
        builder.showOverlay(false)
        builder.fitToScreen(true)
        builder.typeface(typeface)
        builder.build()
        val tooltip = CompareAdapters.make(this@CricketShopDetailActivity, builder)
        tooltip.show()
    }

    /**
     * Before API 23, storage permission is granted at install, so the share goes straight ahead.
     * From API 23 on, an explanation dialog is shown first, and only its action button triggers
     * the runtime request with code 102.
     */
    fun shareShop() {
        //create shop image and share shop url with it
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareWithImage(pagerImages.getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareWithImage(pagerImages.getChildAt(0))
            } else {
                val listener = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }

                AppUtils.showAlertDialog(
                    this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok),
                    getString(R.string.not_now), listener, false
                )
            }
        }
    }

    /**
     * Captures the view into an ARGB_8888 bitmap the size of the view, or passes null when there
     * is no view, then opens the share sheet with that image and text.
     */
    fun shareWithImage(view: View?) {
        try {
            val b: Bitmap? = if (null == view) {
                null
            } else {
                // createBitmap throws for a zero width or height, as with a view not yet laid out.
                // The catch below then skips the share.
                val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(returnedBitmap)
                view.draw(c)
                returnedBitmap
            }

            // Falls back to an empty link when share has not built a URL yet.
            val url: String = if (!AppUtils.isEmptyString(shareUrl)) (shareUrl ?: "") else ""

            val text = "${getString(R.string.share_shop, title, url)} ${getString(R.string.share_via_app)}"

            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(b)
            val params2 = Bundle()
            params2.putString("extra_share_type", "image/*")
            params2.putString("dialog_title", "Share via")
            params2.putString("extra_share_text", text)
            params2.putBoolean("extra_is_share", true)
            params2.putString("extra_share_content_type", "Ground share")
            params2.putString("extra_share_content_name", title)
            shareBottomSheetFragment.arguments = params2
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The end of the location path: it stores the coordinates and then starts the detail load, so
     * the request always carries this location.
     */
    override fun onLocationChanged(location: Location) {
        // New location has now been determined
        Logger.log("Found location " + location.latitude + " " + location.longitude)
        userLatitude = location.latitude
        userLongitude = location.longitude

        loadShopDetail()
    }

    private fun handleLocationClick() {
        // Locale.ENGLISH keeps %f using a dot as the decimal separator. For example, 1.5 and 2.25
        // give "geo:1.500000,2.250000?z=17&q=1.500000,2.250000(Name)", with the title as the pin
        // label.
        val geoUri = String.format(
            Locale.ENGLISH, "geo:%f,%f?z=17&q=%f,%f" + "($title)",
            shopLatitude, shopLongitude, shopLatitude, shopLongitude
        )
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
        // Sends the intent to the Google Maps activity by explicit class name rather than letting
        // the system pick an app.
        i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        startActivity(i)
    }

    fun onRetryNoOp() {

    }

}
