/*
 * Collects a new user's profile (full name, optional email, city, gender, playing roles, an
 * optional referral code and four-digit PIN, and a profile photo) and sends it to the server
 * before opening AssociationMainActivity. On creation it pages city metadata from the server into
 * the local city table and then binds those cities to an autocomplete field. If that table is
 * still empty, it starts MetaDataIntentService and waits for its broadcast instead. Saving runs
 * validateProfileForm, resolves cityId, sends the update request and then uploads the photo whose
 * path is kept in profile preferences; the main screen opens once the update succeeds and, when a
 * photo path is stored, the upload succeeds as well. Photos come through the sticker camera helper
 * or the ImagePicker, and a shared TrueProfile, when present, prefills the form and can trigger an
 * avatar download whose path the Handler stores.
 */
package com.norvirex.norvirex.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.camera.sticker.app.camera.StickerCameraHelper;
import com.norvirex.android.util.AppUtils;
import app.core.common.util.AvatarDownloadTask;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import app.gallery.ImagePicker;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.BaseActivity;
import app.core.main.PhotoSourceListener;
import app.db.scoring.CityTable;
import app.db.scoring.PlayerTable;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.network.CityIdColumn;

import app.logging.core.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.CircularButton;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.merhi.R;
import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity;
import com.norvirex.squarecamera.stickercamera.app.model.PhotoItem;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import androidx.core.content.ContextCompat;

