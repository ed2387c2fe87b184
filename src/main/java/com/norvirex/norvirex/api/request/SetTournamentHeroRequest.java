/*
 * Carries the ids for a tournament's best player, bowler and batsman, plus an isRemove int, as
 * public fields set once by the constructor.
 */
package com.norvirex.norvirex.api.request;

public class SetTournamentHeroRequest {

    public int bestPlayerTournamentId;
    public int bestBowlerId;
    public int bestBatsmanId;
    public int tournamentId;
    public int isRemove;

    public SetTournamentHeroRequest(int bestPlayerTournamentId, int bestBowlerId, int bestBatsmanId, int tournamentId,
                                    int isRemove) {
        this.bestPlayerTournamentId = bestPlayerTournamentId;
        this.bestBowlerId = bestBowlerId;
        this.bestBatsmanId = bestBatsmanId;
        this.tournamentId = tournamentId;
        this.isRemove = isRemove;
    }
}
