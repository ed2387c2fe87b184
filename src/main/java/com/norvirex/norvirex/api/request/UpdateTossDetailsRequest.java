/*
 * Carries a match id, the toss-winning team id and the elected choice, and renders them as JSON in
 * toString.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UpdateTossDetailsRequest {
    public int matchId;
    public int tossWinTeamId;
    public String electedTo;



    /**
     * Gson skips static fields, so this shared instance never appears in the output; keys come out
     * as match_id, toss_win_team_id and elected_to.
     */
    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(
            FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public UpdateTossDetailsRequest(int matchId,int tossWinTeamId,String electedTo)
    {
        this.matchId = matchId;
        this.tossWinTeamId = tossWinTeamId;
        this.electedTo = electedTo;
    }


    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
