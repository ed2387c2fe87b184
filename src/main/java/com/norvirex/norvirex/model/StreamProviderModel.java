/*
 * Gson fills the private fields by reflection, matching each @SerializedName key, so the class
 * needs no constructor or setters and exposes only getters. The provider id and city id are boxed
 * Integers, so an absent key leaves them null. The primitive rating, total and flag fields default
 * to 0 instead. matchCount is kept as a String while totalRating is an int, so each value's type
 * follows its declaration here, not its meaning.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A live-stream provider: its company, contact, city, about text, links and images (read with Gson). */
public class StreamProviderModel {
    /**
     * Null when the response lacks the key, so unboxing it without a check can throw.
     */
    @SerializedName("live_stream_provider_id")
    private Integer liveStreamProviderId;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("address")
    private String address;
    @SerializedName("city_id")
    private Integer cityId;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("contact_person_name")
    private String contactPersonName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("about_us")
    private String aboutUs;
    @SerializedName("facebook_link")
    private String facebookLink;
    @SerializedName("youtube_link")
    private String youtubeLink;
    @SerializedName("logo")
    private String logo;
    @SerializedName("cover")
    private String cover;
    @SerializedName("match_count")
    private String matchCount;
    /**
     * Stays 0.0 when the key is absent, which is indistinguishable from a real zero rating.
     */
    @SerializedName("rating")
    private double rating;
    @SerializedName("total_rating")
    private int totalRating;
    /**
     * isActive and isPublish stay plain ints as sent; nothing here turns them into booleans.
     */
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("is_publish")
    private int isPublish;

    public Integer getLiveStreamProviderId() { return liveStreamProviderId; }
    public String getCompanyName() { return companyName; }
    public String getAddress() { return address; }
    public Integer getCityId() { return cityId; }
    public String getCityName() { return cityName; }
    public String getContactPersonName() { return contactPersonName; }
    public String getMobile() { return mobile; }
    public String getAboutUs() { return aboutUs; }
    public String getFacebookLink() { return facebookLink; }
    public String getYoutubeLink() { return youtubeLink; }
    public String getLogo() { return logo; }
    public String getCover() { return cover; }
    public String getMatchCount() { return matchCount; }
    public double getRating() { return rating; }
    public int getTotalRating() { return totalRating; }
    public int getIsActive() { return isActive; }
    public int getIsPublish() { return isPublish; }
}
