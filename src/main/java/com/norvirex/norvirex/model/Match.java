package com.norvirex.norvirex.model;

/** TEMP: the members AppUtils calls, until h5store's Match is merged. */
public class Match {
    public int getPkMatchId() { return 0; }
    public int getFkATeamID() { return 0; }
    public String getTeamAName() { return ""; }
    public int getFkBTeamID() { return 0; }
    public String getTeamBName() { return ""; }
}
