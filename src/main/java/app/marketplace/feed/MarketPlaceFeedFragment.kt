/*
 * Shows the marketplace feed as a paged list, with pull-to-refresh, location and category filters,
 * and per-card actions such as like, bookmark, share and contact seller. On view creation it draws
 * the last cached feed from preferences at once; each later first-page fetch replaces the adapter
 * and rewrites that cache, while later pages are appended through the adapter's load-more
 * callback. The baseResponse, isLoading and loadMoreFailed fields are shared between fetchFeed,
 * onLoadMoreRequested, onRefresh and recordFeedInteraction, and together they decide whether a
 * fetch rebuilds, replaces or extends the list. Filter state lives in three FilterModel lists and
 * is turned into comma-separated id strings that every feed request sends. Share, permission and
 * help-showcase flows keep their working values in fields, so each step reads what the previous
 * step stored.
 */
package app.marketplace.feed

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
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norvirex.android.messagebar.MessageBar
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import app.network.ApiCallback
import app.network.ApiClient
import app.network.RemoteApi
import app.logging.core.Logger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.ActivityChooseCategoryKt
import com.norvirex.norvirex.marketplace.ActivityChooseMarketPlacePlan
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt
import com.norvirex.norvirex.marketplace.MarketMultiplePostActivityKt
import com.norvirex.norvirex.marketplace.MarketPlaceFilterActivity
import com.norvirex.norvirex.marketplace.SellerProfileActivityKt
import com.norvirex.norvirex.marketplace.StoryMarketMediaActivityKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.norvirex.merhi.R
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.fragment_market_place.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MarketPlaceFeedFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.CardActionListener {

    /**
     * Null until a cached feed or the first network page has been parsed, so every use goes
     * through a safe call or an explicit null check.
     */
    private var marketPlaceFeedAdapter: MarketPlaceFeedAdapter? = null
    /**
     * Cleared at the start of each fetch and set true once a result, successful or not, has been
     * handled; onLoadMoreRequested only asks for the next page while it is true.
     */
    private var loadMoreFailed: Boolean = false
    /**
     * Last page response from the server; null means the next fetchFeed builds a new adapter and
     * rewrites the cached feed instead of updating the current list.
     */
    private var baseResponse: BaseResponse? = null
    private var isLoading: Boolean = false
    /**
     * Set while onChildResume scrolls back to the top, so cards passing through view in that time
     * are not reported as viewed; a full first-page reload clears it.
     */
    private var isRefreshing: Boolean = false
    /**
     * Wall-clock time of the last accepted pull-to-refresh or resume reload, used for the
     * 20-second limit; 0 means no such reload has happened yet.
     */
    private var lastRefreshTime: Long = 0L
    /**
     * Uses the elapsed-realtime clock, unlike lastRefreshTime, so refreshFeedIfStale keeps its own
     * limit apart from the pull-to-refresh one.
     */
    private var reloadedAt: Long = 0L
    private val pageSize = 20

    /**
     * -1 means not chosen yet; setupViews replaces it with the user's or the stored city id.
     */
    private var selectedCityId = -1
    /**
     * Comma-separated ids of the checked city filters, or null when none are checked; it goes out
     * with every feed request.
     */
    private var selectedCityIds: String? = null
    private var selectedServiceIds: String? = null
    private var selectedProductIds: String? = null
    /**
     * Checked service ids followed by checked product ids in one comma-separated string, or null
     * when neither list has a checked item.
     */
    private var combinedFilterIds: String? = null
    /**
     * Total number of checked filters across all three lists; it picks the empty-state button
     * label and the change-location text.
     */
    var selectedFilterCount = 0
    /**
     * Index of the tapped post among post-type items only, written by getPostIds as a side effect.
     */
    private var multiplePostPosition = 0
    /**
     * Share state is kept in fields because the permission flow finishes in
     * onRequestPermissionsResult and must share the same view and text.
     */
    private var shareUrl: String? = ""
    private var shareTitle: String = ""
    private var shareView: View? = null
    /**
     * When true the captured image goes straight to the system share; when false it goes through
     * the share bottom sheet.
     */
    private var directShare = false
    /**
     * List handed to the first adapter; it is refilled on the first load and on clearList reloads,
     * but appended pages go only to the adapter's data.
     */
    private var feeds = arrayListOf<MarketPlaceFeed>()
    /**
     * Raw JSON of the last cached first page, read in loadFeed; whether it is empty is passed as
     * the last argument of the feed request.
     */
    private var cachedFeedJson: String = ""
    /**
     * The three filter lists are filled once by loadCityFilters and then replaced by the lists
     * returned from the filter screen.
     */
    private var cityFilters = arrayListOf<FilterModel>()
    private var serviceFilters = arrayListOf<FilterModel>()
    private var productFilters = arrayListOf<FilterModel>()
    /**
     * At most one showcase is kept; each show method dismisses the previous one before creating a
     * new one.
     */
    private var showCase: ShowcaseView? = null

    /**
     * Request codes let onActivityResult tell the filter screen, post screens and seller screens
     * apart; the post and plan/category flows reuse the seller-profile code.
     */
    companion object {
        private var filterRequestCode = 401
        private var postRequestCode = 402
        private var sellerProfileRequestCode = 403

        fun getFilterRequestCode(): Int {
            return filterRequestCode
        }

        fun getSellerProfileRequestCode(): Int {
            return sellerProfileRequestCode
        }

        fun getPostRequestCode(): Int {
            return postRequestCode
        }
    }


    /**
     * Turns one interaction type into three 0/1 flags and sends them; for example NEWS_FEED_VIEW
     * gives is_viewed 1, is_clicked 0, is_called 0, and an unknown type still sends all three as
     * 0.
     */
    private fun buildInteractionRequest(
        marketPlaceId: String?, interactionData: String?, marketPlaceData: MarketPlaceFeed?
    ) {
        val payload = JsonObject()
        payload.addProperty("id", marketPlaceId)
        payload.addProperty(
            "is_viewed",
            if (interactionData.equals("NEWS_FEED_VIEW", ignoreCase = true)) 1 else 0
        )
        payload.addProperty(
            "is_clicked",
            if (interactionData.equals("NEWS_FEED_CLICK", ignoreCase = true)) 1 else 0
        )
        payload.addProperty(
            "is_called",
            if (interactionData.equals("FEED_CALL_YES", ignoreCase = true)) 1 else 0
        )
        Logger.debug("request $payload")
        sendInteraction(payload)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_market_place, container, false)
    }

    /**
     * Order matters: views and listeners must exist before loadFeed puts the cached adapter on
     * rvDashboard.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setClickListeners()
        // Only draws the cached feed; the network fetch is started by reloadFeed, refreshFeed,
        // onRefresh or onChildResume.
        loadFeed(0, false)
        updateLocationText(selectedFilterCount)
    }

    /**
     * Sets the header icons, a vertical list without item animations, the starting city and the
     * swipe-refresh colours.
     */
    private fun setupViews() {
        tvWhatsInMarketPlace.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getVectorDrawable(R.drawable.ic_info_14, activity), null, null, null
        )
        tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getVectorDrawable(R.drawable.ic_plus_button_14, activity), null, null, null
        )
        tvYou.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getVectorDrawable(R.drawable.ic_user_icon_14, activity), null, null, null
        )
        rvDashboard.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvDashboard.itemAnimator = null
        // A logged-in user's own city is taken only while no city is chosen (-1); a guest, or any
        // later call, reads the city stored in preferences.
        val cityId = if (selectedCityId == -1 && !NorviRex.getInstance().hasNoUser()) {
            NorviRex.getInstance().currentUser!!.cityId
        } else {
            PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!.getInt("pref_city_id")
        }
        selectedCityId = cityId
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark,
            R.color.blue
        )
        mSwipeRefreshLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the one-time market note; returns true when it was shown.
     */
    private fun showMarketNote(): Boolean {
        // Once the user has tapped OK the flag is set and the note never blocks a contact again;
        // until then every call shows the note and returns true.
        if (PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!
                .getBoolean("pref_kay_market_ad_note", false)
        ) {
            return false
        }
        try {
            AppUtils.showMessageBar(
                activity,
                MessageBar.Gravity.BOTTOM,
                0L,
                getString(R.string.market_note).toString().replace("*", ""),
                "",
                3,
                false,
                getString(R.string.btn_ok),
                object : MessageBar.OnActionTapListener {
                    override fun onActionTapped(bar: MessageBar) {
                        bar.dismiss()
                        PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!
                            .putBoolean("pref_kay_market_ad_note", true)
                    }
                },
                "",
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns true even when showing the bar threw, so contactSeller stops in that case too.
        return true
    }

    /**
     * Unchecks every filter, clears the city and category id strings and reloads page one without
     * filters; selectedServiceIds and selectedProductIds are left as they were.
     */
    private fun resetFilters() {
        for (i in 0 until cityFilters.size) {
            cityFilters[i].isCheck = false
        }
        for (i in 0 until serviceFilters.size) {
            serviceFilters[i].isCheck = false
        }
        for (i in 0 until productFilters.size) {
            productFilters[i].isCheck = false
        }
        selectedFilterCount = 0
        updateLocationText(selectedFilterCount)
        selectedCityIds = null
        combinedFilterIds = null
        fetchFeed(null, null, true)
    }

    /**
     * This reloads the first page in place of the list.
     */
    fun refreshFeed() {
        // Skipped when the fragment is not attached, since the fetch and text update need the
        // activity and views.
        if (isAdded) {
            fetchFeed(null, null, true)
            updateLocationText(selectedFilterCount)
        }
    }

    /** Loads the first page again in place of the list (the home's market tab, when first shown). */
    fun reloadFeed() {
        if (isAdded) {
            // Stored before the fetch so refreshFeedIfStale measures 20 seconds from this call.
            reloadedAt = SystemClock.elapsedRealtime()
            fetchFeed(null, null, true)
            updateLocationText(selectedFilterCount)
        }
    }

    /** Reloads the feed once its last reload is 20 seconds old, the pull to refresh's limit. */
    fun refreshFeedIfStale() {
        // reloadedAt starts at 0, so the first call always reloads; a second call 5 seconds later
        // (5000 ms) does nothing, one 25 seconds later reloads.
        if (SystemClock.elapsedRealtime() - reloadedAt >= 20000) {
            reloadFeed()
        }
    }

    private fun setClickListeners() {
        // Guests get the login prompt; logged-in users are first checked by verifyAccess, whose
        // response picks the next screen.
        cardPost.setOnClickListener {
            if (NorviRex.getInstance().hasNoUser()) {
                AppUtils.showLoginPrompt(activity)
                return@setOnClickListener
            }
            activity?.let {
                ToastUtils.verifyAccess(it, object : ResponseListener {
                    override fun onSuccess(response: Any?) {
                        val baseResponse = response as BaseResponse
                        val jsonObject = baseResponse.getJsonObject()
                        // With is_payment_flag true the user first chooses a plan for a new post
                        // (id -1) for their own seller id; otherwise they go straight to category
                        // choice.
                        if (jsonObject.optBoolean("is_payment_flag")) {
                            val marketPlaceIntent =
                                Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                            marketPlaceIntent.putExtra(
                                "market_place_id",
                                -1
                            )
                            marketPlaceIntent.putExtra(
                                "is_plan_select_mode",
                                true
                            )
                            val currentUser = NorviRex.getInstance().currentUser
                            marketPlaceIntent.putExtra(
                                "seller_id",
                                currentUser.sellerId
                            )
                            startActivityForResult(
                                marketPlaceIntent,
                                getSellerProfileRequestCode()
                            )
                            AppUtils.animateTransition(activity, true)
                        } else {
                            val marketPlaceIntent =
                                Intent(activity, ActivityChooseCategoryKt::class.java)
                            startActivityForResult(
                                marketPlaceIntent,
                                getSellerProfileRequestCode()
                            )
                            AppUtils.animateTransition(activity, true)
                        }
                    }

                    // A failed access check is ignored here.
                    override fun onFailure(response: Any?) {
                    }
                }, true)
            }
        }

        cardWhatIsMarketPlace.setOnClickListener {
            val intent = Intent(activity, ActivityWhatsInMarketKt::class.java)
            startActivity(intent)
            AppUtils.animateTransition(activity, true)
        }

        cardYou.setOnClickListener {
            openSellerProfile()
        }

        tvChangeLocation?.setOnClickListener {
            changeLocation()
        }

        btnAction.setOnClickListener {
            // The button's role is read from its label, which showErrorState sets: the
            // go-to-my-match label opens that section, otherwise it resets filters or starts a
            // post.
            if (btnAction.text.toString() == getString(R.string.go_to_my_match)) {
                (activity as NewsFeedActivity).openMyCricketSection()
            } else {
                if (selectedFilterCount > 0) {
                    resetFilters()
                } else {
                    cardPost.callOnClick()
                }
            }

        }

        ivImage.setOnClickListener {
            resetFilters()
        }

        // One touch listener on the list handles both whole-card taps and taps on views inside
        // cards, dispatched by view id.
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Taps can arrive before any feed is loaded; without an adapter they are ignored.
                if (marketPlaceFeedAdapter == null) return

                val feed: MarketPlaceFeed? = marketPlaceFeedAdapter?.data?.get(position)
                if (feed != null && feed.itemType == MarketPlaceFeed.TYPE_POST) {
                    val intent = Intent(activity, StoryMarketMediaActivityKt::class.java)
                    intent.putExtra("market_place_data", feed)
                    // getPostIds must run before getMultiplePostPosition, because it is the call
                    // that stores the tapped post's index.
                    intent.putExtra("market_place_ids", getPostIds(position))
                    intent.putExtra("position", getMultiplePostPosition())
                    startActivity(intent)
                    AppUtils.animateTransition(activity, true)
                } else if (feed != null && feed.itemType == MarketPlaceFeed.TYPE_START_SELLING) {
                    try {
                        Analytics.getInstance(activity)
                            .logEvent("market_feed_start_selling")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    cardPost.callOnClick()
                }
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                if (marketPlaceFeedAdapter == null) return

                val feed: MarketPlaceFeed? = marketPlaceFeedAdapter?.data?.get(position)
                // Every branch reads the feed at the tapped position; branches that need a login
                // check for a guest user themselves.
                when (view!!.id) {
                    R.id.layAction -> {
                        // Guests always contact the seller; a logged-in seller tapping the action
                        // on their own post shares it directly instead.
                        if (!NorviRex.getInstance().hasNoUser()) {
                            val cUser = NorviRex.getInstance().currentUser
                            val current: Int = cUser.sellerId
                            val seller = feed?.marketPlaceData?.sellerId

                            // A post with no seller id is treated as someone else's.
                            if (seller == null || current != seller) {
                                contactSeller(feed)
                            } else {
                                setDirectShare(true)
                                // The share link is built from the post id and title; spaces are
                                // replaced with hyphens further down, so a title "Red bat" ends
                                // with "Red-bat".
                                shareUrl =
                                    "https://shop.example/market-place/" + feed!!.marketPlaceId + "/" + feed.marketPlaceData?.title
                                // The card's centre layout is the view that gets captured as the
                                // share image; nothing is shared when it is not on screen.
                                shareView = adapter!!.getViewByPosition(
                                    rvDashboard,
                                    position,
                                    R.id.layCenterCard
                                )
                                shareTitle = feed.marketPlaceData?.title ?: ""
                                if (shareView != null) {
                                    AppUtils.animateClick(
                                        activity,
                                        view.findViewById<View>(R.id.tvShare)
                                    )
                                    shareUrl = shareUrl!!.replace(" ", "-")

                                    shareWithPermissionCheck(shareView)
                                }
                            }
                        } else {
                            contactSeller(feed)
                        }
                    }

                    R.id.cvCity -> {
                        // Cards with more than one city start collapsed; tapping the city chip
                        // expands them and rvCities below collapses them again.
                        if (feed?.marketPlaceData?.cities != null && (feed.marketPlaceData?.cities?.size
                                ?: 0) > 1
                        ) {

                            feed.showAllCities = true
                            marketPlaceFeedAdapter?.notifyItemChanged(position)

                        }
                    }

                    R.id.rtlSavedCollection -> {
                        openSellerProfile()
                    }

                    R.id.imgBookMark -> {
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginPrompt(activity)
                            return
                        }
                        bookmarkFeed(feed, position, view)
                    }

                    // Unlike layAction, this shares any post through the bottom sheet; a missing
                    // id or title becomes the text "null" in the link.
                    R.id.layShare -> {
                        shareUrl =
                            "https://shop.example/market-place/" + (feed?.marketPlaceId?.toString()
                                ?: "null") + "/" + (feed?.marketPlaceData?.title ?: "null")

                        setDirectShare(false)
                        shareView = adapter!!.getViewByPosition(
                            rvDashboard,
                            position,
                            R.id.layCenterCard
                        )
                        shareTitle = feed?.marketPlaceData?.title ?: ""
                        if (shareView != null) {
                            AppUtils.animateClick(
                                activity,
                                view.findViewById<View>(R.id.tvShare)
                            )
                            shareUrl = shareUrl!!.replace(" ", "-")
                            shareWithPermissionCheck(shareView)
                        }

                        // The share is logged even when the card view was not found and nothing
                        // was shared.
                        logCardAction("Share", feed)
                    }

                    R.id.layViewDetails -> {
                        val marketPlaceIntent =
                            Intent(activity, MarketMultiplePostActivityKt::class.java)
                        marketPlaceIntent.putExtra(
                            "market_place_ids",
                            getPostIds(position)
                        )
                        marketPlaceIntent.putExtra(
                            "position",
                            getMultiplePostPosition()
                        )
                        startActivityForResult(marketPlaceIntent, getPostRequestCode())
                        AppUtils.animateTransition(activity, true)

                        // Reported as a click so the server counts it; recordFeedInteraction also
                        // logs the analytics card click for this type.
                        recordFeedInteraction(
                            if (feed != null) feed.id else null,
                            "NEWS_FEED_CLICK",
                            feed
                        )
                    }

                    R.id.rvCities -> {
                        if (feed?.marketPlaceData?.cities != null && (feed.marketPlaceData?.cities?.size
                                ?: 0) > 1
                        ) {

                            feed.showAllCities = false
                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                        }
                    }

                    R.id.tvChangeLocation -> {
                        changeLocation()
                    }

                    R.id.tvPost -> {
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginPrompt(activity)
                            return
                        }
                        val cUser = NorviRex.getInstance().currentUser
                        // Posting from inside a card is only offered when the user's country code
                        // is "+91"; other users see a warning.
                        if (cUser.countryCode.equals("+91", ignoreCase = true)) {
                            val marketPlaceIntent =
                                Intent(activity, ActivityChooseCategoryKt::class.java)
                            startActivityForResult(marketPlaceIntent, getSellerProfileRequestCode())
                            AppUtils.animateTransition(activity, true)
                        } else {
                            activity?.let {
                                ToastUtils.showWarning(
                                    it,
                                    getString(R.string.market_not_available_in_country_msg)
                                )
                            }
                        }
                    }

                    R.id.layLike -> {
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginPrompt(activity)
                            return
                        }
                        likeFeed(feed, position, view)
                    }

                    R.id.layLikes -> {
                        // The likers list opens only when the post has at least one like.
                        if ((feed?.totalLikes ?: 0) > 0) {
                            val i = Intent(activity, ViewAllPlayerActivity::class.java)
                            i.putExtra("is_suggested", false)
                            i.putExtra("is_market_place", true)
                            i.putExtra(
                                "extra_news_feed_id",
                                if (feed != null) feed.id else null
                            )
                            startActivity(i)
                        }
                    }

                    R.id.tvWhatsInMarketPlace -> {
                        val intent = Intent(activity, ActivityWhatsInMarketKt::class.java)
                        startActivity(intent)
                        AppUtils.animateTransition(activity, true)
                    }

                    R.id.tvYou -> {
                        openSellerProfile()
                    }
                }
            }

        })
    }

    /**
     * Runs the two help showcases in order: post options first, then location; a showcase already
     * seen is skipped.
     */
    private fun showPostOptionsHelp() {
        val preferenceUtil =
            PreferenceUtil.getInstance(
                activity,
                PrefKeys.PREFS_NAME
            )!!
        if (preferenceUtil.getBoolean(
                "pref_kay_ad_options_help",
                false
            )
        ) {
            showLocationHelp()
            return
        }

        try {
            // The 100 ms delay lets the list finish its layout before the showcase looks up its
            // anchor view.
            Handler().postDelayed({
                showPostOptionsShowcase(layPostOptions)
            }, 100)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun showLocationHelp() {
        val preferenceUtil =
            PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!
        if (preferenceUtil.getBoolean(
                "pref_kay_ad_locations_help",
                false
            )
        ) {
            return
        }
        try {
            Handler().postDelayed({
                showLocationShowcase(viewLocation)

            }, 100)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Cancels pending requests queued under these three tags when the fragment stops; like and
     * bookmark requests are not cancelled here.
     */
    override fun onStop() {
        ApiClient.cancelRequest("getMarketPlaceFeed")
        ApiClient.cancelRequest("set-market-place-feed-view-and-click")
        ApiClient.cancelRequest("getMarketPlaceCitiesData")
        super.onStop()
    }

    /**
     * Opens the channel named by the post's contactType; the post must have data and a non-null
     * contactType, since the !! throws otherwise.
     */
    fun contactSeller(marketFeed: MarketPlaceFeed?) {
        // While the one-time note is still pending the tap only shows the note, and the seller is
        // contacted on a later tap.
        if (showMarketNote()) {
            return
        }
        logCardAction("CTA", marketFeed)
        if (marketFeed?.marketPlaceData?.contactType!!.equals("CALL_ME", ignoreCase = true)) {
            try {
                // The dial number is the country code and mobile joined with nothing between them,
                // for example "+91" and "9800000000" give "tel:+919800000000".
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + marketFeed!!.marketPlaceData?.countryCode + marketFeed.marketPlaceData?.mobile)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                activity?.let {
                    ToastUtils.showToast(it, getString(R.string.error_device_not_supported))
                }
            }
        } else if (marketFeed!!.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", ignoreCase = true)) {
            // Guests get a message that names only the seller; logged-in users' messages also
            // include their own name.
            val message = if (NorviRex.getInstance().hasNoUser()) {
                getString(
                    R.string.market_contact_text_guest,
                    marketFeed.marketPlaceData?.sellerName
                )
            } else {
                getString(
                    R.string.market_contact_text,
                    marketFeed.marketPlaceData?.sellerName,
                    NorviRex.getInstance().currentUser?.name
                )
            }
            AppUtils.openWhatsApp(
                activity,
                message,
                marketFeed.marketPlaceData?.countryCode + marketFeed.marketPlaceData?.mobile
            )
        } else if (marketFeed.marketPlaceData?.contactType!!.equals("EMAIL_ME", ignoreCase = true)) {
            try {
                val emailBuilder = ShareCompat.IntentBuilder.from(activity!!)
                emailBuilder.setType("message/rfc822")
                emailBuilder.addEmailTo(marketFeed.marketPlaceData!!.email)
                emailBuilder.setSubject(marketFeed.marketPlaceData?.title)
                val message = if (NorviRex.getInstance().hasNoUser()) {
                    getString(
                        R.string.market_contact_text_guest,
                        marketFeed.marketPlaceData?.sellerName
                    )
                } else {
                    getString(
                        R.string.market_contact_text,
                        marketFeed.marketPlaceData?.sellerName,
                        NorviRex.getInstance().currentUser?.name
                    )
                }
                emailBuilder.setText(message)
                emailBuilder.setChooserTitle("Email")
                // Any failure to build or start the email chooser is silently ignored.
                emailBuilder.startChooser()
            } catch (ex: Exception) {
            }
        } else if (marketFeed.marketPlaceData?.contactType!!.equals("WEBSITE", ignoreCase = true)) {
            if (!AppUtils.isNullOrEmpty(marketFeed.marketPlaceData?.websiteUrl)) {
                (activity as NewsFeedActivity).openUrl(marketFeed.marketPlaceData?.websiteUrl)
            }
        }
        // Every path, even an unknown contact type, is reported as a call for this post.
        recordFeedInteraction(marketFeed?.id, "FEED_CALL_YES", marketFeed)
    }

    /**
     * Toggles the bookmark on the server and, once it answers, flips the card's flag at the tapped
     * position and redraws that row.
     */
    fun bookmarkFeed(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.debug("is Bookmark ${feed?.isBookmark}")
        val remoteApi: RemoteApi = NorviRex.restClient

        ApiClient.enqueue("setMarketPlaceFeedLike",
            remoteApi.marketPlaceBookmark(
                AppUtils.getAuthKey(activity),
                NorviRex.getInstance().accessToken2,
                feed?.id,
                if (feed != null && feed.isBookmark == 1) "unbookmark" else "bookmark"
            ), object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The answer can arrive after the fragment is detached; touching views or the
                    // activity then would fail, so it is dropped.
                    if (!isAdded) {
                        return
                    }

                    if (errorResponse != null) {
                        Logger.debug("err $errorResponse")
                        return
                    }

                    try {
                        val jsonObject = baseResponse!!.getJsonObject()
                        if (jsonObject != null) {
                            Logger.debug("setMarketPlaceFeedLike $jsonObject")
                            Logger.debug("POSITION  $position")
                            AppUtils.animateClick(activity, view)

                            // The result is written to whatever item sits at the tapped position
                            // when the answer arrives.
                            marketPlaceFeedAdapter?.data?.get(position)?.isBookmark =
                                if (feed != null && feed.isBookmark == 1) 0 else 1
                            // While the list is unchanged, feed and data[position] are the same
                            // object, so this reads the value just flipped: bookmarking sets both
                            // fields, unbookmarking clears both.
                            marketPlaceFeedAdapter?.data?.get(position)?.isViewSavedCollection =
                                feed != null && feed.isBookmark == 1
                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                            logCardAction("Bookmark", feed)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Toggles the like on the server and then updates the count and the flag of the card at the
     * tapped position.
     */
    fun likeFeed(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.debug("is like ${feed?.isLike}")
        val remoteApi: RemoteApi = NorviRex.restClient

        ApiClient.enqueue("setMarketPlaceFeedLike",
            remoteApi.marketPlaceLike(
                AppUtils.getAuthKey(activity),
                NorviRex.getInstance().accessToken2,
                feed?.id,
                if (feed != null && feed.isLike == 1) "unlike" else "like"
            ), object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    if (errorResponse != null) {
                        Logger.debug("err $errorResponse")
                        return
                    }

                    try {
                        val jsonObject = baseResponse!!.getJsonObject()
                        if (jsonObject != null) {
                            Logger.debug("setMarketPlaceFeedLike $jsonObject")
                            Logger.debug("POSITION  $position")
                            AppUtils.animateClick(activity, view.findViewById<View>(R.id.tvLike))

                            // The count is changed before isLike is flipped, because both read
                            // feed.isLike; for example isLike 1 with 5 likes becomes 4 likes and
                            // isLike 0.
                            marketPlaceFeedAdapter?.data?.get(position)?.let {

                                it.totalLikes =
                                    if (feed != null && feed.isLike == 1) {
                                        feed.totalLikes - 1
                                    } else {
                                        feed?.totalLikes!! + 1
                                    }
                            }
                            marketPlaceFeedAdapter?.data?.get(position)?.isLike =
                                if (feed!!.isLike != 1) 1 else 0
                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                            logCardAction("Like", feed)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Builds the share text from the stored title and link, then shares the captured card either
     * directly or through the bottom sheet, depending on directShare.
     */
    fun shareFeedView(view: View?) {
        view ?: return
        val shareMessage = if (!AppUtils.isNullOrEmpty(shareTitle)) {
            getString(
                R.string.share_market_place_post, shareTitle, shareUrl
            ) + " " + getString(R.string.share_via_app)
        } else {
            getString(R.string.share_market_place_post, "", shareUrl) + " " + getString(
                R.string.share_via_app
            )
        }
        if (directShare) {
            AppUtils.shareImage(activity, captureShareImage(view), shareMessage)
        } else {
            val contentName = getString(R.string.market_place)
            val fragment =
                ShareBottomSheetFragment.newInstance(captureShareImage(view))
            val bundle = Bundle()
            bundle.putString(
                "extra_share_type",
                "image/*"
            )
            bundle.putString("dialog_title", "Share via")
            bundle.putString(
                "extra_share_text",
                shareMessage
            )
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                "NewsFeed share"
            )
            bundle.putString("extra_share_content_name", contentName)
            fragment.arguments = bundle
            // The sheet is only added while attached, since childFragmentManager needs a live
            // host.
            if (isAdded()) {
                childFragmentManager
                    .beginTransaction()
                    .add(fragment, fragment.tag)
                    .commit()
            }
        }
    }

    /**
     * Requests one feed page; null cursor and datetime mean the first page, clearList replaces the
     * current list and false appends.
     */
    fun fetchFeed(cursor: Long?, datetime: Long?, clearList: Boolean) {
        // The spinner shows only before any response has been received; later fetches rely on the
        // swipe-refresh indicator or the adapter's load-more footer.
        if (baseResponse == null) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
        loadMoreFailed = false
        if (cursor == null && datetime == null && clearList) {
            isRefreshing = false
        }
        isLoading = true
        val remoteApi: RemoteApi = NorviRex.restClient

        // Sends the current city and category filters, the cursor pair and a page size of 20.
        ApiClient.enqueue(
            "getMarketPlaceFeed",
            remoteApi.getMarketFeeds(
                AppUtils.getAuthKey(activity),
                NorviRex.getInstance().accessToken2,
                selectedCityIds, combinedFilterIds, cursor, datetime, pageSize,
                AppUtils.isNullOrEmpty(cachedFeedJson)
            ),
            object : ApiCallback {
                override fun onApiResult(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse != null) {
                        loadMoreFailed = true
                        isLoading = false
                        // Only a load-more request (non-null cursor) puts the adapter's footer
                        // into its failed state.
                        if (cursor != null) {
                            marketPlaceFeedAdapter?.loadMoreFail()
                        }
                        progressBar?.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        // Error code 1998 gets no toast; showErrorState shows its own message for
                        // it instead.
                        if (errorResponse.code != 1998) {
                            activity?.let { ToastUtils.showToast(it, errorResponse.message) }
                        }
                        Logger.debug("getMarketPlaceFeed err " + errorResponse.message)
                        // The full-screen error view is shown only when there is nothing in the
                        // list to keep on screen.
                        if (marketPlaceFeedAdapter?.data.isNullOrEmpty()) {
                            showErrorState(errorResponse.code, true)
                        }
                        return
                    }

                    val parsedFeeds = arrayListOf<MarketPlaceFeed>()
                    try {
                        val response = baseResponse!!.getJsonArray()
                        Logger.debug("getMarketPlaceFeed response " + response.toString())
                        // An empty first page for just the user's own city, with no category
                        // filter, triggers the empty-state button; for example selectedCityId 7
                        // and selectedCityIds "7".
                        if (cursor == null && selectedCityIds != null) {
                            if (selectedCityIds!! == getSelectedCityId().toString() && combinedFilterIds == null && response != null && response.length() == 0) {
                                btnAction.callOnClick()
                            }
                        }
                        // Server time from the page block is shared with the host activity.
                        if (baseResponse.page != null) {
                            (activity as NewsFeedActivity).serverDateTime = baseResponse.page.serverdatetime
                        }
                        for (i in 0 until response.length()) {
                            val jsonObject = response.getJSONObject(i)
                            val feed = MarketPlaceFeed(activity!!, jsonObject)
                            // Items whose type is 0 are dropped.
                            if (feed.itemType != 0) {
                                parsedFeeds.add(feed)
                            }
                        }
                        // No earlier response: rebuild from scratch and save this page as the
                        // cached feed that loadFeed shows on the next start.
                        if (this@MarketPlaceFeedFragment.baseResponse == null) {
                            feeds.clear()
                            PreferenceUtil.getInstance(
                                activity,
                                PrefKeys.PREFS_NAME
                            )!!.putString(
                                "pref_market_feed_data",
                                response.toString()
                            )
                            this@MarketPlaceFeedFragment.baseResponse = baseResponse
                            feeds.addAll(parsedFeeds)
                            marketPlaceFeedAdapter =
                                MarketPlaceFeedAdapter(
                                    this@MarketPlaceFeedFragment,
                                    feeds
                                )
                            // Load-more is wired only on this adapter; the cached adapter from
                            // loadFeed has none until this branch replaces it.
                            marketPlaceFeedAdapter!!.setHasStableIds(true)
                            marketPlaceFeedAdapter!!.setEnableLoadMore(true)
                            rvDashboard.adapter = marketPlaceFeedAdapter

                            marketPlaceFeedAdapter!!.setOnLoadMoreListener(
                                this@MarketPlaceFeedFragment,
                                rvDashboard
                            )
                            if (this@MarketPlaceFeedFragment.baseResponse != null) {
                                // A first response without a page block means there are no more
                                // pages, so the footer ends at once.
                                if (!this@MarketPlaceFeedFragment.baseResponse?.hasPage()!!) {
                                    marketPlaceFeedAdapter!!.loadMoreEnd(true)
                                }
                            }
                            showPostOptionsHelp()
                        } else {
                            this@MarketPlaceFeedFragment.baseResponse = baseResponse
                            // clearList replaces both the adapter data and feeds; otherwise the
                            // page is appended and the load-more footer reset.
                            if (clearList) {
                                marketPlaceFeedAdapter!!.data.clear()
                                feeds.clear()
                                feeds.addAll(parsedFeeds)
                                marketPlaceFeedAdapter!!.setNewData(parsedFeeds)
                                marketPlaceFeedAdapter!!.setEnableLoadMore(true)
                            } else {
                                marketPlaceFeedAdapter!!.addData(parsedFeeds)
                                marketPlaceFeedAdapter!!.loadMoreComplete()
                            }
                            if (this@MarketPlaceFeedFragment.baseResponse != null) {
                                if (this@MarketPlaceFeedFragment.baseResponse?.hasPage() == true) {
                                    val page = this@MarketPlaceFeedFragment.baseResponse?.page
                                    // A nextPage of 0 marks the last page.
                                    if (page != null && page.nextPage == 0L) {
                                        marketPlaceFeedAdapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                        loadMoreFailed = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        activity?.let { ToastUtils.showToast(it, getString(R.string.something_wrong)) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        activity?.let { ToastUtils.showToast(it, getString(R.string.something_wrong)) }
                    }
                    // Runs after success and after a parse failure alike, so the list or the empty
                    // view always matches feeds and the spinner always stops.
                    loadMoreFailed = true
                    isLoading = false
                    if (feeds.size != 0) {
                        showErrorState(0, false)
                    } else {
                        showErrorState(0, true)
                    }
                    mSwipeRefreshLayout.isRefreshing = false
                }
            }
        )
    }

    /**
     * Returns the marketPlaceId of every post-type item in list order and stores the tapped item's
     * index among them; for data [post A, start-selling, post B] and position 2 it returns [A, B]
     * and stores 1.
     */
    private fun getPostIds(position: Int): ArrayList<Int> {
        val marketPlaceIds = arrayListOf<Int>()

        marketPlaceFeedAdapter?.apply {
            for (i in 0 until data.size) {
                val marketPlaceFeed = data[i]
                if (marketPlaceFeed.itemType == MarketPlaceFeed.TYPE_POST) {
                    val postId = data[i].marketPlaceId
                    // If the tapped item is not a post, multiplePostPosition keeps its previous
                    // value.
                    if (position == i) {
                        multiplePostPosition = marketPlaceIds.size
                    }
                    marketPlaceIds.add(postId)
                }
            }
        }

        return marketPlaceIds
    }

    /**
     * Draws the cached first page at once; cityId is only passed on as the error code when there
     * is no cache and isAutoRefresh is true.
     */
    fun loadFeed(cityId: Int, isAutoRefresh: Boolean) {

        cachedFeedJson =
            PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!.getString(
                "pref_market_feed_data"
            )
        if (!AppUtils.isNullOrEmpty(cachedFeedJson)) {
            try {
                val parsedFeeds = arrayListOf<MarketPlaceFeed>()
                val jsonObject = JSONArray(cachedFeedJson)
                Logger.debug("old data $jsonObject")
                for (i in 0 until jsonObject.length()) {
                    val childJsonObject = jsonObject.getJSONObject(i)

                    val feed = MarketPlaceFeed(activity!!, childJsonObject)
                    if (feed.itemType != 0) {
                        parsedFeeds.add(feed)
                    }
                }
                marketPlaceFeedAdapter = MarketPlaceFeedAdapter(
                    this@MarketPlaceFeedFragment,
                    parsedFeeds
                )
                // baseResponse stays null, so the first network fetch still rebuilds the adapter
                // and sets up load-more.
                rvDashboard.adapter = marketPlaceFeedAdapter
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            if (isAutoRefresh) {
                showErrorState(cityId, true)
            }
        }
    }

    /**
     * Sends the interaction payload; the answer is only logged and changes no state.
     */
    fun sendInteraction(
        builder: JsonObject
    ) {
        val remoteApi: RemoteApi = NorviRex.restClient

        ApiClient.enqueue(
            "set-market-place-feed-view-and-click",
            remoteApi.setMarketPlaceFeedViewAndClick(
                AppUtils.getAuthKey(activity),
                NorviRex.getInstance().accessToken2,
                builder
            ),
            object : ApiCallback {
                override fun onApiResult(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (!isAdded) {
                        return
                    }

                    if (errorResponse != null) {
                        Logger.debug("err $errorResponse")
                        return
                    }

                    try {
                        Logger.info(baseResponse?.jsonObject.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Asks for the next page only when no fetch is running, the last result has been handled and
     * the server reported a next page.
     */
    override fun onLoadMoreRequested() {
        Logger.debug("onLoadMoreRequested")
        if (!isLoading && loadMoreFailed && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            fetchFeed(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
        } else {
            // Otherwise, after 1.5 seconds, the footer is ended if the last fetch has finished by
            // then; if a fetch is still running, loadMoreFailed is still false and the footer is
            // left alone.
            Handler().postDelayed({
                if (loadMoreFailed) {
                    marketPlaceFeedAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * Guests get the login prompt; a result from the profile screen comes back under the
     * seller-profile request code.
     */
    fun openSellerProfile() {
        if (NorviRex.getInstance().hasNoUser()) {
            AppUtils.showLoginPrompt(activity)
            return
        }
        startActivityForResult(
            Intent(activity, SellerProfileActivityKt::class.java),
            getSellerProfileRequestCode()
        )
        AppUtils.animateTransition(
            activity, true
        )
    }

    /**
     * With autoRefresh false the list and header are shown and the empty view hidden; with true
     * the empty view replaces them and its button label is chosen by code and filter count.
     */
    private fun showErrorState(code: Int, autoRefresh: Boolean) {
        if (!autoRefresh) {
            viewEmpty!!.visibility = View.GONE
            mSwipeRefreshLayout.visibility = View.VISIBLE
            layHeader.visibility = View.VISIBLE
        } else {
            mSwipeRefreshLayout.visibility = View.GONE
            layHeader.visibility = View.GONE
            viewEmpty!!.visibility = View.VISIBLE
            btnAction.visibility = View.VISIBLE
            // Code 1998 hides the image and turns the button into the go-to-my-match action that
            // the btnAction listener checks for.
            if (code == 1998) {
                ivImage!!.visibility = View.GONE
                btnAction.text = getString(R.string.go_to_my_match)
                tvDetail.text = getString(R.string.market_server_down_msg)
            } else {
                ivImage!!.visibility = View.VISIBLE
                if (selectedFilterCount > 0) {
                    btnAction.text = getString(R.string.reset_filter)
                } else {
                    btnAction.text = getString(R.string.post)
                }

            }
        }
    }

    /**
     * Pull-to-refresh reloads at most once every 20 seconds and never while a fetch is running;
     * skipped pulls just stop the spinner.
     */
    override fun onRefresh() {
        if (AppUtils.isNetworkAvailable(activity)) {
            if (!isLoading) {
                val timeDiff = System.currentTimeMillis() - lastRefreshTime
                // For example a first pull always loads, a pull 5000 ms later is skipped, and one
                // 25000 ms later loads.
                if (lastRefreshTime > 0 && timeDiff >= 20000) {
                    lastRefreshTime = System.currentTimeMillis()
                    // Clearing baseResponse makes fetchFeed rebuild the adapter and rewrite the
                    // cache instead of replacing the list in place.
                    baseResponse = null
                    fetchFeed(null, null, true)
                } else if (lastRefreshTime == 0L) {
                    lastRefreshTime = System.currentTimeMillis()
                    baseResponse = null
                    fetchFeed(null, null, true)
                } else {
                    mSwipeRefreshLayout.isRefreshing = false
                }
            } else {
                mSwipeRefreshLayout.isRefreshing = false
            }
        } else {
            mSwipeRefreshLayout.isRefreshing = false
            activity?.let { ToastUtils.showToast(it, getString(R.string.alert_no_internet_found)) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == filterRequestCode) {
                Logger.info("onActivityResult", "player profile")

                data?.let {
                    applyLocationResult(it)

                    fetchFeed(null, null, true)
                }
            } else if (requestCode == getSellerProfileRequestCode() || requestCode == getPostRequestCode()) {
                // A post saved as a draft sends the user back to the seller profile; any other
                // result reloads page one.
                if (data != null && data.hasExtra("is_ad_draft") && data.extras!!
                        .getBoolean("is_ad_draft", false)
                ) {
                    openSellerProfile()
                } else {
                    fetchFeed(null, null, true)
                }
            }
        }
    }

    /**
     * Reads the three lists the filter screen returns and rebuilds the id strings and the filter
     * count from their checked items.
     */
    fun applyLocationResult(data: Intent) {
        // Reset first because joinFilterIds adds one per checked item on each call.
        selectedFilterCount = 0

        cityFilters = data.getParcelableArrayListExtra("extra_location")!!
        serviceFilters = data.getParcelableArrayListExtra("cricket_service")!!
        productFilters = data.getParcelableArrayListExtra("cricket_product")!!


        selectedCityIds = joinFilterIds(cityFilters)
        selectedServiceIds = joinFilterIds(serviceFilters)
        selectedProductIds = joinFilterIds(productFilters)
        // Services come first and products follow; for example "5" and "7,8" give "5,7,8", no
        // services gives the product ids (possibly null), and no products gives "5".
        combinedFilterIds =
            if (selectedServiceIds.isNullOrEmpty())
                selectedProductIds
            else {
                val p = if (selectedProductIds.isNullOrEmpty())
                    ""
                else
                    ",$selectedProductIds"
                "$selectedServiceIds$p"
            }
        if (selectedFilterCount > 0) {
            updateLocationText(selectedFilterCount)
        } else {
            updateLocationText(0)
        }
    }

    /**
     * Both branches use the same heading; only the change-location label differs between the
     * default text and the chosen filters.
     */
    fun updateLocationText(selectedFilterCount: Int) {
        if (selectedFilterCount == 0) {
            tvPostLocation?.text = getString(R.string.today_ads_in, "")
            tvChangeLocation?.text = getString(R.string.location_in_square)
        } else {
            tvPostLocation?.text = getString(R.string.today_ads_in, "")
            tvChangeLocation?.text = buildLocationText(selectedFilterCount)
        }
        // Lets the host activity rebuild its menu after a filter change.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Called when the tab is shown again: scrolls to the top and, subject to the same 20-second
     * limit as pull-to-refresh, reloads with the spinner shown.
     */
    fun onChildResume() {

        if (rvDashboard != null && isAdded) {
            // Raised during the scroll so cards passing through view are not reported by
            // recordFeedInteraction.
            isRefreshing = true
            rvDashboard.smoothScrollToPosition(0)
            // Posting to the swipe layout runs the check after the current frame; unlike onRefresh
            // there is no network check here.
            mSwipeRefreshLayout.post {
                isRefreshing = false
                if (!isLoading) {
                    if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20000) {
                        mSwipeRefreshLayout.isRefreshing = true
                        lastRefreshTime = System.currentTimeMillis()
                        baseResponse = null
                        fetchFeed(null, null, true)
                    } else if (lastRefreshTime == 0L) {
                        mSwipeRefreshLayout.isRefreshing = true
                        lastRefreshTime = System.currentTimeMillis()
                        baseResponse = null
                        fetchFeed(null, null, true)
                    }
                }
            }
        }
    }

    /**
     * Filter data is fetched from the server only the first time; later calls reuse the lists
     * already held.
     */
    fun changeLocation() {
        if (cityFilters.size == 0) {
            loadCityFilters(0)
        } else {
            openLocationFilter()
        }
    }

    fun openLocationFilter() {
        val locationFilterIntent = Intent(activity, MarketPlaceFilterActivity::class.java)
        // The lists go out under "location" but come back in onActivityResult under
        // "extra_location".
        locationFilterIntent.putExtra("location", cityFilters)
        locationFilterIntent.putExtra("cricket_service", serviceFilters)
        locationFilterIntent.putExtra("cricket_product", productFilters)

        startActivityForResult(locationFilterIntent, filterRequestCode)
        activity!!.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Names the first selected city and counts the other filters; for ids "12,40" and a count of 3
     * it gives "<city 12> + 2 more".
     */
    private fun buildLocationText(selectedFilterCount: Int): String {
        var cities: String? = ""
        if (selectedCityIds != null) {
            val cityIds = selectedCityIds?.split(",")
            if ((cityIds?.size ?: 0) > 0) {
                cities =
                    NorviRex.getInstance().appDataManager.getCityName(cityIds!![0].toInt())
                // When the app data has no name for the city, the name is taken from the filter
                // list by matching id.
                if (cities == null || cities.isEmpty()) {
                    for (i in 0 until cityFilters.size) {
                        if (cityFilters[i].id.toInt() == cityIds[0].toInt()) {
                            cities = cityFilters[i].name
                        }
                    }
                }
            }
        }

        // With no name found the default location label is used with the whole count, for example
        // "<label> + 3 more".
        return if (cities.isNullOrBlank()) {
            "${getString(R.string.location_in_square)} + $selectedFilterCount more"
        } else {
            "$cities${if (selectedFilterCount > 1) " + ${selectedFilterCount - 1} more" else ""}"
        }
    }

    /**
     * Loads the city and category filter choices, adds them to the three lists and then opens the
     * filter screen; the progress dialog stays until the answer.
     */
    private fun loadCityFilters(selectedCityPosition: Int) {

        val dialog = AppUtils.showProgressDialog(activity, true)
        val remoteApi: RemoteApi = NorviRex.restClient

        ApiClient.enqueue(
            "getMarketPlaceCitiesData", remoteApi.getMarketPlaceFilter(
                AppUtils.getAuthKey(activity),
                if (NorviRex.getInstance().hasNoUser()) null else NorviRex.getInstance().currentUser!!.accessToken
            ),
            object : ApiCallback {
                override fun onApiResult(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {

                    if (!isAdded) {
                        return
                    }

                    // The dialog is closed before error handling so it never stays up after a
                    // failed request.
                    AppUtils.dismissDialog(dialog)
                    if (errorResponse != null) {
                        Logger.debug("err $errorResponse")
                        activity?.let { ToastUtils.showToast(it, errorResponse.message) }
                        return
                    }
                    try {
                        val jsonObject: JSONObject? = baseResponse!!.getJsonObject()

                        Logger.debug("", "onApiResponse: $jsonObject")
                        if (jsonObject != null) {
                            try {
                                val data = jsonObject.optJSONArray("cities")
                                for (i in 0 until data.length()) {
                                    val cityFilterModel = FilterModel()
                                    cityFilterModel.id =
                                        data.getJSONObject(i).optString("city_id")
                                    cityFilterModel.name =
                                        data.getJSONObject(i).optString("city_name")
                                    cityFilterModel.isCheck = false
                                    getCityFilters().add(cityFilterModel)
                                }

                                val categoryData = jsonObject.optJSONArray("category_data")
                                for (j in 0 until categoryData.length()) {
                                    val catId = categoryData.optJSONObject(j)
                                        .optInt("category_id")

                                    val subCategoryData =
                                        categoryData.optJSONObject(j)
                                            .optJSONArray("sub_category_data")
                                    for (i in 0 until subCategoryData.length()) {
                                        val cityFilterModel = FilterModel()
                                        cityFilterModel.id =
                                            subCategoryData.getJSONObject(i)
                                                .optString("sub_category_master_id")
                                        cityFilterModel.name =
                                            subCategoryData.getJSONObject(i)
                                                .optString("sub_category_name")

                                        // Sub-categories of category 1 become service filters; any
                                        // other category becomes a product filter.
                                        when (catId) {
                                            1 -> {
                                                getServiceFilters().add(cityFilterModel)
                                            }
                                            else -> {
                                                getProductFilters().add(cityFilterModel)
                                            }
                                        }

                                    }

                                }

                                // The filter screen opens only after a response with the filter
                                // data; errors or parse failures leave the user where they were.
                                openLocationFilter()
                            } catch (je: JSONException) {
                                je.printStackTrace()
                            }

                        }
                    } catch (e: JSONException) {

                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Marks the post-options help as seen before checking the anchor, so it is never offered again
     * even when it could not be shown.
     */
    fun showPostOptionsShowcase(anchor: View?) {
        val preferenceUtil =
            PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!
        preferenceUtil.putBoolean(
            "pref_kay_ad_options_help",
            true
        )
        if (anchor == null) return

        val listener: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, view: View) {
                // Picking the language opens settings and shows this showcase again; tapping the
                // anchor moves on to the location help; next and skip just close it.
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSettings(activity)
                    getShowCase()!!.dismiss()
                    showPostOptionsShowcase(anchor)
                } else if (id == anchor.id) {
                    dismissShowCase()
                    showLocationHelp()
                } else if (id == R.id.btnNext) {
                    dismissShowCase()
                } else if (id == R.id.btnSkip) {
                    dismissShowCase()
                }
            }
        }

        if (showCase != null) {
            showCase!!.dismiss()
        }
        showCase = ShowcaseView(activity, anchor)

        showCase!!.setStyle(1)
            .setTitle(AppUtils.getStringRes(activity, R.string.ad_post))
            .setMessage(AppUtils.getStringRes(activity, R.string.ad_post_help))
            .setButtonText(AppUtils.getStringRes(activity, R.string.guide_language))
            .setAction(R.id.tvShowCaseLanguage, listener)
            .setSkipAction(anchor.id, listener)
            .setShowNextButton(true)
            .setShowSkipButton(true)
            .setRadius(AppUtils.dpToPx(activity, 4).toFloat())
        showCase!!.show()
    }

    /**
     * Marks the location help as seen and shows it over the location view; it is the last step of
     * the help sequence.
     */
    fun showLocationShowcase(anchor: View?) {
        val preferenceUtil =
            PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!
        preferenceUtil.putBoolean(
            "pref_kay_ad_locations_help",
            true
        )
        if (anchor == null) return

        val listener: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, view: View) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSettings(activity)
                    dismissShowCase()
                    showLocationShowcase(anchor)
                } else if (id == anchor.id) {
                    dismissShowCase()
                }
            }
        }

        if (showCase != null) {
            showCase!!.dismiss()
        }
        showCase = ShowcaseView(activity, anchor)

        showCase!!.setStyle(1)
            .setTitle(AppUtils.getStringRes(activity, R.string.location_change))
            .setMessage(AppUtils.getStringRes(activity, R.string.location_change_help))
            .setButtonText(AppUtils.getStringRes(activity, R.string.guide_language))
            .setAction(R.id.tvShowCaseLanguage, listener)
            .setSkipAction(anchor.id, listener)
            .setRadius(AppUtils.dpToPx(activity, -4).toFloat())
        showCase!!.show()
    }

    fun dismissShowCase() {
        if (showCase != null) {
            showCase!!.dismiss()
        }
    }

    /**
     * Builds the share image: the logo on top, the captured card below it and a strip with the
     * website text at the bottom; returns null if any step throws, for example when the view has
     * zero width.
     */
    fun captureShareImage(view: View): Bitmap? {
        return try {
            val bitmap: Bitmap
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val logoBitmap =
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.norvirex_logo
                )
            view.draw(canvas)
            // Height in pixels of the bottom text strip, whose baseline is drawn 30 px from its
            // top.
            val extraLayHeight = 80
            val emptyBitmap =
                Bitmap.createBitmap(canvas.width, extraLayHeight, Bitmap.Config.ARGB_8888)
            val canvasEmptyBitmap = Canvas(emptyBitmap)
            val clip = Typeface.createFromAsset(
                activity!!.assets,
                getString(R.string.font_sourcesans_pro_regular)
            )
            val paint = Paint()
            paint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = clip
            paint.textSize = 40f
            canvasEmptyBitmap.drawText(
                getString(R.string.website_link),
                (canvasEmptyBitmap.width / 2).toFloat(),
                30f,
                paint
            )
            // For a 100 px logo and a 600 px card the image is 780 px tall, with the logo at y 10,
            // the card at y 120 and the strip from y 730.
            val finalBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + logoBitmap.height + emptyBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val canvasFinalBitmap = Canvas(finalBitmap)
            canvasFinalBitmap.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    com.paytm.pgsdk.R.color.white
                )
            )
            canvasFinalBitmap.drawBitmap(
                logoBitmap,
                (bitmap.width / 2 - logoBitmap.width / 2).toFloat(),
                10f,
                null
            )
            canvasFinalBitmap.drawBitmap(
                bitmap,
                0f,
                (logoBitmap.height + 20).toFloat(),
                null
            )
            canvasFinalBitmap.drawBitmap(
                emptyBitmap,
                0f,
                (logoBitmap.height + bitmap.height + 30).toFloat(),
                null
            )
            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Shares straight away when storage permission is not needed or already granted; otherwise it
     * shows a rationale, and the request made from it is finished in onRequestPermissionsResult.
     */
    fun shareWithPermissionCheck(layToShare: View?) {
        layToShare ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareFeedView(layToShare)
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareFeedView(layToShare)
            } else {
                val listener = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        // Code 102 routes the answer to the share branch of
                        // onRequestPermissionsResult.
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }
                AppUtils.showPermissionRationale(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), listener,
                    false
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request 102 belongs to the share flow; it shares the view stored in shareView when
        // the permission was set up.
        if (requestCode != 102) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Reads the field, so shareView must still hold the card view chosen before the
                // permission request.
                shareFeedView(shareView)
            } else {
                activity?.let { ToastUtils.showToast(it, getString(R.string.permission_not_granted)) }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun getShowCase() : ShowcaseView? {
        return showCase
    }

    fun getFeeds() : ArrayList<MarketPlaceFeed> {
        return  feeds
    }

    fun getAdapter() : MarketPlaceFeedAdapter? {
        return  marketPlaceFeedAdapter
    }

    fun setAdapter(adapter: MarketPlaceFeedAdapter?) {
        marketPlaceFeedAdapter = adapter
    }

    fun setDirectShare(directShare: Boolean) {
        this.directShare = directShare
    }

    fun getSelectedCityId() : Int {
        return selectedCityId
    }

    fun getMultiplePostPosition() : Int {
        return multiplePostPosition
    }

    fun getCityFilters() : ArrayList<FilterModel> {
        return cityFilters
    }

    fun getServiceFilters() : ArrayList<FilterModel> {
        return serviceFilters
    }

    fun getProductFilters() : ArrayList<FilterModel> {
        return productFilters
    }

    /**
     * Joins the ids of checked items with commas, in list order, and adds one to
     * selectedFilterCount for each; no list, an empty list or no checked item gives null.
     */
    fun joinFilterIds(filterModels: ArrayList<FilterModel>?): String? {
        var filterIds: String? = null
        if (filterModels != null && filterModels.size > 0) {
            for (i in 0 until filterModels.size) {
                val filterModel: FilterModel = filterModels[i]
                if (filterModel.isCheck) {
                    selectedFilterCount++
                    filterIds =
                        if (AppUtils.isNullOrEmpty(filterIds)) filterModel.id else "${filterIds},${filterModel.id}"
                }
            }
        }
        return filterIds
    }

    /**
     * Joins city names with commas; the list must not be null, since the !! throws otherwise.
     */
    fun joinCityNames(cityNames: ArrayList<City>?): String {
        var cityNameList = ""
        for (i in cityNames!!.indices) {
            cityNameList = if (cityNameList.isBlank()) {
                cityNames[i].cityName.toString()
            } else {
                "$cityNameList,${cityNames[i].cityName.toString()}"
            }
        }
        return cityNameList
    }

    /**
     * Reports one card action with the post id, title, seller and city names; a failure, including
     * a post without a city list, only skips the event.
     */
    private fun logCardAction(actionType: String, feed: MarketPlaceFeed?) {
        try {
            Analytics.getInstance(activity).logEvent(
                "market_feed_card_action",
                "actionType", actionType,
                "cardId", feed?.marketPlaceId.toString(),
                "cardTitle", feed?.marketPlaceData?.title,
                "sellerID", feed?.marketPlaceData?.sellerId.toString(),
                "locations", joinCityNames(feed?.marketPlaceData?.cities)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the adapter for card events and handled like the fragment's own interactions.
     */
    override fun onCardAction(
        marketPlaceId: String?,
        interactionType: String?,
        marketPlaceData: MarketPlaceFeed?
    ) {
        recordFeedInteraction(marketPlaceId, interactionType, marketPlaceData)
    }

    /**
     * Reports a view, click or call for one post, unless the id is "-1", no network page has
     * arrived yet (only the cached feed is on screen) or a resume scroll is running.
     */
    fun recordFeedInteraction(
        marketPlaceId: String?,
        interactionData: String?,
        marketPlaceData: MarketPlaceFeed?
    ) {

        if (marketPlaceId.equals("-1", ignoreCase = true) || baseResponse == null) {
            return
        }

        Logger.debug("SET- SCROLL $isRefreshing")
        if (!isRefreshing) {
            buildInteractionRequest(marketPlaceId, interactionData, marketPlaceData)

            // Only NEWS_FEED_CLICK, matched case-sensitively here, adds the analytics card-click
            // event, which is logged on a separate thread.
            Thread(Runnable {
                try {
                    if (interactionData.equals("NEWS_FEED_CLICK")) {
                        logCardAction("Card Click", marketPlaceData)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }).start()

        }
    }
}
