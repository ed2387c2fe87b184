package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** The news feed's own kinds of items: a match of a matches list and a news story. */
public class NewsFeed {

    /** A match of the feed's and the dashboard's match lists; read like any match summary. */
    public static class Match extends MultipleMatchItem {
        /**
         * Adds no fields. It reads the same keys, with the same defaults, as MultipleMatchItem.
         */
        public Match(JSONObject json) {
            super(json);
        }
    }

    /** A news story: its id, title, description, picture, city and the link to the full story. */
    public static class News {
        public int newsId;
        public String title;
        public String description;
        public String mediaUrl;
        public String cityName;
        public String newsUrl;
        public String newsDate;

        /**
         * A missing key gives "" for the text fields and 0 for newsId.
         */
        public News(JSONObject json) {
            newsId = json.optInt("news_id");
            title = json.optString("title");
            description = json.optString("description");
            mediaUrl = json.optString("media");
            cityName = json.optString("city_name");
            newsUrl = json.optString("news_url");
            newsDate = json.optString("news_date");
        }

        public int getNewsId() { return newsId; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getMediaUrl() { return mediaUrl; }
        public String getCityName() { return cityName; }
        public String getNewsUrl() { return newsUrl; }
        public String getNewsDate() { return newsDate; }
    }
}
