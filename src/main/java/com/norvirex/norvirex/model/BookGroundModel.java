package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A ground (or a listing of the booking screens: organizer, shop...) as the backend sends it: id,
 * name, city, ground type, price ("500/Hour"), picture and profile photo, description, ratings,
 * match count, sponsor link, whether it is active and published, and a checked mark for pickers.
 */
public class BookGroundModel {
    public int groundId;
    public int shopId;
    public String name;
    public String cityName;
    public String groundType;
    public String price;
    public String media;
    public String profilePhoto;
    public String description;
    public String matchCount;
    public double rating;
    public int totalRating;
    public String sponsoredUrl;
    public int isActive;
    public int isPublish;
    public boolean isCheck;

    public BookGroundModel(int groundId, String name, String cityName, String media, String description) {
        this.groundId = groundId;
        this.name = name;
        this.cityName = cityName;
        this.media = media;
        this.description = description;
    }

    public BookGroundModel(JSONObject json) {
        this(json.optInt("ground_id"), json.optString("name"), json.optString("city_name"),
                json.optString("media"), json.optString("description"));
        shopId = json.optInt("shop_id");
        groundType = json.optString("ground_type");
        price = json.optString("price");
        profilePhoto = json.optString("profile_photo");
        matchCount = json.optString("match_count");
        rating = json.optDouble("rating", 0);
        totalRating = json.optInt("total_rating");
        sponsoredUrl = json.optString("sponsored_url");
        isActive = json.optInt("is_active");
        isPublish = json.optInt("is_published");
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
    public double getRating() { return rating; }
    public int getTotalRating() { return totalRating; }
    public String getSponsoredUrl() { return sponsoredUrl; }
}
