/*
 * Collects a name, phone number and optional photo for a new match official, creates that official
 * on the server and returns it to the calling screen. Intent extras supply the match, ground,
 * official type and slot. The type chooses the hints and title, and the signed-in user's country
 * sets the phone length limits. Tapping the picture runs the picker and then the cropper, and the
 * cropped path is kept in imagePath. On Add, input is validated and a create request is sent. A
 * new official with a chosen photo has that photo uploaded before the activity finishes with
 * RESULT_OK, while an existing official raises a dialog to accept or remove it.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import app.core.main.PhotoSourceListener;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.gallery.ImageCropper;
import app.gallery.ImagePicker;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;
import app.logging.core.Logger;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Serves as the click listener for its own four clickable views and passes itself to
 * AppUtils.showPhotoPickerDialog as the photo-source listener.
 */
public class AddNewOfficialActivity extends AppCompatActivity implements View.OnClickListener, PhotoSourceListener {

    @BindView(R.id.btnAdd)
    public Button btnAdd;

    @BindView(R.id.imgVPlayerProfilePicture)
    public CircleImageView imgVPlayerProfilePicture;

    @BindView(R.id.etSearchName)
    public EditText etName;

    @BindView(com.norvirex.norvirex.R.id.tvCountryCodePicker)
    public TextView tvCountryCodePicker;

    @BindView(com.norvirex.norvirex.R.id.tvWeWillSendSms)
    public TextView tvWeWillSendSms;

    @BindView(R.id.ilName)
    public TextInputLayout ilName;

    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;

    @BindView(R.id.ilPhoneNumber)
    public TextInputLayout ilPhoneNumber;

    @BindView(R.id.btnCancel)
    public Button btnCancel;

    @BindView(com.norvirex.norvirex.R.id.txt_why_phone)
    public Button txt_why_phone;

    /**
     * Read from the intent in setupScreen and sent with both the create request and the remove
     * call.
     */
    public int matchId;
    /**
     * Stays 0 unless the intent carries a tournament_id extra.
     */
    public int tournamentId;
    /**
     * Used only to look up the city sent with the create request.
     */
    public int groundId;
    /**
     * Any other value falls to the generic person texts in setupScreen, and mapOfficialType also
     * handles the value 4.
     */
    public int officialType;// 1 umpire, 2 scorer
    /**
     * Passed back unchanged in the result intent, and for umpires it also picks the service type
     * in mapOfficialType.
     */
    public int position;
    /**
     * Not used in any request here; it is only passed back in the result intent.
     */
    public int matchOfficialId;
    /**
     * Both limits default to 10 digits and are replaced by the user's country limits in
     * setupScreen when that country is found.
     */
    public int maxPhoneLength = 10;
    public int minPhoneLength = 10;

