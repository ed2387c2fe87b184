/*
 * Shows a marketplace listing's media as a timed story. The listing arrives in the launching
 * intent, and a StoriesProgressView gets one five-second segment per media item. Its onNext and
 * onPrev callbacks move currentIndex and call loadMedia, which shows that item with Glide.
 * Touching the media or the next and previous areas pauses and resumes the timer, a short tap
 * skips or reverses, and pulling the layout down closes the screen. Bookmark, contact and info
 * buttons sit around the story; bookmark and contact events go to the server through ApiClient and
 * to Analytics.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.app.ShareCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import app.logging.core.Logger
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.marketplace.model.SellerInfo
import com.norvirex.norvirex.model.City
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teresaholfeld.stories.StoriesProgressView
import app.marketplace.feed.MarketPlaceFeedFragment
import app.network.ApiCallback
import app.network.ApiClient
import kotlinx.android.synthetic.main.activity_market_media_story.*
import org.json.JSONException
import org.json.JSONObject

class StoryMarketMediaActivityKt : BaseActivity(), StoriesProgressView.StoriesListener {
    /**
     * Listing read from the intent in initViews. It stays null when the extra is missing, and then
     * the story, buttons and seller data are never set up. toggleBookmark flips its isBookmark
     * flag in place.
     */
    var marketPlaceFeed: MarketPlaceFeed? = null
    /**
     * Position of the media item on screen, kept in step with the progress view by onNext and
     * onPrev; starts at 0.
     */
    var currentIndex = 0
    /**
     * Created in setupListeners before the next and previous listeners that dereference it with
     * !!.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * when user pressed view call to perform pause and resume action
     */
    private val touchListener = View.OnTouchListener { v, event ->
        Logger.d("event " + event.action)
        // Only press and release are consumed: press pauses the story timer and release resumes
        // it, so holding a finger on the image freezes the current item. Returning true on
        // ACTION_DOWN keeps the rest of the gesture coming to this listener.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                storiesView.pause()
                return@OnTouchListener true
            }
            MotionEvent.ACTION_UP -> {
                storiesView.resume()
                return@OnTouchListener true
            }
        }
        false
    }

    /**
     * Claims each single tap, so GestureDetector.onTouchEvent returns true on the release of a
     * short tap. The next and previous listeners treat that as skip or reverse rather than a plain
     * resume.
     */
    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Progress-view callback for moving forward. The index wraps to 0 when it reaches the media
     * count, e.g. with 3 items, 2 becomes 3 and then 0. With a null media list the comparison is
     * never true, so the index keeps rising and loadMedia shows the placeholder.
     */
    override fun onNext() {
        currentIndex++
        if (currentIndex == marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.size) {
            currentIndex = 0
        }
        Logger.d("-----onNext$currentIndex")
        loadMedia(currentIndex)
    }

    /**
     * Steps back one item but never below 0: at index 0 it goes to -1 and is clamped back, so the
     * first item reloads.
     */
    override fun onPrev() {
        --currentIndex

        if (currentIndex < 0) {
            currentIndex = 0
        }
        Logger.d("-----onPrev$currentIndex")
        loadMedia(currentIndex)
    }

    /**
     * Leaves through onBackPressed, so the caller receives RESULT_OK when the story finishes.
     */
    override fun onComplete() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is requested before super.onCreate. The layout is set before initViews and
        // setupListeners because both reach views through the synthetic accessors. initViews runs
        // first so the feed is loaded before any button handler can use it.
        lockOrientation()
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        setContentView(R.layout.activity_market_media_story)
        // Keeps the display on while the stories play.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initViews()
        setupListeners()
    }

    private fun setupListeners() {
        gestureDetector = GestureDetector(this, SingleTapListener())

        // A short tap, where the detector returns true on release, skips to the next item.
        // Otherwise press pauses and release resumes, so a long hold freezes the story.
        next.setOnTouchListener { view, motionEvent ->
            if (gestureDetector?.onTouchEvent(motionEvent)!!) {
                storiesView.skip()
                return@setOnTouchListener true
            }

            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    storiesView.pause()
                    true
                }
                MotionEvent.ACTION_UP -> {
                    storiesView.resume()
                    true
                }
                else -> false
            }
        }

        // Mirror of the next area: a short tap reverses to the previous item, while press and
        // release pause and resume.
        previous.setOnTouchListener { view, motionEvent ->
            if (gestureDetector?.onTouchEvent(motionEvent)!!) {
                storiesView.reverse()
                return@setOnTouchListener true
            }

            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    storiesView.pause()
                    true
                }
                MotionEvent.ACTION_UP -> {
                    storiesView.resume()
                    true
                }
                else -> false
            }
        }

        /*
         * handle back events
         */
        haulerView.setCallback(object : PullDownLayout.Callback {
            // A pull released before completion resumes the story that onPullStart paused.
            override fun onPullCancel() {
                if (storiesView != null)
                    storiesView.resume()
            }

            override fun onPull(offsetPixels: Float) {

            }

            // A full pull closes with finish() directly, so no result is set here, unlike the
            // close button and onBackPressed.
            override fun onPullComplete() {
                finish()
            }

            override fun onPullStart() {
                if (storiesView != null)
                    storiesView.pause()
            }

        })

        // Guests get a login prompt and no request is sent.
        lnrBookmark.setOnClickListener {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg))
                return@setOnClickListener
            }

            toggleBookmark(marketPlaceFeed, ivBookMark)
        }

        lnrAction.setOnClickListener {
            contactSeller(marketPlaceFeed)
        }

        // Forwards the same extras, including the feed, to the multi-post screen and then finishes
        // this one.
        lnrInfo.setOnClickListener {
            val returnIntent = Intent(this, MarketMultiplePostActivityKt::class.java)
            returnIntent.putExtras(intent.extras)
            startActivityForResult(returnIntent, MarketPlaceFeedFragment.getPostRequestCode())
            AppUtils.setActivityTransition(this, true)
            finish()
        }

        ivClose.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The back key, the close button and story completion all report RESULT_OK before finishing.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun loadMedia(currIndex: Int) {
        // A null feed, media list or URL counts as empty and shows the placeholder; an index past
        // the list end also counts as empty.
        val urls = marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.getOrNull(currIndex)?.mediaUrl.isNullOrEmpty()
        if (urls) {
            ivMedia.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            // The timer is paused half a second after the load starts and resumed half a second
            // after the image is ready, so the five seconds count while the item is shown. If the
            // load fails, no resume is posted and the story stays paused until a touch or
            // lifecycle resume.
            Handler().postDelayed({
                storiesView.pause()
            }, 500)

            Logger.d("-----set Item for " + currIndex)
            Glide.with(this)
                .load(marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.get(currIndex)?.mediaUrl)
                .apply(RequestOptions().centerCrop().placeholder(AppUtils.getPlaceholderDrawable(this)))
                .listener(object : RequestListener<Drawable> {

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        Logger.d("-----Failed for $currIndex")
                        // Returning false leaves the failure to Glide's normal handling for
                        // ivMedia.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        Logger.d("-----Ready for $currIndex")
                        // The drawable is set here, and because false is returned, Glide also
                        // delivers it to ivMedia through into().
                        ivMedia.setImageDrawable(resource)
                        Handler().postDelayed({
                            storiesView.resume()
                        }, 500)
                        return false
                    }
                }).into(ivMedia)
        }
    }

    private fun initViews() {
        if (intent != null && intent.hasExtra("market_place_data")) {
            // The extra is read untyped and cast. A missing extra leaves marketPlaceFeed null and
            // skips all the setup below.
            marketPlaceFeed = intent.extras?.get("market_place_data") as MarketPlaceFeed?
        }

        marketPlaceFeed?.apply {
            // The count is set before startStories so the view has one segment per media item;
            // with a null media list it is left unset.
            marketPlaceData?.marketPlaceMedia?.apply { storiesView.setStoriesCount(this.size) }
            storiesView.setStoryDuration(5_000)
            // Registering this activity routes onNext, onPrev and onComplete back to currentIndex
            // and loadMedia.
            storiesView.setStoriesListener(this@StoryMarketMediaActivityKt)
            storiesView.startStories()
            loadMedia(currentIndex)

            ivMedia.setOnTouchListener(touchListener)

            updateBookmarkIcon()

            // This visibility is decided again in the seller check below, which has the last word.
            if (!AppUtils.isEmptyString(marketPlaceData?.actionButtonName)) {
                tvActionButton.text =
                    marketPlaceData?.actionButtonName?.let { capitalize(it) }
            } else {
                lnrAction.visibility = View.GONE
            }

            // The name and photo visibility set next come from the feed; they are overwritten when
            // the profile response arrives.
            loadSellerProfile(marketPlaceData?.sellerId)

            tvSellerName.text = marketPlaceData?.sellerName

            if (marketPlaceData?.profilePhoto.isNullOrEmpty()) {
                ivSellerImage.visibility = View.GONE
            } else {
                ivSellerImage.visibility = View.VISIBLE
            }

            NorviRex.getInstance().apply {
                // The seller viewing their own listing sees neither bookmark nor contact buttons;
                // others see the contact button only when it has a name.
                if (currentUser != null && currentUser.sellerId == marketPlaceData?.sellerId) {
                    lnrBookmark.visibility = View.GONE
                    lnrAction.visibility = View.GONE
                } else {
                    lnrBookmark.visibility = View.VISIBLE
                    lnrAction.visibility =
                        if (AppUtils.isEmptyString(marketPlaceData?.actionButtonName)) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun lockOrientation() {
        try {
            // Requests portrait on every API level except 26, where the orientation is left
            // unspecified; any exception from the request is only printed.
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
    * Update the icon based on whether the bookmark is 1 or not
    * */
    private fun updateBookmarkIcon() {
        // Only an isBookmark of exactly 0 shows the empty icon; a null feed, 1 or any other value
        // shows the filled one.
        if (marketPlaceFeed != null && marketPlaceFeed!!.isBookmark == 0) {
            ivBookMark.setImageResource(R.drawable.ic_bookmark_empty_white)
        } else {
            ivBookMark.setImageResource(R.drawable.ic_bookmark_fill)
        }
    }

    /**
     * Uppercases the first character and lowercases the rest with the default locale, e.g. "cALL
     * nOW" becomes "Call now". An empty string returns empty.
     */
    private fun capitalize(stringToConvert: String): String {
        if (TextUtils.isEmpty(stringToConvert)) {
            return ""
        }
        val firstChar: Char = stringToConvert[0]

        val uppercase: Char = Character.toUpperCase(firstChar)

        return uppercase.toString() + stringToConvert.substring(1).toLowerCase()
    }

    /**
     * Builds one event body with three 0/1 flags, at most one of them 1, matching type
     * case-insensitively. For example, "feed_call_yes" gives is_viewed 0, is_clicked 0 and
     * is_called 1, while a null or unknown type gives all zeros.
     */
    private fun trackFeedEvent(feedId: String?, type: String?, feed: MarketPlaceFeed?) {
        val request =
            JsonObject().apply {
                addProperty("id", feedId)
                addProperty(
                    "is_viewed",
                    if (type.equals("NEWS_FEED_VIEW", true)) 1 else 0
                )
                addProperty(
                    "is_clicked",
                    if (type.equals("NEWS_FEED_CLICK", true)) 1 else 0
                )
                addProperty(
                    "is_called",
                    if (type.equals("FEED_CALL_YES", true)) 1 else 0
                )
            }
        Logger.d("request $request")
        sendFeedEvent(request)
    }

    private fun contactSeller(feed: MarketPlaceFeed?) {
        // The analytics event is logged before the null check below, so it is recorded even when
        // no contact happens.
        logCardAction("CTA", feed)

        val marketPlaceData = feed?.marketPlaceData
        // Returns when the feed, its data or the contact type is null, before any contact or
        // tracking happens.
        val contactType = marketPlaceData?.contactType ?: return
        // Contact types compare case-insensitively. A type matching none of the four branches
        // opens nothing but still reaches the tracking call at the end.
        if (contactType.equals("CALL_ME", true)) {
            try {
                // The number is the country code followed directly by the mobile number. A dialer
                // failure shows an error toast instead of propagating.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + marketPlaceData.countryCode + marketPlaceData.mobile)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtils.showErrorToast(this, getString(R.string.error_device_not_supported))
            }
        } else if (contactType.equals("WHATSAPP_ME", true)) {

            // Guests get a message naming only the seller; a signed-in user's message also carries
            // their own name.
            val msg =
                if (NorviRex.getInstance().hasNoUser()) {
                    getString(R.string.market_contact_text_guest, marketPlaceData.sellerName)
                } else {
                    getString(
                        R.string.market_contact_text,
                        marketPlaceData.sellerName,
                        NorviRex.getInstance().currentUser?.name
                    )
                }
            AppUtils.openWhatsApp(
                this,
                msg,
                marketPlaceData.countryCode + marketPlaceData.mobile
            )
        } else if (contactType.equals("EMAIL_ME", true)) {
            try {
                // Opens a mail chooser addressed to the seller with the listing title as subject;
                // any exception here is caught and ignored.
                ShareCompat.IntentBuilder.from(this).run {
                    setType("message/rfc822")
                    addEmailTo(marketPlaceData.email)
                    setSubject(marketPlaceData.title)
                    val msg =
                        if (NorviRex.getInstance().hasNoUser()) {
                            getString(
                                R.string.market_contact_text_guest,
                                marketPlaceData.sellerName
                            )
                        } else {
                            getString(
                                R.string.market_contact_text,
                                marketPlaceData.sellerName,
                                NorviRex.getInstance().currentUser?.name
                            )
                        }
                    setText(msg)
                    setChooserTitle("Email")
                    startChooser()

                }
            } catch (e: Exception) {

            }
        } else if (contactType.equals("WEBSITE", true)) {
            // With an empty website URL, nothing is opened.
            if (!AppUtils.isEmptyString(marketPlaceData.websiteUrl)) {
                openUrl(marketPlaceData.websiteUrl)
            }
        }

        // Recorded as a call event for every contact type that got past the null check, whether or
        // not an app was opened.
        trackFeedEvent(feed?.id, "FEED_CALL_YES", feed)
    }

    /**
     * Joins city names with commas and no spaces, e.g. names A and B give "A,B"; an empty list
     * gives an empty string. A null list throws at cities!!, and the catch in logCardAction
     * absorbs it, so that event is not logged.
     */
    private fun joinCityNames(cities: ArrayList<City>?): String {
        var city = ""
        for (i in 0 until cities!!.size) {
            city += if (city.isBlank()) cities[i].cityName.toString() else "," + cities[i].cityName.toString()
        }

        return city
    }

    private fun sendFeedEvent(request: JsonObject) {
        // The response is only logged; nothing on the screen depends on it.
        ApiClient.call(
            "set-market-place-feed-view-and-click",
            NorviRex.restClient.setMarketPlaceFeedViewAndClick(
                AppUtils.getAuthToken(this), NorviRex.getInstance().accessToken2,
                request
        ), object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Results arriving after the activity starts finishing are dropped.
                    if (isFinishing) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }

                    try {
                        Logger.i(baseResponse?.jsonObject.toString())
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
            })
    }

    private fun toggleBookmark(feed: MarketPlaceFeed?, ivBookmark: View) {
        Logger.d("is Bookmark ${feed?.isBookmark}")
        // The action sent depends on the current flag: 1 sends "unbookmark" and anything else
        // sends "bookmark". The local flag changes only after a successful response.
        ApiClient.call(
            "setMarketPlaceFeedLike",
            NorviRex.restClient.marketPlaceBookmark(
                AppUtils.getAuthToken(this), NorviRex.getInstance().accessToken2, feed?.id,
                if (feed?.isBookmark == 1) "unbookmark" else "bookmark"
            ),
            object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (isFinishing) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }

                    try {
                        val jsonObject = baseResponse!!.getJsonObject()
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObject")
                            AppUtils.animateView(this@StoryMarketMediaActivityKt, ivBookmark)
                            // Flips the flag to match the request: 1 becomes 0 and any other value
                            // becomes 1. For example, 0 sends "bookmark" and ends as 1 with the
                            // filled icon. isViewSavedCollection mirrors the new state.
                            feed?.isBookmark = if (feed?.isBookmark == 1) 0 else 1
                            feed?.isViewSavedCollection = feed?.isBookmark == 1

                            logCardAction("Bookmark", feed)
                            updateBookmarkIcon()
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
            })
    }

    private fun loadSellerProfile(sellerId: Int?) {
        if (sellerId == null) {
            return
        }
        // A null seller id returns before the dialog is shown. Once shown, the dialog is dismissed
        // on the error path, when the data field is missing or not an object, and after parsing
        // whether or not it threw.
        var progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.call(
            "getMarketPlaceProfileDetails", NorviRex.restClient.getSellerMiniProfile(
                AppUtils.getAuthToken(this), NorviRex.getInstance().accessToken2,
                sellerId
            ),
            object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        AppUtils.dismissProgressDialog(progressDialog)
                        Logger.d("err $err")
                        return
                    }

                    // If the response or its data is missing or not a JsonObject, the progress
                    // dialog is dismissed and nothing is shown.
                    val jsonObject: JsonObject? = baseResponse?.data as? JsonObject
                    if (jsonObject == null) {
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    try {
                        Logger.d("getMarketPlaceProfileDetails ${JSONObject(jsonObject.toString())}")
                        val profile: SellerInfo? =
                            Gson().fromJson(jsonObject.toString(), SellerInfo::class.java)
                        // The profile name replaces the feed's seller name set in initViews, even
                        // when it is null.
                        tvSellerName.text = profile?.name

                        if (profile?.profilePhoto.isNullOrEmpty()) {
                            ivSellerImage.visibility = View.GONE
                        } else {
                            ivSellerImage.visibility = View.VISIBLE
                            // The last argument picks the folder by isUserProfilePhoto: 1 uses
                            // user_profile/ and any other value uses marketplace_seller/.
                            AppUtils.loadImage(
                                this@StoryMarketMediaActivityKt,
                                profile?.profilePhoto,
                                ivSellerImage,
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "s",
                                if (profile?.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                            )
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            })
    }

    private fun logCardAction(type: String, feed: MarketPlaceFeed?) {
        // Any exception while building or sending the event, including a null city list, is
        // printed and swallowed, so the calling button action continues.
        try {
            val analytics = Analytics.getInstance(this)
            analytics.logEvent(
                "market_feed_card_action",
                "actionType", type,
                "cardId", feed?.marketPlaceId.toString(),
                "cardTitle", feed?.marketPlaceData?.title,
                "sellerID", feed?.marketPlaceData?.sellerId.toString(),
                "locations", joinCityNames(feed?.marketPlaceData?.cities)
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // The progress timer follows the activity lifecycle: paused here, resumed in onResume and
        // released in onDestroy.
        if (storiesView != null)
            storiesView.pause()
    }

    override fun onResume() {
        super.onResume()
        if (storiesView != null)
            storiesView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (storiesView != null)
            storiesView.destroy()
    }

}
