/*
 * Wraps a single push token string, stored as passed.
 */
package com.norvirex.norvirex.api.request;

public class UpdatePushToken {
    public String token;

    public UpdatePushToken(String token) {
        this.token = token;
    }
}
