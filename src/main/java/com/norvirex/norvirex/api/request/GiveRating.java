/*
 * Holds a float rating and a comment, an ecosystem type string, and the ecosystem, rating and
 * match ids as ints. The rating gets no range check, and every value is stored as passed.
 */
package com.norvirex.norvirex.api.request;

public class GiveRating {
    public float rating;
    public String ecosystemType;
    public int ecosystemId;
    public int ratingId;
    public String comment;
    public int matchId;

    public GiveRating(float rating, String ecosystemType, int ecosystemId, int ratingId, String comment, int matchId) {
        this.rating = rating;
        this.ecosystemType = ecosystemType;
        this.ecosystemId = ecosystemId;
        this.ratingId = ratingId;
        this.comment = comment;
        this.matchId = matchId;
    }
}
