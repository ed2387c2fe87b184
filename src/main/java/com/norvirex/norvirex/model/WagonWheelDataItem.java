/*
 * Holds one wagon-wheel shot and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the nine fields in declaration order, and CREATOR reads them back in
 * exactly that order into a fresh instance. The class has no setters, so the parcel path assigns
 * the private fields directly.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of a wagon wheel: where the shot went (degrees and distance), its runs and extras,
 * whether it was a boundary or the batsman was out, the innings, the bowling type and the
 * batsman's hand.
 */
public class WagonWheelDataItem implements Parcelable {
    /**
     * Direction and distance are held as strings, so any numeric use needs parsing by the caller.
     */
    private String wagonDegrees;
    private String wagonPercentage;
    /**
     * The Integer fields are boxed, so a missing value stays null, and the getters return that
     * null. Unboxing the result without a check throws.
     */
    private Integer run;
    private Integer isBoundary;
    private Integer extraRun;
    private Integer isOut;
    private Integer inning;
    private Integer bowlingTypeId;
    private String battingHand;

    public WagonWheelDataItem() {
    }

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

    public Integer getExtraRun() {
        return extraRun;
    }

    public Integer getIsOut() {
        return isOut;
    }

    public Integer getInning() {
        return inning;
    }

    public Integer getBowlingTypeId() {
        return bowlingTypeId;
    }

    public String getBattingHand() {
        return battingHand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel field for field. A
        // new field has to be added at the same place in both, or every later value is read into
        // the wrong field.
        dest.writeString(wagonDegrees);
        dest.writeString(wagonPercentage);
        // writeValue tags each boxed Integer with its type and can also carry null, which writeInt
        // could not. readValue restores either the Integer or null.
        dest.writeValue(run);
        dest.writeValue(isBoundary);
        dest.writeValue(extraRun);
        dest.writeValue(isOut);
        dest.writeValue(inning);
        dest.writeValue(bowlingTypeId);
        dest.writeString(battingHand);
    }

    public static final Creator<WagonWheelDataItem> CREATOR = new Creator<WagonWheelDataItem>() {
        @Override
        public WagonWheelDataItem createFromParcel(Parcel in) {
            WagonWheelDataItem item = new WagonWheelDataItem();
            // The same loader is passed to all six readValue calls for the Integer fields.
            ClassLoader loader = WagonWheelDataItem.class.getClassLoader();
            item.wagonDegrees = in.readString();
            item.wagonPercentage = in.readString();
            // The cast matches what writeValue stored, which is an Integer or null.
            item.run = (Integer) in.readValue(loader);
            item.isBoundary = (Integer) in.readValue(loader);
            item.extraRun = (Integer) in.readValue(loader);
            item.isOut = (Integer) in.readValue(loader);
            item.inning = (Integer) in.readValue(loader);
            item.bowlingTypeId = (Integer) in.readValue(loader);
            item.battingHand = in.readString();
            return item;
        }

        @Override
        public WagonWheelDataItem[] newArray(int size) {
            return new WagonWheelDataItem[size];
        }
    };
}
