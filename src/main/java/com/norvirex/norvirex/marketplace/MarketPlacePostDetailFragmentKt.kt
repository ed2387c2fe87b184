/*
 * Shows one marketplace post and drives the owner and buyer actions on it. After the view is
 * created, setupViews either renders the locally held request through showPostDetails or fetches
 * the post through loadPostDetails. loadPostDetails fills the views and relabels btnPositive and
 * btnNegative according to ownership and availability. Those labels are the state the click
 * handlers compare against to choose an action: publish, edit, copy, delete, mark as sold, share
 * or contact the seller. Saving runs submitPost, then uploads local media one item at a time, then
 * checks the seller's payment flow before opening plan or category screens or activating the post.
 * Results return through onActivityResult, which can set the host activity's result and finish it.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.norvirex.Analytics
import app.overview.coach.ImagePagerAdapter
import app.marketplace.feed.ResponseListener
import app.network.ApiCallback
import app.network.ApiClient
import app.core.common.snackbar.SnackBarView
import app.core.ui.snap.GravitySnapHelper
import app.core.common.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.dashboard.MarketAdsAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData
import com.norvirex.norvirex.marketplace.model.SellerInfo
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_post_details.*
import okhttp3.MultipartBody
import org.json.JSONException
import retrofit2.Call
import java.io.File

/**
 * Also implements View.OnClickListener; onClick below reacts to the ivShare and btn_contact ids.
 */
class MarketPlacePostDetailFragmentKt : Fragment(), View.OnClickListener {
    /**
     * Progress dialog shared by every network call here. Each call that shows a dialog replaces
     * this reference, and the callbacks dismiss whatever it holds when they run.
     */
    var dialog: Dialog? = null
        private set
    var pagerAdapter: ImagePagerAdapter? = null
    /**
     * Locally composed post. showPostDetails renders it, the publish and edit paths set its
     * isDraft and isPublish flags, and submitPost sends it. Those paths assert it non-null.
     */
    var marketPlaceRequest: AddMarketPlaceDateRequestKt? = null
    /**
     * Read only by showPostDetails. loadPostDetails declares a local variable with the same name,
     * so the server response never updates this field.
     */
    private var sellerInfo: SellerInfo? = null
    /**
     * Built by setTitleSpan. The app bar listener shows it only while the toolbar is fully
     * collapsed.
     */
    private var spannableTitle: SpannableString? = null
    /**
     * Made from the post id and title with every space turned into a hyphen. shareImage reads it
     * when building the share text.
     */
    private var shareLink: String? = null
    /**
     * Last parsed server response. It stays null until loadPostDetails succeeds, and most button
     * handlers read it through safe calls.
     */
    private var detailsData: MarketPlaceDetailsData? = null
    /**
     * Set when the payment check fails with error code 75044. finishWithResult then returns
     * RESULT_OK with an is_ad_draft extra.
     */
    private var isAdDraft = false
    /**
     * Set after a post is marked as sold or an edit screen returns OK. finishWithResult checks it
     * before isAdDraft, so RESULT_OK is then returned without the draft extra.
     */
    private var isEdited = false
    /**
     * onActivityResult uses this code to reload the post after an edit screen returns OK.
     */
    private val editRequestCode = 3
    /**
     * onActivityResult uses this code to forward the result and finish the activity.
     */
    private val planRequestCode = 4
    /**
     * Upload queue consumed from the front by uploadPendingMedia. submitPost refills it from
     * mediaList after each save.
     */
    private var uploadMediaList = ArrayList<Media>()
    /**
     * Media attached to the local post. Entries with mediaId -1 and an empty URL are placeholders
     * that removeEmptyMedia drops before display.
     */
    private var mediaList = ArrayList<Media>()
    /**
     * Starts at -1, is set by create, and submitPost replaces it with the server id after an add.
     */
    private var marketPlaceId: Int? = -1
    /**
     * Filled from the seller_id in the submitPost response and passed to the payment check once
     * uploads finish.
     */
    private var sellerId: Int? = -1
    /**
     * Used only in the share link that onClick builds for ivShare.
     */
    private var titleSlug = ""
    /**
     * Chooses between rendering the local request without a network call and fetching from the
     * server. The edit and publish handlers branch on it the same way.
     */
    private var isDataLoaded: Boolean = false
    /**
     * Makes submitPost call updateMarketPlace instead of addMarketPlace, and lets the edit handler
     * keep the flags of an active post.
     */
    private var isEditMode: Boolean = false
    private var isActiveFlag: Boolean = false
    /**
     * Defaults to true, so plan selection is the assumed path until a server response says
     * otherwise.
     */
    private var isPaymentFlag: Boolean = true
    /**
     * Cities shown in the tvCity summary and in the expanded rvCities list. buildCityList appends
     * to this list, while loadPostDetails replaces it with the server's cities.
     */
    var cityList: ArrayList<City>? = ArrayList()
    /**
     * loadRelatedPosts appends to this list and hands the whole list to a new adapter.
     */
    val relatedAds = ArrayList<RecentMarketPlaceAdsData>()
    companion object {
        // Stores the id in a plain field rather than in the arguments Bundle. loadPostDetails and
        // loadRelatedPosts assert it non-null.
        fun create(marketPlaceId: Int?): MarketPlacePostDetailFragmentKt {
            val fragment = MarketPlacePostDetailFragmentKt()
            fragment.marketPlaceId = marketPlaceId
            return fragment
        }
    }

    /**
     * Sets the host activity's result, then closes it. With isEdited the result is plain
     * RESULT_OK. With only isAdDraft it is RESULT_OK plus is_ad_draft=true. With neither flag no
     * result is set.
     */
    private fun finishWithResult() {
        if (isEdited) {
            activity?.setResult(Activity.RESULT_OK)
        } else if (isAdDraft) {
            val returnIntent = Intent()
            returnIntent.putExtra("is_ad_draft", true)
            activity?.setResult(Activity.RESULT_OK, returnIntent)
        }
        // activity!! throws if the fragment is detached when the back action arrives.
        AppUtils.closeActivity(activity!!)
    }

    /**
     * The kotlinx synthetic view references used throughout the file resolve against this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_post_details, container, false)
    }

    /**
     * Walks backwards so that removeAt does not shift indexes the loop has not reached yet. For
     * [A(id -1, url empty), B(id 5)], A is removed and B stays. An entry with id -1 and a local
     * path is kept, because it is still waiting to be uploaded.
     */
    private fun removeEmptyMedia() {
        for (index in mediaList.size - 1 downTo 0) {
            if (mediaList[index].mediaId == -1) {
                if (mediaList[index].mediaUrl.isNullOrEmpty()) {
                    mediaList.removeAt(index)
                }
            }
        }
    }

