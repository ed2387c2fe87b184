// Stand-in for the Paytm PG SDK's order (not served): the request parameters of one payment.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParameters;

    public PaytmOrder(Map<String, String> requestParameters) {
        this.requestParameters = requestParameters;
    }
}
