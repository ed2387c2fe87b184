/*
 * Holds a match id string and the new over count as an int.
 */
package com.norvirex.norvirex.api.request;

public class UpdateMatchOversRequest {
    public String matchId;
    public int overs;

    public UpdateMatchOversRequest(String matchId, int overs) {
        this.matchId = matchId;
        this.overs = overs;
    }
}
