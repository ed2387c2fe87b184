/*
 * Runs the phone-number sign-in screen. It lists the app data manager's countries in a spinner and
 * keeps the phone field's length limits and country id in step with the chosen country. It also
 * offers the Google phone-number hint picker to fill the field. Confirming a number either calls
 * the sign-in API and opens OTP verification, or opens PIN sign-in. A Truecaller profile instead
 * goes to the Truecaller sign-in endpoint and stores the user; new users then refill the metadata
 * tables page by page before onSignInComplete routes them, while returning users start
 * MetaDataIntentService. The sign-in response fills newUser, pinSet, campaignStarted, mobileNumber
 * and countryCodeValue, and onSignInComplete reads them, so they must be set before it runs.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.network.AppConstants;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import app.core.main.adapter.CountryAdapter;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.network.SkillSchema;
import app.db.scoring.BowlingTypeTable;
import app.db.scoring.CityTable;
import app.db.scoring.CountryTable;
import app.db.scoring.DismissTypeTable;
import app.db.scoring.ExtraTypeTable;
import app.db.scoring.GroundTable;
import app.db.scoring.MatchNoteTypeColumns;
import app.db.scoring.PlayerTable;
import app.db.scoring.PlayingRoleTable;
import app.db.scoring.StateColumns;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.ExtraType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MatchNoteType;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.merhi.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.logging.core.Logger;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself both as the spinner's selection listener and as the click listener for the four
 * buttons, so onItemSelected and onClick are the entry points for user input.
 */
