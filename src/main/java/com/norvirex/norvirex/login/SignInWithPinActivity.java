/*
 * Signs a user in with the PIN of the phone number given in the extras, as an alternative to the
 * OTP step. The button sends the number, country code and typed PIN, and a successful answer goes
 * to VerificationActivity.onSignedIn, which stores the user and opens the home.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninPinRequest;

import app.network.ApiClient;

/**
 * Sign-in with the number's PIN instead of an OTP. Extras (from SignUpActivity): phone_no,
 * country_code. A signed-in user goes home as after the OTP.
 */
public class SignInWithPinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_with_pin);
        final String phoneNo = getIntent().getStringExtra("phone_no");
        final String countryCode = getIntent().getStringExtra("country_code");
        ((TextView) findViewById(R.id.tvPinNumber)).setText(getString(R.string.phone_number_with_country_code, countryCode, phoneNo));
        final EditText etPin = findViewById(R.id.etPin);

        // An empty or all-space PIN only shows an error on the PIN field, and no request is sent.
        findViewById(R.id.btnSignIn).setOnClickListener(v -> {
            String pin = etPin.getText().toString().trim();
            if (TextUtils.isEmpty(pin)) {
                ((TextInputLayout) findViewById(R.id.ilPin)).setError(getString(R.string.error_please_enter_pin));
                return;
            }
            final Dialog progress = AppUtils.showProgressDialog(this, false);
            ApiClient.enqueue("sign_in_pin", NorviRex.restClient.signInWithPin(AppUtils.getDeviceId(this),
                    new SigninPinRequest(phoneNo, countryCode, pin)), (error, response) -> {
                // The progress dialog closes on every answer; an error keeps the user on this
                // screen and shows its message.
                AppUtils.dismissDialog(progress);
                if (error != null) {
                    ToastUtils.showToast(this, error.getMessage());
                } else {
                    // Passes not new, campaign not started and PIN set, so onSignedIn starts the
                    // metadata service and opens the home with is_set_pin true, never the profile
                    // form.
                    VerificationActivity.onSignedIn(this, response, false, false, true);
                }
            });
        });
    }
}
