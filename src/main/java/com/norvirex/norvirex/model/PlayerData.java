/*
 * Holds a player's profile fields with plain getters and setters. There is no logic and no
 * validation; each value is stored and returned exactly as set.
 */
package com.norvirex.norvirex.model;

/**
 * A player's profile as the profile screen reads it from the backend (player/get-player-profile-info).
 */
public class PlayerData {
    /**
     * Kept as a String here, while the scoring models hold player ids as ints, so moving between
     * them needs a conversion.
     */
    private String playerId;
    private String name;
    private String profilePhoto;
    private String dob;
    /**
     * Stored separately from dob; nothing here derives one from the other, so they can disagree.
     */
    private String age;
    private int gender;
    private String playerSkill;
    private String cityName;
    private String countryId;
    private String battingHand;
    /**
     * The role text and playingRoleId are independent fields. Setting one does not update the
     * other, and the same holds for bowlingStyle, bowlingTypeCode and bowlingTypeId.
     */
    private String playingRole;
    private int playingRoleId;
    private String bowlingStyle;
    private String bowlingTypeCode;
    private int bowlingTypeId;
    private int isPlayerPro;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getPlayingRole() {
        return playingRole;
    }

    public void setPlayingRole(String playingRole) {
        this.playingRole = playingRole;
    }

    public int getPlayingRoleId() {
        return playingRoleId;
    }

    public void setPlayingRoleId(int playingRoleId) {
        this.playingRoleId = playingRoleId;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public void setBowlingTypeCode(String bowlingTypeCode) {
        this.bowlingTypeCode = bowlingTypeCode;
    }

    public int getBowlingTypeId() {
        return bowlingTypeId;
    }

    public void setBowlingTypeId(int bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }
}
