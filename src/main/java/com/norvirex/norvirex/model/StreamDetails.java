package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A live stream of a match (missing from the source; read by Gson from the match's
 * "streaming_details"): its YouTube video id, status ("Live", "Completed" ...), title, and whether
 * the tournament streams it officially (1).
 */
public class StreamDetails implements Parcelable {
    @SerializedName("streaming_url")
    private String streamingUrl;
    @SerializedName("status")
    private String status;
    @SerializedName("title")
    private String title;
    /**
     * Kept as an int, and isOfficial() returns it as is, 1 for official, not a boolean.
     */
    @SerializedName("is_official")
    private int isOfficial;

    /**
     * This is the only constructor and it is for parcels. Gson, finding no no-argument
     * constructor, creates instances without running any, so fields come only from the JSON. Order
     * matches writeToParcel.
     */
    protected StreamDetails(Parcel in) {
        streamingUrl = in.readString();
        status = in.readString();
        title = in.readString();
        isOfficial = in.readInt();
    }

    public String getStreamingUrl() { return streamingUrl; }
    public String getStatus() { return status; }
    public String getTitle() { return title; }
    public int isOfficial() { return isOfficial; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamingUrl);
        dest.writeString(status);
        dest.writeString(title);
        dest.writeInt(isOfficial);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StreamDetails> CREATOR = new Creator<StreamDetails>() {
        @Override
        public StreamDetails createFromParcel(Parcel in) {
            return new StreamDetails(in);
        }

        @Override
        public StreamDetails[] newArray(int size) {
            return new StreamDetails[size];
        }
    };
}
