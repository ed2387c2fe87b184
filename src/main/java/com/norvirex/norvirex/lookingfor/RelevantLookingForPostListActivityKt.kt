/*
 * Shows a paged list of "looking for" posts filtered by post type, city and ground, and lets the
 * user contact a post's owner, share a post or act on its card. onCreate reads the filters from
 * the intent extras and calls setupViews, which starts the first loadFeed request. The ApiClient
 * callback parses each page into lookingForList, which LookingForAdapter is built around, and
 * later pages arrive through onLoadMoreRequested. The flags isLoaded, isLoading and isRefresh
 * carry state between calls: they decide whether a request may start, whether a spinner shows, and
 * whether a response replaces the list or is appended to it. After the first non-empty page, a
 * one-time card showcase can lead into a swipe hint.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.network.ApiCallback
import app.network.ApiClient

import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils

import app.logging.core.Logger

import io.fabric.sdk.android.Fabric

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.api.response.Page
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.google.gson.Gson
import com.xenione.libs.swipemaker.SwipeLayout

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

/**
 * Serves as both the load-more listener and the card-action listener for the adapter that loadFeed
 * creates.
 */
class RelevantLookingForPostListActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, LookingForAdapter.OnCardActionListener {

    /**
     * Stays null until the first response that holds items, so the methods below return early or
     * use safe calls while it is null.
     */
    var adapter: LookingForAdapter? = null
    /**
     * A RESULT_OK result with this request code reloads the list from the first page.
     */
    private val requestCodeLookingFor = 3
    /**
     * False while a request is in flight and true once its callback has handled a response or an
     * error; loadFeed shows the spinner only while it is false, so the first load shows one and a
     * later load-more does not.
     */
    private var isLoaded = false
    /**
     * The latest response; onLoadMoreRequested and loadFeed read the paging cursor and the
     * last-page marker from its page.
     */
    private var baseResponse: BaseResponse? = null
    private var isLoading = false
    /**
     * Set by onActivityResult so that the next response replaces the list instead of being
     * appended; loadFeed clears it once that response is handled.
     */
    var isRefresh = false
    /**
     * Once set, onBackPressed reports RESULT_OK to the calling activity.
     */
    private var isResultChanged = false
    /**
     * The same list instance is passed to the adapter's constructor, and loadFeed keeps it in step
     * with the adapter's data for its emptiness checks.
     */
    val lookingForList = ArrayList<LookingFor>()
    private var showcaseView: ShowcaseView? = null
    /**
     * Filter values from the intent extras that each feed request sends; cityId is passed through
     * toString(), so a missing extra is sent as the text "null".
     */
    private var postType: String? = ""
    private var cityId: String? = ""
    private var groundId: String? = ""

