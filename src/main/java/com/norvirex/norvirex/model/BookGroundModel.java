/*
 * Builds a ground either from a backend JSON object or from values the app supplies, and it can
 * travel between screens as a Parcelable. The Parcel constructor and writeToParcel must list the
 * fields in the same order. The isCheck flag is never read from JSON; it holds only the selection
 * made in the list, and it survives the parcel round trip.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A ground (or a tournament organiser, whose cards share the ground's row) as the booking screens
 * list it: its name, city, photo, description, ratings, matches or tournaments count, and whether
 * it is active and published; a Parcelable, so a list of grounds goes to the change-ground dialog,
 * which ticks one (isCheck).
 */
public class BookGroundModel implements Parcelable {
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
    /**
     * This flag is the only mutable field, and it is set through setCheck.
     */
    private boolean isCheck;

    /** A ground as the backend sends one. */
    public BookGroundModel(JSONObject json) {
        // The key "ground_id" is tried first, then "id", then 0.
        groundId = json.optInt("ground_id", json.optInt("id"));
        // For the name, "name" is tried before "ground_name", the reverse of the academy model's
        // order.
        name = json.optString("name", json.optString("ground_name"));
        cityName = json.optString("city_name");
        groundType = json.optString("ground_type");
        price = json.optString("price");
        media = json.optString("media");
        profilePhoto = json.optString("profile_photo");
        description = json.optString("description");
        matchCount = json.optString("match_count");
        sponsoredUrl = json.optString("sponsored_url");
        // The explicit 0 default keeps a missing rating from becoming NaN.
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

    public boolean isCheck() { return isCheck; }
    public void setCheck(boolean check) { isCheck = check; }

    /**
     * The reads must follow writeToParcel field for field. Adding or reordering a field in one
     * method without the other shifts every later value.
     */
    protected BookGroundModel(Parcel in) {
        groundId = in.readInt();
        name = in.readString();
        cityName = in.readString();
        groundType = in.readString();
        price = in.readString();
        media = in.readString();
        profilePhoto = in.readString();
        description = in.readString();
        matchCount = in.readString();
        sponsoredUrl = in.readString();
        rating = in.readDouble();
        totalRating = in.readInt();
        isActive = in.readInt();
        isPublish = in.readInt();
        // Any nonzero byte reads back as true.
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groundId);
        dest.writeString(name);
        dest.writeString(cityName);
        dest.writeString(groundType);
        dest.writeString(price);
        dest.writeString(media);
        dest.writeString(profilePhoto);
        dest.writeString(description);
        dest.writeString(matchCount);
        dest.writeString(sponsoredUrl);
        dest.writeDouble(rating);
        dest.writeInt(totalRating);
        dest.writeInt(isActive);
        dest.writeInt(isPublish);
        // Parcel has no boolean write here, so the flag goes out as 1 or 0.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR to rebuild instances, so it must stay
     * public, static and final.
     */
    public static final Creator<BookGroundModel> CREATOR = new Creator<BookGroundModel>() {
        @Override
        public BookGroundModel createFromParcel(Parcel in) {
            return new BookGroundModel(in);
        }

        @Override
        public BookGroundModel[] newArray(int size) {
            // This builds the typed array used when a list or array of grounds is read back from a
            // parcel.
            return new BookGroundModel[size];
        }
    };
}
