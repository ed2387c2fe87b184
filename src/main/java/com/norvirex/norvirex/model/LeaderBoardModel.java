/*
 * Holds one leaderboard row for a batting, bowling or fielding list. Rows are built either with
 * the no-argument constructor and setters, or from a JSON object that fills only the player's id,
 * name, team, photo and pro flag. Every figure is kept as a string, so it is shown as given and is
 * never summed or compared as a number here.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A player's row in a leaderboard: the player, the team, the figures of its kind (batting,
 * bowling or fielding), the two lines of details drawn from them and the bar's share of the top
 * row. Serializable so a picked row travels back in a result intent.
 */
public class LeaderBoardModel implements Serializable {
    /**
     * Serializable needs every field to be serializable as well; all of these are ints and
     * Strings, and adding a field of a non-serializable type would make passing the row in an
     * intent fail.
     */
    private int playerId;
    private int teamId;
    /**
     * The JSON constructor fills this from "is_player_pro" with optInt, which gives 0 when the key
     * is missing or not a number.
     */
    private int isPlayerPro;
    /**
     * Nothing in this class computes or clamps this value, so the caller that sets it must keep it
     * within the range the bar expects.
     */
    private int progressRate;
    private String name;
    private String teamName;
    private String profilePhoto;
    private String associationTag;
    private String totalMatch;
    private String totalInnings;
    private String totalRuns;
    private String highestRun;
    private String highestRunNotOut;
    private String notOut;
    private String average;
    private String strikeRate;
    private String fours;
    private String sixes;
    private String fifties;
    private String centuries;
    private String totalWickets;
    private String balls;
    private String maiden;
    private String economy;
    private String highestWicket;
    private String dismissal;
    private String catches;
    private String caughtBehind;
    private String runOuts;
    private String assistRunOuts;
    private String stumpings;
    private String caughtAndBowled;
    /**
     * Both detail lines are stored as text exactly as the caller sets them; this class does not
     * derive them from the figures.
     */
    private String detail;
    private String moreDetails;

    /**
     * Used when a row is put together field by field through the setters; any string not set stays
     * null.
     */
    public LeaderBoardModel() {
    }

    /** A player as the heroes answer names one (player_id, name, team_name, profile_photo). */
    public LeaderBoardModel(JSONObject json) {
        // optInt and optString never throw. A missing "player_id" gives 0, and a missing string
        // key gives an empty string rather than null, so rows built from JSON differ from rows
        // built with setters, where unset strings are null.
        playerId = json.optInt("player_id");
        name = json.optString("name");
        teamName = json.optString("team_name");
        profilePhoto = json.optString("profile_photo");
        // Only these five fields come from the JSON; teamId, progressRate and every figure keep
        // their defaults until a setter fills them.
        isPlayerPro = json.optInt("is_player_pro");
    }

    public int getPlayerId() { return playerId; }
    public void setPlayerId(int playerId) { this.playerId = playerId; }
    public void setTeamId(int teamId) { this.teamId = teamId; }
    public int getIsPlayerPro() { return isPlayerPro; }
    public void setIsPlayerPro(int isPlayerPro) { this.isPlayerPro = isPlayerPro; }
    public int getProgressRate() { return progressRate; }
    public void setProgressRate(int progressRate) { this.progressRate = progressRate; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTeamName() { return teamName; }
    public void setTeamName(String teamName) { this.teamName = teamName; }
    public String getProfilePhoto() { return profilePhoto; }
    public void setProfilePhoto(String profilePhoto) { this.profilePhoto = profilePhoto; }
    public String getAssociationTag() { return associationTag; }
    public void setAssociationTag(String associationTag) { this.associationTag = associationTag; }
    public String getTotalMatch() { return totalMatch; }
    public void setTotalMatch(String totalMatch) { this.totalMatch = totalMatch; }
    public String getTotalInnings() { return totalInnings; }
    public void setTotalInnings(String totalInnings) { this.totalInnings = totalInnings; }
    public String getTotalRuns() { return totalRuns; }
    public void setTotalRuns(String totalRuns) { this.totalRuns = totalRuns; }
    public String getHighestRun() { return highestRun; }
    public void setHighestRun(String highestRun) { this.highestRun = highestRun; }
    public String getHighestRunNotOut() { return highestRunNotOut; }
    public void setHighestRunNotOut(String highestRunNotOut) { this.highestRunNotOut = highestRunNotOut; }
    public String getNotOut() { return notOut; }
    public void setNotOut(String notOut) { this.notOut = notOut; }
    public String getAverage() { return average; }
    public void setAverage(String average) { this.average = average; }
    public String getStrikeRate() { return strikeRate; }
    public void setStrikeRate(String strikeRate) { this.strikeRate = strikeRate; }
    public String getFours() { return fours; }
    public void setFours(String fours) { this.fours = fours; }
    public String getSixes() { return sixes; }
    public void setSixes(String sixes) { this.sixes = sixes; }
    public String getFifties() { return fifties; }
    public void setFifties(String fifties) { this.fifties = fifties; }
    public String getCenturies() { return centuries; }
    public void setCenturies(String centuries) { this.centuries = centuries; }
    public String getTotalWickets() { return totalWickets; }
    public void setTotalWickets(String totalWickets) { this.totalWickets = totalWickets; }
    public void setBalls(String balls) { this.balls = balls; }
    public String getMaiden() { return maiden; }
    public void setMaiden(String maiden) { this.maiden = maiden; }
    public String getEconomy() { return economy; }
    public void setEconomy(String economy) { this.economy = economy; }
    public String getHighestWicket() { return highestWicket; }
    public void setHighestWicket(String highestWicket) { this.highestWicket = highestWicket; }
    public String getDismissal() { return dismissal; }
    public void setDismissal(String dismissal) { this.dismissal = dismissal; }
    public String getCatches() { return catches; }
    public void setCatches(String catches) { this.catches = catches; }
    public String getCaughtBehind() { return caughtBehind; }
    public void setCaughtBehind(String caughtBehind) { this.caughtBehind = caughtBehind; }
    public String getRunOuts() { return runOuts; }
    public void setRunOuts(String runOuts) { this.runOuts = runOuts; }
    public String getAssistRunOuts() { return assistRunOuts; }
    public void setAssistRunOuts(String assistRunOuts) { this.assistRunOuts = assistRunOuts; }
    public String getStumpings() { return stumpings; }
    public void setStumpings(String stumpings) { this.stumpings = stumpings; }
    public String getCaughtAndBowled() { return caughtAndBowled; }
    public void setCaughtAndBowled(String caughtAndBowled) { this.caughtAndBowled = caughtAndBowled; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getMoreDetails() { return moreDetails; }
    public void setMoreDetails(String moreDetails) { this.moreDetails = moreDetails; }
}
