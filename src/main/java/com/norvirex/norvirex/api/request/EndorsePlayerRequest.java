/*
 * Holds match and tournament ids and a type as strings, with the player id and an isEndorsed flag
 * as ints. The flag is an int, not a boolean, and its value is not checked.
 */
package com.norvirex.norvirex.api.request;

public class EndorsePlayerRequest {
    public String matchId;
    public String tournamentId;
    public String type;
    public int playerId;
    public int isEndorsed;

    public EndorsePlayerRequest(String matchId, String tournamentId, String type, int playerId, int isEndorsed) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
        this.type = type;
        this.playerId = playerId;
        this.isEndorsed = isEndorsed;
    }
}
