/*
 * Carries the body of a payment-status update. The primary constructor sets the six fields that
 * every payment has. One secondary constructor adds the plan fields (coupon master, coupon
 * mapping, start date), and the other adds the marketplace fields (seller, post, payment date).
 * Any field that the chosen constructor does not set stays null.
 */
package com.norvirex.norvirex.model

import com.google.gson.JsonObject

/**
 * Payment status sent after the payment screen returns: for a plan with its coupon and start
 * date, or for a marketplace post with its seller and post.
 */
class UpdatePaymentRequestKt(
    var customerId: String?, var orderId: String?, var matchId: Int, var checksum: String?,
    var paymentResponse: JsonObject?, var status: String?
) {
    /**
     * giftPro and toUserId are set by no constructor, so they stay null unless a caller assigns
     * them afterwards.
     */
    var couponMasterId: Int? = null
    var userCouponMappingId: Int? = null
    var planStartDate: String? = null
    var sellerId: String? = null
    var marketPlaceId: String? = null
    var paymentDate: String? = null
    var giftPro: Int? = null
    var toUserId: Int? = null

    constructor(
        customerId: String?, orderId: String?, matchId: Int, checksum: String?, paymentResponse: JsonObject?,
        status: String?, couponMasterId: Int?, userCouponMappingId: Int?, planStartDate: String?
    ) : this(customerId, orderId, matchId, checksum, paymentResponse, status) {
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
        this.planStartDate = planStartDate
    }

    /**
     * Kotlin tells the two secondary constructors apart by the types of their last three
     * parameters: Int?, Int?, String? for a plan, and String, String, String? for a marketplace
     * post.
     */
    constructor(
        customerId: String?, orderId: String?, matchId: Int, checksum: String?, paymentResponse: JsonObject?,
        status: String?, sellerId: String, marketPlaceId: String, paymentDate: String?
    ) : this(customerId, orderId, matchId, checksum, paymentResponse, status) {
        this.sellerId = sellerId
        this.marketPlaceId = marketPlaceId
        this.paymentDate = paymentDate
    }
}
