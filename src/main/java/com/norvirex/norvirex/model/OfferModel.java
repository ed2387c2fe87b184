package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A third-party offer (coupon): its id, title and picture as the feed's offer cards show them,
 * and its details (heading, conditions, merchant and link, the code behind the scratch card,
 * whether it is already scratched, its coupon type and the user's coupon mapping that a reveal
 * reports).
 */
public class OfferModel {
    public int thirdPartyOfferId;
    public String title;
    public String media;
    public String merchantName;
    public String couponUrl;
    public String couponHeading;
    public String couponConditions;
    public String offerCode;
    public int isRedeemed;
    public String type;
    public int userCouponMappingId;

    public OfferModel(JSONObject json) {
        thirdPartyOfferId = json.optInt("third_party_offer_id");
        title = json.optString("title");
        media = json.optString("media");
        merchantName = json.optString("merchant_name");
        couponUrl = json.optString("coupon_url");
        couponHeading = json.optString("coupon_heading");
        couponConditions = json.optString("coupon_conditions");
        offerCode = json.optString("offer_code");
        // 0 when missing, so an offer with no "is_redeemed" counts as not yet scratched.
        isRedeemed = json.optInt("is_redeemed");
        type = json.optString("type");
        // Defaults to -1 rather than 0, so a missing mapping is told apart from an id of 0.
        userCouponMappingId = json.optInt("user_coupon_mapping_id", -1);
    }

    public int getThirdPartyOfferId() { return thirdPartyOfferId; }
    public String getTitle() { return title; }
    public String getMedia() { return media; }
}
