/*
 * Shows a detail page for one premium feature, chosen by the feature type passed in the launching
 * intent. onCreate sets up the collapsing toolbar and calls initViews, which reads the type, wires
 * the lists and buttons and calls setLanguage. setLanguage picks the feature branch, sets title,
 * featureCode and the bottom button text, and starts one fetch method; each fetch shows a progress
 * dialog, parses the response into preminumFeatureModel and calls populateData to fill the header
 * pager, texts and two lists. The language menu item re-runs setLanguage, and the share item
 * builds a link from featureCode and shares a snapshot of the first pager child once storage
 * permission is held.
 */
package com.norvirex.norvirex.premium

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.common.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import app.overview.coach.ImagePagerAdapter
import app.network.ApiCallback
import app.network.ApiClient

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Content
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.PreminumFeatureModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.logging.core.Logger

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_premium_feature.*

class PremiumFeatureActivity : BaseActivity() {

    // Spanned copy of title built by applyTitleSpan; stays null when title is empty, and the app
    // bar listener then sets a null collapsed title.
    var styledTitle: SpannableString? = null
    // Set by the matching branch in setLanguage and read later by applyTitleSpan and
    // shareFeatureImage, so it is null until a known feature type has been matched.
    var title: String? = null
    // Holds only the dialog of the latest fetch; each fetch overwrites it, and its callback
    // dismisses whatever this field holds at that moment.
    var progressDialog: Dialog? = null
    // Assigned a new instance inside each successful fetch callback before it is used to parse the
    // response.
    lateinit var gson: Gson
    // Assigned only in fetch callbacks, right before populateData, which is its only reader;
    // reading it before the first successful response would throw because it is lateinit.
    lateinit var preminumFeatureModel: PreminumFeatureModel
    // Created anew by each populateData call from the main content list.
    lateinit var premiumFeatureAdapter: PremiumFeatureAdapter

    // Created anew by each populateData call from the footer content list; the footer click
    // listener reads its items back through adapter.data.
    lateinit var premiumFeatureCaseStudiesAdapter: PremiumFeatureCaseStudiesAdapter

    // Tracks which language the last toggle asked for; false means English, matching the
    // setLanguage("en") call made in initViews.
    var isHindi = false
    // Share link built from featureCode when the share item is tapped; shareFeatureImage falls
    // back to an empty link text when it is empty.
    var linkText: String? = null

    // Rebuilt on every populateData call from the model's header images and handed to the image
    // pager adapter.
    val headerMedia = ArrayList<Media>()

    // Default is replaced in initViews by the intent extra, which may be null; setLanguage then
    // does nothing.
    var featureType: String? = "SUPER_SPONSOR"

    // Numeric id per feature, overwritten by each setLanguage branch and appended to the share
    // link, e.g. a SUPER_SPONSOR type gives 3 and a link ending in /3.
    var featureCode: Int = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crash reporting is started before the layout is inflated, so failures during setup are
        // reported as well.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_premium_feature)

