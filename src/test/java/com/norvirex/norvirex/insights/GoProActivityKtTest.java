/*
 * Runs the go-pro screen under Robolectric. The extras on the launching intent set the two header
 * texts. Tapping the pay button fetches the plan list from the local backend and then starts the
 * payment screen. The test checks that the started intent carries the answer's only plan id and
 * the promo code as its coupon. It also checks that the plan request names the source tag in its
 * query.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PaymentRequestDetails;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoProActivityKtTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend serves every test in the class, and it has to be up before the activity is
        // built, because the tap below sends a request to it.
        AppHost.startBackend(null);
    }

    @Test
    public void theGoProScreenTellsWhatItOpensAndGoProPaysForThePlan() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoProActivityKt.class)
                .putExtra("pro_from_tag", "PLAYER_PROFILE_PRO").putExtra("isProFromType", "player")
                .putExtra("isProFromTypeId", 12).putExtra("insights_promo_code", "CRIC10");
        GoProActivityKt activity = Robolectric.buildActivity(GoProActivityKt.class, intent).setup().get();

        assertEquals("Go Pro to open the insights of this player (12).", ((TextView) activity.findViewById(R.id.tvProFor)).getText().toString());
        assertEquals("Promo code: CRIC10", ((TextView) activity.findViewById(R.id.tvPromoCode)).getText().toString());

        // Drops anything recorded while the screen was set up, so get(0) at the end is the plan
        // request that the tap makes.
        AppHost.backend.requests.clear();
        // The answer holds a single plan whose plan_id is 3, which is the id the payment details
        // are expected to carry.
        AppHost.backend.answer("GET", "insights/get-purchase-pro-screen-data/-1", 200,
                "{\"data\": {\"plans\": [{\"plan_id\": 3, \"title\": \"Pro: a year\", \"price\": \"999\"}]}}");
        activity.findViewById(R.id.btnGoPro).performClick();
        // The next screen starts only after the plan answer comes back, so the test waits, with a
        // limit of 4000, instead of checking at once.
        assertTrue(AppHost.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 4000));
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakePaymentActivityKt.class.getName(), payment.getComponent().getClassName());
        PaymentRequestDetails details = (PaymentRequestDetails) payment.getSerializableExtra("extra_payment_details");
        assertEquals(Integer.valueOf(3), details.getPlanId());
        // The coupon on the payment details is the insights_promo_code extra from the launching
        // intent.
        assertEquals("CRIC10", details.getCouponCode());
        assertTrue(AppHost.backend.requests().get(0).query.contains("is_call_from=PLAYER_PROFILE_PRO"));
    }
}