    /**
     * Local path of the cropped photo. It is cleared on each tap of the picture and set only on a
     * successful crop, so a non-null value means a photo will be uploaded after creation.
     */
    public String imagePath;
    public ImagePicker imagePicker;
    public ImageCropper imageCropper;
    /**
     * Holds the picked file while it waits for the cropper, and is reset to null when the crop
     * callback fires.
     */
    public File mCurrentSelectFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_add_new_official);
        // Binding must come before setupScreen, which reads and configures the bound views.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupScreen();
    }

    public final void setupScreen() {
        // getExtras() must not be null here, and any int extra that is absent reads as 0.
        matchId = getIntent().getExtras().getInt("match_id");
        groundId = getIntent().getExtras().getInt("extra_ground_id");
        officialType = getIntent().getExtras().getInt("official_type");
        position = getIntent().getExtras().getInt("position");
        matchOfficialId = getIntent().getExtras().getInt("match_official_id");
        // The guard leaves tournamentId at its 0 default when the caller sends no tournament.
        if (getIntent().hasExtra("tournament_id"))
            tournamentId = getIntent().getExtras().getInt("tournament_id");

        // Prefills the name with the search text the caller passed.
        etName.setText(getIntent().getExtras().getString("search"));

        // Type 1 gets umpire wording and type 2 gets scorer wording, while any other value, such
        // as 4, gets the generic person wording.
        if (officialType == 1) {
            ilName.setHint(getString(com.norvirex.norvirex.R.string.umpire_name));
            ilPhoneNumber.setHint(getString(com.norvirex.norvirex.R.string.umpire_number));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.label_we_will_send_sms_umpire));
            setTitle(getString(com.norvirex.norvirex.R.string.add_an_umpire));
        } else if (officialType == 2) {
            ilName.setHint(getString(com.norvirex.norvirex.R.string.scorer_name));
            ilPhoneNumber.setHint(getString(com.norvirex.norvirex.R.string.scorer_number));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.label_we_will_send_sms_scorer));
            setTitle(getString(com.norvirex.norvirex.R.string.add_a_scorer));
        } else {
            ilName.setHint(getString(com.norvirex.norvirex.R.string.name_field));
            ilPhoneNumber.setHint(getString(com.norvirex.norvirex.R.string.mobile_field));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.label_we_will_send_sms_other));
            setTitle(getString(com.norvirex.norvirex.R.string.add_a_person));
        }

        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        txt_why_phone.setOnClickListener(this);
        imgVPlayerProfilePicture.setOnClickListener(this);

        // The country code and phone limits come from the signed-in user's country, not from
        // anything chosen on this screen.
        String countryCode = NorviRex.getInstance().getCurrentUser().getCountryCode();
        int countryId = NorviRex.getInstance().getCurrentUser().getCountryId();
        tvCountryCodePicker.setText(countryCode);
        InputFilter[] filters = new InputFilter[1];
        Country c = NorviRex.getInstance().appDataManager.getCountry(countryId);
        // If the country lookup returns null, the 10-digit defaults stay, so the number must be
        // exactly 10 digits.
        if (c != null) {
            maxPhoneLength = c.getMobileMaxLength();
            minPhoneLength = c.getMobileMinLength();
        }
        // The length filter blocks typing past the maximum, and the minimum is checked only in
        // validateInput.
        filters[0] = new InputFilter.LengthFilter(maxPhoneLength);
        etPhoneNumber.setFilters(filters);

        setupImagePickers();

        // Pressing Done on the keyboard only hides it and does not submit the form.
        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(AddNewOfficialActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Wires the picker's output into the cropper, so a picked file becomes an 800 by 800 square
     * crop whose result fills imagePath and the preview.
     */
    public final void setupImagePickers() {
        imagePicker = new ImagePicker(this);

        imagePicker.setCallback(new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String path) {

                // An empty path is treated the same as a failed pick.
                if (!TextUtils.isEmpty(path)) {
                    mCurrentSelectFile = new File(path);
                    Logger.e("mCurrentSelectFile ", "- " + mCurrentSelectFile);
                    // Crop settings are applied on every pick: a 1:1 aspect at 800 by 800 pixels
                    // with scaling enabled.
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setScaleEnabled(true);
                    imageCropper.crop(mCurrentSelectFile);
                } else {
                    ToastUtils.showToast(AddNewOfficialActivity.this, "select image file error");
                }
            }


            @Override
            public void onImagePickFailed() {

                ToastUtils.showToast(AddNewOfficialActivity.this, "select image file error");
            }
        });

        // Created after the picker callback is set, which works because that callback reads
        // imageCropper only when a pick arrives.
        imageCropper = new ImageCropper(this);

        imageCropper.setCallback(new ImageCropper.ImageCropCallback() {
            @Override
            public void onImageCropped(ImageCropper.ImageCropStatus status, File inFile, File outFile, Uri croppedImageUri) {
                // Cleared whatever the status, because the pending crop has ended.
                mCurrentSelectFile = null;
                if (status == ImageCropper.ImageCropStatus.success) {

                    // A success with a null or empty URI leaves imagePath null, so nothing is
                    // uploaded and only the placeholder background is set.
                    if (croppedImageUri != null && !AppUtils.isEmptyString(croppedImageUri.toString())) {
                        imagePath = croppedImageUri.getPath();
                        Logger.e("imagePath", "= " + imagePath);
                        imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                        AppUtils.loadImageFromUri(AddNewOfficialActivity.this, croppedImageUri, imgVPlayerProfilePicture, true, true);
                    } else {
                        imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }
                } else if (status == ImageCropper.ImageCropStatus.error_illegal_input_file) {
                    ToastUtils.showToast(AddNewOfficialActivity.this, "input file error");
                } else if (status == ImageCropper.ImageCropStatus.error_illegal_out_file) {
                    ToastUtils.showToast(AddNewOfficialActivity.this, "output file error");
                }
            }
        });
    }

    /**
     * Overrides Activity.setTitle so the titles set in setupScreen are drawn on the action bar
     * with the font_roboto_slab_regular typeface span; without an action bar the plain title is
     * used instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            // The span covers the whole title, from 0 to its length.
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular))
                    , 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // Both helpers keep their own state in the activity bundle, matching what
        // onSaveInstanceState writes.
        super.onRestoreInstanceState(savedInstanceState);
        imagePicker.onRestoreInstanceState(savedInstanceState);
        imageCropper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are not filtered here, so every request code is handed to both the picker and
        // the cropper.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        imageCropper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        imagePicker.onSaveInstanceState(outState);
        imageCropper.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case com.norvirex.norvirex.R.id.txt_why_phone:
                showWhyNumberDialog();
                break;
            case R.id.imgVPlayerProfilePicture:
                // Cleared before a new photo is chosen, so cancelling the source dialog or a
                // failed crop leaves no photo to upload.
                imagePath = null;
                showPhotoSourceDialog();
                break;

            case R.id.btnCancel:
                // Cancel returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btnAdd:
                // A validation failure returns early, which leaves the keyboard open and focus on
                // the failing field.
                if (!validateInput())
                    return;
                AppUtils.hideKeyboardFromView(this, view);
                createOfficial();
                break;
        }
    }

    public final void showPhotoSourceDialog() {
        AppUtils.showPhotoPickerDialog(this, this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    @Override
    public void onCameraSelected() {
        // The camera path goes through a permission check first, while the gallery path below
        // starts at once.
        checkCameraPermission();
    }

    /**
     * Closing or cancelling the source dialog needs no action, because imagePath was already
     * cleared on the tap.
     */
    @Override
    public void onPhotoSourceClosed() {

    }

    @Override
    public void onPhotoSourceCancelled() {

    }

    @Override
    public void onGallerySelected() {
        // Uses the same 1000 by 1000 image size as openCamera.
        imagePicker.setImageSize(1000, 1000);
        imagePicker.startGallery(this);
    }

    public void checkCameraPermission() {
        // The flag is true when the permission is missing, in which case an explanation dialog is
        // shown before any system request.
        boolean cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        if (cameraPermission) {
            showCameraPermissionDialog();
        } else {
            openCamera();
        }
    }

    public final void showCameraPermissionDialog() {
        AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.camera_graphic,
                getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.camera_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok),
                getString(com.norvirex.norvirex.R.string.not_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                // Only btnAction requests the permission, using request code 1, which
                // onRequestPermissionsResult checks; any other button does nothing here.
                if (viewId == R.id.btnAction) {
                    ActivityCompat.requestPermissions(AddNewOfficialActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                }
            }
        }, false);
    }

    public void openCamera() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.startCamera(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is this screen's own camera request, and every other code is passed on to the
        // picker.
        if (requestCode == 1) {
            // Needs exactly one result and it must be granted, so an empty array counts as denied.
            if ((grantResults.length == 1)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openCamera();
            } else {
                ToastUtils.showToast(this, "You need to grant camera permission to use camera");
            }
        } else {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks run in order and stop at the first failure, setting that field's error and focus:
     * empty name, invalid name, empty phone, then a length outside the min and max. For example,
     * with both limits at 10, a 9-digit number fails only the last check.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etName.requestFocus();
            return false;
        } else if (!AppUtils.isValidName(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (etPhoneNumber.getText().toString().trim().length() > maxPhoneLength || etPhoneNumber.getText().toString().trim().length() < minPhoneLength) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public final void createOfficial() {

        // The city comes from the match's ground, falling back to the signed-in user's city when
        // the lookup gives 0.
        int cityId = NorviRex.getInstance().appDataManager.getCityIdByGroundId(groundId);
        Logger.d("cityId " + cityId);
        if (cityId == 0)
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();

        // The country code is taken from the label text and the country id from the user, and
        // mapOfficialType converts the type and slot into the service type.
        CreateMatchOfficialRequest request = new CreateMatchOfficialRequest(matchId, tournamentId, mapOfficialType(officialType, position), cityId,
                tvCountryCodePicker.getText().toString(), etPhoneNumber.getText().toString(), etName.getText().toString(), NorviRex.getInstance().getCurrentUser().getCountryId());
        Logger.d("create_official request " + request.toString());

        // The progress dialog is dismissed first in the callback, on both success and error.
        final Dialog progressDialog = AppUtils.showProgress(this, true);
        // The create_official tag lets onDestroy cancel this call.
        ApiClient.enqueue("create_official", NorviRex.restClient.createMatchOfficial(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse body) {
                AppUtils.dismissProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    ToastUtils.showToast(AddNewOfficialActivity.this, error.getMessage());
                    return;
                }

                // The Gson object is re-parsed as org.json so the MatchOfficials constructor can
                // read it.
                JsonObject jsonObject = (JsonObject) body.getData();
                Logger.d("JSON " + jsonObject);
                try {
                    MatchOfficials players = new MatchOfficials(new JSONObject(jsonObject.toString()));
                    // A photo is uploaded only for a newly created official, and finishing then
                    // waits for the upload callback; an existing official skips the upload.
                    if (imagePath != null && players.getIsNewMatchOfficial() == 1) {
                        uploadOfficialPhoto(players);
                        return;
                    }
                    handleSelectedOfficial(players);

                } catch (JSONException e) {
                    // A parse failure only prints the stack trace, and the screen stays open with
                    // no message.
                    e.printStackTrace();
                }
            }
        });
    }

    public final void handleSelectedOfficial(MatchOfficials players) {

        // A flag of 1 returns the official to the caller at once, and any other value shows the
        // already-exists dialog.
        if (players.getIsNewMatchOfficial() == 1) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("selected_official", players);
            returnIntent.putExtra("position", position);
            returnIntent.putExtra("match_official_id", matchOfficialId);
            setResult(RESULT_OK, returnIntent);
            finish();
            // Called after finish so the exit transition applies to this closing activity.
            AppUtils.applyExitTransition(this, false);
        } else {
            showAlreadyExistsDialog(players);
        }
    }

    /**
     * Sends the cropped file as a single multipart part linked to the official's service id. The
     * returned url becomes the official's profile photo before the result is sent back.
     */
    public final void uploadOfficialPhoto(final MatchOfficials officials) {

        File file = new File(imagePath);
        MultipartBody.Part body = ProgressRequestBody.createMultipartBodyPart(file, null);

        final Dialog progressDialog = AppUtils.showProgress(this, true);
        // The access token is sent only when a user is signed in, and the other nulls leave those
        // upload parameters unset.
        ApiClient.enqueue("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getDeviceId(this)
                , !NorviRex.getInstance().hasNoUser() ? NorviRex.getInstance().getAccessToken2() : null, null, null,
                null, null, null, officials.getServiceId(), null, null, null,
                null, null, null, body), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse body) {
                AppUtils.dismissProgress(progressDialog);

                // On error a toast is shown and the activity stays open.
                if (error != null) {
                    Logger.d("err " + error);
                    ToastUtils.showToast(AddNewOfficialActivity.this, error.getMessage());
                    return;
                }
                JsonObject jsonResponse = (JsonObject) body.getData();
                Logger.d("JSON " + jsonResponse);
                try {
                    JSONObject json = new JSONObject(jsonResponse.toString());
                    // getString throws JSONException when the response has no url, which lands in
                    // the catch below.
                    officials.setProfilePhoto(json.getString("url"));
                    handleSelectedOfficial(officials);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showWhyNumberDialog() {
        // Only explains why a number is needed and changes no state on this screen.
        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.why_number_title), getString(com.norvirex.norvirex.R.string.why_need_user_number), true, 4, getString(com.norvirex.norvirex.R.string.btn_ok), "", null, false, new Object[0]);
    }

    public final void showAlreadyExistsDialog(final MatchOfficials officials) {
        // The title and message are filled with the returned official's name, primary number and
        // service type.
        String message = getString(com.norvirex.norvirex.R.string.already_exists_official_msg, officials.getName(), officials.getPrimaryNumber(), officials.getMatchServiceType());
        String title = getString(com.norvirex.norvirex.R.string.already_exists_official_title, officials.getMatchServiceType());
        View.OnClickListener positiveButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                // btnAction accepts the existing official and returns it exactly like a new one,
                // while btnCancel asks the server to remove it from this match and leaves the
                // screen open.
                if (viewId == R.id.btnAction) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("selected_official", officials);
                    returnIntent.putExtra("position", position);
                    returnIntent.putExtra("match_official_id", matchOfficialId);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    AppUtils.applyExitTransition(AddNewOfficialActivity.this, false);
                } else if (viewId == R.id.btnCancel) {
                    removeOfficial(officials.getMatchOfficialId());
                }
            }
        };
        AppUtils.showAlertDialog(this, title, message, true, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), positiveButtonListener, false, new Object[0]);
    }

    public final void removeOfficial(int officialId) {
        // The result is only logged: an error shows nothing, and a success neither closes nor
        // updates the screen.
        final Dialog progressDialog = AppUtils.showProgress(this, true);
        ApiClient.enqueue("remove_official", NorviRex.restClient.removeMatchOfficial(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), matchId, officialId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse body) {
                AppUtils.dismissProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    return;
                }

                JsonObject jsonObject = (JsonObject) body.getData();
                Logger.d("JSON REMOVE OFFICIAL " + jsonObject);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending create and upload calls are cancelled when the screen is destroyed, so their
        // callbacks never touch a destroyed activity. remove_official is not cancelled here.
        ApiClient.cancel("upload_media");
        ApiClient.cancel("create_official");
        super.onDestroy();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes without setting a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the official type and position to the service type sent with the request.
     *
     * @param officialType - 1 umpire, 2 scorer
     * @param position - umpire slot, only considered for umpires
     * @return the service type
     */
    public final int mapOfficialType(int officialType, int position) {
        // Starts from the type itself, so a scorer (2) stays 2. An umpire in slot 1 or 2 gives 1,
        // slot 3 gives 4 and slot 4 gives 5. Type 4 gives 6, and an umpire in any other slot stays
        // 1.
        int type = officialType;
        if (officialType == 1 && (position == 1 || position == 2))
            type = 1;
        else if (officialType == 1 && position == 3)
            type = 4;
        else if (officialType == 1 && position == 4)
            type = 5;
        else if (officialType == 4)
            type = 6;

        return type;
    }
}
