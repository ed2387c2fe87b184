/*
 * Holds one looking-for post, built either from a backend JSON object or from a Parcel. The JSON
 * constructor reads every key with opt* calls, so a missing key gives an empty string, 0, false or
 * a default rather than an exception. The Parcel constructor and writeToParcel handle the fields
 * in one fixed order, and CREATOR links that constructor to the Parcelable machinery. The getters
 * return the fields themselves, including the two id lists.
 */
package com.norvirex.norvirex.lookingfor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A looking-for post of the feed: who posted it (their id, name, photo, number), what it asks for
 * (title, description, city, when posted), how they want to be reached (a call or WhatsApp), and
 * whether the viewer has hidden it. itemType 0 is a card the lists do not show. Its kind of post
 * (team, player, match, ground...) with its cities and grounds leads to the relevant posts; a card
 * whose action is still running is loading. Parcelable so a dialog can get it in its arguments.
 */
public class LookingFor implements Parcelable {
    private String id;
    /**
     * Boxed so writeValue and readValue can carry it. The JSON constructor always stores a number
     * here, 0 when user_id is absent.
     */
    private Integer userId;
    private String name;
    private String imageUrl;
    private String title;
    private String description;
    private String cityName;
    private String createdDate;
    private String contactType;
    private String actionType;
    private String contact;
    private String countryCode;
    private String mobile;
    private boolean isHidden;
    private int itemType;
    private String postType;
    /**
     * Created here so both constructors can append into these lists; readList in the Parcel
     * constructor fills them in place.
     */
    private ArrayList<Integer> cityIds = new ArrayList<>();
    private ArrayList<Integer> groundIds = new ArrayList<>();
    /**
     * No JSON key sets this. Only the Parcel round-trip carries it, so a post built from the feed
     * starts as false.
     */
    private boolean isLoading;

    /** A post as the backend sends one. */
    public LookingFor(JSONObject json) {
        id = json.optString("_id");
        userId = json.optInt("user_id");
        name = json.optString("name");
        imageUrl = json.optString("profile_photo");
        title = json.optString("title");
        description = json.optString("description");
        cityName = json.optString("city_name");
        createdDate = json.optString("created_date");
        contactType = json.optString("contact_type");
        // When action_type is absent, this falls back to contact_type. That value is read on the
        // line above, so the two lines must keep this order.
        actionType = json.optString("action_type", contactType);
        contact = json.optString("contact");
        countryCode = json.optString("country_code");
        mobile = json.optString("mobile");
        // Only the value 1 counts as hidden; 0, 2 or a missing key all give false.
        isHidden = json.optInt("is_hidden") == 1;
        // Defaults to 1 when item_type is absent, so only an explicit 0 from the backend yields
        // the other item type.
        itemType = json.optInt("item_type", 1);
        postType = json.optString("post_type");
        readIds(json.optJSONArray("city_id"), cityIds);
        readIds(json.optJSONArray("ground_id"), groundIds);
    }

    private static void readIds(JSONArray array, ArrayList<Integer> ids) {
        // optJSONArray gives null for a missing or non-array key, and the condition then stops the
        // loop at once, leaving the list empty. Elements that are not numbers become 0 through
        // optInt.
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optInt(i));
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both methods, or every field after it is read wrongly.
     */
    protected LookingFor(Parcel in) {
        id = in.readString();
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        description = in.readString();
        cityName = in.readString();
        createdDate = in.readString();
        contactType = in.readString();
        actionType = in.readString();
        contact = in.readString();
        countryCode = in.readString();
        mobile = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
        isHidden = in.readByte() != 0;
        itemType = in.readInt();
        postType = in.readString();
        in.readList(cityIds, Integer.class.getClassLoader());
        in.readList(groundIds, Integer.class.getClassLoader());
        isLoading = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeValue(userId);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cityName);
        dest.writeString(createdDate);
        dest.writeString(contactType);
        dest.writeString(actionType);
        dest.writeString(contact);
        dest.writeString(countryCode);
        dest.writeString(mobile);
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeInt(itemType);
        dest.writeString(postType);
        dest.writeList(cityIds);
        dest.writeList(groundIds);
        dest.writeByte((byte) (isLoading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    public static final Creator<LookingFor> CREATOR = new Creator<LookingFor>() {
        @Override
        public LookingFor createFromParcel(Parcel in) {
            return new LookingFor(in);
        }

        @Override
        public LookingFor[] newArray(int size) {
            return new LookingFor[size];
        }
    };

    public String getId() { return id; }
    public Integer getUserId() { return userId; }
    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getCityName() { return cityName; }
    public String getCreatedDate() { return createdDate; }
    public String getContactType() { return contactType; }
    public String getActionType() { return actionType; }
    public String getContact() { return contact; }
    public String getCountryCode() { return countryCode; }
    public String getMobile() { return mobile; }
    public boolean isHidden() { return isHidden; }
    public int getItemType() { return itemType; }
    public String getPostType() { return postType; }
    public ArrayList<Integer> getCityIds() { return cityIds; }
    public ArrayList<Integer> getGroundIds() { return groundIds; }
    public boolean isLoading() { return isLoading; }
}
