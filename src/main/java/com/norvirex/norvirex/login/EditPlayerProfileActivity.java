/*
 * Lets the user edit an existing player's name, phone number and photo, then saves the result on
 * the server and in local tables. onCreate binds the views and fills them from the "Selected
 * Player" extra. It takes the country code and id from that player, else from the current user,
 * else from fixed defaults, and the chosen country sets the phone length limits. Tapping the photo
 * opens a source dialog; camera or gallery output goes to the cropper, which stores the path in
 * imagePath. Done runs validateInput and then a chain of calls: updatePlayer, then
 * uploadPlayerPhoto if imagePath is set, then startNameChange if the name changed. The chain ends
 * in setResultAndFinish.
 */
package com.norvirex.norvirex.login;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import app.gallery.ImageCropper;
import app.gallery.ImagePicker;
import app.core.main.PhotoSourceListener;
import app.core.main.adapter.CountryAdapter;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerTable;
import app.network.ApiCallback;
import app.network.ApiClient;
import okhttp3.MultipartBody;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdatePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import app.logging.core.Logger;

public class EditPlayerProfileActivity extends AppCompatActivity implements PhotoSourceListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Request code for the camera permission; onRequestPermissionsResult handles it here and
     * passes any other code to imagePicker.
     */
    private static final int REC_PERMISSION_CODE_CAMERA = 23;
    @BindView(R.id.edt_playerName)
    public EditText edtPlayerName;
    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;
    @BindView(R.id.btnAdd)
    public Button btnDone;
    @BindView(R.id.imgVPlayerProfilePicture)
    public CircleImageView imgVPlayerProfilePicture;
    @BindView(R.id.input_playerName)
    public TextInputLayout ilName;
    @BindView(R.id.ilPhoneNumber)
    public TextInputLayout ilPhoneNumber;

    @BindView(com.norvirex.norvirex.R.id.tvCountryCode)
    public TextView tvCountryCode;
    @BindView(com.norvirex.norvirex.R.id.rel_team)
    public RelativeLayout rel_team;

    @BindView(com.norvirex.norvirex.R.id.rel_player)
    public LinearLayout rel_player;
    @BindView(com.norvirex.norvirex.R.id.spCountryPicker)
    public AppCompatSpinner spCountryPicker;

    public ImageCropper imageCropper;
    /**
     * Path of the cropped photo, or null when no new photo was chosen. The crop callback sets it
     * and each tap on the photo clears it. updatePlayer uses it to decide whether to upload.
     */
    public String imagePath;
    /**
     * Name the player had before the update; it is captured in the update callback and compared
     * with the edited name to decide on a name-change request.
     */
    public String previousName;
    /**
     * File picked from camera or gallery and passed to the cropper; it is cleared once the cropper
     * reports back, whatever the status.
     */
    public File currentFile;
    public ImagePicker imagePicker;
    public Team team;
    public TeamPlayers selectedPlayer;
    /**
     * Number loaded from the player; updatePlayer compares the field against it to decide whether
     * phone data is sent.
     */
    public String mobileNumber = "";
    /**
     * Both limits stay at 10 when no country record is found for countryId.
     */
    public int maxPhoneLength = 10;
    public int minPhoneLength = 10;
    public String countryCode = "";
    /**
     * Held as text but read with Integer.parseInt, so it must contain a decimal integer; "0" marks
     * it as not yet set.
     */
    public String countryId = "0";
    public String[] countryCodes, countryNames;
    public ArrayList<Country> countries;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.edit_activity);
        setTitle(getString(com.norvirex.norvirex.R.string.edit_player_profile));
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede setupViews, which uses them.
        ButterKnife.bind(this);
        setupViews();
        // Creates imagePicker and imageCropper, which later callbacks and onRestoreInstanceState
        // expect to exist.
        setupImageHandlers();
    }

    public final void setupViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rel_player.setVisibility(View.VISIBLE);
        rel_team.setVisibility(View.GONE);
        imgVPlayerProfilePicture.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        // The Team extra is needed in updatePlayer to build the team mapping row; "Selected
        // Player" is the same key setResultAndFinish sends back.
        team = getIntent().getParcelableExtra("team_name");
        selectedPlayer = getIntent().getParcelableExtra("Selected Player");
        edtPlayerName.setHint(getString(com.norvirex.norvirex.R.string.search_by_player_name));

        if (selectedPlayer != null) {
            edtPlayerName.setText(selectedPlayer.getName());
            // Places the cursor after the existing name.
            edtPlayerName.setSelection(selectedPlayer.getName().length());
            countryCode = selectedPlayer.getCountryCod();
            countryId = selectedPlayer.getCountryId();
            mobileNumber = selectedPlayer.getMobile();
            etPhoneNumber.setText(mobileNumber);
            tvCountryCode.setText(selectedPlayer.getCountryCod());
            // The cursor is moved only when a number exists; its position is the trimmed text
            // length.
            if (!AppUtils.isEmpty(mobileNumber))
                etPhoneNumber.setSelection(etPhoneNumber.getText().toString().trim().length());
            if (!AppUtils.isEmpty(selectedPlayer.getProfilePhoto())) {
                AppUtils.loadImage(this, selectedPlayer.getProfilePhoto(), imgVPlayerProfilePicture, true, true, -1, false, null, "m", "user_profile/");
            }
        }

        // Fallback order for the code: the edited player's own, then the signed-in user's, then
        // "+91" when nobody is signed in.
        if (AppUtils.isEmpty(countryCode)) {
            if (NorviRex.getInstance().getCurrentUser() != null)
                countryCode = NorviRex.getInstance().getCurrentUser().getCountryCode();
            else
                countryCode = "+91";
        }
        // The id falls back the same way, to the user's id or to "1".
        if (Integer.parseInt(countryId) == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null)
                countryId = NorviRex.getInstance().getCurrentUser().getCountryId() + "";
            else
                countryId = "1";
        }

        // Fills parallel code and name arrays and finds the list position of countryId. For
        // example, with ids 1, 5 and 9 and countryId "5", selectedIndex becomes 1; with no match
        // it stays 0.
        countries = NorviRex.getInstance().appDataManager.getCountries();
        countryCodes = new String[countries.size()];
        countryNames = new String[countries.size()];
        int index = 0;
        int selectedIndex = 0;
        for (Country temp : countries) {
            countryCodes[index] = temp.getCountryCode();
            countryNames[index] = temp.getCountryName();
            if (temp.getPk_CountryId() == Integer.parseInt(countryId)) {
                selectedIndex = index;
            }
            index++;
        }
        CountryAdapter adapter = new CountryAdapter(this, countryNames);
        // The spinner is filled and positioned but kept GONE; the code actually sent is the text
        // of tvCountryCode.
        spCountryPicker.setVisibility(View.GONE);
        spCountryPicker.setAdapter(adapter);
        spCountryPicker.setOnItemSelectedListener(this);
        spCountryPicker.setSelection(selectedIndex);
        tvCountryCode.setText(countryCode);
        // The country record supplies the min and max phone lengths; the LengthFilter caps typing
        // at the max, and validateInput checks both bounds.
        Country country = NorviRex.getInstance().appDataManager.getCountry(Integer.parseInt(countryId));
        if (country != null) {
            maxPhoneLength = country.getMobileMaxLength();
            minPhoneLength = country.getMobileMinLength();
        }
        // setFilters replaces any filters already set on the field.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});

    }


    public final void setupImageHandlers() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String path) {

                // A non-empty path is sent straight to the cropper; an empty one only shows a
                // toast.
                if (!AppUtils.isEmpty(path)) {
                    currentFile = new File(path);
                    Logger.e("mCurrentSelectFile ", "- " + currentFile);
                    // The crop is a fixed 1:1 square at 800x800, while the picker output was set
                    // to 1000x1000 before opening.
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setFixAspectRatio(true);
                    imageCropper.crop(currentFile);
                } else {
                    ToastUtils.showToast(EditPlayerProfileActivity.this, "select image file error");
                }
            }

            @Override
            public void onImagePickError() {
                ToastUtils.showToast(EditPlayerProfileActivity.this, "select image file error");
            }
        });
        imageCropper = new ImageCropper(this);
        imageCropper.setCallback(new ImageCropper.ImageCropCallback() {
            @Override
            public void onImageCropped(ImageCropper.ImageCropStatus imageCropStatus, File inputFile, File outFile, Uri outputUri) {
                currentFile = null;
                if (imageCropStatus == ImageCropper.ImageCropStatus.success) {
                    if (null != outputUri && !AppUtils.isEmpty(outputUri.toString())) {
                        // Keeps only the URI path; uploadPlayerPhoto later opens it as a File.
                        imagePath = outputUri.getPath();
                        Logger.e("imagePath", "= " + imagePath);
                        imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                        AppUtils.loadImage(EditPlayerProfileActivity.this, outputUri, imgVPlayerProfilePicture, true, true);
                    } else {
                        // A success without a URI leaves imagePath null, so no upload follows and
                        // only the placeholder is shown.
                        imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);

                    }
                } else if (imageCropStatus == ImageCropper.ImageCropStatus.error_illegal_input_file) {
                    ToastUtils.showToast(EditPlayerProfileActivity.this, "input file error");
                } else if (imageCropStatus == ImageCropper.ImageCropStatus.error_illegal_out_file) {
                    ToastUtils.showToast(EditPlayerProfileActivity.this, "output file error");
                }
            }
        });
    }

    /**
     * Only a click on the dialog view with id btnAction requests the permission; the other button
     * does nothing here.
     */
    public final void showCameraPermissionRationale() {

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnAction) {
                    ActivityCompat.requestPermissions(EditPlayerProfileActivity.this, new String[]{Manifest.permission.CAMERA},
                            REC_PERMISSION_CODE_CAMERA);
                }
            }
        };
        AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.camera_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), onClick, false);
    }

    public final void showPhotoSelector() {
        AppUtils.showPhotoSourceDialog(this, this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    /**
     * Reached from the photo source dialog; it leads to the camera through the permission check.
     */
    @Override
    public void onFilePickerRequested() {
        checkCameraPermission();
    }

    @Override
    public void onGalleryChosen() {
        imagePicker.setOutputSize(1000, 1000);
        imagePicker.openGallery(this);
    }

    @Override
    public void onPickerDismissed() {

    }

    @Override
    public void onPickerCancelled() {

    }

    public void checkCameraPermission() {
        // A missing permission shows the rationale dialog first instead of requesting at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();
        } else {
            launchImagePicker();
        }
    }

    public void launchImagePicker() {
        imagePicker.setOutputSize(1000, 1000);
        imagePicker.openCamera(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are passed on, and each one goes to both helpers. A cancelled pick or
        // crop fires no callback, so imagePath stays null.
        if (resultCode == RESULT_OK) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
            imageCropper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        AppUtils.hideKeyboard(this);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A failed validation leaves the screen as it is, with the error shown on its field.
        if (id == R.id.btnAdd) {
            if (!validateInput()) {
                return;
            }

            updatePlayer();

        } else if (id == R.id.imgVPlayerProfilePicture) {
            // Clearing imagePath first means a cancelled or failed pick leads to no upload.
            imagePath = null;
            showPhotoSelector();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(this);
            // No setResult is called here, so the caller gets the default canceled result.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REC_PERMISSION_CODE_CAMERA:
                // One permission is requested, so exactly one result is expected; an empty array
                // from an interrupted request counts as denied.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    launchImagePicker();

                } else {
                    ToastUtils.showToast(this, "You need to grant camera permission to use camera");
                }
                break;
            default:
                imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already created both helpers, so their pending pick or crop state can be
        // restored after the activity is recreated.
        imagePicker.onRestoreInstanceState(savedInstanceState);
        imageCropper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        imagePicker.onSaveInstanceState(outState);
        imageCropper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // In-flight update and upload calls are cancelled when the screen is destroyed. The
        // "contact_us" request is not cancelled here.
        ApiClient.cancelRequest("update_player");
        ApiClient.cancelRequest("upload_media");
        super.onDestroy();
    }

    public final void updatePlayer() {

        final UpdatePlayerRequest request;

        // An unchanged phone number sends only the name
        if (mobileNumber.equalsIgnoreCase(etPhoneNumber.getText().toString())) {
            // Name-only form of the request.
            request = new UpdatePlayerRequest(edtPlayerName.getText().toString().trim(), String.valueOf(selectedPlayer.getPlayerId()));
        } else {
            // Full form, sending code, country id, number and name; for example, changing the
            // number from one ten-digit value to another selects this branch.
            request = new UpdatePlayerRequest(tvCountryCode.getText().toString(), countryId, etPhoneNumber.getText().toString(), edtPlayerName.getText().toString().trim(), String.valueOf(selectedPlayer.getPlayerId()));
        }

        // Each branch of the callback dismisses this dialog first.
        final Dialog dialog = AppUtils.showProgressDialog(this, true);


        ApiClient.enqueueRequest("update_player", NorviRex.restClient.updatePlayer(AppUtils.getAccessKey(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    Logger.d("err " + err);
                    ToastUtils.showToast(EditPlayerProfileActivity.this, err.getMessage());
                    return;
                }
                // The Gson object is converted to text and parsed again as org.json, the form the
                // Player constructor takes.
                final JsonObject jsonObject = (JsonObject) response.getData();
                Logger.d("JSON " + jsonObject);
                try {
                    final JSONObject jsonObjectPlayer = new JSONObject(jsonObject.toString());

                    // selectedPlayer still holds the pre-edit name, since it is never updated on
                    // this screen.
                    previousName = selectedPlayer.getName();

                    //update player
                    final Player player = new Player(jsonObjectPlayer, true);
                    NorviRex.getInstance().appDataManager.insertRows(PlayerTable.CONTENT_URI, new ContentValues[]{player.getContentValue()});

                    final int currentUserId = NorviRex.getInstance().getCurrentUser().getUserId();
                    // The mapping flag is 1 only when the edited player is the signed-in user.
                    int mapUser = currentUserId == player.getPkPlayerId() ? 1 : 0;
                    //update player team mapping
                    final TeamPlayerMapping sourcePlayerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), mapUser, player.getPlayerSkill());
                    NorviRex.getInstance().appDataManager.insertRows(TeamPlayerTable.CONTENT_URI, new ContentValues[]{sourcePlayerMapping.getContentValue()});
                    // A new photo is uploaded before the name check; the upload callback repeats
                    // the same name check and finish logic.
                    if (imagePath != null) {
                        uploadPlayerPhoto(player);
                    } else {
                        AppUtils.showSuccessMessage(EditPlayerProfileActivity.this, "Player profile successfully updated.", 2, false);
                        // Trimmed and case-insensitive, so "ABC" and "abc " count as unchanged and
                        // the screen finishes directly.
                        if (!previousName.trim().equalsIgnoreCase(edtPlayerName.getText().toString().trim())) {
                            requestNameChange(player);
                        } else {
                            setResultAndFinish();
                        }
                    }


                } catch (JSONException e) {
                    // A parse failure only logs; the dialog is already gone and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, which sets the error on its layout and
     * returns false.
     */
    public final boolean validateInput() {

        if (TextUtils.isEmpty(edtPlayerName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            edtPlayerName.requestFocus();
            return false;
        } else if (!AppUtils.isValidName(edtPlayerName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            edtPlayerName.requestFocus();
            return false;
        } else if (!AppUtils.isValidPhone(etPhoneNumber.getText().toString())) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (etPhoneNumber.getText().toString().trim().length() > maxPhoneLength || etPhoneNumber.getText().toString().trim().length() < minPhoneLength) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else {
            // For "+91" the whole trimmed number must be ten digits starting with 3 to 9, so
            // "2345678901" fails and "9876543210" passes. This branch does not move focus.
            if (tvCountryCode.getText().toString().equalsIgnoreCase("+91") && !etPhoneNumber.getText().toString().trim().matches("^[3-9][0-9]{9}+")) {
                ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_valid__phone_number));
                return false;
            }
            return true;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // With an action bar the title is set with a font span across its full length; without one
        // the plain title goes to the framework.
        if (getSupportActionBar() != null) {
            final SpannableString sTitle = new SpannableString(title);
            sTitle.setSpan(new CustomTypefaceSpan(this,
                    getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, sTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(sTitle);
            AppUtils.setActionBarTitle(sTitle.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    public final void uploadPlayerPhoto(final Player player) {

        File file = new File(imagePath);
        MultipartBody.Part imageFileBody = ProgressRequestBody.createMultipartBodyPart(file, null);
        final Dialog dialog = AppUtils.showProgressDialog(this, true);

        String token;
        // The access token is sent only when a user is signed in, otherwise null.
        if (!NorviRex.getInstance().hasNoUser()) {
            token = NorviRex.getInstance().getAccessToken2();
        } else {
            token = null;
        }

        // Only the player id and the image part are filled; every other upload field is null.
        ApiClient.enqueueRequest("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getAccessKey(this), token,
                player.getPkPlayerId(), null, null, null, null, null, null, null, null, null, null, null, imageFileBody), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    Logger.d("err " + err);

                    ToastUtils.showToast(EditPlayerProfileActivity.this, err.getMessage());
                    return;
                }
                final JsonObject jsonObject = (JsonObject) response.getData();
                Logger.d("JSON " + jsonObject);
                try {
                    final JSONObject jsonObjectPlayer = new JSONObject(jsonObject.toString());


                    //update photo
                    player.setPhoto(jsonObjectPlayer.optString("url"));
                    // Rewrites the stored player row whose primary key matches, so the new photo
                    // URL is saved locally.
                    NorviRex.getInstance().appDataManager.updateRows(PlayerTable.CONTENT_URI, player.getContentValue(), PlayerTable.PK_PLAYER_ID + "=='" + player.getPkPlayerId() + "'", null);


                    AppUtils.showSuccessMessage(EditPlayerProfileActivity.this, "Player profile successfully updated.", 2, false);
                    if (!previousName.trim().equalsIgnoreCase(edtPlayerName.getText().toString().trim())) {
                        requestNameChange(player);
                    } else {
                        setResultAndFinish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point for the name-change step; it delegates to startNameChange without further
     * checks.
     */
    public final void requestNameChange(final Player player) {
        startNameChange(player);
    }

    public final void startNameChange(Player player) {
        String contactName = NorviRex.getInstance().getCurrentUser().getName();
        String contactMobile = NorviRex.getInstance().getCurrentUser().getMobile();
        // The message is filled from a string resource with the previous name, new name and player
        // mobile; the contact details are the signed-in user's.
        String query = getString(com.norvirex.norvirex.R.string.change_player_name, previousName, player.getName(), player.getMobile());

        final Dialog dialog = AppUtils.showProgressDialog(this, true);

        ContactUsRequest request = new ContactUsRequest(contactName, contactMobile, query, "CHANGE_PLAYER_NAME", NorviRex.getInstance().getCurrentUser().getCountryCode());

        ApiClient.enqueueRequest("contact_us", NorviRex.restClient.saveContactUsDetail(AppUtils.getAccessKey(this), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    Logger.d("writeContactApi err " + err);

                    ToastUtils.showToast(EditPlayerProfileActivity.this, err.getMessage());
                    return;
                }
                // Only success finishes the screen; on error a toast shows and the screen stays
                // open, with the local update already saved.
                AppUtils.showSuccessMessage(EditPlayerProfileActivity.this, getString(com.norvirex.norvirex.R.string.remove_from_match_msg), 2, true);
                setResultAndFinish();
            }
        });
    }

    public final void setResultAndFinish() {
        Intent intent = new Intent();
        // Returns the player object received at start, not the updated Player built from the
        // response.
        intent.putExtra("Selected Player", selectedPlayer);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Spinner choices are ignored; the country code comes from tvCountryCode.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
