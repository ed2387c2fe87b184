package com.norvirex.norvirex.model;

/**
 * The kinds of a match highlight card: a batting card and a bowling card. Screens opened from a
 * card (the wagon wheel, the types of wickets) compare their "cardType" extra with these.
 */
public class HighlightsData {
    /**
     * These are not static, so reading them needs an instance, such as the one newInstance gives.
     */
    public final String TYPE_BATTING = "batting";
    public final String TYPE_BOWLING = "bowling";

    public static HighlightsData newInstance() {
        return new HighlightsData();
    }
}
