// Stand-in for Razorpay's payment data (not served): the gateway's fields of one checkout.
package com.razorpay;

import org.json.JSONObject;

public class PaymentData {

    private final JSONObject data;

    public PaymentData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
