// Billing stand-in for Razorpay Checkout (not served): there is no gateway here, so every checkout ends
// unpaid: the opening activity gets onPaymentError with PAYMENT_CANCELED. Only a test may mark a payment
// as made, by setting testPaidPaymentId, which is then handed to onPaymentSuccess.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    /** Set by a test only: the id of a payment made. Null (the default) means unpaid. */
    public static String testPaidPaymentId;

    public void open(Activity activity, JSONObject options) {
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        final String paymentId = testPaidPaymentId;
        final JSONObject data = new JSONObject();
        try {
            data.put("razorpay_order_id", options.optString("order_id"));
            if (paymentId != null) {
                // No razorpay_signature is added here, unlike Razorpay, which returns one for a
                // paid order.
                data.put("razorpay_payment_id", paymentId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId, new PaymentData(data));
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled by user", new PaymentData(data));
                }
            }
        });
    }
}
