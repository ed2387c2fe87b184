package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * The order that the backend answers when a payment is added: the gateway's parameters (Paytm's
 * merchant, order, customer, channel, amount, website, callback, checksum and industry type; the
 * currency that Razorpay's checkout reads) and whether the production gateway is meant.
 */
class PayTmRequestParams {
    /**
     * Every field is nullable: Gson leaves a key the response lacks as null, so each must be
     * checked before use.
     */
    @SerializedName("mid")
    var mid: String? = null
    @SerializedName("order_id")
    var orderId: String? = null
    @SerializedName("customer_id")
    var customerId: String? = null
    @SerializedName("channel_id")
    var channelId: String? = null
    @SerializedName("amount")
    var amount: String? = null
    @SerializedName("currency")
    var currency: String? = null
    @SerializedName("website")
    var website: String? = null
    @SerializedName("callback_url")
    var callbackUrl: String? = null
    @SerializedName("checksum")
    var checksum: String? = null
    @SerializedName("industry_type_id")
    var industryTypeId: String? = null
    /**
     * Sent as a number rather than a boolean, and null when absent.
     */
    @SerializedName("is_production")
    var isProduction: Int? = null
}
