/*
 * Holds a match id, team id, inning and an isSwapTeam flag, all kept as strings, so the flag is
 * text rather than a boolean.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchStartInningRequest {
    public String matchId;
    public String teamId;
    public String inning;
    public String isSwapTeam;

    public SetMatchStartInningRequest(String matchId, String teamId, String inning, String isSwapTeam) {
        this.matchId = matchId;
        this.teamId = teamId;
        this.inning = inning;
        this.isSwapTeam = isSwapTeam;
    }
}
