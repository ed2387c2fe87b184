/*
 * Same shape as CreatePlayerRequest, with a city id in place of the team id. All five strings are
 * stored as passed, in constructor order.
 */
package com.norvirex.norvirex.api.request;

public class CreateUserRequest {
    public String countryCode;
    public String countryId;
    public String mobile;
    public String name;
    public String cityId;

    public CreateUserRequest(String countryCode, String countryId, String mobile, String name, String cityId) {
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.mobile = mobile;
        this.name = name;
        this.cityId = cityId;
    }
}
