/*
 * Lets the user change an existing team's name, city and logo, then saves the result on the
 * server, in the local team table and back to the caller. onCreate fills the form from the team
 * passed in and prepares the image picker and cropper. A tap on the logo runs the picker and then
 * the cropper, leaving the cropped file path in logoPath. The update button validates the form and
 * chains three steps in order: the update-team request, a logo upload only when a new logo was
 * cropped, and saveAndFinish. Any failed request shows its message and keeps the screen open.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Team;

import java.io.File;
import java.util.ArrayList;

import app.core.main.PhotoSourceListener;
import app.db.scoring.TeamTable;
import app.gallery.ImageCropper;
import app.gallery.ImagePicker;
import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * Edits a team's profile in the team part of the edit form: its name, its city (chosen from the
 * stored cities as the user types)
 * and its logo. The team comes in the "team_name" extra; a save sends team/update-team, uploads a
 * newly picked logo, stores the team and hands it back under the same extra.
 */
public class EditTeamProfileActivity extends AppCompatActivity implements View.OnClickListener, PhotoSourceListener {
    public EditText edtSearchName;
    public AutoCompleteTextView acCityOrTown;
    public Button btnDone;
    public CircleImageView imgVTeamProfilePicture;
    public TextInputLayout ilName;
    public TextInputLayout ilLocation;
    public TextView tvCircleOverlayButton;
    public TextView tvAddTeamLogoText;
    public CheckBox cbAddMySelf;

    /**
     * The team being edited; its name, city id and logo URL change only after the server accepts
     * the update, and this same object is stored and returned.
     */
    public Team team;
    /**
     * Kept so cityId can map the typed city name back to its id; the dropdown names are built from
     * this list in the same order.
     */
    public ArrayList<City> cities;
    /**
     * Path of the last successfully cropped logo, null until then; a non-null value is what makes
     * updateTeam go on to upload a logo.
     */
    public String logoPath;
    public ImagePicker imagePicker;
    public ImageCropper imageCropper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        setTitle(getString(R.string.edit_team_profile));
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra falls back to an empty Team, so the form still opens, with blank fields.
        team = getIntent().getParcelableExtra("team_name");
        if (team == null) {
            team = new Team();
        }
        cbAddMySelf.setVisibility(View.GONE);
        btnDone.setText(getString(R.string.title_update));
        btnDone.setOnClickListener(this);
        imgVTeamProfilePicture.setOnClickListener(this);

