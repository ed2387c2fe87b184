package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A batting or bowling position's figures: runs, average, innings and strike rate at a
 * batting position; runs, economy, wickets and overs at an over of the innings; the share of
 * wickets taken at a batting position.
 */
public class PlayingPositionGraph implements Comparable<PlayingPositionGraph> {
    @SerializedName("position")
    private Float position;
    @SerializedName("runs")
    private Integer runs;
    @SerializedName("avg")
    private String avg;
    @SerializedName("total_match")
    private Integer totalMatch;
    @SerializedName("sr")
    private float sr;
    @SerializedName("over")
    private Float over;
    @SerializedName("economy")
    private String economy;
    @SerializedName("total_wickets")
    private Integer totalWickets;
    @SerializedName("totover")
    private Integer totover;
    @SerializedName("out_count")
    private Integer outCount;
    @SerializedName("out_count_per")
    private Float outCountPer;

    public Float getPosition() {
        return position;
    }

    public Integer getRuns() {
        return runs;
    }

    public String getAvg() {
        return avg;
    }

    public Integer getTotalMatch() {
        return totalMatch;
    }

    public float getSr() {
        return sr;
    }

    public Float getOver() {
        return over;
    }

    public String getEconomy() {
        return economy;
    }

    public Integer getTotalWickets() {
        return totalWickets;
    }

    public Integer getTotover() {
        return totover;
    }

    public Integer getOutCount() {
        return outCount;
    }

    public Float getOutCountPer() {
        return outCountPer;
    }

    @Override
    public int compareTo(PlayingPositionGraph other) {
        // A null position sorts as 0, so positions 3, null, 1 come out as null, 1, 3. Entries with
        // equal positions compare as 0.
        return Float.compare(position == null ? 0f : position, other.position == null ? 0f : other.position);
    }
}
