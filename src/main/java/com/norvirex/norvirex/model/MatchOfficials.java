package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A match or tournament official (umpire, scorer, commentator ...) as the backend sends it: who
 * (name, number, photo), the service they give (match_service_type, service_id), the ids of the
 * match and tournament mapping, whether the backend just created them, and the signed-in user's
 * rating of them.
 */
public class MatchOfficials implements Parcelable {
    public int matchOfficialId;
    public int tournamentOfficialId;
    public int serviceId;
    public String name;
    public String primaryNumber;
    public String profilePhoto;
    public String matchServiceType;
    public int isNewMatchOfficial;
    public int userRatingId;
    public String userRating;
    public String userComment;

    public MatchOfficials() {
    }

    public MatchOfficials(JSONObject json) {
        matchOfficialId = json.optInt("match_official_id");
        tournamentOfficialId = json.optInt("tournament_official_id");
        serviceId = json.optInt("service_id");
        name = json.optString("name");
        primaryNumber = json.optString("primary_mobile", json.optString("mobile"));
        profilePhoto = json.optString("profile_photo");
        matchServiceType = json.optString("match_service_type");
        isNewMatchOfficial = json.optInt("is_new_match_official");
        userRatingId = json.optInt("user_rating_id");
        userRating = json.optString("user_rating", "0");
        userComment = json.optString("user_comment");
    }

    protected MatchOfficials(Parcel in) {
        ModelParcel.read(this, in);
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ModelParcel.write(this, parcel, flags);
    }

    public String getName() {
        return name;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getMatchServiceType() {
        return matchServiceType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getMatchOfficialId() {
        return matchOfficialId;
    }

    public int getIsNewMatchOfficial() {
        return isNewMatchOfficial;
    }

    public int getUserRatingId() {
        return userRatingId;
    }

    public float getUserRating() {
        try {
            return Float.parseFloat(userRating);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public String getUserComment() {
        return userComment;
    }
}
