/*
 * Walks the sign-in flow under Robolectric, from the launcher through the phone-number screen to
 * OTP verification. Each test checks what a screen sends to the backend and which screen it starts
 * next. Every test starts with a single country answered for other/get-all-countries: India, code
 * +91, with a mobile length of exactly 10. The launcher fetches this country before it opens
 * sign-up. Two helpers are shared: awaitStarted waits for a given screen to be started and skips
 * any others, and sentBody finds the JSON body sent to a path.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * Shared by all tests and started once; each test clears it in clearBackend.
     */
    static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppHost.startBackend(null);
    }

    @Before
    public void clearBackend() {
        // Clears what the previous test left and then registers the country answer again, since
        // the clear removes it too.
        backend.answers.clear();
        backend.statuses.clear();
        backend.requests.clear();
        // Minimum and maximum length are both 10, so a five-digit number fails the length check.
        backend.answer("GET", "other/get-all-countries", 200, "{\"data\": [{\"pk_countryID\": 1, \"countryName\": \"India\","
                + " \"countryCode\": \"+91\", \"mobileMaxLength\": 10, \"mobileMinLength\": 10}]}");
    }

    /** The launcher, with the countries it fetched, opens sign-up. */
    static SignUpActivity openSignUp() throws Exception {
        // Waits until the launcher has started its next screen, then builds sign-up from exactly
        // that intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        return Robolectric.buildActivity(SignUpActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls until an intent for the given screen has been started. Any earlier intent for another
     * screen, or one without a component, is popped so the next peek sees the one behind it.
     * Returns the matching intent and removes it from the queue; the assertion fails if none
     * arrives within the limit.
     */
    static Intent awaitStarted(Activity activity, Class<?> screen) throws Exception {
        assertTrue(AppHost.runUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        }, 5000));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the parsed body of the first recorded request whose path ends with the given path.
     * If no such request was recorded, it throws an AssertionError naming the path.
     */
    JsonObject sentBody(String path) {
        for (BackendStandIn.Recorded request : backend.requests()) {
            if (request.path.endsWith(path)) {
                return JsonParser.parseString(request.body).getAsJsonObject();
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void aNewNumberSignsInWithItsOtpIsStoredAndGoesOnToTheProfileForm() throws Exception {
        // is_new true marks a new number; the message carries the code 12345, which should be
        // passed on as the OTP.
        backend.answer("POST", "user/user-signin", 200, "{\"data\": {\"is_new\": true, \"message\": \"Your code is 12345\"}}");
        // The access token sits at the top level, beside data, and is what getAccessToken2 returns
        // once verification succeeds.
        backend.answer("POST", "user/verify-otp", 200, "{\"data\": {\"user_id\": 7, \"mobile\": \"9800000000\","
                + " \"country_code\": \"+91\"}, \"access_token\": \"tok-7\"}");

        SignUpActivity signUp = openSignUp();
        // The code shown comes from the only country in the fetched list.
        assertEquals("+91", signUp.tvCountryCode.getText().toString());
        signUp.etPhoneNumber.setText("9800000000");
        signUp.btnDone.performClick();
        // Sign-in goes ahead only after the number is confirmed in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();

        Intent verify = awaitStarted(signUp, VerificationActivity.class);
        // The code from the sign-in message is passed to verification as an extra.
        assertEquals("12345", verify.getStringExtra("otp_from_api_response"));
        JsonObject signIn = sentBody("user/user-signin");
        assertEquals("9800000000", signIn.get("mobile").getAsString());
        // The country id sent is the fetched country's pk_countryID, 1.
        assertEquals(1, signIn.get("country_id").getAsInt());

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, verify).setup().get();
        // Verify is clicked without typing, so the OTP sent, 12345, must be the one filled in from
        // the extra.
        verification.findViewById(R.id.btnVerify).performClick();
        Intent profile = awaitStarted(verification, ProfileActivity.class);
        // The new-user state from is_new reaches the profile form as the new_user extra.
        assertTrue(profile.getBooleanExtra("new_user", false));
        assertEquals("12345", sentBody("user/verify-otp").get("otp").getAsString());
        assertEquals("tok-7", NorviRex.getInstance().getAccessToken2());

        // signed in now, the launcher goes home
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a user now saved, the launcher starts the news feed straight away, so no wait is
        // needed.
        assertEquals(NewsFeedActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyOrShortNumberShowsItsMessageAndSendsNothing() throws Exception {
        SignUpActivity signUp = openSignUp();
        TextInputLayout ilPhoneNumber = signUp.findViewById(R.id.ilPhoneNumber);

        // An empty field shows the enter-number message.
        signUp.btnDone.performClick();
        assertEquals(signUp.getString(R.string.error_please_enter_phone_number), ilPhoneNumber.getError().toString());

        // Five digits, below the country's minimum of 10.
        signUp.etPhoneNumber.setText("98000");
        signUp.btnDone.performClick();
        assertEquals(signUp.getString(R.string.error_please_enter_valid__phone_number), ilPhoneNumber.getError().toString());
        // No confirmation dialog opened, and the only request is the country list the launcher
        // fetched.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, backend.requests().size());
    }

    @Test
    public void aWrongOrEmptyOtpShowsItsMessageAndResendAsksForANewCode() throws Exception {
        // A 400 answer whose message the screen should show as a toast.
        backend.answer("POST", "user/verify-otp", 400, "{\"message\": \"That code is not right\"}");
        // Built directly, without the launcher or sign-up, and carrying no OTP extra.
        Intent intent = new Intent(NorviRex.getInstance(), VerificationActivity.class)
                .putExtra("phone_no", "9800000000").putExtra("country_code", "+91");
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();

        // With no OTP extra the field starts empty, so Verify shows only the field error.
        verification.findViewById(R.id.btnVerify).performClick();
        assertEquals(verification.getString(R.string.error_please_enter_otp),
                ((TextInputLayout) verification.findViewById(R.id.ilOtp)).getError().toString());

        ((android.widget.EditText) verification.findViewById(R.id.etOtp)).setText("11111");
        verification.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppHost.runUntil(() -> "That code is not right".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A failed verify leaves no user saved.
        assertTrue(NorviRex.getInstance().hasNoUser());

        // No answer is registered for resend-otp; the test checks only the toast and the number
        // sent.
        verification.findViewById(R.id.btnResend).performClick();
        assertTrue(AppHost.runUntil(() -> verification.getString(R.string.otp_sent_again).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("9800000000", sentBody("user/resend-otp").get("mobile").getAsString());
    }
}
