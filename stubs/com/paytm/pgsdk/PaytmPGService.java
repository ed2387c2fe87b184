// Billing stand-in for the Paytm PG SDK (not served): there is no gateway here, so every transaction
// ends unpaid, as if the payer left the payment page (onBackPressedCancelTransaction). Only a test may
// mark a payment as made, by setting testPaidResponse, which is then handed to onTransactionResponse.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    /** Set by a test only: the gateway response of a payment made. Null (the default) means unpaid. */
    public static Bundle testPaidResponse;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * Same as production here; the Paytm SDK points staging at a different server.
     */
    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParametersToPGServer,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle paid = testPaidResponse;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid != null) {
                    callback.onTransactionResponse(paid);
                } else {
                    callback.onBackPressedCancelTransaction();
                }
            }
        });
    }
}
