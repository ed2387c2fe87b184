package com.norvirex.norvirex.model;

/** TEMP: the members AppUtils calls, until h5store's ScoringRuleData is merged. */
public class ScoringRuleData {
    public MatchScore battingTeamMatchDetail;
}