    /**
     * Show swipe hint view if there is at least one post available
     */
    fun showSwipeHint() {
        // The non-null assertions on the layout manager and on row 0 throw if that row has not
        // been laid out; the exception is caught and printed, and no hint is shown.
        try {
            if (adapter == null || lookingForList.isEmpty()) {
                return
            }

            // Checks that the list view is present before the synthetic rvCategory property is
            // used.
            if (findViewById<RecyclerView>(R.id.rvCategory) == null) {
                return
            }

            // Returns a view only for a row that is currently laid out, so the hint goes on the
            // first visible card.
            val helperView = rvCategory.layoutManager!!.findViewByPosition(0)
            adapter!!.showSwipeHint(helperView!!.findViewById<SwipeLayout>(R.id.foregroundView))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupItemClickListener() {
        // The library's touch listener turns touches into item clicks and child-view clicks that
        // carry the adapter position.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

                if (adapter == null) {
                    return
                }
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                if (adapter == null) {
                    return
                }

                // Get post item, so we can check whether it is hidden
                val lookingFor = adapter?.data?.get(i)

                // Clicks on hidden posts are ignored.
                if (lookingFor?.isHidden!!) {
                    return
                }

                when (view!!.id) {
                    // A tap on a card's foreground contacts the poster. Guests can always do this,
                    // but a signed-in user is only sent on when the post's userId differs from
                    // their own, so tapping their own post does nothing.
                    R.id.foregroundView -> {
                        if (NorviRex.getInstance().hasNoUser()) {
                            contactLookingFor(lookingFor)
                        } else if (lookingFor?.userId!! != NorviRex.getInstance().currentUser.userId) {
                            contactLookingFor(lookingFor)
                        }
                    }
                }
            }
        })
    }

    /**
     * Show card help overlay if user haven't seen it.
     */
    fun showCardHelpIfNeeded() {
        // Once showCardShowcase has stored this flag as true, the help overlay is never scheduled
        // again.
        val pref = PreferenceUtil.getInstance(this, PrefKeys.BOWLER_PREF)
        if (pref!!.getBoolean("pref_kay_looking_post_card_help", false)) {
            return
        }

        try {
            // The 100 ms delay gives the RecyclerView time to lay out row 0 before its view is
            // looked up. If no row is laid out by then, the runnable returns without showing help.
            Handler().postDelayed({

                if (findViewById<RecyclerView>(R.id.rvCategory) == null) {
                    return@postDelayed
                }

                // Returns quietly when row 0 is not laid out yet, for example on a list that is
                // still empty.
                val helperView = rvCategory.layoutManager!!.findViewByPosition(0) ?: return@postDelayed
                showCardShowcase(helperView.findViewById(R.id.view_background))
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * hide guide help
     */
    fun dismissShowcase() {
        // Does nothing when no showcase has been created.
        showcaseView?.hide()
    }

    /**
     * Set up views on activity creation
     */
    private fun setupViews() {
        // The screen reuses the category-chooser layout, so its header and bottom bar are hidden.
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Adds 6 dp of padding on the left and right and 4 dp at the bottom around the cards.
        rvCategory.setPadding(
                AppUtils.dpToPx(this, 6),
                0,
                AppUtils.dpToPx(this, 6),
                AppUtils.dpToPx(this, 4)
        )

        // When offline, the no-internet view's click listener retries the same first-page load;
        // null cursors ask for the first page.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(com.norvirex.merhi.R.id.layoutNoInternet, com.norvirex.merhi.R.id.layMain, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    loadFeed(null, null)
                }
            })
        } else {
            loadFeed(null, null)
        }

        findViewById<RelativeLayout>(R.id.layMain).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light))
    }

    //  on activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, results: Intent?) {
        super.onActivityResult(requestCode, resultCode, results)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeLookingFor) {
                // The refresh flag is set before loadFeed so that the callback replaces the
                // current items instead of appending to them.
                isRefresh = true
                loadFeed(null, null)
                isResultChanged = true
            }
        }
    }

    //  on Back pressed
    override fun onBackPressed() {
        // Lets the caller know that the list changed while this screen was open.
        if (isResultChanged) {
            setResult(Activity.RESULT_OK)
        }
        AppUtils.exitWithAnimation(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts Crashlytics crash reporting through Fabric for this activity.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_choose_category)
        val actionBar = supportActionBar
        // Requires an action bar; without one this line throws.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.relevent_posts)

        // Requires an extras bundle. A key that is missing from it yields null for that filter.
        postType = intent.extras!!.getString("extra_post_type")
        cityId = intent.extras!!.getString("city_id")
        groundId = intent.extras!!.getString("extra_ground_id")
        // Both setup steps use rvCategory, so they have to run after setContentView.
        setupViews()
        setupItemClickListener()

    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Another page is requested only when no request is in flight, the last one has finished,
        // and the response's page reports a next page; its nextPage and datetime serve as the
        // cursor.
        if (!isLoading && isLoaded) {
            if (baseResponse != null && baseResponse!!.hasPage() && (baseResponse!!.page as Page).hasNextPage())
                loadFeed((baseResponse!!.page as Page).nextPage, baseResponse!!.page.datetime)
            else {
                // Without a next page, the load-more footer is ended after 1500 ms, but only if no
                // request has started in the meantime.
                Handler().postDelayed({ if (isLoaded) adapter!!.loadMoreEnd(true) }, 1500)

            }
            return
        }
        // This is reached while a request is in flight; the delayed check on isLoaded stops the
        // footer from being ended if that request is still running after 1500 ms.
        Handler().postDelayed({ if (isLoaded) adapter!!.loadMoreEnd(true) }, 1500)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow behaves like Back, so it also passes on the result flag and runs the
            // exit animation.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Cancels any request queued under the tag that loadFeed uses.
        ApiClient.cancelRequest("getReleventLookingForFeed")

    }

    override fun onShare(item: LookingFor, position: Int) {
        // Builds the share text from the post title and a fixed link and passes the post's image
        // and name to the share helper.
        AppUtils.shareContent(this, null, "text/plain",
                "Share via", getString(R.string.share_text_looking_post, item.title, "https://sports-app.example/looking-for"), true, item.imageUrl, item.name)
    }

    override fun onCardAction(item: LookingFor, position: Int) {
        // Requires a non-null userId. The card is redrawn afterwards so that it can reflect the
        // action.
        AppUtils.handleCardAction(this, item.userId!!, null, null)
        adapter?.notifyItemChanged(position)
    }

    /**
     * Show card showcase
     */
    private fun showCardShowcase(view: View?) {
        val pref = PreferenceUtil.getInstance(this, PrefKeys.BOWLER_PREF)
        // The flag is saved before the null check, so the help counts as seen even when there is
        // no view to anchor it to.
        pref!!.putBoolean("pref_kay_looking_post_card_help", true)

        if (view == null) {
            return
        }

        // The language button opens language settings and then shows the same showcase again.
        // Skipping via the card's own id closes it and moves on to the swipe hint.
        val showcaseListener = ShowcaseListener { id, _ ->
            when (id) {
                R.id.tvShowCaseLanguage -> {
                    AppUtils.openLanguageSettings(this)
                    dismissShowcase()
                    showCardShowcase(view)
                }
                view.id -> {
                    dismissShowcase()
                    showSwipeHint()
                }
            }
        }

        // Hides any earlier overlay before a new one replaces the reference, so only one stays on
        // screen.
        showcaseView?.hide()
        showcaseView = ShowcaseView(this@RelevantLookingForPostListActivityKt, view)
        showcaseView!!.setStyle(1)
            .setTitle(AppUtils.getString(this, R.string.looking_post_card_title))
            .setContentText(AppUtils.getString(this, R.string.looking_post_card_help))
            .setButtonText(AppUtils.getString(this, R.string.guide_language))
            .setClickListener(R.id.tvShowCaseLanguage, showcaseListener)
            .setSkipClickListener(view.id, showcaseListener)
            .setOffset(AppUtils.dpToPx(this, -4).toFloat())
        showcaseView!!.show()
    }

    /**
     * Contact looking for person through call or WhatsApp
     *
     * @param lookingFor LookingFor post data
     *
     */
    private fun contactLookingFor(lookingFor: LookingFor?) {
        // contactType is compared case-insensitively: "call" opens the dialer and "whatsapp" opens
        // the contact dialog, while any other value does nothing.
        if (lookingFor?.contactType!!.equals("call", true)) {
            try {
                // ACTION_DIAL fills in the number in the dialer without placing the call. For
                // example, countryCode "+91" and mobile "9876543210" give "tel:+919876543210".
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + lookingFor.countryCode + lookingFor.mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast(this, getString(R.string.error_device_not_supported))
            }
        } else if (lookingFor.contactType!!.equals("whatsapp", true)) {
            val message = if (NorviRex.getInstance().hasNoUser()) {
                getString(R.string.market_contact_text_guest, lookingFor.name)
            } else {
                getString(R.string.market_contact_text, lookingFor?.name, NorviRex.getInstance().currentUser?.name)
            }
            // The dialog receives the joined country code and mobile number.
            AppUtils.showContactDialog(this, getString(R.string.looking_for_contact_text), lookingFor.countryCode + lookingFor.mobile)
        }
    }

    /**
     * Both cursors are null for the first page or a refresh; each request asks for 12 items.
     */
    private fun loadFeed(next: Long?, dataTime: Long?) {
        if (!isLoaded)
            progressBar!!.visibility = View.VISIBLE
        // Marks a request as in flight, which makes onLoadMoreRequested ignore further requests
        // until the callback runs.
        isLoaded = false
        isLoading = true
        ApiClient.enqueue("getReleventLookingForFeed", NorviRex.restClient.getRelevantLookingForFeed(AppUtils.getAccessToken(this), NorviRex.getInstance().accessToken2, next, dataTime, 12,
                postType, cityId.toString(), groundId),
                object : ApiCallback {
                    override fun onApiResult(apiError: ErrorResponse?, response: BaseResponse?) {
                        // The spinner is hidden on both the error path and the success path.
                        progressBar!!.visibility = View.GONE

                        if (apiError != null) {
                            // On an error the flags are reset and load-more is ended, so no
                            // further pages are requested.
                            isLoaded = true
                            isLoading = false
                            adapter?.loadMoreEnd(true)
                            // If items are already on screen, the error is dropped without a
                            // message; the empty view shows the error only for an empty list.
                            if (lookingForList.size > 0) {
                                return
                            }

                            showEmptyView(true, apiError.message)
                            return

                        }

                        baseResponse = response
                        Logger.d("getReleventLookingForFeed $response")

                        try {
                            val jsonArray = response!!.getJsonArray()

                            if (jsonArray != null && jsonArray.length() > 0) {
                                val gson = Gson()
                                val newBatch: MutableList<LookingFor> = arrayListOf()

                                for (i in 0 until jsonArray.length()) {
                                    val lookingJson = jsonArray.getJSONObject(i)
                                    val item = LookingFor(lookingJson)
                                    // Entries whose itemType is 0 are skipped, so a page can add
                                    // fewer than 12 cards.
                                    if (item.itemType != 0) {
                                        newBatch.add(item)
                                    }
                                }
                                // The first page with items creates the adapter around
                                // lookingForList and registers this activity for load-more and
                                // card callbacks. A response without page info ends load-more
                                // right away.
                                if (adapter == null) {
                                    lookingForList.addAll(newBatch)
                                    adapter = LookingForAdapter(R.layout.item_both_side_swipe, lookingForList)
                                    adapter!!.setEnableLoadMore(true)
                                    adapter?.setCardActionListener(this@RelevantLookingForPostListActivityKt)
                                    rvCategory.adapter = adapter
                                    adapter!!.setOnLoadMoreListener(this@RelevantLookingForPostListActivityKt, rvCategory)
                                    if (baseResponse != null && !baseResponse!!.hasPage())
                                        adapter!!.loadMoreEnd(true)
                                } else {
                                    // On a refresh, lookingForList is refilled along with the
                                    // adapter's data, so the size checks below reflect the new
                                    // page only.
                                    if (isRefresh) {
                                        adapter!!.data.clear()
                                        lookingForList.clear()
                                        lookingForList.addAll(newBatch)
                                        adapter!!.setNewData(newBatch)
                                        adapter!!.setEnableLoadMore(true)
                                    } else {
                                        // Appends the page and lets the adapter accept the next
                                        // load-more request.
                                        adapter!!.addData(newBatch)
                                        adapter!!.loadMoreComplete()
                                    }
                                    // A nextPage of 0 marks the last page, so the load-more footer
                                    // is ended.
                                    if (baseResponse != null && baseResponse!!.hasPage() && (baseResponse!!.page as Page).nextPage === 0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }

                            } else {
                                // An empty refresh clears the items that are on screen.
                                if (isRefresh) {
                                    // Safe calls allow for an adapter that does not exist yet.
                                    adapter?.data?.clear()
                                    lookingForList.clear()
                                    adapter?.notifyDataSetChanged()
                                }
                                adapter?.loadMoreComplete()
                            }
                            // These flags reset once the response has been handled, whether or
                            // not it holds any item.
                            isLoaded = true
                            isLoading = false
                            isRefresh = false
                            // This repeats the last-page check for responses with an empty
                            // jsonArray.
                            if (baseResponse != null && baseResponse!!.hasPage() && (baseResponse!!.page as Page).nextPage === 0L) {
                                adapter?.loadMoreEnd(true)
                            }
                            // An empty list, after either a first load or a refresh, shows the
                            // relevant-posts blank-state message; otherwise the empty view is
                            // hidden.
                            if (lookingForList.size == 0) {
                                val str = getString(R.string.relevant_blank_stat_msg)

                                showEmptyView(
                                        true,
                                        str
                                )
                            } else
                                showEmptyView(false, "")

                            // The card help is only offered once there is at least one card to
                            // anchor it to.
                            if (!lookingForList.isEmpty()) {
                                showCardHelpIfNeeded()
                            }
                        } catch (e: JSONException) {
                            // A parse failure is printed and the rest of the handling, including
                            // the flag resets, is skipped.
                            e.printStackTrace()

                        }
                    }
                })
    }


    private fun showEmptyView(isShow: Boolean, msg: String) {

        // Stretches the empty view to full height with no margins and a white background, hides
        // its title, and shows the given message with the blank-state image; passing false only
        // hides the view.
        if (isShow) {
            val params = findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            findViewById<View>(R.id.viewEmpty).layoutParams = params
            findViewById<TextView>(R.id.tvDetail).setPadding(AppUtils.dpToPx(this, 25),
                    AppUtils.dpToPx(this, 25),
                    AppUtils.dpToPx(this, 25), 0)
            findViewById<View>(R.id.viewEmpty).setBackgroundResource(R.color.white)
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<View>(R.id.viewEmpty).findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvDetail).text = msg
            findViewById<TextView>(R.id.tvDetail).setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.relevant_post_blank_stat)
        } else
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
    }
}
