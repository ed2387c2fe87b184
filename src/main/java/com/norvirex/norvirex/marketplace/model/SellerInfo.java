package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The seller of a marketplace post: who they are, their city and photo. isUserProfilePhoto is 1
 * when the photo is the user's profile photo (folder user_profile/), else a seller photo
 * (marketplace_seller/). Handed to the add-post screens as a Parcelable.
 */
public class SellerInfo implements Parcelable {
    @SerializedName("seller_id")
    public Integer sellerId;
    @SerializedName("user_id")
    public Integer userId;
    @SerializedName("name")
    public String name;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("is_user_profile_photo")
    public int isUserProfilePhoto;

    public SellerInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Reordering or adding a field
     * on one side only shifts every later value.
     */
    protected SellerInfo(Parcel in) {
        // readValue and writeValue carry a null Integer id across the parcel. A plain readInt
        // could not do that.
        sellerId = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        cityName = in.readString();
        profilePhoto = in.readString();
        isUserProfilePhoto = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay the same as in the Parcel constructor.
        dest.writeValue(sellerId);
        dest.writeValue(userId);
        dest.writeString(name);
        dest.writeString(cityName);
        dest.writeString(profilePhoto);
        dest.writeInt(isUserProfilePhoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SellerInfo> CREATOR = new Creator<SellerInfo>() {
        @Override
        public SellerInfo createFromParcel(Parcel in) {
            return new SellerInfo(in);
        }

        @Override
        public SellerInfo[] newArray(int size) {
            return new SellerInfo[size];
        }
    };
}
