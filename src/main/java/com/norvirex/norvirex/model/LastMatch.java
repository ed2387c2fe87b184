/*
 * Gson fills one row of a player's recent matches from the JSON keys on its fields. Nothing is
 * computed here, and the getters return what was read. A field whose key is missing keeps its
 * default: 0 for the ints and null for the strings.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One of a player's last matches: the teams, date, result and toss, and the player's figures
 * (runs, balls, strike rate and out or not out with the bat; overs, runs, wickets and economy with
 * the ball).
 */
public class LastMatch {
    @SerializedName("match_id")
    private int matchId;
    /**
     * The date and time stay a string; any parsing or formatting is left to the caller.
     */
    @SerializedName("match_date_time")
    private String matchDateTime;
    @SerializedName("team_a_name")
    private String teamAName;
    @SerializedName("team_b_name")
    private String teamBName;
    @SerializedName("match_result")
    private String matchResult;
    @SerializedName("win_by")
    private String winBy;
    @SerializedName("winning_team_name")
    private String winningTeamName;
    @SerializedName("toss_won_team_name")
    private String tossWonTeamName;
    /**
     * Overs, strike rate and economy arrive as strings, so they keep whatever format the backend
     * sends and no arithmetic is done on them here.
     */
    @SerializedName("overs")
    private String overs;
    @SerializedName("runs")
    private int runs;
    @SerializedName("balls")
    private int balls;
    @SerializedName("strike_rate")
    private String strikeRate;
    /**
     * Kept as the number the backend sends, with no conversion to a boolean, so callers compare
     * the value themselves.
     */
    @SerializedName("is_out")
    private int isOut;
    @SerializedName("wickets")
    private int wickets;
    @SerializedName("economy")
    private String economy;

    public int getMatchId() {
        return matchId;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public String getWinBy() {
        return winBy;
    }

    public String getWinningTeamName() {
        return winningTeamName;
    }

    public String getTossWonTeamName() {
        return tossWonTeamName;
    }

    public String getOvers() {
        return overs;
    }

    public int getRuns() {
        return runs;
    }

    public int getBalls() {
        return balls;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public int getIsOut() {
        return isOut;
    }

    public int getWickets() {
        return wickets;
    }

    public String getEconomy() {
        return economy;
    }
}
