/*
 * Runs the payment screen under Robolectric for pro plans, market plans, gifts and live streams.
 * It checks the requests the screen sends to the local backend and the result screen it shows.
 * Each test signs a user in, opens the screen with serialized payment details and taps pay. It
 * then waits, through sent and waitFor, for the asynchronous requests and views. The backend is
 * started once for the class. Before each test its answers and requests are cleared and the
 * add-payment answer is restored. After each test the two static paid-answer fields are reset to
 * null.
 */
package com.norvirex.norvirex.insights;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.user.ClaimTShirtActivityKt;
import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** Paying for pro (insights), a market plan, a gift or a live stream through the payment stand-ins, which answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MakePaymentActivityKtTest {

    /**
     * Order answer reused for every add-payment call. Its order_id, ORD1, is what the later status
     * update must echo, as the first test checks.
     */
    static final String ORDER = "{\"data\": {\"order_id\": \"ORD1\", \"customer_id\": \"12\", \"amount\": \"999\", \"currency\": \"INR\", \"checksum\": \"c1\"}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void clearBackend() {
        // Answers and requests both stay on the shared backend from one test to the next. Clearing
        // them gives each test an empty log, and the checks that requests() is empty depend on
        // this.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // Restored after the clear because each pro and gift flow posts here first. The market and
        // live-stream tests add their own add-payment answers.
        AppHost.backend.answer("POST", "cricinsightspayment/add-cricinsights-payment", 200, ORDER);
    }

    @After
    public void unpaidAgain() {
        // These fields are static, so without this reset a paid id set by one test would carry
        // into the next test, which expects an unpaid result.
        Checkout.testPaidPaymentId = null;
        PaytmPGService.testPaidResponse = null;
    }

    /**
     * Saves a user with id 12 as the current user. The country code decides whether the Paytm
     * option shows: +91 shows it and +44 hides it. An empty email makes the screen ask for one.
     */
    static void signIn(String countryCode, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("mobile", "9800000000");
        user.addProperty("access_token", "t");
        user.addProperty("country_code", countryCode);
        user.addProperty("email", email);
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /**
     * Packs the details as the extra_payment_details serializable extra and merges in any extras
     * from the given intent. setup() then takes the activity through create, start and resume, so
     * the form is on screen when this returns.
     */
    static MakePaymentActivityKt open(PaymentRequestDetails details, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakePaymentActivityKt.class)
                .putExtra("extra_payment_details", details);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(MakePaymentActivityKt.class, intent).setup().get();
    }

    /**
     * Each pro plan here costs 999. That price is shown as ₹999 and sent as price or amount in the
     * requests below.
     */
    static PaymentRequestDetails pro(int planId) {
        return new PaymentRequestDetails("Go Pro", "go_pro", planId, "999");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits, with a 4000 limit, for a recorded request whose method and path match exactly, and
     * returns the first one in recorded order. If none arrives, it fails with the method and path
     * as the message.
     */
    static BackendStandIn.Recorded sent(String method, String path) throws InterruptedException {
        // A one-slot array carries the match out of the lambda, since a lambda cannot assign a
        // local variable.
        BackendStandIn.Recorded[] found = new BackendStandIn.Recorded[1];
        waitFor(() -> {
            for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
                if (r.method.equals(method) && r.path.equals(path)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, 4000);
        assertNotNull(method + " " + path, found[0]);
        return found[0];
    }

    /**
     * Parses the recorded body as a JSON object so its fields can be read by name.
     */
    static JsonObject body(BackendStandIn.Recorded r) {
        return new Gson().fromJson(r.body, JsonObject.class);
    }

    /**
     * True only when the saved user's isPro flag is exactly 1.
     */
    static boolean isPro() {
        return NorviRex.getInstance().getCurrentUser().isPro == 1;
    }

    @Test
    public void anUnpaidCheckoutIsUpdatedShowsFailedAndRetryGoesBackToTheForm() throws Exception {
        signIn("+44", "asha@example.com");
        MakePaymentActivityKt activity = open(pro(3), null);
        assertEquals("Go Pro", activity.getTitle().toString());
        assertEquals("₹999", text(activity, R.id.tvFinalPrice));
        assertTrue(((RadioButton) activity.findViewById(R.id.rbUpi)).isChecked());
        // With +44 the Paytm option stays hidden; the India test shows it appearing for +91.
        assertEquals(View.GONE, activity.findViewById(R.id.rbPaytm).getVisibility());

        activity.findViewById(R.id.btnPayNow).performClick();

        JsonObject add = body(sent("POST", "cricinsightspayment/add-cricinsights-payment"));
        assertEquals(3, add.get("id").getAsInt());
        // UPI, the default choice, is sent with the RAZORPAY pay id.
        assertEquals(MakePaymentActivityKt.RAZORPAY, add.get("pay_id").getAsInt());
        assertEquals("999", add.get("price").getAsString());
        JsonObject update = body(sent("PUT", "cricinsightspayment/update-payment-status"));
        assertEquals("TXN_FAILURE", update.get("status").getAsString());
        assertEquals("ORD1", update.get("order_id").getAsString());
        // The status layout appears only after the update answer returns, so the test waits for
        // it.
        assertTrue(waitFor(() -> activity.findViewById(R.id.layoutPaymentStatus).getVisibility() == View.VISIBLE, 3000));
        assertEquals("Payment failed", text(activity, R.id.tvTitlePayment));
        assertEquals(activity.getString(R.string.payment_fail_msg), text(activity, R.id.tvMessage));
        assertFalse(isPro());

        assertEquals("Retry payment", text(activity, R.id.btnAction));
        activity.findViewById(R.id.btnAction).performClick();
        // Retry only swaps the status layout back for the form; the test checks no new request.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrPayment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutPaymentStatus).getVisibility());
    }

    @Test
    public void aPaymentThatTheTestMarksAsMadeMakesTheUserProAndOpensInsights() throws Exception {
        signIn("+44", "asha@example.com");
        // The message in this answer becomes the success text.
        AppHost.backend.answer("PUT", "cricinsightspayment/update-payment-status", 200, "{\"data\": {\"message\": \"Welcome to Pro\"}}");
        Checkout.testPaidPaymentId = "pay_1";
        MakePaymentActivityKt activity = open(pro(3), null);

        activity.findViewById(R.id.btnPayNow).performClick();

        JsonObject update = body(sent("PUT", "cricinsightspayment/update-payment-status"));
        assertEquals("TXN_SUCCESS", update.get("status").getAsString());
        // The checkout's payment id is sent under payment_response.TXNID.
        assertEquals("pay_1", update.getAsJsonObject("payment_response").get("TXNID").getAsString());
        assertTrue(waitFor(() -> "Payment successful".equals(text(activity, R.id.tvTitlePayment)), 3000));
        assertEquals("Welcome to Pro", text(activity, R.id.tvMessage));
        assertEquals("My insights", text(activity, R.id.btnAction));
        assertTrue(isPro());

        activity.findViewById(R.id.btnAction).performClick();
        Intent insights = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerInsighsActivity.class.getName(), insights.getComponent().getClassName());
        // 12 is the user_id saved by signIn, so the insights open for the paying user.
        assertEquals(12, insights.getIntExtra("playerId", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paytmIsOfferedInIndiaAndItsUnpaidAnswerLeavesTheForm() throws Exception {
        signIn("+91", "asha@example.com");
        MakePaymentActivityKt activity = open(pro(3), null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rbPaytm).getVisibility());
        ((RadioButton) activity.findViewById(R.id.rbPaytm)).setChecked(true);

        activity.findViewById(R.id.btnPayNow).performClick();

        assertEquals(MakePaymentActivityKt.PAYTM, body(sent("POST", "cricinsightspayment/add-cricinsights-payment")).get("pay_id").getAsInt());
        // An unpaid Paytm answer is reported as BACK_PRESSED rather than TXN_FAILURE. Unlike the
        // failed checkout, it leaves the form on screen without the status layout.
        assertEquals("BACK_PRESSED", body(sent("PUT", "cricinsightspayment/update-payment-status")).get("status").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrPayment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutPaymentStatus).getVisibility());
        assertFalse(isPro());
    }

    @Test
    public void aPromoCodeLowersThePriceAndRemovingItRestoresIt() throws Exception {
        signIn("+44", "asha@example.com");
        // The discount_amount of 799 becomes the final price, while tvPrice keeps showing the
        // plan's ₹999.
        AppHost.backend.answer("POST", "special/apply-coupon-code", 200,
                "{\"data\": {\"message\": \"Coupon applied\", \"discount_amount\": \"799\", \"coupon_master_id\": 4, \"user_coupon_mapping_id\": 9}}");
        MakePaymentActivityKt activity = open(pro(3), null);
        activity.findViewById(R.id.tvApplyNow).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrApplyPromoCode).getVisibility());
        ((EditText) activity.findViewById(R.id.edtPromoCode)).setText("CRIC10");

        activity.findViewById(R.id.tvApply).performClick();

        JsonObject coupon = body(sent("POST", "special/apply-coupon-code"));
        assertEquals("CRIC10", coupon.get("coupon_code").getAsString());
        // amount is the undiscounted plan price, and plan_id comes from pro(3).
        assertEquals("999", coupon.get("amount").getAsString());
        assertEquals(3, coupon.get("plan_id").getAsInt());
        assertTrue(waitFor(() -> "₹799".equals(text(activity, R.id.tvFinalPrice)), 3000));
        assertEquals("CRIC10", text(activity, R.id.tvAppliedPromoCode));
        assertEquals("₹999", text(activity, R.id.tvPrice));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvPrice).getVisibility());

        activity.findViewById(R.id.tvRemove).performClick();
        // Removing the code is done on the screen itself: the final price goes back to ₹999 and
        // the entry row returns.
        assertEquals("₹999", text(activity, R.id.tvFinalPrice));
        assertEquals(View.GONE, activity.findViewById(R.id.tvPrice).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrGotPromoCode).getVisibility());
    }

    @Test
    public void anEmptyPromoCodeIsNotSentAndARefusedOneShowsTheBackendsMessage() throws Exception {
        signIn("+44", "asha@example.com");
        // Refused with status 400; the screen shows the body's top-level message as a toast.
        AppHost.backend.answer("POST", "special/apply-coupon-code", 400, "{\"message\": \"This code has expired\"}");
        MakePaymentActivityKt activity = open(pro(3), null);
        activity.findViewById(R.id.tvApplyNow).performClick();

        activity.findViewById(R.id.tvApply).performClick();
        assertEquals("Please enter a promo code", ShadowToast.getTextOfLatestToast());
        // The log is empty because clearBackend emptied it and opening a plain pro plan sends
        // nothing, so the blank code was stopped before any request.
        assertTrue(AppHost.backend.requests().isEmpty());

        ((EditText) activity.findViewById(R.id.edtPromoCode)).setText("OLD5");
        activity.findViewById(R.id.tvApply).performClick();
        assertTrue(waitFor(() -> "This code has expired".equals(ShadowToast.getTextOfLatestToast()), 4000));
        // After a refusal the applied-code row stays hidden and the price is unchanged.
        assertEquals(View.GONE, activity.findViewById(R.id.lnrAppliedPromoCode).getVisibility());
        assertEquals("₹999", text(activity, R.id.tvFinalPrice));
    }

    @Test
    public void anOfferPostsCouponIsAppliedAtOnce() throws Exception {
        signIn("+44", "asha@example.com");
        PaymentRequestDetails details = pro(3);
        // With the OFFER_POST tag, the coupon is sent while the screen opens, without any tap on
        // apply.
        details.setTagForEvent("OFFER_POST");
        details.setCouponCode("OFFER50");

        open(details, null);

        assertEquals("OFFER50", body(sent("POST", "special/apply-coupon-code")).get("coupon_code").getAsString());
    }

    @Test
    public void aMissingEmailIsAskedForThenSavedWithThePayment() throws Exception {
        signIn("+44", "");
        MakePaymentActivityKt activity = open(pro(3), null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrEmail).getVisibility());

        activity.findViewById(R.id.btnPayNow).performClick();
        // An empty email blocks payment before any request, as the empty log shows.
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.backend.requests().isEmpty());

        ((EditText) activity.findViewById(R.id.edtEmail)).setText("asha@example.com");
        activity.findViewById(R.id.btnPayNow).performClick();
        // The email is saved through a profile update and the payment is still posted. sent does
        // not check which of the two came first.
        assertEquals("asha@example.com", body(sent("PUT", "user/update-profile")).get("email").getAsString());
        sent("POST", "cricinsightspayment/add-cricinsights-payment");
        // The saved user changes only after the profile answer arrives, hence the wait.
        assertTrue(waitFor(() -> "asha@example.com".equals(NorviRex.getInstance().getCurrentUser().email), 3000));
    }

    @Test
    public void aCardSubscriptionIsCreatedAndItsUnpaidCheckoutIsReported() throws Exception {
        signIn("+44", "asha@example.com");
        AppHost.backend.answer("POST", "payment/creating-subscription", 200, "{\"data\": {\"id\": \"sub_1\", \"currency\": \"INR\", \"amount\": \"9900\"}}");
        MakePaymentActivityKt activity = open(pro(5), null);
        ((RadioButton) activity.findViewById(R.id.rbRazorPayCard)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cbIsSubscription).getVisibility());
        // The click turns the box on, so the monthly subscription request is made instead of the
        // add-payment order.
        activity.findViewById(R.id.cbIsSubscription).performClick();

        activity.findViewById(R.id.btnPayNow).performClick();

        assertEquals("monthly", body(sent("POST", "payment/creating-subscription")).get("type").getAsString());
        // Subscription activation reports under upper-case STATUS, unlike the lower-case status of
        // update-payment-status.
        assertEquals("TXN_FAILURE", body(sent("POST", "payment/activate-subscription")).get("STATUS").getAsString());
        assertTrue(waitFor(() -> "Payment failed".equals(text(activity, R.id.tvTitlePayment)), 3000));
        assertFalse(isPro());
    }

    @Test
    public void aPaidMarketPlanLeadsToTheFirstAd() throws Exception {
        signIn("+44", "asha@example.com");
        Checkout.testPaidPaymentId = "pay_2";
        AppHost.backend.answer("POST", "marketplace/add-marketplace-payment", 200, ORDER);
        PaymentRequestDetails details = new PaymentRequestDetails("Market plan", "market_place", 2, "199");
        details.setSellerId(5);
        MakePaymentActivityKt activity = open(details, null);
        // Market plans hide the promo-code row.
        assertEquals(View.GONE, activity.findViewById(R.id.lnrGotPromoCode).getVisibility());

        activity.findViewById(R.id.btnPayNow).performClick();

        JsonObject add = body(sent("POST", "marketplace/add-marketplace-payment"));
        // seller_id is sent as a number here but as a string in the status update below.
        assertEquals(5, add.get("seller_id").getAsInt());
        assertEquals("199", add.get("amount").getAsString());
        JsonObject update = body(sent("PUT", "marketplace/update-marketplace-payment-status"));
        assertEquals("5", update.get("seller_id").getAsString());
        assertEquals("TXN_SUCCESS", update.get("status").getAsString());
        assertTrue(waitFor(() -> "Post your first ad".equals(text(activity, R.id.btnAction)), 3000));

        activity.findViewById(R.id.btnAction).performClick();
        // Closing returns RESULT_OK with hasAddOption set to true, and a market payment does not
        // make the user pro.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("hasAddOption", false));
        assertFalse(isPro());
    }

    @Test
    public void aPaidPlanForAnExistingPostTakesTheSellerToTheMarketPlace() throws Exception {
        signIn("+44", "asha@example.com");
        Checkout.testPaidPaymentId = "pay_3";
        AppHost.backend.answer("POST", "marketplace/add-marketplace-payment", 200, ORDER);
        PaymentRequestDetails details = new PaymentRequestDetails("Market plan", "market_place", 2, "199");
        // A market place id instead of a seller id changes the action to one that opens the news
        // feed at parent position 1.
        details.setMarketPlaceId(8);
        MakePaymentActivityKt activity = open(details, null);

        activity.findViewById(R.id.btnPayNow).performClick();
        assertTrue(waitFor(() -> "Take me to the market place".equals(text(activity, R.id.btnAction)), 4000));
        activity.findViewById(R.id.btnAction).performClick();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsFeedActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("extra_parent_position", -1));
    }

    @Test
    public void aPaidGiftIsSentForThePlayerAndItsScreenSharesAndLeads() throws Exception {
        signIn("+44", "asha@example.com");
        Checkout.testPaidPaymentId = "pay_4";
        AppHost.backend.answer("PUT", "cricinsightspayment/update-payment-status", 200,
                "{\"data\": {\"gift_pro_screen_title\": \"Gift sent\", \"gift_pro_screen_body\": \"Share the link\", "
                        + "\"gift_pro_screen_primary_button_text\": \"Done\", \"gift_pro_screen_secondary_button_text\": \"Home\"}}");
        Bundle extras = new Bundle();
        extras.putInt("playerId", 44);
        // playerId 44 from the extras becomes to_user_id in both the add and the status update,
        // with gift_pro set to 1.
        MakePaymentActivityKt activity = open(new PaymentRequestDetails("Gift Pro", "GIFT_PRO", 3, "999"), new Intent().putExtras(extras));

        activity.findViewById(R.id.btnPayNow).performClick();

        JsonObject add = body(sent("POST", "cricinsightspayment/add-cricinsights-payment"));
        assertEquals(1, add.get("gift_pro").getAsInt());
        assertEquals(44, add.get("to_user_id").getAsInt());
        assertEquals(44, body(sent("PUT", "cricinsightspayment/update-payment-status")).get("to_user_id").getAsInt());
        assertTrue(waitFor(() -> "Gift sent".equals(text(activity, R.id.tvTitle)), 3000));
        // Gift results reuse the claim layout, and its message row is also the share trigger.
        View claim = activity.findViewById(R.id.layoutClaimTShirt);
        assertEquals("Share the link", ((TextView) claim.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Done", text(activity, R.id.btnPrimaryAction));
        assertFalse(isPro());

        // Storage write permission is granted before the message is tapped, and the test then
        // waits up to 2000 for the share sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        claim.findViewById(R.id.tvMessage).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShareBottomSheetFragment), 2000));

        activity.findViewById(R.id.btnSecondaryAction).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsFeedActivity.class.getName(), home.getComponent().getClassName());
        // The secondary action opens the news feed at parent position 0, compared with 1 for the
        // market-place action.
        assertEquals(0, home.getIntExtra("extra_parent_position", -1));
        activity.findViewById(R.id.btnPrimaryAction).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPaidLiveStreamShowsTheStreamingAppsStepsAndHandsBackTheTransaction() throws Exception {
        signIn("+44", "asha@example.com");
        Checkout.testPaidPaymentId = "pay_5";
        AppHost.backend.answer("POST", "youtube/add-live-streaming-payment", 200, ORDER);
        AppHost.backend.answer("PUT", "youtube/update-live-streaming-payment-status", 200,
                "{\"data\": {\"streaming_paid_transaction_id\": 31, \"live_streaming_purchased_plan_inning\": 2, "
                        + "\"live_streaming_step_1_title\": \"Download the app\", \"live_streaming_download_btn_text\": \"Download\"}}");
        Bundle extras = new Bundle();
        extras.putInt("match_id", 77);
        MakePaymentActivityKt activity = open(new PaymentRequestDetails("Live stream", "LIVE_STREAM", 6, "499"), new Intent().putExtras(extras));

        activity.findViewById(R.id.btnPayNow).performClick();

        // match_id 77 from the extras goes into both live-stream requests.
        assertEquals(77, body(sent("POST", "youtube/add-live-streaming-payment")).get("match_id").getAsInt());
        assertEquals(77, body(sent("PUT", "youtube/update-live-streaming-payment-status")).get("match_id").getAsInt());
        // No streaming app is installed in this test, so the download steps show.
        assertTrue(waitFor(() -> activity.findViewById(R.id.layoutDownloadChApp).getVisibility() == View.VISIBLE, 3000));
        assertEquals("Download the app", text(activity, R.id.tvStep1));

        activity.findViewById(R.id.btnDone).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("extra_is_start_streaming", false));
        // 31 and 2 come from streaming_paid_transaction_id and
        // live_streaming_purchased_plan_inning in the update answer.
        assertEquals(31, result.getIntExtra("extra_transaction_id", 0));
        assertEquals(2, result.getIntExtra("extra_streaming_purchased_plan_inning", 0));
        // Done also starts an ACTION_VIEW intent, which is checked only by its action.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withTheStreamingAppAPaidLiveStreamStartsStreaming() throws Exception {
        signIn("+44", "asha@example.com");
        PackageInfo app = new PackageInfo();
        app.packageName = "com.norvirex.streaming";
        // Installing this package in the shadow package manager gives the start button instead of
        // the download steps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Checkout.testPaidPaymentId = "pay_6";
        AppHost.backend.answer("POST", "youtube/add-live-streaming-payment", 200, ORDER);
        AppHost.backend.answer("PUT", "youtube/update-live-streaming-payment-status", 200,
                "{\"data\": {\"streaming_paid_transaction_id\": 32, \"live_streaming_screen_primary_button_text\": \"Start streaming\"}}");
        MakePaymentActivityKt activity = open(new PaymentRequestDetails("Live stream", "LIVE_STREAM", 6, "499"), null);

        activity.findViewById(R.id.btnPayNow).performClick();
        assertTrue(waitFor(() -> "Start streaming".equals(text(activity, R.id.btnPrimaryAction)), 4000));
        activity.findViewById(R.id.btnPrimaryAction).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("extra_is_start_streaming", false));
        assertEquals(32, shadowOf(activity).getResultIntent().getIntExtra("extra_transaction_id", 0));
    }

    @Test
    public void aPaidProWithATShirtToClaimOpensTheClaim() throws Exception {
        signIn("+44", "asha@example.com");
        Checkout.testPaidPaymentId = "pay_7";
        // is_claim_tshirt set to 1 switches the success screen to the claim layout.
        AppHost.backend.answer("PUT", "cricinsightspayment/update-payment-status", 200,
                "{\"data\": {\"is_claim_tshirt\": 1, \"claim_tshirt_screen_title\": \"Claim your T-shirt\", \"claim_tshirt_screen_button_text\": \"Claim\"}}");
        MakePaymentActivityKt activity = open(pro(3), null);

        activity.findViewById(R.id.btnPayNow).performClick();
        assertTrue(waitFor(() -> "Claim your T-shirt".equals(text(activity, R.id.tvTitle)), 4000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutClaimTShirt).getVisibility());
        activity.findViewById(R.id.btnPrimaryAction).performClick();

        assertEquals(ClaimTShirtActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelLeavesWithoutAResultAndBackAfterAnUpdateGivesOne() throws Exception {
        signIn("+44", "asha@example.com");
        MakePaymentActivityKt cancelled = open(pro(3), null);
        cancelled.findViewById(R.id.btnCancel).performClick();
        assertTrue(cancelled.isFinishing());
        // Cancel finishes without setting RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(cancelled).getResultCode());

        MakePaymentActivityKt activity = open(pro(3), null);
        activity.findViewById(R.id.btnPayNow).performClick();
        assertTrue(waitFor(() -> "Payment failed".equals(text(activity, R.id.tvTitlePayment)), 4000));
        // Back pressed after a status update, even a failed one, ends with RESULT_OK.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
