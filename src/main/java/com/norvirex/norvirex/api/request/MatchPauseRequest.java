/*
 * Holds a match id, an event string and a remark, copied as given with no checks.
 */
package com.norvirex.norvirex.api.request;

public class MatchPauseRequest {
    public String matchId;
    public String event;
    public String remark;

    public MatchPauseRequest(String matchId, String event, String remark) {
        this.matchId = matchId;
        this.event = event;
        this.remark = remark;
    }
}
