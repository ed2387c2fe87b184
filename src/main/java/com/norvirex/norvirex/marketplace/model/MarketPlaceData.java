package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Media;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A marketplace post as the backend gives it: title, description, price, the seller's contact
 * (contactType CALL_ME, WHATSAPP_ME, EMAIL_ME or WEBSITE with the number, email or url), its
 * cities and photos, and its state flags (1 or 0): active, available (0 once sold), draft,
 * published. The flags read as fields or through isX().
 */
public class MarketPlaceData implements Serializable {
    /**
     * It is Serializable so it can travel as the "market_place_data" intent extra.
     */
    @SerializedName("market_place_id")
    public Integer marketPlaceId;
    @SerializedName("seller_id")
    public Integer sellerId;
    @SerializedName("seller_name")
    public String sellerName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /**
     * Price is text; the adapters show a null or empty price as "Price -".
     */
    @SerializedName("price")
    public String price;
    @SerializedName("currency_symbol")
    public String currencySymbol;
    @SerializedName("posted_date")
    public String postedDate;
    @SerializedName("total_view")
    public Integer totalView;
    /**
     * The flags stay null when the key is absent, so unboxing a missing flag throws.
     */
    @SerializedName("is_active")
    public Integer isActive;
    @SerializedName("is_available")
    public Integer isAvailable;
    @SerializedName("is_draft")
    public Integer isDraft;
    @SerializedName("is_publish")
    public Integer isPublish;
    @SerializedName("action_button_name")
    public String actionButtonName;
    /**
     * Contact types other than CALL_ME, WHATSAPP_ME and EMAIL_ME show the website label on feed
     * cards.
     */
    @SerializedName("contact_type")
    public String contactType;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("website_url")
    public String websiteUrl;
    @SerializedName("cities")
    public ArrayList<City> cities;
    @SerializedName("market_place_media")
    public ArrayList<Media> marketPlaceMedia;

    /**
     * Each isX() returns the same boxed field, null included.
     */
    public Integer isActive() {
        return isActive;
    }

    public Integer isAvailable() {
        return isAvailable;
    }

    public Integer isDraft() {
        return isDraft;
    }

    public Integer isPublish() {
        return isPublish;
    }
}
