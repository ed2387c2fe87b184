package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The outs counted in one range of balls faced (gap), a slice of the out-between-balls chart.
 */
public class OutBetweenBallsGraph {
    /**
     * Filled by Gson through the no-argument constructor. When its key is absent, outCount stays 0
     * and gap stays null.
     */
    @SerializedName("out_count")
    private int outCount;
    @SerializedName("gap")
    private String gap;

    public int getOutCount() {
        return outCount;
    }

    public void setOutCount(int outCount) {
        this.outCount = outCount;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }
}
