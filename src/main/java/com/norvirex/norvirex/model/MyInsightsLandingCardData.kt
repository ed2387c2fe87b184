package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A card of the insights landing: its text, footer, colour, image or animation and buttons. */
class MyInsightsLandingCardData : Serializable {
    var description: String? = null
    @SerializedName("footer_note")
    var footerNote: String? = null
    @SerializedName("bg_color")
    var bgColor: String? = null
    @SerializedName("media_url")
    var mediaUrl: String? = null
    @SerializedName("primary_button_text")
    var primaryButtonText: String? = null
    @SerializedName("secondary_button_text")
    var secondaryButtonText: String? = null
}
