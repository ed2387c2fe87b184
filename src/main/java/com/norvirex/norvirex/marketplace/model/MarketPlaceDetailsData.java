package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Media;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post's details screen data as the backend gives it: the post, its seller, the cities it is
 * offered in, its photos and its tags (comma separated).
 */
public class MarketPlaceDetailsData implements Serializable {
    @SerializedName("market_place_data")
    public MarketPlaceData marketPlaceData;
    @SerializedName("seller_info")
    public SellerInfo sellerInfo;
    /**
     * This list is separate from marketPlaceData.cities.
     */
    @SerializedName("cities")
    public ArrayList<City> cities;
    @SerializedName("market_place_media")
    public ArrayList<Media> marketPlaceMedia;
    /**
     * For example, "bat,ball" holds two tags.
     */
    @SerializedName("tags")
    public String tags;
}
