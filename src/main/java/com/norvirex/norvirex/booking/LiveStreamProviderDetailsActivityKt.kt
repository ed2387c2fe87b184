/*
 * Shows one live-stream provider's profile, with an About tab and a Reviews tab under a collapsing
 * header, and lets the user call, promote or share it. onCreate builds the pager and calls
 * loadProviderDetails, unless the device is offline, in which case loading waits for the retry
 * button. The details callback fills providerJson, provider, createdById and ecosystemId, binds
 * the header and About tab, and then calls setupTab. setupTab loads reviews only once the details
 * have arrived. titleSpan is set by the same callback and read later by the app bar listener and
 * the share link, so both show nothing useful until a load succeeds.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat

import com.norvirex.norvirex.Analytics
import app.standings.nrr.MatchesPagerAdapter
import app.network.ApiCallback
import app.network.ApiClient
import app.overview.coach.ReviewsFragment
import app.overview.coach.ServiceAboutFragment
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StreamProviderModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_services_profile.*

import org.json.JSONException
import org.json.JSONObject

class LiveStreamProviderDetailsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    private var pagerAdapter: MatchesPagerAdapter? = null
    /**
     * Raw JSON of the last successful details response; setupTab treats non-null as "details
     * loaded", and updateRatings reads the rating keys from it.
     */
    var providerJson: JSONObject? = null
    /**
     * Gson-parsed model of the same response that fills providerJson.
     */
    var provider: StreamProviderModel? = null
    /**
     * Company name in the slab font, or null until details load; used as the collapsed toolbar
     * title and interpolated into the share link.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Link built by shareProviderLink, with spaces replaced by hyphens, and put into the share
     * text.
     */
    private var linkText: String? = null
    /**
     * Cached once reviews have been requested, so later selections of the Reviews tab do not
     * request them again.
     */
    private var reviewsFragment: ReviewsFragment? = null
    /**
     * Help overlay currently shown, if any; it is dismissed before a new one replaces it.
     */
    private var showcase: ShowcaseView? = null
    /**
     * A RESULT_OK result carrying this request code makes onActivityResult reload the details.
     */
    private val editRequestCode = 10
    /**
     * Starts as the "ecosystemId" intent extra (0 if absent) and is replaced by the provider's
     * liveStreamProviderId after a load; it is used for the request, the reviews, the promote
     * dialog and the share link.
     */
    private var ecosystemId: Int? = 0
    /**
     * Never reassigned in this class, so the share sheet always receives an empty content type.
     */
    private var shareContentType: String = ""
    /**
     * -1 until details load, then the "created_by" value, which is 0 when the key is missing
     * because optInt defaults to 0.
     */
    private var createdById: Int? = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.init(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_services_profile)

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        ecosystemId = intent.getIntExtra("ecosystemId", 0)

        collapsing_toolbar.title = " "
        val fragmentManager = supportFragmentManager

        // The adapter is sized from the tab count declared in the layout, before any fragments are
        // added.
        pagerAdapter = MatchesPagerAdapter(fragmentManager, tabLayout.tabCount)

        // Order matters: About must be item 0, because loadProviderDetails casts getItem(0) to
        // ServiceAboutFragment.
        pagerAdapter!!.addFragment(ServiceAboutFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(ReviewsFragment(), getString(R.string.tab_title_reviews))

        // Keeping every page offscreen leaves the About fragment attached, so the details callback
        // can bind it even while Reviews is showing.
        viewPager.offscreenPageLimit = pagerAdapter!!.count

        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)

        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        viewPager.currentItem = 0
        val bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        viewPager!!.startAnimation(bottomUp)
        layoutNoInternet.visibility = View.GONE

        btnCall.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        // When offline, the no-internet view's click runs the first load; otherwise loading starts
        // at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.container, View.OnClickListener {
                loadProviderDetails()
            })
        } else {
            loadProviderDetails()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("PlayerProfile", "on new intent : ${intent.extras!!}")
    }

    /**
     * The shared menu resource is reused, with filter hidden and share shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val itemShare = menu.findItem(R.id.action_share)
        val itemFilter = menu.findItem(R.id.action_filter)
        itemFilter.isVisible = false
        itemShare.isVisible = true
        return true
    }

    /**
     * Spans the whole title with the slab font before handing it to the action bar; without an
     * action bar the platform title is used unchanged.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                // Relaunches the app through the splash screen when AppUtils says a restart is
                // required, then finishes with RESULT_OK; the super call still runs afterwards.
                if (AppUtils.isAppRestartRequired(this)) {
                    startActivity(Intent(this, SplashActivity::class.java))
                }
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this)
            }
            R.id.action_share -> shareProviderLink()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    /**
     * With the two tabs added in onCreate, position 1 is also the last tab, so the collapse below
     * never runs; the Reviews tab collapses through setupTab instead.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()
        setupTab(tab.position)
        if (tab.position > 0 && tab.position != tabLayout.tabCount - 1) {
            Logger.d("Pos " + tab.position)
            Logger.d("count  " + tabLayout.tabCount)
            collapseAppBar()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Reloads the details, and with them the header, after a successful edit result.
        if (resultCode == Activity.RESULT_OK && requestCode == editRequestCode) {
            loadProviderDetails()
        }
    }

    /**
     * Acts only when the page is the Reviews fragment: it always collapses the app bar, but
     * requests reviews at most once and only after providerJson is set.
     */
    private fun setupTab(position: Int) {
        if (pagerAdapter!!.getItem(position) is ReviewsFragment) {
            collapseAppBar()
            if (reviewsFragment == null && providerJson != null) {
                reviewsFragment = pagerAdapter!!.getItem(position) as ReviewsFragment?
                reviewsFragment?.let {
                    // Without loaded details createdById is still -1, so the fragment is not
                    // cached until details have loaded.
                    if (providerJson != null) {
                        // Falls back to an empty contact name when the provider has no company
                        // name.
                        val contact = if (provider?.companyName != null) provider!!.companyName else ""
                        it.loadReviews(
                                ecosystemId,
                                createdById,
                                contact,
                                "LIVE_STREAM_PROVIDER",
                                false
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows a progress dialog and enqueues the details request under a tag. Every callback path
     * hides the dialog, and the error and success paths also attach the app bar title listener.
     */
    private fun loadProviderDetails() {
        val dialog = AppUtils.showProgressDialog(this, true)
        // The tag must match the one cancelled in onDestroy. The trailing 0.0, 0.0, 1 are passed
        // unchanged on every call.
        ApiClient.enqueue("getLiveStreamProviderDetails", NorviRex.restClient.getLiveStreamProviderById(AppUtils.getAccessToken(this), NorviRex.getInstance().accessToken2, ecosystemId!!, 0.0, 0.0, 1), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, result: BaseResponse?) {
                // On an API error, the screen keeps whatever was bound before, and the app bar
                // listener is still attached so title toggling works.
                if (err != null) {
                    AppUtils.hideProgress(dialog)
                    Logger.d("getLiveStreamProviderDetails err $err")
                    ToastUtils.showError(this@LiveStreamProviderDetailsActivityKt, err.message)
                    addAppBarListener()
                    return
                } else {
                    Logger.d("getLiveStreamProviderDetails $result")
                }

                val jsonObject = result!!.getJsonObject()

                // A response with no JSON body stops here without attaching the app bar listener.
                if (jsonObject == null) {
                    AppUtils.hideProgress(dialog)
                    ToastUtils.showError(this@LiveStreamProviderDetailsActivityKt, "Please try again.")
                    return
                }

                try {
                    // Copied through its string form so providerJson does not share the response
                    // object.
                    providerJson = JSONObject(jsonObject.toString())
                    val gson = Gson()
                    provider = gson.fromJson<StreamProviderModel>(jsonObject.toString(), StreamProviderModel::class.java)
                    // From here on, reviews, promote and share use the provider's own id rather
                    // than the id from the intent.
                    ecosystemId = provider?.liveStreamProviderId
                    providerJson!!.run {
                        createdById = optInt("created_by")
                        val user = if (NorviRex.getInstance().hasNoUser()) null else NorviRex.getInstance().currentUser
                        // Guests and non-owners get a Call button; the creator gets Promote. For
                        // example, a signed-in userId 42 with created_by 42 shows Promote and the
                        // one-time help.
                        if (NorviRex.getInstance().hasNoUser() || user?.userId != createdById) {
                            btnCall.text = getString(R.string.call)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                        } else {
                            btnCall.text = getString(R.string.btn_promote)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_orange)
                            showPromoteHelpOnce()
                        }
                        tvPlayerName!!.let {
                            it.text = provider?.companyName
                            tvServiceType!!.let {
                                it.text = getString(R.string.tab_live_stream_provider)
                                tvCost.visibility = View.GONE
                                updateRatings(providerJson)

                                // The collapsed title is set only when a company name exists;
                                // otherwise titleSpan keeps its previous value, or null.
                                provider?.companyName?.let {
                                    applyTitleSpan(it)
                                }
                                // Bound only if the fragment is attached; a detached About page is
                                // skipped without error.
                                var fragment = pagerAdapter!!.getItem(0) as ServiceAboutFragment?
                                if (fragment != null && fragment.isAdded()) {
                                    fragment.bindStreamProvider(provider!!)
                                }
                                imgPlayer.setOnClickListener {
                                    AppUtils.openImagePreview(this@LiveStreamProviderDetailsActivityKt, provider?.logo)
                                }
                                // Without a logo, a placeholder is loaded through
                                // AppUtils.loadImage, with a drawable fallback.
                                if (AppUtils.isNullOrEmpty(provider?.logo)) {
                                    AppUtils.loadImage(this@LiveStreamProviderDetailsActivityKt, "", imgPlayer, true, true, R.drawable.about, false, null, "s", "live_stream_provider_logo/")
                                } else {
                                    AppUtils.loadImageFromUrl(this@LiveStreamProviderDetailsActivityKt, provider?.logo, imgPlayer, false)
                                }
                                // Without a cover, a blurred 600 by 200 placeholder drawable fills
                                // the background.
                                if (AppUtils.isNullOrEmpty(provider?.cover)) {
                                    AppUtils.loadBlurImage(this@LiveStreamProviderDetailsActivityKt, "", R.drawable.about, null, 600, 200, imgBlurBackground)
                                } else {
                                    AppUtils.loadImageFromUrl(this@LiveStreamProviderDetailsActivityKt, provider?.cover, imgBlurBackground, true)
                                }
                                // Runs setup for the current page; it loads reviews only if that
                                // page is the Reviews fragment.
                                setupTab(viewPager.currentItem)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                AppUtils.hideProgress(dialog)
                addAppBarListener()
            }

        })
    }

    /**
     * Stores the styled name for the collapsed toolbar title and the share link; nothing is
     * displayed here.
     */
    private fun applyTitleSpan(it: String) {
        titleSpan = SpannableString(it)
        titleSpan!!.setSpan(CustomTypefaceSpan2(this@LiveStreamProviderDetailsActivityKt, getString(R.string.font_roboto_slab_regular)), 0, titleSpan!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun collapseAppBar() {
        // The 100 ms delay lets the tab switch settle before the app bar animates closed.
        Handler().postDelayed({
            appBarLayout.setExpanded(false, true)
        }, 100)
    }

    /**
     * Shows titleSpan only when the bar is almost collapsed. For example, with a scroll range of
     * 500, a toolbar of 56 and tabs of 48, the threshold is -396: an offset of -400 shows the
     * title and -300 shows a single space.
     */
    private fun addAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (verticalOffset <= -appBarLayout.totalScrollRange + toolbar.height + tabLayout.height) {
                    collapsing_toolbar.title = titleSpan
                    val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(typeface)
                } else {
                    collapsing_toolbar.title = " "
                }
            }
        })
    }

    /**
     * Mirrors the home action and does not call super; AppUtils.finishActivity ends the screen.
     */
    override fun onBackPressed() {
        if (AppUtils.isAppRestartRequired(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    /**
     * Shows the rating only when total_rating is above 0. For example, rating 4.5 with total 12
     * shows "4.5" and "(12)". Otherwise the text is cleared and the count reads "(0)", but
     * visibility is left unchanged.
     */
    fun updateRatings(json: JSONObject?) {
        if (json != null && json.optInt("total_rating") > 0) {
            json.run {
                tvRatings.visibility = View.VISIBLE
                tvRatingsCount.visibility = View.VISIBLE
                ratingBar.visibility = View.VISIBLE

                tvRatings.text = optDouble("rating").toString()
                tvRatingsCount.text = "(" + optInt("total_rating").toString() + ")"
                ratingBar.rating = optDouble("rating").toFloat()

            }
        } else {
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0f
        }
    }

    override fun onDestroy() {
        // Cancels the in-flight details call so its callback does not touch views after the screen
        // is destroyed; a load left running while the app is in the background still ends.
        ApiClient.cancelRequest("getLiveStreamProviderDetails")
        super.onDestroy()
    }

    /**
     * Only btnCall has an action here.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCall -> {
                onCallButtonClick()
            }
        }
    }

    /**
     * Guests get a login prompt. Otherwise the button's text, set when details loaded, decides
     * between the promote dialog and a confirm-then-dial dialog.
     */
    fun onCallButtonClick() {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showInfo(this, getString(R.string.please_login_msg))
        } else {
            if (btnCall.text == getString(R.string.btn_promote)) {
                ToastUtils.showPromoteDialog(this, ecosystemId, "LIVE_STREAM_PROVIDER", PromoteCallback())
            } else {
                AppUtils.showConfirmDialog(this, getString(R.string.title_call_umpire, tvPlayerName.text.toString()), getString(R.string.msg_call_stream_provider)
                        , true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
                        // A null mobile leaves the listener without dialing, while an empty string
                        // reaches dialPhoneNumber, which opens the contact screen.
                        dialPhoneNumber(provider?.mobile ?: return@OnClickListener)
                    }
                }, false)
            }
        }
    }

    /**
     * Skips when the preference flag is already true; otherwise the 500 ms delay lets the button's
     * new style and text lay out before the overlay targets it.
     */
    private fun showPromoteHelpOnce() {
        val pref = PreferenceUtil.getPref(this, PrefKeys.APP_PREFERENCES)!!
        if (pref.getBoolean("pref_key_promote_edit_help", false)) {
            return
        }
        try {
            val handler = Handler()
            handler.postDelayed({
                showPromoteHelp(btnCall)
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * With id 7 and the title "Star Cast", the path ends in /7/Star-Cast once spaces become
     * hyphens.
     */
    private fun shareProviderLink() {
        linkText = "https://app.example/live-stream-provider-detail/$ecosystemId/$titleSpan"
        linkText = linkText!!.replace(" ", "-")
        checkStoragePermissionAndShare()
    }

    private fun checkStoragePermissionAndShare() {
        // Below Android M the storage permission is granted at install, so sharing proceeds
        // directly; above it, an explanation dialog precedes the request with code 102.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareViewAsImage(layoutcollapse)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareViewAsImage(layoutcollapse)
            } else {
                AppUtils.showPermissionDialog(this
                        , R.drawable.files_graphic
                        , getString(R.string.permission_title)
                        , getString(R.string.file_permission_msg)
                        , getString(R.string.im_ok)
                        , getString(R.string.not_now)
                        , View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102)
                    }
                }, false
                )
            }
        }
    }

    /**
     * For code 102, the permission is checked again rather than read from grantResults, and the
     * share either continues or shows an error toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareViewAsImage(layoutcollapse)
                } else {
                    ToastUtils.showError(this, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Renders the view at its current size into an ARGB bitmap, adds the logo and footer, and
     * opens the share sheet with the text and image. If the view has no size yet, createBitmap
     * throws, the exception is caught, and nothing is shared.
     */
    private fun shareViewAsImage(v: View?) {
        try {

            val returnedBitmap = if (v != null) {
                val returnedBitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(returnedBitmap)
                v.draw(canvas)
                returnedBitmap
            } else {
                null
            }
            if (returnedBitmap != null) {
                val newBitmap = addLinkFooter(returnedBitmap)
                var shareText = if (!AppUtils.isNullOrEmpty(linkText)) {
                    getString(R.string.share_live_stream_provider, linkText)
                } else {
                    getString(R.string.share_live_stream_provider, "")
                }
                val bottomSheetFragment: ShareBottomSheetFragment = ShareBottomSheetFragment.newInstance(newBitmap)
                val extras = Bundle()
                extras.putString("extra_share_type", "image/*")
                extras.putString("dialog_title", "Share via")
                extras.putString("extra_share_text", shareText)
                extras.putBoolean("extra_is_share", true)
                extras.putString("extra_share_content_type", shareContentType)
                extras.putString("extra_share_content_name", "")
                bottomSheetFragment.arguments = extras
                bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stacks the logo centred at y=10, the screenshot and an 80 px strip of text on a white
     * canvas. For example, a logo 100 tall and a screenshot 600 tall give a canvas 790 tall, with
     * the screenshot drawn from y=120. It returns null on failure, and that null is passed on to
     * the share sheet.
     */
    private fun addLinkFooter(bitmap: Bitmap): Bitmap? {
        try {
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            val desiredWidth = bitmap.width
            val link = Bitmap.createBitmap(desiredWidth, 80, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(link)
            val paint = createTextPaint(R.color.black, 40f, getString(R.string.font_sourcesans_pro_regular))
            // Centre alignment from createTextPaint makes this x the middle of the text, with its
            // baseline 30 px down the strip.
            val mTextX = (canvas.width / 2).toFloat()
            val mTextY = 30f
            canvas.drawText(getString(R.string.website_link), mTextX, mTextY, paint)
            val finalBitmap = Bitmap.createBitmap(desiredWidth, bitmap.height + icon.height + link.height + 10, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(finalBitmap)
            canvas1.drawColor(ContextCompat.getColor(this, R.color.white))
            canvas1.drawBitmap(icon, ((bitmap.width / 2) - (icon.width) / 2).toFloat(), 10f, null)
            canvas1.drawBitmap(bitmap, 0f, (icon.height + 20).toFloat(), null)
            canvas1.drawBitmap(link, 0F, (icon.height + bitmap.height + 35).toFloat(), null)

            return finalBitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }


    /**
     * Loads the typeface from assets on every call; the paint is centre-aligned, so a drawText x
     * coordinate is the text's midpoint.
     */
    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(assets,
                typefaceName)
        val mTextPaint = Paint()
        mTextPaint.color = ContextCompat.getColor(this, color)
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.typeface = typeface
        mTextPaint.textSize = textSize

        return mTextPaint
    }

    fun showPromoteHelp(targetView: View?) {
        if (targetView == null) {
            return
        }
        // Choosing the language item opens the selector and then shows this help again on the same
        // target; the target, Next and Skip only dismiss it.
        val listener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, view: View?) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelector(this@LiveStreamProviderDetailsActivityKt)
                    dismissHelp()
                    showPromoteHelp(targetView)
                } else if (id == targetView.id) {
                    dismissHelp()
                } else if (id == R.id.btnNext) {
                    dismissHelp()
                } else if (id == R.id.btnSkip) {
                    dismissHelp()
                }
            }
        }

        // The earlier overlay is dismissed before it is replaced.
        showcase?.dismiss()
        showcase = ShowcaseView(this, targetView)
        showcase!!.setStyle(1)
                .setTitle(AppUtils.getStringFromRes(this, R.string.promote_title_help))
                .setMessage(AppUtils.getStringFromRes(this, R.string.promote_help))
                .setButtonText(AppUtils.getStringFromRes(this, R.string.guide_language))
                .addClickListener(R.id.tvShowCaseLanguage, listener)
                .addDismissListener(targetView.id, listener)
                .setRadius(AppUtils.dpToPx(this, 1).toFloat())
        showcase!!.show()
        // Records the flag that makes showPromoteHelpOnce return early next time.
        val pref = PreferenceUtil.getPref(this, PrefKeys.APP_PREFERENCES)!!
        pref.putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * A non-empty number opens the dialer prefilled, and if no app can handle this, the error is
     * caught and shown as a toast. An empty number opens the contact screen, tagged with the
     * provider type.
     */
    private fun dialPhoneNumber(mobile: String) {
        if (!AppUtils.isNullOrEmpty(mobile)) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showError(this, getString(R.string.error_device_not_supported))
            }
        } else {
            val callActivity = Intent(this, ContactUsActivity::class.java)
            callActivity.putExtra("extra_contact_type", "LIVE_STREAM_PROVIDER")
            startActivity(callActivity)
        }
    }

    fun dismissHelp() {
        showcase?.dismiss()
    }

}
