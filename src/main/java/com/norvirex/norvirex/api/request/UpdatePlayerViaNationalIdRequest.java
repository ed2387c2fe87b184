/*
 * Holds the registration, player and team ids as ints, an id number and name as strings, and three
 * int flags: isDob, isSchool and isNationalId. The constructor sets all eight in field order, with
 * no check on the flags' values or the id number's format.
 */
package com.norvirex.norvirex.api.request;

public class UpdatePlayerViaNationalIdRequest {
    public int userRegistrationId;
    public int playerId;
    public String idNumber;
    public String name;
    public int isDob;
    public int isSchool;
    public int isNationalId;
    public int teamId;

    public UpdatePlayerViaNationalIdRequest(int userRegistrationId, int playerId, String idNumber, String name, int isDob, int isSchool, int isNationalId, int teamId) {
        this.userRegistrationId = userRegistrationId;
        this.playerId = playerId;
        this.idNumber = idNumber;
        this.name = name;
        this.isDob = isDob;
        this.isSchool = isSchool;
        this.isNationalId = isNationalId;
        this.teamId = teamId;
    }
}
