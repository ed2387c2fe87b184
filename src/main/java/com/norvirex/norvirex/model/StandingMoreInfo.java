/*
 * Holds the figures behind a points-table row's net run rate or quotient as ten strings, read from
 * JSON once and never changed afterwards: every field is final and there are no setters. Values
 * stay as the server's text, and nothing here parses, divides or checks them, so display code
 * shows them as received. It travels between screens as a Parcelable, and its Parcel constructor
 * mirrors writeToParcel field for field.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * How a team's net run rate (or quotient) in a points table comes about: runs scored over overs
 * faced and runs given over overs bowled (each as a sum of the matches and as the team's totals),
 * and the result.
 */
public class StandingMoreInfo implements Parcelable {
    /**
     * Four pairs are kept as text, each read from a JSON key of matching spelling. Only the key
     * literals in the constructor have to match the server, not these field names.
     */
    private final String devision1;
    private final String devidor1;
    private final String devision2;
    private final String devidor2;
    private final String battingDevision;
    private final String battingDevidor;
    private final String bowlingDevision;
    private final String bowlingDevidor;
    private final String netRr;
    private final String quotient;

    /** The "more_info" of a points table row. */
    public StandingMoreInfo(JSONObject json) {
        // optString returns "" for a missing key, so a sparse more_info still leaves these fields
        // non-null.
        devision1 = json.optString("devision_1");
        devidor1 = json.optString("devidor_1");
        devision2 = json.optString("devision_2");
        devidor2 = json.optString("devidor_2");
        battingDevision = json.optString("batting_devision");
        battingDevidor = json.optString("batting_devidor");
        bowlingDevision = json.optString("bowling_devision");
        bowlingDevidor = json.optString("bowling_devidor");
        netRr = json.optString("net_rr");
        quotient = json.optString("quotient");
    }

    public String getDevision1() { return devision1; }
    public String getDevidor1() { return devidor1; }
    public String getDevision2() { return devision2; }
    public String getDevidor2() { return devidor2; }
    public String getBattingDevision() { return battingDevision; }
    public String getBattingDevidor() { return battingDevidor; }
    public String getBowlingDevision() { return bowlingDevision; }
    public String getBowlingDevidor() { return bowlingDevidor; }
    public String getNetRr() { return netRr; }
    public String getQuotient() { return quotient; }

    /**
     * Because the fields are final, this constructor and the JSON one are the only places they can
     * be assigned. Each must set all ten.
     */
    protected StandingMoreInfo(Parcel in) {
        devision1 = in.readString();
        devidor1 = in.readString();
        devision2 = in.readString();
        devidor2 = in.readString();
        battingDevision = in.readString();
        battingDevidor = in.readString();
        bowlingDevision = in.readString();
        bowlingDevidor = in.readString();
        netRr = in.readString();
        quotient = in.readString();
    }

    /**
     * Same ten strings in the same order the Parcel constructor reads them. Swapping two lines
     * would silently exchange their values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devision1);
        dest.writeString(devidor1);
        dest.writeString(devision2);
        dest.writeString(devidor2);
        dest.writeString(battingDevision);
        dest.writeString(battingDevidor);
        dest.writeString(bowlingDevision);
        dest.writeString(bowlingDevidor);
        dest.writeString(netRr);
        dest.writeString(quotient);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StandingMoreInfo> CREATOR = new Creator<StandingMoreInfo>() {
        @Override
        public StandingMoreInfo createFromParcel(Parcel in) {
            return new StandingMoreInfo(in);
        }

        @Override
        public StandingMoreInfo[] newArray(int size) {
            return new StandingMoreInfo[size];
        }
    };
}
