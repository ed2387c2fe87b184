package com.norvirex.norvirex.model

import java.io.Serializable

/**
 * What the payment screen charges for, handed to it as the extra "extra_payment_details": the
 * title, plan and price, what the payment is for ("go_pro", "market_place", "GIFT_PRO",
 * "LIVE_STREAM"), the source tag and coupon that came along, a marketplace post's seller and id,
 * and the analytics event names of the payment's steps.
 */
class PaymentRequestDetails(
    var title: String?, var paymentFor: String?, var planId: Int?, var price: String?
) : Serializable {
    /**
     * These are not constructor parameters, so they are set after creation. Until then the tag and
     * coupon are empty, isUpgradePlan is 0, marketPlaceId is -1 and the rest are null.
     */
    var tagForEvent: String? = ""
    var couponCode: String? = ""
    var planStartDate: String? = null
    var isUpgradePlan: Int? = 0
    var sellerId: Int? = null
    var marketPlaceId: Int? = -1
    var paymentSuccessFullEventName: String? = null
    var paymentCancelEventName: String? = null
    var paymentGatewaySelectionEventName: String? = null
}
