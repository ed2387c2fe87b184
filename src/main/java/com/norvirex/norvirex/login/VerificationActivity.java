package com.norvirex.norvirex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import app.db.scoring.PlayerTable;
import app.network.ApiClient;

/**
 * The OTP step of sign-in: the code sent to the number (filled in when the sign-in answer
 * carried it), verified against the backend, or sent again. A verified user is stored and goes on
 * as sign-in does: a new user to the profile form, anyone else home.
 * Extras (from SignUpActivity): phone_no, country_code, new_user, is_campaign_start, is_set_pin,
 * otp_from_api_response; from the home's reset PIN: extra_is_reset_flow (the signed-in user's
 * number, and once verified back to the home for the new PIN).
 */
public class VerificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        // the home's reset PIN verifies the signed-in user's own number
        final boolean resetFlow = getIntent().getBooleanExtra("extra_is_reset_flow", false);
        // The reset flow reads the number from the current user, so a user must be signed in; the
        // phone_no and country_code extras are ignored then.
        final String phoneNo = resetFlow ? NorviRex.getInstance().getCurrentUser().getMobile() : getIntent().getStringExtra("phone_no");
        final String countryCode = resetFlow ? NorviRex.getInstance().getCurrentUser().getCountryCode() : getIntent().getStringExtra("country_code");
        ((TextView) findViewById(R.id.tvVerifyNumber)).setText(getString(R.string.otp_sent_to,
                getString(R.string.phone_number_with_country_code, countryCode, phoneNo)));
        final EditText etOtp = findViewById(R.id.etOtp);
        // The OTP is prefilled only when the sign-in answer carried it; the user still has to
        // press verify.
        if (getIntent().hasExtra("otp_from_api_response")) {
            etOtp.setText(getIntent().getStringExtra("otp_from_api_response"));
        }

        findViewById(R.id.btnVerify).setOnClickListener(v -> {
            String otp = etOtp.getText().toString().trim();
            // A code of only spaces counts as empty and shows the field error without a request.
            if (TextUtils.isEmpty(otp)) {
                ((TextInputLayout) findViewById(R.id.ilOtp)).setError(getString(R.string.error_please_enter_otp));
                return;
            }
            final Dialog progress = AppUtils.showProgressDialog(this, false);
            ApiClient.enqueue("verify_otp", NorviRex.restClient.verifyOtp(AppUtils.getDeviceId(this),
                    new VerifyOtpRequest(phoneNo, countryCode, otp)), (error, response) -> {
                AppUtils.dismissDialog(progress);
                if (error != null) {
                    ToastUtils.showToast(this, error.getMessage());
                } else if (resetFlow) {
                    // back to the home, which asks for the new PIN
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The three flags come from the sign-up screen's extras and default to false
                    // when it did not set them.
                    onSignedIn(this, response, getIntent().getBooleanExtra("new_user", false),
                            getIntent().getBooleanExtra("is_campaign_start", false), getIntent().getBooleanExtra("is_set_pin", false));
                }
            });
        });

        // Resend shows no progress dialog, so repeated taps each send a request; every answer only
        // shows a toast.
        findViewById(R.id.btnResend).setOnClickListener(v -> ApiClient.enqueue("resend_otp",
                NorviRex.restClient.resendOtp(AppUtils.getDeviceId(this), new ResendOtpRequest(phoneNo, countryCode)),
                (error, response) -> ToastUtils.showToast(this, error != null ? error.getMessage() : getString(R.string.otp_sent_again))));
    }

    /**
     * Stores the signed-in user (the answer's data, with its access token) through NorviRex and as
     * a player row, marks the sign-in, and opens the profile form for a new user, else home.
     */
    public static void onSignedIn(Activity activity, BaseResponse response, boolean newUser, boolean campaignStarted, boolean pinSet) {
        // The answer's data must be a JSON object. The token is added before saving, so the stored
        // user carries it.
        JsonObject userJson = (JsonObject) response.getData();
        userJson.addProperty("access_token", response.getAccessToken());
        NorviRex.getInstance().saveCurrentUser(userJson);
        // The user is read back after saving, so the player row and the extras come from the
        // stored user, not the raw answer.
        User user = NorviRex.getInstance().getCurrentUser();
        NorviRex.getInstance().appDataManager.insertValues(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});
        AppUtils.saveLoginState(activity);

        Intent intent;
        // Only a new user goes to the profile form, with its number and campaign flag; the PIN
        // flag goes only to the home.
        if (newUser) {
            intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("phone_no", user.getMobile());
            intent.putExtra("country_code", user.getCountryCode());
            intent.putExtra("new_user", true);
            intent.putExtra("is_campaign_start", campaignStarted);
        } else {
            // The metadata service starts only for existing users, who go straight to the home.
            activity.startService(new Intent(activity, MetaDataIntentService.class));
            intent = new Intent(activity, AssociationMainActivity.class);
            intent.putExtra("is_set_pin", pinSet);
        }
        // Clearing the task means back from the next screen cannot return to the sign-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
