/*
 * Lets the user edit an existing team player's name, school or national registration id and
 * profile photo, send the change to the server and copy the result into the local player tables.
 * Setup reads the team and player from the intent extras and fills the form. It also links an
 * image picker to a cropper, and the cropper's output path is kept in imagePath. Tapping the
 * button validates the visible fields and posts the update, then stores the returned player and
 * its team mapping. Only when a new photo was cropped does it upload that photo and update the
 * player row before returning the player to the caller.
 */
package com.norvirex.norvirex.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import app.logging.core.Logger
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.EditText
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.request.UpdatePlayerViaNationalIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.norvirex.norvirex.model.TeamPlayers
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import app.core.common.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.core.main.PhotoSourceListener
import app.db.scoring.PlayerTable
import app.db.scoring.TeamPlayerTable
import app.network.ApiCallback
import app.network.ApiClient
import app.network.AppConstants
import app.gallery.ImageCropper
import app.gallery.ImagePicker
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements PhotoSourceListener so the photo source dialog can send gallery and camera choices
 * back into this activity.
 */
class EditPlayerProfileViaNationalIdActivity : AppCompatActivity(), View.OnClickListener, PhotoSourceListener {

    /**
     * Created in setupImageHandlers during onCreate. The result, permission and state callbacks
     * below all use them with !!, so they must exist before any of those callbacks run.
     */
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked file only between the pick callback and the crop callback, which clears it.
     */
    private var currentFile: File? = null
    /**
     * Path of the last cropped image. If it is non-null when the update succeeds,
     * submitPlayerUpdate goes on to upload the photo; if it is null, the screen finishes at once.
     */
    private var imagePath: String? = null

    /**
     * Separates the camera permission result from the results that onRequestPermissionsResult
     * forwards to imagePicker.
     */
    private val CAMERA_PERMISSION_REQUEST_CODE = 23
    var team: Team? = null
    var selectedPlayer: TeamPlayers? = null
    private var registrationId = ""

