package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A match challenge between two teams (an arranged match) as the backend sends it: the other
 * team, its contact's mobile number, when and where, and the status of the challenge for the
 * signed-in user (SEND: sent by the user's team, ACCEPT: sent to it and to be answered, CALL:
 * accepted, call the other side).
 */
public class ChallengesKt {
    public Integer arrangeMatchId;
    public String teamId;
    public String teamName;
    public String teamLogo;
    public String cityName;
    public String matchDate;
    public String groundName;
    public String mobile;
    public String status;

    public ChallengesKt(JSONObject json) {
        // A missing or non-numeric id becomes -1, not 0, so this constructor never leaves the
        // Integer null.
        arrangeMatchId = json.optInt("arrange_match_id", -1);
        // The team id stays a string and is "" when missing.
        teamId = json.optString("team_id");
        teamName = json.optString("team_name");
        teamLogo = json.optString("team_logo");
        cityName = json.optString("city_name");
        matchDate = json.optString("match_date");
        groundName = json.optString("ground_name");
        mobile = json.optString("mobile");
        // The status is kept exactly as sent. A value other than SEND, ACCEPT or CALL passes
        // through unchanged.
        status = json.optString("status");
    }
}
