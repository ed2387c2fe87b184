package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * An item of a premium feature's page: what it gives, or a case study with what a tap on it opens
 * (action_type: pdf, app, match, tournament, news_details or url; action: the address or id).
 */
public class Content {
    public String title;
    public String description;
    public String photo;
    @SerializedName("button_text")
    public String buttonText;
    public String action;
    /**
     * Together with action this decides what a tap opens.
     */
    @SerializedName("action_type")
    public String actionType;
}
