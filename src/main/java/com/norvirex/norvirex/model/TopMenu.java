package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** An entry of the dashboard's top menu: its title, icon and the screen type it opens. */
public class TopMenu {
    public int id;
    public String title;
    public String icon;
    public String type;

    public TopMenu(JSONObject json) {
        // optInt and optString give 0 and "" for missing keys, so no field is null.
        id = json.optInt("id");
        title = json.optString("title");
        icon = json.optString("icon");
        type = json.optString("type");
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getIcon() { return icon; }
    public String getType() { return type; }
}
