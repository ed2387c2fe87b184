/*
 * Holds a contact query with the sender's name, mobile and country code, plus a type string. The
 * constructor copies all five as given.
 */
package com.norvirex.norvirex.api.request;

public class ContactUsRequest {
    public String name;
    public String mobile;
    public String query;
    public String type;
    public String countryCode;

    public ContactUsRequest(String name, String mobile, String query, String type, String countryCode) {
        this.name = name;
        this.mobile = mobile;
        this.query = query;
        this.type = type;
        this.countryCode = countryCode;
    }
}
