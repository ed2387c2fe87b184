/*
 * Shows one marketplace post and runs the actions around it, in one of two modes chosen by the
 * "is_preview" extra. In preview mode the screen is filled from an unsaved request, seller info
 * and image list passed in the intent. Saving that request starts a chain: addPost sends it, then
 * publishOrUploadMedia uploads local images one at a time from the uploadMediaList queue. Once the
 * queue is empty, either checkSellerPaymentStatus decides between plan selection, activation or
 * closing, or the category screen opens for drafts. In detail mode loadPostDetails fetches the
 * post by id and sets the two bottom button labels, and the click handlers compare those label
 * texts to pick an action, so the label text is the state that links them. Child screens report
 * back through onActivityResult under two request codes, and several paths set RESULT_OK so the
 * caller can refresh.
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
import android.view.MenuItem
import android.view.View

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.CustomTypefaceSpan
import com.norvirex.android.messagebar.MessageBar
import app.core.ui.snap.GravitySnapHelper as StartSnapHelper
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import app.overview.coach.ImagePagerAdapter
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.marketplace.feed.ResponseListener as ResultCallback
import com.norvirex.norvirex.dashboard.MarketAdsAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData
import com.norvirex.norvirex.marketplace.model.SellerInfo
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.logging.core.Logger

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_post_details.*

import org.json.JSONException

import java.io.File
import java.util.ArrayList

/**
 * Also acts as View.OnClickListener, handling the btn_contact and ivShare ids in onClick.
 */
class MarketPlacePostDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Request code for the category and plan screens opened for editing. An OK result marks the
     * post as updated and reloads it, and closes this screen as well when the result carries
     * is_market_place set to true.
     */
    private val REQUEST_CODE_EDIT = 3
    /**
     * Request code whose OK result is handed straight back to this screen's caller, after which
     * this screen finishes.
     */
    private val REQUEST_CODE_CHOOSE_CATEGORY = 4

    /**
     * Holds the most recently shown progress dialog. Each request stores its dialog here and later
     * hides whatever is stored, so requests that overlap share this single slot.
     */
    var progressDialog: Dialog? = null
        private set

    var imageAdapter: ImagePagerAdapter? = null
    /**
     * Unsaved post request read from the "add_post_request" extra, and null when that extra is
     * absent. addPost sends it, and its isDraft and isPublish flags are rewritten before each
     * send. The preview paths unwrap it with !!, so they need the extra to be present.
     */
    var addRequest: AddMarketPlaceDateRequestKt? = null
        private set
    /**
     * Seller shown in preview. It is used only when its sellerId is not -1; otherwise the preview
     * falls back to the signed-in user.
     */
    private var sellerInfo: SellerInfo? = null
    /**
     * Post title carrying the slab font span, shown in the toolbar when it is fully collapsed. It
     * stays null until setTitleSpan receives a non-empty title.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Share link rebuilt before every share from the post id and title, with spaces turned into
     * hyphens. shareScreenshot reads it to build the share text.
     */
    private var shareLink: String? = null
    /**
     * Loaded post, taken either from the "market_place_data" extra or from the parsed server
     * response. Contact details, share text and analytics fields are all read from it.
     */
    private var postDetails: MarketPlaceDetailsData? = null
    /**
     * Set when the payment check fails with error code 75044. After that, the back press returns
     * is_ad_draft set to true.
     */
    private var isAdDraft = false
    /**
     * When true, the back press returns RESULT_OK so the caller can refresh. It is set after an
     * edit result or a successful mark-as-sold, or from the EXTRA_DEEPLINK_FEED_ID boolean extra.
     */
    private var isPostUpdated = false
    /**
     * Queue of images still to upload after a save. publishOrUploadMedia always works on index 0
     * and removes it once that entry has been handled.
     */
    private var uploadMediaList: ArrayList<Media>? = ArrayList()
    /**
     * Images picked for the post, read from the "image_list" extra. They fill the preview pager
     * and are copied into the upload queue after each successful save.
     */
    private var imageList: ArrayList<Media>? = ArrayList()
    /**
     * Starts at -1, then initViews reads "market_place_id" with a default of 0. A save replaces it
     * with the request's marketPlaceId when editing, or with the server's new id when adding.
     */
    private var postId: Int? = -1
    /**
     * Seller id returned by the save response, where a missing key gives 0 through optInt.
     * checkSellerPaymentStatus refuses to run when it is null or -1.
     */
    private var sellerId: Int? = -1

    /**
     * Left empty here and used only in the link that onClick builds for ivShare.
     */
    private var shareSlug = ""
    /**
     * Nullable flags that start non-null and are only assigned from getBoolean or optBoolean, so
     * the !! reads of them receive a value. isPaymentFlag starts as true, while isActiveFlag and
     * isPaymentFlag are both overwritten by the save and payment-check responses.
     */
    private var isPreview: Boolean? = false
    private var isTournamentEdit: Boolean? = false
    private var isActiveFlag: Boolean? = false
    private var isPaymentFlag: Boolean? = true
    /**
     * Cities shown behind tvCity. A loaded post replaces this list with its own cities, while
     * preview mode appends to it through buildCities.
     */
    var cities: ArrayList<City>? = ArrayList()
    /**
     * Backing list for the related ads carousel, appended to by loadRelatedPosts.
     */
    val relatedAds = ArrayList<RecentMarketPlaceAdsData>()

    /**
     * Asks before deleting. Only a tap on the btnAction view calls removePost; any other button
     * does nothing here.
     */
    private fun showDeleteDialog() {
        AppUtils.showCommonDialog(this, getString(R.string.delete), getString(R.string.delete_active_post_msg), true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), View.OnClickListener { v: View ->
            if (v.id == R.id.btnAction) {
               removePost()
            }
        }, false)
    }

    /**
     * Saves addRequest, using the update call when isTournamentEdit is set and the add call
     * otherwise. On success it stores the response flags, settles postId and caches the seller id
     * on the signed-in user. It then refills the upload queue from imageList and starts
     * publishOrUploadMedia. On error it only hides the dialog and shows the message, leaving the
     * queue untouched.
     */
    private fun addPost() {
        progressDialog = AppUtils.showProgressDialog(this, true)
        Logger.d("addMarketPlacePostRequest $addRequest")

        val call = if (isTournamentEdit!!) {
            NorviRex.restClient.updateMarketPlace(AppUtils.getCurrentAppLanguage(this), NorviRex.getInstance().accessToken2, addRequest)
        } else {
            NorviRex.restClient.addMarketPlace(AppUtils.getCurrentAppLanguage(this), NorviRex.getInstance().accessToken2, addRequest)
        }
        ApiClient.getJsonResponse("getAddMarketPlacePost", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.hideProgressDialog(progressDialog)
                    Logger.d("addMarketPlacePost err $errorResponse")
                    ToastUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message)
                } else {
                    AppUtils.hideProgressDialog(progressDialog)
                    try {
                        val jsonObject = baseResponse!!.getJsonObject()
                        Logger.d("addMarketPlacePost $jsonObject")

                        isActiveFlag = jsonObject.optBoolean("is_active_flag")
                        // When editing, the request already carries the post id. When adding, the
                        // server returns the new id, and if the key is missing optInt gives 0.
                        postId = if (isTournamentEdit!!) {
                            addRequest!!.marketPlaceId!!
                        } else {
                            jsonObject.optInt("market_place_id")
                        }
                        isPaymentFlag = jsonObject.optBoolean("is_payment_flag")
                        sellerId = jsonObject.optInt("seller_id")
                        // Stores the seller id on the cached user, so that checkPaymentAndPublish
                        // can later read it from currentUser.
                        if (!NorviRex.getInstance().hasNoUser()) {
                            val user = NorviRex.getInstance().currentUser!!
                            user.sellerId = sellerId ?: -1
                            NorviRex.getInstance().saveCurrentUser(user.toJson())
                        }
                        // Upload the picked images again before publishing
                        uploadMediaList?.clear()
                        // Copies the entries rather than handing over the list, so imageList keeps
                        // its content for display while the queue is drained.
                        uploadMediaList?.addAll(imageList!!)
                        publishOrUploadMedia(postId!!)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Wires up the city list, the two bottom buttons, the profile link, the share icon and taps on
     * related ads. Both bottom buttons choose their action by comparing their current text,
     * ignoring case, against string resources. Changing a label in loadPostDetails or markAsSold
     * therefore changes what a tap does.
     */
    private fun setupClickListeners() {
        // The list opens only when there is more than one city. Each tap builds a new adapter over
        // the shared cities list and hides the single-city card.
        tvCity.setOnClickListener {
            if (cities != null) {
                if (cities!!.size > 1) {
                    rvCities.visibility = View.VISIBLE
                    rvCities.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    val locationsAdapter = LocationsAdapterKt(R.layout.raw_city, cities!!).apply {
                        openLoadAnimation(BaseQuickAdapter.SCALEIN)
                    }
                    rvCities.adapter = locationsAdapter
                    cvCity.visibility = View.GONE
                }
            }
        }

        // Handles the labels Edit post, Delete post and Share; any other label does nothing.
        btnNegative.setOnClickListener {
            if (btnNegative.text.toString().equals(getString(R.string.edit_post), ignoreCase = true)) {
                if (isPreview!!) {
                    addRequest!!.run {
                        isDraft = 1
                        isPublish = 0
                    }
                    // When an already active post is being edited, its current draft and publish
                    // flags from the server are kept, so that saving does not turn it back into a
                    // draft. Every other case saves with isDraft 1 and isPublish 0.
                    if (isTournamentEdit!! &&
                        postDetails?.marketPlaceData != null &&
                        postDetails?.marketPlaceData?.isActive() == 1
                    ) {
                        addRequest!!.let {
                            it.isDraft = postDetails?.marketPlaceData?.isDraft()
                            it.isPublish = postDetails?.marketPlaceData?.isPublish()
                        }
                    } else {
                        addRequest!!.run {
                            isDraft = 1
                            isPublish = 0
                        }
                    }
                    // With isDraft 1, publishOrUploadMedia ends by opening the category screen.
                    // For an active post whose isDraft is 0, it goes to the payment check instead.
                    addPost()
                    try {
                        Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("market_add_post_editad_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Outside preview, Edit opens the category screen in edit mode for this post.
                    // Its OK result comes back under REQUEST_CODE_EDIT and reloads the post.
                    val intent = Intent(this, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", postId)
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, REQUEST_CODE_EDIT)
                    AppUtils.screenTransition(this, true)
                }
            } else if (btnNegative.text.toString().equals(getString(R.string.delete_post), ignoreCase = true)) {
                showDeleteDialog()
            } else if (btnNegative.text.toString().equals(getString(R.string.share), ignoreCase = true)) {
                // The title is placed into the link through a string template, so a null title
                // becomes the text "null". The replace then hyphenates every space in the whole
                // string; for example, id 12 with the title "Red Bike" ends the link with
                // "12/Red-Bike".
                shareLink = "https://app.example/market-place/${postId}/${postDetails?.marketPlaceData?.title}"
                shareLink = shareLink!!.replace(" ", "-")
                sharePost()

                trackCardAction("Detailed Share")
            }
        }

        // Handles Publish, Sold, Mark as sold and Copy post. Any other label falls through to the
        // post's contactType, which decides how the buyer reaches the seller.
        btnPositive.setOnClickListener {
            if (btnPositive.text.toString().equals(getString(R.string.publish), ignoreCase = true)) {
                // In preview, Publish asks for confirmation first. On a loaded post it goes
                // straight to the payment check, and only when the seller id is known.
                if (isPreview!!) {
                    try {
                        Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("market_add_post_publish_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    showPublishDialog()
                } else {
                    if (postDetails?.sellerInfo?.sellerId != null) {
                        checkSellerPaymentStatus(postDetails?.sellerInfo?.sellerId, postId)
                    }
                }
            } else if (btnPositive.text.toString().equals(getString(R.string.sold), ignoreCase = true)) {
                ToastUtils.showToastInCenter(this@MarketPlacePostDetailActivity, "", getString(R.string.sold_out_msg))
            } else if (btnPositive.text.toString().equals(getString(R.string.btn_mark_as_sold), ignoreCase = true)) {
                showMarkSoldDialog()
            } else if (btnPositive.text.toString().equals(getString(R.string.copy_post), ignoreCase = true)) {
                showCopyPostDialog(postId ?: -1)
            } else if (postDetails?.marketPlaceData?.contactType!!.equals("CALL_ME", ignoreCase = true)) {
                trackCardAction("Detailed CTA")
                try {
                    // The number is the country code followed directly by the mobile number; for
                    // example, "+91" and "9876543210" give "tel:+919876543210". ACTION_DIAL only
                    // opens the dialer with that number filled in.
                    val uri = Uri.parse("tel:" + postDetails?.marketPlaceData?.countryCode + postDetails?.marketPlaceData?.mobile)
                    val intent = Intent(Intent.ACTION_DIAL, uri).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showToast(this, getString(R.string.error_device_not_supported))
                }
            } else if (postDetails?.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", ignoreCase = true)) {
                // Guests get a message that names only the seller, while signed-in users get one
                // that also includes their own name.
                val msg = if (NorviRex.getInstance().hasNoUser())
                    getString(R.string.market_contact_text_guest, postDetails?.sellerInfo?.name)
                else
                    getString(R.string.market_contact_text, postDetails?.sellerInfo?.name, NorviRex.getInstance().currentUser?.name)
                AppUtils.sendWhatsappMsg(
                    this@MarketPlacePostDetailActivity,
                    msg, postDetails?.marketPlaceData?.countryCode + postDetails?.marketPlaceData?.mobile
                )

                trackCardAction("Detailed CTA")
            } else if (postDetails?.marketPlaceData?.contactType!!.equals("EMAIL_ME", ignoreCase = true)) {
                trackCardAction("Detailed CTA")
                try {
                    // Lets the user pick an email app through a chooser for the message/rfc822
                    // type. A missing address becomes an empty string, and any exception here is
                    // swallowed.
                    val builder = ShareCompat.IntentBuilder.from(this@MarketPlacePostDetailActivity)
                    builder.setType("message/rfc822")
                    builder.addEmailTo(postDetails?.marketPlaceData?.email.orEmpty())
                    builder.setSubject(postDetails?.marketPlaceData?.title)
                    val msg = if (NorviRex.getInstance().hasNoUser())
                        getString(R.string.market_contact_text_guest, postDetails?.sellerInfo?.name)
                    else
                        getString(R.string.market_contact_text, postDetails?.sellerInfo?.name, NorviRex.getInstance().currentUser?.name)
                    builder.setText(msg)
                    builder.setChooserTitle("Email")
                    builder.startChooser()
                } catch (ex: Exception) {
                }
            } else if (postDetails?.marketPlaceData?.contactType!!.equals("WEBSITE", ignoreCase = true)) {
                trackCardAction("Detailed CTA")
                val url: String? = postDetails?.marketPlaceData?.websiteUrl
                // The URL is opened only when one is given.
                if (!AppUtils.isEmptyString(url)) {
                    openUrl(postDetails?.marketPlaceData?.websiteUrl)
                }
            }
        }

        tvViewProfile.setOnClickListener {
            val intent = Intent(this@MarketPlacePostDetailActivity, SellerProfileForBuyerActivityKt::class.java)
            // The seller id can be null when the details are not loaded; it is passed on as it is.
            intent.putExtra("seller_id", postDetails?.sellerInfo?.sellerId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // Builds the same link as the Share label on btnNegative, but does not log the share
        // action.
        btnShare.setOnClickListener {
            shareLink = "https://app.example/market-place/${postId}/${postDetails?.marketPlaceData?.title}"
            shareLink = shareLink!!.replace(" ", "-")
            sharePost()
        }

        // A post item opens a new instance of this screen for that post's id. A learn-more item
        // opens the marketplace info screen, and any other type is ignored.
        rvRelatedAds.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as RecentMarketPlaceAdsData?
                if (item != null && item.getItemType() == RecentMarketPlaceAdsData.TYPE_MARKET_POST) {
                    val intent =
                        Intent(this@MarketPlacePostDetailActivity, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", item.marketPlaceAds!!.marketPlaceId)
                    startActivity(intent)
                    AppUtils.screenTransition(this@MarketPlacePostDetailActivity, true)
                } else if (item != null && item.getItemType() == RecentMarketPlaceAdsData.TYPE_LEARN_MORE) {
                    startActivity(Intent(this@MarketPlacePostDetailActivity, ActivityWhatsInMarketKt::class.java))
                    AppUtils.screenTransition(this@MarketPlacePostDetailActivity, true)
                }
            }
        })
    }

    /**
     * Deletes the post on the server. A null postId returns before any request is made. On success
     * the caller gets RESULT_OK, an alert is shown and the screen closes with a transition.
     */
    private fun removePost() {
        if (postId == null) {
            return
        }
        val call = NorviRex.restClient.removeMarketPlaceData(
            AppUtils.getCurrentAppLanguage(this@MarketPlacePostDetailActivity),
            NorviRex.getInstance().accessToken2,
            postId!!
        )
        progressDialog = AppUtils.showProgressDialog(this@MarketPlacePostDetailActivity, true)
        ApiClient.getJsonResponse("removeMarketPlacePost", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showErrorToast(
                        this@MarketPlacePostDetailActivity,
                        "",
                        errorResponse.message
                    )
                    AppUtils.hideProgressDialog(progressDialog)
                } else {
                    Logger.d("removeMarketPlacePost " + baseResponse!!.data.toString())
                    // The result is set before finishing so that the caller receives it.
                    setResult(Activity.RESULT_OK)
                    AppUtils.alertDialog(
                        this@MarketPlacePostDetailActivity,
                        getString(R.string.post_delete_successfully),
                        2,
                        false
                    )
                    AppUtils.finishWithTransition(this@MarketPlacePostDetailActivity)
                    AppUtils.hideProgressDialog(progressDialog)
                }
            }
        })
    }

    /**
     * Only RESULT_OK results are handled; canceled results leave the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT) {
                isPostUpdated = true
                loadPostDetails()

                // When the child screen reports is_market_place set to true, its data is passed up
                // and this screen closes instead of waiting for the reload to finish.
                if (data != null && data.hasExtra("is_market_place") && data.extras!!
                        .getBoolean("is_market_place")
                ) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_CATEGORY) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * isPostUpdated takes precedence over isAdDraft. When neither is set, no result is set before
     * finishing.
     */
    override fun onBackPressed() {
        if (isPostUpdated)
            setResult(Activity.RESULT_OK)
        else if (isAdDraft) {
            val intent = Intent()
            intent.putExtra("is_ad_draft", true)
            setResult(Activity.RESULT_OK, intent)
        }
        AppUtils.finishWithTransition(this)
    }

    /**
     * The btn_contact case does nothing. For ivShare the link uses shareSlug and the activity's
     * title property.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_contact -> {
            }
            R.id.ivShare -> {
                shareLink = "https://app.example/market-place/${postId}/${shareSlug}/$title"
                shareLink = shareLink!!.replace(" ", "-")
                sharePost()
            }
        }
    }

    /**
     * setContentView has to come first, because the synthetic view references used in initViews
     * and the listeners resolve against this layout. initViews then reads the extras and may start
     * loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_details)
        Analytics.getInstance(this)
        Fabric.with(this, Crashlytics())

        initViews()
        setupAppBarListener()
        setupClickListeners()
    }

    /**
     * Home is routed through onBackPressed so that the same result rules apply, and the item is
     * still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Request code 102 matches the one used in sharePost. The permission is checked again through
     * checkSelfPermission instead of reading grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        println("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    shareScreenshot(pagerImages!!.getChildAt(0))
                } else {
                    ToastUtils.showToast(this@MarketPlacePostDetailActivity, getString(R.string.permission_not_granted))
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancels in-flight requests by their tags when the screen stops.
     */
    override fun onStop() {
        ApiClient.cancelAllRequestWithURLTAg("getMarketPlacePostDetails")
        ApiClient.cancelAllRequestWithURLTAg("markPostAsSold")
        ApiClient.cancelAllRequestWithURLTAg("upload_media")
        ApiClient.cancelAllRequestWithURLTAg("removeMarketPlacePost")
        ApiClient.cancelAllRequestWithURLTAg("activeMarketPlace")
        super.onStop()
    }

    /**
     * Fetches the post by postId and fills the screen. The labels come from who is viewing and
     * from the post's availability, active and publish states. Related ads are loaded only for
     * viewers who are not the seller. It runs on start when online, from the no-internet retry,
     * and after an edit result.
     */
    private fun loadPostDetails() {
        progressBar.visibility = View.VISIBLE
        // Shows the content area again in case an earlier failure left the empty view showing.
        showEmptyOrContent(false, "")

        val call = NorviRex.restClient.getMarketplaceDetailData(
            AppUtils.getCurrentAppLanguage(this@MarketPlacePostDetailActivity),
            NorviRex.getInstance().accessToken2,
            postId!!
        )
        ApiClient.getJsonResponse("get_shop_detail", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (errorResponse != null) {
                    Logger.d("getMarketPlacePostDetails $errorResponse")
                    ToastUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message)
                    showEmptyOrContent(true, errorResponse.message)
                } else {
                    Logger.d("getMarketPlacePostDetails $baseResponse")
                    val jsonObject = baseResponse!!.getJsonObject()
                    showEmptyOrContent(false, "")
                    if (jsonObject != null) {
                        try {
                            val gson = Gson()
                            postDetails = gson.fromJson(jsonObject.toString(), MarketPlaceDetailsData::class.java)
                            val marketPlaceData = postDetails?.marketPlaceData
                            val sellerInfo = postDetails?.sellerInfo

                            if (marketPlaceData != null) {
                                tvPostTitle.text = marketPlaceData.title
                                setTitleSpan(marketPlaceData.title!!)
                                tvPostDate.text = "Posted on  ${AppUtils.convertDateTime(marketPlaceData.postedDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a")}"
                                // The price is shown only when it is present, non-empty and parses
                                // to a non-zero number, so "0" or "0.00" shows "Price -". A
                                // non-numeric price throws, and the catch below absorbs it,
                                // leaving the views after this one unfilled.
                                tvPrice.text = if (marketPlaceData.price != null && !marketPlaceData.price!!.isEmpty() && marketPlaceData.price!!.toDouble() != 0.0)
                                    getString(
                                        R.string.price_rupees,
                                        marketPlaceData.currencySymbol,
                                        marketPlaceData.price
                                    )
                                else
                                    "Price -"
                                // The description is HTML-escaped before newlines become <br>, so
                                // user text is never read as markup. For example, "a<b\nc" becomes
                                // "a&lt;b<br>c".
                                tvDescription.loadDataWithBaseURL(null, TextUtils.htmlEncode(marketPlaceData.description!!.trim()).replace("\n", "<br>"), "text/html", "UTF-8", null)
                                // A null view count is treated as 0, and the counter appears only
                                // for counts above 0.
                                if ((marketPlaceData.totalView ?: 0) > 0) {
                                    tvTotalViews.visibility = View.VISIBLE
                                    tvTotalViews.text = marketPlaceData.totalView.toString()
                                    tvTotalViews.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        AppUtils.getDrawable(R.drawable.ic_view_eye, this@MarketPlacePostDetailActivity),
                                        null,
                                        null,
                                        null
                                    )
                                }
                            }
                            if (sellerInfo != null) {
                                tvPostByName.text = sellerInfo.name
                                tvLocation.text = sellerInfo.cityName
                                if (AppUtils.isEmptyString(sellerInfo.profilePhoto)) {
                                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                                } else {
                                    AppUtils.loadImage(
                                        this@MarketPlacePostDetailActivity,
                                        sellerInfo.profilePhoto,
                                        imgPostByIcon,
                                        false,
                                        false,
                                        -1,
                                        false,
                                        null,
                                        "m",
                                        "user_profile/"
                                    )
                                }
                            }

                            val user = NorviRex.getInstance().currentUser
                            // The viewer counts as the seller only when a user is signed in and
                            // their userId matches the seller's userId.
                            if (marketPlaceData != null && sellerInfo != null && user != null) {
                                if (user.userId != sellerInfo.userId) {
                                    imgSellerProfileDivider.visibility = View.VISIBLE
                                    rtlSellerProfile.visibility = View.VISIBLE
                                    tvViewProfile.visibility = View.VISIBLE
                                    tvPostByName.maxEms = 8
                                    // Buyer view: an unavailable post shows Sold, otherwise the
                                    // server's action button name, falling back to Buy now when
                                    // that is blank. The negative button always becomes Share
                                    // here.
                                    if (marketPlaceData.isAvailable() != null && marketPlaceData.isAvailable() == 0)
                                        btnPositive.text = getString(R.string.sold)
                                    else
                                        btnPositive.text = if (!marketPlaceData.actionButtonName.isNullOrBlank())
                                            marketPlaceData.actionButtonName
                                        else
                                            getString(R.string.btn_buy_now)
                                    btnNegative.text = getString(R.string.share)

                                    loadRelatedPosts()
                                } else {
                                    // The seller is looking at an own post
                                    btnShare.visibility = View.VISIBLE
                                    tvPostTitle.maxEms = 10
                                    imgSellerProfileDivider.visibility = View.GONE
                                    rtlSellerProfile.visibility = View.GONE
                                    // An unavailable own post offers Copy post and Delete post. An
                                    // available own post gets Mark as sold only when it is also
                                    // active and published; in any other state both labels keep
                                    // their earlier text.
                                    if (marketPlaceData.isAvailable() != null && marketPlaceData.isAvailable() == 0) {
                                        btnPositive.text = getString(R.string.copy_post)
                                        btnNegative.text = getString(R.string.delete_post)
                                    } else {
                                        if (marketPlaceData.isAvailable() == 1) {
                                            if (marketPlaceData.isActive() == 1) {
                                                if (marketPlaceData.isPublish() == 1) {
                                                    btnPositive.text = getString(R.string.btn_mark_as_sold)
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached for guests or when the post or seller data is missing,
                                // and treated the same as a buyer.
                                imgSellerProfileDivider.visibility = View.VISIBLE
                                rtlSellerProfile.visibility = View.VISIBLE
                                tvViewProfile.visibility = View.VISIBLE
                                tvPostByName.maxEms = 8
                                if (marketPlaceData?.isAvailable() != null && marketPlaceData.isAvailable() == 0)
                                    btnPositive.text = getString(R.string.sold)
                                else
                                    btnPositive.text = if (!marketPlaceData?.actionButtonName.isNullOrBlank())
                                        marketPlaceData?.actionButtonName
                                    else
                                        getString(R.string.btn_buy_now)
                                btnNegative.text = getString(R.string.share)

                                loadRelatedPosts()
                            }

                            layBottom.visibility = View.VISIBLE
                            tvNote.visibility = View.VISIBLE

                            // Replaces the shared city list with the post's cities; for example,
                            // three cities give the label "A +2 more".
                            if (postDetails?.cities != null && postDetails?.cities!!.isNotEmpty()) {
                                cities = postDetails?.cities
                                tvCity.text = cityLabel(this@MarketPlacePostDetailActivity.cities)
                                rvCities.visibility = View.VISIBLE
                            }

                            // Shows the media in a pager with an indicator when there is any;
                            // otherwise the default image replaces the pager.
                            if (postDetails?.marketPlaceMedia != null && postDetails?.marketPlaceMedia?.isNotEmpty() == true) {
                                imageAdapter = ImagePagerAdapter(this@MarketPlacePostDetailActivity, postDetails?.marketPlaceMedia)
                                imageAdapter!!.basePath = "marketplace/"

                                pagerImages!!.adapter = imageAdapter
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
                        showEmptyOrContent(true, getString(R.string.no_data))
                    }
                }
            }
        })
    }

    /**
     * Loads related posts for the carousel. Items whose type is 0 are left out, and the rest are
     * appended to relatedAds, which this method does not clear. On error the section is hidden; an
     * empty array leaves it as it was.
     */
    private fun loadRelatedPosts() {
        val call = NorviRex.restClient.getMarketRelatedFeeds(
            AppUtils.getCurrentAppLanguage(this@MarketPlacePostDetailActivity),
            NorviRex.getInstance().accessToken2,
            postId!!
        )
        ApiClient.getJsonResponse("getRelatedPosts", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (errorResponse != null) {
                    Logger.d("getRelatedPosts $errorResponse")
                    rtlRelatedAds.visibility = View.GONE
                } else {
                    Logger.d("getRelatedPosts $baseResponse")
                    val jsonArray = baseResponse!!.getJsonArray()
                    if (jsonArray != null && jsonArray.length() > 0) {
                        rtlRelatedAds.visibility = View.VISIBLE
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.optJSONObject(i)
                            val feed = RecentMarketPlaceAdsData(jsonObject)
                            if (feed.getItemType() != 0) {
                                relatedAds.add(feed)
                            }
                        }
                        val adapter = MarketAdsAdapter(
                            this@MarketPlacePostDetailActivity,
                            relatedAds
                        )
                        rvRelatedAds.adapter = adapter
                    }
                }
            }
        })
    }

    /**
     * Reads the intent extras, sets up the toolbar and the description view, then either fills a
     * preview from the request or loads the post. The extras are read with !!, so the intent must
     * carry extras.
     */
    private fun initViews() {

        tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(R.drawable.ic_location_16, this), null, null, null
        )

        tvCity.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(R.drawable.ic_location_white_18, this), null, null, null
        )

        postId = intent.extras!!.getInt("market_place_id", 0)
        // A single space keeps the collapsing toolbar's title blank until the app bar listener
        // sets the real title on full collapse.
        collapsingToolbar!!.title = " "
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        layBottom.visibility = View.GONE
        tvDescription.settings.builtInZoomControls = true
        tvDescription.settings.displayZoomControls = false
        tvDescription.isScrollbarFadingEnabled = true
        tvDescription.isHorizontalScrollBarEnabled = false
        if (intent != null && intent.hasExtra("is_preview")) {
            isPreview = intent.extras!!.getBoolean("is_preview")
        }
        if (intent != null && intent.hasExtra("add_post_request")) {
            addRequest = intent.extras!!.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }
        if (intent != null && intent.hasExtra("seller_info")) {
            sellerInfo = intent.extras!!.get("seller_info") as SellerInfo?
        }
        if (intent != null && intent.hasExtra("image_list")) {
            imageList = intent.extras!!.get("image_list") as ArrayList<Media>?
        }
        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent.extras!!.getBoolean("is_tournament_edit")
        }
        if (intent != null && intent.hasExtra("EXTRA_DEEPLINK_FEED_ID")) {
            // The boolean under this key only sets isPostUpdated, so leaving the screen then
            // reports RESULT_OK.
            isPostUpdated = intent.extras!!.getBoolean("EXTRA_DEEPLINK_FEED_ID")
        }
        if (intent != null && intent.hasExtra("market_place_data")) {
            postDetails = intent.extras!!.get("market_place_data") as MarketPlaceDetailsData?
        }

        // Preview needs no network and skips the related-ads setup. The detail mode loads only
        // when online; otherwise it shows the no-internet view, whose retry calls loadPostDetails.
        if (isPreview!!) {
            populateFromRequest()
        } else {
            val llManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rvRelatedAds.layoutManager = llManager
            // Clears any existing fling listener before the start-gravity snap helper attaches to
            // the carousel.
            rvRelatedAds.onFlingListener = null
            StartSnapHelper(Gravity.START, false).attachToRecyclerView(rvRelatedAds)

            if (!AppUtils.isNetworkConnected(this@MarketPlacePostDetailActivity)) {
                showNoInternet(R.id.layoutNoInternet, R.id.layCoordinate, View.OnClickListener {
                    loadPostDetails()
                })
            } else {
                loadPostDetails()
            }
        }
    }

    /**
     * Marks the post as sold by sending its id with is_sold set to 1. On success it shows the
     * server's message, flags the post as updated and switches the labels to Copy post and Delete
     * post, matching what loadPostDetails shows for a sold own post.
     */
    private fun markAsSold() {
        val jsonObject = JsonObject().apply {
            addProperty("market_place_id", postId)
            addProperty("is_sold", 1)
        }

        val call = NorviRex.restClient.markPostAsSold(
            AppUtils.getCurrentAppLanguage(this@MarketPlacePostDetailActivity),
            NorviRex.getInstance().accessToken2,
            jsonObject
        )
        ApiClient.getJsonResponse("markPostAsSold", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("markPostAsSold $errorResponse")
                    ToastUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message)
                } else {
                    try {
                        val responseJson = baseResponse!!.getJsonObject()
                        Logger.d("markPostAsSold " + baseResponse.data.toString())
                        ToastUtils.showSuccessToast(this@MarketPlacePostDetailActivity, "", responseJson.optString("message"))
                        isPostUpdated = true
                        btnPositive.text = getString(R.string.copy_post)
                        btnNegative.text = getString(R.string.delete_post)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })

    }

    /**
     * Drops placeholder entries that have mediaId -1 and no URL. It walks backwards so that
     * removeAt does not shift entries not yet checked; for example, [A, empty, B] keeps B, drops
     * the empty entry, keeps A, and ends as [A, B].
     */
    private fun removeEmptyMedia() {
        for (i in imageList!!.size - 1 downTo 0) {
            if (imageList!![i].mediaId == -1 && imageList!![i].mediaUrl.isNullOrEmpty()) {
                imageList!!.removeAt(i)
            }
        }
    }

    /**
     * Fills the preview from addRequest, imageList and sellerInfo without making any network call,
     * and shows the bottom bar.
     */
    private fun populateFromRequest() {
        layBottom.visibility = View.VISIBLE
        if (imageList != null && imageList!!.isNotEmpty()) {
            // This trims imageList itself, so the placeholders are also gone from the upload queue
            // that addPost later copies from it.
            removeEmptyMedia()
            imageAdapter = ImagePagerAdapter(this, imageList)
            imageAdapter!!.basePath = "marketplace/"
            pagerImages!!.adapter = imageAdapter
            indicator!!.setViewPager(pagerImages)
            pagerImages!!.clipToPadding = false
        }
        if (addRequest != null) {
            tvPostTitle.text = addRequest!!.title
            setTitleSpan(addRequest!!.title!!)
            // A preview has no posted date yet, so it shows the current time in the same display
            // format as a loaded post.
            tvPostDate.text = "Posted on  ${
                AppUtils.convertDateTime(
                    AppUtils.getCurrentDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a"
                )
            }"
            // The currency comes from the app data rather than from the request.
            tvPrice.text = if (addRequest!!.price != null && !addRequest!!.price!!.isEmpty() && addRequest!!.price!!.toDouble() != 0.0)
                getString(
                    R.string.price_rupees,
                    NorviRex.getInstance().appDataManager.currencySymbol,
                    addRequest!!.price
                )
            else
                "Price -"
            tvDescription.loadDataWithBaseURL(
                null,
                TextUtils.htmlEncode(addRequest!!.description!!.trim()).replace("\n", "<br>"),
                "text/html",
                "UTF-8",
                null
            )

            // City ids arrive comma-separated, and each piece must parse as an integer. For
            // example, "3,7" gives two cities and a label of the first name followed by " +1
            // more".
            val cityIds: List<String>? = addRequest!!.cityIds?.split(",")
            tvCity.text = cityLabel(buildCities(cityIds))
            rvCities.visibility = View.VISIBLE
        }

        // When the passed seller is missing or has sellerId -1, the signed-in user is shown as the
        // poster. The profile link stays hidden in every preview branch.
        if (sellerInfo != null && sellerInfo?.sellerId != -1) {
            tvPostByName.text = sellerInfo?.name
            tvLocation.text = sellerInfo?.cityName
            if (AppUtils.isEmptyString(sellerInfo?.profilePhoto)) {
                imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                tvViewProfile.visibility = View.GONE
            } else {
                AppUtils.loadImage(
                    this@MarketPlacePostDetailActivity,
                    sellerInfo?.profilePhoto,
                    imgPostByIcon,
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "m",
                    if (sellerInfo?.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                )
                tvViewProfile.visibility = View.GONE
            }
        } else {
            val user = NorviRex.getInstance().currentUser
            if (user != null) {
                tvPostByName.text = user.name
                tvLocation.text = NorviRex.getInstance().appDataManager.getCityName(user.cityId)
                if (AppUtils.isEmptyString(user.profilePhoto))
                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                else {
                    AppUtils.loadImage(
                        this@MarketPlacePostDetailActivity,
                        user.profilePhoto,
                        imgPostByIcon,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        "user_profile/"
                    )
                }
            }
            tvViewProfile.visibility = View.GONE
        }
    }

    /**
     * Shows the styled title only while the app bar is fully collapsed. The scroll range is cached
     * on the first callback. When range plus offset equals 0, for example 600 and -600, the bar is
     * fully collapsed; the first offset after that clears the title once. isCollapsedTitleSet
     * stops the title from being reset on every scroll frame.
     */
    private fun setupAppBarListener() {
        appBarLayout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var isCollapsedTitleSet = false
            private var totalScrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.totalScrollRange
                }

                // Show the title only while the toolbar is fully collapsed
                if (totalScrollRange + verticalOffset == 0) {
                    collapsingToolbar!!.title = titleSpan
                    // The typeface is created from assets again on every callback that finds the
                    // bar fully collapsed.
                    val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsingToolbar!!.setCollapsedTitleTypeface(typeface)
                    isCollapsedTitleSet = true
                } else if (isCollapsedTitleSet) {
                    collapsingToolbar!!.title = " "
                    isCollapsedTitleSet = false
                }
            }
        })
    }

    /**
     * Shares a snapshot of the pager's first child. Below Android M, permissions are granted at
     * install time, so it shares at once. From M on, it needs WRITE_EXTERNAL_STORAGE; without it,
     * an explanation dialog asks first and then requests the permission with code 102, which
     * onRequestPermissionsResult handles.
     */
    private fun sharePost() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(pagerImages.getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages.getChildAt(0))
            } else {
                AppUtils.showRequestPermissionDialog(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { view: View ->
                        if (view.id == R.id.btnAction) {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    },
                    false
                )
            }
        }
    }

    /**
     * Asks before marking as sold; only a tap on btnAction calls markAsSold.
     */
    private fun showMarkSoldDialog() {
        AppUtils.showCommonDialog(this, getString(R.string.btn_mark_as_sold), getString(R.string.mark_sold_post_msg), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), View.OnClickListener { v: View ->
            if (v.id == R.id.btnAction) {
                markAsSold()
            }
        }, false)
    }

    /**
     * On confirmation, switches the request to published with the app's currency symbol and saves
     * it. Because isDraft is then 0, the upload chain ends in the payment check rather than the
     * category screen.
     */
    private fun showPublishDialog() {
        AppUtils.showCommonDialog(this, getString(R.string.publish_ad), getString(R.string.publish_post_msg), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), View.OnClickListener { v: View ->
            if (v.id == R.id.btnAction) {
                addRequest!!.run {
                    isDraft = 0
                    isPublish = 1
                    currencySymbol = NorviRex.getInstance().appDataManager.currencySymbol
                }
                addPost()
                try {
                    Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("market_add_post_confirmation_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, false)
    }

    /**
     * Processes one upload per call and calls itself again from the upload callback, so files
     * upload one after another. For example, with [local1, a URL containing "http", local2],
     * local1 uploads, the URL is dropped without uploading, local2 uploads, and the empty queue
     * ends the chain. At the end, a post whose isDraft is not 1, including null, goes to the
     * payment check; a draft opens the category screen.
     */
    private fun publishOrUploadMedia(postId: Int) {
        if (uploadMediaList != null && uploadMediaList!!.size == 0) {
            AppUtils.hideProgressDialog(progressDialog)
            if (addRequest?.isDraft != 1) {
                checkSellerPaymentStatus(sellerId, postId)
            } else {
                val intent = Intent(this, ActivityChooseCategoryKt::class.java)
                intent.putExtra("market_place_id", postId)
                intent.putExtra("is_tournament_edit", true)
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CATEGORY)
                AppUtils.screenTransition(this, false)
                Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("IS_POST_DRAFT", "1")
            }
        } else {
            // A null queue only hides the progress dialog, and the chain stops there.
            if (uploadMediaList != null && uploadMediaList!!.size > 0) {
                // Only local files are uploaded, remote images are skipped
                if (uploadMediaList!![0].mediaUrl != null && !uploadMediaList!![0].mediaUrl!!.contains("http")) {
                    uploadMedia(uploadMediaList!![0].mediaUrl!!, postId)
                } else {
                    uploadMediaList!!.removeAt(0)
                    publishOrUploadMedia(postId)
                }
            } else {
                AppUtils.hideProgressDialog(progressDialog)
            }

        }
    }

    /**
     * Asks the server to copy the post, then passes the copy's new id to checkPaymentAndPublish.
     * When the response has no object, only the dialog is hidden.
     */
    private fun copyPost(postId: Int) {
        val call = NorviRex.restClient.copyMarketPlace(
            AppUtils.getCurrentAppLanguage(this@MarketPlacePostDetailActivity),
            NorviRex.getInstance().accessToken2,
            postId
        )
        progressDialog = AppUtils.showProgressDialog(this@MarketPlacePostDetailActivity, true)
        ApiClient.getJsonResponse("copyMarketPost", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message)
                    AppUtils.hideProgressDialog(progressDialog)
                } else {
                    Logger.d("copyMarketPost $baseResponse")
                    val jsonObject = baseResponse!!.getJsonObject()
                    if (jsonObject != null) {
                        checkPaymentAndPublish(jsonObject.optInt("market_place_id"))
                    }
                    AppUtils.hideProgressDialog(progressDialog)
                }
            }
        })

    }

    /**
     * Asks before copying; only a tap on btnAction calls copyPost for the given id.
     */
    private fun showCopyPostDialog(postId: Int) {
        AppUtils.showCommonDialog(this, getString(R.string.copy_post), getString(R.string.copy_post_msg), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), View.OnClickListener { v: View ->
            if (v.id == R.id.btnAction) {
                copyPost(postId)
            }
        }, false)
    }

    /**
     * Logs a card action with key and value pairs. A null city list makes buildCityNames throw,
     * and this catch absorbs it, so the event is skipped.
     */
    private fun trackCardAction(actionType: String) {
        try {
            Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("market_feed_card_action", *arrayOf(
                "actionType", actionType,
                "cardId", postDetails?.marketPlaceData?.marketPlaceId.toString(),
                "cardTitle", postDetails?.marketPlaceData?.title,
                "TotalViews", postDetails?.marketPlaceData?.totalView.toString(),
                "sellerID", postDetails?.marketPlaceData?.sellerId.toString(),
                "locations", buildCityNames(postDetails?.marketPlaceData?.cities)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the toolbar title with the slab font applied across the whole string. An empty title
     * leaves the previous span in place.
     */
    private fun setTitleSpan(title: String) {
        if (!AppUtils.isEmptyString(title)) {
            titleSpan = SpannableString(title)
            val font = CustomTypefaceSpan(
                this@MarketPlacePostDetailActivity,
                getString(R.string.font_roboto_slab_regular)
            )
            titleSpan!!.setSpan(font, 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Binds each city to a raw_city row with a location icon. It is a nested class rather than an
     * inner one, so it uses the adapter's own mContext instead of the activity.
     */
    class LocationsAdapterKt(layoutResId: Int, data: ArrayList<City>) :
        BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, city: City?) {
            // Each item in the list must be a non-null City.
            holder.setText(R.id.tvCity, city!!.cityName)
            holder.getView<TextView>(R.id.tvCity).setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppUtils.getDrawable(R.drawable.ic_location_white_18, mContext), null, null, null
            )
        }
    }

    /**
     * Joins the city names with commas and no spaces; for example, [A, B] gives "A,B". A null list
     * throws at the !!.
     */
    private fun buildCityNames(cities: ArrayList<City>?): String {
        var cityNames = ""
        for (i in 0 until cities!!.size) {
            cityNames = if (cityNames.isBlank()) {
                "${cityNames}${cities[i].cityName}"
            } else {
                "$cityNames,${cities[i].cityName}"
            }
        }
        return cityNames
    }

    /**
     * Builds a short label from the first city name. For example, three cities give "A +2 more",
     * one city gives "A", and a null or empty list gives "".
     */
    private fun cityLabel(cities: ArrayList<City>?): String {
        if (cities != null && cities.isNotEmpty()) {
            val more = if (cities.size > 1) " +" + (cities.size - 1).toString() + " more" else ""
            return cities[0].cityName + more
        }
        return ""
    }

    /**
     * Turns city id strings into City objects named from the app data. It appends them to the
     * shared cities field and returns that same list, so the tvCity list shows them too. A null
     * field throws at the !!.
     */
    private fun buildCities(cityIds: List<String>?): ArrayList<City>? {
        if (cityIds != null && cityIds.isNotEmpty()) {
            for (i in 0 until cityIds.size) {
                val city = City()
                city.pkCityId = cityIds[i].toInt()
                city.cityName = NorviRex.getInstance().appDataManager.getCityName(cityIds[i].toInt())
                cities!!.add(city)
            }
        }
        return cities
    }

    /**
     * Runs after a copy and checks payment for the new post using the signed-in user's seller id.
     * When payment is required, the plan screen opens; otherwise the category screen opens. Both
     * use REQUEST_CODE_EDIT, so an OK result reloads this screen. A failure does nothing.
     */
    private fun checkPaymentAndPublish(postId: Int?) {
        val user = NorviRex.getInstance().currentUser
        ToastUtils.checkPostPayment(this, user?.sellerId, postId, object : ResultCallback {
            override fun onSuccess(response: Any?) {
                val jsonObject = (response as BaseResponse).getJsonObject()
                if (jsonObject.optBoolean("is_payment_flag")) {
                    // A plan_id of 0, or a missing one since optInt gives 0, is passed on as -1.
                    val planId = if (jsonObject.optInt("plan_id") > 0) jsonObject.optInt("plan_id") else -1
                    val intent = Intent(
                        this@MarketPlacePostDetailActivity,
                        ActivityChooseMarketPlacePlan::class.java
                    )
                    intent.putExtra("market_place_id", postId)
                    intent.putExtra("is_plan_select_mode", true)
                    intent.putExtra("is_tournament_edit", true)
                    intent.putExtra("extra_plan_id", planId)
                    intent.putExtra("seller_id", NorviRex.getInstance().currentUser?.sellerId)
                    startActivityForResult(intent, REQUEST_CODE_EDIT)
                    AppUtils.screenTransition(this@MarketPlacePostDetailActivity, true)
                } else {
                    val intent = Intent(this@MarketPlacePostDetailActivity, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", postId)
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, REQUEST_CODE_EDIT)
                    AppUtils.screenTransition(this@MarketPlacePostDetailActivity, true)
                }
            }

            override fun onFailure(response: Any?) {
            }
        })
    }

    /**
     * Activates the post with today's date in yyyy-MM-dd format. A null id returns before any
     * request. On success it shows the published alert, returns RESULT_OK and finishes.
     */
    private fun activateMarketPlace(postId: Int?) {
        if (postId == null) {
            return
        }

        val call = NorviRex.restClient.activeMarketPlace(
            AppUtils.getCurrentAppLanguage(this@MarketPlacePostDetailActivity),
            NorviRex.getInstance().accessToken2, postId, 0, AppUtils.currentDate("yyyy-MM-dd")
        )
        progressDialog = AppUtils.showProgressDialog(this@MarketPlacePostDetailActivity, true)
        ApiClient.getJsonResponse("activeMarketPlace", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    ToastUtils.showErrorToast(
                        this@MarketPlacePostDetailActivity,
                        "",
                        errorResponse.message
                    )
                    AppUtils.hideProgressDialog(progressDialog)
                } else {
                    Logger.d("activeMarketPlace " + baseResponse!!.data.toString())
                    AppUtils.alertDialog(
                        this@MarketPlacePostDetailActivity,
                        getString(R.string.post_published_msg),
                        2,
                        false
                    )
                    setResult(Activity.RESULT_OK)
                    finish()
                    AppUtils.hideProgressDialog(progressDialog)
                }
            }
        })
    }

    /**
     * Decides what happens after a save or a Publish tap. When payment is required, the plan
     * screen opens under REQUEST_CODE_CHOOSE_CATEGORY, so its OK result closes this screen as
     * well. Otherwise an active flag triggers activation, and in any remaining case the screen
     * finishes with RESULT_OK.
     */
    private fun checkSellerPaymentStatus(sellerId: Int?, postId: Int?) {
        // Returns without a request when either id is null or -1. A seller id of 0 is not caught
        // by this check.
        if (sellerId == null || sellerId == -1 || postId == null || postId == -1) return
        progressDialog = AppUtils.showProgressDialog(this@MarketPlacePostDetailActivity, true)
        val call = NorviRex.restClient.checkSellerPaymentFlow(
            AppUtils.getCurrentAppLanguage(this@MarketPlacePostDetailActivity),
            NorviRex.getInstance().accessToken2, sellerId, postId
        )
        ApiClient.getJsonResponse("checkSellerPayment", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.hideProgressDialog(progressDialog)
                    Logger.d("err $errorResponse")
                    // This error marks the post as a draft, so the back press also reports
                    // is_ad_draft even when the bar's OK is never tapped.
                    if (errorResponse.code == 75044) {
                        isAdDraft = true
                        AppUtils.showMessageBar(this@MarketPlacePostDetailActivity, MessageBar.Gravity.BOTTOM, 0L, "", errorResponse.message, 1, false, getString(
                                R.string.btn_ok).toUpperCase(), object : MessageBar.OnActionTapListener {
                            override fun onActionTapped(bar: MessageBar) {
                                bar.dismiss()
                                val intent = Intent()
                                intent.putExtra("is_ad_draft", true)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }, "", null)
                    } else {
                        ToastUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message)
                    }
                } else {
                    AppUtils.hideProgressDialog(progressDialog)
                    try {
                        val jsonObject = baseResponse!!.getJsonObject()
                        Logger.d("checkSellerPayment $jsonObject")

                        isActiveFlag = jsonObject.optBoolean("is_active_flag")
                        isPaymentFlag = jsonObject.optBoolean("is_payment_flag")

                        if (isPaymentFlag!!) {
                            val intent = Intent(
                                this@MarketPlacePostDetailActivity,
                                ActivityChooseMarketPlacePlan::class.java
                            )
                            intent.putExtra("market_place_id", postId)
                            intent.putExtra("extra_plan_id", addRequest?.planId)
                            intent.putExtra("seller_id", sellerId)
                            startActivityForResult(
                                intent,
                                REQUEST_CODE_CHOOSE_CATEGORY
                            )
                            AppUtils.screenTransition(this@MarketPlacePostDetailActivity, true)
                        } else if (isActiveFlag!!) {
                            Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("IS_POST_DRAFT", "0")
                            activateMarketPlace(postId)
                        } else {
                            Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("IS_POST_DRAFT", "0")
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Uploads one local file as multipart data, tied to the post id. The progress dialog is shown
     * again only when the slot holds a dialog that is no longer showing. A guest sends no token;
     * otherwise the user's accessToken is sent, not the accessToken2 that the other calls pass.
     */
    private fun uploadMedia(path: String, postId: Int) {
        val file = File(path)
        val imageBody = ProgressRequestBody.createMultipartBodyPart(file, null)

        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog = AppUtils.showProgressDialog(this@MarketPlacePostDetailActivity, true)
        }

        val call = NorviRex.restClient.uploadMedia(
            AppUtils.getCurrentAppLanguage(this@MarketPlacePostDetailActivity),
            if (NorviRex.getInstance().hasNoUser()) null else NorviRex.getInstance().currentUser!!.accessToken,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            postId,
            null, null, imageBody
        )

        ApiClient.getJsonResponse("upload_media", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // Both outcomes remove the head of the queue and continue, so a failed upload does
                // not stop the remaining files or the final publish step.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    if (uploadMediaList!!.size > 0) {
                        uploadMediaList!!.removeAt(0)
                    }
                    publishOrUploadMedia(postId)
                } else {
                    // The response data is cast to JsonObject and only logged; nothing from it is
                    // kept.
                    val data = baseResponse!!.data as JsonObject
                    Logger.d("JSON $data")
                    baseResponse.getJsonObject()

                    if (uploadMediaList!!.size > 0) {
                        uploadMediaList!!.removeAt(0)
                    }
                    publishOrUploadMedia(postId)
                }
            }
        })
    }

    /**
     * Switches between the main layout and the empty view. In the empty view, the message fills
     * the title, the image is made invisible so it still takes up space, and the detail text is
     * hidden.
     */
    private fun showEmptyOrContent(isShowEmptyView: Boolean, message: String) {
        if (!isShowEmptyView) {
            viewEmpty.visibility = View.GONE
            layCoordinate.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            layCoordinate.visibility = View.GONE
            ivImage.visibility = View.INVISIBLE
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    /**
     * If there is no view, the bitmap stays null and is still passed to the share sheet. The link
     * goes in the text only when there is one.
     */
    private fun shareScreenshot(view: View?) {
        try {
            var bitmap: Bitmap? = null
            if (view != null) {
                // The bitmap takes the view's current size, so a view that has not been laid out
                // yet, with width 0, makes createBitmap throw; the catch below absorbs that.
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                view.draw(canvas)
            }

            // Both branches use the same string resource; without a link, its second argument is
            // an empty string.
            val share: String = if (!AppUtils.isEmptyString(shareLink)) {
                getString(R.string.share_market_place_post, postDetails?.marketPlaceData?.title, shareLink)
            } else
                getString(R.string.share_market_place_post, postDetails?.marketPlaceData?.title, "")

            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", share)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Ground share")
            // Uses the activity's own title, read with !!, as the content name.
            bundle.putString("extra_share_content_name", title!!.toString())
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
