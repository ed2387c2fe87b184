package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * How each graph of a player's batting or bowling insights is titled and explained.
 */
public class InsightsGraphConfig {
    /**
     * Any config is null when its key is absent, and the alias getters below pass that null on.
     * Only this class has a stats entry.
     */
    @SerializedName("stats")
    private GraphConfig stats;
    @SerializedName("current_form")
    private GraphConfig currentForm;
    @SerializedName("playing_style")
    private GraphConfig playingStyle;
    @SerializedName("out_type")
    private GraphConfig outType;
    @SerializedName("out_between_runs")
    private GraphConfig outBetweenRuns;
    @SerializedName("out_between_balls")
    private GraphConfig outBetweenBalls;
    @SerializedName("batting_position")
    private GraphConfig battingPosition;
    @SerializedName("types_of_runs")
    private GraphConfig typesOfRuns;
    /**
     * This is keyed "wagon_wheel" here, but "wagon_wheel_data" in InsightsStatements. Each class
     * keeps its own key.
     */
    @SerializedName("wagon_wheel")
    private GraphConfig wagonWheel;
    @SerializedName("bowling_position")
    private GraphConfig bowlingPosition;
    @SerializedName("types_of_wicket")
    private GraphConfig typesOfWicket;
    @SerializedName("position_wise_wickets")
    private GraphConfig positionWiseWickets;
    /**
     * This is keyed "wickets_in_matches", while the statements use "wickets_in_innings".
     * getWicketsInInnings below bridges the two names.
     */
    @SerializedName("wickets_in_matches")
    private GraphConfig wicketsInMatches;
    /**
     * The same key, "extras", is used in InsightsStatements.
     */
    @SerializedName("extras")
    private GraphConfig extras;

    public GraphConfig getStats() {
        return stats;
    }

    public GraphConfig getCurrentForm() {
        return currentForm;
    }

    public GraphConfig getPlayingStyle() {
        return playingStyle;
    }

    public GraphConfig getOutType() {
        return outType;
    }

    public GraphConfig getOutBetweenRuns() {
        return outBetweenRuns;
    }

    public GraphConfig getOutBetweenBalls() {
        return outBetweenBalls;
    }

    public GraphConfig getBattingPosition() {
        return battingPosition;
    }

    public GraphConfig getTypesOfRuns() {
        return typesOfRuns;
    }

    public GraphConfig getWagonWheel() {
        return wagonWheel;
    }

    public GraphConfig getBowlingPosition() {
        return bowlingPosition;
    }

    public GraphConfig getTypesOfWicket() {
        return typesOfWicket;
    }

    public GraphConfig getPositionWiseWickets() {
        return positionWiseWickets;
    }

    public GraphConfig getWicketsInMatches() {
        return wicketsInMatches;
    }

    public GraphConfig getExtras() {
        return extras;
    }

    /** The current form (the last matches) under the name the bowling screen reads. */
    public GraphConfig getLastMatches() {
        return getCurrentForm();
    }

    /** The wagon wheel under the name the share and help buttons read. */
    public GraphConfig getWagonWheelGraphData() {
        return getWagonWheel();
    }

    /** The position-wise wickets under the name the share and help buttons read. */
    public GraphConfig getPositionWicketsWise() {
        return getPositionWiseWickets();
    }

    /** The wickets in innings under the name the share and help buttons read. */
    public GraphConfig getWicketsInInnings() {
        return getWicketsInMatches();
    }
}
