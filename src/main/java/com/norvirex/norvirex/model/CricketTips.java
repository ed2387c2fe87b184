package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A cricket tip or cricket video card of the news feed: its title and description, the YouTube id
 * of its video, its action button (text, colours, where it leads) and how far it has been played.
 */
public class CricketTips {
    public String title;
    public String description;
    public String videoId;
    public String actionText;
    public String actionButtonColor;
    public String actionButtonTextColor;
    public String redirectUrl;
    /**
     * This is not part of the JSON. It starts at 0 on every new instance and changes only through
     * setCurrentTime, so a card rebuilt from JSON starts its video from the beginning.
     */
    public float currentTime;

    public CricketTips(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        // Missing keys read as "" rather than null.
        videoId = json.optString("video_id");
        actionText = json.optString("action_text");
        // Colours are kept as the strings sent, and nothing here parses them.
        actionButtonColor = json.optString("action_button_color");
        actionButtonTextColor = json.optString("action_button_text_color");
        redirectUrl = json.optString("redirect_url");
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getVideoId() { return videoId; }
    public String getActionText() { return actionText; }
    public String getActionButtonColor() { return actionButtonColor; }
    public String getActionButtonTextColor() { return actionButtonTextColor; }
    public String getRedirectUrl() { return redirectUrl; }
    public float getCurrentTime() { return currentTime; }
    public void setCurrentTime(float currentTime) { this.currentTime = currentTime; }
}
