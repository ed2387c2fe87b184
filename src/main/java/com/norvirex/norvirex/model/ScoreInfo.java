package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A player's figures in one match or innings, as the heroes and awards answers send them: the
 * batting (runs, fours, sixes, strike rate) and the bowling (overs, maidens, runs, wickets,
 * economy), the match's title and the bare runs or wickets for the headline.
 */
public class ScoreInfo {
    private final String batRun;
    private final String batFour;
    private final String batSix;
    private final String strikeRate;
    private final String bowlOver;
    private final String maidenOvers;
    private final String bowlRun;
    private final String bowlWicket;
    private final String bowlEco;
    private final String matchTitle;
    private final String onlyRuns;
    private final String onlyWickets;

    /**
     * Every figure stays text as sent: a number arrives as its string form, e.g. 145.45 as
     * "145.45". A missing key gives an empty string, not 0.
     */
    public ScoreInfo(JSONObject json) {
        batRun = json.optString("bat_run");
        batFour = json.optString("bat_four");
        batSix = json.optString("bat_six");
        strikeRate = json.optString("strike_rate");
        bowlOver = json.optString("bowl_over");
        maidenOvers = json.optString("maiden_overs");
        bowlRun = json.optString("bowl_run");
        bowlWicket = json.optString("bowl_wicket");
        bowlEco = json.optString("bowl_eco");
        matchTitle = json.optString("match_title");
        // The headline figures are read on their own keys, not taken from batRun or bowlWicket, so
        // they can differ.
        onlyRuns = json.optString("only_runs");
        onlyWickets = json.optString("only_wickets");
    }

    public String getBatRun() { return batRun; }
    public String getBatFour() { return batFour; }
    public String getBatSix() { return batSix; }
    public String getStrikeRate() { return strikeRate; }
    public String getBowlOver() { return bowlOver; }
    public String getMaidenOvers() { return maidenOvers; }
    public String getBowlRun() { return bowlRun; }
    public String getBowlWicket() { return bowlWicket; }
    public String getBowlEco() { return bowlEco; }
    public String getMatchTitle() { return matchTitle; }
    public String getOnlyRuns() { return onlyRuns; }
    public String getOnlyWickets() { return onlyWickets; }
}
