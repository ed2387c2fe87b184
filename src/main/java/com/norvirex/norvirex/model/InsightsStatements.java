/*
 * Gson reads a player's insight statements into one list per graph, using the JSON key on each
 * field, and the getters return those lists unchanged. No list is initialised, so a graph whose
 * key is absent from the answer gives null, and callers must check for null before looping.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The statements (a title and a value each) written under each graph of a player's insights.
 */
public class InsightsStatements {
    /**
     * Each element is one title and value pair, kept in the order of the JSON array.
     */
    @SerializedName("current_form")
    private List<TitleValueModel> currentForm;
    @SerializedName("playing_style")
    private List<TitleValueModel> playingStyle;
    @SerializedName("out_type")
    private List<TitleValueModel> outType;
    @SerializedName("out_between_runs")
    private List<TitleValueModel> outBetweenRuns;
    @SerializedName("out_between_balls")
    private List<TitleValueModel> outBetweenBalls;
    @SerializedName("batting_position")
    private List<TitleValueModel> battingPosition;
    @SerializedName("types_of_runs")
    private List<TitleValueModel> typesOfRuns;
    /**
     * The key here is "wagon_wheel_data", while the graph settings use "wagon_wheel", so the two
     * sets of keys must not be assumed to match.
     */
    @SerializedName("wagon_wheel_data")
    private List<TitleValueModel> wagonWheelData;
    @SerializedName("bowling_position")
    private List<TitleValueModel> bowlingPosition;
    @SerializedName("types_of_wicket")
    private List<TitleValueModel> typesOfWicket;
    /**
     * Read from "wickets_in_innings", while the matching graph setting comes from
     * "wickets_in_matches".
     */
    @SerializedName("wickets_in_innings")
    private List<TitleValueModel> wicketsInInnings;
    @SerializedName("extras")
    private List<TitleValueModel> extras;
    @SerializedName("position_wise_wickets")
    private List<TitleValueModel> positionWiseWickets;

    public List<TitleValueModel> getCurrentForm() {
        return currentForm;
    }

    public List<TitleValueModel> getPlayingStyle() {
        return playingStyle;
    }

    public List<TitleValueModel> getOutType() {
        return outType;
    }

    public List<TitleValueModel> getOutBetweenRuns() {
        return outBetweenRuns;
    }

    public List<TitleValueModel> getOutBetweenBalls() {
        return outBetweenBalls;
    }

    public List<TitleValueModel> getBattingPosition() {
        return battingPosition;
    }

    public List<TitleValueModel> getTypesOfRuns() {
        return typesOfRuns;
    }

    public List<TitleValueModel> getWagonWheelData() {
        return wagonWheelData;
    }

    public List<TitleValueModel> getBowlingPosition() {
        return bowlingPosition;
    }

    public List<TitleValueModel> getTypesOfWicket() {
        return typesOfWicket;
    }

    public List<TitleValueModel> getWicketsInInnings() {
        return wicketsInInnings;
    }

    public List<TitleValueModel> getExtras() {
        return extras;
    }

    public List<TitleValueModel> getPositionWiseWickets() {
        return positionWiseWickets;
    }
}
