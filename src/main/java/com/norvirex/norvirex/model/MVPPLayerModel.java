package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A player's MVP points (read by Gson from the MVP answer): the player, the team and the points
 * earned by batting, bowling and fielding, with their total.
 */
public class MVPPLayerModel {
    /**
     * playerId is an Integer, so a player_id missing from the answer leaves it null, and unboxing
     * it into an int throws. matchId is a primitive and reads as 0.
     */
    @SerializedName("player_id")
    private Integer playerId;
    @SerializedName("match_id")
    private int matchId;
    @SerializedName("name")
    private String name;
    @SerializedName("team_name")
    private String teamName;
    @SerializedName("profile_photo")
    private String profilePhoto;
    /**
     * Points stay as the strings sent. The total is read as given, not summed from the three.
     */
    @SerializedName("batting")
    private String batting;
    @SerializedName("bowling")
    private String bowling;
    @SerializedName("fielding")
    private String fielding;
    @SerializedName("total")
    private String total;

    public Integer getPlayerId() { return playerId; }
    public int getMatchId() { return matchId; }
    public String getName() { return name; }
    public String getTeamName() { return teamName; }
    public String getProfilePhoto() { return profilePhoto; }
    public String getBatting() { return batting; }
    public String getBowling() { return bowling; }
    public String getFielding() { return fielding; }
    public String getTotal() { return total; }
}
