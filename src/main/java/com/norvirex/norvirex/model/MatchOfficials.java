/*
 * Built either from one backend JSON object, with defaults for missing keys, or from a parcel
 * written by writeToParcel. The two parcel methods must read and write the twelve fields in the
 * same order and types.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A match or tournament official (umpire, scorer, commentator, referee...): the person, the
 * service they stand for, the ids of their match and tournament records, and the signed-in user's
 * rating of them. Parcelable so screens hand one to another.
 */
public class MatchOfficials implements Parcelable {
    private String name;
    private String profilePhoto;
    private String primaryNumber;
    private String matchServiceType;
    private String userComment;
    private int serviceId;
    private int matchServiceId;
    private int matchOfficialId;
    private int tournamentOfficialId;
    private int userRatingId;
    private int isNewMatchOfficial;
    private float userRating;

    /**
     * Leaves the Strings null and every number 0, including userRatingId, which the JSON
     * constructor instead defaults to -1.
     */
    public MatchOfficials() {
    }

    /** An official as the backend sends one. */
    public MatchOfficials(JSONObject json) {
        // optString gives an empty string for a missing key, so absent text keys leave these
        // fields empty rather than null.
        name = json.optString("name");
        profilePhoto = json.optString("profile_photo");
        primaryNumber = json.optString("primary_number");
        matchServiceType = json.optString("match_service_type");
        userComment = json.optString("user_comment");
        serviceId = json.optInt("service_id");
        matchServiceId = json.optInt("match_service_id");
        matchOfficialId = json.optInt("match_official_id");
        tournamentOfficialId = json.optInt("tournament_official_id");
        // Defaults to -1 rather than 0 when the key is missing, so an absent rating id is told
        // apart from an id of 0.
        userRatingId = json.optInt("user_rating_id", -1);
        isNewMatchOfficial = json.optInt("is_new_match_official");
        // A missing or non-numeric value falls back to 0; the double is narrowed to float, which
        // can drop precision.
        userRating = (float) json.optDouble("user_rating", 0);
    }

    /**
     * Only name and profilePhoto have setters, so every other field is fixed once a constructor
     * has run.
     */
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProfilePhoto() { return profilePhoto; }
    public void setProfilePhoto(String profilePhoto) { this.profilePhoto = profilePhoto; }
    public String getPrimaryNumber() { return primaryNumber; }
    public String getMatchServiceType() { return matchServiceType; }
    public String getUserComment() { return userComment; }
    public int getServiceId() { return serviceId; }
    public int getMatchServiceId() { return matchServiceId; }
    public int getMatchOfficialId() { return matchOfficialId; }
    public int getTournamentOfficialId() { return tournamentOfficialId; }
    public int getUserRatingId() { return userRatingId; }
    public int getIsNewMatchOfficial() { return isNewMatchOfficial; }
    public float getUserRating() { return userRating; }

    /**
     * Parcel values carry no names: this reads five Strings, six ints and one float in exactly the
     * order writeToParcel wrote them, so changing one method without the other shifts every later
     * field.
     */
    protected MatchOfficials(Parcel in) {
        name = in.readString();
        profilePhoto = in.readString();
        primaryNumber = in.readString();
        matchServiceType = in.readString();
        userComment = in.readString();
        serviceId = in.readInt();
        matchServiceId = in.readInt();
        matchOfficialId = in.readInt();
        tournamentOfficialId = in.readInt();
        userRatingId = in.readInt();
        isNewMatchOfficial = in.readInt();
        userRating = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeString(primaryNumber);
        dest.writeString(matchServiceType);
        dest.writeString(userComment);
        dest.writeInt(serviceId);
        dest.writeInt(matchServiceId);
        dest.writeInt(matchOfficialId);
        dest.writeInt(tournamentOfficialId);
        dest.writeInt(userRatingId);
        dest.writeInt(isNewMatchOfficial);
        dest.writeFloat(userRating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this public static field, by the name CREATOR, to rebuild an official from
     * a parcel.
     */
    public static final Creator<MatchOfficials> CREATOR = new Creator<MatchOfficials>() {
        @Override
        public MatchOfficials createFromParcel(Parcel in) {
            return new MatchOfficials(in);
        }

        @Override
        public MatchOfficials[] newArray(int size) {
            return new MatchOfficials[size];
        }
    };
}
