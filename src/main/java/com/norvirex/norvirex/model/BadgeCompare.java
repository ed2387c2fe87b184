package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A badge of a comparison and how many times each player won it.
 */
public class BadgeCompare {
    /**
     * Filled by Gson from these keys. A missing count stays 0 and a missing name stays null.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("player_a")
    private int playerA;
    @SerializedName("player_b")
    private int playerB;

    public String getName() {
        return name;
    }

    public int getPlayerA() {
        return playerA;
    }

    public int getPlayerB() {
        return playerB;
    }
}
