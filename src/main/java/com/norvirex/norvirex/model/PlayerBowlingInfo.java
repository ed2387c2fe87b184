package com.norvirex.norvirex.model;

/** TEMP: the members AppUtils calls, until h5store's PlayerBowlingInfo is merged. */
public class PlayerBowlingInfo {
    public String getOvers() { return ""; }
    public int getRun() { return 0; }
    public int getMaidens() { return 0; }
    public int getWickets() { return 0; }
}
