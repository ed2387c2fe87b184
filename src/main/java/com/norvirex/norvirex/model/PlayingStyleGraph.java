package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A point of a batsman's innings curve: the runs scored so far after a ball.
 */
public class PlayingStyleGraph {
    @SerializedName("ball")
    private Float ball;
    @SerializedName("cruns")
    private Float cruns;

    public Float getBall() {
        return ball;
    }

    public Float getCruns() {
        return cruns;
    }
}
