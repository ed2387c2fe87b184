package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** A poll of the dashboard's polls list: its id, title and picture. */
public class Poll {
    public int id;
    public String title;
    public String photo;

    public Poll(JSONObject json) {
        // optInt gives 0 and optString gives an empty string for a missing key, so title and photo
        // are never null here.
        id = json.optInt("id");
        title = json.optString("title");
        photo = json.optString("photo");
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPhoto() { return photo; }
}
