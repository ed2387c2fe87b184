/*
 * Runs a marketplace search screen: typed text or a chosen sub-category starts a delayed, paged
 * search, and the results fill a feed list that replaces the recent-search and category
 * suggestions. On create, the screen builds its views, requests recent searches and category form
 * data in parallel, then wires its listeners. performSearch checks the input, cancels any pending
 * request and timer, and schedules searchFeeds on the UI thread; searchFeeds builds a new adapter
 * for a first page and appends later pages, which onLoadMoreRequested asks for using the cursor in
 * lastResponse. The flags lastResponse, isLoading, canLoadMore and searchActive are shared by
 * these calls and decide whether a result starts a new list and what the cross button does. Row
 * taps toggle likes and bookmarks, open details, contact the seller, or share a rendered image of
 * the card after a storage-permission check.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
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
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.core.Logger
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.CategoryAdapterKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.marketplace.model.MarketPlaceFormData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.market_search_screen.*
import org.json.JSONException

/**
 * Serves as its own toolbar click listener, as the load-more listener for the feed adapter, and as
 * the listener passed to both the feed adapter and the category adapter when they are built.
 * Adapter callbacks therefore come back into onLoadMoreRequested, onSubCategorySelected and
 * onSubCategoryCleared.
 */
class ActivityMarketSearchKt : BaseActivity(), View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    MarketPlaceFeedAdapter.FeedListener, CategoryAdapterKt.CategoryListener {

    /**
     * True means the cross icon runs a search when tapped. searchFeeds sets it to false, so the
     * next tap clears the field and shows suggestions. Any text change, or the clear branch in
     * onClick, sets it back to true.
     */
    var searchActive = false
    /**
     * Each new performSearch cancels the previous timer, so only the last call made within this
     * window sends a request.
     */
    private val searchDelayMs: Long = 500 // delay before a scheduled search runs
    /**
     * Replaced on every performSearch because a cancelled java.util.Timer cannot schedule tasks
     * again.
     */
    private var searchTimer: Timer? = Timer()
    /**
     * Backing list handed to the adapter on a first page; it is cleared and refilled on a first
     * page or a refresh.
     */
    val feedList: ArrayList<MarketPlaceFeed> = ArrayList()
    var feedAdapter: MarketPlaceFeedAdapter? = null
    var categoryAdapter: CategoryAdapterKt? = null
    var recentSearchAdapter: RecentSearchAdapterKt? = null
    /**
     * False while a search request is in flight and true after a successful or failed response;
     * onLoadMoreRequested fetches only while it is true.
     */
    private var canLoadMore = false
    /**
     * Null means the next searchFeeds result is treated as a fresh first page and gets a new
     * adapter; otherwise it holds the response whose page cursor drives load-more. performSearch
     * and the clear branch reset it.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Set only when a first page is requested, so later pages reuse that query even if the field
     * has been edited since.
     */
    private var lastQuery = ""
    /**
     * True from the moment searchFeeds sends a request until a successful response is parsed; it
     * blocks overlapping load-more calls.
     */
    private var isLoading = false
    /**
     * True when the post owner uses the action button, which shares the bitmap directly; false for
     * the share button, which opens the bottom sheet instead.
     */
    var shareAsImage = false
    /**
     * Card view captured at tap time and kept so onRequestPermissionsResult can finish the share
     * once the storage permission is granted.
     */
    private var shareView: View? = null
    var formData: MarketPlaceFormData? = null
    /**
     * Request codes for the post-detail and seller-profile screens that are started for a result.
     */
    private val postDetailRequestCode = 2
    private val sellerProfileRequestCode = 3
    /**
     * Share link and title are built from the tapped feed; spaces in the link become hyphens
     * before it is shared.
     */
    private var shareLink: String? = ""
    private var shareTitle = ""
    /**
     * -1 means no sub-category is chosen; performSearch rejects an empty query only in that state.
     * searchFeeds unwraps the value with !!, so it must be non-null whenever a search runs.
     */
    private var subCategoryId: Int? = -1
    var subCategoryName: String? = ""

