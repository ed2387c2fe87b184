package com.norvirex.norvirex.lookingfor.model;

import org.json.JSONObject;

/**
 * A looking-for post of the feed: who posted it (their id, name, photo, number), what it asks for
 * (title, description, city, when posted), how they want to be reached (a call or WhatsApp), and
 * whether the viewer has hidden it. itemType 0 is a card the lists do not show.
 */
public class LookingFor {
    private String id;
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
        actionType = json.optString("action_type", contactType);
        contact = json.optString("contact");
        countryCode = json.optString("country_code");
        mobile = json.optString("mobile");
        isHidden = json.optInt("is_hidden") == 1;
        itemType = json.optInt("item_type", 1);
    }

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
}
