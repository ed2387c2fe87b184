/*
 * Gson fills the private fields from the keys named in each SerializedName; with no setters, the
 * values come only from parsing. A key missing from the answer leaves its field at 0, 0.0 or null.
 * is_active and is_publish stay as the raw ints the JSON carries, and callers compare them
 * themselves.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A cricket shop as the booking screens list it (read with Gson). */
public class CricketShopsModel {
    @SerializedName("shop_id")
    private int shopId;
    @SerializedName("name")
    private String name;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("logo")
    private String logo;
    @SerializedName("rating")
    private double rating;
    @SerializedName("total_rating")
    private int totalRating;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("is_publish")
    private int isPublish;

    public int getShopId() { return shopId; }
    public String getName() { return name; }
    public String getCityName() { return cityName; }
    public String getLogo() { return logo; }
    public double getRating() { return rating; }
    public int getTotalRating() { return totalRating; }
    public int getIsActive() { return isActive; }
    public int getIsPublish() { return isPublish; }
}
