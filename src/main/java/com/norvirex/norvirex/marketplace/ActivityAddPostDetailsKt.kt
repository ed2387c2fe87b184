/*
 * Collects a marketplace post's title, rich-text description, optional price and tags, and writes
 * them into a request object that arrives in the launching intent. Next validates the form and
 * forwards the request, images and settings to the location screen, whose OK result this screen
 * passes back before finishing. Cancel opens a dialog that can save the post as a draft: the post
 * is submitted, then local images upload one at a time before the screen closes. onCreate fills
 * the shared state (settingData, addPostRequest, mediaList, editMode, marketPlaceDetails) from
 * intent extras. Tag suggestions come from a debounced server search.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.logging.core.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.view.RichEditor
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.marketplace.model.TagModel
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hootsuite.nachos.validator.ChipifyingNachoValidator
import com.hootsuite.nachos.validator.IllegalCharacterIdentifier
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_add_post_details.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import java.io.File

/**
 * Limits come from settingData when present and otherwise fall back to fixed defaults: 50 title
 * characters, 1 minimum title character, 3500 and 50 description characters, and 5 tags.
 */
class ActivityAddPostDetailsKt : BaseActivity() {


    /**
     * Shared by submitPost and uploadMedia; it is dismissed on each error and when the image chain
     * ends.
     */
    var progressDialog: Dialog? = null
    var settingData: SettingData? = null
    var addPostRequest: AddMarketPlaceDateRequestKt? = null
    private var tagAdapter: ArrayAdapter<String>? = null
    /**
     * Written by the tag view's beforeTextChanged and read later by the debounced search, so they
     * mark the word being edited at the last keystroke.
     */
    private var searchStart: Int = 0
    private var searchEnd: Int = 0
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    private val mLocationRequestCode: Int = 3
    private val mEditorRequestCode: Int = 5
    /**
     * Filled alongside tagNames in searchTags, but only tagNames feed the dropdown adapter.
     */
    private var tagModels: ArrayList<TagModel> = ArrayList()
    private var tagNames: ArrayList<String> = ArrayList()
    /**
     * One handler for all tag searches, so removeCallbacksAndMessages(null) drops the pending
     * search before a new one is scheduled.
     */
    val searchHandler = Handler()
    /**
     * Starts false and is only set through getBoolean, so the `!!` reads below do not meet null.
     */
    private var editMode: Boolean? = false
    /**
     * Used as a queue during upload: the head is removed after each image is handled.
     */
    private var mediaList: ArrayList<Media>? = arrayListOf()
    private var isUpgradePlan: Boolean? = false

    /**
     * Order matters: readIntentExtras loads settingData before the limit labels and the title
     * filter use it. setupListeners attaches the title watcher before populateEditFields calls
     * setText, so a prefilled title updates the counter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_add_post_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_add_details)
        setupDescriptionEditor()
        readIntentExtras()
        setupTagsView()
        setupListeners()
        populateEditFields()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupListeners() {
        btnCancel.setOnClickListener {
            onCancelClicked()
        }

        edtPostTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows, for example, "12/50"; without settingData the limit part reads "null".
                tvTitleCharacterLimit.text = "${edtPostTitle.text!!.length}/${settingData?.titlecharlimit}"

                // Turns red only at exactly the limit, since the LengthFilter set in
                // readIntentExtras stops input beyond it.
                if (edtPostTitle.text!!.length == settingData?.titlecharlimit) {
                    tvTitleCharacterLimit.setTextColor(ContextCompat.getColor(this@ActivityAddPostDetailsKt, R.color.red_link))
                } else {
                    tvTitleCharacterLimit.setTextColor(ContextCompat.getColor(this@ActivityAddPostDetailsKt, R.color.sign_up_text_light))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        btnNext.setOnClickListener {
            // A space is registered as a chip terminator in setupTagsView, so appending one turns
            // text still being typed into a chip before validateForm counts chipValues.
            tvTagsView.setText(tvTagsView.text.append(" "))
            // The location step needs both add_post_request and image_list extras; without them
            // the button does nothing.
            if (validateForm(true) && intent != null && intent.hasExtra("add_post_request") && intent.hasExtra("image_list")) {
                goToChooseLocation()
            }

        }

        // Loads the font from the asset path named in a string resource and applies it to the tag
        // view and the price layout.
        val adjiFace: Typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        tvTagsView.typeface = adjiFace
        ilPrice.typeface = adjiFace


    }

    /**
     * Analytics errors are caught so the save dialog still opens.
     */
    private fun onCancelClicked() {
        try {
            Analytics.getInstance(this).logEvent("market_add_post_cancel", "cancelledFrom", ActivityAddPostDetailsKt::class.java.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        showSaveDialog()
    }

    private fun setupDescriptionEditor() {
        rEditorPostDescription.setPlaceholder(getString(R.string.description_star))
        // Typing inline is disabled; instead any decoration change opens the full editor screen.
        rEditorPostDescription.setInputEnabled(false)

        rEditorPostDescription.setOnDecorationChangeListener { text, types ->
            Logger.info("onStateChangeListener")
            launchDescriptionEditor()
        }

        rEditorPostDescription.setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
            override fun onTextChange(plainText: String) {
                tvDescriptionCharacterLimit.text = "${plainText.length}/${settingData?.desccharlimit}"
                // Turns red at or over the limit, using 3500 when settings are missing, although
                // the label text then shows "null".
                if (plainText.length >= (settingData?.desccharlimit ?: 3500)) {
                    tvDescriptionCharacterLimit.setTextColor(ContextCompat.getColor(this@ActivityAddPostDetailsKt, R.color.red_link))
                } else {
                    tvDescriptionCharacterLimit.setTextColor(ContextCompat.getColor(this@ActivityAddPostDetailsKt, R.color.sign_up_text_light))
                }
            }

            override fun onHtmlTextChange(text: String) {
                Logger.info("HTMl Text $text")
            }
        })
    }

