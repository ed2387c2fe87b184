/*
 * Holds two team ids and a tournament id as ints, so an unset id can only be given as a number,
 * never as null.
 */
package com.norvirex.norvirex.api.request;

public class CheckUserCreateMatchRequest {
    public int teamId;
    public int opponentTeamId;
    public int tournamentId;

    public CheckUserCreateMatchRequest(int teamId, int opponentTeamId, int tournamentId) {
        this.teamId = teamId;
        this.opponentTeamId = opponentTeamId;
        this.tournamentId = tournamentId;
    }
}
