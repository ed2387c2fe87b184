/*
 * Wraps one player id, kept as a string.
 */
package com.norvirex.norvirex.api.request;

public class PlayerIdRequest {
    public String playerId;

    public PlayerIdRequest(String playerId) {
        this.playerId = playerId;
    }
}
