/*
 * Gson maps each key onto its private field through @SerializedName. The class offers only getters
 * and no constructor. matchId is primitive, so a missing key gives 0, while the string fields stay
 * null. Date, overs and result are kept as text and shown as sent.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One of a team's last matches: the teams, date, the match's overs and the result.
 */
public class TeamLastMatches {
    @SerializedName("match_id")
    private int matchId;
    @SerializedName("match_date_time")
    private String matchDateTime;
    @SerializedName("team_a_name")
    private String teamAName;
    @SerializedName("team_b_name")
    private String teamBName;
    @SerializedName("overs")
    private String overs;
    @SerializedName("match_result")
    private String matchResult;
    /**
     * winBy and winningTeamName come as separate keys from matchResult, and nothing here joins
     * them.
     */
    @SerializedName("win_by")
    private String winBy;
    @SerializedName("winning_team_name")
    private String winningTeamName;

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

    public String getOvers() {
        return overs;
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
}
