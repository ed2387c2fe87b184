package com.norvirex.norvirex.model;

/** TEMP: the members AppUtils calls, until h5store's MatchScore is merged. */
public class MatchScore {
    public int getFkTeamId() { return 0; }
    public int getTotalRun() { return 0; }
    public int getTotalWicket() { return 0; }
    public String getOversPlayed() { return ""; }
}
