package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** One ball of an over in a graph of runs in an over: its runs, extra, whether it took a wicket. */
public class OverDataHighestRun {
    /**
     * Boxed types, so a key the response lacks stays null instead of 0. Unboxing a getter's result
     * without a check throws for such a ball.
     */
    @SerializedName("run")
    private Integer run;
    @SerializedName("is_out")
    private Integer isOut;
    @SerializedName("extra_type_code")
    private String extraTypeCode;
    @SerializedName("extra_run")
    private Integer extraRun;
    @SerializedName("ball")
    private String ball;
    @SerializedName("current_over")
    private Integer currentOver;

    public Integer getRun() {
        return run;
    }

    public Integer getIsOut() {
        return isOut;
    }

    public String getExtraTypeCode() {
        return extraTypeCode;
    }

    public Integer getExtraRun() {
        return extraRun;
    }

    public String getBall() {
        return ball;
    }

    public Integer getCurrentOver() {
        return currentOver;
    }
}
