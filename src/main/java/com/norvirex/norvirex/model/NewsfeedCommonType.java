/*
 * Reads one news feed card from JSON into a single shape shared by the plain card kinds. Text
 * fields default to "" and id to 0 when a key is absent. statements is always a list, filled from
 * the "statements" array. mediaList and its pager adapter exist only when the card carries a
 * "media" array.
 */
package com.norvirex.norvirex.model;

import com.norvirex.norvirex.newsfeed.NewsFeedPagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The common body of the news feed's plain cards (announcement, sponsor, quiz, trivia, rule,
 * follower pro, birthday, quick tips, find friends, banner): id (the quiz's), title, description, photo, player
 * name, the action button (text, colours, where it leads), the quick tips' statements and the
 * banner's pictures with their pager.
 */
public class NewsfeedCommonType {
    public int id;
    public String title;
    public String description;
    public String photo;
    public String playerName;
    public String actionText;
    public String actionButtonColor;
    public String actionButtonTextColor;
    public String redirectUrl;
    /**
     * Initialised at declaration, so callers get an empty list rather than null when the card has
     * no statements.
     */
    public ArrayList<String> statements = new ArrayList<>();
    /**
     * Null when the card has no media array; it is set together with newsFeedPagerAdapter, so one
     * being null means the other is null too.
     */
    public ArrayList<Media> mediaList;
    public NewsFeedPagerAdapter newsFeedPagerAdapter;

    public NewsfeedCommonType(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        description = json.optString("description");
        photo = json.optString("photo");
        playerName = json.optString("player_name");
        actionText = json.optString("action_text");
        actionButtonColor = json.optString("action_button_color");
        actionButtonTextColor = json.optString("action_button_text_color");
        redirectUrl = json.optString("redirect_url");
        // optString turns each element into text, non-string items included, so the list keeps one
        // entry per array element.
        JSONArray lines = json.optJSONArray("statements");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            statements.add(lines.optString(i));
        }
        JSONArray media = json.optJSONArray("media");
        // Example: a media array of three objects gives a mediaList of three Media and an adapter
        // over them; without the array, both stay null.
        if (media != null) {
            mediaList = new ArrayList<>();
            for (int i = 0; i < media.length(); i++) {
                mediaList.add(new Media(media.optJSONObject(i)));
            }
            // Built after the loop so that the adapter receives the complete list.
            newsFeedPagerAdapter = new NewsFeedPagerAdapter(mediaList);
        }
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPhoto() { return photo; }
    public String getPlayerName() { return playerName; }
    public String getActionText() { return actionText; }
    public String getActionButtonColor() { return actionButtonColor; }
    public String getActionButtonTextColor() { return actionButtonTextColor; }
    public String getRedirectUrl() { return redirectUrl; }
    public ArrayList<String> getStatements() { return statements; }
    public ArrayList<Media> getMediaList() { return mediaList; }
    public NewsFeedPagerAdapter getNewsFeedPagerAdapter() { return newsFeedPagerAdapter; }
}
