/*
 * Holds a batsman's scoring shots against one bowling type, filled either by Gson from the
 * insights response or by the counting constructor. The identifying fields can only be read, while
 * the counts and shares have setters, so a caller can fill in or adjust figures after
 * construction.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A batsman's scoring shots against one bowling type: dot balls, 1s, 2s, 3s, 4s and 6s, with
 * their shares of the balls faced or the runs scored.
 */
public class BatsmanTypeOfRunsGraph {
    /**
     * The three bowling-type fields have getters but no setters, so once Gson or the constructor
     * has set them they cannot be changed through this class.
     */
    @SerializedName("bowling_type_id")
    private String bowlingTypeId;
    @SerializedName("bowling_type_name")
    private String bowlingTypeName;
    @SerializedName("bowling_type")
    private String bowlingType;
    /**
     * The counts are primitive ints, so a key missing from the JSON leaves 0 rather than null.
     */
    @SerializedName("dot_balls")
    private int dotBalls;
    @SerializedName("total1s")
    private int total1s;
    @SerializedName("total2s")
    private int total2s;
    @SerializedName("total3s")
    private int total3s;
    @SerializedName("total4s")
    private int total4s;
    @SerializedName("total6s")
    private int total6s;
    @SerializedName("total_runs")
    private int totalRuns;
    @SerializedName("total_balls")
    private int totalBalls;
    /**
     * The shares are boxed Float, so a missing key leaves null rather than 0, and unboxing one
     * into a primitive float would throw a NullPointerException.
     */
    @SerializedName("dot_balls_per")
    private Float dotBallsPer;
    @SerializedName("total1s_per")
    private Float total1sPer;
    @SerializedName("total2s_per")
    private Float total2sPer;
    @SerializedName("total3s_per")
    private Float total3sPer;
    @SerializedName("total4s_per")
    private Float total4sPer;
    @SerializedName("total6s_per")
    private Float total6sPer;

    /**
     * Gson can build instances through this no-argument constructor before it sets each field from
     * its serialized key.
     */
    public BatsmanTypeOfRunsGraph() {
    }

    /**
     * Fills the identity and the counts but leaves every share null, so a caller that draws shares
     * must set them afterwards. Nothing here checks that the shot counts add up to totalBalls or
     * that they match totalRuns.
     */
    public BatsmanTypeOfRunsGraph(String bowlingTypeId, String bowlingTypeName, String bowlingType, int dotBalls, int total1s, int total2s, int total3s, int total4s, int total6s, int totalRuns, int totalBalls) {
        this.bowlingTypeId = bowlingTypeId;
        this.bowlingTypeName = bowlingTypeName;
        this.bowlingType = bowlingType;
        this.dotBalls = dotBalls;
        this.total1s = total1s;
        this.total2s = total2s;
        this.total3s = total3s;
        this.total4s = total4s;
        this.total6s = total6s;
        this.totalRuns = totalRuns;
        this.totalBalls = totalBalls;
    }

    public String getBowlingTypeId() {
        return bowlingTypeId;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public int getDotBalls() {
        return dotBalls;
    }

    public void setDotBalls(int dotBalls) {
        this.dotBalls = dotBalls;
    }

    public int getTotal1s() {
        return total1s;
    }

    public void setTotal1s(int total1s) {
        this.total1s = total1s;
    }

    public int getTotal2s() {
        return total2s;
    }

    public void setTotal2s(int total2s) {
        this.total2s = total2s;
    }

    public int getTotal3s() {
        return total3s;
    }

    public void setTotal3s(int total3s) {
        this.total3s = total3s;
    }

    public int getTotal4s() {
        return total4s;
    }

    public void setTotal4s(int total4s) {
        this.total4s = total4s;
    }

    public int getTotal6s() {
        return total6s;
    }

    public void setTotal6s(int total6s) {
        this.total6s = total6s;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public int getTotalBalls() {
        return totalBalls;
    }

    public void setTotalBalls(int totalBalls) {
        this.totalBalls = totalBalls;
    }

    public Float getDotBallsPer() {
        return dotBallsPer;
    }

    public void setDotBallsPer(Float dotBallsPer) {
        this.dotBallsPer = dotBallsPer;
    }

    public Float getTotal1sPer() {
        return total1sPer;
    }

    public void setTotal1sPer(Float total1sPer) {
        this.total1sPer = total1sPer;
    }

    public Float getTotal2sPer() {
        return total2sPer;
    }

    public void setTotal2sPer(Float total2sPer) {
        this.total2sPer = total2sPer;
    }

    public Float getTotal3sPer() {
        return total3sPer;
    }

    public void setTotal3sPer(Float total3sPer) {
        this.total3sPer = total3sPer;
    }

    public Float getTotal4sPer() {
        return total4sPer;
    }

    public void setTotal4sPer(Float total4sPer) {
        this.total4sPer = total4sPer;
    }

    public Float getTotal6sPer() {
        return total6sPer;
    }

    public void setTotal6sPer(Float total6sPer) {
        this.total6sPer = total6sPer;
    }
}
