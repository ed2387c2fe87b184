/*
 * Reads one promotion from a JSON object once, in its constructor; a missing key leaves id at 0
 * and each text field as an empty string.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** A promotion of the dashboard's list: its title, picture and link. */
public class Promoting {
    public int id;
    public String title;
    public String media;
    public String url;

    public Promoting(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        media = json.optString("media");
        url = json.optString("url");
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getMedia() { return media; }
    public String getUrl() { return url; }
}
