/*
 * Reads a tournament's winner or runner-up card from one JSON object: the constructor copies five
 * string fields by their backend keys, and the getters hand them back unchanged.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** The winner or runner-up card of a tournament: the team, its logo, the final's opponent and date. */
public class TournamentWinner {
    public String teamName;
    public String teamLogo;
    public String tournamentName;
    public String oppositionTeamName;
    public String matchDateTime;

    /**
     * optString gives an empty string instead of null for a missing key, so right after
     * construction no field is null; the public fields can still be reassigned later.
     */
    public TournamentWinner(JSONObject json) {
        teamName = json.optString("team_name");
        teamLogo = json.optString("team_logo");
        tournamentName = json.optString("tournament_name");
        oppositionTeamName = json.optString("opposition_team_name");
        matchDateTime = json.optString("match_date_time");
    }

    public String getTeamName() { return teamName; }
    public String getTeamLogo() { return teamLogo; }
    public String getTournamentName() { return tournamentName; }
    public String getOppositionTeamName() { return oppositionTeamName; }
    public String getMatchDateTime() { return matchDateTime; }
}
