package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An over in a graph of boundaries in an over: its balls, total runs and bowler. */
public class GraphDataBoundariesInOver {
    /**
     * The over's balls, as OverDataHighestRun items. This is null when the key is absent.
     */
    @SerializedName("over_data")
    private List<OverDataHighestRun> overData;
    /**
     * This is a boxed Integer that is null when absent, so unboxing it without a check throws.
     */
    @SerializedName("total_runs")
    private Integer totalRuns;
    @SerializedName("bowler_name")
    private String bowlerName;

    public List<OverDataHighestRun> getOverData() {
        return overData;
    }

    public Integer getTotalRuns() {
        return totalRuns;
    }

    public String getBowlerName() {
        return bowlerName;
    }
}
