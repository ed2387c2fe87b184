package com.norvirex.norvirex.insights;

import android.content.Intent;

import com.norvirex.norvirex.model.PaymentRequestDetails;

/**
 * The payment details with which a pro plan's payment opens (extras that are not plain values).
 * The start command runs it with -Dsetup=com.norvirex.norvirex.insights.PaymentFixture
 * -Dscreen=com.norvirex.norvirex.insights.MakePaymentActivityKt; -Dextras=payment_for=market_place
 * (or GIFT_PRO, LIVE_STREAM) pays for that instead of "go_pro".
 */
public final class PaymentFixture {

    private PaymentFixture() {
    }

    public static void setUp(Intent intent) {
        // Without a payment_for extra, the plan is "go_pro". The plan id 3 and price "999" are the
        // same for every choice.
        String paymentFor = intent.hasExtra("payment_for") ? intent.getStringExtra("payment_for") : "go_pro";
        intent.putExtra("extra_payment_details", new PaymentRequestDetails("Go Pro: yearly plan", paymentFor, 3, "999"));
    }
}
