/*
 * Holds a user's profile edits. Each of the two constructors sets a different subset of the eleven
 * fields, always including userId, name, cityId, playingRole, email and gender, and leaves the
 * rest null.
 */
package com.norvirex.norvirex.api.request;

public class UpdateProfileRequest {
    public int userId;
    public String name;
    public String cityId;
    public int gender;
    public String email;
    public String promoCode;
    public String pin;
    public String playingRole;
    public String battingHand;
    public String bowlingType;
    public String dob;

    /**
     * Sets the promo code and PIN. Batting hand, bowling type and dob stay null, and the playing
     * role comes before gender in the arguments.
     */
    public UpdateProfileRequest(int userId, String name, String cityId, String playingRole, int gender, String email, String promoCode, String pin) {
        this.userId = userId;
        this.name = name;
        this.cityId = cityId;
        this.playingRole = playingRole;
        this.gender = gender;
        this.email = email;
        this.promoCode = promoCode;
        this.pin = pin;
    }

    /**
     * Sets batting hand, bowling type and dob instead. promoCode and pin stay null, and gender
     * moves to the last argument.
     */
    public UpdateProfileRequest(int userId, String name, String cityId, String email, String playingRole, String battingHand, String bowlingType, String dob, int gender) {
        this.userId = userId;
        this.name = name;
        this.cityId = cityId;
        this.email = email;
        this.playingRole = playingRole;
        this.battingHand = battingHand;
        this.bowlingType = bowlingType;
        this.dob = dob;
        this.gender = gender;
    }
}
