package com.norvirex.norvirex.model;

/**
 * A point of a wagon wheel: only the members WagonWheelImageView reads.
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
