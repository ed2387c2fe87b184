/*
 * Carries a photo or video item from the backend's JSON to the screens, and from one screen to
 * another as a Parcel. The JSON constructor chains to the six-value constructor and then fills the
 * remaining fields; missing keys give "" for text and 0 for numbers, and is_photo defaults to 1.
 * The Parcel constructor and writeToParcel each list the same fourteen fields in the same order
 * and with the same types, because a parcel stores values without names.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A photo or video: its id, type, picture url (the thumbnail of a video), the video's url,
 * who uploaded it, and the match it belongs to (title, teams, tournament). isPhoto is 0 for a
 * video. A news feed banner also carries its button colours. Handed to other screens as a
 * Parcelable.
 */
public class Media implements Parcelable {
    public int mediaId;
    public String type;
    public String mediaUrl;
    public String videoUrl;
    public String uploadedBy;
    public int uploadedById;
    public String title;
    public String orientation;
    /**
     * Defaults to 1, so a Media built with the six-value constructor counts as a photo; only 0
     * marks a video.
     */
    public int isPhoto = 1;
    public String teamA;
    public String teamB;
    public String tournamentName;
    public String actionButtonColor;
    public String actionButtonTextColor;

    /**
     * Leaves videoUrl, the uploader's id, the teams, the tournament and the button colours unset:
     * null for strings and 0 for the id.
     */
    public Media(int mediaId, String type, String mediaUrl, String uploadedBy, String title, String orientation) {
        this.mediaId = mediaId;
        this.type = type;
        this.mediaUrl = mediaUrl;
        this.uploadedBy = uploadedBy;
        this.title = title;
        this.orientation = orientation;
    }

    public Media(JSONObject json) {
        // optString returns "" and optInt returns 0 for an absent key, so fields read from JSON
        // are empty rather than null.
        this(json.optInt("media_id"), json.optString("media_type"), json.optString("media"),
                json.optString("uploaded_by"), json.optString("title"), json.optString("orientation"));
        videoUrl = json.optString("video_url");
        uploadedById = json.optInt("uploaded_by_id");
        // The explicit fallback keeps the photo default. Example: {"is_photo":0} gives a video,
        // while a JSON without the key gives 1.
        isPhoto = json.optInt("is_photo", 1);
        teamA = json.optString("team_a");
        teamB = json.optString("team_b");
        tournamentName = json.optString("tournament_name");
        actionButtonColor = json.optString("action_button_color");
        actionButtonTextColor = json.optString("action_button_text_color");
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two reads of the same type
     * silently swaps their values, and a read of the wrong type misreads every field after it.
     */
    protected Media(Parcel in) {
        mediaId = in.readInt();
        type = in.readString();
        mediaUrl = in.readString();
        videoUrl = in.readString();
        uploadedBy = in.readString();
        uploadedById = in.readInt();
        title = in.readString();
        orientation = in.readString();
        isPhoto = in.readInt();
        teamA = in.readString();
        teamB = in.readString();
        tournamentName = in.readString();
        actionButtonColor = in.readString();
        actionButtonTextColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor; a field added to one list
        // must be added at the same place in the other.
        dest.writeInt(mediaId);
        dest.writeString(type);
        dest.writeString(mediaUrl);
        dest.writeString(videoUrl);
        dest.writeString(uploadedBy);
        dest.writeInt(uploadedById);
        dest.writeString(title);
        dest.writeString(orientation);
        dest.writeInt(isPhoto);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeString(tournamentName);
        dest.writeString(actionButtonColor);
        dest.writeString(actionButtonTextColor);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public int getMediaId() {
        return mediaId;
    }

    public String getType() {
        return type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getUploadedById() {
        return uploadedById;
    }

    public void setUploadedById(int uploadedById) {
        this.uploadedById = uploadedById;
    }

    public String getTitle() {
        return title;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }
}
