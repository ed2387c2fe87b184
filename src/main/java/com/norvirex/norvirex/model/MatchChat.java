package com.norvirex.norvirex.model;

import com.google.gson.Gson;

/**
 * A chat message of a match, published on its topic; toString gives the JSON that is sent.
 */
public class MatchChat {

    public String topic;
    public String message;

    public String getTopic() {
        return topic;
    }

    @Override
    public String toString() {
        // A new Gson is made on each call, and with its defaults a null topic or message is left
        // out.
        return new Gson().toJson(this);
    }
}
