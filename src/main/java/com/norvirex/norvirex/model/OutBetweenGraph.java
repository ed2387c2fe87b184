/*
 * Holds one bar of an out-between chart, filled by Gson from the @SerializedName keys. It can be
 * sorted and passed through a Parcel. Sorting orders by balls and then by runs, with a null runs
 * counted as 0. writeToParcel and CREATOR move the six fields in one fixed order, and each read in
 * createFromParcel has to match the write at the same position.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * How often a batsman got out after scoring so many runs (or facing so many balls), in an innings,
 * against a bowling type; gap names the range it is counted in.
 */
public class OutBetweenGraph implements Parcelable, Comparable<OutBetweenGraph> {
    /**
     * Boxed, so a reply without runs leaves it null rather than 0; compareTo treats that null as
     * 0.
     */
    @SerializedName("runs")
    private Integer runs;
    /**
     * A primitive, unlike its neighbours, so an absent key gives 0 and never null.
     */
    @SerializedName("balls")
    private int balls;
    @SerializedName("out_count")
    private Integer outCount;
    @SerializedName("gap")
    private String gap;
    @SerializedName("inning")
    private Integer inning;
    @SerializedName("bowling_type_id")
    private Integer bowlingTypeId;

    /**
     * Left empty for Gson and for createFromParcel, which set the fields afterwards.
     */
    public OutBetweenGraph() {
    }

    public Integer getRuns() {
        return runs;
    }

    public int getBalls() {
        return balls;
    }

    public Integer getOutCount() {
        return outCount;
    }

    public void setOutCount(Integer outCount) {
        this.outCount = outCount;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public Integer getInning() {
        return inning;
    }

    public Integer getBowlingTypeId() {
        return bowlingTypeId;
    }

    @Override
    public int compareTo(OutBetweenGraph other) {
        // Runs are compared only when balls are equal. For example, (balls 12, runs 8) sorts
        // before (balls 12, runs 15), and both sort before (balls 20, runs 0). Integer.compare
        // avoids the overflow a subtraction could hit.
        return balls != other.balls ? Integer.compare(balls, other.balls)
                : Integer.compare(runs == null ? 0 : runs, other.runs == null ? 0 : other.runs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(runs);
        // writeValue boxes the int balls as an Integer, which is why the read side casts to
        // Integer before unboxing into the primitive.
        dest.writeValue(balls);
        dest.writeValue(outCount);
        dest.writeValue(gap);
        dest.writeValue(inning);
        dest.writeValue(bowlingTypeId);
    }

    public static final Creator<OutBetweenGraph> CREATOR = new Creator<OutBetweenGraph>() {
        @Override
        public OutBetweenGraph createFromParcel(Parcel in) {
            OutBetweenGraph item = new OutBetweenGraph();
            ClassLoader loader = OutBetweenGraph.class.getClassLoader();
            // Reads must follow the write order exactly. Swapping two lines would put, for
            // example, the out count into runs, or fail the String cast.
            item.runs = (Integer) in.readValue(loader);
            item.balls = (Integer) in.readValue(loader);
            item.outCount = (Integer) in.readValue(loader);
            item.gap = (String) in.readValue(loader);
            item.inning = (Integer) in.readValue(loader);
            item.bowlingTypeId = (Integer) in.readValue(loader);
            return item;
        }

        @Override
        public OutBetweenGraph[] newArray(int size) {
            return new OutBetweenGraph[size];
        }
    };
}
