package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A cricket academy (coaching centre) as the backend sends it: id, centre name, age group, address,
 * price ("1500/Month"), picture, and whether it is active and published.
 */
public class BookCoachModel {
    public int centerId;
    public String centerName;
    public String agrGroup;
    public String address;
    public String price;
    public String media;
    public int isActive;
    public int isPublished;

    public BookCoachModel(JSONObject json) {
        centerId = json.optInt("coaching_center_id");
        centerName = json.optString("center_name");
        agrGroup = json.optString("age_group");
        address = json.optString("address");
        price = json.optString("price");
        media = json.optString("media");
        isActive = json.optInt("is_active");
        isPublished = json.optInt("is_published");
    }

    public String getCenterName() { return centerName; }
    public String getAgrGroup() { return agrGroup; }
    public String getAddress() { return address; }
    public String getPrice() { return price; }
    public String getMedia() { return media; }
}
