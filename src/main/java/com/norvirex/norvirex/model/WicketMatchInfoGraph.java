/*
 * Holds one bar of a wicket-count graph, filled from JSON by Gson through its keys. compareTo
 * orders bars by wicket count so that a list of them can be sorted.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * In how many innings a bowler took so many wickets; for a comparison, each player's count.
 */
public class WicketMatchInfoGraph implements Comparable<WicketMatchInfoGraph> {
    @SerializedName("wickets")
    private Integer wickets;
    @SerializedName("matches")
    private Integer matches;
    /**
     * These are primitive ints, so a missing key leaves 0, unlike the Integer fields above, which
     * stay null.
     */
    @SerializedName("matches_player_a")
    private int matchesPlayerA;
    @SerializedName("matches_player_b")
    private int matchesPlayerB;

    public Integer getWickets() {
        return wickets;
    }

    public Integer getMatches() {
        return matches;
    }

    public int getMatchesPlayerA() {
        return matchesPlayerA;
    }

    public int getMatchesPlayerB() {
        return matchesPlayerB;
    }

    @Override
    public int compareTo(WicketMatchInfoGraph other) {
        // A null wicket count sorts as 0. For example, counts null, 3, 1 sort to null, 1, 3. Equal
        // counts compare as 0 whatever their matches.
        return Integer.compare(wickets == null ? 0 : wickets, other.wickets == null ? 0 : other.wickets);
    }
}
