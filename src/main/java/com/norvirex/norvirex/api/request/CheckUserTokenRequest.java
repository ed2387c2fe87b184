/*
 * Holds a match id as a string next to a tournament id as an int, copied unchanged.
 */
package com.norvirex.norvirex.api.request;

public class CheckUserTokenRequest {
    public String matchId;
    public int tournamentId;

    public CheckUserTokenRequest(String matchId, int tournamentId) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
    }
}