/**
 * As the click listener it handles the three role buttons, the PIN visibility label and the save
 * button; as the PhotoSourceListener it opens the ImagePicker only when the camera source is
 * chosen.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, PhotoSourceListener {
    /**
     * Created in initImagePicker during onCreate; the permission result, activity result and state
     * save and restore callbacks all forward to it, so it must exist before any of them run.
     */
    public ImagePicker imagePicker;
    /**
     * One slot shared by metadata loading, the metadata sync wait and the profile update; each new
     * dialog replaces the reference, and fetchMetadataPage only creates one while the slot is
     * null.
     */
    public ProgressDialog progressDialog;
    /**
     * Set when the camera is found granted for action code 1, either already or in the permission
     * result; nothing here clears it, and it gates launching the photo picker after a permission
     * request.
     */
    public boolean isCameraPermissionGranted = false;
    /**
     * Set only when READ_EXTERNAL_STORAGE is granted in the result for action code 2, which then
     * loads the avatar.
     */
    public boolean isStoragePermissionGranted = false;
    /**
     * Taken either from the application instance or from sdkCallback; its names and city prefill
     * the form and its avatarUrl feeds loadProfileAvatar.
     */
    public TrueProfile trueProfile;
    /**
     * The handler reads downloadedFilePath from this task when it receives message code 0.
     */
    public AvatarDownloadTask avatarDownloadTask;
    /**
     * Holds the file of the last non-empty path returned by the ImagePicker callback.
     */
    public File currentSelectFile;
    /**
     * The three role flags are boxed and start at FALSE, so the unboxing in onClick and
     * getPlayingRolesString never meets null; each is toggled independently, so any combination,
     * including none, can be sent.
     */
    public Boolean isBatting = Boolean.FALSE;
    public Boolean isBowling = Boolean.FALSE;
    public Boolean isAllRounder = Boolean.FALSE;
    /**
     * Filled with the default display's size each time loadIntentExtras runs.
     */
    public Point displaySize;
    /**
     * Read from the "new_user" extra, defaulting to true when the extra is absent.
     */
    public boolean isNewUser;
    /**
     * Filled from the "phone_no" extra and then made unfocusable and disabled, so the number shown
     * cannot be edited.
     */
    @BindView(R.id.edtMobile)
    public EditText edtMobile;
    @BindView(R.id.imgVProfilePicture)
    public CircleImageView imgVProfilePicture;
    @BindView(R.id.btnSave)
    public Button btnSave;
    @BindView(com.norvirex.norvirex.R.id.imgBatting)
    public CircularButton imgBatting;
    @BindView(com.norvirex.norvirex.R.id.imgBowling)
    public CircularButton imgBowling;
    @BindView(com.norvirex.norvirex.R.id.imgAllRounder)
    public CircularButton imgAllRounder;
    @BindView(com.norvirex.norvirex.R.id.txtAddPhoto)
    public TextView txtAddPhoto;
    @BindView(com.norvirex.norvirex.R.id.tvLookLikeStar)
    public TextView txtLoolLikeStar;
    @BindView(com.norvirex.norvirex.R.id.tvBatting)
    public TextView tvBatting;
    @BindView(com.norvirex.norvirex.R.id.tvBowling)
    public TextView tvBowling;
    @BindView(com.norvirex.norvirex.R.id.tvAllRounder)
    public TextView tvAllRounder;
    @BindView(R.id.tvShowPin)
    public TextView tvShowPin;
    @BindView(com.norvirex.norvirex.R.id.ilFullname)
    public TextInputLayout ilayoutfullname;
    @BindView(com.norvirex.norvirex.R.id.ilEmail)
    public TextInputLayout ilEmail;
    @BindView(R.id.ilLocation)
    public TextInputLayout ilLocation;
    @BindView(R.id.ilPhoneNumber)
    public TextInputLayout ilPhoneNumber;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.norvirex.R.id.etFullName)
    public EditText etFullName;
    @BindView(com.norvirex.norvirex.R.id.etEmail)
    public EditText etEmail;
    /**
     * Its text is the city name, but only cityId is sent, so the two are kept in step by the text
     * watcher and the suggestion click listener.
     */
    @BindView(R.id.atCityTown)
    public AutoCompleteTextView acCityOrTown;
    @BindView(R.id.radioMale)
    public RadioButton radioMale;
    @BindView(R.id.radioFemale)
    public RadioButton radioFemale;
    @BindView(R.id.imgBlurBackground)
    public ImageView imgBlurBackground;
    /**
     * Zero means no city has been resolved: every text change in the city field resets it to 0, a
     * suggestion click sets it, and saveProfile falls back to a lookup by name while it is still
     * 0.
     */
    public int cityId;
    /**
     * Registered at most once, in setupCityAutoComplete, and unregistered in onDestroy only when
     * it was created.
     */
    public MetaDataSyncReceiver metaDataReceiver;
    public String phoneNumber;
    @BindView(com.norvirex.norvirex.R.id.etReferralCode)
    public EditText etPromoCode;
    @BindView(com.norvirex.norvirex.R.id.ivClearReferralCode)
    public ImageView imgReferralCode;
    /**
     * Taken from the "is_campaign_start" extra; true shows the referral layout, and the value is
     * also written to "pref_is_campaign_start", which openAssociationMain later resets to false.
     */
    public Boolean isCampaignStart = false;
    @BindView(com.norvirex.norvirex.R.id.layRaferralCode)
    public LinearLayout layRaferralCode;

    @BindView(R.id.tvApplyNow)
    public TextView tvApplyNow;
    @BindView(com.norvirex.norvirex.R.id.lnrApplyCode)
    public LinearLayout lnrApplyCode;
    @BindView(com.norvirex.norvirex.R.id.edtPin)
    public EditText edtPin;
    /**
     * Starts at -1 and is replaced in onCreate from "pref_country_id" before fetchMetadataPage
     * runs, because both the city request and getActiveCities filter by it.
     */
    public int countryId = -1;

    // Saves the path of the downloaded avatar and shows it
    public Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // so handleMessage runs there and can touch the image view.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message code 0 with a task present stores the downloaded path; any other code
            // leaves the saved picture preference unchanged.
            if (message.what == 0 && avatarDownloadTask != null) {
                PreferenceUtil.getPrefs(ProfileActivity.this, PrefKeys.PROFILE_PREFS)
                        .putString(PrefKeys.PROFILE_PIC_KEY, avatarDownloadTask.downloadedFilePath);
                showSavedProfilePicture();
            }
        }
    };

    /**
     * Returns true when nothing needs asking: below Android M it does not check at all, otherwise
     * it needs both storage permissions and, for action code 1, the camera. Missing permissions
     * are requested in one dialog using actionCode as the request code, and
     * onRequestPermissionsResult continues the action. For example, action 2 with read granted and
     * write denied requests only WRITE_EXTERNAL_STORAGE and returns false.
     */
    public final boolean checkAndRequestPermissions(int actionCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionWriteExternal = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            int permissionReadExternal = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            int permissionCamera = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            List<String> listPermissionsNeeded = new ArrayList<>();
            // A check result other than 0, which is PackageManager.PERMISSION_GRANTED, counts as
            // missing.
            if (permissionWriteExternal != 0) {
                listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (permissionReadExternal != 0) {
                listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            // The camera is checked only for action code 1, photo picking; an existing grant sets
            // the flag, so the permission result can still launch the picker when only storage had
            // to be asked for.
            if (1 == actionCode) {
                if (permissionCamera != 0) {
                    listPermissionsNeeded.add("android.permission.CAMERA");
                } else {
                    isCameraPermissionGranted = true;
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), actionCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the selected roles in the fixed order BAT, BOWL, ALL, separated by commas; with none
     * selected the result is an empty string.
     */
    public final String getPlayingRolesString() {
        StringBuilder playingRoles = new StringBuilder();
        if (isBatting) {
            playingRoles.append("BAT");
            playingRoles.append(",");
        }
        if (isBowling) {
            playingRoles.append("BOWL");
            playingRoles.append(",");
        }
        if (isAllRounder) {
            playingRoles.append("ALL");
        }
        String playingRolesString = playingRoles.toString();
        // Only BAT and BOWL append a trailing comma, so this trim matters when ALL is off: batting
        // plus bowling builds "BAT,BOWL," and returns "BAT,BOWL", while all three give
        // "BAT,BOWL,ALL".
        if (playingRolesString.endsWith(",")) {
            playingRolesString = playingRolesString.substring(0, playingRolesString.length() - 1);
        }
        return playingRolesString;
    }

    /**
     * Finishes the profile flow: starts the metadata sync, writes the current user into the player
     * table, records the user id in "my_player_ids", clears the flow flags and replaces the task
     * with the main screen, passing cityId along.
     */
    public final void openAssociationMain() {

        startMetaDataSync();

        User user = NorviRex.getInstance().getCurrentUser();
        NorviRex.getInstance().appDataManager.insertRows(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});
        String myPlayerIds = PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS).getString("my_player_ids");
        if (!myPlayerIds.contains(String.valueOf(user.getUserId()))) {

            // The first id is stored without a leading comma: "" becomes "57", and a later id 61
            // turns "57" into "57,61".
            if (myPlayerIds.equalsIgnoreCase("")) {
                myPlayerIds = String.valueOf(user.getUserId());
            } else {
                myPlayerIds = myPlayerIds + "," + String.valueOf(user.getUserId());
            }

            PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS).putString("my_player_ids", myPlayerIds);
        }
        // onCreate set this flag to true, so clearing it here marks the profile flow as finished.
        PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS).putBoolean("profile_flow_started", false);
        PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS).putBoolean("pref_is_campaign_start", false);

        Intent intent = new Intent(this, AssociationMainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this activity and everything beneath it, so
        // Back cannot return to the profile form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
        finish();
    }

    /**
     * Runs from onResume and from onActivityResult, so extras, listeners and prefills are
     * reapplied on every return to the screen; the listener assignments simply overwrite the
     * earlier ones.
     */
    public final void loadIntentExtras() {
        if (getIntent().hasExtra("phone_no")) {
            phoneNumber = getIntent().getStringExtra("phone_no");
            getIntent().getStringExtra("country_code");
            ilPhoneNumber.setVisibility(View.VISIBLE);
            edtMobile.setText(phoneNumber);
            edtMobile.setFocusable(false);
            edtMobile.setEnabled(false);
        }

        // The referral layout's visibility is decided only when the extra is present; without it
        // the layout keeps its current state.
        if (getIntent().hasExtra("is_campaign_start")) {
            isCampaignStart = getIntent().getBooleanExtra("is_campaign_start", false);

            PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS).putBoolean("pref_is_campaign_start", isCampaignStart);
            if (isCampaignStart) {
                layRaferralCode.setVisibility(View.VISIBLE);
            } else {
                layRaferralCode.setVisibility(View.GONE);
            }
        }

        Display display = getWindowManager().getDefaultDisplay();
        displaySize = new Point();
        display.getSize(displaySize);

        imgVProfilePicture.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Logger.d("button clicked");

                checkPermissionsAndPick();

            }
        });
        imgBatting.setOnClickListener(this);
        imgBowling.setOnClickListener(this);
        imgAllRounder.setOnClickListener(this);
        tvShowPin.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // The stored user's name is copied in only while the field is empty, so text the user has
        // typed survives the repeated calls.
        if (!NorviRex.getInstance().hasNoUser() && AppUtils.isEmpty(etFullName.getText().toString())) {

            etFullName.setText(NorviRex.getInstance().getCurrentUser().getName());
        }

        if (NorviRex.getInstance().getTrueProfile() != null) {
            // The form is prefilled from TrueProfile only the first time, while the field is still
            // null; later resumes keep whatever the user has edited.
            if (trueProfile == null) {
                trueProfile = NorviRex.getInstance().getTrueProfile();
                fillProfileFields();
            }

            //download profile snap
            if (checkAndRequestPermissions(2)) {
                // Action code 2 asks only for storage; when a request is needed, the avatar loads
                // later from the permission result instead.
                loadProfileAvatar();
            }
        }
    }

    /**
     * A picked path is wrapped in a PhotoItem stamped with the current time and handed to the
     * sticker helper for processing; an empty path or a failed pick shows the same error toast.
     */
    public final void initImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePicker.ImagePickCallback() {

            @Override
            public void onImagePicked(String path) {
                Logger.d("path " + path);

                if (!AppUtils.isEmpty(path)) {
                    currentSelectFile = new File(path);
                    Logger.e("mCurrentSelectFile ", "- " + currentSelectFile);
                    StickerCameraHelper.getInstance().processPhoto(ProfileActivity.this, new PhotoItem(path, System.currentTimeMillis()));
                } else {
                    ToastUtils.showMessage(ProfileActivity.this, getString(com.norvirex.norvirex.R.string.error_select_file));
                }
            }

            @Override
            public void onImagePickFailed() {
                ToastUtils.showMessage(ProfileActivity.this, getString(com.norvirex.norvirex.R.string.error_select_file));
            }
        });
    }

    /**
     * Delegates the choice of photo source to the sticker camera helper, which is passed this
     * activity.
     */
    public final void launchPhotoPicker() {
        StickerCameraHelper.getInstance().launch(this);
    }

    /**
     * Any result other than RESULT_OK resets the picture to the placeholder and returns before
     * super is called. Request code 9162 sends the returned URI's path to the sticker helper, 6709
     * hands the URI to PhotoProcessActivity, and any other code goes to the ImagePicker, which
     * calls back into the callback set in initImagePicker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadIntentExtras();
        if (resultCode != RESULT_OK) {
            imgVProfilePicture.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            return;
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 9162) {
                Uri uri = data.getData();
                StickerCameraHelper.getInstance().processPhoto(this, new PhotoItem(uri.getPath(), System.currentTimeMillis()));
            } else if (requestCode == 6709) {
                Intent intent = new Intent(this, PhotoProcessActivity.class);
                intent.setData(data.getData());
                startActivity(intent);
            } else
                imagePicker.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each role button flips its flag and its styling: a blue shadow and label when selected, a
     * black one when not, with the button colour left white in both states.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                AppUtils.hideKeyboard(this, v);
                saveProfile();
                break;

            case com.norvirex.norvirex.R.id.imgBatting:
                if (isBatting) {
                    imgBatting.setButtonColor(Color.WHITE);
                    imgBatting.setShadowColor(Color.BLACK);
                    tvBatting.setTextColor(Color.BLACK);
                    isBatting = false;
                } else {
                    imgBatting.setButtonColor(Color.WHITE);
                    imgBatting.setShadowColor(Color.BLUE);
                    tvBatting.setTextColor(Color.BLUE);
                    isBatting = true;
                }
                break;

            case com.norvirex.norvirex.R.id.imgBowling:
                if (isBowling) {
                    imgBowling.setButtonColor(Color.WHITE);
                    imgBowling.setShadowColor(Color.BLACK);
                    tvBowling.setTextColor(Color.BLACK);
                    isBowling = false;
                } else {
                    imgBowling.setButtonColor(Color.WHITE);
                    imgBowling.setShadowColor(Color.BLUE);
                    tvBowling.setTextColor(Color.BLUE);
                    isBowling = true;
                }
                break;


            case com.norvirex.norvirex.R.id.imgAllRounder:
                if (isAllRounder) {
                    imgAllRounder.setButtonColor(Color.WHITE);
                    imgAllRounder.setShadowColor(Color.BLACK);
                    tvAllRounder.setTextColor(Color.BLACK);
                    isAllRounder = false;
                } else {
                    imgAllRounder.setButtonColor(Color.WHITE);
                    imgAllRounder.setShadowColor(Color.BLUE);
                    tvAllRounder.setTextColor(Color.BLUE);
                    isAllRounder = true;
                }
                break;

            case R.id.tvShowPin:
                // The label doubles as the state: while it reads the show-PIN text the digits are
                // masked, so a tap reveals them and switches the label to the hide text.
                if (tvShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))) {
                    showPin(true);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
                } else {
                    showPin(false);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
                }
                break;

        }
    }

    /**
     * The order matters: ButterKnife must bind before any view is touched, countryId must be read
     * before fetchMetadataPage, and initImagePicker must run before any callback that forwards to
     * the picker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance(this);
        Fabric.with(this, new Crashlytics());
        setContentView(com.norvirex.norvirex.R.layout.activity_profile);

        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);
        // Marks the profile flow as started; openAssociationMain clears it again.
        PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS).putBoolean("profile_flow_started", true);

        if (!AppUtils.isNetworkAvailable(this)) {
            // The retry listener given to the offline layout does nothing.
            showNoInternetLayout(R.id.layoutNoInternet, com.norvirex.norvirex.R.id.layoutProfile, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        acCityOrTown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including typing after a suggestion was picked, clears the id, so an
                // old id is never sent with changed text; saveProfile then looks the city up by
                // name.
                cityId = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        acCityOrTown.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView exampleView, int actionId, KeyEvent event) {
                // Only the Done action is consumed; any other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideSoftKeyboard(ProfileActivity.this);
                    return true;
                }
                return false;
            }
        });

        txtAddPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "add photo" label reuses the picture's click handler, so both paths go
                // through the same permission check.
                imgVProfilePicture.callOnClick();

            }
        });

        imgReferralCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPromoCode.setText("");
            }
        });
        isNewUser = getIntent().getBooleanExtra("new_user", true);
        countryId = PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS).getInt("pref_country_id");
        // The first page is requested with null page key and date time; each later page is chained
        // from the previous response.
        fetchMetadataPage(AppUtils.getAppKey(this), null, null);

        setupToolbar();

        initImagePicker();
        setupPinView();
        // The PIN starts masked, matching the show-PIN label used by the toggle.
        showPin(false);

        // An analytics failure is only printed, so it cannot stop the rest of the screen setup.
        try {
            Analytics.getInstance(this).logEvent("profile_complete_screen");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvApplyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Apply now" swaps the referral prompt for the code entry row.
                layRaferralCode.setVisibility(View.GONE);
                lnrApplyCode.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (metaDataReceiver != null)
            unregisterReceiver(metaDataReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //Handle permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 continues photo picking and code 2 continues the avatar download; any other code
        // goes to super. Every result, including codes 1 and 2, is then also forwarded to the
        // ImagePicker.
        switch (requestCode) {
            case 1:
                // An empty result array, which the platform delivers when the request is
                // interrupted, skips the loop, so only flags set earlier can decide what happens
                // next.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msgstorage granted");
                            }
                        } else if (permissions[i].equals("android.permission.READ_EXTERNAL_STORAGE")) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msgREAD granted");
                            }
                        } else if (permissions[i].equals("android.permission.CAMERA")) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msgCAMERA granted");
                                isCameraPermissionGranted = true;
                            }
                        }
                    }
                }
                // This flag can already be true from checkAndRequestPermissions, so the picker
                // launches when the camera was granted even if storage was just denied.
                if (isCameraPermissionGranted) {
                    launchPhotoPicker();
                }
                break;

            case 2:
                // For code 2 only the read grant matters; the write result is looked at but does
                // not change any state.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            }
                        } else if (permissions[i].equals("android.permission.READ_EXTERNAL_STORAGE")) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                isStoragePermissionGranted = true;
                            }
                        }
                    }
                }

                if (isStoragePermissionGranted) {
                    loadProfileAvatar();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        imagePicker.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        // The ImagePicker exists here because onCreate, which creates it, runs before state is
        // restored.
        super.onRestoreInstanceState(state);
        imagePicker.restoreState(state);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIntentExtras();
        showSavedProfilePicture();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the ImagePicker keep its own pending state across the activity being recreated.
        imagePicker.saveState(outState);

    }

    @Override
    public void onStop() {
        // Cancels the requests enqueued under the update_profile and upload_media tags; the
        // get_metadata tag is left running.
        ApiClient.cancelRequest("upload_media");
        ApiClient.cancelRequest("update_profile");
        super.onStop();
    }

    /**
     * When permissions must first be requested, the picker is launched later from the result for
     * code 1 instead.
     */
    public final void checkPermissionsAndPick() {
        if (checkAndRequestPermissions(1)) {
            launchPhotoPicker();
        }
    }

    /**
     * Downloads the TrueProfile avatar only when no picture path is saved and an avatar URL
     * exists; otherwise it shows whatever is saved. A finished download comes back through the
     * handler, which stores the path and shows it.
     */
    public void loadProfileAvatar() {
        String filePath = PreferenceUtil.getPrefs(this, PrefKeys.PROFILE_PREFS).getString(PrefKeys.PROFILE_PIC_KEY);
        if (AppUtils.isEmpty(filePath) && trueProfile != null && !AppUtils.isEmpty(trueProfile.avatarUrl)) {
            avatarDownloadTask = new AvatarDownloadTask(this, handler);
            avatarDownloadTask.execute(trueProfile.avatarUrl);
        } else {
            showSavedProfilePicture();
        }
    }

    /**
     * With no active cities for countryId, it starts MetaDataIntentService, shows a waiting dialog
     * and registers the receiver once; the receiver later calls this method again. With cities, it
     * binds their names to the autocomplete and resolves a clicked name back to its id.
     */
    public final void setupCityAutoComplete() {
        ArrayList<City> cities = NorviRex.getInstance().appDataManager.getActiveCities(countryId);
        if (cities.size() == 0) {
            // The stored sync time is set to zero before the service is started.
            PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS).putLong("sync_date_time", 0L);
            Intent intent = new Intent(this, MetaDataIntentService.class);
            // From Android O on, the service is started with startForegroundService; older
            // versions use startService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            progressDialog = AppUtils.showProgressDialog(ProfileActivity.this, getString(com.norvirex.norvirex.R.string.loadin_meta_data), false);
            if (metaDataReceiver == null) {
                metaDataReceiver = new MetaDataSyncReceiver();
                registerReceiver(metaDataReceiver, new IntentFilter("intent_action_metadata_sync"));
            }
        } else {

            String citiesArray[] = new String[cities.size()];

            for (int i = 0; i < cities.size(); i++) {
                City obj = cities.get(i);
                citiesArray[i] = obj.getCityName();
            }

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, com.norvirex.norvirex.R.layout.raw_autocomplete_city_item, citiesArray);

            // Suggestions appear once at least two characters are typed.
            acCityOrTown.setThreshold(2);
            acCityOrTown.setAdapter(adapter);
            acCityOrTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        final int position, final long rowid) {
                    // The loop does not stop at the first match, so if two cities share a name,
                    // ignoring case, the last one in the list sets cityId.
                    for (City cp : cities) {
                        if (((String) adapter.getItem(position)).equalsIgnoreCase(cp.getCityName())) {
                            cityId = cp.getPkCityId();
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the new profile picture stored in Shared Preferences to the ImageView.
     */
    public final void showSavedProfilePicture() {
        String filePath = PreferenceUtil.getPrefs(this, PrefKeys.PROFILE_PREFS).getString(PrefKeys.PROFILE_PIC_KEY);
        // An empty saved path shows the default user drawable and leaves the labels alone;
        // otherwise the file is decoded at full size and the labels switch to the finished-profile
        // text and "change".
        if (filePath.equalsIgnoreCase("")) {
            imgVProfilePicture.setImageResource(com.norvirex.norvirex.R.drawable.user);
        } else {
            imgVProfilePicture.setImageBitmap(BitmapFactory.decodeFile(filePath));
            txtLoolLikeStar.setText(getString(com.norvirex.norvirex.R.string.label_look_like_star_finish_profile));
            txtLoolLikeStar.setGravity(Gravity.CENTER);
            txtAddPhoto.setText(getString(com.norvirex.norvirex.R.string.change));
        }
    }

    //Fill profile fields
    public final void fillProfileFields() {
        // Joining the first and last name with a space gives the name the space that
        // validateProfileForm requires.
        etFullName.setText(trueProfile.firstName + " " + trueProfile.lastName);
        acCityOrTown.setText(trueProfile.city);
    }

    /**
     * Started from openAssociationMain, just before the main screen is launched.
     */
    public final void startMetaDataSync() {
        Intent intent = new Intent(this, MetaDataIntentService.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    //Call update profile API
    public void saveProfile() {
        // Validation comes first, then city resolution; the request is sent only when both pass
        // and a current user exists. On success, fields present in the response update the stored
        // user, the TrueProfile is cleared and the photo upload follows, leaving the progress
        // dialog open for it.
        if (!validateProfileForm())
            return;

        // Zero means no suggestion was picked since the last edit, so the typed name is looked up;
        // if that also yields 0, a toast is shown and nothing is sent.
        if (cityId == 0) {
            //try to fetch here
            cityId = NorviRex.getInstance().appDataManager.getCityId(acCityOrTown.getText().toString());
            if (cityId == 0) {
                ToastUtils.showMessage(ProfileActivity.this, getString(com.norvirex.norvirex.R.string.city_no_available));
                return;
            }
        }

        Analytics.getInstance(this).logEvent("City", acCityOrTown.getText().toString());

        User user = NorviRex.getInstance().getCurrentUser();
        // With no current user, no dialog is shown and nothing is sent.
        if (user != null) {

            progressDialog = AppUtils.showProgressDialog(ProfileActivity.this, getString(com.norvirex.norvirex.R.string.updating_profile), false);

            // Gender is 0 when male is checked and 1 otherwise, including when neither is checked.
            // For example, city 14 with batting and all-rounder selected and female checked sends
            // "14", "BAT,ALL" and 1.
            UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(user.getUserId(),
                    etFullName.getText().toString().trim(), cityId + "", getPlayingRolesString(),
                    radioMale.isChecked() ? 0 : 1, etEmail.getText().toString(), etPromoCode.getText().toString()
                    , edtPin.getText().toString());

            ApiClient.enqueue("update_profile", NorviRex.restClient.updateProfile(AppUtils.getAppKey(this), user.getAccessToken(), updateProfileRequest), new ApiCallback() {

                @Override
                public void onApiResult(ErrorResponse error, BaseResponse response) {

                    // On error the dialog is dismissed here; on success it stays up until
                    // uploadProfilePhoto finishes.
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog);
                        ToastUtils.showMessage(ProfileActivity.this, error.getMessage());
                    } else {
                        try {
                            Analytics.getInstance(ProfileActivity.this).logEvent("sign_up", "item_name", "OTP", "value", "true");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        User user = NorviRex.getInstance().getCurrentUser();
                        Logger.d("response" + response.getData().toString());
                        PreferenceUtil.getPrefs(ProfileActivity.this, PrefKeys.APP_PREFS).putBoolean("key_is_first_time_user", true);
                        JsonObject json = (JsonObject) response.getData();
                        // Only keys present in the response overwrite the cached user, which is
                        // then saved as JSON before the upload starts.
                        if (json.has("name")) {
                            user.setName(json.get("name").getAsString());
                        }

                        if (json.has("player_skill")) {
                            user.setPlayerSkill(json.get("player_skill").getAsString());
                        }

                        if (json.has(CityIdColumn.NAME)) {
                            user.setCityId(json.get(CityIdColumn.NAME).getAsInt());
                        }

                        NorviRex.getInstance().saveCurrentUser(user.toJson());
                        NorviRex.getInstance().clearTrueProfile();
                        uploadProfilePhoto();
                    }
                }
            });
        }
    }

    //Upload profile photo
    public final void uploadProfilePhoto() {
        // With no saved picture path, the upload is skipped and the main screen opens directly;
        // with a path but no current user, it only dismisses the dialog and stays. Otherwise the
        // file is sent as a multipart part, with the user id and every other optional field left
        // null, and progress percentages are only logged.
        final String filePath = PreferenceUtil.getPrefs(this, PrefKeys.PROFILE_PREFS).getString(PrefKeys.PROFILE_PIC_KEY);
        Logger.d("Profile pic file path: %s" + filePath);
        final User user = NorviRex.getInstance().getCurrentUser();

        if (filePath.trim().length() == 0) {
            AppUtils.dismissDialog(progressDialog);
            openAssociationMain();
            return;
        }

        if (user == null) {
            AppUtils.dismissDialog(progressDialog);
            return;
        }

        MultipartBody.Part fileBody = ProgressRequestBody.createMultipartBodyPart(new File(filePath), new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                Logger.i("Upload progress: %d" + percentage);
            }
        });

        ApiClient.enqueue("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getAppKey(this), user.getAccessToken(),
                user.getUserId(), null, null, null, null,
                null, null, null, null, null, null, null, fileBody), new ApiCallback() {

            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                // The dialog is dismissed on both error and success; an error leaves the user on
                // this screen with a toast.
                AppUtils.dismissDialog(progressDialog);
                if (error != null) {
                    ToastUtils.showMessage(ProfileActivity.this, error.getMessage());
                } else {
                    NorviRex.getInstance().clearTrueProfile();
                    Logger.d("Upload response: %s" + response);
                    JsonObject json = (JsonObject) response.getData();
                    String url = json.get("url").getAsString();
                    user.setProfilePhoto(url);
                    // Clearing the saved path to an empty string makes later calls to
                    // showSavedProfilePicture and loadProfileAvatar treat the profile as having no
                    // local picture.
                    PreferenceUtil.getPrefs(ProfileActivity.this, PrefKeys.PROFILE_PREFS).putString(PrefKeys.PROFILE_PIC_KEY, "");
                    openAssociationMain();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which shows its error and focuses that
     * field. The name must be non-empty, contain a space after trimming and pass isValidName; the
     * email is optional but must be valid when given; the city must be non-empty. For example, "
     * Alex " trims to "Alex", which has no space, so it fails the second check.
     */
    public final boolean validateProfileForm() {
        if (etFullName.getText().toString().trim().isEmpty()) {
            ilayoutfullname.setError(getString(com.norvirex.norvirex.R.string.error_valid_fullname));
            etFullName.requestFocus();
            return false;
        }
        // Each name check that passes clears the name error, so a fixed name loses its earlier
        // message.
        ilayoutfullname.setErrorEnabled(false);
        // A full name needs at least two words
        if (!etFullName.getText().toString().trim().contains(" ")) {
            ilayoutfullname.setError(getString(com.norvirex.norvirex.R.string.error_valid_fullname));
            etFullName.requestFocus();
            return false;
        }
        ilayoutfullname.setErrorEnabled(false);
        if (!AppUtils.isValidName(etFullName.getText().toString().trim())) {
            ilayoutfullname.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etFullName.requestFocus();
            return false;
        }
        ilayoutfullname.setErrorEnabled(false);
        if (!AppUtils.isEmpty(etEmail.getText().toString()) && !AppUtils.isValidEmail(etEmail.getText().toString())) {
            ilEmail.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_valid_email));
            etEmail.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Caps picked images at 1000 by 1000 before opening the picker; the result comes back through
     * onActivityResult and the picker's callback.
     */
    @Override
    public void onCameraSelected() {
        imagePicker.setMaxSize(1000, 1000);
        imagePicker.open(this, false);
    }

    /**
     * Cancelling, removing or failing a photo source leaves the screen as it is.
     */
    @Override
    public void onPhotoSourceCancelled() {

    }

    @Override
    public void onPhotoSourceRemoved() {

    }

    @Override
    public void onPhotoSourceError() {

    }

    /**
     * Pages through city metadata recursively: each response is written into the city table, and
     * while the page info reports a next page, the same method runs again with that page key and
     * date time. After the last page it dismisses the dialog and builds the city autocomplete. A
     * request error dismisses the dialog but does not build the autocomplete.
     */
    public final void fetchMetadataPage(final String datTypes, final Long pageKey, final Long dateTime) {

        // The null check keeps a single dialog across all pages, and the isFinishing check plus
        // the catch keep a closing activity from failing while showing it.
        if (progressDialog == null && !ProfileActivity.this.isFinishing()) {
            try {
                progressDialog = AppUtils.showProgressDialog(ProfileActivity.this, getString(com.norvirex.norvirex.R.string.loadin_country_data), false);
            } catch (Exception e) {
            }
        }

        ApiClient.enqueue("get_metadata", NorviRex.restClient.getAllCities(datTypes, countryId, pageKey, dateTime, 1000), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {

                if (error != null) {
                    AppUtils.dismissDialog(progressDialog);
                    Logger.d(error.getMessage());
                } else {
                    Logger.d("Cities", "response: " + response);
                    try {

                        JSONArray dataArray = response.getJsonArray();
                        // A null or empty data array writes nothing, but paging still follows the
                        // page info.
                        if (dataArray != null && dataArray.length() > 0) {
                            ContentValues[] contentValues = new ContentValues[dataArray.length()];
                            for (int i = 0; i < dataArray.length(); i++) {
                                City object = new City(dataArray.getJSONObject(i));
                                contentValues[i] = object.getContentValue();
                            }
                            NorviRex.getInstance().appDataManager.insertRows(CityTable.TABLE_NAME, contentValues);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Keep loading until the last page, then fill the city list
                    if (response.hasPage() && response.getPage().hasNextPage()) {
                        fetchMetadataPage(datTypes, response.getPage().getNextPage(), response.getPage().getDatetime());
                    } else {
                        AppUtils.dismissDialog(progressDialog);
                        setupCityAutoComplete();
                    }
                }

            }
        });

    }

    /**
     * A shared profile is stored and used to prefill the form; a failure or a required OTP is only
     * logged.
     */
    private ITrueCallback sdkCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(final TrueProfile trueProfile) {
            Logger.d("Verified Successfully firstName: " + trueProfile.signature);
            Logger.d("Verified Successfully email: " + trueProfile.email);
            Logger.d("Verified Successfully lastName: " + trueProfile.lastName);
            Logger.d("Verified Successfully phoneNumber: " + trueProfile.phoneNumber);
            Logger.d("Verified Successfully companyName: " + trueProfile.companyName);
            Logger.d("Verified Successfully city: " + trueProfile.city);
            Logger.d("Verified Successfully verificationMode: " + trueProfile.signature);
            Logger.d("Verified Successfully payload: " + trueProfile.payload);
            Logger.d("Verified Successfully countryCode: " + trueProfile.countryCode);
            Logger.d("Verified Successfully avatarUrl: " + trueProfile.avatarUrl);
            Logger.d("Verified Successfully url: " + trueProfile.url);
            ProfileActivity.this.trueProfile = trueProfile;
            fillProfileFields();
        }

        @Override
        public void onFailureProfileShared(final TrueError trueError) {
            Logger.d("onFailureProfileShared: " + trueError.getErrorType());
        }

        @Override
        public void onOtpRequired() {
            Logger.d("onOtpRequired: ");
        }
    };

    /**
     * When there is no action bar, the title and up arrow are skipped.
     */
    public final void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(com.norvirex.norvirex.R.string.title_complete_profile);
        }
    }

    /** The optional sign-in PIN: four digits. */
    public final void setupPinView() {
        // The length filter caps the PIN at four characters, and the number-password input type
        // gives a numeric keypad with masked entry.
        edtPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        edtPin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /** Shows the PIN's digits, or masks them. */
    public final void showPin(boolean show) {
        // A null transformation shows the plain digits; resetting the selection keeps the cursor
        // after the last digit once the mode switches.
        edtPin.setTransformationMethod(show ? null : PasswordTransformationMethod.getInstance());
        edtPin.setSelection(edtPin.getText().length());
    }

    /**
     * Receives the "intent_action_metadata_sync" broadcast after setupCityAutoComplete found no
     * cities and started the sync service.
     */
    public class MetaDataSyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismisses the dialog shown while waiting and retries setupCityAutoComplete; if the
            // table is still empty, that call starts the service again and shows a new dialog,
            // while the existing receiver stays registered.
            progressDialog.dismiss();
            setupCityAutoComplete();
        }
    }
}
