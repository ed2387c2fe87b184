/*
 * Holds one slice of a dismissal-type chart, filled by Gson from the @SerializedName keys or built
 * with the six-argument constructor, and passed through a Parcel. A row can carry a single count
 * (total_count), a wicket count (total_wickets), or two counts for a comparison
 * (total_count_player_a and total_count_player_b). Fields the reply lacks stay null or 0.
 * writeToParcel and CREATOR move all ten fields in one fixed order that both sides must share.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * How often a batsman got out one way (or a bowler took wickets one way) in an innings, against
 * a bowling type; for a comparison, the count of each player.
 */
public class OutTypeGraph implements Parcelable {
    @SerializedName("inning")
    private Integer inning;
    @SerializedName("dismiss_id")
    private Integer dismissId;
    /**
     * Keyed dismiss_type. The separate dismiss_type_name value goes to dismisstypeType, and
     * neither field is filled from the other.
     */
    @SerializedName("dismiss_type")
    private String dismissType;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("bowling_type_id")
    private Integer bowlingTypeId;
    @SerializedName("bowling_type_name")
    private String bowlingTypeName;
    @SerializedName("total_wickets")
    private int totalWickets;
    @SerializedName("dismiss_type_name")
    private String dismisstypeType;
    @SerializedName("total_count_player_a")
    private int totalCountPlayerA;
    @SerializedName("total_count_player_b")
    private int totalCountPlayerB;

    /**
     * Used by Gson and by createFromParcel, which then assign the fields directly.
     */
    public OutTypeGraph() {
    }

    /**
     * Builds a row in code without the wicket and comparison counts, which stay 0; dismisstypeType
     * stays null.
     */
    public OutTypeGraph(Integer inning, Integer dismissId, String dismissType, int totalCount, Integer bowlingTypeId, String bowlingTypeName) {
        this.inning = inning;
        this.dismissId = dismissId;
        this.dismissType = dismissType;
        this.totalCount = totalCount;
        this.bowlingTypeId = bowlingTypeId;
        this.bowlingTypeName = bowlingTypeName;
    }

    public Integer getInning() {
        return inning;
    }

    public Integer getDismissId() {
        return dismissId;
    }

    public String getDismissType() {
        return dismissType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The only count with a setter; totalWickets and the per-player counts stay as parsed.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getBowlingTypeId() {
        return bowlingTypeId;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }

    public int getTotalWickets() {
        return totalWickets;
    }

    public String getDismisstypeType() {
        return dismisstypeType;
    }

    public int getTotalCountPlayerA() {
        return totalCountPlayerA;
    }

    public int getTotalCountPlayerB() {
        return totalCountPlayerB;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(inning);
        dest.writeValue(dismissId);
        dest.writeValue(dismissType);
        // writeValue boxes the primitive counts as Integer, and the reader casts them back and
        // unboxes them.
        dest.writeValue(totalCount);
        dest.writeValue(bowlingTypeId);
        dest.writeValue(bowlingTypeName);
        dest.writeValue(totalWickets);
        dest.writeValue(dismisstypeType);
        dest.writeValue(totalCountPlayerA);
        dest.writeValue(totalCountPlayerB);
    }

    public static final Creator<OutTypeGraph> CREATOR = new Creator<OutTypeGraph>() {
        @Override
        public OutTypeGraph createFromParcel(Parcel in) {
            OutTypeGraph item = new OutTypeGraph();
            ClassLoader loader = OutTypeGraph.class.getClassLoader();
            // Each read pairs with the write at the same position in writeToParcel. A new field
            // has to be inserted at the same place on both sides, or every later value shifts into
            // the wrong field or fails its cast.
            item.inning = (Integer) in.readValue(loader);
            item.dismissId = (Integer) in.readValue(loader);
            item.dismissType = (String) in.readValue(loader);
            item.totalCount = (Integer) in.readValue(loader);
            item.bowlingTypeId = (Integer) in.readValue(loader);
            item.bowlingTypeName = (String) in.readValue(loader);
            item.totalWickets = (Integer) in.readValue(loader);
            item.dismisstypeType = (String) in.readValue(loader);
            item.totalCountPlayerA = (Integer) in.readValue(loader);
            item.totalCountPlayerB = (Integer) in.readValue(loader);
            return item;
        }

        @Override
        public OutTypeGraph[] newArray(int size) {
            return new OutTypeGraph[size];
        }
    };
}
