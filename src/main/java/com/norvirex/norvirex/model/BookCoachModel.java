/*
 * Builds an academy from one backend JSON object in its only constructor and exposes it through
 * getters alone, so each instance is fixed once built.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A coaching academy as the booking screens and the feed's academy card list it (price as
 * "1500/Month").
 */
public class BookCoachModel {
    private int centerId;
    private String centerName;
    private String agrGroup;
    private String cityName;
    private String address;
    private String price;
    private String media;
    private String logo;
    private double rating;
    private int totalRating;
    private int isActive;
    private int isPublished;

    /** An academy as the backend sends one. */
    public BookCoachModel(JSONObject json) {
        // The key "center_id" is tried first, then "id", then 0; for example, {"id":12} gives 12.
        centerId = json.optInt("center_id", json.optInt("id"));
        // optString returns an empty string for a missing key, so the string fields here are never
        // null when the key is simply absent.
        centerName = json.optString("center_name", json.optString("name"));
        agrGroup = json.optString("age_group");
        cityName = json.optString("city_name");
        address = json.optString("address");
        price = json.optString("price");
        media = json.optString("media");
        logo = json.optString("logo");
        // Without the explicit 0 default, optDouble would give NaN for a missing rating.
        rating = json.optDouble("rating", 0);
        totalRating = json.optInt("total_rating");
        isActive = json.optInt("is_active");
        // The key "is_published" is tried first and then "is_publish"; if neither is present, the
        // value is 0.
        isPublished = json.optInt("is_published", json.optInt("is_publish"));
    }

    public int getCenterId() { return centerId; }
    public String getCenterName() { return centerName; }
    public String getAgrGroup() { return agrGroup; }
    public String getCityName() { return cityName; }
    public String getLogo() { return logo; }
    public String getAddress() { return address; }
    public String getPrice() { return price; }
    public String getMedia() { return media; }
    public double getRating() { return rating; }
    public int getTotalRating() { return totalRating; }
    public int getIsActive() { return isActive; }
    public int getIsPublished() { return isPublished; }
}