public class SignUpActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Parallel arrays built in onCreate from countries, so index i of each array, and spinner
     * position i, refer to the same Country; onItemSelected relies on that.
     */
    public String[] countryNames;
    public String[] countryCodes;
    /**
     * Both bounds start at 10. onCreate replaces them with the first country's limits and
     * onItemSelected with the selected country's. validatePhoneNumber checks the trimmed length
     * against both, inclusive.
     */
    public int maxPhoneLength = 10;
    public int minPhoneLength = 10;
    /**
     * Metadata progress dialog. loadMetaData shows it and clears the metadata tables only while
     * this field is null, so later pages of the same chain reuse it instead of clearing again.
     */
    public ProgressDialog progressDialog;
    /**
     * Set from the sign-in response (is_new, is_refer_and_earn_start equal to 1, is_pin) and read
     * later by onSignInComplete and the intents it builds.
     */
    public boolean newUser, campaignStarted, pinSet;
    public String mobileNumber; // Mobile number returned by the Truecaller sign in
    public String countryCodeValue; // Country code returned by the Truecaller sign in
    /**
     * Profile kept from the Truecaller success callback and passed to the profile screen as the
     * trueCallerData extra.
     */
    public TrueProfile trueProfile;

    //Autofill phone number
    private static final int REQUEST_PHONE_HINT = 101;
    /**
     * Built in connectCredentialsClient; launchPhoneHintPicker needs it, so onCreate builds it
     * before requesting the hint.
     */
    public GoogleApiClient apiClient;

    /**
     * The views below are filled by ButterKnife.bind in onCreate, so none may be touched before
     * setContentView and bind have run.
     */
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(com.norvirex.norvirex.R.id.tvCountryCode)
    public TextView tvCountryCode;
    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;
    @BindView(com.facebook.R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.tvTermOfService)
    public TextView tvTermOfService;
    @BindView(com.norvirex.norvirex.R.id.spCountryPicker)
    public AppCompatSpinner spCountryPicker;
    @BindView(com.norvirex.norvirex.R.id.btnLater)
    public Button btnLater;
    @BindView(com.norvirex.norvirex.R.id.btnPhoneNumber)
    public Button btnPhoneNumber;
    @BindView(com.norvirex.norvirex.R.id.btnPin)
    public Button btnPin;

    /**
     * Country list from the app data manager, in the same order as countryNames and countryCodes.
     */
    public ArrayList<Country> countries;
    /**
     * Primary key of the selected country, sent in SigninRequest; it stays 0 when the country list
     * is empty.
     */
    public int countryId;

    /**
     * Sets up analytics, crash reporting, the layout and the view bindings first, since every
     * later step uses bound views. Country data, the length filter, the scroll behaviour, the
     * terms links and the phone hint follow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init();
        Analytics.getInstance(this);
        Fabric.with(this, new Crashlytics());
        setContentView(com.norvirex.norvirex.R.layout.activity_sign_up);
        ButterKnife.bind(this);
        // The no-internet layout starts hidden and is shown again only by the network check below.
        layoutNoInternet.setVisibility(View.GONE);
        btnDone.setOnClickListener(this);
        btnPin.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        btnPhoneNumber.setOnClickListener(this);

        // countries is used without a null check, so the manager must return a list; an empty list
        // leaves both arrays empty.
        countries = NorviRex.getInstance().appDataManager.getCountries();
        countryNames = new String[countries.size()];
        countryCodes = new String[countries.size()];

        // Copies each country's name and code into the parallel arrays; e.g. three countries fill
        // indices 0, 1 and 2 of both.
        int i = 0;
        for (Country city : countries) {
            countryNames[i] = city.getCountryName();
            countryCodes[i] = city.getCountryCode();
            i++;
        }

        // Underlines the skip button's text by adding UNDERLINE_TEXT_FLAG to its existing paint
        // flags.
        btnLater.setPaintFlags(btnLater.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        CountryAdapter adapter = new CountryAdapter(this, countryNames);
        spCountryPicker.setAdapter(adapter);
        spCountryPicker.setOnItemSelectedListener(this);
        // Seeds the code label and countryId from the first country, matching the spinner's
        // initial position; with no countries both keep their defaults.
        if (countryCodes.length > 0) {
            tvCountryCode.setText(countryCodes[0]);
            countryId = countries.get(0).getPk_CountryId();
        }
        // The length filter caps typing at maxPhoneLength. E.g. a first country with max 10 and
        // min 8 allows up to 10 digits, and validatePhoneNumber then also rejects fewer than 8.
        InputFilter[] FilterArray = new InputFilter[1];
        if (countries != null && countries.size() > 0) {
            maxPhoneLength = countries.get(0).getMobileMaxLength();
            minPhoneLength = countries.get(0).getMobileMinLength();
        }
        FilterArray[0] = new InputFilter.LengthFilter(maxPhoneLength);
        etPhoneNumber.setFilters(FilterArray);
        // The keyboard's done action only hides the keyboard and consumes the event; other actions
        // return false so default handling goes on.
        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(SignUpActivity.this, etPhoneNumber);
                    return true;
                }
                return false;
            }
        });

        // Without a network, the no-internet layout is shown in place of the sign-up layout, but
        // setup still continues below.
        if (!AppUtils.isNetworkAvailable(this))
            showNoInternetView(R.id.layoutNoInternet, com.norvirex.norvirex.R.id.layoutSignUp);

        // The listener runs on every layout pass, so the scroll position follows the keyboard
        // opening and closing.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        // Delayed by one second so the scroll to the bottom happens after the first layout pass.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }

                }, 1000L);

        setupTermsLinks();
        connectCredentialsClient();
        // Opens the hint picker right away, without waiting for the connection started just above.
        requestPhoneHint();

        // A number saved under pref_key_my_number is prefilled. The PIN button then takes the
        // highlighted style and the done button the greyed one.
        String myNumber = PreferenceUtil.getPrefs(this, AppConstants.PREF_NAME).getString("pref_key_my_number");
        if (!AppUtils.isEmpty(myNumber)) {
            etPhoneNumber.setText(myNumber);
            btnPin.setBackgroundResource(com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
            btnPin.setTextColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.white));
            btnDone.setBackgroundResource(com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);
            btnDone.setTextColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.gray_text));
        }

        // Analytics failures are caught so they cannot stop the screen from opening.
        try {
            Analytics.getInstance(this).logEvent("login_screen", new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a shared profile leads to sign-in. Certain failures fall back to the hint picker, and
     * an OTP request is only logged.
     */
    public final ITrueCallback trueCallback = new ITrueCallback() {

        // Logs the profile fields, keeps the profile and signs in through the Truecaller endpoint;
        // the typed number is not part of that request.
        @Override
        public void onSuccessProfileShared(@NonNull final TrueProfile profile) {
            Logger.d("Verified Successfully firstName: " + profile.firstName);
            Logger.d("Verified Successfully email: " + profile.email);
            Logger.d("Verified Successfully lastName: " + profile.lastName);
            Logger.d("Verified Successfully phoneNumber: " + profile.phoneNumber);
            Logger.d("Verified Successfully companyName: " + profile.companyName);
            Logger.d("Verified Successfully city: " + profile.city);
            Logger.d("Verified Successfully countryCode: " + profile.countryCode);
            Logger.d("Verified Successfully avatarUrl: " + profile.avatarUrl);
            Logger.d("Verified Successfully url: " + profile.url);
            // Stored before signIn so onSignInComplete can pass it on to the profile screen.
            trueProfile = profile;
            signIn(true, profile);
        }

        // Only the two listed error types fall back to the hint picker; any other failure is only
        // logged and leaves the screen as it is.
        @Override
        public void onFailureProfileShared(@NonNull TrueError trueError) {
            Logger.d("onFailureProfileShared: " + trueError.getErrorType());
            // Fall back to the phone number hint picker
            if (trueError.getErrorType() == 10 || trueError.getErrorType() == 11) {
                launchPhoneHintPicker();
            }
        }

        // No OTP step is handled in the Truecaller flow here.
        @Override
        public void onOtpRequired() {
            Logger.d("onOtpRequired: ");
        }
    };

    /**
     * Entry point used by onCreate; it only launches the hint picker.
     */
    public final void requestPhoneHint() {
        launchPhoneHintPicker();
    }

    /**
     * Only a REQUEST_PHONE_HINT result with RESULT_OK is used. The picked credential's id, the
     * phone number, is normalized before it fills the field. A cancelled picker leaves the field
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_PHONE_HINT:
                if (resultCode == RESULT_OK) {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    String phoneNumber = credential.getId();
                    String mobileNo = normalizePhoneNumber(phoneNumber);
                    etPhoneNumber.setText(mobileNo);
                }
                break;
        }
    }

    /**
     * Strips spaces, hyphens and brackets, then hands the rest to AppUtils.normalizeNumber; e.g.
     * "(555) 123-4567" becomes "5551234567" before that call. A null input throws
     * NullPointerException at the first replace.
     */
    public final String normalizePhoneNumber(String phoneNumber) {
        phoneNumber = phoneNumber.replace(" ", "");
        phoneNumber = phoneNumber.replace("-", "");
        phoneNumber = phoneNumber.replace("(", "");
        phoneNumber = phoneNumber.replace(")", "");
        phoneNumber = AppUtils.normalizeNumber(phoneNumber);
        return phoneNumber;
    }


    /**
     * For a Truecaller sign-in, the profile is sent and the user is saved and logged in here.
     * Otherwise the typed number, the country code label and countryId go in a SigninRequest, and
     * the user moves to OTP verification. The progress dialog is dismissed as soon as any result
     * arrives.
     */
    public final void signIn(boolean isTrueCaller, final TrueProfile profile) {
        String countryCode = tvCountryCode.getText().toString();
        String mobileNumber = etPhoneNumber.getText().toString();
        getString(com.norvirex.norvirex.R.string.phone_number_with_country_code, countryCode, mobileNumber);

        // This local dialog shadows the progressDialog field, so it does not stop loadMetaData
        // from creating its own.
        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);

        // Call signup api
        SigninRequest signinRequest = new SigninRequest(mobileNumber, countryCode, countryId);
        // Tagged sign_in so onStop can cancel it; both request variants carry the device id.
        ApiClient.callApi("sign_in", isTrueCaller
                ? NorviRex.restClient.signInWithTruecaller(AppUtils.getDeviceId(SignUpActivity.this), profile)
                : NorviRex.restClient.signIn(AppUtils.getDeviceId(SignUpActivity.this), signinRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                AppUtils.dismissDialog(progressDialog);
                // On an error, the server message is shown as a toast and the user stays on this
                // screen.
                if (errorResponse != null) {
                    Logger.d("sign in response: %s", errorResponse.getCode());
                    ToastUtils.showToast(SignUpActivity.this, errorResponse.getMessage());
                } else {
                    Logger.d("sign in response: %s", response);
                    // The data block is cast to a JSON object and reparsed with org.json, so
                    // optBoolean and optInt give false or 0 when a key is missing.
                    JsonObject data = (JsonObject) response.getData();
                    JSONObject responseObject;
                    try {
                        responseObject = new JSONObject(data.toString());
                        newUser = responseObject.optBoolean("is_new");
                        // Only the integer 1 counts as started; any other or missing value gives
                        // false.
                        campaignStarted = responseObject.optInt("is_refer_and_earn_start") == 1;
                        pinSet = responseObject.optBoolean("is_pin");
                        // pinSet is saved as pref_is_set_pin before branching, so both paths keep
                        // it.
                        PreferenceUtil.getPrefs(SignUpActivity.this, AppConstants.PREF_NAME).putBoolean("pref_is_set_pin", pinSet);

                        if (isTrueCaller) {
                            // Retrieve access token in response and add it to the json data
                            JsonObject userJson = (JsonObject) response.getData();
                            userJson.addProperty("access_token", response.getAccessToken());
                            NorviRex.getInstance().saveCurrentUser((JsonObject) response.getData());

                            // In the Truecaller flow, onSignInComplete builds the profile-screen
                            // extras from these fields, not from the typed text.
                            SignUpActivity.this.mobileNumber = responseObject.optString("mobile");
                            countryCodeValue = responseObject.optString("country_code");
                            User user = User.fromJson(userJson);
                            // The signed-in user is written to the player table as a single row.
                            NorviRex.getInstance().appDataManager.insertValues(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});

                            // Only new users get their id recorded and a full metadata load here;
                            // returning users sync through the background service.
                            if (newUser) {
                                NorviRex.getInstance().saveTrueProfile(profile);
                                // my_player_ids is a comma-separated list, and the id is appended
                                // only when the list does not already contain it. E.g. "12" plus
                                // user 34 gives "12,34", and an empty list gives "34".
                                String myPlayerId = PreferenceUtil.getPrefs(SignUpActivity.this, AppConstants.PREF_NAME).getString("my_player_ids");
                                if (!myPlayerId.contains(String.valueOf(user.getUserId()))) {
                                    String playerIds;
                                    if (myPlayerId.equalsIgnoreCase("")) {
                                        playerIds = String.valueOf(user.getUserId());
                                    } else {
                                        playerIds = myPlayerId + "," + String.valueOf(user.getUserId());
                                    }
                                    PreferenceUtil.getPrefs(SignUpActivity.this, AppConstants.PREF_NAME).put("my_player_ids", playerIds);
                                }

                                // New users load metadata from the first page. The plus sign is
                                // removed from the user's country code, so "+44" becomes "44". The
                                // country id comes from pref_country_id, which onItemSelected
                                // stores.
                                loadMetaData(AppUtils.getDeviceId(SignUpActivity.this), null, null, null, user.getCountryCode().replace("+", ""), PreferenceUtil.getPrefs(SignUpActivity.this, AppConstants.PREF_NAME).getInt("pref_country_id"));
                            } else {
                                // Start MetaDataIntentService to Sync all data
                                startMetaDataService();
                            }
                            // The login state is saved right after the metadata load or service
                            // start begins, without waiting for any metadata page to arrive.
                            AppUtils.saveLoginState(SignUpActivity.this);
                        } else {
                            // Navigate user to OTP verification screen
                            Intent intent = new Intent(SignUpActivity.this, VerificationActivity.class);
                            // Here mobileNumber and countryCode are the locals read from the form,
                            // not the fields the Truecaller branch sets.
                            intent.putExtra("phone_no", mobileNumber);
                            intent.putExtra("country_code", countryCode);
                            intent.putExtra("new_user", newUser);
                            intent.putExtra("is_campaign_start", campaignStarted);
                            intent.putExtra("is_set_pin", pinSet);

                            //Fetch OTP from sign in response
                            String otp = AppUtils.extractPattern(data.get("message").getAsString(), "\\d{5}");
                            if (otp != null) {
                                intent.putExtra("otp_from_api_response", otp);
                            }
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Fetches one page of metadata and writes each table it contains, then calls itself with the
     * next page and its datetime until no next page remains. deviceId, lastSync, countryCode and
     * countryId pass through unchanged. Only the call made while progressDialog is null shows the
     * dialog and clears the tables.
     */
    public final void loadMetaData(final String deviceId, final Long nextPage, final Long datetime, final Long lastSync, final String countryCode, final int countryId) {
        // Call Api to get metadata
        if (progressDialog == null && !isFinishing()) {
            // A failure to show the dialog is swallowed, and the table clear below still runs.
            try {
                progressDialog = AppUtils.showProgressDialog(this, getString(com.norvirex.norvirex.R.string.loadin_country_data), false);
            } catch (Exception e) {

            }
            // Clearing has to come before the first page is written. The page handlers add rows,
            // so skipping the clear would leave old rows beside the new ones (countries, which
            // clearMetaData leaves, are written over by key).
            NorviRex.getInstance().appDataManager.clearMetaData();
        }

        //Fetch Meta-Data
        ApiClient.callApi("get_metadata", NorviRex.restClient.getMetadata(deviceId, nextPage, datetime, lastSync, 6000, countryCode, countryId), new ApiCallback() {
            // An error response ends the chain at once. Tables cleared or filled by earlier pages
            // stay as they are, and navigation still happens through onSignInComplete.
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    onSignInComplete(progressDialog);
                } else {
                    Logger.d("SplashActivity", "response: " + response);

                    try {
                        BaseResponse baseResponse;

                        baseResponse = (BaseResponse) response;
                        // The data block is reparsed with org.json so each table can be read with
                        // optJSONArray, which gives null for an absent key.
                        JsonElement cH_obj = (JsonObject) baseResponse.getData();
                        Logger.d("JSON " + cH_obj);
                        JSONObject responseObject = new JSONObject(cH_obj.toString());

                        // Each array is looked up by its table's name, so the response keys must
                        // match those names.
                        JSONArray pArray = responseObject.optJSONArray(CountryTable.tableName);
                        JSONArray sArray = responseObject.optJSONArray(StateColumns.TABLE_NAME);
                        JSONArray cArray = responseObject.optJSONArray(CityTable.tableName);
                        JSONArray gArray = responseObject.optJSONArray(GroundTable.tableName);
                        JSONArray eArray = responseObject.optJSONArray(ExtraTypeTable.tableName);
                        JSONArray bArray = responseObject.optJSONArray(BowlingTypeTable.tableName);
                        JSONArray rArray = responseObject.optJSONArray(PlayingRoleTable.tableName);
                        JSONArray dArray = responseObject.optJSONArray(DismissTypeTable.tableName);
                        JSONArray skillArray = responseObject.optJSONArray(SkillSchema.tableName);
                        JSONArray noteTypeArray = responseObject.optJSONArray(MatchNoteTypeColumns.TABLE_NAME);

                        // Skills are kept as raw JSON text in preferences rather than in a table;
                        // a later page that has skills replaces the earlier value.
                        if (skillArray != null) {
                            PreferenceUtil.getPrefs(SignUpActivity.this, AppConstants.PREF_NAME).put("skills", skillArray.toString());
                        }

                        // Each block turns every JSON row into ContentValues through its model
                        // class and inserts the whole array in one call. An absent or empty array
                        // leaves that table untouched on this page. A row that fails to parse
                        // throws JSONException, which skips every table after it on this page.
                        if (pArray != null && pArray.length() > 0) {
                            ContentValues[] contentValues = new ContentValues[pArray.length()];
                            for (int i = 0; i < pArray.length(); i++) {
                                JSONObject jsonObject = pArray.getJSONObject(i);
                                Country p = new Country(jsonObject);
                                contentValues[i] = p.getContentValue();
                            }

                            // Countries are written over the rows they replace; clearMetaData
                            // leaves them.
                            NorviRex.getInstance().appDataManager.insertValues(CountryTable.TABLE_NAME, contentValues);
                        }


                        // States, cities and grounds follow the same pattern; since the tables
                        // were cleared before the first page, each page's rows add to those
                        // already written.
                        if (sArray != null && sArray.length() > 0) {

                            ContentValues[] contentValues = new ContentValues[sArray.length()];
                            for (int i = 0; i < sArray.length(); i++) {
                                JSONObject jsonObject = sArray.getJSONObject(i);
                                State s = new State(jsonObject);
                                contentValues[i] = s.getContentValue();
                            }

                            NorviRex.getInstance().appDataManager.insertValues(StateColumns.TABLE_NAME, contentValues);
                        }


                        if (cArray != null && cArray.length() > 0) {

                            ContentValues[] contentValues = new ContentValues[cArray.length()];
                            for (int i = 0; i < cArray.length(); i++) {
                                JSONObject jsonObject = cArray.getJSONObject(i);
                                City c = new City(jsonObject);
                                contentValues[i] = c.getContentValue();
                            }
                            NorviRex.getInstance().appDataManager.insertValues(CityTable.TABLE_NAME, contentValues);
                        }


                        if (gArray != null && gArray.length() > 0) {

                            ContentValues[] contentValues = new ContentValues[gArray.length()];
                            for (int i = 0; i < gArray.length(); i++) {
                                JSONObject jsonObject = gArray.getJSONObject(i);
                                Ground g = new Ground(jsonObject);
                                contentValues[i] = g.getContentValue();
                            }

                            NorviRex.getInstance().appDataManager.insertValues(GroundTable.TABLE_NAME, contentValues);
                        }

                        // Extra types, bowling types, playing roles, dismissal types and match
                        // note types are handled the same way.
                        if (eArray != null && eArray.length() > 0) {

                            ContentValues[] contentValues = new ContentValues[eArray.length()];
                            for (int i = 0; i < eArray.length(); i++) {
                                JSONObject jsonObject = eArray.getJSONObject(i);
                                ExtraType extraType = new ExtraType(jsonObject);
                                contentValues[i] = extraType.getContentValue();
                            }
                            NorviRex.getInstance().appDataManager.insertValues(ExtraTypeTable.TABLE_NAME, contentValues);
                        }

                        if (bArray != null && bArray.length() > 0) {

                            ContentValues[] contentValues = new ContentValues[bArray.length()];
                            for (int i = 0; i < bArray.length(); i++) {
                                JSONObject jsonObject = bArray.getJSONObject(i);
                                BowlingType bowlingType = new BowlingType(jsonObject);
                                contentValues[i] = bowlingType.getContentValue();
                            }
                            NorviRex.getInstance().appDataManager.insertValues(BowlingTypeTable.TABLE_NAME, contentValues);
                        }

                        if (rArray != null && rArray.length() > 0) {

                            ContentValues[] contentValues = new ContentValues[rArray.length()];
                            for (int i = 0; i < rArray.length(); i++) {
                                JSONObject jsonObject = rArray.getJSONObject(i);
                                PlayingRole playingRole = new PlayingRole(jsonObject);
                                contentValues[i] = playingRole.getContentValue();
                            }
                            NorviRex.getInstance().appDataManager.insertValues(PlayingRoleTable.TABLE_NAME, contentValues);
                        }

                        if (dArray != null && dArray.length() > 0) {
                            Logger.d("dismissTypeArray " + dArray);
                            ContentValues[] contentValues = new ContentValues[dArray.length()];
                            for (int i = 0; i < dArray.length(); i++) {
                                JSONObject jsonObject = dArray.getJSONObject(i);
                                DismissType dismissType = new DismissType(jsonObject);
                                contentValues[i] = dismissType.getContentValue();
                            }
                            NorviRex.getInstance().appDataManager.insertValues(DismissTypeTable.TABLE_NAME, contentValues);
                        }

                        if (noteTypeArray != null && noteTypeArray.length() > 0) {
                            ContentValues[] contentValues = new ContentValues[noteTypeArray.length()];
                            for (int i = 0; i < noteTypeArray.length(); i++) {
                                JSONObject jsonObject = noteTypeArray.getJSONObject(i);
                                MatchNoteType matchNoteType = new MatchNoteType(jsonObject);
                                contentValues[i] = matchNoteType.getContentValue();
                            }
                            NorviRex.getInstance().appDataManager.insertValues(MatchNoteTypeColumns.TABLE_NAME, contentValues);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // This check runs even when parsing above threw a JSONException, so a broken
                    // page is skipped and syncing still goes on. In the else branch getPage() is
                    // used only when hasPage() is true.
                    if (response.hasPage() && response.getPage().hasNextPage()) {
                        // E.g. a reply whose paging block has next page 2 calls loadMetaData again
                        // with nextPage 2. The dialog stays up, because progressDialog is no
                        // longer null and no new clear happens.
                        loadMetaData(deviceId, Long.valueOf(response.getPage().getNextPage()), Long.valueOf(response.getPage().getDatetime()), lastSync, countryCode, countryId);
                    } else {
                        // When the last page has a paging block, its server time is saved as
                        // "sync_date_time". The dialog is dismissed and navigation happens after that.
                        if (response.hasPage()) {
                            Logger.d("datetime " + response.getPage().getServerdatetime());
                            PreferenceUtil.getPrefs(SignUpActivity.this, AppConstants.PREF_NAME).put("sync_date_time", Long.valueOf(response.getPage().getServerdatetime()));
                        }
                        onSignInComplete(progressDialog);
                    }

                }

            }
        });


    }

    /**
     * Dismisses the given dialog and routes the user. A new user goes to ProfileActivity in a
     * fresh task, with the number, code, Truecaller profile and flags. Anyone else gets a log_in
     * event recorded and goes to AssociationMainActivity with is_set_pin, and this activity
     * finishes.
     */
    public final void onSignInComplete(ProgressDialog progressDialog) {
        AppUtils.dismissDialog(progressDialog);

        if (newUser) {

            Intent intent = new Intent(SignUpActivity.this, ProfileActivity.class);
            intent.putExtra("phone_no", mobileNumber);
            intent.putExtra("country_code", countryCodeValue);
            intent.putExtra("trueCallerData", trueProfile);
            intent.putExtra("new_user", newUser);
            intent.putExtra("is_campaign_start", campaignStarted);

            // CLEAR_TASK together with NEW_TASK removes this screen and everything below it from
            // the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK
            );
            startActivity(intent);
        } else {

            try {
                // This method is reached only from the Truecaller branch of signIn, through
                // loadMetaData or startMetaDataService, which matches the True_Caller label.
                Analytics.getInstance(this).logEvent("log_in", new String[]{"item_name", "True_Caller", "value", "true"});
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(SignUpActivity.this, AssociationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("is_set_pin", pinSet);
            startActivity(intent);
            finish();
        }

    }

    // Start MetaDataIntentService to Sync all data
    public final void startMetaDataService() {
        Intent intent = new Intent(SignUpActivity.this, MetaDataIntentService.class);
        // From API 26 the service is started as a foreground service; older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // Navigation does not wait for the service's sync to finish.
        onSignInComplete(progressDialog);
    }

    /**
     * Makes the terms and privacy phrases in tvTermOfService clickable. data and span are matched
     * by index, so the first phrase opens the terms page and the second the privacy page. Each
     * address is a base address joined to a string resource.
     */
    public final void setupTermsLinks() {
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                AppUtils.openUrl(SignUpActivity.this, "https://portal.example" + getString(com.norvirex.norvirex.R.string.term_of_service_url));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                AppUtils.openUrl(SignUpActivity.this, "https://portal.example" + getString(com.norvirex.norvirex.R.string.privacy_policy_url));
            }
        };
        String data[] = {getString(com.norvirex.norvirex.R.string.term_service), getString(com.norvirex.norvirex.R.string.privacy_policy)};
        ClickableSpan span[] = {clickableSpan1, clickableSpan2};
        AppUtils.setClickableLinks(tvTermOfService, data, span);
    }

    /**
     * Done and PIN share validation and the confirm dialog and differ only in the type passed: 0
     * signs in by OTP, 1 opens PIN sign-in. A failed check returns before any dialog. Later clears
     * the session and opens the main screen without signing in.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.btnPin:
                AppUtils.hideKeyboard(this, etPhoneNumber);
                if (!validatePhoneNumber())
                    return;

                showConfirmNumberDialog(1);
                break;
            case R.id.btnDone:
                AppUtils.hideKeyboard(this, etPhoneNumber);
                if (!validatePhoneNumber())
                    return;

                showConfirmNumberDialog(0);
                break;
            case com.norvirex.norvirex.R.id.btnPhoneNumber:
                showWhyNumberDialog();
                break;
            case com.norvirex.norvirex.R.id.btnLater:
                PreferenceUtil.getPrefs(SignUpActivity.this, AppConstants.PREF_NAME).getInt("pref_city_id");
                AppUtils.clearSession(this);
                startActivity(new Intent(SignUpActivity.this, AssociationMainActivity.class));
                finish();
                break;

        }
    }

    /**
     * Shows the code label plus the field text for confirmation. Edit only closes the dialog so
     * the number can be changed. Yes closes it and, for type 0, calls signIn without Truecaller;
     * any other type opens SignInWithPinActivity with the raw field text and code label.
     */
    public final void showConfirmNumberDialog(final int type) {

        final Dialog dialog = new Dialog(SignUpActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_confirm_contact);

        TextView txtPhoneNo = dialog.findViewById(com.norvirex.norvirex.R.id.txt_phone);
        txtPhoneNo.setText(getString(com.norvirex.norvirex.R.string.phone_number_with_country_code, tvCountryCode.getText().toString(), etPhoneNumber.getText().toString()));
        TextView txtYes = dialog.findViewById(com.norvirex.norvirex.R.id.dialog_txt_yes);
        TextView txtEdit = dialog.findViewById(com.norvirex.norvirex.R.id.dialog_txt_edit);

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 0) {
                    signIn(false, null);
                } else {
                    Intent intent = new Intent(SignUpActivity.this, SignInWithPinActivity.class);
                    intent.putExtra("phone_no", etPhoneNumber.getText().toString());
                    intent.putExtra("country_code", tvCountryCode.getText().toString());
                    startActivity(intent);
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows a one-button alert built from the title and message resources that explain why the
     * number is asked for.
     */
    public final void showWhyNumberDialog() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
            }
        };

        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.why_my_number_title), getString(com.norvirex.norvirex.R.string.why_need_user_number), Boolean.valueOf(true), 4, getString(com.norvirex.norvirex.R.string.btn_ok), "", onClickListener, false, new Object[0]);
    }

    /**
     * Returns false at the first failed rule. An empty trimmed number, or a length outside
     * minPhoneLength to maxPhoneLength inclusive, sets an error on the input layout and refocuses
     * the field. An empty country code shows a toast instead. E.g. with min 8 and max 10, a
     * trimmed length of 7 fails and 8 to 10 pass.
     */
    public final boolean validatePhoneNumber() {
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            TextInputLayout ilPhoneNumber = findViewById(R.id.ilPhoneNumber);
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (!(etPhoneNumber.getText().toString().trim().length() <= maxPhoneLength && etPhoneNumber.getText().toString().trim().length() >= minPhoneLength)) {
            TextInputLayout ilPhoneNumber = findViewById(R.id.ilPhoneNumber);
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_valid__phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(tvCountryCode.getText().toString().trim())) {
            ToastUtils.showToast(this, getString(com.norvirex.norvirex.R.string.error_country_code));
            return false;
        }

        return true;
    }

    // Scrolls to the top while the whole window is visible, otherwise (keyboard shown) to the bottom
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Subtracts the status bar, navigation bar and visible frame heights from the root height.
        // E.g. root 2000, status 50, navigation 100 and visible frame 1850 give 0, which scrolls
        // up. A keyboard that shrinks the frame to 1100 gives 750, which scrolls down. A missing
        // system dimension counts as 0.
        @Override
        public void onGlobalLayout() {
            int navigationId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = 0;
            if (navigationId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(navigationId);
            }

            int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (statusBarId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
            }

            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int UsableHeightNow = (scrollView.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height()));

            if (UsableHeightNow - 0 <= 0) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            } else
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    /**
     * Position i indexes countries, countryNames and countryCodes alike. The chosen country's
     * code, length limits and id replace the current ones, and the id is saved as pref_country_id.
     * The new length filter limits further typing but does not trim text already entered.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        tvCountryCode.setText(countryCodes[i]);
        InputFilter[] FilterArray = new InputFilter[1];
        maxPhoneLength = countries.get(i).getMobileMaxLength();
        minPhoneLength = countries.get(i).getMobileMinLength();

        FilterArray[0] = new InputFilter.LengthFilter(maxPhoneLength);
        etPhoneNumber.setFilters(FilterArray);
        countryId = countries.get(i).getPk_CountryId();

        PreferenceUtil.getPrefs(SignUpActivity.this, AppConstants.PREF_NAME).put("pref_country_id", Integer.valueOf(countries.get(i).getPk_CountryId()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Cancels any pending sign_in request when the screen stops; metadata calls use the
     * get_metadata tag and are not cancelled here.
     */
    @Override
    public void onStop() {
        ApiClient.cancelRequests("sign_in");
        super.onStop();
    }

    /**
     * Builds a client with only the Credentials API and starts connecting; a build failure is
     * logged and leaves apiClient unset.
     */
    public final void connectCredentialsClient() {
        try {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();
            apiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests a hint picker that offers phone numbers as identifiers and starts it under
     * REQUEST_PHONE_HINT, with the result arriving in onActivityResult. If the intent cannot be
     * sent, the error is only logged and the number must be typed.
     */
    public final void launchPhoneHintPicker() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        try {
            startIntentSenderForResult(Auth.CredentialsApi.getHintPickerIntent(
                    apiClient, hintRequest).getIntentSender(),
                    REQUEST_PHONE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
