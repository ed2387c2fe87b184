/*
 * Holds a player's id and name. The five-argument constructor also sets the country code, country
 * id and mobile.
 */
package com.norvirex.norvirex.api.request;

public class UpdatePlayerRequest {
    public String name;
    public String playerId;
    public String countryCode;
    public String countryId;
    public String mobile;

    /**
     * Sets only the name and id; the country and mobile fields stay null.
     */
    public UpdatePlayerRequest(String name, String playerId) {
        this.name = name;
        this.playerId = playerId;
    }

    /**
     * Sets all five fields. The player id comes last here but second in the two-argument form, so
     * argument order matters.
     */
    public UpdatePlayerRequest(String countryCode, String countryId, String mobile, String name, String playerId) {
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.mobile = mobile;
        this.name = name;
        this.playerId = playerId;
    }
}
