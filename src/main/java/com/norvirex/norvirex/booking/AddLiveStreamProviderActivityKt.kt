/*
 * Registers a live stream provider, or updates one when started with a positive ecosystemId extra,
 * whose fetched details replace the defaults from the current user. Logo and cover images come
 * from the in-app gallery or from the camera through the picker and cropper, and logoSelection,
 * set by the tapped image area, decides whether logoPath or coverPath receives the result. Saving
 * runs validateForm, then submitForm posts the fields as JSON, and the returned id starts an
 * upload chain, logo before cover, ending in the success dialog. With no cached cities, a metadata
 * sync runs and a receiver rebuilds the city suggestions.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import app.core.common.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import app.core.main.PhotoSourceListener
import app.network.ApiCallback
import app.network.ApiClient
import app.gallery.ImageCropper
import app.gallery.ImagePicker
import app.core.camera.sticker.app.camera.StickerCameraHelper as CameraHelper
import app.logging.core.Logger

import com.norvirex.android.view.TextView as CricTextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_add_live_stream_provider.*

import java.io.File
import java.util.ArrayList
import java.util.Date

class AddLiveStreamProviderActivityKt : BaseActivity(), PhotoSourceListener {
    /**
     * Cities loaded from the app data manager. setupCityAutoComplete appends to this list,
     * submitForm matches typed names against it, and the suggestion click listener reads the same
     * list object.
     */
    private val cities = ArrayList<City>()

    /**
     * Local file path of a newly chosen logo. It is assigned only together with shouldUploadLogo =
     * true, from a gallery result or a successful crop, so null means no new logo was chosen on
     * this screen.
     */
    var logoPath: String? = null
    /**
     * Same as logoPath, for the cover image and shouldUploadCover.
     */
    var coverPath: String? = null
    /**
     * True when the logo icon opened the source dialog and false for any of the three cover areas.
     * It keeps its value until the next tap, so every later gallery, pick and crop result is
     * routed by it.
     */
    private var logoSelection = false

    /**
     * These flags decide whether the chosen paths are uploaded after a save. Update mode clears
     * both, and choosing a new image sets its flag back to true.
     */
    var shouldUploadLogo = true
    var shouldUploadCover = true
    /**
     * Set once an existing provider's details load, so that validateForm accepts the form without
     * a newly chosen logo or cover.
     */
    var mediaValid = false

    /**
     * This is 0 for a new registration and the ecosystemId extra in update mode. After a
     * successful save it holds the id returned by the server, or -1. It is sent as update_id, so a
     * second save from this screen sends the returned id.
     */
    var providerId: Int = 0
    /**
     * A value of 0 means no city has been resolved yet. It is set by picking a suggestion or by
     * the details fetch, and submitForm checks it again against the typed name.
     */
    private var cityId: Int = 0

    var progressDialog: Dialog? = null
    /**
     * Non-null only while registered. onPause unregisters it and clears the field.
     */
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    /**
     * Set on pause when the receiver was still registered and no cities had loaded, so that
     * onResume retries the city setup.
     */
    private var metaDataSyncPending = false
    private var imageCropper: ImageCropper? = null
    private var imagePicker: ImagePicker? = null

    private var currentSelectFile: File? = null
    private var startDate = Date()
    private var endDate = Date()
    private var cameraPermissionGranted = false

    /**
     * Both values come from the update extras and stay 0 for a new registration. providerActive is
     * sent with the details request, and both values choose the success message.
     */
    private var providerActive = 0
    private var providerPublished = 0

    /**
     * These are the default mobile length bounds. setupViews replaces them with the user's country
     * limits when that country is known, and validateForm rejects numbers outside them.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10

    /**
     * The request codes are distinct so that onActivityResult can route by code. Any other code
     * goes to the picker and the cropper, so their own codes must differ from these.
     */
    companion object {
        var permissionRequestCode = 0x1
        var editorRequestCode = 0x5
        var galleryRequestCode = 0x3
    }

    /**
     * Wires the image-area taps to the source dialog, fills the contact name and mobile from the
     * current user, and limits the mobile field by country. It must run before readUpdateExtras,
     * whose fetch overwrites these defaults.
     */
    private fun setupViews() {
        edtAbout!!.setPadding(10, 8, 10, 10)
        edtAbout!!.setPlaceholder(getString(R.string.about_live_steam_provider))
        edtAbout!!.setEditorHeight(100)
        // The about box is not typed into directly. A decoration change opens the full editor
        // instead, and its result comes back under editorRequestCode.
        edtAbout!!.setInputEnabled(false)
        edtAbout!!.setOnDecorationChangeListener { text, types ->
            Logger.info("onStateChangeListener ")
            openDescriptionEditor()
        }

        // The round icon picks the logo, and the three cover areas below pick the cover. Each tap
        // records which one through logoSelection before the dialog opens.
        imgCircleIcon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logoSelection = true
                showImageSourceDialog(getString(R.string.add_tournament_banner))
            }
        })
        llCover!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logoSelection = false
                showImageSourceDialog(getString(R.string.add_tournament_banner))
            }
        })
        imgVProfilePicture!!.setOnClickListener {
            logoSelection = false
            showImageSourceDialog(getString(R.string.add_tournament_banner))
        }
        layGalleryIconCover!!.setOnClickListener {
            logoSelection = false
            showImageSourceDialog(getString(R.string.add_tournament_banner))
        }

        if (NorviRex.getInstance()
                .hasNoUser()
        ) { // hide the form when no user is logged in
            tournamentScrollView!!.visibility = View.GONE
            btnSave!!.visibility = View.GONE
        } else {
            val user = NorviRex.getInstance().currentUser

            etContactPersonName!!.setText(user!!.name)
            etProviderNumber!!.setText(user.mobile)

            // Example: a country with max 12 and min 8 caps typing at 12 characters, and
            // validateForm then rejects anything shorter than 8. With no country found, both
            // bounds stay 10.
            val filterArray = arrayOfNulls<InputFilter>(1)

            val country = NorviRex.getInstance().appDataManager.getCountry(user.countryId)

            if (country != null) {
                mobileMaxLength = country.mobileMaxLength
                mobileMinLength = country.mobileMinLength
            }
            filterArray[0] = InputFilter.LengthFilter(mobileMaxLength)

            etProviderNumber!!.filters = filterArray

            tournamentScrollView!!.visibility = View.VISIBLE
            btnSave!!.visibility = View.VISIBLE
        }

        // The listener is attached even when the form is hidden. Validation must pass before
        // anything is sent.
        btnSave.setOnClickListener {
            if (validateForm()) {
                submitForm()
            }
        }
    }


    /**
     * Only a positive ecosystemId switches the screen to update mode. A value of 0 or a missing
     * extra leaves it as a new registration. Assigning title goes through the setTitle override
     * below.
     */
    private fun readUpdateExtras() {
        if (intent.hasExtra("ecosystemId") && intent.getIntExtra("ecosystemId", 0) > 0) {
            providerId = intent.getIntExtra("ecosystemId", 0)
            providerPublished = intent.getIntExtra("extra_is_published", 0)
            providerActive = intent.getIntExtra("extra_is_active", 0)
            title = getString(R.string.update_live_stream_provider)
            btnSave!!.text = getString(R.string.title_update)
            // Nothing is uploaded unless the user picks a replacement image, which sets the
            // matching flag again.
            shouldUploadLogo = false
            shouldUploadCover = false
            fetchProviderDetails()
        }
    }


    /**
     * Starts the upload chain after a save. Example: with both images chosen, the logo goes first
     * and its callback then uploads the cover. With only a cover chosen, the second branch is
     * skipped and the cover goes alone. With neither chosen, the success dialog shows at once.
     */
    private fun uploadPendingImages(id: Int) {
        val logoPath = logoPath
        val coverPath = coverPath
        if (logoPath.isNullOrEmpty() && coverPath.isNullOrEmpty()) {
            showSuccessDialog()
        } else if (!logoPath.isNullOrEmpty() && shouldUploadLogo) {
            Logger.debug("Inside Logo Path$logoPath")
            uploadImage(id, logoPath, "logo")
        } else if (!coverPath.isNullOrEmpty() && shouldUploadCover) {
            Logger.debug("Inside Cover Path$coverPath")
            uploadImage(id, coverPath, "cover")
        }
    }

    /**
     * Loads the provider named by providerId and fills the form. On an error it only logs, which
     * leaves the user defaults from setupViews in place. The progress dialog is dismissed either
     * way.
     */
    private fun fetchProviderDetails() {
        progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue(
                "getLiveStreamProviderDetails",
                NorviRex.restClient.getLiveStreamProviderById(
                        AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, providerId,
                        0.0, 0.0, providerActive
                ),
                object : ApiCallback {
                    override fun onApiResult(errorResponse: ErrorResponse?, response: BaseResponse?) {
                        AppUtils.dismissDialog(progressDialog)
                        if (errorResponse != null) {
                            Logger.debug("getLiveStreamProviderDetails $errorResponse")
                        } else {
                            Logger.debug("getLiveStreamProviderDetails $response")
                            // The data is cast to a JSON object, and Gson maps it onto
                            // StreamProviderModel.
                            val json = response!!.data as JsonObject
                            val gson = Gson()
                            val model =
                                    gson.fromJson(json.toString(), StreamProviderModel::class.java)

                            val imageView: ImageView? = imgVProfilePicture
                            imageView!!.visibility = View.VISIBLE
                            // Marks the logo and cover as already present, so validateForm does
                            // not demand new ones.
                            mediaValid = true
                            AppUtils.loadImage(
                                    this@AddLiveStreamProviderActivityKt, model.cover,
                                    imgVProfilePicture, true, true, -1, false, null, "l", "live_stream_provider_cover/"
                            )

                            // Hides the empty cover prompt and shows the small gallery icon over
                            // the loaded cover, the same as after a local cover pick.
                            llCover!!.visibility = View.GONE
                            layGalleryIconCover!!.visibility = View.VISIBLE

                            AppUtils.loadImage(
                                    this@AddLiveStreamProviderActivityKt, model.logo,
                                    imgCircleIcon, false, false, -1, false, null, "s", "live_stream_provider_logo/"
                            )

                            etCompanyName.setText(model.companyName)
                            etAddress.setText(model.address)

                            atCity!!.setText(model.cityName)
                            // A null city id from the server throws here. submitForm keeps this id
                            // only while the city field still shows its city.
                            cityId = model.cityId!!
                            edtAbout!!.html = model.aboutUs
                            // These values replace the name and mobile that setupViews prefilled
                            // from the current user.
                            etProviderNumber!!.setText(model.mobile)
                            etContactPersonName!!.setText(model.contactPersonName)
                            etYoutubeLink!!.setText(model.youtubeLink)
                            etFacebookLink!!.setText(model.facebookLink)
                        }
                    }
                }
        )
    }

    /**
     * Capture output is limited to 1000 by 1000 before cropping. The result comes back through
     * onActivityResult to the picker callback.
     */
    override fun onCameraSelected() {
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.capture(this)
    }

    override fun onVideoSelected() {

    }

    override fun onPhotoRemoved() {

    }

    override fun onGallerySelected() {

    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick, crop or edit leaves the paths and flags as
     * they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Gallery images are used as returned, without going through the cropper.
            // logoSelection decides whether the path becomes the logo or the cover.
            if (requestCode == galleryRequestCode) {
                if (data!!.hasExtra(PrefKeys.EXTRA_IMAGE_PATH)) {
                    if (logoSelection) {
                        shouldUploadLogo = true
                        logoPath = data.extras!!.getString(PrefKeys.EXTRA_IMAGE_PATH)
                        imgCircleIcon!!.visibility = View.VISIBLE
                        AppUtils.loadImage(
                                this, "",
                                imgCircleIcon, true, true, -1, true, File(logoPath), "", ""
                        )
                    } else {
                        shouldUploadCover = true
                        coverPath = data.extras!!.getString(PrefKeys.EXTRA_IMAGE_PATH)

                        imgVProfilePicture!!.visibility = View.VISIBLE
                        AppUtils.loadImage(
                                this, "",
                                imgVProfilePicture, true, true, -1, true, File(coverPath), "", ""
                        )

                        llCover!!.visibility = View.GONE
                        layGalleryIconCover!!.visibility = View.VISIBLE
                    }
                }
            } else if (requestCode == editorRequestCode) {
                // The editor returns the edited HTML, which replaces the contents of the about
                // box.
                if (data!!.hasExtra("extra_editor_text")) {
                    edtAbout!!.html = data.extras!!.getString("extra_editor_text", "")
                }
            } else {
                // Any other request code is handed to both the picker and the cropper, which
                // report through the callbacks set in setupImagePickers.
                imagePicker!!.handleActivityResult(requestCode, resultCode, data)
                imageCropper!!.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        AppUtils.handleBack(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_live_stream_provider)
        title = getString(R.string.register_live_stream_provider)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        // Order matters here. setupViews fills the user defaults before readUpdateExtras may fetch
        // and overwrite them, and the picker and cropper must exist before any result reaches
        // them.
        setupViews()
        setupImagePickers()
        setupCityAutoComplete()
        readUpdateExtras()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * The receiver is registered only while metadata is syncing. It is released on pause so it
     * does not outlive the visible screen. On resume the city list is checked again, so a sync
     * that finished while the screen was paused still refreshes it.
     */
    override fun onPause() {
        super.onPause()
        if (metaDataReceiver != null) {
            unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
            // Example: if the sync broadcast already arrived and filled cities, nothing is
            // pending. If it did not, onResume runs the setup again, which restarts the sync while
            // cities are still empty.
            metaDataSyncPending = cities.isEmpty()
        }
    }

    override fun onResume() {
        super.onResume()
        if (metaDataSyncPending) {
            metaDataSyncPending = false
            // Dismisses the earlier sync dialog first, so that a repeated setup does not stack a
            // second one on top.
            progressDialog?.dismiss()
            setupCityAutoComplete()
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            // Logs storage and camera grants. A camera grant sets cameraPermissionGranted, which
            // then launches the camera helper.
            permissionRequestCode -> {
                if (grantResults.isNotEmpty()) {
                    run {
                        for (i in permissions.indices) {
                            if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    Logger.info("msg", "storage granted")
                                }
                            } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    Logger.info("msg", "READ granted")
                                }
                            } else if (permissions[i] == Manifest.permission.CAMERA) {
                                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    Logger.info("msg", "CAMERA granted")
                                    cameraPermissionGranted = true
                                }
                            }
                        }
                    }
                }
                if (cameraPermissionGranted) {
                    requestCameraPermission()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                // Results for any other request code are passed on to the picker.
                imagePicker!!.handlePermissionResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Picker and cropper state travel with the instance state. Both objects exist by this
        // point because onCreate created them.
        imagePicker!!.restoreState(savedInstanceState)
        imageCropper!!.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker!!.saveState(outState)
        imageCropper!!.saveState(outState)
    }

    /**
     * Fired by the metadata sync. It reruns the city setup, which either builds the suggestions
     * or, if cities are still empty, restarts the sync. The broadcast is ignored once the activity
     * is finishing.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                progressDialog?.dismiss()
                setupCityAutoComplete()
            }
        }
    }

    /**
     * Offers two sources. The camera row goes through onCameraSelected, and the gallery row opens
     * the in-app gallery with a type of logo or banner chosen by logoSelection. The title argument
     * becomes the dialog heading.
     */
    fun showImageSourceDialog(title: String) {
        val dialog = Dialog(this@AddLiveStreamProviderActivityKt)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_image)

        val textView = dialog.findViewById<View>(R.id.txt_title) as CricTextView
        val textView1 = dialog.findViewById<View>(R.id.tvCamera) as CricTextView
        val imageView = dialog.findViewById<View>(R.id.imgPhoto) as ImageView
        imageView.setImageResource(R.drawable.upload_icon)
        val textView2 = dialog.findViewById<View>(R.id.tvGallery) as CricTextView
        textView1.text = "Upload from your device"
        textView2.text = "Select from our Gallery"
        textView.text = title
        val relativeLayout = dialog.findViewById<View>(R.id.rel_camera) as RelativeLayout
        val lLayoutVideo = dialog.findViewById<View>(R.id.layVideo) as LinearLayout
        relativeLayout.setOnClickListener {
            dialog.dismiss()
            onCameraSelected()
        }
        val relativeLayout1 = dialog.findViewById<View>(R.id.rel_gallery) as RelativeLayout
        relativeLayout1.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this@AddLiveStreamProviderActivityKt, SelectTournamentGalleryKt::class.java)
            if (logoSelection) {
                intent.putExtra("galleryType", "logo")
            } else {
                intent.putExtra("galleryType", "banner")
            }
            intent.putExtra("galleryFor", "LIVE_STREAM_PROVIDER")
            // The gallery result returns under galleryRequestCode, with the image path in
            // EXTRA_IMAGE_PATH.
            startActivityForResult(intent, galleryRequestCode)
        }
        dialog.show()
    }

    /**
     * The picker and cropper are chained: a picked file is cropped, and only a successful crop
     * stores a path and a flag. Both callbacks read logoSelection at the moment they run.
     */
    private fun setupImagePickers() {
        imagePicker = ImagePicker(this@AddLiveStreamProviderActivityKt)
        imagePicker!!.setCallback(object : ImagePicker.ImagePickCallback {
            override fun onImagePicked(file: String) {
                if (file.isNotEmpty()) {
                    currentSelectFile = File(file)
                    Logger.info("mCurrentSelectFile ", "- $currentSelectFile")
                    // Both shapes are cropped square at 800 by 800. The cover gets a rectangle
                    // crop and the logo a circle.
                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setCropEnabled(true)
                    if (!logoSelection) {
                        imageCropper!!.cropRect(currentSelectFile)
                    } else {
                        imageCropper!!.cropCircle(currentSelectFile)
                    }
                } else {
                    ToastUtils.showToast(
                            this@AddLiveStreamProviderActivityKt,
                            "select image file error"
                    )
                }
            }

            override fun onImagePickError() {
                ToastUtils.showToast(
                        this@AddLiveStreamProviderActivityKt,
                        getString(R.string.error_select_file)
                )
            }
        })

        imageCropper = ImageCropper(this@AddLiveStreamProviderActivityKt)
        imageCropper!!.setCallback(object : ImageCropper.ImageCropCallback {
            override fun onImageCropped(
                    status: ImageCropper.ImageCropStatus,
                    srcFile: File?,
                    dstFile: File?,
                    resultUri: Uri?
            ) {
                // Cleared whatever the outcome, since the crop no longer needs the source file.
                currentSelectFile = null
                if (status === ImageCropper.ImageCropStatus.success) {
                    // resultUri.path is the file path part of the URI, and uploadImage later reads
                    // the file from it.
                    if (resultUri != null && !AppUtils.isEmptyText(resultUri.toString())) {
                        Logger.info("imagePath", "= $logoPath")

                        if (logoSelection) {
                            shouldUploadLogo = true
                            logoPath = resultUri.path
                            imgCircleIcon!!.visibility = View.VISIBLE
                            AppUtils.loadImage(
                                    this@AddLiveStreamProviderActivityKt, resultUri,
                                    imgCircleIcon, true, true
                            )
                        } else {
                            shouldUploadCover = true
                            coverPath = resultUri.path

                            imgVProfilePicture!!.visibility = View.VISIBLE
                            AppUtils.loadImage(
                                    this@AddLiveStreamProviderActivityKt, resultUri,
                                    imgVProfilePicture, true, true
                            )

                            llCover!!.visibility = View.GONE
                            layGalleryIconCover!!.visibility = View.VISIBLE
                        }
                    } else {
                        // A success without a usable URI leaves the paths untouched and shows a
                        // placeholder on the cover view, for logo and cover picks alike.
                        imgVProfilePicture!!.setBackgroundResource(R.drawable.ic_placeholder_player)
                    }
                } else if (status === ImageCropper.ImageCropStatus.error_illegal_input_file) {
                    ToastUtils.showToast(
                            this@AddLiveStreamProviderActivityKt,
                            "input file error"
                    )
                } else if (status === ImageCropper.ImageCropStatus.error_illegal_out_file) {
                    ToastUtils.showToast(this@AddLiveStreamProviderActivityKt, "output file error")
                }
            }
        })
    }

    /**
     * Called only after a camera grant has been seen.
     */
    private fun requestCameraPermission() {
        CameraHelper.getInstance().launch(this)
    }

    /**
     * Sends the current HTML to the editor. The edited text returns under editorRequestCode.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", edtAbout!!.html)
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(intent, editorRequestCode)
        AppUtils.animateTransition(this, true)
    }

    /**
     * Every title set on this screen, including those in onCreate and readUpdateExtras, passes
     * through here and gets the slab font span over its full length.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                    CustomTypefaceSpan2(
                            this,
                            getString(R.string.font_roboto_slab_regular)
                    ), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = spannableString
            AppUtils.setActionBarTitle(spannableString.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Resolves the city id, builds the JSON request and posts it. A successful response starts the
     * image uploads.
     */
    private fun submitForm() {
        // A city typed without being picked from the suggestions has no id yet, so it is matched
        // by name, ignoring case, against the loaded cities. The first match wins.
        // A stored id whose city name no longer matches the typed text is dropped first.
        val typedCityName = atCity!!.text.toString().trim()
        // Example: the details fetch set cityId 5 for Pune, then the user typed Mumbai. Pune no
        // longer matches, so the id is cleared and the loop below finds Mumbai's id. With cities
        // empty, nothing matches and any stored id is kept without a check.
        if (cities.any { it.pkCityId == cityId && !typedCityName.equals(it.cityName, ignoreCase = true) }) {
            cityId = 0
        }
        if (cityId == 0) {
            for (city in cities) {
                val cityName = atCity!!.text.toString().trim()
                if (cityName.equals(city.cityName, ignoreCase = true)) {
                    cityId = city.pkCityId
                    break
                }
            }
        }

        // No id came from a pick, from the fetch or from a name match, so the request is not sent.
        if (cityId == 0) {
            val message = getString(R.string.city_no_available)
            ToastUtils.showMessage(this, "", message)
            return
        }

        val jsonObject = JsonObject()
        // providerId is 0 for a new registration and the provider's id in update mode.
        jsonObject.addProperty("update_id", providerId)
        jsonObject.addProperty("company_name", etCompanyName.text.toString())
        jsonObject.addProperty("address", etAddress.text.toString())
        jsonObject.addProperty("city_id", cityId)
        jsonObject.addProperty("contact_person_name", etContactPersonName.text.toString())

        val user = NorviRex.getInstance().currentUser
        jsonObject.addProperty("country_code", user.countryCode)
        jsonObject.addProperty("mobile", etProviderNumber.text.toString())
        jsonObject.addProperty("about_us", edtAbout.html)
        jsonObject.addProperty("facebook_link", etFacebookLink.text.toString())
        jsonObject.addProperty("youtube_link", etYoutubeLink.text.toString())
        // Location is not collected on this screen and is always sent as 0.
        jsonObject.addProperty("latitude", 0)
        jsonObject.addProperty("longitude", 0)

        Logger.debug("request $jsonObject")

        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
                "addLiveStreamProvider",
                NorviRex.restClient.addLiveStreamProvider(
                        AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, jsonObject
                ),
                object : ApiCallback {
                    override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                        if (err != null) {
                            AppUtils.dismissDialog(progressDialog)
                            ToastUtils.showMessage(this@AddLiveStreamProviderActivityKt, "", err.message)
                        } else {
                            val jsonObject = response?.getJsonObject()
                            Logger.debug("addLiveStreamProvider Response$jsonObject")
                            // This is -1 when the response carries no JSON object. The id
                            // addresses the image uploads that follow.
                            providerId = jsonObject?.optInt("id") ?: -1

                            uploadPendingImages(providerId)
                        }
                    }
                }
        )
    }


    /**
     * Builds the city suggestions from the cached active cities. With none cached, it starts the
     * metadata sync, shows a non-cancelable progress dialog, registers the receiver once and
     * returns. The receiver or onResume calls back in later.
     */
    private fun setupCityAutoComplete() {
        val cityList = NorviRex.getInstance().appDataManager.activeCities
        val cityNamesList: MutableList<String> = ArrayList()
        val cl = cities

        for (stat in cityList) {
            cityNamesList.add(stat.cityName)
            cl.add(stat)
        }

        if (cityNamesList.size == 0) {
            val preferenceUtil = PreferenceUtil.getPreference(this, PrefKeys.PREFS_NAME)!!
            preferenceUtil.put("sync_date_time", 0L)
            val intent = Intent(this, MetaDataIntentService::class.java)
            // From API 26 (O) on, the service is started in the foreground, because background
            // service starts are restricted there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            val message: String = getString(R.string.loadin_meta_data)
            progressDialog = AppUtils.showProgressDialog(this, message, false)


            // The guard keeps a repeated call from registering a second receiver.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            }

            return
        }

        val adapter = ArrayAdapter(
                this,
                R.layout.raw_autocomplete_city_item,
                cityNamesList.toTypedArray()
        )
        // Suggestions appear after two typed characters.
        atCity!!.threshold = 2
        atCity!!.setAdapter(adapter)
        // Maps the picked text back to an id by name, ignoring case. The loop has no break, so
        // with duplicate names the last match wins, unlike submitForm, where the first match wins.
        // Each match also stores 0 under sync_ground_date_time.
        atCity!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            for (cityModel in cl) {
                if (adapter.getItem(i)!!.equals(cityModel.cityName, ignoreCase = true)) {
                    cityId = cityModel.pkCityId
                    val preferenceUtil = PreferenceUtil.getPreference(
                            this@AddLiveStreamProviderActivityKt,
                            PrefKeys.PREFS_NAME
                    )!!
                    preferenceUtil.put("sync_ground_date_time", 0)
                }
            }
        }
        // The attached watcher ignores all text events.
        atCity!!.addTextChangedListener(NoOpTextWatcher())
    }

    /**
     * Example: update extras with published 1 and active 1 give the published message. A new
     * registration, where both values stay 0, gets the register message. The OK button sets
     * RESULT_OK and finishes the activity.
     */
    private fun showSuccessDialog() {
        val listClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.merhi.R.id.btnAction) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        val message = if (providerPublished == 1 && providerActive == 1) {
            getString(R.string.success_register_academy_msg_published)
        } else {
            getString(R.string.success_register_live_stream_provider_msg)
        }
        AppUtils.showAlert(
                this, "", message, true, 2, getString(R.string.btn_ok), "",
                listClickListener, false
        )
    }


    /**
     * Validates the live stream provider form
     *
     * @return false if the form is not valid
     */
    private fun validateForm(): Boolean {
        // Checks run in form order and stop at the first failure. That failure sets the field
        // error, focuses the field, scrolls to it and shows a toast.
        ilCompanyName!!.error = null
        ilCity!!.error = null
        ilContactPersonName!!.error = null
        ilProviderNumber!!.error = null

        val companyName = etCompanyName!!.text!!.toString().trim()
        if (companyName.isEmpty()) {
            ilCompanyName!!.error = getString(R.string.error_valid_company_name)
            etCompanyName!!.requestFocus()

            scrollToView(etCompanyName)
            val message = getString(R.string.error_valid_company_name)
            ToastUtils.showMessage(this, "", message)
            return false
        }

        val isValidName: Boolean = AppUtils.isValidName(etCompanyName!!.text!!.toString().trim())
        if (!isValidName) {
            ilCompanyName!!.error = getString(R.string.error_please_valid_name)
            etCompanyName!!.requestFocus()
            scrollToView(etCompanyName)
            val message = getString(R.string.error_please_valid_name)
            ToastUtils.showMessage(this, "", message)
            return false
        }

        val address = etAddress!!.text!!.toString().trim()
        if (address.isEmpty()) {
            ilAddress!!.error = getString(R.string.enter_address)
            etAddress!!.requestFocus()
            scrollToView(etAddress)
            val message = getString(R.string.enter_address)
            ToastUtils.showMessage(this, "", message)
            return false
        }

        val city = atCity!!.text.toString().trim()
        if (city.isEmpty()) {
            ilCity!!.error = getString(R.string.error_valid_city)
            atCity!!.requestFocus()
            val message = getString(R.string.error_valid_city)
            ToastUtils.showMessage(this, "", message)
            return false
        }

        val contactPersonName = etContactPersonName!!.text!!.toString().trim()
        if (contactPersonName.isEmpty()) {
            ilContactPersonName!!.error = getString(R.string.error_valid_contact_person_name)
            etContactPersonName!!.requestFocus()

            scrollToView(etContactPersonName)
            val message = getString(R.string.error_valid_contact_person_name)
            ToastUtils.showMessage(this, "", message)
            return false
        }

        val isValidNameCP: Boolean = AppUtils.isValidName(etContactPersonName!!.text!!.toString().trim())
        if (!isValidNameCP) {
            ilContactPersonName!!.error = getString(R.string.error_please_valid_name)
            etContactPersonName!!.requestFocus()
            val message = getString(R.string.error_please_valid_name)
            ToastUtils.showMessage(this, "", message)
            scrollToView(etContactPersonName)
            return false
        }

        var providerNumber = etProviderNumber!!.text!!.toString().trim()
        // Example: with bounds of 10 and 10, a 9-digit number fails. The length filter set in
        // setupViews already stops input above the maximum.
        if (providerNumber.length > mobileMaxLength || providerNumber.length < mobileMinLength) {
            ilProviderNumber!!.error = getString(R.string.error_valid_contact_person_number)
            val message = getString(R.string.error_valid_contact_person_number)
            ToastUtils.showMessage(this, "", message)
            scrollToView(etContactPersonName)
            etProviderNumber!!.requestFocus()
            return false
        }

        // URLUtil.isValidUrl returns false for an empty string, so a YouTube link is required. The
        // Facebook link is not checked.
        if (!URLUtil.isValidUrl(etYoutubeLink.text.toString())) {
            ilYoutubeLink!!.error = getString(R.string.error_valid_url)
            etYoutubeLink!!.requestFocus()
            val message = getString(R.string.error_valid_url)
            ToastUtils.showMessage(this, "", message)
            scrollToView(etYoutubeLink)
            return false
        }
        // In update mode, mediaValid is true after the details load, so these two checks pass
        // without new images. A new registration needs both a logo and a cover.
        if (AppUtils.isEmptyText(logoPath) && !mediaValid) {
            val message = getString(R.string.error_logo_validation)
            ToastUtils.showMessage(this, "", message)
            tournamentScrollView!!.smoothScrollTo(0, 0)
            return false
        }

        if (AppUtils.isEmptyText(coverPath) && !mediaValid) {
            val message = getString(R.string.error_cover_validation)
            ToastUtils.showMessage(this, "", message)
            tournamentScrollView!!.smoothScrollTo(0, 0)
            return false
        }

        ilCompanyName!!.isErrorEnabled = false
        ilCity!!.isErrorEnabled = false
        ilContactPersonName!!.isErrorEnabled = false
        ilProviderNumber!!.isErrorEnabled = false
        return true
    }

    private fun scrollToView(view: View?) {
        // Posting defers the scroll until the scroll view has handled any pending layout.
        tournamentScrollView!!.post(object : Runnable {
            override fun run() {
                // scroll so the bottom of the given view is at the top
                if (view != null) {
                    view.bottom.let { it1 ->
                        tournamentScrollView!!.scrollTo(
                                0,
                                it1
                        )
                    }
                }
            }
        })
    }

    /**
     * Uploads one image as multipart, together with its type (logo or cover) and the provider id.
     * When a logo upload finishes, the cover follows if one is pending; any other finish shows the
     * success dialog. The chain continues whether or not the upload failed, after any error
     * message has been shown.
     */
    private fun uploadImage(id: Int, path: String?, type: String?) {
        Logger.debug("Profile pic file path: %s", path)
        val file: File = File(path)

        val yearPart = ProgressRequestBody.createMultipartBodyPart(
                file,
                null
        )
        val strTitle = ProgressRequestBody.createMultipartBodyPartString(type)

        val callback = NorviRex.restClient.uploadLiveStreamProviderMedia(
                AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
                yearPart, strTitle, id
        )

        ApiClient.enqueue("upload_media", callback, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    AppUtils.dismissDialog(progressDialog)
                    ToastUtils.showMessage(this@AddLiveStreamProviderActivityKt, "", err.message)
                }

                val coverPath = coverPath
                if (type.equals("logo", ignoreCase = true) && !coverPath.isNullOrEmpty() && shouldUploadCover) {
                    Logger.debug("Inside Cover Path$coverPath")
                    uploadImage(id, coverPath, "cover")
                } else {
                    showSuccessDialog()
                }
            }
        })
    }
}