    /**
     * Assigning title goes through the overridden setTitle, so the action bar text gets the custom
     * typeface. setupViews needs the "Selected Player" extra, because it dereferences
     * selectedPlayer with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_add_player_via_nationalid)
        title = getString(R.string.edit_player_profile)
        ButterKnife.bind(this)
        setupViews()
        setupImageHandlers()
    }

    /**
     * Reuses the add-player layout: it hides that layout's title and relabels the add button as
     * update.
     */
    fun setupViews() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val tvTitle = findViewById<TextView>(R.id.tvAddPlayerTitle)
        tvTitle.visibility = View.GONE
        val btnAdd = findViewById<Button>(R.id.btnAdd)
        btnAdd.text = (getString(R.string.title_update))
        // These keys must match the extras set by the screen that starts this one. team is later
        // used with !! in submitPlayerUpdate, so a missing "team_name" extra only fails when the
        // update is submitted.
        team = intent.getParcelableExtra("team_name")
        selectedPlayer = intent.getParcelableExtra("Selected Player")
        Logger.d("Player Name:" + selectedPlayer!!.userRegistrationId)
        findViewById<Button>(R.id.btnAdd).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.imgVPlayerProfilePicture).setOnClickListener(this)
        // The stored photo is loaded only when its value is non-empty; otherwise the layout's
        // default image stays.
        if (!AppUtils.isEmpty(selectedPlayer!!.profilePhoto)) {
            AppUtils.loadImage(
                this@EditPlayerProfileViaNationalIdActivity,
                selectedPlayer!!.profilePhoto,
                findViewById<CircleImageView>(R.id.imgVPlayerProfilePicture),
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }

        // Shows the id field that matches the checked radio button and hides the other one.
        // validateInputs decides which id to check from these visibilities, so this listener keeps
        // validation in line with the chosen id type. Picking school does nothing if the school
        // field is already visible.
        findViewById<RadioGroup>(R.id.rgAddViaId).setOnCheckedChangeListener { _, _ ->
            run {
                val schoolId = findViewById<RadioGroup>(R.id.rgAddViaId).checkedRadioButtonId == findViewById<RadioButton>(R.id.rbSchoolId).id
                if (schoolId) {
                    if (findViewById<TextInputLayout>(R.id.tilSchoolId).visibility == View.GONE) {
                        if (findViewById<TextInputLayout>(R.id.tilNationalId).visibility == View.VISIBLE) {
                            AppUtils.hideInputLayout(findViewById<TextInputLayout>(R.id.tilNationalId))
                        }
                        AppUtils.showInputLayout(findViewById<TextInputLayout>(R.id.tilSchoolId))
                    }
                } else {
                    val nationalId =
                        findViewById<RadioGroup>(R.id.rgAddViaId).checkedRadioButtonId == findViewById<RadioButton>(R.id.rbNationalId).id
                    if (nationalId) {
                        AppUtils.hideInputLayout(findViewById<TextInputLayout>(R.id.tilSchoolId))
                        AppUtils.showInputLayout(findViewById<TextInputLayout>(R.id.tilNationalId))
                    }
                }
            }
        }
        // Prefills the form. A schoolId of 1 marks a school registration, and any other value is
        // shown as a national id. With an empty registrationId, the radio buttons and fields keep
        // their layout defaults and only the name is filled.
        selectedPlayer?.let { player ->
            findViewById<EditText>(R.id.etSearchName).setText(player.name)
            registrationId = player.registrationId
            if (!AppUtils.isEmpty(registrationId)) {
                if (player.schoolId == 1) {
                    findViewById<RadioButton>(R.id.rbNationalId).isChecked = false
                    AppUtils.hideInputLayout(findViewById<TextInputLayout>(R.id.tilNationalId))
                    findViewById<RadioButton>(R.id.rbSchoolId).isChecked = true
                    AppUtils.showInputLayout(findViewById<TextInputLayout>(R.id.tilSchoolId))
                    findViewById<EditText>(R.id.etSchoolId).setText(registrationId)

                } else {
                    findViewById<RadioButton>(R.id.rbSchoolId).isChecked = false
                    AppUtils.hideInputLayout(findViewById<TextInputLayout>(R.id.tilSchoolId))
                    findViewById<RadioButton>(R.id.rbNationalId).isChecked = true
                    AppUtils.showInputLayout(findViewById<TextInputLayout>(R.id.tilNationalId))
                    findViewById<EditText>(R.id.etNationalId).setText(registrationId)
                }
            }
        }

    }

    /**
     * Sets up the photo chain: the picker returns a file path, the cropper turns it into a square
     * image, and the crop callback stores the output path and shows a preview.
     */
    fun setupImageHandlers() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setCallback(object : ImagePicker.ImagePickCallback {
            override fun onImagePicked(imagePath: String) {
                if (!AppUtils.isEmpty(imagePath)) {
                    currentFile = File(imagePath)
                    Logger.e("mCurrentSelectFile ", "- ${currentFile!!}")
                    // Applied before every crop: a 1:1 aspect ratio capped at 800 by 800, while
                    // the picker itself is asked for 1000 by 1000.
                    imageCropper!!.setMaxSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setCropEnabled(true)
                    imageCropper!!.crop(currentFile)
                } else {
                    ToastUtils.show(
                        this@EditPlayerProfileViaNationalIdActivity,
                        "select image file error"
                    )
                }
            }

            override fun onImagePickFailed() {
                ToastUtils.show(
                    this@EditPlayerProfileViaNationalIdActivity,
                    "select image file error"
                )
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCallback(object : ImageCropper.ImageCropCallback {
            override fun onImageCropped(
                status: ImageCropper.ImageCropStatus?,
                inputFile: File?,
                outputFile: File?,
                outputUri: Uri?
            ) {
                // Cleared whatever the crop status is, since the picked file is not needed once
                // cropping ends.
                currentFile = null
                if (status == ImageCropper.ImageCropStatus.success) {
                    // A successful crop without a usable URI leaves imagePath unchanged and only
                    // sets a placeholder background, so no photo is uploaded unless an earlier
                    // crop already set the path.
                    if (outputUri != null && !AppUtils.isEmpty(outputUri.toString())) {
                        imagePath = outputUri.path
                        Logger.e("imagePath", "= ${imagePath!!}")
                        findViewById<CircleImageView>(R.id.imgVPlayerProfilePicture).visibility =
                            View.VISIBLE

                        AppUtils.loadImage(
                            this@EditPlayerProfileViaNationalIdActivity,
                            outputUri,
                            findViewById<CircleImageView>(R.id.imgVPlayerProfilePicture),
                            true,
                            true
                        )
                    } else {
                        findViewById<CircleImageView>(R.id.imgVPlayerProfilePicture).setBackgroundResource(
                            R.drawable.ic_placeholder_player
                        )
                    }
                } else if (status == ImageCropper.ImageCropStatus.error_illegal_input_file) {
                    ToastUtils.show(
                        this@EditPlayerProfileViaNationalIdActivity,
                        "input file error"
                    )
                } else if (status == ImageCropper.ImageCropStatus.error_illegal_out_file) {
                    ToastUtils.show(
                        this@EditPlayerProfileViaNationalIdActivity,
                        "output file error"
                    )
                }
            }
        })
    }

    /**
     * Tells submitPlayerUpdate which id field to read and how to set the school and national
     * flags, by comparing the group's checked button id.
     */
    fun isSchoolIdSelected(): Boolean {
        val checkedRadioButtonId = findViewById<RadioGroup>(R.id.rgAddViaId).checkedRadioButtonId
        return checkedRadioButtonId == com.norvirex.merhi.R.id.rbSchoolId
    }

    /**
     * Results that are not OK are dropped here, so a cancelled pick or crop leaves imagePath as it
     * was. Each OK result is passed, with its request code, to both the picker and the cropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            imagePicker!!.handleActivityResult(requestCode, resultCode, data)
            imageCropper!!.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Hides the soft keyboard before the default back handling closes the screen.
     */
    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        super.onBackPressed()
    }

    override fun onClick(v: View) {

        when (v.id) {
            com.norvirex.merhi.R.id.imgVPlayerProfilePicture -> {
                // Clearing the path before the chooser opens means a photo is uploaded only if a
                // crop finishes after this tap.
                imagePath = null
                openPhotoChooser()
            }

            com.norvirex.merhi.R.id.btnAdd -> {
                // Nothing is sent unless every visible field passes; validateInputs has already
                // shown the error and moved focus.
                if (!validateInputs()) {
                    return
                }
                submitPlayerUpdate()
            }
        }
    }

    /**
     * When there is an action bar, the whole title (span from 0 to its length) is drawn in the
     * custom font; otherwise the default title handling is used.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.setTitle(s)
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The up arrow hides the keyboard and finishes, but the superclass result is still returned
     * for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Exactly one granted result opens the camera. An empty results array, as when the request is
     * interrupted, counts as a denial. Any other request code goes to the picker.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                ToastUtils.show(this, "You need to grant camera permission to use camera")
            }
        } else {
            imagePicker!!.handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The picker and cropper restore their own state so a pick or crop in progress survives
     * recreation. This relies on onCreate having created them first.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker!!.restoreState(savedInstanceState)
        imageCropper!!.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker!!.saveState(outState)
        imageCropper!!.saveState(outState)
    }

    override fun onDestroy() {
        // The tags must match the ones passed to ApiClient.enqueue below. Closing the screen
        // cancels both the update and the photo upload, so their callbacks do not run against a
        // destroyed activity.
        ApiClient.cancelRequest("edit_player_registration")
        ApiClient.cancelRequest("upload_media")
        super.onDestroy()
    }

    /**
     * Shows an explanation dialog first. Only a click on the btnAction view starts the system
     * camera permission request, whose answer comes back in onRequestPermissionsResult.
     */
    fun requestCameraPermission() {
        val clickListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.merhi.R.id.btnAction) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_PERMISSION_REQUEST_CODE
                )
            }
        }
        AppUtils.showPermissionDialog(
            this,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            clickListener,
            false
        )
    }

    fun openPhotoChooser() {
        AppUtils.showPhotoSourceDialog(
            this,
            this,
            false,
            getString(R.string.title_select_photo)
        )
    }

    /**
     * Reached directly when the permission is already held, or after it is granted. It uses the
     * same 1000 by 1000 size as the gallery option.
     */
    fun openCamera() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.start(this as Activity)
    }

    /**
     * Hands back the player object this screen received, under the same "Selected Player" key, not
     * the Player built from the server response.
     */
    private fun setResultAndFinish() {
        val intent = Intent()
        intent.putExtra("Selected Player", selectedPlayer)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Builds the update request from the form. The id comes from whichever field matches the
     * checked radio button. The flags are complementary: school gives isSchool 1 and isNationalId
     * 0, anything else gives 0 and 1.
     */
    fun submitPlayerUpdate(){

        val userRegistrationID = selectedPlayer!!.userRegistrationId
        val userId = selectedPlayer!!.playerId
        // The trim predicate removes leading and trailing characters up to and including space, so
        // control characters go too; for example, " 12345\n" becomes "12345".
        val id =
            if (isSchoolIdSelected()) findViewById<EditText>(R.id.etSchoolId).text.toString().trim { it <= ' ' } else findViewById<EditText>(
                R.id.etNationalId
            ).text.toString().trim { it <= ' ' }
        val name = findViewById<EditText>(R.id.etSearchName).text!!.toString().trim { it <= ' ' }
        val isDob = AppConstants.IS_DOB
        val isSchool = if (isSchoolIdSelected()) 1 else 0
        val isNationalId = if (!isSchoolIdSelected()) 1 else 0
        val teamId = team!!.pk_teamID
        val request =
            UpdatePlayerViaNationalIdRequest(userRegistrationID, userId, id, name, isDob, isSchool, isNationalId, teamId)

        // Every outcome of the callback dismisses this dialog first.
        val progressDialog = AppUtils.showProgressDialog(this@EditPlayerProfileViaNationalIdActivity, true)
        ApiClient.enqueue(
            "edit_player_registration",
            NorviRex.restClient.editPlayerRegistration(
                AppUtils.getDeviceToken(this),
                NorviRex.getInstance().accessToken2,
                request
            ),
            object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(progressDialog)
                    // On a server error the message is shown and the screen stays open, with
                    // nothing written locally.
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        ToastUtils.show(
                            this@EditPlayerProfileViaNationalIdActivity,
                            errorResponse.message
                        )
                        return
                    }
                    // Gson data is turned into an org.json object through its string form, because
                    // the Player constructor takes a JSONObject.
                    val jsonElement = baseResponse!!.data as JsonObject
                    Logger.d("JSON $jsonElement")
                    try {
                        val jsonObject = JSONObject(jsonElement.toString())

                        setPlayerName(selectedPlayer!!.name)
                        Logger.e("Data Of Player" + selectedPlayer!!.playerId)
                        val player = Player(jsonObject, true)

                        NorviRex.getInstance().appDataManager.insertRows(PlayerTable.CONTENT_URI, arrayOf(player.contentValue))

                        // Links the team to the player id from the response. The third value is 1
                        // only when that id equals the signed-in user's id; otherwise it is 0.
                        val teamPlayerMapping = TeamPlayerMapping(
                            team!!.pk_teamID,
                            player.pkPlayerId,
                            if (NorviRex.getInstance().currentUser!!.userId == player.pkPlayerId) 1 else 0,
                            player.playerSkill
                        )

                        NorviRex.getInstance().appDataManager.insertRows(
                            TeamPlayerTable.CONTENT_URI,
                            arrayOf(teamPlayerMapping.getContentValue())
                        )

                        // The photo upload starts only after both local writes, and finishing is
                        // put off until the upload succeeds.
                        if (imagePath != null) {
                            uploadPhotoAndSave(player)
                        } else {
                            AppUtils.showMessage(
                                this@EditPlayerProfileViaNationalIdActivity,
                                "Player profile successfully updated.",
                                2, false
                            )
                            setResultAndFinish()
                        }
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }
                }
            })
    }


    // The name is not stored anywhere.
    fun setPlayerName(playerName: String) {}

    /**
     * Needs a non-null imagePath, which submitPlayerUpdate checks before calling. The access token
     * is sent only when a user is signed in; otherwise null is passed.
     */
    private fun uploadPhotoAndSave(player: Player) {
        val imageFile = File(imagePath!!)
        val photoPart = ProgressRequestBody.createMultipartBodyPart(imageFile, null)

        val token = AppUtils.getDeviceToken(this)
        val tmpToken = if (NorviRex.getInstance().hasNoUser()) null else NorviRex.getInstance().accessToken2
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "upload_media",
            NorviRex.restClient.uploadMedia(
                token,
                tmpToken,
                player.pkPlayerId,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                photoPart
            ),
            object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(progressDialog)
                    // When the upload fails, the profile update has already been saved on the
                    // server and locally; only the photo is missing, and the screen stays open.
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        ToastUtils.show(this@EditPlayerProfileViaNationalIdActivity, errorResponse.message)
                        return
                    }
                    val jsonElement = baseResponse!!.data as JsonObject
                    Logger.d("JSON $jsonElement")
                    try {
                        val jsonObject = JSONObject(jsonElement.toString())
                        // Stores the URL from the response on the player, then rewrites that
                        // player's row, matched on its primary-key column against the quoted id.
                        player.setPhoto(jsonObject.optString("url"))
                        NorviRex.getInstance().appDataManager.updateRows(
                            PlayerTable.CONTENT_URI, player.contentValue,
                            PlayerTable.pkPlayerIdColumn + "=='" + player.pkPlayerId + "'", null
                        )
                        AppUtils.showMessage(
                            this@EditPlayerProfileViaNationalIdActivity,
                            "Player profile successfully updated.",
                            2, false
                        )
                        setResultAndFinish()
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }
                }
            })
    }

    /**
     * Checks run in a fixed order: empty name, invalid trimmed name, then the national id and the
     * school id if their layouts are visible. The first failure sets an error on its layout,
     * focuses the field and returns false.
     */
    fun validateInputs(): Boolean {
        val name = findViewById<EditText>(R.id.etSearchName).text.toString()
        if (name.isEmpty()) {
            findViewById<TextInputLayout>(R.id.ilName).error =
                getString(R.string.error_please_enter_name)
            findViewById<EditText>(R.id.etSearchName).requestFocus()
            return false
        }

        // The empty check above uses untrimmed text, so a name of three spaces passes it and
        // reaches isValidName as an empty string.
        val editable = findViewById<EditText>(R.id.etSearchName).text!!.toString().trim { it <= ' ' }
        if (!AppUtils.isValidName(editable)) {
            findViewById<TextInputLayout>(R.id.ilName).error =
                getString(R.string.error_please_valid_name)
            findViewById<EditText>(R.id.etSearchName).requestFocus()
            return false
        }

        // Which id gets checked depends only on layout visibility set by the radio listener or the
        // prefill; if both layouts are hidden, no id is checked.
        if (findViewById<TextInputLayout>(R.id.tilNationalId).visibility == View.VISIBLE) {
            val nationalId = findViewById<EditText>(R.id.etNationalId).text.toString()
            if (nationalId.isEmpty()) {
                findViewById<TextInputLayout>(R.id.tilNationalId).error =
                    getString(R.string.error_enter_national_id)
                findViewById<EditText>(R.id.etNationalId).requestFocus()
                return false
            }
        }

        if (findViewById<TextInputLayout>(R.id.tilSchoolId).visibility == View.VISIBLE) {
            val schoolId = findViewById<EditText>(R.id.etSchoolId).text.toString()
            if (schoolId.isEmpty()) {
                findViewById<TextInputLayout>(R.id.tilSchoolId).error =
                    getString(R.string.error_enter_school_id)
                findViewById<EditText>(R.id.etSchoolId).requestFocus()
                return false
            }
        }
        return true
    }

    /**
     * Gallery choice from the photo source dialog: the picker starts at the same 1000 by 1000 size
     * the camera path uses.
     */
    override fun onGalleryOptionSelected() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.start(this)
    }

    /**
     * The camera path first goes through the permission check.
     */
    override fun onCameraOptionSelected() {
        launchCameraWithPermission()
    }

    override fun onPhotoSourceCleared() {

    }

    override fun onPhotoSourceDismissed() {

    }

    /**
     * With the permission granted, the camera opens directly. Otherwise the explanation dialog
     * leads to the system request, and a grant in onRequestPermissionsResult then calls
     * openCamera.
     */
    fun launchCameraWithPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermission()
        } else {
            openCamera()
        }
    }

}
