package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A row of a ground's spin-against-pace table: the bowling type (spin or pace) and its innings,
 * overs, wickets, average, strike rate and economy there.
 */
public class SpinVsPaceData {
    /**
     * Gson fills these private fields by key. Every figure, counts included, stays a string as
     * sent, so a missing key leaves null, not 0.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("innings")
    private String innings;
    @SerializedName("overs")
    private String overs;
    @SerializedName("wickets")
    private String wickets;
    @SerializedName("avg")
    private String avg;
    @SerializedName("sr")
    private String sr;
    @SerializedName("economy")
    private String economy;

    public String getType() { return type; }
    public String getInnings() { return innings; }
    public String getOvers() { return overs; }
    public String getWickets() { return wickets; }
    public String getAvg() { return avg; }
    public String getSr() { return sr; }
    public String getEconomy() { return economy; }
}
