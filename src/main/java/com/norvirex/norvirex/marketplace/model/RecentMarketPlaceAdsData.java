package com.norvirex.norvirex.marketplace.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A card of a horizontal list of marketplace ads (related posts, the news feed's ads): a post
 * (type MARKET_POST, its data in marketPlaceAds) or the learn-more card (type LEARN_MORE, with its
 * own image, title, description and button text). Any other type is item type 0, which the lists
 * drop.
 */
public class RecentMarketPlaceAdsData implements MultiItemEntity {
    public static final int TYPE_MARKET_POST = 1;
    public static final int TYPE_LEARN_MORE = 2;

    public String type;
    public String media;
    public String title;
    public String description;
    public String buttonText;
    public MarketPlaceAds marketPlaceAds;

    /**
     * optString gives "" for a missing key, so the text fields are never null. marketPlaceAds
     * stays null unless "market_place_ads" is a JSON object.
     */
    public RecentMarketPlaceAdsData(JSONObject json) {
        type = json.optString("type");
        media = json.optString("media");
        title = json.optString("title");
        description = json.optString("description");
        buttonText = json.optString("button_text");
        JSONObject ads = json.optJSONObject("market_place_ads");
        if (ads != null) {
            // Gson parses the nested org.json object from its text form into MarketPlaceAds.
            marketPlaceAds = new Gson().fromJson(ads.toString(), MarketPlaceAds.class);
        }
    }

    @Override
    public int getItemType() {
        // The case of the type does not matter. A missing type is "" and matches neither name.
        if ("MARKET_POST".equalsIgnoreCase(type)) {
            return TYPE_MARKET_POST;
        } else if ("LEARN_MORE".equalsIgnoreCase(type)) {
            return TYPE_LEARN_MORE;
        }
        // Item type 0 means the card is neither a post nor learn-more.
        return 0;
    }

    /** The post of an ad card: its id, title, city names, first photo and seller. */
    public static class MarketPlaceAds {
        @SerializedName("market_place_id")
        public Integer marketPlaceId;
        @SerializedName("title")
        public String title;
        @SerializedName("cities")
        public ArrayList<String> cities;
        @SerializedName("media")
        public String media;
        @SerializedName("seller_info")
        public SellerInfo sellerInfo;
    }
}
