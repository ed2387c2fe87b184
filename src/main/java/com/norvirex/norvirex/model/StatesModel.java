package com.norvirex.norvirex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One figure of a player's statistics (e.g. "Runs" = "412"), as the backend sends it; the figures
 * flagged is_user_property are also reported to analytics as user properties.
 */
public class StatesModel {
    public String title;
    public String value;
    public boolean userProperty;

    public StatesModel(JSONObject json) throws JSONException {
        // title is required, since getString throws JSONException when it is missing; a missing
        // value is only an empty string.
        title = json.getString("title");
        value = json.optString("value");
        // Only exactly 1 sets the flag; 0, 2 or a missing key leave it false.
        userProperty = json.optInt("is_user_property") == 1;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isUserProperty() {
        return userProperty;
    }
}
