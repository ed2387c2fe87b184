/*
 * Gson parses the bowling-comparison response into this class. Each field wraps its data in
 * CompareGraph, and getters alone expose it, so an instance is read-only once parsed. Gson reads
 * the full generic type of each field, so the nesting written here must match the JSON shape
 * exactly, and a key absent from the response leaves its field null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Two players' bowling side by side: figures, last matches, badges, types of wickets, wickets in
 * innings, types of runs, extras, bowling positions and wagon wheels.
 */
public class BowlingComparison {
    @SerializedName("statistics")
    private CompareGraph<List<TitleValueModel>> statistics;
    /**
     * Types of wickets are nested one level deeper than the statistics, as HandData around a list,
     * inside CompareGraph.
     */
    @SerializedName("types_of_wickets")
    private CompareGraph<HandData<List<OutTypeGraph>>> typesOfWickets;
    @SerializedName("last_matches")
    private CompareGraph<List<LastMatch>> lastMatches;
    @SerializedName("badges")
    private CompareGraph<List<BadgeCompare>> badgesData;
    @SerializedName("wickets_in_innings")
    private CompareGraph<List<WicketMatchInfoGraph>> wicketMatchInfoGraphGraphData;
    /**
     * The types of runs and the extras come as HandData around a single model, not around a list.
     */
    @SerializedName("types_of_runs")
    private CompareGraph<HandData<TypeOfRunsGraphModel>> typesOfRunsGraphData;
    @SerializedName("extras")
    private CompareGraph<HandData<ExtraGraphModel>> extrasGraphData;
    /**
     * This key is parsed with PlayingPositionGraph rows.
     */
    @SerializedName("bowling_position")
    private CompareGraph<InningsGraphData<PlayingPositionGraph>> bowlingPositionGraphData;
    /**
     * The wagon wheel uses the same item type as the single-player insights, held here in a
     * comparison wrapper.
     */
    @SerializedName("wagon_wheel")
    private CompareGraph<ArrayList<WagonWheelDataItem>> compareWagonWheelData;

    public CompareGraph<List<TitleValueModel>> getStatistics() {
        return statistics;
    }

    public CompareGraph<HandData<List<OutTypeGraph>>> getTypesOfWickets() {
        return typesOfWickets;
    }

    public CompareGraph<List<LastMatch>> getLastMatches() {
        return lastMatches;
    }

    public CompareGraph<List<BadgeCompare>> getBadgesData() {
        return badgesData;
    }

    public CompareGraph<List<WicketMatchInfoGraph>> getWicketMatchInfoGraphGraphData() {
        return wicketMatchInfoGraphGraphData;
    }

    public CompareGraph<HandData<TypeOfRunsGraphModel>> getTypesOfRunsGraphData() {
        return typesOfRunsGraphData;
    }

    public CompareGraph<HandData<ExtraGraphModel>> getExtrasGraphData() {
        return extrasGraphData;
    }

    public CompareGraph<InningsGraphData<PlayingPositionGraph>> getBowlingPositionGraphData() {
        return bowlingPositionGraphData;
    }

    public CompareGraph<ArrayList<WagonWheelDataItem>> getCompareWagonWheelData() {
        return compareWagonWheelData;
    }
}
