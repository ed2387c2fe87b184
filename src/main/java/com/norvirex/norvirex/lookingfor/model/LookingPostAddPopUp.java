/*
 * Carries the backend's reply after a looking-for post is saved. @SerializedName maps each field
 * to its JSON key for Gson. The Parcelable methods move the same fields between screens, with
 * CREATOR building instances through the Parcel constructor. That constructor reads in the exact
 * order writeToParcel writes, so the two must change together. The class only exposes getters;
 * nothing here changes a field after construction.
 */
package com.norvirex.norvirex.lookingfor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What the backend answers to a new or edited looking-for post: the kind of post, its cities and
 * grounds, and the pop-up to show after it (whether, its image, title, message and buttons).
 * Parcelable so the post form hands it back to the looking-for tab.
 */
public class LookingPostAddPopUp implements Parcelable {
    @SerializedName("post_type")
    private String postType;
    @SerializedName("city_id")
    private ArrayList<Integer> cityIds = new ArrayList<>();
    @SerializedName("ground_id")
    private ArrayList<Integer> groundIds = new ArrayList<>();
    @SerializedName("type_id")
    private String typeId;
    /**
     * An int rather than a boolean; it stays 0 when is_show is not filled in.
     */
    @SerializedName("is_show")
    private int isShow;
    @SerializedName("image")
    private String image;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("yes_button_text")
    private String yesButtonText;
    @SerializedName("no_button_text")
    private String noButtonText;

    /**
     * A no-argument constructor, so the list initializers run when an instance is made without a
     * Parcel.
     */
    public LookingPostAddPopUp() {
    }

    /**
     * The order here must match writeToParcel field for field; cityIds and groundIds are filled
     * into their initialized lists.
     */
    protected LookingPostAddPopUp(Parcel in) {
        postType = in.readString();
        in.readList(cityIds, Integer.class.getClassLoader());
        in.readList(groundIds, Integer.class.getClassLoader());
        typeId = in.readString();
        isShow = in.readInt();
        image = in.readString();
        title = in.readString();
        message = in.readString();
        yesButtonText = in.readString();
        noButtonText = in.readString();
    }

    public String getPostType() { return postType; }
    public ArrayList<Integer> getCityIds() { return cityIds; }
    public ArrayList<Integer> getGroundIds() { return groundIds; }
    public String getTypeId() { return typeId; }
    public int getIsShow() { return isShow; }
    public String getImage() { return image; }
    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public String getYesButtonText() { return yesButtonText; }
    public String getNoButtonText() { return noButtonText; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postType);
        dest.writeList(cityIds);
        dest.writeList(groundIds);
        dest.writeString(typeId);
        // isShow goes out as an int, matching readInt in the Parcel constructor.
        dest.writeInt(isShow);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(yesButtonText);
        dest.writeString(noButtonText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LookingPostAddPopUp> CREATOR = new Creator<LookingPostAddPopUp>() {
        @Override
        public LookingPostAddPopUp createFromParcel(Parcel in) {
            return new LookingPostAddPopUp(in);
        }

        @Override
        public LookingPostAddPopUp[] newArray(int size) {
            return new LookingPostAddPopUp[size];
        }
    };
}
