/*
 * Holds a new player's country code, country id, mobile, name and team id, all strings. Because
 * every argument is a String, callers must keep the constructor's order, or values land silently
 * in the wrong fields.
 */
package com.norvirex.norvirex.api.request;

public class CreatePlayerRequest {
    public String countryCode;
    public String countryId;
    public String mobile;
    public String name;
    public String teamId;

    public CreatePlayerRequest(String countryCode, String countryId, String mobile, String name, String teamId) {
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.mobile = mobile;
        this.name = name;
        this.teamId = teamId;
    }
}
