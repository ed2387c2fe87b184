package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The extras a bowler gave: wides and no balls, how many overs pass for each one, and the overs
 * bowled.
 */
public class ExtraGraphModel {
    /**
     * Wide, no ball and total overs are boxed Doubles, so a missing key gives null. Unboxing one
     * without a check throws a NullPointerException.
     */
    @SerializedName("wide")
    private Double wide;
    @SerializedName("noball")
    private Double noball;
    /**
     * The per-over figures stay strings as sent.
     */
    @SerializedName("wide_per")
    private String widePer;
    @SerializedName("noball_per")
    private String noballPer;
    @SerializedName("total_overs")
    private Double totalOvers;

    public Double getWide() {
        return wide;
    }

    public Double getNoball() {
        return noball;
    }

    public String getWidePer() {
        return widePer;
    }

    public String getNoballPer() {
        return noballPer;
    }

    public Double getTotalOvers() {
        return totalOvers;
    }
}
