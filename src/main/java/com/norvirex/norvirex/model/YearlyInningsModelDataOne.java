package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One section of the yearly innings stories: its title and its statistics. */
public class YearlyInningsModelDataOne {

    @SerializedName("title")
    private String title;
    /**
     * Null when absent; Gson puts no empty list in its place.
     */
    @SerializedName("statistics")
    private List<Statistic> statistics;

    public String getTitle() {
        return title;
    }

    public List<Statistic> getStatistics() {
        return statistics;
    }

    /** A statistic of a section: its title, value, text and image (badges, awards). */
    public static class Statistic {
        @SerializedName("title")
        private String title;
        /**
         * A String even for figures, so a value such as "1,204" is kept as given and must be
         * parsed before any computing.
         */
        @SerializedName("value")
        private String value;
        @SerializedName("text")
        private String text;
        @SerializedName("image")
        private String image;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }
    }
}
