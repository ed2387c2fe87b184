/*
 * Gson parses the bowling-insights response into this class, matching each field to its serialized
 * key. It has getters only, so an instance is read-only once parsed. A key absent from the
 * response leaves its field null, so a caller must check each getter before drawing.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's bowling insights: the figures, the last matches, and the data of each graph with the
 * statements under it.
 */
public class BowlingInsights {
    /**
     * This field holds the "statistics" list, although it is named bowling and read through
     * getBowling.
     */
    @SerializedName("statistics")
    private List<TitleValueModel> bowling;
    @SerializedName("graph_config")
    private InsightsGraphConfig insightsGraphConfigKt;
    @SerializedName("last_matches")
    private List<LastMatch> lastMatches;
    @SerializedName("statements")
    private InsightsStatements bowlingInsightsStatements;
    /**
     * The bowling-position data here is built from PlayerOverRunsGraph rows, while the
     * comparison's bowling_position key uses PlayingPositionGraph. Each field must match its own
     * response.
     */
    @SerializedName("bowling_position_graph_data")
    private InningsGraphData<PlayerOverRunsGraph> bowlingPositionGraphData;
    /**
     * The wicket types come as HandData around a list, the same nesting as the comparison's
     * types_of_wickets.
     */
    @SerializedName("types_of_wicket_graph_data")
    private HandData<List<OutTypeGraph>> playerTypeOfWicketGraphData;
    @SerializedName("wickets_in_innings_graph_data")
    private InningsGraphData<WicketMatchInfoGraph> wicketMatchInfoGraphData;
    @SerializedName("types_of_runs_graph_data")
    private HandData<TypeOfRunsGraphModel> typesOfRunsGraphData;
    /**
     * The extras here use ExtrasGraphData directly, not the HandData<ExtraGraphModel> that the
     * comparison uses.
     */
    @SerializedName("extras_graph_data")
    private ExtrasGraphData extrasGraphData;
    /**
     * The wickets by batting position are built from PlayingPositionGraph rows inside
     * InningsGraphData.
     */
    @SerializedName("position_wise_wickets_graph_data")
    private InningsGraphData<PlayingPositionGraph> positionWiseWicketsData;
    @SerializedName("wagon_wheel_data")
    private ArrayList<WagonWheelDataItem> wagonWheelData;

    public List<TitleValueModel> getBowling() {
        return bowling;
    }

    public InsightsGraphConfig getInsightsGraphConfigKt() {
        return insightsGraphConfigKt;
    }

    public List<LastMatch> getLastMatches() {
        return lastMatches;
    }

    public InsightsStatements getBowlingInsightsStatements() {
        return bowlingInsightsStatements;
    }

    public InningsGraphData<PlayerOverRunsGraph> getBowlingPositionGraphData() {
        return bowlingPositionGraphData;
    }

    public HandData<List<OutTypeGraph>> getPlayerTypeOfWicketGraphData() {
        return playerTypeOfWicketGraphData;
    }

    public InningsGraphData<WicketMatchInfoGraph> getWicketMatchInfoGraphData() {
        return wicketMatchInfoGraphData;
    }

    public HandData<TypeOfRunsGraphModel> getTypesOfRunsGraphData() {
        return typesOfRunsGraphData;
    }

    public ExtrasGraphData getExtrasGraphData() {
        return extrasGraphData;
    }

    public InningsGraphData<PlayingPositionGraph> getPositionWiseWicketsData() {
        return positionWiseWicketsData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }
}
