package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * An award a player won: its name and the match or tournament it was won in.
 */
public class AwardModel {
    private final String awardName;
    private final String name;

    /**
     * Missing keys give empty strings rather than an exception, so both getters never return null.
     */
    public AwardModel(JSONObject json) {
        awardName = json.optString("award_name");
        name = json.optString("name");
    }

    public String getAwardName() {
        return awardName;
    }

    public String getName() {
        return name;
    }
}
