/*
 * Pairs a team id with a JSON array of player ids, stored as given with no checks.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;

public class AddPlayerToTeamRequest {
    public JsonArray playerIds;
    public String teamId;

    public AddPlayerToTeamRequest(JsonArray playerIds, String teamId) {
        this.playerIds = playerIds;
        this.teamId = teamId;
    }
}
