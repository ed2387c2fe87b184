// Stand-in for Razorpay's result listener (not served), implemented by the activity that opens checkout.
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int errorCode, String response, PaymentData paymentData);
}
