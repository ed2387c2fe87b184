package com.norvirex.norvirex.model;

/** TEMP: the members AppUtils calls, until h5store's PlayerBattingInfo is merged. */
public class PlayerBattingInfo {
    public int getRunScored() { return 0; }
    public int getBall() { return 0; }
}
