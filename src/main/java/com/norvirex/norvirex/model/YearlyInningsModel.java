/*
 * Maps the yearly stories response through Gson's @SerializedName keys into read-only fields.
 * These are three strings for the title and messages, a page duration, six sections sharing the
 * YearlyInningsModelDataOne shape, and an insights page with a shape of its own. There are no
 * setters. A field stays null when its key is missing, so callers have to check each section
 * before showing its page.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A player's year in stories (special/get-innings-of-data): the titles, how long a page shows, and
 * one section a story page (batting, bowling, badges, awards, highlights, insights).
 */
public class YearlyInningsModel {

    @SerializedName("title")
    private String title;
    @SerializedName("thank_you_message")
    private String thankYouMessage;
    @SerializedName("share_message")
    private String shareMessage;
    /** Seconds a page shows. */
    @SerializedName("story_duration")
    private Integer storyDuration;
    /**
     * Batting, bowling, the two gamification sections, award and highlight share one shape: a
     * title and its Statistic rows. Only the key that fills them differs.
     */
    @SerializedName("batting")
    private YearlyInningsModelDataOne batting;
    @SerializedName("bowling")
    private YearlyInningsModelDataOne bowling;
    @SerializedName("gamification_list")
    private YearlyInningsModelDataOne gamificationList;
    @SerializedName("gamification_insight")
    private YearlyInningsModelDataOne gamificationInsight;
    @SerializedName("award")
    private YearlyInningsModelDataOne award;
    @SerializedName("highlight")
    private YearlyInningsModelDataOne highlight;
    /**
     * The insights section has its own type because its statistics are plain strings rather than
     * Statistic rows.
     */
    @SerializedName("insight")
    private Insight insight;

    public String getTitle() {
        return title;
    }

    public String getThankYouMessage() {
        return thankYouMessage;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    /**
     * A missing story_duration key leaves null here rather than 0.
     */
    public Integer getStoryDuration() {
        return storyDuration;
    }

    public YearlyInningsModelDataOne getBatting() {
        return batting;
    }

    public YearlyInningsModelDataOne getBowling() {
        return bowling;
    }

    public YearlyInningsModelDataOne getGamificationList() {
        return gamificationList;
    }

    public YearlyInningsModelDataOne getGamificationInsight() {
        return gamificationInsight;
    }

    public YearlyInningsModelDataOne getAward() {
        return award;
    }

    public YearlyInningsModelDataOne getHighlight() {
        return highlight;
    }

    public Insight getInsight() {
        return insight;
    }

    /** The insights page: a title and its statements (HTML). */
    public static class Insight {
        @SerializedName("title")
        private String title;
        @SerializedName("statistics")
        private List<String> statistics;

        public String getTitle() {
            return title;
        }

        /**
         * This is whatever list Gson built: null when the key is missing, and empty for an empty
         * JSON array.
         */
        public List<String> getStatistics() {
            return statistics;
        }
    }
}
