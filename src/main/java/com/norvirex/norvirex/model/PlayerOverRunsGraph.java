package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bowler's figures at one over of the innings: runs, economy, wickets and how often he bowled it.
 */
public class PlayerOverRunsGraph {
    @SerializedName("over")
    private Integer over;
    @SerializedName("runs")
    private Integer runs;
    @SerializedName("economy")
    private String economy;
    @SerializedName("total_wickets")
    private Integer totalWickets;
    @SerializedName("totover")
    private Integer totover;

    public Integer getOver() {
        return over;
    }

    public Integer getRuns() {
        return runs;
    }

    public String getEconomy() {
        return economy;
    }

    public Integer getTotalWickets() {
        return totalWickets;
    }

    public Integer getTotover() {
        return totover;
    }
}
