/*
 * Holds a mobile number and its country code, mobile first in the constructor.
 */
package com.norvirex.norvirex.api.request;

public class ResendOtpRequest {
    public String mobile;
    public String countryCode;

    public ResendOtpRequest(String mobile, String countryCode) {
        this.mobile = mobile;
        this.countryCode = countryCode;
    }
}
