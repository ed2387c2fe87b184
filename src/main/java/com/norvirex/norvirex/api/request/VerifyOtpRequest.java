package com.norvirex.norvirex.api.request;

/**
 * Body of the OTP check: the number that signed in, its country code and the code it got.
 */
public class VerifyOtpRequest {
    public String mobile;
    public String countryCode;
    public String otp;

    /**
     * Arguments run mobile, country code, OTP; all three are strings, so mixing up their order
     * still compiles.
     */
    public VerifyOtpRequest(String mobile, String countryCode, String otp) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.otp = otp;
    }
}
