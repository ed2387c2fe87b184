package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The player whose insights the insights screen shows.
 */
public class PlayerInsights {
    @SerializedName("player_id")
    private int playerId;
    @SerializedName("name")
    private String name;

    public int getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }
}
