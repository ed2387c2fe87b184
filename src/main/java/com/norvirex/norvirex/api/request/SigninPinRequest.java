/*
 * Holds a mobile number, its country code and a PIN, all strings stored as passed.
 */
package com.norvirex.norvirex.api.request;

public class SigninPinRequest {
    public String mobile;
    public String countryCode;
    public String pin;

    public SigninPinRequest(String mobile, String countryCode, String pin) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.pin = pin;
    }
}
