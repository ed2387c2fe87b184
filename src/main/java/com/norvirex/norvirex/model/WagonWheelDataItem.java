package com.norvirex.norvirex.model;

/**
 * TEMP (owned by h4net): only the members WagonWheelImageView reads.
 */
public class WagonWheelDataItem {
    private String wagonDegrees;
    private String wagonPercentage;
    private Integer run;
    private Integer isBoundary;

    public String getWagonDegrees() {
        return wagonDegrees;
    }

    public String getWagonPercentage() {
        return wagonPercentage;
    }

    public Integer getRun() {
        return run;
    }

    public Integer getIsBoundary() {
        return isBoundary;
    }
}
