/*
 * Shows a paged list of marketplace posts in one of three modes chosen by an intent extra: a
 * seller's own posts, a seller's active posts, or saved posts. initViews reads the extras and
 * calls loadPosts. loadPosts picks the REST endpoint from listType and feeds parsed Post objects
 * into PostAdapter. When the list nears its end, the adapter calls onLoadMoreRequested, which uses
 * the page info kept in lastResponse to fetch the next page. Row taps and the per-row popup menu
 * lead to detail, plan/category editing, copy, delete, unsave and share. Each child screen is
 * started with activityRequestCode; an OK result reloads the list and sets resultChanged, so
 * onBackPressed reports RESULT_OK to the caller.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiCallback
import app.network.ApiClient
import app.marketplace.feed.ResponseListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.Post
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_choose_category.*
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

class ActivityPostListKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Shared by copyMarketPost and removePost: each call replaces it before enqueuing, and the
     * callback dismisses it on both the error and success paths.
     */
    var progressDialog: Dialog? = null
    /**
     * Null until the first non-empty page arrives in loadPosts, so every use before that is either
     * null-safe or happens only after rows exist.
     */
    var postAdapter: PostAdapter? = null
    /**
     * False while a request is in flight and before the first load; loadPosts sets it true after a
     * page with data, after an error, or after an empty refresh. While false, loadPosts also shows
     * the full-screen progress bar.
     */
    private var canLoadMore = false
    /**
     * The latest successful response; its page supplies nextPage and datetime for the following
     * request, and its nextPage decides whether load-more is ended.
     */
    private var lastResponse: BaseResponse? = null
    private var requestInProgress = false
    /**
     * Set by onActivityResult so the next successful load replaces the list instead of appending
     * to it; loadPosts clears it once the replacement is done.
     */
    var needsRefresh = false
    /**
     * Set after an OK child result, a removal or an unsave; onBackPressed turns it into RESULT_OK
     * for the caller.
     */
    var resultChanged = false
    /**
     * Read from the "seller_id" extra and left at 0 when that extra is absent; sent to the seller
     * and buyer endpoints, the payment check and the plan screen.
     */
    private var sellerId = 0
    /**
     * Request code for every activity this screen starts; onActivityResult reacts only to this
     * code.
     */
    private val activityRequestCode = 3
    /**
     * Receives the first page and each refreshed page, but not pages appended by load-more.
     * loadPosts uses its size to choose the empty state and to decide whether an error may replace
     * the list.
     */
    var posts: ArrayList<Post> = ArrayList()

    /**
     * Compared case-insensitively against SELLER, BUYER and SAVED_POST throughout; the default
     * comes from initViews when the extra is missing.
     */
    var listType = "SELLER"
    /**
     * Set when the share menu item is chosen and read by sharePost, which may run later from the
     * permission callback.
     */
    private var linkText = ""

    /**
     * Registers one touch listener on the list. A child click on a row's menu icon opens the
     * popup, and a plain row click navigates according to listType; both look the post up in the
     * adapter's data by position.
     */
    private fun setupItemClickListener() {
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgMenu) {

                    val post: Post? = (postAdapter!!.data[position] as Post)
                    showPostMenu(view, post, position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val post: Post? = (postAdapter!!.data[position] as Post)
                // In seller mode a draft or inactive post resumes editing, and any other post
                // opens its detail. For example, isDraft=1 goes to openPlanOrCategory, while
                // isDraft=0 with isActive=1 opens detail.
                if (listType.equals("SELLER",true)) {
                    if (post?.isDraft == 1 || post?.isActive == 0) {
                        openPlanOrCategory(post.marketPlaceId)
                    } else {
                        val intent = Intent(this@ActivityPostListKt, MarketPlacePostDetailActivity::class.java)
                        intent.putExtra("market_place_id", post?.marketPlaceId)
                        // Started for result so that an OK return from detail triggers a full
                        // reload in onActivityResult.
                        startActivityForResult(intent, activityRequestCode)
                        AppUtils.changeActivityWithAnimation(this@ActivityPostListKt, true)
                    }
                } else if (listType.equals("BUYER",true) || listType.equals("SAVED_POST",true)) {

                    // Buyer and saved lists always open detail without a draft check; any other
                    // listType does nothing on a row tap.
                    val intent = Intent(this@ActivityPostListKt, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", post?.marketPlaceId)
                    startActivityForResult(intent, activityRequestCode)
                    AppUtils.changeActivityWithAnimation(this@ActivityPostListKt, true)
                }
            }
        })
    }

    /**
     * Asks the server through checkIsPaymentAction whether this post still needs a payment step.
     * If is_payment_flag is true, it opens the plan chooser in select mode with the current plan
     * preselected; otherwise it opens the category screen in edit mode. Both screens are started
     * for result.
     */
    private fun openPlanOrCategory(marketPlaceId: Int?) {
        ToastUtils.checkIsPaymentAction(this, sellerId, marketPlaceId, object : ResponseListener {
            override fun onSuccess(response: Any?) {
                val baseResponse = response as BaseResponse
                val jsonObject = baseResponse.getJsonObject()
                if (jsonObject.optBoolean("is_payment_flag")) {
                    // A non-positive plan_id is passed as -1; for example, plan_id 0 gives -1 and
                    // plan_id 7 gives 7.
                    val planId = if (jsonObject.optInt("plan_id") > 0)
                        jsonObject.optInt("plan_id") else -1

                    val intent = Intent(this@ActivityPostListKt, ActivityChooseMarketPlacePlan::class.java)
                    intent.putExtra("market_place_id", marketPlaceId)
                    intent.putExtra("is_plan_select_mode", true)
                    intent.putExtra("is_tournament_edit", true)
                    intent.putExtra("extra_plan_id", planId)
                    intent.putExtra("seller_id", sellerId)
                    startActivityForResult(intent, activityRequestCode)
                    AppUtils.changeActivityWithAnimation(this@ActivityPostListKt, true)
                } else {
                    val intent = Intent(this@ActivityPostListKt, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", marketPlaceId)
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, activityRequestCode)
                    AppUtils.changeActivityWithAnimation(this@ActivityPostListKt, true)
                }

            }

            // Failures are ignored, so the user gets no feedback and stays on the list.
            override fun onFailure(response: Any?) {

            }

        })
    }

    /**
     * Asks the server to copy a post. On success, the id returned in the response is passed to
     * openPlanOrCategory, so the user continues editing the copy rather than the original.
     */
    private fun copyMarketPost(marketPlaceId: Int) {
        val call: Call<JsonObject> = NorviRex.restClient.copyMarketPlace(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, marketPlaceId)
        progressDialog = AppUtils.showProgressDialog(this@ActivityPostListKt, true)
        ApiClient.enqueueWithRetry("copyMarketPost", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.log("err $err")
                    ToastUtils.showErrorToast(this@ActivityPostListKt, err.getMessage());
                    AppUtils.dismissDialog(progressDialog)
                    return

                }
                Logger.log("copyMarketPost $response")


                val jsonObject = response!!.getJsonObject()
                jsonObject?.let {
                    // market_place_id here is the copy's id from the response, not the argument
                    // passed in.
                    openPlanOrCategory(it.optInt("market_place_id"))
                }

                AppUtils.dismissDialog(progressDialog)

            }
        })

    }

    /**
     * Confirmation dialog; only a click on btnAction starts the copy. The id may be -1 when the
     * post had none.
     */
    private fun showCopyPostDialog(marketPlaceId: Int) {

        var listener: View.OnClickListener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                copyMarketPost(marketPlaceId)
            }
        }
        AppUtils.showBlackDialog(this@ActivityPostListKt, getString(R.string.copy_post),
                getString(R.string.copy_post_msg), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)
    }

    /**
     * Hides the header and bottom bar of the shared layout and sets up the vertical list. It reads
     * listType and sellerId from the extras, then starts the first load or shows the no-internet
     * view, whose retry calls loadPosts.
     */
    private fun initViews() {
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvCategory.setPadding(AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10))

        if (intent != null && intent.hasExtra("extra_list_type")) {
            // Falls back to SELLER when the extra is present but holds null.
            listType = intent.extras.getString("extra_list_type", "SELLER")
        }

        if (intent != null && intent.hasExtra("seller_id"))
            sellerId = intent.extras.getInt("seller_id")

        if (AppUtils.isNetworkAvailable(this)) {
            // Null page and null datetime request the first page with no time anchor.
            loadPosts(null, null)
        } else {

            showNoInternetLayout(R.id.layoutNoInternet, R.id.nestedScrollView, View.OnClickListener {
                loadPosts(null, null)

            })
        }

        // Any other listType keeps the my_posts title set in onCreate.
        if (listType.equals("SELLER",true)) {
            title = getString(R.string.my_posts)
        } else if (listType.equals("BUYER",true)) {
            title = getString(R.string.active_post)
        } else if (listType.equals("SAVED_POST",true)) {
            title = getString(R.string.my_saved_ads)
        }


    }

    /**
     * needsRefresh must be set before loadPosts so that the callback replaces the list rather than
     * appending a duplicate first page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == activityRequestCode) {
            needsRefresh = true
            loadPosts(null, null)
            resultChanged = true
        }
    }

    /**
     * Reports RESULT_OK only when something changed, and finishes through AppUtils with an
     * animation instead of calling super.
     */
    override fun onBackPressed() {
        if (resultChanged) setResult(Activity.RESULT_OK)
        AppUtils.finishActivityWithAnimation(this@ActivityPostListKt)
    }


    /**
     * setContentView must run before initViews because the synthetic view references such as
     * rvCategory resolve against this layout; setupItemClickListener needs rvCategory as well.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.my_posts)
        initViews()
        setupItemClickListener()
    }

    /**
     * Called by the adapter when the user scrolls near the end. While busy or when paging is
     * closed, it waits 1500 ms and ends load-more only if canLoadMore has become true by then.
     * Otherwise it requests the next page if one exists, or ends load-more after the same delay.
     */
    override fun onLoadMoreRequested() {

        Logger.log("onLoadMoreRequested")
        if (requestInProgress || !canLoadMore) {
            Handler().postDelayed(Runnable {
                if (canLoadMore)
                    postAdapter!!.loadMoreEnd(true)
            }, 1500)
            return
        }
        // For example, a page with nextPage=2 and datetime=T leads to loadPosts(2, T), which
        // appends because needsRefresh is false.
        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            val page = lastResponse!!.page
            val nextPage = page.nextPage
            loadPosts(nextPage, page.datetime)
        } else {
            Handler().postDelayed(Runnable {
                if (canLoadMore)
                    postAdapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // Routed through onBackPressed so that resultChanged is reported for the home arrow
            // too.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        println("requestCode $requestCode")
        // 102 is the request code used in requestStoragePermission; the permission is checked
        // again rather than read from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                sharePost()

            } else {
                var error = getString(R.string.permission_not_granted)
                ToastUtils.showErrorToast(this@ActivityPostListKt, error)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancels pending list, unsave and remove calls by the tags they were enqueued with.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelAll("getMyAllPost")
        ApiClient.cancelAll("setMarketPlaceFeedLike")
        ApiClient.cancelAll("removeMarketPlacePost")
    }

    /**
     * Builds the share text from the activity title and either linkText or an empty string,
     * depending on AppUtils.isValidString. It then shows the share bottom sheet 50 ms later with
     * its arguments bundled.
     */
    private fun sharePost() {
        val shareText: String
        if (!AppUtils.isValidString(linkText)) {
            shareText = getString(R.string.share_market_place_post, title, linkText)

        } else {
            shareText = getString(R.string.share_market_place_post, title, "")
        }
        Handler().postDelayed(Runnable {
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.market_place))
            bundle.putString("extra_share_content_name", getString(R.string.market_place))
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)

        }, 50)
    }


    /**
     * Runtime permission is not needed below API 23, so it shares directly. On newer versions it
     * shares if the permission is already granted; otherwise it shows a rationale dialog whose OK
     * button requests the permission with code 102, and onRequestPermissionsResult finishes the
     * flow.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT < 23) {
            sharePost()
        } else {
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                sharePost()
            } else {
                var secondListener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v!!.id) {
                            R.id.btnAction -> {
                                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                            }
                        }
                    }
                }
                AppUtils.showRequestPermissionDialogWithRationale(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), secondListener, false)
            }
        }
    }

    /**
     * Deletes on the server by marketPlaceId, then removes the row at the position captured when
     * the menu opened. A null post does nothing.
     */
    private fun removePost(post: Post?, position: Int) {
        if (post == null)
            return

        val call: Call<JsonObject> = NorviRex.restClient.removeMarketPlaceData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, post.marketPlaceId!!)
        progressDialog = AppUtils.showProgressDialog(this@ActivityPostListKt, true)
        ApiClient.enqueueWithRetry("removeMarketPlacePost", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.log("err $err")
                    ToastUtils.showErrorToast(this@ActivityPostListKt, err.getMessage());
                    AppUtils.dismissDialog(progressDialog)
                    return

                }
                Logger.log("removeMarketPlacePost ${response!!.getData().toString()}")
                // Uses the position from menu time, so it assumes the rows have not shifted while
                // the request ran.
                postAdapter!!.data.removeAt(position);

                // Removing the last row uses a full notify; any other removal is animated.
                if (postAdapter!!.data.size > 0) {
                    postAdapter!!.notifyItemRemoved(position)
                }else {
                    postAdapter!!.notifyDataSetChanged()
                }
                if (postAdapter!!.data.size == 0)
                    showEmptyState(true, getString(R.string.no_data))
                AppUtils.dismissDialog(progressDialog)

                val jsonObject = response.getJsonObject()
                // Shows the server's own message from the response body.
                ToastUtils.showToast(this@ActivityPostListKt, "", jsonObject.optString("message"))

                resultChanged = true

            }
        })
    }

    /**
     * Confirmation before deletion; the message differs for active posts, and only btnAction
     * proceeds.
     */
    private fun showDeletePostDialog(post: Post?, position: Int) {

        var listener: View.OnClickListener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                removePost(post, position)
            }
        }
        AppUtils.showBlackDialog(this@ActivityPostListKt, getString(R.string.delete),
                getString(if (post?.isActive == 1) R.string.delete_active_post_msg else R.string.delete_post_msg),
                true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), listener, false)
    }

    /**
     * Inflates the menu, then makes visible only the actions that apply. For sellers: a draft or
     * inactive post gets resume, an unavailable post gets copy, and any other post gets share,
     * copy and edit. In the other modes it shows unsave and share and hides delete.
     */
    private fun showPostMenu(view: View, post: Post?, position: Int) {
        val popup = PopupMenu(this@ActivityPostListKt, view)

        if (post == null)
            return

        popup.menuInflater.inflate(R.menu.draft_post_menu, popup.menu)

        if(listType.equals("SELLER",true)) {
            if (post.isDraft == 1 || post.isActive == 0) {
                popup.menu.findItem(R.id.action_resume).isVisible = true
            } else {
                if (post.isAvailable == 0) {
                    popup.menu.findItem(R.id.action_copy).isVisible = true
                }else {
                    popup.menu.findItem(R.id.action_share).isVisible = true
                    popup.menu.findItem(R.id.action_copy).isVisible = true
                    popup.menu.findItem(R.id.action_edit).isVisible = true
                }
            }
        }else {
            popup.menu.findItem(R.id.action_unsave_post).isVisible = true
            popup.menu.findItem(R.id.action_share).isVisible = true
            popup.menu.findItem(R.id.action_delete).isVisible = false
        }
        // Each action runs against the post and position captured when the menu was opened;
        // returning true consumes the click.
        popup.setOnMenuItemClickListener { item ->

            when (item.itemId) {
                R.id.action_edit -> {
                    openPlanOrCategory(post.marketPlaceId)
                }
                R.id.action_unsave_post -> {
                    // Unsaving requires a logged-in user; otherwise only an info toast is shown.
                    if (NorviRex.getInstance().hasNoUser()) {
                        ToastUtils.showInfoToast(this@ActivityPostListKt, getString(R.string.please_login_msg))
                    } else {
                        unbookmarkPost(post, position, view)
                    }
                }
                R.id.action_resume -> {
                    openPlanOrCategory(post.marketPlaceId)
                }
                R.id.action_copy -> {
                    // A post without an id is passed as -1 to the copy dialog.
                    showCopyPostDialog(post.marketPlaceId?:-1)
                }
                R.id.action_delete -> {
                    showDeletePostDialog(post,position)
                }
                R.id.action_share -> {
                    // The share link is built from the post's marketPlaceId and title before the
                    // storage permission check, since sharePost reads it later.
                    linkText = "https://marketplace.example/market-place/${post.marketPlaceId}/${post.title}"
                    requestStoragePermission()
                }
            }
            true
        }

        // Showing the popup menu
        popup.show()
    }

    /**
     * Unsaves by post id, not marketPlaceId. When a JSON body comes back, the row currently holding
     * this post is removed; resultChanged is set even when the body is null.
     */
    private fun unbookmarkPost(post: Post?, position: Int, view: View) {

        val call = NorviRex.restClient.marketPlaceBookmark(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, post?.id.toString(), "unbookmark")

        // Enqueued under the same tag that onStop cancels.
        ApiClient.enqueueWithRetry("setMarketPlaceFeedLike", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    // Errors are only logged, and the list stays unchanged.
                    Logger.log("err $err")
                } else {
                    try {
                        val jsonObject = response!!.getJsonObject()
                        if (jsonObject != null) {

                            Logger.log("setMarketPlaceFeedLike $jsonObject")
                            Logger.log("POSITION  $position")
                            // Looks the post up by reference. If a refresh replaced the objects
                            // while the request ran, index is -1 and no row is removed.
                            val index = postAdapter!!.data.indexOfFirst { it === post }
                            if (index >= 0) {
                                postAdapter!!.data.removeAt(index)

                                if (postAdapter!!.data.size > 0) {
                                    postAdapter!!.notifyItemRemoved(index)
                                } else {
                                    postAdapter!!.notifyDataSetChanged()
                                }
                            }

                            if (postAdapter!!.data.size == 0)
                                showEmptyState(true, getString(R.string.no_data))
                        }
                        resultChanged = true
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Picks the endpoint from listType; SELLER and BUYER pass sellerId, and every other value uses
     * the saved-posts call. It enqueues under "getMyAllPost" and, in the callback, either builds
     * the adapter, replaces its data on refresh, or appends a page. It then updates the paging
     * flags and the empty state.
     */
    private fun loadPosts(nextPage: Long?, datetime: Long?) {
        // The full-screen progress bar appears only while canLoadMore is false, as on the first
        // load; a refresh after a successful load shows none.
        if (!canLoadMore) {
            progressBar.visibility = View.VISIBLE
        }

        // Closes paging before enqueuing, so onLoadMoreRequested ignores scrolls until the
        // callback reopens it.
        canLoadMore = false
        requestInProgress = true

        val call : Call<JsonObject>  =
                if (listType.equals("SELLER",true))
                {
                    NorviRex.restClient.getMarketplaceWholeData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, sellerId, nextPage, datetime, 12)
                }else  if(listType.equals("BUYER",true))
                    {
                        NorviRex.restClient.getSellerActivePosts(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,sellerId, nextPage, datetime, 12)

                }else {
                    NorviRex.restClient.getSavedMarketPlacePostsAll(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,nextPage, datetime, 12)

                }

        ApiClient.enqueueWithRetry("getMyAllPost", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // Hidden in every outcome, error or success.
                progressBar.visibility = View.GONE

                // On error, paging reopens and load-more ends. Rows already in posts stay visible;
                // only an empty list is replaced by the error message.
                if (err != null) {
                    canLoadMore = true
                    requestInProgress = false
                    if (postAdapter != null)
                        postAdapter?.loadMoreEnd(true)
                    if (posts.size > 0)
                        return
                    showEmptyState(true, err.getMessage())
                } else {
                    lastResponse = response
                    Logger.log("getMyAllPost $response")
                    try {
                        val jsonArray: JSONArray? = response!!.getJsonArray()
                        var homePosts: ArrayList<Post> = ArrayList()
                        // An empty or missing array skips this block entirely, so canLoadMore,
                        // requestInProgress and needsRefresh keep the values set before the call;
                        // after an empty page no further load-more is accepted until another full
                        // load runs. An empty refresh instead clears the list and resets them.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val gson = Gson()
                            for (i in 0 until jsonArray.length()) {
                                // Each array element is converted to a Post through Gson from its
                                // JSON text.
                                val post = gson.fromJson(jsonArray.optJSONObject(i).toString(), Post::class.java)
                                homePosts.add(post)
                            }
                            // The first non-empty page creates the adapter and registers this
                            // activity as its load-more listener, once. posts receives a copy of
                            // the elements while the adapter keeps homePosts itself. A response
                            // without page info ends load-more at once.
                            if (postAdapter == null) {
                                posts.addAll(homePosts)
                                postAdapter = PostAdapter(R.layout.raw_post, homePosts, listType)
                                postAdapter?.setEnableLoadMore(true)
                                rvCategory.adapter = postAdapter
                                postAdapter?.setOnLoadMoreListener(this@ActivityPostListKt, rvCategory)
                                if (lastResponse != null && !lastResponse!!.hasPage())
                                    postAdapter?.loadMoreEnd(true)
                            } else {
                                // A refresh clears both lists and hands the new page to the
                                // adapter, re-enabling load-more that an earlier end may have
                                // turned off.
                                if (needsRefresh) {
                                    postAdapter!!.data.clear()
                                    posts.clear()
                                    posts.addAll(homePosts)
                                    postAdapter!!.setNewData(homePosts)
                                    postAdapter!!.setEnableLoadMore(true)
                                } else {
                                    // An appended page goes to the adapter only and stops its
                                    // loading footer.
                                    postAdapter?.addData(homePosts)
                                    postAdapter?.loadMoreComplete()
                                }

                                if (lastResponse != null && lastResponse!!.hasPage()) {
                                    val page = lastResponse!!.page
                                    // A nextPage of 0 ends load-more, so the adapter stops calling
                                    // onLoadMoreRequested.
                                    if (page.nextPage == 0L) {
                                        postAdapter?.loadMoreEnd(true)
                                    }
                                }

                            }
                            // Reopens paging now that this page has been applied.
                            canLoadMore = true
                            requestInProgress = false
                            needsRefresh = false

                        } else if (needsRefresh) {
                            // An empty refresh empties the list and resets the flags, unlike an
                            // empty page during load-more.
                            posts.clear()
                            postAdapter?.setNewData(homePosts)
                            canLoadMore = true
                            requestInProgress = false
                            needsRefresh = false
                        }

                        // Checked again outside the non-empty branch so that empty pages with
                        // nextPage 0 also end load-more; with no adapter yet, this does nothing.
                        if (lastResponse != null && lastResponse!!.hasPage()) {

                            val page = lastResponse!!.page
                            if (page.nextPage == 0L) {
                                postAdapter?.loadMoreEnd(true)
                            }
                        }
                        // The empty state follows posts, which ignores appended pages, so it
                        // reflects only the first or refreshed page.
                        if (posts.size == 0) {
                            showEmptyState(true, getString(R.string.no_data))

                        } else {
                            showEmptyState(false, "")
                        }

                    } catch (e: JSONException) {
                        // A parse failure only prints the trace; the flags keep the values set
                        // before the call.
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * When show is true, it stretches viewEmpty to fill its parent on a white background, hides
     * its title, and shows msg with the blank-state image. When show is false, it only hides
     * viewEmpty.
     */
    private fun showEmptyState(show: Boolean, msg: String) {

        if (show) {
            val params = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewEmpty.layoutParams = params
            tvDetail.setPadding(AppUtils.dpToPx(this, 25), AppUtils.dpToPx(this, 25),
                    AppUtils.dpToPx(this, 25), 0)

            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = msg
            tvDetail.setTextColor(ContextCompat.getColor(this@ActivityPostListKt, R.color.dark_gray))
            ivImage.setImageResource(R.drawable.team_insights_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

}
