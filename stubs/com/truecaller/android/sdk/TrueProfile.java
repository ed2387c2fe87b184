package com.truecaller.android.sdk;

import java.io.Serializable;

/**
 * Stand-in of the sign-in SDK's profile (the SDK is not served): the fields the app reads, passes
 * between screens and sends to the backend as a sign-in body.
 */
public class TrueProfile implements Serializable {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String countryCode;
    public String email;
    public String companyName;
    public String city;
    public String avatarUrl;
    public String url;
    public String payload;
    public String signature;
}
