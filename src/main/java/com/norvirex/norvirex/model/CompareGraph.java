package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One section of a comparison of two players: how it is titled, each player's data (or data that
 * holds both), and each player's innings count where the section counts innings.
 */
public class CompareGraph<T> {
    /**
     * Which of playerA, playerB and data is filled depends on the section. The ones the answer
     * lacks stay null.
     */
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    /**
     * T is fixed by the declaring field's type, which is what lets Gson build the nested players'
     * data.
     */
    @SerializedName("player_a")
    private T playerA;
    @SerializedName("player_b")
    private T playerB;
    @SerializedName("data")
    private T data;
    /**
     * The innings counts stay strings as sent, and are null where the section has none.
     */
    @SerializedName("player_a_innings_count")
    private String playerAInningsCount;
    @SerializedName("player_b_innings_count")
    private String playerBInningsCount;

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public T getPlayerA() {
        return playerA;
    }

    public T getPlayerB() {
        return playerB;
    }

    public T getData() {
        return data;
    }

    public String getPlayerAInningsCount() {
        return playerAInningsCount;
    }

    public String getPlayerBInningsCount() {
        return playerBInningsCount;
    }
}
