package com.norvirex.norvirex.api.request;

/**
 * Body of team/update-team: the team edited, its new name and city (as AddTeamRequest sends them).
 */
public class UpdateTeamRequest {
    /**
     * Every field, the ids included, is sent as a string.
     */
    public String teamId;
    public String teamName;
    public String cityId;

    public UpdateTeamRequest(String teamId, String teamName, String cityId) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.cityId = cityId;
    }
}