        // Status bar colouring and transition names need API 21; the draw-system-bar-backgrounds
        // flag is what lets the statusBarColor value take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#80000000")
            // Gives the app bar the shared-element transition name held in the string resource, so
            // a launching screen can animate an image into it.
            app_bar_layout.transitionName = getString(R.string.activity_image_trans)
        }
        // A single space keeps the expanded toolbar visually untitled; the app bar listener swaps
        // in the styled title only when collapsed.
        collapsing_toolbar.title = " "
        // Must run before the supportActionBar!! access on the next line, which would otherwise
        // throw on a null action bar.
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // initViews reads the intent and issues the first network fetch, so data loading starts
        // from onCreate.
        initViews()
        // Forces the options menu to be rebuilt so both share and language items are shown.
        invalidateOptionsMenu()


    }

    // Inflates the language menu and makes both the share and language items visible every time
    // the menu is built.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_hindi, menu)
        val itemShare = menu.findItem(R.id.action_share)
        val itemLang = menu.findItem(R.id.action_lang)
        itemShare.isVisible = true
        itemLang.isVisible = true

        return super.onPrepareOptionsMenu(menu)
    }

    // Handles up navigation, the language toggle and sharing; any other item goes to the base
    // class, and handled ones return true.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            // Up navigation ends the screen with RESULT_OK, the same result onBackPressed sets.
            android.R.id.home -> {
                setResult(RESULT_OK)
                finish()
            }

            // Each tap flips isHindi, relabels the item to name the other language and refetches
            // the page in the chosen language, e.g. first tap sends "hn" and shows the English
            // label.
            R.id.action_lang -> {
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    setLanguage("hn")
                } else {
                    isHindi = false
                    // The Hindi label goes through AppUtils.getStyledString; the !! means a null
                    // result from it would crash here.
                    item.title = AppUtils.getStyledString(this, getString(R.string.hindi), getString(R.string.hindi))!!
                    setLanguage("en")
                }


            }

            R.id.action_share -> {
                // Link is built at tap time from the current featureCode, so after a language
                // toggle it still matches the feature branch chosen by setLanguage.
                linkText = "https://sports-app.example/premium-feature/" + featureCode
                linkText = linkText?.replace(" ", "-")
                // Sharing waits on the storage permission check, which may prompt first and finish
                // later in onRequestPermissionsResult.
                checkPermissionAndShare()
            }


            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    // Completes the share that checkPermissionAndShare started with request code 102; it rechecks
    // the permission itself rather than reading grantResults.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logger.d("requestCode " + requestCode)
        when (requestCode) {
            102 -> {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Shares the first child of the header pager, which is null when the pager has
                    // no children; shareFeatureImage then shares without an image.
                    shareFeatureImage(pagerImages.getChildAt(0))
                } else {
                    ToastUtils.showToast(this, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Chooses the feature branch from featureType and loads that feature's page in the given
    // language code ("en" or "hn").
    private fun setLanguage(language: String) {

        // Branches are tested in order and matched by case-insensitive contains, so the first type
        // name found anywhere in featureType wins, e.g. "premium_super_sponsor" matches
        // SUPER_SPONSOR; a type matching none leaves title, code and button unchanged and fetches
        // nothing.
        when {
            featureType == null -> {
                return
            }
            featureType!!.isEmpty() -> {
                return
            }
            //true ignoring case
            featureType!!.contains("POWER_PROMOTE", true)  -> {
                title = getString(R.string.power_promot)
                featureCode = 1
                btnContactUs.text = getString(R.string.get_power_promote_today)
                // Each branch ends by starting exactly one network fetch, whose callback later
                // replaces the screen contents via populateData.
                fetchPowerPromoteData(language)
            }
            featureType!!.contains("WHITE_LABEL_APP", true) -> {
                title = getString(R.string.menu_white_label_app)
                featureCode = 2
                btnContactUs.text = getString(R.string.get_your_app_today)
                fetchWhiteLabelData(language)
            }
            featureType!!.contains("SUPER_SPONSOR", true) -> {
                title = getString(R.string.super_sponsor)
                featureCode = 3
                btnContactUs.text = getString(R.string.get_super_sponsor_today)
                fetchSuperSponsorData(language)
            }
            featureType!!.contains("LIVE_STREAMING", true) -> {
                title = getString(R.string.menu_live_stream)
                featureCode = 5
                btnContactUs.text = getString(R.string.live_stream_your_match)
                fetchLiveStreamData(language)
            }
            featureType!!.contains("SCORE_TICKER", true)  -> {
                title = getString(R.string.score_ticker)
                featureCode = 6
                btnContactUs.text = getString(R.string.get_score_ticker_from_norvirex)
                fetchScoreTickerData(language)
            }
            featureType!!.contains("EMBED_CODE", true)  -> {
                title = getString(R.string.embed_code)
                featureCode = 7
                btnContactUs.text = getString(R.string.your_embed_code)
                fetchEmbedCodeData(language)
            }

            featureType!!.contains("TOURNAMENT_PLUS", true) -> {
                Logger.d("Tournament Plus")
                title = getString(R.string.tournament_plus)
                featureCode = 9
                btnContactUs.text = getString(R.string.get_your_tour_tournament_plus_today)
                fetchTournamentPlusData(language)
            }
        }
    }

    // Shares at once when storage write permission is not needed or already held, otherwise asks
    // the user first through a dialog.
    private fun checkPermissionAndShare() {
        // Before API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareFeatureImage(pagerImages.getChildAt(0))
        } else if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            shareFeatureImage(pagerImages.getChildAt(0))
        } else {

            // Only the dialog's btnAction button triggers the system request; the other button
            // leaves sharing undone.
            val permissionListener = View.OnClickListener { view ->
                when (view.id) {
                    // Request code 102 is the value onRequestPermissionsResult waits for to finish
                    // the share.
                    com.norvirex.merhi.R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
            }
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    permissionListener, false)

        }

    }

    // Loads the embed code feature page; it and the six fetch methods below share one pattern:
    // build the call with both access tokens and the language, show a progress dialog, send it
    // through ApiClient.request, then on success parse the data and repaint.
    private fun fetchEmbedCodeData(language: String) {
        val jsonObjectCall = NorviRex.restClient.getWebsiteEmbedCodeData(AppUtils.getAccessToken(this@PremiumFeatureActivity), NorviRex.getInstance().accessToken2, language)
        // The dialog is shown after building the call and before sending it, and stored in the
        // field so the callback can dismiss it.
        progressDialog = AppUtils.showProgressDialog(this@PremiumFeatureActivity, true)
        ApiClient.request("get-website-embed-code-data", jsonObjectCall, object : ApiCallback {

            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // Dismissed first so the dialog closes on both the error and the success path.
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("err " + err)
                    // On error only a toast is shown; the model and views keep whatever a previous
                    // fetch filled in.
                    ToastUtils.showToast(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                Logger.d(response)
                // A null response with no error leaves the screen unchanged.
                if (response != null) {
                    gson = Gson()
                    // Response data must be a JsonObject; it is turned back into text so Gson can
                    // map it onto PreminumFeatureModel.
                    val jsonObject = response.data as JsonObject
                    preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                    populateData()
                }
            }

        })
    }

    // Loads the live streaming feature page using the shared fetch pattern.
    private fun fetchLiveStreamData(language: String) {
        val jsonObjectCall = NorviRex.restClient.getLiveStreamingData(AppUtils.getAccessToken(this@PremiumFeatureActivity), NorviRex.getInstance().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this@PremiumFeatureActivity, true)
        ApiClient.request("get-power-pramote-data", jsonObjectCall, object : ApiCallback {

            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("err " + err)
                    ToastUtils.showToast(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                Logger.d(response)
                if (response != null) {
                    gson = Gson()
                    val jsonObject = response.data as JsonObject
                    preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                    populateData()
                }
            }

        })
    }

    // Loads the power promote feature page using the shared fetch pattern.
    private fun fetchPowerPromoteData(language: String) {
        val jsonObjectCall = NorviRex.restClient.getPowerPromotePageData(AppUtils.getAccessToken(this@PremiumFeatureActivity), NorviRex.getInstance().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this@PremiumFeatureActivity, true)
        ApiClient.request("get-power-pramote-data", jsonObjectCall, object : ApiCallback {

            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("err " + err)
                    ToastUtils.showToast(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                Logger.d(response)
                if (response != null) {
                    gson = Gson()
                    val jsonObject = response.data as JsonObject
                    preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                    populateData()
                }
            }

        })
    }

    // Loads the score ticker feature page using the shared fetch pattern.
    private fun fetchScoreTickerData(language: String) {
        val jsonObjectCall = NorviRex.restClient.getTickerPageData(AppUtils.getAccessToken(this@PremiumFeatureActivity), NorviRex.getInstance().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this@PremiumFeatureActivity, true)
        ApiClient.request("get-ticker-page-data", jsonObjectCall, object : ApiCallback {

            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("err " + err)
                    ToastUtils.showToast(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                Logger.d(response)
                if (response != null) {
                    gson = Gson()
                    val jsonObject = response.data as JsonObject
                    preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                    populateData()
                }
            }

        })
    }

    // Loads the super sponsor feature page using the shared fetch pattern.
    private fun fetchSuperSponsorData(language: String) {
        val jsonObjectCall = NorviRex.restClient.getSuperSponsorPageData(AppUtils.getAccessToken(this@PremiumFeatureActivity), NorviRex.getInstance().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this@PremiumFeatureActivity, true)
        ApiClient.request("get-power-pramote-data", jsonObjectCall, object : ApiCallback {

            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("err " + err)
                    ToastUtils.showToast(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                Logger.d(response)
                if (response != null) {
                    gson = Gson()
                    val jsonObject = response.data as JsonObject
                    preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                    populateData()
                }
            }

        })
    }

    // Loads the white label app page using the shared fetch pattern.
    private fun fetchWhiteLabelData(language: String) {
        val jsonObjectCall = NorviRex.restClient.getYourAppPageData(AppUtils.getAccessToken(this@PremiumFeatureActivity), NorviRex.getInstance().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this@PremiumFeatureActivity, true)
        ApiClient.request("get-power-pramote-data", jsonObjectCall, object : ApiCallback {

            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("err " + err)
                    ToastUtils.showToast(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                Logger.d(response)
                if (response != null) {
                    gson = Gson()
                    val jsonObject = response.data as JsonObject
                    preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                    populateData()
                }
            }

        })
    }

    // Loads the tournament plus feature page using the shared fetch pattern.
    private fun fetchTournamentPlusData(language: String) {
        val jsonObjectCall = NorviRex.restClient.getTournamentPlusPageData(AppUtils.getAccessToken(this@PremiumFeatureActivity), NorviRex.getInstance().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this@PremiumFeatureActivity, true)
        ApiClient.request("get-power-pramote-data", jsonObjectCall, object : ApiCallback {

            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("err " + err)
                    ToastUtils.showToast(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                Logger.d(response)
                if (response != null) {
                    gson = Gson()
                    val jsonObject = response.data as JsonObject
                    preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                    populateData()
                }
            }

        })
    }

    // Repaints the whole page from preminumFeatureModel; it is only called after a fetch has
    // assigned the model, and every call replaces the header images, texts and both list adapters.
    private fun populateData() {
        headerMedia.clear()
        for (i in 0 until preminumFeatureModel.headerImage.size) {
            // Each header image entry is wrapped in a Media whose other fields are zero or empty
            // strings, the form the image pager adapter takes.
            val md = Media(0, "", preminumFeatureModel.headerImage[i], "", "", "")
            headerMedia.add(md)
        }
        // With images, the pager and its indicator are used; e.g. two images show a two-dot
        // indicator, one image hides it. With none, the default image replaces the pager.
        if (headerMedia.size > 0) {
            val adapter = ImagePagerAdapter(this@PremiumFeatureActivity, headerMedia)
            pagerImages.adapter = adapter
            indicator.setViewPager(pagerImages)
            if (headerMedia.size == 1)
                indicator.visibility = View.GONE
            pagerImages.clipToPadding = false
        } else {
            ivDefault.visibility = View.VISIBLE
            pagerImages.visibility = View.GONE
        }

        tvFeaturesTitle.text = preminumFeatureModel.mainData.title
        tvContactTitle.text = preminumFeatureModel.contactSection.title
        tvContactDetail.text = preminumFeatureModel.contactSection.content
        tvFooterTitle.text = preminumFeatureModel.footer.title
        btnContact.text = preminumFeatureModel.contactSection.buttonText

        // New adapters are built each time, so a language switch fully replaces both lists rather
        // than merging items.
        premiumFeatureAdapter = PremiumFeatureAdapter(this@PremiumFeatureActivity, preminumFeatureModel.mainData.content)
        recycleFeatures.adapter = premiumFeatureAdapter
        premiumFeatureCaseStudiesAdapter = PremiumFeatureCaseStudiesAdapter(this@PremiumFeatureActivity, preminumFeatureModel.footer.content)
        recycleFooter.adapter = premiumFeatureCaseStudiesAdapter


    }

    // Reads the feature type, configures both lists and their click handling, then loads the
    // English page; the order matters because setLanguage sets title, which applyTitleSpan then
    // styles and the app bar listener shows.
    private fun initViews() {

        // Overwrites the "SUPER_SPONSOR" default; if the extra is missing this is null and
        // setLanguage loads nothing.
        featureType = intent.getStringExtra("PREMIUM_FEATURE_TYPE")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val mFeatureBoxLayoutManager = LinearLayoutManager(this@PremiumFeatureActivity, LinearLayoutManager.VERTICAL, false)

        recycleFeatures.layoutManager = mFeatureBoxLayoutManager
        // Nested scrolling is turned off so the feature list scrolls with the page instead of on
        // its own.
        recycleFeatures.isNestedScrollingEnabled = false

        val mFooterIconBoxLayoutManager = LinearLayoutManager(this@PremiumFeatureActivity, LinearLayoutManager.HORIZONTAL, false)

        recycleFooter.layoutManager = mFooterIconBoxLayoutManager

        // Footer items react both to taps on their btnAction child and to taps on the whole item,
        // and both paths dispatch on the item's actionType the same way.
        recycleFooter.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == com.norvirex.merhi.R.id.btnAction) {
                    if (adapter != null) {
                        // The adapter's items are assumed to be Content, as given to
                        // PremiumFeatureCaseStudiesAdapter in populateData.
                        val content = adapter.data[position] as Content
                        if (!AppUtils.isEmpty(content.action)) {
                            Logger.d(content.action)
                            // actionType is compared case-sensitively; pdf and app actions are
                            // opened as URIs by any app that handles ACTION_VIEW, and when none
                            // exists the exception is caught and nothing opens.
                            if (content.actionType.equals("pdf") || content.actionType.equals("app")) {

                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content.action))
                                try {
                                    startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else if (content.actionType.equals("match")) {
                                val intent = Intent(this@PremiumFeatureActivity, ScoreBoardActivity::class.java)
                                intent.putExtra("isLiveMatch", false)
                                intent.putExtra("showHeroes", true)
                                // For match, tournament and news_details the action text must be a
                                // decimal integer, since toInt throws NumberFormatException
                                // otherwise.
                                intent.putExtra("match_id", content.action.toInt())
                                startActivity(intent)
                            } else if (content.actionType.equals("tournament")) {
                                val intent = Intent(this@PremiumFeatureActivity, TournamentMatchesActivity::class.java)
                                intent.putExtra("tournamentId", content.action.toInt())
                                // Opens the tournament screen on the tab named by this extra.
                                intent.putExtra("extra_selected_tab_name", "sponsered")
                                startActivity(intent)
                            } else if (content.actionType.equals("news_details")) {
                                val intent = Intent(this@PremiumFeatureActivity, NewsDetailActivity::class.java)
                                intent.putExtra("newsId", content.action.toInt())
                                startActivity(intent)
                            } else if (content.actionType.equals("url") && !AppUtils.isEmpty(content.action)) {
                                openUrl(content.action)
                            }

                        }
                    }
                }
            }

            // Same dispatch as the child-click handler above, for taps on the item itself; here
            // the adapter parameter is non-null so no null check is needed.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val content = adapter.data[position] as Content
                if (!AppUtils.isEmpty(content.action)) {
                    Logger.d(content.action)
                    if (content.actionType.equals("pdf") || content.actionType.equals("app")) {

                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content.action))
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    } else if (content.actionType.equals("match")) {
                        val intent = Intent(this@PremiumFeatureActivity, ScoreBoardActivity::class.java)
                        intent.putExtra("isLiveMatch", false)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("match_id", content.action.toInt())
                        startActivity(intent)
                    } else if (content.actionType.equals("tournament")) {
                        val intent = Intent(this@PremiumFeatureActivity, TournamentMatchesActivity::class.java)
                        intent.putExtra("tournamentId", content.action.toInt())
                        intent.putExtra("extra_selected_tab_name", "sponsered")
                        startActivity(intent)
                    } else if (content.actionType.equals("news_details")) {
                        val intent = Intent(this@PremiumFeatureActivity, NewsDetailActivity::class.java)
                        intent.putExtra("newsId", content.action.toInt())
                        startActivity(intent)
                    } else if (content.actionType.equals("url") && !AppUtils.isEmpty(content.action)) {
                        openUrl(content.action)
                    }
                }
            }
        })
        // The in-page contact button and the bottom button both lead to the same contact screen.
        btnContact.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openContactUs()
            }

        })
        btnContactUs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openContactUs()
            }

        })
        // Loads the English page first; this also sets title, featureCode and the bottom button
        // text before the title span and app bar listener use title.
        setLanguage("en")
        applyTitleSpan()
        setupAppBarListener()

        try {
            // Failures while logging the visit are caught so analytics cannot stop the screen from
            // opening.
            Analytics.getInstance(this).logEvent("premium_feature_detail_visit", "featureName", featureType)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    // Opens the contact screen tagged with the current feature type, then logs the helpline event;
    // a logging failure is only printed.
    private fun openContactUs() {
        val i = Intent(this@PremiumFeatureActivity, ContactUsActivity::class.java)
        i.putExtra("extra_contact_type", featureType)
        startActivity(i)
        try {
            Analytics.getInstance(this).logEvent("premium_feature_call_helpline")
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    private fun setupAppBarListener() {
        // verticalOffset is 0 when fully expanded and grows more negative as the bar collapses.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // Show the styled title only once the toolbar is collapsed
                if (i <= -appBarLayout.totalScrollRange + toolbar.height) {
                    collapsing_toolbar.title = styledTitle
                    // The collapsed title font is loaded from the asset path in the string
                    // resource each time this branch runs.
                    val plain = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(plain)
                } else {
                    collapsing_toolbar.title = " "
                }
            }
        })

    }

    // Builds styledTitle from title with the roboto slab typeface span over its full length; it
    // only runs once, from initViews, so later title changes from a language toggle are not
    // re-styled.
    private fun applyTitleSpan() {
        if (!AppUtils.isEmpty(title)) {
            styledTitle = SpannableString(title)
            val montserratTypeFaceSpan = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            styledTitle!!.setSpan(montserratTypeFaceSpan, 0, (styledTitle!!).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }

    }

    // Back finishes with RESULT_OK, matching the up button, so the caller sees the same result
    // either way.
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    // Draws the given view into a bitmap and opens the share sheet with it plus a message holding
    // the title and link; any exception, such as a zero-sized view failing bitmap creation, is
    // caught and the sheet is not shown.
    private fun shareFeatureImage(view: View?) {
        try {
            var bitmap: Bitmap? = null
            if (view != null) {
                // The bitmap takes the view's current measured size, so the view must already be
                // laid out.
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                view.draw(canvas)
            }
            // The string resource takes two arguments, the title and the link, with an empty
            // string standing in when no link was built.
            val shareMessage =
                    if (!AppUtils.isEmpty(linkText)) {
                        getString(R.string.share_premium_feature, title, linkText)
                    } else
                        getString(R.string.share_premium_feature, title, "")

            // A null bitmap is passed as is when no view was given.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            // These arguments configure the bottom sheet: image MIME type, sheet title, share
            // text, and the content type and name it receives.
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareMessage)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "Premium Feature share")
            b.putString("extra_share_content_name", title)

            bottomSheetFragment.arguments = b
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.getTag())


        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


}
