package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A ground (or a tournament organiser, whose cards share the ground's row) as the booking screens
 * list it: its name, city, photo, description, ratings, matches or tournaments count, and whether
 * it is active and published.
 */
public class BookGroundModel {
    private int groundId;
    private String name;
    private String cityName;
    private String groundType;
    private String price;
    private String media;
    private String profilePhoto;
    private String description;
    private String matchCount;
    private String sponsoredUrl;
    private double rating;
    private int totalRating;
    private int isActive;
    private int isPublish;

    /** A ground as the backend sends one. */
    public BookGroundModel(JSONObject json) {
        groundId = json.optInt("ground_id", json.optInt("id"));
        name = json.optString("name", json.optString("ground_name"));
        cityName = json.optString("city_name");
        groundType = json.optString("ground_type");
        price = json.optString("price");
        media = json.optString("media");
        profilePhoto = json.optString("profile_photo");
        description = json.optString("description");
        matchCount = json.optString("match_count");
        sponsoredUrl = json.optString("sponsored_url");
        rating = json.optDouble("rating", 0);
        totalRating = json.optInt("total_rating");
        isActive = json.optInt("is_active");
        isPublish = json.optInt("is_publish");
    }

    /** A ground made by the app itself (an "All Grounds" choice at the top of a list). */
    public BookGroundModel(int groundId, String name, String cityName, String groundType, String media) {
        this.groundId = groundId;
        this.name = name;
        this.cityName = cityName;
        this.groundType = groundType;
        this.media = media;
    }

    public int getGroundId() { return groundId; }
    public String getName() { return name; }
    public String getCityName() { return cityName; }
    public String getGroundType() { return groundType; }
    public String getPrice() { return price; }
    public String getMedia() { return media; }
    public String getProfilePhoto() { return profilePhoto; }
    public String getDescription() { return description; }
    public String getMatchCount() { return matchCount; }
    public String getSponsoredUrl() { return sponsoredUrl; }
    public double getRating() { return rating; }
    public int getTotalRating() { return totalRating; }
    public int getIsActive() { return isActive; }
    public int getIsPublish() { return isPublish; }
}
