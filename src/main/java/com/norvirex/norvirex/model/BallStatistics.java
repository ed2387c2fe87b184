package com.norvirex.norvirex.model;

/** TEMP: the members AppUtils calls, until h5store's BallStatistics is merged. */
public class BallStatistics {
    public String getBall() { return ""; }
}
