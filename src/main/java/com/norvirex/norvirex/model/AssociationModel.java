package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** An association of the dashboard's list: its id, name and logo. */
public class AssociationModel {
    public int id;
    public String name;
    public String logo;

    /**
     * optInt and optString do not throw. A missing key gives 0 or an empty string instead.
     */
    public AssociationModel(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        logo = json.optString("logo");
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getLogo() { return logo; }
}