    /**
     * Relies on the synthetic view accessors, so it must run after setContentView, which onCreate
     * ensures.
     */
    private fun setupListeners() {
        edt_tool_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                val searchLength = edt_tool_search.text!!.toString().length
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // At two characters or fewer the results and the error text are hidden; for
                // example, deleting back to "ab" hides the list, but typing more does not show it
                // again until a search returns.
                if (s.toString().length <= 2) {
                    mainLayoutForTab.visibility = View.GONE
                    txt_error.visibility = View.GONE
                }
                // Any edit switches the cross back to the search icon and mode, so the next tap
                // searches instead of clearing.
                img_tool_cross.setImageResource(R.drawable.search_btn)
                searchActive = true
            }
        })
        edt_tool_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, id: Int, event: KeyEvent?): Boolean {
                // Consumes only the keyboard's search action; any other action returns false so
                // the default editor handling still runs.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return true
                }
                return false
            }
        })

        // Child clicks are dispatched by view id, and position indexes feedAdapter's current data.
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (feedAdapter == null) {
                    return
                }

                val feed = feedAdapter?.data?.get(position) as MarketPlaceFeed?
                when (view!!.id) {
                    // The city chip expands the city list only when there is more than one city;
                    // for example, with 3 cities it sets showAllCities and rebinds just that row.
                    // rvCities collapses it the same way.
                    R.id.cvCity -> {
                        if (feed?.marketPlaceData?.cities != null) {
                            if ((feed?.marketPlaceData?.cities?.size ?: 0) > 1) {
                                feed?.showAllCities = true
                                feedAdapter?.notifyItemChanged(position)
                            }

                        }
                    }
                    R.id.rvCities -> {
                        if (feed?.marketPlaceData?.cities != null) {
                            if ((feed?.marketPlaceData?.cities?.size ?: 0) > 1) {
                                feed?.showAllCities = false
                                feedAdapter?.notifyItemChanged(position)
                            }

                        }
                    }
                    // Opens the list of users who liked the post only when the count is above
                    // zero, passing the feed id and flags that mark a marketplace source rather
                    // than a suggested one.
                    R.id.layLikes -> {
                        if ((feed?.totalLikes ?: 0) > 0) {
                            val intent = Intent(this@ActivityMarketSearchKt, ViewAllPlayerActivity::class.java)
                            intent.putExtra("is_suggested", false)
                            intent.putExtra("is_market_place", true)
                            intent.putExtra("extra_news_feed_id", feed?.id)
                            startActivity(intent)
                        }
                    }
                    // Likes and bookmarks need a logged-in user; return leaves only this click
                    // handler.
                    R.id.layLike -> {
                        if (NorviRex.getInstance().hasNoUser()) {
                            ToastUtils.showWarning(this@ActivityMarketSearchKt, getString(R.string.please_login_msg))
                            return
                        }
                        toggleLike(feed, position, view)
                    }
                    R.id.imgBookMark -> {
                        if (NorviRex.getInstance().hasNoUser()) {
                            ToastUtils.showWarning(this@ActivityMarketSearchKt, getString(R.string.please_login_msg))
                            return
                        }
                        toggleBookmark(feed, position, view)
                    }
                    // When the logged-in user is the post's seller, the action button shares the
                    // card as an image. Other users, and guests, contact the seller through the
                    // post's contact type.
                    R.id.layAction -> {
                        if (!NorviRex.getInstance().hasNoUser()) {
                            val user1 = NorviRex.getInstance().currentUser
                            val sellerId = user1.sellerId
                            if (sellerId == feed?.marketPlaceData?.sellerId) {
                                shareAsImage = true
                                shareLink =
                                    "https://market.example/market-place/" + feed?.marketPlaceId + "/" + feed?.marketPlaceData?.title
                                // getViewByPosition yields null for a row that is not laid out,
                                // and the share is then skipped.
                                shareView = adapter!!.getViewByPosition(
                                    rvDashboard,
                                    position,
                                    R.id.layCenterCard
                                )
                                shareTitle = feed?.marketPlaceData?.title ?: ""
                                if (shareView != null) {
                                    AppUtils.animateView(
                                        this@ActivityMarketSearchKt,
                                        view.findViewById(R.id.tvShare)
                                    )
                                    // For example, the title "Red Bike" becomes the path segment
                                    // "Red-Bike".
                                    shareLink = shareLink!!.replace(" ", "-")
                                    requestShare(shareView)
                                }
                            } else {
                                handleContact(feed)
                            }
                        } else {
                            handleContact(feed)
                        }
                    }
                    // Opens the seller profile screen with no extras; guests get the login warning
                    // inside openSellerProfile.
                    R.id.rtlSavedCollection -> {
                        openSellerProfile()
                    }
                    // Builds the same link as the action button, but shareAsImage is false, so
                    // openShareIntent shows the bottom sheet.
                    R.id.layShare -> {
                        shareLink =
                            "https://market.example/market-place/" + feed?.marketPlaceId + "/" + feed?.marketPlaceData?.title
                        shareAsImage = false
                        shareView = adapter!!.getViewByPosition(
                            rvDashboard,
                            position,
                            R.id.layCenterCard
                        )
                        shareTitle = feed?.marketPlaceData?.title ?: ""
                        if (shareView != null) {
                            AppUtils.animateView(
                                this@ActivityMarketSearchKt,
                                view.findViewById(R.id.tvShare)
                            )
                            shareLink = shareLink!!.replace(" ", "-")
                            requestShare(shareView)
                        }
                    }
                }
            }

            // A plain row tap opens the post detail; the !! requires both the feed and its
            // marketPlaceId to be non-null.
            override fun onSimpleItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                if (feedAdapter == null) {
                    return
                }

                val feed = feedAdapter?.data?.get(position)
                val i = Intent(this@ActivityMarketSearchKt, MarketPlacePostDetailActivity::class.java)
                i.putExtra("market_place_id", feed?.marketPlaceId!!)
                startActivityForResult(i, postDetailRequestCode)
                AppUtils.setActivityTransition(this@ActivityMarketSearchKt, true)


            }
        })

        // Picking a recent search fills the field, puts the cursor at the end, and searches at
        // once. setText fires onTextChanged first, which sets searchActive to true before
        // performSearch runs.
        rvRecentSearch.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (recentSearchAdapter == null) {
                    return
                }

                val keyword = recentSearchAdapter?.data?.get(position)
                edt_tool_search.setText(keyword)
                edt_tool_search.setSelection(edt_tool_search.text?.length ?: 0)
                performSearch()
            }
        })
    }

    /**
     * Guests get the section hidden and no request is sent. For a logged-in user, a fresh adapter
     * is built from the returned string array on every call, and an error or an empty array hides
     * the section.
     */
    private fun loadRecentSearches() {
        if (NorviRex.getInstance().hasNoUser()) {
            rtlRecentSearch.visibility = View.GONE
            return
        }

        ApiClient.enqueue(
            "getRecentSearch",
            NorviRex.restClient.getRecentSearchData(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2
            ), object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, mResponse: BaseResponse?) {

                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        rtlRecentSearch.visibility = View.GONE
                        return
                    }
                    Logger.d("getRecentSearch  " + mResponse!!.data.toString())

                    val jsonArray = mResponse.getJsonArray()
                    val tempList = ArrayList<String>()

                    // Every element is read with optString, so the adapter always receives strings
                    // whatever the element type.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        jsonArray.let {
                            for (i in 0 until jsonArray.length()) {
                                tempList.add(jsonArray.optString(i))
                            }
                        }
                    }

                    if (tempList.isNotEmpty()) {
                        rtlRecentSearch.visibility = View.VISIBLE
                        recentSearchAdapter = RecentSearchAdapterKt(R.layout.raw_recent_search, tempList)
                        rvRecentSearch.adapter = recentSearchAdapter
                        rvRecentSearch.isNestedScrollingEnabled = false
                    } else {
                        rtlRecentSearch.visibility = View.GONE
                    }


                }
            })
    }

    /**
     * Lets the default back handling finish the screen, then applies the exit transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.finishAnimation(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_tool_back -> {
                AppUtils.clickAnimation(this, v)
                onBackPressed()
            }
            // The cross button has two modes, chosen by searchActive: run a search, or reset to
            // suggestions.
            R.id.img_tool_cross -> {
                if (searchActive) {
                    performSearch()

                } else {
                    // Resetting lastResponse makes the next search build a new adapter. Clearing
                    // the text fires onTextChanged, which hides the results because the length is
                    // 0; then recent searches reload and the suggestion panel shows again.
                    lastResponse = null
                    edt_tool_search.setText("")
                    searchActive = true
                    loadRecentSearches()
                    laySearchSuggestion.visibility = View.VISIBLE
                    img_tool_cross.setImageResource(R.drawable.search_btn)
                    AppUtils.animateSearchIcon(this, v)
                }
            }
            R.id.layNoData -> {
                AppUtils.clickAnimation(this, v)
            }

        }
    }

    /**
     * setContentView must come before setupViews and setupListeners, because both use the inflated
     * views. loadRecentSearches and loadFormData are asynchronous, and their callbacks update the
     * layout whenever each one returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts crash reporting before the layout is inflated, so failures during setup are
        // reported too.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.market_search_screen)

        // init views and setup click listeners
        setupViews()

        loadRecentSearches()
        loadFormData()

        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Called by the adapter when the list nears its end. Paging continues from the stored page
     * cursor, using nextPage and the datetime snapshot, with the query that loaded the first page.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // All five gates must pass. For example, while a page is in flight isLoading is true, so
        // repeated calls from scrolling send nothing, and a last response with no next page also
        // stops here.
        if (!isLoading && canLoadMore && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {

            searchFeeds(
                lastQuery,
                lastResponse!!.page.nextPage,
                lastResponse!!.page.datetime,
                false
            )
        } else {
            // When no page can be fetched, the load-more footer is ended after 1.5 s, but only if
            // no request is in flight. Otherwise the response handles the footer itself. Handler()
            // binds to the calling thread's looper.
            val handler = Handler()
            handler.postDelayed({
                if (canLoadMore) {
                    feedAdapter!!.loadMoreEnd(true)
                }
            }, 1500L)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home item runs the exit transition before default handling; the !! assumes the
        // framework never passes a null item.
        if (item!!.itemId == android.R.id.home) {
            AppUtils.finishAnimation(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 102 is the code that requestShare passes to requestPermissions. The permission is
        // checked again directly rather than read from grantResults, and a grant finishes the
        // share with the stored shareView.
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openShareIntent(shareView)
                } else {
                    ToastUtils.showToast(this, getString(R.string.permission_not_granted))
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onStop() {
        super.onStop()

        // Passes every request tag this screen enqueues to ApiClient.cancel, so callbacks are not
        // run against the screen after it stops.
        ApiClient.cancel("setMarketPlaceFeedLike")
        ApiClient.cancel("setMarketPlaceFeedBookMark")
        ApiClient.cancel("getMarketPlaceFeed")
        ApiClient.cancel("getMarketPlaceFormData")
        ApiClient.cancel("getRecentSearch")
    }

    /**
     * Builds the share text from share_market_place_post with the title, or an empty string in its
     * place, plus the link. Image mode goes straight to AppUtils.shareBitmap; otherwise a
     * ShareBottomSheetFragment receives the rendered bitmap and a bundle holding the MIME type,
     * dialog title, text and content labels.
     */
    private fun openShareIntent(shareView: View?) {

        if (shareView == null) return

        var title: String
        if (AppUtils.isEmptyText(shareTitle)) {
            title = getString(R.string.share_market_place_post, "", shareLink)
        } else {
            title = getString(R.string.share_market_place_post, shareTitle, shareLink)
        }

        if (shareAsImage) {
            AppUtils.shareBitmap(this, createShareBitmap(shareView), title)
        } else {

            val contentType = "NewsFeed share"
            val contentName = getString(R.string.market_place)

            // createShareBitmap returns null when rendering throws, and that null is passed on to
            // the fragment.
            val bottomSheetDialogFragment = ShareBottomSheetFragment.newInstance(createShareBitmap(shareView))
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", (title))

            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", contentType)
            bundle.putString("extra_share_content_name", contentName)

            bottomSheetDialogFragment.arguments = bundle
            // The fragment is added without a container view, as a sheet shown over the screen
            // rather than placed into the layout.
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(bottomSheetDialogFragment, bottomSheetDialogFragment.tag)
            transaction.commit()
        }
    }

    private fun setupViews() {

        rvDashboard.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // With no item animator, notifyItemChanged after a like, bookmark or city toggle rebinds
        // the row without a change animation.
        rvDashboard.itemAnimator = null

        //set image for actionbar
        img_tool_back.setImageResource(R.drawable.ic_back_arrow_dark)
        img_tool_cross.visibility = View.VISIBLE

        img_tool_back.setOnClickListener(this)
        img_tool_cross.setOnClickListener(this)
        img_tool_cross.setImageResource(R.drawable.search_btn)

        edt_tool_search.hint = getString(R.string.market_search_hint)

        txt_error.text = getString(R.string.search_error)

        // The recent-search and category lists get vertical layout managers here; their adapters
        // are set later by the network callbacks.
        rvRecentSearch.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    }

    /**
     * Guests get a warning and no navigation; otherwise the profile starts for a result under
     * sellerProfileRequestCode.
     */
    private fun openSellerProfile() {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showWarning(this, getString(R.string.please_login_msg))
            return
        }
        val intent = Intent(this, SellerProfileActivityKt::class.java)
        startActivityForResult(intent, sellerProfileRequestCode)
        AppUtils.setActivityTransition(this, true)
    }

    private fun performSearch() {

        // An empty query is allowed only when a sub-category is chosen; searchFeeds then sends " "
        // in place of the empty text.
        if (AppUtils.isEmptyText(edt_tool_search.text!!.toString()) && subCategoryId != null && subCategoryId == -1) {
            ToastUtils.showToast(
                this,
                getString(R.string.market_search_validation)
            )
            return
        }

        // Resetting lastResponse makes the coming result rebuild the list. Cancelling the
        // in-flight request and the old timer means a stale first page cannot arrive after the new
        // one.
        lastResponse = null
        ApiClient.cancel("getMarketPlaceFeed")
        if (searchTimer != null)
            searchTimer!!.cancel()
        searchTimer = Timer()
        progressBar.visibility = View.VISIBLE
        txt_error.visibility = View.GONE
        mainLayoutForTab.visibility = View.GONE
        AppUtils.hideKeyboard(this)

        // The TimerTask runs on the Timer's background thread, so runOnUiThread is needed before
        // searchFeeds touches views. The field's text is read when the task fires, not when it was
        // scheduled.
        searchTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    searchFeeds(edt_tool_search.text!!.toString(), null, null, false)
                }
            }
        }, searchDelayMs)
    }


    /**
     * With an action bar, the title goes through a SpannableString into
     * AppUtils.setActionBarTitle; without one, default handling applies.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            val roboto = ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)
            s.setSpan(roboto, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Asks for marketplace form data with -1 as the last argument and converts the data object
     * into MarketPlaceFormData with Gson. The category list appears only when categoryData is
     * non-empty, and the adapter gets this activity as its listener.
     */
    fun loadFormData() {
        progressBar.visibility = View.VISIBLE
        ApiClient.enqueue(
            "getMarketPlaceFormData",
            NorviRex.restClient.getMarketplaceFormData(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2, -1
            ), object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, mResponse: BaseResponse?) {

                    if (errorResponse != null) {
                        progressBar.visibility = View.GONE
                        Logger.d("err $errorResponse")
                        rtlCategories.visibility = View.GONE
                        return
                    }
                    progressBar.visibility = View.GONE
                    Logger.d("Response  " + mResponse!!.data.toString())

                    val jsonObject = mResponse!!.data as JsonObject
                    Logger.d("getMarketPlaceFormData " + jsonObject!!.toString())
                    val gson = Gson()
                    formData = gson.fromJson(jsonObject.toString(), MarketPlaceFormData::class.java)

                    if (formData == null || formData?.categoryData.isNullOrEmpty()) {
                        rtlCategories.visibility = View.GONE
                        return
                    }

                    rtlCategories.visibility = View.VISIBLE
                    categoryAdapter = CategoryAdapterKt(this@ActivityMarketSearchKt, R.layout.raw_post_category, formData?.categoryData!!, 1)
                    rvCategory.adapter = categoryAdapter
                    rvCategory.isNestedScrollingEnabled = false

                }
            })
    }

    /**
     * The server action comes from the current flag: isBookmark 1 sends "unbookmark", anything
     * else sends "bookmark". Only a non-null JSON object in the response updates the row.
     */
    private fun toggleBookmark(feed: MarketPlaceFeed?, position: Int, view: View) {

        Logger.d("is Bookmark ${feed?.isBookmark}")
        ApiClient.enqueue(
            "setMarketPlaceFeedBookMark",
            NorviRex.restClient.marketPlaceBookmark(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2,
                feed?.id,
                if (feed?.isBookmark == 1) "unbookmark" else "bookmark"
            )
            , object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, mResponse: BaseResponse?) {
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        return
                    }

                    try {
                        val jsonObject = mResponse!!.getJsonObject()
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedBookMark $jsonObject")
                            Logger.d("POSITION  $position")
                            AppUtils.animateView(this@ActivityMarketSearchKt, view.findViewById(R.id.imgBookMark))
                            // When the list has not changed since the tap, feed is the same object
                            // as the row at position, so this line already flips feed.isBookmark
                            // and the next line reads the new value. For example, 0 becomes 1 and
                            // isViewSavedCollection becomes true.
                            feedAdapter?.data?.get(position)?.isBookmark = if (feed?.isBookmark == 1) 0 else 1
                            feedAdapter?.data?.get(position)?.isViewSavedCollection =
                                feed?.isBookmark == 1
                            feedAdapter?.notifyItemChanged(position)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }


    /**
     * Uses the same pattern as toggleBookmark: "unlike" when isLike is 1 and "like" otherwise,
     * with the row located by the position captured at tap time.
     */
    private fun toggleLike(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is like ${feed?.isLike}")
        ApiClient.enqueue(
            "setMarketPlaceFeedLike",
            NorviRex.restClient.marketPlaceLike(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2,
                feed?.id,
                if (feed?.isLike == 1) "unlike" else "like"
            )
            , object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, mResponse: BaseResponse?) {
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        return
                    }

                    try {
                        val jsonObject = mResponse!!.getJsonObject()
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObject")
                            Logger.d("POSITION  $position")
                            AppUtils.animateView(this@ActivityMarketSearchKt, view.findViewById(R.id.tvLike))
                            // The count is computed before the flag flips, so it reads the old
                            // isLike. For example, isLike 0 with totalLikes 4 gives 5, then isLike
                            // becomes 1. Reversing these two lines would invert the arithmetic.
                            feedAdapter?.data?.get(position)?.totalLikes = if (feed?.isLike == 1) feed!!.totalLikes - 1 else feed!!.totalLikes + 1
                            feedAdapter?.data?.get(position)?.isLike = if (feed?.isLike == 1) 0 else 1
                            feedAdapter?.notifyItemChanged(position)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Stores the chosen sub-category and searches immediately; the name also prefixes the "showing
     * results for" text in searchFeeds.
     */
    override fun onSubCategorySelected(subCategoryData: SubCategoryData?) {
        subCategoryId = subCategoryData?.subCategoryMasterId
        subCategoryName = subCategoryData?.subCategoryName
        performSearch()
    }

    /**
     * Resets to the no-sub-category state without searching, so the results on screen stay until
     * the next search.
     */
    override fun onSubCategoryCleared(subCategoryData: SubCategoryData?) {
        subCategoryName = ""
        subCategoryId = -1
    }

    /**
     * Renders the view into a bitmap of the same size, then stacks the logo, that bitmap and an 80
     * px text footer on a white canvas. A view with zero width or height makes createBitmap throw,
     * and the catch then returns null.
     */
    private fun createShareBitmap(view: View): Bitmap? {
        try {
            //Define a bitmap with the same size as the view
            val returnedBitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            //Bind a canvas to it
            val canvas = Canvas(returnedBitmap)

            val drawable =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            // draw the view on the canvas
            view.draw(canvas)

            val footNote = Bitmap.createBitmap(
                canvas.width,
                80,
                Bitmap.Config.ARGB_8888
            )

            val canvasFootNote = Canvas(footNote)

            val typefaceRegular = Typeface.createFromAsset(
                assets,
                getString(R.string.font_sourcesans_pro_regular)
            )
            val textColor = ContextCompat.getColor(
                this,
                R.color.black_text
            )
            val paint = Paint()
            paint.color = textColor
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = typefaceRegular
            paint.textSize = 40f
            canvasFootNote.drawText(
                getString(R.string.website_link),
                (canvasFootNote.width / 2).toFloat(),
                30f,
                paint
            )

            // Height is view + logo + footer. For example, a logo 100 px high and a view 500 px
            // high give 100 + 500 + 80 = 680.
            val merge =
                Bitmap.createBitmap(
                    returnedBitmap.width,
                    returnedBitmap.height + drawable.height + footNote.height,
                    Bitmap.Config.ARGB_8888
                )

            val mergedCanvas = Canvas(merge)
            mergedCanvas.drawColor(ContextCompat.getColor(this, R.color.white))
            // The logo is centred horizontally at y = 10 using integer halves; for example, width
            // 1080 and logo width 301 give x = 540 - 150 = 390.
            mergedCanvas.drawBitmap(
                drawable,
                (returnedBitmap.width / 2) - (drawable.width / 2).toFloat(),
                10f,
                null
            )
            // The view sits 20 px below the logo's top edge offset (y = 120 in the example), and
            // the footer starts at logo + view + 30 (y = 630), so its text baseline of 30 lands at
            // y = 660.
            mergedCanvas.drawBitmap(
                returnedBitmap,
                0f,
                (drawable.height + 20).toFloat(),
                null
            )
            mergedCanvas.drawBitmap(
                footNote,
                0f,
                (drawable.height + returnedBitmap.height + 30).toFloat(),
                null
            )

            return merge
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Shows the progress bar only when no adapter exists yet. It marks a request as in flight,
     * records the query for first pages only, and switches the cross to clear mode. isRefresh is
     * read, with !!, only for non-first pages; every call shown here passes false.
     */
    fun searchFeeds(searchStr: String, nextPage: Long?, datetime: Long?, isRefresh: Boolean?) {
        if (feedAdapter == null) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
        canLoadMore = false
        isLoading = true
        if (nextPage == null) lastQuery = searchStr
        searchActive = false
        img_tool_cross.setImageResource(R.drawable.ic_clear_enabled)

        // An empty query is sent as a single space, and subCategoryId -1 goes through as-is when
        // no sub-category is chosen.
        ApiClient.enqueue(
            "getMarketPlaceFeed", NorviRex.restClient.marketPlaceSearch(
                AppUtils.getAccessToken(this), NorviRex.getInstance().accessToken2,
                if (searchStr.isEmpty()) " " else searchStr, subCategoryId!!, nextPage, datetime
            )
            , object : ApiCallback {
                override fun onApiResult(apiError: ErrorResponse?, mResponse: BaseResponse?) {
                    if (apiError == null) {

                        if (nextPage == null) {
                            // For example, sub-category "Bikes" with "red" typed gives "Bikes,
                            // red"; with no sub-category, only the typed text is used.
                            // highlightText receives the formatted sentence and searchText to
                            // emphasise.
                            val searchText = if (subCategoryName.isNullOrEmpty()) {
                                edt_tool_search.text.toString()
                            } else {
                                subCategoryName + if (AppUtils.hasText(edt_tool_search)) ", " + edt_tool_search.text else ""
                            }
                            tvSearchResultFor.text =
                                AppUtils.highlightText(
                                    this@ActivityMarketSearchKt, this@ActivityMarketSearchKt.getString(
                                        R.string.showing_results_for, searchText
                                    ), searchText
                                )
                        }
                        val localList = ArrayList<MarketPlaceFeed>()

                        try {
                            val data = mResponse!!.getJsonArray()
                            Logger.d(data.toString())
                            mainLayoutForTab.visibility = View.VISIBLE
                            laySearchSuggestion.visibility = View.GONE

                            // Rows whose getItemType() is 0 are dropped, so a page can add fewer
                            // items than the array holds.
                            for (i in 0 until data.length()) {
                                val jsonObject = data.getJSONObject(i)
                                val f = MarketPlaceFeed(this@ActivityMarketSearchKt, jsonObject)
                                if (f.getItemType() != 0) {
                                    localList.add(f)
                                }
                            }

                            // A null lastResponse means a first page: the list is refilled and a
                            // new adapter with stable ids and load-more is attached. A response
                            // without page info ends load-more at once.
                            if (lastResponse == null) {
                                feedList.clear()
                                lastResponse = mResponse
                                feedList.addAll(localList)

                                feedAdapter = MarketPlaceFeedAdapter(
                                    this@ActivityMarketSearchKt,
                                    feedList
                                )
                                feedAdapter!!.setHasStableIds(true)
                                feedAdapter!!.setEnableLoadMore(true)
                                rvDashboard.adapter = feedAdapter
                                feedAdapter!!.setOnLoadMoreListener(
                                    this@ActivityMarketSearchKt,
                                    rvDashboard
                                )

                                //check if has no next page
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    feedAdapter!!.loadMoreEnd(true)
                                }

                            } else {
                                // Later pages are either appended with the footer completed, or,
                                // on refresh, replace both the adapter data and feedList. A
                                // nextPage of 0 marks the last page and ends load-more.
                                lastResponse = mResponse

                                if (isRefresh!!) {
                                    feedAdapter!!.data.clear()
                                    feedList.clear()
                                    feedList.addAll(localList)
                                    feedAdapter!!.setNewData(localList)
                                    feedAdapter!!.setEnableLoadMore(true)
                                } else {
                                    feedAdapter!!.addData(localList)
                                    feedAdapter!!.loadMoreComplete()
                                }

                                if (lastResponse != null && lastResponse!!.hasPage()) {
                                    val page = lastResponse!!.page
                                    if (page != null) {
                                        if (page.nextPage == 0L) {
                                            feedAdapter!!.loadMoreEnd(true)
                                        }
                                    }
                                }
                            }

                            // Only a fully parsed response re-opens paging here; a parsing failure
                            // goes to the catch blocks below, which hide the progress bar and show
                            // a generic toast.
                            canLoadMore = true
                            isLoading = false
                            progressBar.visibility = View.GONE
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            progressBar.visibility = View.GONE
                            ToastUtils.showToast(
                                this@ActivityMarketSearchKt,
                                getString(R.string.something_wrong)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            progressBar.visibility = View.GONE
                            ToastUtils.showToast(
                                this@ActivityMarketSearchKt,
                                getString(R.string.something_wrong)
                            )
                        }

                    } else {
                        // On an API error while paging with results already on screen, the list is
                        // kept and only load-more is ended. The toast and the hidden results show
                        // for a failed first page or when nothing has been loaded yet.
                        canLoadMore = true
                        isLoading = false
                        if (feedAdapter != null)
                            feedAdapter!!.loadMoreEnd(true)

                        if (nextPage != null && feedList.size > 0) {
                            return
                        }

                        progressBar.visibility = View.GONE
                        mainLayoutForTab.visibility = View.GONE
                        ToastUtils.showToast(this@ActivityMarketSearchKt, apiError.getMessage())

                    }
                }
            })
    }

    override fun onFeedsEmpty() {}

    override fun onFeedAction(action: String?, id: String?, f: MarketPlaceFeed?) {}

    /**
     * Picks the contact route by contactType, ignoring case. The first branch unwraps contactType
     * with !!, so it must be set, and a type matching none of the four branches does nothing.
     */
    private fun handleContact(feed: MarketPlaceFeed?) {
        when {
            feed?.marketPlaceData?.contactType!!.equals(
                "CALL_ME",
                true
            ) -> {
                try {
                    // ACTION_DIAL opens the dialer with the country code and mobile joined into
                    // one tel: number, without placing the call. A failure to start it shows the
                    // unsupported-device toast.
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + feed.marketPlaceData?.countryCode + feed.marketPlaceData?.mobile)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showToast(this, getString(R.string.error_device_not_supported))
                }
            }
            // Passes an empty message and the same joined number to AppUtils.openWhatsApp.
            feed.marketPlaceData?.contactType!!.equals(
                "WHATSAPP_ME",
                true
            ) -> AppUtils.openWhatsApp(
                this,
                "",
                feed.marketPlaceData?.countryCode + feed.marketPlaceData?.mobile
            )
            feed.marketPlaceData?.contactType!!.equals(
                "EMAIL_ME",
                true
            ) ->
                try {
                    // The message/rfc822 type limits the chooser to email apps; the address falls
                    // back to an empty string and the post title becomes the subject.
                    val builder = ShareCompat.IntentBuilder.from(this)
                    builder.setType("message/rfc822")
                    builder.addEmailTo(feed.marketPlaceData?.email.orEmpty())
                    builder.setSubject(feed.marketPlaceData?.title)
                    builder.setText("")
                    builder.setChooserTitle("Email")
                    builder.startChooser()
                } catch (e: Exception) {
                }
            // Opens the website only when the URL has text; with an empty URL this branch does
            // nothing.
            feed.marketPlaceData?.contactType!!.equals(
                "WEBSITE",
                true
            ) -> if (!AppUtils.isEmptyText(feed.marketPlaceData?.websiteUrl))
                openWebsite(feed.marketPlaceData?.websiteUrl)
        }
    }

    /**
     * Below Android M, storage permission is granted at install, so sharing proceeds directly; on
     * later versions a granted permission also shares at once.
     */
    private fun requestShare(v: View?) {
        if (v == null) return

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            openShareIntent(v)
        else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openShareIntent(v)
        } else {
            // Otherwise a permission dialog is shown, and its btnAction button requests the
            // permission with code 102. onRequestPermissionsResult then finishes the share with
            // the stored shareView, which is the same view passed in here.
            val listener = View.OnClickListener { v ->
                if (v.id == R.id.btnAction) {
                    this.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
            }
            AppUtils.showPermissionDialog(
                this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                listener,
                false
            )
        }
    }
}
