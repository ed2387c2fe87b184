package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * The go-pro page of a personalized insight: its card (the insight's type, its statement and the
 * footer that invites to go pro) and, for a landing card, that card's data.
 */
class ProPersonalizedModel {
    @SerializedName("pro_personalized_card_data")
    var proPersonalizedCardData: ProPersonalizedCardData? = null
    @SerializedName("landing_card_data")
    var landingCardData: MyInsightsLandingCardData? = null

    class ProPersonalizedCardData {
        @SerializedName("insight_type")
        var insightType: String? = null
        /**
         * With no SerializedName, Gson reads this from the key "statement", so renaming the
         * property changes the key it reads.
         */
        var statement: String? = null
        @SerializedName("chart_footer_text")
        var chartFooterText: String? = null
    }
}
