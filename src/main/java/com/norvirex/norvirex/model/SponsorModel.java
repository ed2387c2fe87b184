/*
 * Holds one sponsor entry read from a JSON object and carries it between Android components as a
 * Parcelable. The JSON constructor fills every field with opt lookups, so an absent key gives 0 or
 * an empty string instead of throwing. The Parcel constructor and writeToParcel must keep the same
 * field order, because a Parcel is read back by position. CREATOR is what the platform calls to
 * rebuild instances and arrays of them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A sponsor's banner of a tournament or a city (missing from the source): its id (the ad sponsor's,
 * else the tournament sponsor's), banner and logo images, site, description and how many seconds
 * the banner stays before the next.
 */
public class SponsorModel implements Parcelable {
    private int sponsorId;
    private String name;
    private String banner;
    private String logo;
    private String siteUrl;
    private String description;
    private int timeInterval;

    public SponsorModel(JSONObject json) {
        // The fallback lookup runs first. When "ad_sponsor_id" is absent, the tournament sponsor's
        // id is used, and when both are absent the id is 0. For example, {"tournament_sponsor_id":
        // 7} gives 7, and {"ad_sponsor_id": 3, "tournament_sponsor_id": 7} gives 3.
        sponsorId = json.optInt("ad_sponsor_id", json.optInt("tournament_sponsor_id"));
        name = json.optString("name");
        banner = json.optString("banner");
        logo = json.optString("logo");
        siteUrl = json.optString("site_url");
        description = json.optString("description");
        // 0 when the key is missing.
        timeInterval = json.optInt("time_interval");
    }

    /**
     * Reads an int, five strings, then an int, the order writeToParcel writes them in. A new field
     * has to be added at the same place in both.
     */
    protected SponsorModel(Parcel in) {
        sponsorId = in.readInt();
        name = in.readString();
        banner = in.readString();
        logo = in.readString();
        siteUrl = in.readString();
        description = in.readString();
        timeInterval = in.readInt();
    }

    public int getSponsorId() { return sponsorId; }
    public String getName() { return name; }
    public String getBanner() { return banner; }
    public String getLogo() { return logo; }
    public String getSiteUrl() { return siteUrl; }
    public String getDescription() { return description; }
    public int getTimeInterval() { return timeInterval; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sponsorId);
        dest.writeString(name);
        dest.writeString(banner);
        dest.writeString(logo);
        dest.writeString(siteUrl);
        dest.writeString(description);
        dest.writeInt(timeInterval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SponsorModel> CREATOR = new Creator<SponsorModel>() {
        @Override
        public SponsorModel createFromParcel(Parcel in) {
            return new SponsorModel(in);
        }

        @Override
        public SponsorModel[] newArray(int size) {
            return new SponsorModel[size];
        }
    };
}
