/*
 * Holds payment request values: matchId is required, every other field is nullable, and giftPro
 * and toUserId are set after construction.
 */
package com.norvirex.norvirex.model

class AddPaymentRequestKt(
    var id: Int?, var payId: Int?, var price: String?, var matchId: Int, var couponMasterId: Int?,
    var userCouponMappingId: Int?, var isUpgradePlan: Int?
) {
    var giftPro: Int? = null
    var toUserId: Int? = null
}
