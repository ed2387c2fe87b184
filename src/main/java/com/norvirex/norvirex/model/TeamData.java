package com.norvirex.norvirex.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A team as the team lists of the backend give it: id (the screens pass it on as a String),
 * name, logo and city.
 */
public class TeamData implements Serializable {
    public String teamId;
    public String name;
    public String logo;
    public String cityName;

    public TeamData(JSONObject json) {
        teamId = json.optString("team_id");
        name = json.optString("team_name");
        logo = json.optString("logo");
        cityName = json.optString("city_name");
    }

    public String getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCityName() {
        return cityName;
    }
}
