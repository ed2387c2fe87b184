/*
 * Holds a match id, end status, reason and winning team id, all strings. Any of them may be null,
 * since nothing here checks them.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchEndRequest {
    public String matchId;
    public String status;
    public String reason;
    public String winTeamId;

    public SetMatchEndRequest(String matchId, String status, String reason, String winTeamId) {
        this.matchId = matchId;
        this.status = status;
        this.reason = reason;
        this.winTeamId = winTeamId;
    }
}