        cities = NorviRex.getInstance().appDataManager.getActiveCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            names[i] = cities.get(i).getCityName();
        }
        // Suggestions appear only after two characters are typed, for example after "Mu" but not
        // after "M".
        acCityOrTown.setThreshold(2);
        acCityOrTown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names));

        edtSearchName.setText(team.getName());
        // The city field is prefilled only when the team's city id resolves to a non-empty stored
        // name; otherwise it stays blank and validation will ask for a location.
        String cityName = NorviRex.getInstance().appDataManager.getCityName(team.getFk_cityID());
        if (!AppUtils.isEmpty(cityName)) {
            acCityOrTown.setText(cityName);
        }
        // A team without a logo URL keeps the layout's default picture and overlay label.
        if (!AppUtils.isEmpty(team.getTeamLogoUrl())) {
            AppUtils.loadImage(this, team.getTeamLogoUrl(), imgVTeamProfilePicture, true, true, -1, false, null, "m", "team_logo/");
            tvCircleOverlayButton.setText(getString(R.string.btn_edit));
        }
        setupImageHandlers();
    }

    private void setupImageHandlers() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String path) {
                // Every picked image, from camera or gallery, goes straight to the cropper as a
                // fixed 1:1 square of 800 by 800 pixels; imageCropper is assigned just below,
                // before any pick can complete.
                imageCropper.setOutputSize(800, 800);
                imageCropper.setAspectRatio(1, 1);
                imageCropper.setFixAspectRatio(true);
                imageCropper.crop(new File(path));
            }

            @Override
            public void onImagePickError() {
                ToastUtils.showToast(EditTeamProfileActivity.this, "select image file error");
            }
        });
        imageCropper = new ImageCropper(this);
        imageCropper.setCallback(new ImageCropper.ImageCropCallback() {
            @Override
            public void onImageCropped(ImageCropper.ImageCropStatus status, File inputFile, File outputFile, Uri outputUri) {
                // Only a successful crop replaces logoPath; a failed crop keeps any earlier
                // cropped logo and shows an error toast.
                if (status == ImageCropper.ImageCropStatus.success) {
                    logoPath = outputUri.getPath();
                    AppUtils.loadImage(EditTeamProfileActivity.this, outputUri, imgVTeamProfilePicture, true, true);
                    tvCircleOverlayButton.setText(getString(R.string.btn_edit));
                } else {
                    ToastUtils.showToast(EditTeamProfileActivity.this, "select image file error");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The update button answers to the btnAdd id, and nothing is sent unless validateInput
        // passes.
        if (v.getId() == R.id.btnAdd) {
            if (validateInput()) {
                updateTeam();
            }
        } else if (v.getId() == R.id.imgVTeamProfilePicture) {
            AppUtils.showPhotoSourceDialog(this, this, false, getString(R.string.add_team_logo));
        }
    }

    @Override
    public void onCameraOptionSelected() {
        // Both sources ask for 1000 by 1000 output, which the cropper then brings down to its 800
        // by 800 square.
        imagePicker.setOutputSize(1000, 1000);
        imagePicker.openCamera(this);
    }

    @Override
    public void onGalleryOptionSelected() {
        imagePicker.setOutputSize(1000, 1000);
        imagePicker.openGallery(this);
    }

    /** The name must be given and valid, and the city one of the stored cities. */
    public boolean validateInput() {
        // Old errors are cleared first so a corrected field stops showing its message; the checks
        // then run in order and stop at the first failure, marking and focusing only that field.
        ilName.setError(null);
        ilLocation.setError(null);
        String name = edtSearchName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ilName.setError(getString(R.string.error_please_enter_name));
            edtSearchName.requestFocus();
            return false;
        } else if (!AppUtils.isValidName(name)) {
            ilName.setError(getString(R.string.error_please_valid_name));
            edtSearchName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        } else if (cityId() == 0) {
            ilLocation.setError(getString(R.string.city_no_available));
            acCityOrTown.requestFocus();
            return false;
        }
        return true;
    }

    private int cityId() {
        String typed = acCityOrTown.getText().toString().trim();
        // Returns the id of the first stored city whose name equals the trimmed text ignoring
        // case, so " pune " matches "Pune"; 0 means no match, which validateInput reports as an
        // unknown city.
        for (City city : cities) {
            if (typed.equalsIgnoreCase(city.getCityName())) {
                return city.getPkCityId();
            }
        }
        return 0;
    }

    public void updateTeam() {
        // Name and city id are read once, before the request, so the team is updated with exactly
        // the values sent even if the fields change while waiting.
        final String name = edtSearchName.getText().toString().trim();
        final int cityId = cityId();
        UpdateTeamRequest request = new UpdateTeamRequest(String.valueOf(team.getPk_teamID()), name, String.valueOf(cityId));
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("update_team", NorviRex.restClient.updateTeam(AppUtils.getAccessKey(this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    ToastUtils.showToast(EditTeamProfileActivity.this, err.getMessage());
                    return;
                }
                // The in-memory team changes only after a successful update; if the logo upload
                // then fails, these changes are neither stored nor returned until the user taps
                // update again, which resends both requests.
                team.setName(name);
                team.setFk_cityID(cityId);
                if (logoPath != null) {
                    uploadLogo();
                } else {
                    saveAndFinish();
                }
            }
        });
    }

    public void uploadLogo() {
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        // The team id fills one slot of the shared upload call and every other optional slot is
        // null; the cropped file goes as the multipart body.
        ApiClient.enqueue("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getAccessKey(this),
                NorviRex.getInstance().getAccessToken2(), null, team.getPk_teamID(), null, null, null, null, null, null,
                null, null, null, null, ProgressRequestBody.createMultipartBodyPart(new File(logoPath), null)), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    ToastUtils.showToast(EditTeamProfileActivity.this, err.getMessage());
                    return;
                }
                JsonObject data = (JsonObject) response.getData();
                // The logo URL is replaced only when the answer carries "url"; otherwise the team
                // keeps its old URL, and it is saved and returned either way.
                if (data != null && data.has("url")) {
                    team.setTeamLogoUrl(data.get("url").getAsString());
                }
                saveAndFinish();
            }
        });
    }

    private void saveAndFinish() {
        // Writes the team's current values as one row, so the local table holds the updated name,
        // city and logo URL before the screen closes.
        NorviRex.getInstance().appDataManager.insertRows(TeamTable.TABLE_NAME, new android.content.ContentValues[]{team.getContentValue()});
        AppUtils.showSuccessMessage(this, getString(R.string.team_profile_updated), 2, false);
        Intent intent = new Intent();
        // The caller reads the updated team back under the same "team_name" key it passed in.
        intent.putExtra("team_name", team);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are not forwarded, so the picker callback never runs for them and
        // logoPath stays as it was.
        if (resultCode == RESULT_OK) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the form without setting a result, so no team is handed back.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Uses the same tags the two requests were enqueued under.
        ApiClient.cancelRequest("update_team");
        ApiClient.cancelRequest("upload_media");
        super.onDestroy();
    }
}
