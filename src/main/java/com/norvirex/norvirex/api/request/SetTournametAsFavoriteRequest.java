/*
 * Holds a tournament id and an isFavourite flag, both ints. The flag's value is not checked.
 */
package com.norvirex.norvirex.api.request;

public class SetTournametAsFavoriteRequest {
    public int tournamentId;
    public int isFavourite;

    public SetTournametAsFavoriteRequest(int tournamentId, int isFavourite) {
        this.tournamentId = tournamentId;
        this.isFavourite = isFavourite;
    }
}
