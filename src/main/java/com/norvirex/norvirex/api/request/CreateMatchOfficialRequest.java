/*
 * Plain holder for one match official's details as public fields, set once by the constructor and
 * used as a request payload.
 */
package com.norvirex.norvirex.api.request;

public class CreateMatchOfficialRequest {

    public int tournamentId;
    public int type;
    public int cityId;
    public String mobile;
    public String countryCode;
    public String name;
    public int countryId;
    public int matchId;



    /**
     * Takes countryCode before mobile, the reverse of the field order, so callers passing
     * arguments by position must follow this order or the two strings swap silently.
     */
    public CreateMatchOfficialRequest(int matchId, int tournamentId, int type, int cityId, String countryCode,
                                      String mobile, String name, int countryId) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
        this.type = type;
        this.cityId = cityId;
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.name = name;
        this.countryId = countryId;
    }


}
