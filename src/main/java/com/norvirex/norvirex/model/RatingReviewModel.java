/*
 * Holds one rating and review read from the backend JSON, and writes and reads itself through a
 * Parcel so it can travel in an Intent or Bundle. There are no setters: every field is set once by
 * one of the two constructors.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One rating with its review of a service: who gave it, the stars, the comment and the owner's
 * reply. Parcelable so the review list hands it to the edit dialog.
 */
public class RatingReviewModel implements Parcelable {
    private int ratingId;
    private int userId;
    private String name;
    private String profilePhoto;
    private float rating;
    private String comment;
    private String reply;
    private String createdDate;

    /** A review as the backend sends one. */
    public RatingReviewModel(JSONObject json) {
        // The "id" value is the fallback when "rating_id" is missing or not a number; for {"id":7}
        // the id is 7, for {"rating_id":3,"id":7} it is 3, and with neither it is 0.
        ratingId = json.optInt("rating_id", json.optInt("id"));
        userId = json.optInt("user_id");
        name = json.optString("name");
        profilePhoto = json.optString("profile_photo");
        // optDouble takes a number or numeric string and falls back to 0 when the key is missing
        // or unparsable; the double is then narrowed to float, so {"rating":4.5} gives 4.5f.
        rating = (float) json.optDouble("rating", 0);
        comment = json.optString("comment");
        reply = json.optString("reply");
        createdDate = json.optString("created_date");
    }

    /**
     * Reads in writeToParcel's order, with rating as a float; any added field has to go in the
     * same place on both sides.
     */
    protected RatingReviewModel(Parcel in) {
        ratingId = in.readInt();
        userId = in.readInt();
        name = in.readString();
        profilePhoto = in.readString();
        rating = in.readFloat();
        comment = in.readString();
        reply = in.readString();
        createdDate = in.readString();
    }

    public int getRatingId() { return ratingId; }
    public int getUserId() { return userId; }
    public String getName() { return name; }
    public String getProfilePhoto() { return profilePhoto; }
    public float getRating() { return rating; }
    public String getComment() { return comment; }
    public String getReply() { return reply; }
    public String getCreatedDate() { return createdDate; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ratingId);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeFloat(rating);
        dest.writeString(comment);
        dest.writeString(reply);
        dest.writeString(createdDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RatingReviewModel> CREATOR = new Creator<RatingReviewModel>() {
        @Override
        public RatingReviewModel createFromParcel(Parcel in) {
            return new RatingReviewModel(in);
        }

        @Override
        public RatingReviewModel[] newArray(int size) {
            return new RatingReviewModel[size];
        }
    };
}