    private fun launchDescriptionEditor() {
        val menuIntent = Intent(this, TextEditorActivity::class.java)
        // Sends the current HTML and the limits; the edited text comes back through
        // onActivityResult under mEditorRequestCode.
        menuIntent.putExtra("extra_editor_text", rEditorPostDescription.html)
        menuIntent.putExtra("extra_type", "MARKETPLACE")
        menuIntent.putExtra("activity_title", getString(R.string.title_add_description))
        menuIntent.putExtra("extra_editor_hint_text", getString(R.string.description_star))
        menuIntent.putExtra("extra_max_character", settingData?.desccharlimit)
        menuIntent.putExtra("extra_min_character", settingData?.desccharminlimit)

        startActivityForResult(menuIntent, mEditorRequestCode)
        AppUtils.startActivitySlide(this, true)
    }

    private fun setupTagsView() {

        // The adapter holds a copy of tagNames, so searchTags refreshes it with clear and addAll
        // instead of changing the list.
        tagAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, ArrayList(tagNames))
        tvTagsView.setAdapter(tagAdapter)
        // Only ASCII letters, digits and space are accepted, so the ';' terminator below is
        // rejected by this identifier.
        tvTagsView.setIllegalCharacterIdentifier(IllegalCharacterValidator())
        tvTagsView.addChipTerminator('\n', 0)
        tvTagsView.addChipTerminator(' ', 2)
        tvTagsView.addChipTerminator(';', 1)
        tvTagsView.setNachoValidator(ChipifyingNachoValidator())
        tvTagsView.enableEditChipOnTouch(true, true)
        tvTagsView.setOnChipClickListener { chip, event ->
            Logger.debug("onChipClick: ${chip.text}")
            // Only shows a warning when the chip count exceeds the limit (default 5); the chip
            // stays.
            if (tvTagsView.chipValues.size > (settingData?.tagselectionlimit ?: 5)) {
                ToastUtils.showErrorToast(this@ActivityAddPostDetailsKt, "", getString(R.string.msg_maximum_tags_allowed, settingData?.tagselectionlimit
                        ?: "5"))
            }
        }

        tvTagsView.setOnChipRemoveListener {
            Logger.debug("onChipRemoved: ${it.text}")
            // Moves the cursor to the end so typing continues after the remaining chips.
            tvTagsView.setSelection(tvTagsView.text.length)
        }

