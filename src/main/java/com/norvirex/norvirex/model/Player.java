package com.norvirex.norvirex.model;

/** TEMP: the members AppUtils calls, until h5store's Player is merged. */
public class Player {
    public String getName() { return ""; }
    public PlayerBattingInfo getBattingInfo() { return null; }
    public PlayerBowlingInfo getBowlingInfo() { return null; }
}
