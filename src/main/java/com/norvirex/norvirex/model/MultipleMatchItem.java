/*
 * Parses one match object from the backend's JSON into public fields, all in the constructor. Keys
 * missing from the JSON become "" for text and 0 for numbers, except matchInning, which becomes 1,
 * and type, which falls back to a second key. Each team's innings array is turned into a list of
 * the nested Inning class by the private innings helper, so both innings lists are always present
 * and are empty when their key is absent.
 */
package com.norvirex.norvirex.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A match as the match lists and the news feed show it: its type (1 live, 2 upcoming, 3 past),
 * teams with their ids and logos, tournament and round, ground, city and start time, overs, the
 * current inning, each team's innings scores, the result (summary, event, winner, result, win by)
 * and the side that batted first. Built from the backend's JSON.
 */
public class MultipleMatchItem {
    public int matchId;
    /**
     * Match kind as the class comment gives it: 1 live, 2 upcoming, 3 past.
     */
    public int type;
    public String teamA;
    public String teamB;
    public int teamAId;
    public int teamBId;
    public String teamALogo;
    public String teamBLogo;
    public int tournamentId;
    public String tournamentName;
    public int tournamentRoundId;
    public String tournamentRoundName;
    public String groundName;
    public String cityName;
    public String matchStartTime;
    public int matchInning;
    public String overs;
    public int currentInning;
    public String matchSummary;
    public String matchEvent;
    public String matchResult;
    public String winby;
    public String winningTeam;
    public int batFirstTeamId;
    public String teamASummary;
    public String teamBSummary;
    public ArrayList<Inning> teamAInnings;
    public ArrayList<Inning> teamBInnings;

    public MultipleMatchItem(JSONObject json) {
        matchId = json.optInt("match_id");
        // match_type wins when present; otherwise "type" is used, and 0 when both are missing.
        // Examples: {"type":2} gives 2, and {"match_type":1,"type":2} gives 1.
        type = json.optInt("match_type", json.optInt("type"));
        teamA = json.optString("team_a");
        teamB = json.optString("team_b");
        teamAId = json.optInt("team_a_id");
        teamBId = json.optInt("team_b_id");
        teamALogo = json.optString("team_a_logo");
        teamBLogo = json.optString("team_b_logo");
        tournamentId = json.optInt("tournament_id");
        tournamentName = json.optString("tournament_name");
        tournamentRoundId = json.optInt("tournament_round_id");
        tournamentRoundName = json.optString("tournament_round_name");
        groundName = json.optString("ground_name");
        cityName = json.optString("city_name");
        matchStartTime = json.optString("match_start_time");
        // Defaults to 1 when the key is absent, unlike the other int fields, which default to 0.
        matchInning = json.optInt("match_inning", 1);
        overs = json.optString("overs");
        currentInning = json.optInt("current_inning");
        matchSummary = json.optString("match_summary");
        matchEvent = json.optString("match_event");
        matchResult = json.optString("match_result");
        winby = json.optString("win_by");
        winningTeam = json.optString("winning_team");
        batFirstTeamId = json.optInt("bat_first_team_id");
        teamASummary = json.optString("team_a_summary");
        teamBSummary = json.optString("team_b_summary");
        // Both teams go through the same helper, so a missing or non-array key yields an empty
        // list, never null.
        teamAInnings = innings(json.optJSONArray("team_a_innings"));
        teamBInnings = innings(json.optJSONArray("team_b_innings"));
    }

    /**
     * A null array skips the loop and returns an empty list. Otherwise each element becomes one
     * Inning in array order; for example, an array of two innings objects gives a list of two.
     */
    private static ArrayList<Inning> innings(JSONArray array) {
        ArrayList<Inning> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new Inning(array.optJSONObject(i)));
        }
        return list;
    }

    /** One innings of a team: its number and its score and overs as shown ("145/6", "20.0 Ov"). */
    public static class Inning {
        public int inning;
        public String scoreSummary;
        public String overSummary;

        /**
         * Missing keys give an innings number of 0 and empty summary strings.
         */
        public Inning(JSONObject json) {
            inning = json.optInt("inning");
            scoreSummary = json.optString("score_summary");
            overSummary = json.optString("over_summary");
        }

        public int getInning() { return inning; }
        public String getScoreSummary() { return scoreSummary; }
        public String getOverSummary() { return overSummary; }
    }

    /**
     * Plain getters; the values are fixed when the constructor runs, unless a caller changes the
     * public fields.
     */
    public int getMatchId() { return matchId; }
    public int getType() { return type; }
    public String getTeamA() { return teamA; }
    public String getTeamB() { return teamB; }
    public int getTeamAId() { return teamAId; }
    public int getTeamBId() { return teamBId; }
    public String getTeamALogo() { return teamALogo; }
    public String getTeamBLogo() { return teamBLogo; }
    public int getTournamentId() { return tournamentId; }
    public String getTournamentName() { return tournamentName; }
    public int getTournamentRoundId() { return tournamentRoundId; }
    public String getTournamentRoundName() { return tournamentRoundName; }
    public String getGroundName() { return groundName; }
    public String getCityName() { return cityName; }
    public String getMatchStartTime() { return matchStartTime; }
    public int getMatchInning() { return matchInning; }
    public String getOvers() { return overs; }
    public int getCurrentInning() { return currentInning; }
    public String getMatchSummary() { return matchSummary; }
    public String getMatchEvent() { return matchEvent; }
    public String getMatchResult() { return matchResult; }
    public String getWinby() { return winby; }
    public String getWinningTeam() { return winningTeam; }
    public int getBatFirstTeamId() { return batFirstTeamId; }
    public String getTeamASummary() { return teamASummary; }
    public String getTeamBSummary() { return teamBSummary; }
    public ArrayList<Inning> getTeamAInnings() { return teamAInnings; }
    public ArrayList<Inning> getTeamBInnings() { return teamBInnings; }
}