        tvTagsView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(searchText: Editable) {
                // Schedules a search only if the text still covers the recorded range. Example: "x
                // a" plus 'b' at start 3 gives searchStart 2 and searchEnd 4, so the query is
                // "ab". Deleting that 'b' gives the range 2..3 and the query "a".
                if (searchText.length >= searchEnd && searchText.length >= searchStart) {
                    searchHandler.removeCallbacksAndMessages(null)
                    // The delay is tagSearchCharDuration × 500 ms, so 500 ms by default; each
                    // keystroke resets it. The substring is read from the live Editable when the
                    // search runs.
                    searchHandler.postDelayed({ searchTags(searchText.subSequence(searchStart, searchEnd).toString()) },
                            (settingData?.tagSearchCharDuration ?: 1) * 500L)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Records the span from the start of the word being typed to the end of the
                // replaced text, so afterTextChanged searches the whole word under edit.
                searchStart = start
                while (searchStart > 0 && s[searchStart - 1].isLetterOrDigit()) searchStart--
                searchEnd = start + after
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    class IllegalCharacterValidator : IllegalCharacterIdentifier {
        override fun isCharacterIllegal(character: Char?): Boolean {
            // Matches the single character against one allowed character class; a null character
            // throws.
            return !("${character!!}".matches("[a-z0-9A-Z ]".toRegex()))
        }
    }

    private fun searchTags(query: String) {

        // Empty queries, and queries shorter than tagSearchCharLimit (default 1), make no request.
        if (query.isEmpty() || (query.length) < (settingData?.tagSearchCharLimit
                        ?: 1)) {
            return
        }

        ApiClient.enqueue("getMarketPlaceTag", NorviRex.restClient.searchMarketplaceTag(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, query), object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, jsonResponse: BaseResponse?) {

                if (errorResponse != null) {
                    Logger.debug("err $errorResponse")
                } else {
                    // The Gson array is turned into a string and parsed again with org.json,
                    // because TagModel is built from a JSONObject.
                    val gsonObject = jsonResponse!!.data as JsonArray
                    Logger.debug("getMarketPlaceTag $gsonObject")
                    try {

                        // Both lists are cleared first, so each result replaces the earlier
                        // suggestions instead of adding to them.
                        tagNames.clear()
                        tagModels.clear()

                        val searchResult = gsonObject.toString()
                        val jsonArreyList = JSONArray(searchResult)

                        for (i in 0 until jsonArreyList.length()) {

                            val jObject: JSONObject = jsonArreyList.getJSONObject(i)
                            val tModel = TagModel(jObject)

                            tagNames.add(tModel.tagName!!)
                            tagModels.add(tModel)
                        }

                        tagAdapter!!.clear()
                        tagAdapter!!.addAll(tagNames)
                        Logger.debug("getMarketPlaceTag ${tagNames.size}")

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }
        })

    }

    private fun getChipValuesJoined(): String {
        // The HashSet drops duplicate chips, so [a, b, a] joins to two tags; the order follows the
        // set, not the chips.
        return TextUtils.join(",", HashSet(tvTagsView.chipValues))
    }

    private fun readIntentExtras() {

        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            // settingData may stay null; later code then uses the fixed defaults.
            settingData = intent.extras!!.get("market_place_setting_data") as SettingData?
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            addPostRequest = intent.extras!!.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            isUpgradePlan = intent.extras!!.getBoolean("is_upgrade_plan", false)
        }

        // Labels and the title filter are set only when settings exist; without them, validateForm
        // still caps the title at 50.
        if (settingData != null) {
            tvTitleCharacterLimit.text = "0/${settingData?.titlecharlimit}"
            tvDescriptionCharacterLimit.text = "0/${settingData?.desccharlimit}"
            tvTagsLimit.text = getString(R.string.msg_maximum_tags_allowed, settingData?.tagselectionlimit?.toString())

            edtPostTitle.filters = arrayOf(InputFilter.LengthFilter(settingData?.titlecharlimit
                    ?: 50))
        }

        if (intent != null && intent.hasExtra("image_list")) {
            // If the extra is missing, the list stays empty and uploadNextImage finishes at once.
            mediaList = intent.extras!!.get("image_list") as ArrayList<Media>?
        }


        // The price hint uses the rupee string when there is no user, and the app's currency
        // symbol otherwise.
        if (NorviRex.getInstance().hasNoUser()) {
            ilPrice.hint = getString(R.string.price_optional, getString(R.string.rupees))
        } else {
            ilPrice.hint = getString(R.string.price_optional, NorviRex.getInstance().appDataManager.currencySymbol)
        }
    }

    /**
     * Copies the form into the request and calls the update endpoint in edit mode or the add
     * endpoint otherwise. On success it starts the image upload chain with the post id. Without a
     * request it returns silently.
     */
    private fun submitPost() {
        if (addPostRequest == null) {
            return
        }

        addPostRequest!!.title = edtPostTitle.text.toString()
        addPostRequest!!.description = rEditorPostDescription.html.toString()
        addPostRequest!!.price = edtPrice.text.toString()
        addPostRequest!!.tags = getChipValuesJoined()

        progressDialog = AppUtils.showProgress(this, true)
        Logger.debug("JSON $addPostRequest")

        val addPost: Call<JsonObject>
        if (editMode!!) {
            // Copies the existing post id into the request so the update targets that post.
            if (editMode!! && marketPlaceDetails?.marketPlaceData != null) {
                addPostRequest?.marketPlaceId = marketPlaceDetails?.marketPlaceData?.marketPlaceId
            }

            addPost = NorviRex.restClient.updateMarketPlace(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, addPostRequest)
        } else {
            addPost = NorviRex.restClient.addMarketPlace(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, addPostRequest)
        }

        ApiClient.enqueue("getAddMarketPlacePost", addPost, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, jsonResponse: BaseResponse?) {
                if (errorResponse != null) {
                    // The progress dialog is dismissed on both paths; uploadMedia shows it again
                    // while images upload.
                    AppUtils.dismissProgress(progressDialog)
                    Logger.debug("addMarketPlacePost err $errorResponse")
                    ToastUtils.showError(this@ActivityAddPostDetailsKt, errorResponse.getMessage())
                } else {
                    AppUtils.dismissProgress(progressDialog)
                    try {
                        val data = jsonResponse!!.getJsonObject()
                        Logger.debug("JSON $data")

                        // In edit mode the id comes from the request; a new post reads
                        // market_place_id from the response, and optInt gives 0 if that key is
                        // missing.
                        uploadNextImage(
                                if (editMode!!) addPostRequest!!.marketPlaceId!!
                                else data.optInt("market_place_id")
                        )

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    private fun uploadNextImage(marketPlaceId: Int) {
        if (mediaList != null && mediaList!!.size == 0) {
            AppUtils.dismissProgress(progressDialog)
            val intent = Intent()

            // A draft (isDraft 1) shows the draft message and sets is_ad_draft; otherwise the
            // modified message is shown.
            if (addPostRequest?.isDraft == 1) {
                ToastUtils.showSuccessToast(this, "", getString(R.string.post_draft_msg))
                intent.putExtra("is_ad_draft", true)
                Analytics.getInstance(this).logEvent("IS_POST_DRAFT", "1")
            } else {
                ToastUtils.showSuccessToast(this, "", getString(R.string.post_modified_msg))
            }

            setResult(RESULT_OK, intent)
            finish()
            return
        }

        if (mediaList != null && mediaList!!.size > 0) {
            //upload image
            if (mediaList!![0].mediaUrl != null && !mediaList!![0].mediaUrl!!.contains("http")) {
                uploadMedia(mediaList!![0].mediaUrl!!, marketPlaceId)
            } else {
                mediaList!!.removeAt(0)
                uploadNextImage(marketPlaceId)
            }
        } else {
            // Reached only when mediaList is null.
            AppUtils.dismissProgress(progressDialog)
        }
    }

    /**
     * Copies the form into the request the same way submitPost does, then opens the location
     * screen. The images sent on are the raw image_list extra, not mediaList.
     */
    private fun goToChooseLocation() {

        try {
            Analytics.getInstance(this).logEvent("market_add_post_details_next_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (addPostRequest != null) {
            addPostRequest!!.title = edtPostTitle.text.toString()
            addPostRequest!!.description = rEditorPostDescription.html?.toString()
            addPostRequest!!.price = edtPrice.text.toString()

            Logger.debug("tags list ${getChipValuesJoined()}")

            addPostRequest!!.tags = getChipValuesJoined()

            val i = Intent(this, ActivityChooseLocationKt::class.java)
            i.putExtra("add_post_request", addPostRequest)
            // Both this extra and the request were checked by the Next handler before this call.
            i.putParcelableArrayListExtra("image_list", intent.extras!!.get("image_list") as ArrayList<Parcelable>?)
            i.putExtra("market_place_setting_data", settingData)
            i.putExtra("seller_info", intent.extras!!.get("seller_info") as Parcelable?)
            // The edit extras are forwarded only in edit mode, so the next screen can tell an
            // update from a new post.
            if (editMode!!) {
                i.putExtra("market_place_data", marketPlaceDetails)
                i.putExtra("is_tournament_edit", editMode!!)
            }
            i.putExtra("is_upgrade_plan", isUpgradePlan)
            // An OK result from this screen is passed up by onActivityResult and finishes this
            // screen too.
            startActivityForResult(i, mLocationRequestCode)
            AppUtils.startActivitySlide(this, true)
        }
    }

    /**
     * An active post in edit mode gets a "save changes" dialog that keeps its current draft and
     * publish flags. Otherwise the post is saved as a draft with isDraft 1 and isPublish 0. The
     * action button submits; the other discards.
     */
    private fun showSaveDialog() {
        val onClickListener = View.OnClickListener { v ->
            when (v.id) {
                com.norvirex.merhi.R.id.btnAction -> {
                    if (editMode!! && marketPlaceDetails?.marketPlaceData != null && (marketPlaceDetails?.marketPlaceData?.isActive() != null) && marketPlaceDetails?.marketPlaceData?.isActive() == 1) {
                        addPostRequest!!.isDraft = marketPlaceDetails?.marketPlaceData?.isDraft()
                        addPostRequest!!.isPublish = marketPlaceDetails?.marketPlaceData?.isPublish()
                    } else {
                        addPostRequest!!.isDraft = 1
                        addPostRequest!!.isPublish = 0
                    }
                    submitPost()

                    try {
                        Analytics.getInstance(this).logEvent("market_add_post_save_as_draft")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                com.norvirex.merhi.R.id.btnCancel -> {
                    // Discarding still returns RESULT_OK and sets the shared back-pressed flag,
                    // like onBackPressed.
                    setResult(RESULT_OK)
                    AppUtils.finishActivitySlide(this)
                    setBackPressed(true)
                }
            }
        }
        if (editMode!! && marketPlaceDetails?.marketPlaceData != null && (marketPlaceDetails?.marketPlaceData?.isActive() != null) && marketPlaceDetails?.marketPlaceData?.isActive() == 1) {
            AppUtils.showAlertDialog(this, getString(R.string.save_changes), getString(R.string.active_post_changes_apply),
                    true, 3, getString(R.string.btn_warning),
                    getString(R.string.btn_cancel), onClickListener, false)
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.save_as_draft_title), getString(R.string.draft_post_msg), true, 3,
                    getString(R.string.btn_save_draft), getString(R.string.btn_discard),
                    onClickListener, false)
        }
    }

    /**
     * Uploads one local file as multipart, tagged with the post id; the token is null when there
     * is no user. Success drops the queue head and continues the chain. An error stops the chain,
     * leaving the remaining images and this screen open.
     */
    private fun uploadMedia(filePath: String, marketPlaceId: Int) {
        val f = File(filePath)
        val fileBody = ProgressRequestBody.createMultipartBodyPart(f, null)

        // Shows the progress again only when a dialog exists but is hidden, as after submitPost
        // dismissed it.
        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog = AppUtils.showProgress(this, true)
        }

        ApiClient.enqueue("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getDeviceId(this), if (NorviRex.getInstance().hasNoUser()) null else NorviRex.getInstance().currentUser!!.accessToken, null, null, null, null, null, null, null, null, null, marketPlaceId, null, null, fileBody), object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, jsonResponse: BaseResponse?) {

                if (errorResponse != null) {
                    AppUtils.dismissProgress(progressDialog)
                    Logger.debug("err $errorResponse")
                    ToastUtils.showError(this@ActivityAddPostDetailsKt, errorResponse.getMessage())
                } else {

                    val gsonObject = jsonResponse!!.data as JsonObject
                    Logger.debug("JSON $gsonObject")
                    val data = jsonResponse.getJsonObject()

                    if (mediaList!!.size > 0) {
                        mediaList!!.removeAt(0)
                    }

                    uploadNextImage(marketPlaceId)

                }

            }
        })
    }

    private fun scrollToView(view: View) {
        // Posted so the scroll happens after layout; view.top is relative to the view's parent.
        scrollView.post {
            scrollView.scrollTo(0, view.top)
        }
    }

    /**
     * Checks run in order and stop at the first failure; showMsg controls the focus, scroll and
     * toast. Returns true only when every check passes.
     */
    private fun validateForm(showMsg: Boolean): Boolean {

        AppUtils.hideKeyboard(this)

        if (!AppUtils.hasText(edtPostTitle)) {
            if (showMsg) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                ToastUtils.showErrorToast(this, "", getString(R.string.enter_title))
            }
            return false
        } else if (edtPostTitle.text!!.length > (settingData?.titlecharlimit
                        ?: 50)) {
            if (showMsg) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                ToastUtils.showErrorToast(this, "", getString(R.string.maximum_character_allowed, settingData?.titlecharlimit
                        ?: "50"))
            }
            return false
        } else if (!AppUtils.isValidText(edtPostTitle.text.toString().trim())) {
            if (showMsg) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                ToastUtils.showErrorToast(this, "", getString(R.string.error_please_valid_title))
            }
            return false
        } else if (edtPostTitle.text!!.length < (settingData?.titlecharminlimit
                        ?: 1)) {
            if (showMsg) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                ToastUtils.showErrorToast(this, "", getString(R.string.minimum_character_allowed, settingData?.titlecharminlimit
                        ?: "1"))
            }
            return false
        } else if (AppUtils.isEmptyString(rEditorPostDescription.html)) {
            if (showMsg) {
                scrollToView(rEditorPostDescription)
                ToastUtils.showErrorToast(this, "", getString(R.string.enter_description))
            }
            return false
        } else if (rEditorPostDescription.plainContents.length < (settingData?.desccharminlimit
                        ?: 50)) {
            if (showMsg) {
                scrollToView(rEditorPostDescription)
                ToastUtils.showErrorToast(this, "", getString(R.string.minimum_character_allowed, settingData?.desccharminlimit
                        ?: "50"))
            }
            return false
        } else if (rEditorPostDescription.plainContents.length > (settingData?.desccharlimit
                        ?: 3500)) {
            if (showMsg) {
                scrollToView(rEditorPostDescription)
                ToastUtils.showErrorToast(this, "", getString(R.string.maximum_character_allowed, settingData?.desccharlimit
                        ?: "3500"))
            }
            return false
        } else if (tvTagsView.chipValues.size > (settingData?.tagselectionlimit
                        ?: 5)) {
            if (showMsg) {
                ToastUtils.showErrorToast(this, "", getString(R.string.maximum_tag_allowed, settingData?.tagselectionlimit
                        ?: "5"))
            }
            return false
        }

        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than OK are ignored, so a cancelled editor leaves the description
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == mLocationRequestCode) {
                setResult(RESULT_OK, data)
                finish()
            } else if (requestCode == mEditorRequestCode) {

                if (data == null || !data.hasExtra("extra_editor_text")) {
                    return
                }

                rEditorPostDescription.setHtml(data.extras!!.getString("extra_editor_text", ""))
                // The refresh runs 900 ms later, the same delay populateEditFields uses. It is on
                // a new Handler, so clearing searchHandler does not cancel it.
                Handler().postDelayed({ rEditorPostDescription.refreshText() }, 900)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.finishActivitySlide(this)
        // The flag is set after the activity starts finishing and can be read from other classes
        // through the companion.
        isBackPressed = true
    }

    companion object {
        /**
         * Static state shared by all instances of this screen; the last writer wins.
         */
        private var isBackPressed: Boolean = false

        fun isBackPressed(): Boolean {
            return isBackPressed;
        }

        fun setBackPressed(backPressed: Boolean) {
            isBackPressed = backPressed;
        }
    }

    /**
     * The whole title gets a span made from the Roboto Slab font. Without an action bar the
     * default title handling is used. The `title =` assignment in onCreate goes through this
     * override.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val mTitle = SpannableString(title)
            mTitle.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = mTitle
            AppUtils.updateActionBarTitle(mTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the three tags used by ApiClient.enqueue in this screen, so callbacks stop when
        // the screen leaves view, including a submit or upload in progress.
        ApiClient.cancel("getMarketPlaceTag")
        ApiClient.cancel("upload_media")
        ApiClient.cancel("getAddMarketPlacePost")
    }

    private fun populateEditFields() {
        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails = intent.extras!!.get("market_place_data") as MarketPlaceDetailsData?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            editMode = intent.extras!!.getBoolean("is_tournament_edit")
        }

        // Prefills the form only in edit mode with details present; marketPlaceData is then
        // assumed non-null.
        if (editMode!! && marketPlaceDetails != null) {
            edtPostTitle.setText("${marketPlaceDetails!!.marketPlaceData!!.title}")
            rEditorPostDescription.setHtml("${marketPlaceDetails!!.marketPlaceData!!.description}")

            Handler().postDelayed({ rEditorPostDescription.refreshText() }, 900)

            edtPrice.setText(marketPlaceDetails!!.marketPlaceData!!.price)

            if (marketPlaceDetails!!.tags != null && marketPlaceDetails!!.tags!!.isNotEmpty()) {
                // The stored tag string is set as plain text of the tag view.
                tvTagsView.setText(marketPlaceDetails!!.tags)
            }


        }
    }


}
