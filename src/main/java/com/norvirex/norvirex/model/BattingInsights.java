/*
 * Gson parses the batting-insights response into this class, matching each field to its serialized
 * key. It has getters only, so an instance is read-only once parsed. A key absent from the
 * response leaves its field null, so any getter can return null and a caller must check before
 * drawing that graph.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's batting insights: the figures, the last matches, and the data of each graph with the
 * statements under it.
 */
public class BattingInsights {
    /**
     * The "statistics" key arrives as a list of title and value pairs.
     */
    @SerializedName("statistics")
    private List<TitleValueModel> titleValueModel;
    @SerializedName("graph_config")
    private InsightsGraphConfig insightsGraphConfigKt;
    @SerializedName("last_matches")
    private List<LastMatch> lastMatches;
    @SerializedName("statements")
    private InsightsStatements battingInsightsStatements;
    /**
     * The generic argument tells Gson which row type to build inside InningsGraphData. Changing it
     * changes the JSON shape this field expects.
     */
    @SerializedName("playing_style_graph_data")
    private InningsGraphData<PlayingStyleGraph> playingStyleGraphDataFilter;
    @SerializedName("out_type_graph_data")
    private List<OutTypeGraph> outTypeGraphData;
    /**
     * The runs graph and the balls graph share the OutBetweenGraph type and are told apart only by
     * their keys.
     */
    @SerializedName("out_between_runs_graph_data")
    private List<OutBetweenGraph> outBetweenGraphDataFilter;
    @SerializedName("out_between_balls_graph_data")
    private List<OutBetweenGraph> outBetweenBallsGraphDataFilter;
    @SerializedName("playing_position_graph_data")
    private InningsGraphData<PlayingPositionGraph> playingPositionGraphData;
    /**
     * There is one entry for each bowling type, each holding shot counts and shares as
     * BatsmanTypeOfRunsGraph defines them.
     */
    @SerializedName("types_of_runs_graph_data")
    private ArrayList<BatsmanTypeOfRunsGraph> typesOfRunsGraphData;
    @SerializedName("wagon_wheel_data")
    private ArrayList<WagonWheelDataItem> wagonWheelData;

    public List<TitleValueModel> getTitleValueModel() {
        return titleValueModel;
    }

    public InsightsGraphConfig getInsightsGraphConfigKt() {
        return insightsGraphConfigKt;
    }

    public List<LastMatch> getLastMatches() {
        return lastMatches;
    }

    public InsightsStatements getBattingInsightsStatements() {
        return battingInsightsStatements;
    }

    public InningsGraphData<PlayingStyleGraph> getPlayingStyleGraphDataFilter() {
        return playingStyleGraphDataFilter;
    }

    public List<OutTypeGraph> getOutTypeGraphData() {
        return outTypeGraphData;
    }

    public List<OutBetweenGraph> getOutBetweenGraphDataFilter() {
        return outBetweenGraphDataFilter;
    }

    public List<OutBetweenGraph> getOutBetweenBallsGraphDataFilter() {
        return outBetweenBallsGraphDataFilter;
    }

    public InningsGraphData<PlayingPositionGraph> getPlayingPositionGraphData() {
        return playingPositionGraphData;
    }

    public ArrayList<BatsmanTypeOfRunsGraph> getTypesOfRunsGraphData() {
        return typesOfRunsGraphData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }
}