    /**
     * Renders the local, unsaved post without a network call. Media, title, date, price,
     * description and cities come from marketPlaceRequest. The poster comes from sellerInfo, or
     * from the signed-in user when sellerInfo is missing.
     */
    private fun showPostDetails() {
        layBottom.visibility = View.VISIBLE

        // The list is checked before empty entries are removed, so the pager can still get an
        // empty adapter if every entry was a placeholder.
        if (!mediaList.isNullOrEmpty()) {
            removeEmptyMedia()
            pagerAdapter =
                ImagePagerAdapter(activity!!, mediaList)
            pagerAdapter!!.basePath = "marketplace/"
            pagerImages!!.adapter = pagerAdapter
            indicator!!.setViewPager(pagerImages)
            pagerImages!!.clipToPadding = false
        }

        if (marketPlaceRequest != null) {
            tvPostTitle.text = marketPlaceRequest!!.title
            setTitleSpan(marketPlaceRequest!!.title!!)
            // An unsaved post has no posting date, so the current time is converted from the ISO
            // pattern into the dd-MM-yyyy hh:mm a display pattern.
            tvPostDate.text =
                "Posted on  " + AppUtils.formatDate(
                    AppUtils.currentDate(),
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MM-yyyy hh:mm a"
                )
            tvPrice.text = if (!marketPlaceRequest!!.price.isNullOrEmpty()) {
                if (marketPlaceRequest?.price != null && marketPlaceRequest?.price?.toDouble() == 0.0) {
                    "Price -"
                } else {
                    getString(
                        R.string.price_rupees, NorviRex.getInstance().getAppDataManager()
                            .getCurrencySymbol(), marketPlaceRequest!!.price
                    )
                }
            } else {
                "Price -"
            }
            // The description is HTML-escaped before newlines become <br>, so user text cannot
            // inject markup into the WebView. For example, "a<b\nc" becomes "a&lt;b<br>c".
            var htmlDesc = descriptionToHtml(marketPlaceRequest!!.description!!)
            tvDescription.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null)

            // cityIds is comma-separated. For "3,7", buildCityList adds two City entries named by
            // the app data manager, and formatCityTitle turns them into "<name of 3> +1 more".
            val cityIds = marketPlaceRequest!!.cityIds?.split(",")
            tvCity.text = formatCityTitle(buildCityList(cityIds))

            rvCities.visibility = View.VISIBLE
        }
        // A seller with a real id takes precedence, and the method returns early so the signed-in
        // user is never shown in that case.
        if (sellerInfo != null && sellerInfo?.sellerId != -1) {
            tvPostByName.text = sellerInfo?.name
            tvLocation.text = sellerInfo?.cityName
            if (AppUtils.isEmptyString(sellerInfo?.profilePhoto)) {
                imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                tvViewProfile.visibility = View.GONE
            } else {
                // The image folder depends on the flag: isUserProfilePhoto 1 loads from
                // user_profile/, any other value from marketplace_seller/.
                AppUtils.loadImage(
                    activity, sellerInfo?.profilePhoto, imgPostByIcon, false, false, -1, false,
                    null, "m", if (sellerInfo?.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                )
                tvViewProfile.visibility = View.GONE
            }
            return
        }
        // No seller info: show the signed-in user as the poster
        val norviRex = NorviRex.getInstance()
        val currentUser = norviRex.getCurrentUser()
        if (currentUser != null) {
            tvPostByName.text = currentUser.name
            tvLocation.text = NorviRex.getInstance().getAppDataManager().getCityName(currentUser.cityId)
            if (AppUtils.isEmptyString(currentUser.profilePhoto)) {
                imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    activity, currentUser.profilePhoto, imgPostByIcon, false, false, -1, false,
                    null, "m", "user_profile/"
                )
            }
        }
        tvViewProfile.visibility = View.GONE
    }

    /**
     * Shows the styled title only when the app bar is fully collapsed. totalScrollRange is cached
     * on the first callback. With a range of 400, an offset of -400 sums to 0, which counts as
     * collapsed.
     */
    private fun setupAppBarListener() {
        appBarLayout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var scrollRange = -1
            var isCollapsed = false
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar!!.title = spannableTitle

                    // The typeface is loaded from assets on every collapse, and activity?.assets
                    // is null if the fragment is detached.
                    val tf = Typeface.createFromAsset(
                        activity?.assets,
                        getString(
                            R.string.font_roboto_slab_regular
                        )
                    )
                    collapsingToolbar!!.setCollapsedTitleTypeface(tf)
                    isCollapsed = true
                } else if (isCollapsed) {
                    collapsingToolbar!!.title = " "
                    isCollapsed = false
                }
            }
        })
    }

    /**
     * Despite its name, this captures the pager's first child and passes it to shareImage. Below
     * API 23 the permission is granted at install time, so it shares at once. Otherwise it shares
     * if the storage permission is held, or shows a dialog whose action button requests it with
     * code 102.
     */
    private fun saveImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // getChildAt(0) returns null when the pager has no attached pages; shareImage then
            // shares text without a bitmap.
            shareImage(pagerImages.getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage(pagerImages.getChildAt(0))
            } else {
                val onClickListner = View.OnClickListener { view ->
                    when (view.id) {

                        R.id.btnAction -> {
                            // Code 102 must match the check in onRequestPermissionsResult, which
                            // finishes the share once the permission is granted.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                            )
                        }
                    }
                }

                AppUtils.showImageDialog(
                    activity!!, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(
                        R.string.file_permission_msg
                    ),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListner,
                    false
                )
            }
        }
    }

    /**
     * setupViews runs first because it binds views and may already start the detail request. The
     * app bar and click listeners are attached after it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupAppBarListener()
        setupListeners()
    }

    /**
     * Shows the progress bar and hides the empty state, then requests the post. The callback fills
     * every field, applies the owner or buyer button rules, and loads related posts for buyers.
     */
    private fun loadPostDetails() {
        progressBar!!.visibility = View.VISIBLE
        showEmptyState(false, "")

        val call = NorviRex.restClient.getMarketplaceDetailData(
            AppUtils.getUserToken(
                activity
            ),
            NorviRex.getInstance().getAccessToken2(),
            marketPlaceId!!
        )
        ApiClient.enqueue(
            "get_shop_detail", call,
            object : ApiCallback {
                override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached. Touching synthetic
                    // views or calling getString at that point would fail, so the result is
                    // dropped.
                    if (!this@MarketPlacePostDetailFragmentKt.isAdded) {
                        return
                    }
                    progressBar!!.visibility = View.GONE

                    if (errResp != null) {
                        Logger.log("getMarketPlacePostDetails $errResp")
                        activity?.let {
                            ToastUtils.showToast(
                                it,
                                errResp.message
                            )
                        }
                        showEmptyState(true, errResp.message)
                        return
                    }

                    Logger.log("getMarketPlacePostDetails $response")
                    // When errResp is null the response is assumed non-null. A null JSON object
                    // leads to the no_data empty state below.
                    val data = response!!.getJsonObject()
                    showEmptyState(false, "")
                    if (data != null) {
                        try {
                            val gson = Gson()
                            // Parsing and view filling share one try block. Any exception, such as
                            // a null title hitting the !! below, is printed and leaves the screen
                            // partly filled.
                            detailsData = gson.fromJson(data.toString(), MarketPlaceDetailsData::class.java)
                            val postData = detailsData?.marketPlaceData
                            val sellerInfo = detailsData?.sellerInfo
                            if (postData != null) {
                                tvPostTitle.text = postData.title
                                setTitleSpan(postData.title!!)

                                tvPostDate.text =
                                    "Posted on  " + AppUtils.formatDate(
                                        postData.postedDate,
                                        "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a"
                                    )

                                tvPrice.text = if (!postData.price.isNullOrEmpty()) {
                                    // Unlike showPostDetails, this uses the currency symbol stored
                                    // with the post, not the app's own symbol.
                                    if (postData.price?.toDouble() == 0.0) {
                                        "Price -"
                                    } else {
                                        getString(
                                            R.string.price_rupees,
                                            postData.currencySymbol,
                                            postData.price
                                        )
                                    }

                                } else {
                                    "Price -"
                                }

                                var htmlDesc = descriptionToHtml(postData.description!!)
                                tvDescription.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null)

                                // A null view count is treated as 0, and the counter is shown only
                                // when the count is positive.
                                if ((postData.totalView ?: 0) > 0) {
                                    tvTotalViews.visibility = View.VISIBLE
                                    tvTotalViews.text = postData.totalView.toString()
                                    tvTotalViews.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        AppUtils.getDrawable(
                                            R.drawable.ic_view_eye,
                                            activity
                                        ), null, null, null
                                    )
                                }
                            }

                            // This is the local sellerInfo from the response, not the field of the
                            // same name.
                            if (sellerInfo != null) {
                                tvPostByName.text = sellerInfo.name
                                tvLocation.text = sellerInfo.cityName
                                if (AppUtils.isEmptyString(sellerInfo.profilePhoto)) {
                                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                                } else {
                                    AppUtils.loadImage(
                                        activity, sellerInfo.profilePhoto, imgPostByIcon, false, false,
                                        -1, false, null, "m", "user_profile/"
                                    )
                                }
                            }
                            val norviRex = NorviRex.getInstance()
                            val currentUser = norviRex.getCurrentUser()

                            // The user counts as owner when the signed-in user's userId equals the
                            // seller's userId. The owner sees the share button with the seller
                            // card hidden. Non-owners get the seller card, a buy or sold button, a
                            // share button, and related posts.
                            if (postData != null && sellerInfo != null && currentUser != null && currentUser.userId == sellerInfo.userId) {
                                btnShare.visibility = View.VISIBLE
                                tvPostTitle.maxEms = 10
                                imgSellerProfileDivider.visibility = View.GONE
                                rtlSellerProfile.visibility = View.GONE

                                // For the owner: isAvailable 0 gives copy and delete labels.
                                // Available, active and published all equal to 1 gives mark as
                                // sold. Any other combination keeps the labels from the layout.
                                if (postData.isAvailable != null && postData.isAvailable == 0) {
                                    btnPositive.text = getString(R.string.copy_post)

                                    btnNegative.text = getString(R.string.delete_post)
                                } else if (postData.isAvailable != null && postData.isAvailable == 1 &&
                                    postData.isActive != null && postData.isActive == 1 &&
                                    postData.isPublish != null && postData.isPublish == 1
                                ) {
                                    btnPositive.text = getString(R.string.btn_mark_as_sold)
                                }
                            } else {
                                imgSellerProfileDivider.visibility = View.VISIBLE
                                rtlSellerProfile.visibility = View.VISIBLE
                                tvViewProfile.visibility = View.VISIBLE
                                tvPostByName.maxEms = 8
                                // For a buyer, an unavailable post shows "sold", which the
                                // positive handler answers with a warning instead of contacting
                                // the seller.
                                if (postData?.isAvailable != null && postData.isAvailable == 0) {
                                    btnPositive.text = getString(R.string.sold)
                                } else {
                                    // A blank or missing actionButtonName falls back to
                                    // btn_buy_now. Any other label sends the click to the
                                    // contact-type branches of the positive handler.
                                    btnPositive.text = if (postData?.actionButtonName.isNullOrBlank()) getString(R.string.btn_buy_now) else postData?.actionButtonName
                                }
                                btnNegative.text = getString(R.string.share)
                                // Related posts are fetched only for non-owners.
                                loadRelatedPosts()
                            }

                            layBottom.visibility = View.VISIBLE
                            tvNote.visibility = View.VISIBLE

                            // The server's cities replace cityList entirely, unlike buildCityList,
                            // which appends to it.
                            if (detailsData?.cities != null && detailsData?.cities!!.isNotEmpty()) {
                                cityList = detailsData?.cities
                                tvCity.text = formatCityTitle(cityList)

                                rvCities.visibility = View.VISIBLE
                            }
                            // With no server media, the default image is shown and the pager is
                            // hidden.
                            if (detailsData?.marketPlaceMedia != null && detailsData?.marketPlaceMedia!!.isNotEmpty()) {
                                pagerAdapter =
                                    ImagePagerAdapter(
                                        activity!!,
                                        detailsData?.marketPlaceMedia
                                    )
                                pagerAdapter!!.basePath = "marketplace/"
                                pagerImages!!.adapter = pagerAdapter
                                indicator!!.setViewPager(pagerImages)
                                pagerImages!!.clipToPadding = false
                            } else {
                                ivDefault!!.visibility = View.VISIBLE
                                pagerImages!!.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        showEmptyState(true, getString(R.string.no_data))
                    }
                }
            }
        )
    }

    /**
     * Fetches ads related to this post and fills the horizontal rvRelatedAds list. On an error the
     * section is hidden, and an empty array leaves it unchanged.
     */
    private fun loadRelatedPosts() {
        ApiClient.enqueue(
            "getRelatedPosts",
            NorviRex.restClient.getMarketRelatedFeeds(
                AppUtils.getUserToken(
                    activity
                ),
                NorviRex.getInstance().getAccessToken2(), marketPlaceId!!
            ),
            object : ApiCallback {
                override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                    if (!this@MarketPlacePostDetailFragmentKt.isAdded) {
                        return
                    }
                    // Also hides the progress bar, because this request starts while the detail
                    // request's bar may still be visible.
                    progressBar!!.visibility = View.GONE

                    if (errResp != null) {
                        Logger.log("getRelatedPosts $errResp")
                        rtlRelatedAds.visibility = View.GONE
                        return
                    }

                    Logger.log("getRelatedPosts $response")
                    val data = response!!.getJsonArray()

                    if (data != null && data.length() > 0) {
                        rtlRelatedAds.visibility = View.VISIBLE

                        for (index in 0 until data.length()) {
                            val jsonObject = data.optJSONObject(index)
                            val ads = RecentMarketPlaceAdsData(jsonObject)
                            // Entries whose itemType is 0 are skipped. The click listener in
                            // setupListeners handles the remaining types.
                            if (ads.itemType != 0)
                                relatedAds.add(ads)
                        }
                        val adapter = MarketAdsAdapter(
                            activity!!,
                            relatedAds
                        )
                        rvRelatedAds.adapter = adapter
                    }
                }
            }
        )
    }

    /**
     * Binds the location icons, the snapping related-ads list, the WebView settings and the back
     * navigation, then shows the post either from local data or from the server.
     */
    private fun setupViews() {
        tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(
                R.drawable.ic_location_16,
                activity!!
            ), null, null, null
        )
        tvCity.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(
                R.drawable.ic_location_white_18,
                activity!!
            ), null, null, null
        )

        var layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvRelatedAds.layoutManager = layoutManager
        // RecyclerView's SnapHelper.attachToRecyclerView throws IllegalStateException if an
        // OnFlingListener is already set, so it is cleared first.
        rvRelatedAds.onFlingListener = null
        val snapHelper = GravitySnapHelper(Gravity.START, false)
        snapHelper.attachToRecyclerView(rvRelatedAds)

        // A single space keeps the collapsing toolbar visually untitled. The app bar listener
        // restores the same value whenever the bar expands.
        collapsingToolbar!!.title = " "
        // The bottom action bar stays hidden until showPostDetails or the detail response makes it
        // visible.
        layBottom.visibility = View.GONE

        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        tvDescription.settings.builtInZoomControls = true
        tvDescription.settings.displayZoomControls = false
        tvDescription.isScrollbarFadingEnabled = true
        tvDescription.isHorizontalScrollBarEnabled = false

        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_white)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finishWithResult()
            }
        })

        if (isDataLoaded) {
            showPostDetails()
        } else {
            loadPostDetails()
        }
    }

    /**
     * Sends market_place_id with is_sold fixed at 1. On success it shows the server's message and
     * sets isEdited so the caller gets RESULT_OK. It then switches the buttons to copy and delete,
     * the labels loadPostDetails gives an owner's unavailable post.
     */
    private fun markPostAsSold() {
        val isSold = 1
        val request = JsonObject()
        request.addProperty("market_place_id", marketPlaceId)
        request.addProperty("is_sold", isSold)

        val call = NorviRex.restClient.markPostAsSold(
            AppUtils.getUserToken(
                activity!!
            ),
            NorviRex.getInstance().getAccessToken2(), request
        )
        ApiClient.enqueue(
            "markPostAsSold", call,
            object : ApiCallback {
                override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                    if (errResp != null) {
                        Logger.log("markPostAsSold $errResp")
                        activity?.let {
                            ToastUtils.showToast(
                                it,
                                errResp.message
                            )
                        }
                        return
                    }

                    try {
                        // Only JSONException is caught, so a null response or JSON object would
                        // escape this block.
                        val data = response!!.getJsonObject()
                        Logger.log("markPostAsSold " + response.data.toString())

                        activity?.let { ToastUtils.showTitledDialog(it, "", data.optString("message")) }
                        isEdited = true

                        btnPositive.text = getString(R.string.copy_post)

                        btnNegative.text = getString(R.string.delete_post)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Trims before escaping so that leading or trailing newlines do not become <br> tags. For
     * example "  hi\n" becomes "hi".
     */
    private fun descriptionToHtml(description: String): String {
        return TextUtils.htmlEncode(description.trim()).replace("\n", "<br>")
    }

    /**
     * Joins names with a bare comma. [A, B] gives "A,B", and an empty list gives "". A null list
     * throws at !!, which the try block in sendCardAnalytics catches.
     */
    private fun joinCityNames(cityList: ArrayList<City>?) : String {
        var resultString = ""
        for (i in 0 until cityList!!.size) {
            // The separator depends on the result so far, not on the index. If the first name is
            // blank, the next name is added without a leading comma.
            resultString += if (resultString.isBlank()) cityList[i].cityName.toString() else ("," + cityList[i].cityName.toString())
        }
        return resultString
    }

    /**
     * Shows the first city and a count of the rest. [A, B, C] gives "A +2 more", [A] gives "A",
     * and a null or empty list gives "".
     */
    private fun formatCityTitle(cityList: ArrayList<City>?): String {
        var cityTitle = ""
        if (cityList != null && cityList.isNotEmpty()) {
            return cityList[0].cityName + if (cityList.size > 1) " +" + (cityList.size - 1).toString() + " more" else ""
        }
        return cityTitle
    }

    /**
     * Turns city id strings into City objects named by the app data manager and appends them to
     * the cityList field, which it returns. Null or empty input returns the field unchanged. A
     * blank or non-numeric id, for example from a trailing comma, makes toInt throw
     * NumberFormatException.
     */
    private fun buildCityList(cityList: List<String>?): ArrayList<City>? {
        if (!cityList.isNullOrEmpty()) {
            for(i in 0 until cityList.size) {
                val city = City()
                city.pkCityId = cityList[i].toInt()
                city.cityName = NorviRex.getInstance().getAppDataManager().getCityName(cityList[i].toInt())
                this.cityList!!.add(city)
            }
        }

        return this.cityList
    }

    /**
     * Binds each city's name and location icon into a raw_city row for the expanded city list. The
     * city!! assertion throws on a null entry.
     */
    class LocationsAdapterKt(
        layoutId: Int,
        cityList: ArrayList<City>
    ) : BaseQuickAdapter<City, BaseViewHolder>(layoutId, cityList) {
        override fun convert(holder: BaseViewHolder, city: City?) {
            holder.setText(R.id.tvCity, city!!.cityName)
            holder.getView<TextView>(R.id.tvCity).setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppUtils.getDrawable(
                    R.drawable.ic_location_white_18,
                    mContext
                ), null, null, null
            )
        }
    }

    /**
     * Wires every click handler. btnNegative and btnPositive choose their action by comparing
     * their current label, case-insensitively, with string resources, so a label set elsewhere
     * must exactly match one of these resources to do anything.
     */
    private fun setupListeners() {
        tvCity.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The list expands only when there is more than one city, and it then replaces the
                // summary card cvCity.
                if (cityList != null && cityList!!.size > 1) {
                    rvCities.visibility = View.VISIBLE
                    rvCities.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = LocationsAdapterKt(R.layout.raw_city, cityList!!)
                    adapter.openLoadAnimation(2)
                    rvCities.adapter = adapter
                    cvCity.visibility = View.GONE
                }
            }
        })
        btnNegative.setOnClickListener(View.OnClickListener {
            // For a local post the flags default to draft. In edit mode an active post keeps its
            // server flags, so isDraft 0 and isPublish 1 stay as they are. Server-backed posts
            // instead open the category screen for editing.
            if (btnNegative.text.toString().equals(getString(R.string.edit_post), true)) {
                if (isDataLoaded) {
                    marketPlaceRequest!!.isDraft = 1
                    marketPlaceRequest!!.isPublish = 0

                    if (isEditMode) {
                        if (detailsData?.marketPlaceData != null &&
                            detailsData?.marketPlaceData?.isActive == 1) {
                            marketPlaceRequest!!.isDraft = detailsData?.marketPlaceData?.isDraft
                            marketPlaceRequest!!.isPublish = detailsData?.marketPlaceData?.isPublish
                        } else {
                            marketPlaceRequest!!.isDraft = 1
                            marketPlaceRequest!!.isPublish = 0
                        }
                    } else {
                        marketPlaceRequest!!.isDraft = 1
                        marketPlaceRequest!!.isPublish = 0
                    }
                    submitPost()
                    try {
                        Analytics.getInstance(activity!!).logEvent(
                            "market_add_post_editad_click",
                            arrayOf<String>()
                        )
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                } else {
                    val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", marketPlaceId)
                    intent.putExtra("is_tournament_edit", true)
                    // The result comes back under editRequestCode, which reloads the post on
                    // RESULT_OK.
                    startActivityForResult(intent, editRequestCode)
                    AppUtils.applyTransition(activity, true)
                }
            } else if (btnNegative.text.toString().equals(getString(R.string.delete_post), true)) {
                showDeleteDialog()
            } else if (btnNegative.text.toString().equals(getString(R.string.share), true)) {
                // The link ends in the post id and the title with spaces hyphenated, so id 12 with
                // title "Red bat" ends in "12/Red-bat".
                shareLink = "https://sportsapp.example/market-place/" + marketPlaceId + "/" + detailsData?.marketPlaceData?.title
                shareLink = shareLink!!.replace(" ", "-")
                saveImage()
                sendCardAnalytics("Detailed Share")
            }
        })

        // Chooses among publish, sold warning, mark as sold, copy, and the seller's contact type.
        // The contact branches are reached only when the label matches none of the earlier
        // resources.
        btnPositive.setOnClickListener(View.OnClickListener {
            if (btnPositive.text.toString().equals(getString(R.string.publish), true)) {
                if (isDataLoaded) {
                    try {
                        Analytics.getInstance(activity!!).logEvent(
                            "market_add_post_publish_click",
                            arrayOf<String>()
                        )
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                    showPublishDialog()
                } else {
                    // A server-backed post needs a seller id. The payment check then decides
                    // between the plan screen, activation, or finishing.
                    if (detailsData?.sellerInfo?.sellerId != null) {
                        checkSellerPaymentAndNavigate(detailsData?.sellerInfo?.sellerId, marketPlaceId)
                    }
                }
            } else if (btnPositive.text.toString().equals(getString(R.string.sold), true)) {
                activity?.let { ToastUtils.showTitledWarning(it, "", getString(R.string.sold_out_msg)) }
            } else if (btnPositive.text.toString().equals(getString(R.string.btn_mark_as_sold), true)) {
                showMarkAsSoldDialog()
            } else if (btnPositive.text.toString().equals(getString(R.string.copy_post), true)) {
                showCopyDialog(marketPlaceId ?: -1)
            } else if (detailsData?.marketPlaceData?.contactType!!.equals("CALL_ME", true)) {
                sendCardAnalytics("Detailed CTA")
                try {
                    val intent = Intent(
                        Intent
                            .ACTION_DIAL, Uri.parse(
                            "tel:" + detailsData?.marketPlaceData?.countryCode + detailsData?.marketPlaceData?.mobile
                        )
                    )
                    // If no app can handle ACTION_DIAL, the exception from startActivity is caught
                    // and a not-supported toast is shown.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity?.let { ToastUtils.showToast(it, getString(R.string.error_device_not_supported)) }
                }
            } else if (detailsData?.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", true)) {
                 // Guests get the guest template with only the seller's name. Signed-in users get
                 // the template with both names.
                 val message =   if (NorviRex.getInstance().hasNoUser()) {
                    getString(R.string.market_contact_text_guest, detailsData?.sellerInfo?.name)
                } else {
                    getString(R.string.market_contact_text, detailsData?.sellerInfo?.name, NorviRex.getInstance().getCurrentUser()?.name)
                }

                AppUtils.openWhatsApp(
                    activity, message,
                    detailsData?.marketPlaceData?.countryCode + detailsData?.marketPlaceData?.mobile
                )
                sendCardAnalytics("Detailed CTA")
            } else if (detailsData?.marketPlaceData?.contactType!!.equals("EMAIL_ME", true)) {
                sendCardAnalytics("Detailed CTA")
                try {
                    // The rfc822 type asks the chooser for mail apps. Any exception in this block
                    // is swallowed without feedback.
                    val shareIntent = ShareCompat.IntentBuilder.from(activity!!)
                    shareIntent.setType("message/rfc822")
                    shareIntent.addEmailTo(detailsData?.marketPlaceData?.email.orEmpty())
                    shareIntent.setSubject(detailsData?.marketPlaceData?.title)
                    val message =   if (NorviRex.getInstance().hasNoUser()) {
                        getString(R.string.market_contact_text_guest, detailsData?.sellerInfo?.name)
                    } else {
                        getString(R.string.market_contact_text, detailsData?.sellerInfo?.name, NorviRex.getInstance().getCurrentUser()?.name)
                    }
                    shareIntent.setText(message)
                    shareIntent.setChooserTitle("Email")
                    shareIntent.startChooser()
                } catch (e: Exception) {

                }
            } else if (detailsData?.marketPlaceData?.contactType!!.equals("WEBSITE", true)) {
                sendCardAnalytics("Detailed CTA")

                if (!AppUtils.isEmptyString(detailsData?.marketPlaceData?.websiteUrl)) {
                }
            }
        })
        // Opens the seller's profile using the seller id from the last server response, which is
        // null before that response arrives.
        tvViewProfile.setOnClickListener(View.OnClickListener {
            val intent = Intent(activity!!, SellerProfileForBuyerActivityKt::class.java)
            intent.putExtra("seller_id", detailsData?.sellerInfo?.sellerId)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        })

        // The same link as the negative share action, without the analytics event.
        btnShare.setOnClickListener {
            shareLink = "https://sportsapp.example/market-place/" + marketPlaceId + "/" + detailsData?.marketPlaceData?.title
            shareLink = shareLink!!.replace(" ", "-")
            saveImage()
        }

        rvRelatedAds.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Market posts open another detail screen for the tapped ad's id, and learn-more
                // cards open the marketplace introduction screen. Other types do nothing.
                val ads = adapter.data[position] as RecentMarketPlaceAdsData?
                if (ads != null && ads.itemType == RecentMarketPlaceAdsData.TYPE_MARKET_POST) {
                    val intent = Intent(activity, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", ads.marketPlaceAds!!.marketPlaceId)
                    startActivity(intent)
                    AppUtils.applyTransition(activity, true)
                } else if (ads != null && ads.itemType == RecentMarketPlaceAdsData.TYPE_LEARN_MORE) {
                    startActivity(Intent(activity, ActivityWhatsInMarketKt::class.java))
                    AppUtils.applyTransition(activity, true)
                }
            }
        })
    }

    /**
     * Only the dialog's action button starts the copy; any other button just closes the dialog.
     */
    private fun showCopyDialog(id: Int) {
        val onClickListner = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    copyPost(id)
                }
            }
        }
        AppUtils.showActionDialog(
            activity!!, getString(R.string.copy_post),
            getString(R.string.copy_post_msg),
            true, 3,
            getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListner, false
        )
    }

    /**
     * Asks the server to copy the post, then passes the new id from the response to
     * openPlanOrCategory. optInt returns 0 if the key is missing. Errors show a toast and dismiss
     * the progress dialog.
     */
    private fun copyPost(id: Int) {
        val call = NorviRex.restClient.copyMarketPlace(
            AppUtils.getUserToken(
                activity!!
            ),
            NorviRex.getInstance().getAccessToken2(), id
        )

        dialog = AppUtils.showProgressDialog(activity!!, true)

        ApiClient.enqueue(
            "copyMarketPost", call,
            object : ApiCallback {
                override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                    if (errResp != null) {
                        Logger.log("err $errResp")
                        activity?.let { ToastUtils.showToast(it, errResp.message) }
                        AppUtils.dismissDialog(dialog)
                        return
                    }

                    Logger.log("copyMarketPost $response")
                    val data = response!!.getJsonObject()

                    if (data != null) {
                        openPlanOrCategory(data.optInt("market_place_id"))
                    }
                    AppUtils.dismissDialog(dialog)
                }
            }
        )
    }

    /**
     * Asks for the payment flow of the copied post. If payment is required it opens plan selection
     * with plan_id, or -1 when that is not positive. Otherwise it opens category selection. Both
     * use editRequestCode, so returning OK reloads this screen, and a failure does nothing.
     */
    private fun openPlanOrCategory(marketPlaceId: Int?) {
        if (activity != null) {
            ToastUtils.checkPaymentFlow(
                activity!!, NorviRex.getInstance().getCurrentUser()?.sellerId,
                marketPlaceId, object: ResponseListener {
                    override fun onSuccess(response: Any?) {
                        val jsonObject = (response as BaseResponse).getJsonObject()
                        if (jsonObject.optBoolean("is_payment_flag")) {
                            // For example, plan_id 5 is passed as 5, while 0 or a missing key
                            // becomes -1.
                            val planId =
                                if (jsonObject.optInt("plan_id") > 0) jsonObject.optInt("plan_id") else -1
                            val intent =
                                Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                            intent.putExtra("market_place_id", marketPlaceId)
                            intent.putExtra("is_plan_select_mode", true)
                            intent.putExtra("is_tournament_edit", true)
                            intent.putExtra(
                                "extra_plan_id",
                                planId
                            )
                            intent.putExtra(
                                "seller_id",
                                NorviRex.getInstance().getCurrentUser()?.sellerId
                            )
                            startActivityForResult(intent, editRequestCode)
                            AppUtils.applyTransition(activity, true)
                        } else {
                            val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                            intent.putExtra("market_place_id", marketPlaceId)
                            intent.putExtra("is_tournament_edit", true)

                            startActivityForResult(intent, editRequestCode)
                            AppUtils.applyTransition(activity, true)
                        }
                    }

                    override fun onFailure(o: Any?) {
                    }
                }
            )
        }
    }

    /**
     * Runs only when both ids are non-null and not -1; otherwise no dialog is shown and no request
     * is made. Error 75044 marks the ad as a draft and offers a snackbar that finishes with
     * is_ad_draft. Other errors only show a toast.
     */
    private fun checkSellerPaymentAndNavigate(sellerId: Int?, marketPlaceId: Int?) {
        if (sellerId != null && sellerId != -1 && marketPlaceId != null && marketPlaceId != -1) {
            dialog = AppUtils.showProgressDialog(activity!!, true)

            ApiClient.enqueue("checkSellerPayment",
                NorviRex.restClient.checkSellerPaymentFlow(
                    AppUtils.getUserToken(
                        activity!!
                    ),
                    NorviRex.getInstance().getAccessToken2(),
                    sellerId, marketPlaceId
                ),
                object : ApiCallback {
                    override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                        if (!this@MarketPlacePostDetailFragmentKt.isAdded) {
                            return
                        }
                        if (errResp != null) {
                            AppUtils.dismissDialog(dialog)
                            Logger.log("err $errResp")
                            if (errResp.code == 75044){
                                isAdDraft = true
                                AppUtils.showSnackBar(
                                    activity, SnackBarView.MessagePosition.BOTTOM, 0L, "",
                                    errResp.message, 1, false,
                                    getString(R.string.btn_ok).toUpperCase(), object : SnackBarView.SnackBarCallback {
                                        // The snackbar action finishes with the same result
                                        // finishWithResult would send when isAdDraft is set.
                                        override fun onAction(snackBar: SnackBarView) {
                                            snackBar.dismiss()
                                            val returnIntent = Intent()
                                            returnIntent.putExtra("is_ad_draft", true)
                                            activity?.setResult(Activity.RESULT_OK, returnIntent)
                                            activity?.finish()
                                        }
                                    }, "", null
                                )
                            } else {
                                activity?.let { ToastUtils.showToast(it, errResp.message) }
                            }
                            return
                        }
                        AppUtils.dismissDialog(dialog)
                        try {
                            val data = response!!.getJsonObject()
                            Logger.log("checkSellerPayment $data")

                            // If is_payment_flag is true, the plan screen opens under
                            // planRequestCode. If it is false and is_active_flag is true,
                            // activatePost runs. If both are false, the activity finishes with
                            // RESULT_OK. Both non-payment paths record IS_POST_DRAFT as "0".
                            isActiveFlag = data.optBoolean("is_active_flag")
                            isPaymentFlag = data.optBoolean("is_payment_flag")

                            if (isPaymentFlag) {
                                val intent = Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                                intent.putExtra("market_place_id", marketPlaceId)
                                // The plan id comes from the local request, so it is null when
                                // there is no request.
                                intent.putExtra("extra_plan_id", marketPlaceRequest?.planId)
                                intent.putExtra("seller_id", sellerId)
                                startActivityForResult(intent, planRequestCode)
                                AppUtils.applyTransition(activity, true)
                            } else {
                                if (isActiveFlag) {
                                    Analytics.getInstance(activity).setUserProperty("IS_POST_DRAFT", "0")
                                    activatePost(marketPlaceId)
                                } else {
                                    Analytics.getInstance(activity).setUserProperty("IS_POST_DRAFT", "0")
                                    activity?.setResult(Activity.RESULT_OK)
                                    activity?.finish()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
        }
    }

    /**
     * Activates the post with a fixed 0 argument and today's date in yyyy-MM-dd. On success it
     * shows the published message, finishes with RESULT_OK, and then dismisses the dialog. A null
     * id returns before any request is made.
     */
    private fun activatePost(integer: Int?) {
        if (integer == null) {
            return
        }
        val call = NorviRex.restClient.activeMarketPlace(
            AppUtils.getUserToken(
                activity!!
            ),
            NorviRex.getInstance().getAccessToken2(),
            integer, 0, AppUtils.currentDate("yyyy-MM-dd")
        )
        dialog = AppUtils.showProgressDialog(activity!!, true)
        ApiClient.enqueue(
            "activeMarketPlace", call,
            object : ApiCallback {
                override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                    if (errResp != null) {
                        Logger.log("err $errResp")
                        activity?.let {
                            ToastUtils.showTitledToast(
                                it,
                                "", errResp.message
                            )
                        }
                        AppUtils.dismissDialog(dialog)
                        return
                    }

                    Logger.log("activeMarketPlace " + response!!.data.toString())

                    AppUtils.showResultMessage(
                        activity, getString(
                            R.string.post_published_msg
                        ), 2, false
                    )

                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                    AppUtils.dismissDialog(dialog)
                }
            }
        )
    }

    /**
     * Confirming publishes the local request: draft off, publish on, and the app's currency
     * symbol. submitPost then saves it and starts the media upload chain.
     */
    private fun showPublishDialog() {
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    marketPlaceRequest!!.isDraft = 0
                    marketPlaceRequest!!.isPublish = 1
                    marketPlaceRequest!!.currencySymbol =
                        NorviRex.getInstance().getAppDataManager().getCurrencySymbol()
                    submitPost()
                    try {
                        Analytics.getInstance(activity!!).logEvent(
                            "market_add_post_confirmation_click",
                            arrayOf<String>()
                        )
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        }
        AppUtils.showActionDialog(
            activity!!, getString(R.string.publish_ad),
            getString(R.string.publish_post_msg),
            true, 3,
            getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false
        )
    }

    /**
     * Confirming runs markPostAsSold, which updates the button labels in place.
     */
    private fun showMarkAsSoldDialog() {
        val onClickListener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                markPostAsSold()
            }
        }
        AppUtils.showActionDialog(
            activity!!, getString(R.string.btn_mark_as_sold),
            getString(R.string.mark_sold_post_msg),
            true, 3,
            getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false
        )
    }

    /**
     * Confirming runs removePost.
     */
    private fun showDeleteDialog() {
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    removePost()
                }
            }
        }
        AppUtils.showActionDialog(
            activity,
            getString(R.string.delete),
            getString(R.string.delete_active_post_msg),
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            onClickListener,
            false
        )
    }

    /**
     * Deletes the post. On success it sets RESULT_OK before closing so the caller can refresh, and
     * errors show a titled toast. A null id returns before any request is made.
     */
    private fun removePost() {
        if (marketPlaceId == null) {
            return
        }
        val call =
            NorviRex.restClient.removeMarketPlaceData(
                AppUtils.getUserToken(
                    activity!!
                ),
                NorviRex.getInstance().getAccessToken2(), marketPlaceId!!
            )

        dialog = AppUtils.showProgressDialog(activity!!, true)
        ApiClient.enqueue(
            "removeMarketPlacePost", call,
            object : ApiCallback {
                override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                    if (errResp != null) {
                        Logger.log("err $errResp")
                        activity?.let { ToastUtils.showTitledToast(it, "", errResp.message) }
                        AppUtils.dismissDialog(dialog)
                        return
                    }

                    Logger.log("removeMarketPlacePost " + response!!.data.toString())
                    activity?.setResult(Activity.RESULT_OK)
                    AppUtils.showResultMessage(
                        activity, getString(
                            R.string.post_delete_successfully
                        ), 2, false
                    )
                    AppUtils.closeActivity(activity)
                    AppUtils.dismissDialog(dialog)
                }
            }
        )
    }

    /**
     * Adds or updates the post depending on isEditMode. On success it records the flags, the post
     * id and the seller id, and saves the seller id on the current user. It then copies mediaList
     * into the upload queue and starts uploadPendingMedia. Only JSONException is caught in the
     * success path.
     */
    private fun submitPost() {
        val call: Call<JsonObject>
        dialog = AppUtils.showProgressDialog(activity!!, true)

        Logger.log("addMarketPlacePostRequest $marketPlaceRequest")
        if (isEditMode) {
            call = NorviRex.restClient.updateMarketPlace(
                AppUtils.getUserToken(
                    activity!!
                ), NorviRex.getInstance().getAccessToken2(), marketPlaceRequest
            )
        } else {
            call = NorviRex.restClient.addMarketPlace(
                AppUtils.getUserToken(
                    activity!!
                ), NorviRex.getInstance().getAccessToken2(), marketPlaceRequest
            )
        }

        ApiClient.enqueue(
            "getAddMarketPlacePost", call,
            object : ApiCallback {
                override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                    if (errResp != null) {
                        AppUtils.dismissDialog(dialog)
                        Logger.log("addMarketPlacePost err $errResp")
                        activity?.let { ToastUtils.showToast(it, errResp.message) }
                        return
                    }

                    // The dialog is dismissed here, and uploadMedia shows a new one because the
                    // old one is no longer showing.
                    AppUtils.dismissDialog(dialog)
                    try {
                        val data = response!!.getJsonObject()
                        Logger.log("addMarketPlacePost $data")
                        isActiveFlag = data.optBoolean("is_active_flag")
                        marketPlaceId =
                            if (isEditMode) marketPlaceRequest!!.marketPlaceId!! else data.optInt("market_place_id")
                        isPaymentFlag = data.optBoolean("is_payment_flag")
                        sellerId = data.optInt("seller_id")

                        // Guests have no stored user, so the seller id is saved only for signed-in
                        // users.
                        if (!NorviRex.getInstance().hasNoUser()) {
                            val norviRex = NorviRex.getInstance()
                            val norviRexPref = norviRex.getCurrentUser()!!
                            norviRexPref.sellerId = sellerId ?: -1
                            NorviRex.getInstance().saveCurrentUser(norviRexPref.toJson())
                        }
                        uploadMediaList.clear()
                        // The queue is a copy, so consuming it leaves mediaList intact for
                        // display.
                        uploadMediaList.addAll(mediaList)
                        uploadPendingMedia(marketPlaceId!!)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Works through the queue recursively, one item per call. An empty queue ends the chain: a
     * draft opens category selection under planRequestCode, and anything else runs the payment
     * check. A head whose URL lacks "http" is a local file and is uploaded. Any other head is
     * dropped. For example, [a remote URL, a local path] drops the first, uploads the second, and
     * then finishes.
     */
    private fun uploadPendingMedia(postId: Int) {
        if (uploadMediaList.size == 0) {
            AppUtils.dismissDialog(dialog)
            if (marketPlaceRequest?.isDraft == 1) {
                val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                intent.putExtra("market_place_id", postId)
                intent.putExtra("is_tournament_edit", true)

                startActivityForResult(intent, planRequestCode)
                AppUtils.applyTransition(activity, false)
                Analytics.getInstance(activity).setUserProperty("IS_POST_DRAFT", "1")
            } else {
                checkSellerPaymentAndNavigate(sellerId, postId)
            }
            return
        }

        // Any URL containing "http" is treated as already on the server. A null URL fails this
        // test and is dropped by the next branch.
        if (uploadMediaList.size > 0 && (uploadMediaList[0].mediaUrl != null && !uploadMediaList[0].mediaUrl!!.contains
                ("http"))
        ) {
            uploadMedia(uploadMediaList[0].mediaUrl!!, postId)
            return
        } else if (uploadMediaList.size > 0) {
            uploadMediaList.removeAt(0)
            uploadPendingMedia(postId)
            return
        } else {
            AppUtils.dismissDialog(dialog)
            return
        }
    }

    /**
     * Uploads one local file as a multipart part attached to postId. The result is the same
     * whether the upload fails or succeeds: the head is removed and the chain continues, so a
     * failed file is skipped, not retried.
     */
    private fun uploadMedia(path: String, postId: Int) {
        val videoPart: MultipartBody.Part?
        val file = File(path)
        videoPart = ProgressRequestBody.createMultipartBodyPart(file, null)
        // A new progress dialog is shown only when a previous one exists and has been dismissed.
        // With a null dialog reference, nothing is shown.
        if (dialog != null && !dialog!!.isShowing) {
            dialog = AppUtils.showProgressDialog(activity!!, true)
        }

        ApiClient.enqueue(
            "upload_media",
            NorviRex.restClient.uploadMedia(
                AppUtils.getUserToken(
                    activity!!
                ), if (NorviRex.getInstance().hasNoUser()) null
                else NorviRex.getInstance().getCurrentUser()!!.accessToken, null, null, null,
                null, null, null, null, null, null, postId
                , null, null, videoPart
            ),
            object : ApiCallback {
                override fun onApiResult(errResp: ErrorResponse?, response: BaseResponse?) {
                    if (errResp != null) {
                        Logger.log("err $errResp")
                        if (uploadMediaList.size > 0) {
                            uploadMediaList.removeAt(0)
                        }
                        uploadPendingMedia(postId)
                        return
                    }

                    val json = response!!.data as JsonObject
                    Logger.log("JSON $json")
                    val data = response.getJsonObject()
                    if (uploadMediaList.size > 0) {
                        uploadMediaList.removeAt(0)
                    }
                    uploadPendingMedia(postId)
                }
            }
        )
    }

    /**
     * Only RESULT_OK is handled. An edit result sets isEdited and reloads, and if the returned
     * data has is_market_place=true it is forwarded and the activity finishes. A plan result is
     * always forwarded, and the activity finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editRequestCode) {
                isEdited = true
                loadPostDetails()
                if (data != null && data.hasExtra("is_market_place") && data.extras!!.getBoolean("is_market_place")) {
                    activity?.setResult(Activity.RESULT_OK, data)
                    activity?.finish()
                }
            } else if (requestCode == planRequestCode) {
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }
        }
    }

    /**
     * Logs a card action as alternating key and value strings for the post id, title, view count,
     * seller id and joined city names. Any exception, including a null city list in joinCityNames,
     * is caught so analytics cannot interrupt the click.
     */
    private fun sendCardAnalytics(actionType: String) {
        try {
            val analytics = Analytics.getInstance(activity)
            analytics.logEvent(
                "market_feed_card_action", arrayOf<String?>(
                    "actionType", actionType,
                    "cardId", detailsData?.marketPlaceData?.marketPlaceId.toString(),
                    "cardTitle", detailsData?.marketPlaceData?.title,
                    "TotalViews", detailsData?.marketPlaceData?.totalView.toString(),
                    "sellerID", detailsData?.marketPlaceData?.sellerId.toString(),
                    "locations", joinCityNames(detailsData?.marketPlaceData?.cities)
                )
            )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home item goes through finishWithResult so the caller still receives the
            // edit or draft result.
            android.R.id.home -> finishWithResult()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_contact -> {}
            R.id.ivShare -> {
                // This link uses titleSlug and a trailing slash, unlike the title-based links
                // built in setupListeners.
                shareLink = "https://sportsapp.example/market-place/" + marketPlaceId + "/" + titleSlug + "/"
                shareLink = shareLink!!.replace(" ", "-")
                saveImage()
            }
        }
    }

    /**
     * Re-checks the permission with checkSelfPermission instead of reading grantResults, then
     * either shares the pager's first page or shows a not-granted toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        println("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage(pagerImages!!.getChildAt(0))
            } else {
                activity?.let {
                    ToastUtils.showToast(
                        it,
                        getString(
                            R.string.permission_not_granted
                        )
                    )
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancels in-flight requests registered under these tags when the fragment stops.
     */
    override fun onStop() {
        ApiClient.cancelRequest("getMarketPlacePostDetails")
        ApiClient.cancelRequest("markPostAsSold")
        ApiClient.cancelRequest("upload_media")
        ApiClient.cancelRequest("removeMarketPlacePost")
        ApiClient.cancelRequest("activeMarketPlace")
        super.onStop()
    }

    /**
     * Switches between the empty view, which shows the message without an image or detail text,
     * and the main content layout.
     */
    private fun showEmptyState(show: Boolean, message: String) {
        if (!show) {
            viewEmpty!!.visibility = View.GONE
            layCoordinate!!.visibility = View.VISIBLE
        } else {
            viewEmpty!!.visibility = View.VISIBLE
            layCoordinate!!.visibility = View.GONE
            ivImage!!.visibility = View.INVISIBLE
            tvTitle!!.text = message
            tvDetail!!.visibility = View.GONE
        }
    }

    /**
     * Renders the view into an ARGB_8888 bitmap of the same size and opens the share sheet with
     * it. A view with zero width or height makes createBitmap throw IllegalArgumentException,
     * which is caught here. With a null view the bitmap is null, and the share text carries an
     * empty link when shareLink is empty.
     */
    private fun shareImage(view: View?) {
        try {
            var bitmap: Bitmap? = null
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                view.draw(canvas)
            }

            val selectedReason = if (!AppUtils.isEmptyString(shareLink)) getString(
                R.string.share_market_place_post,
                detailsData?.marketPlaceData?.title,
                shareLink
            ) else getString(R.string.share_market_place_post, detailsData?.marketPlaceData?.title, "")
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", selectedReason)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Ground share")
            shareBottomSheetFragment.arguments = args
            // fragmentManager!! throws if the fragment is no longer attached, and that exception
            // is caught as well.
            shareBottomSheetFragment.show(fragmentManager!!, shareBottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Covers the whole title with one Roboto Slab span. An empty title leaves the previous
     * spannableTitle in place.
     */
    private fun setTitleSpan(title: String) {
        if (!AppUtils.isEmptyString(title)) {
            spannableTitle = SpannableString(title)
            spannableTitle!!.setSpan(
                CustomTypefaceSpan2(
                    activity!!, getString(
                        R.string.font_roboto_slab_regular
                    )
                ), 0, spannableTitle!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
