/*
 * Holds one tournament-and-team row of a filter's data, read from JSON and passed between screens
 * as a Parcelable. The JSON constructor fills all four strings with optString, so a missing key
 * gives an empty string, never null. The parcel writes and reads the fields in one fixed order:
 * tournamentId, tournamentName, teamId, teamName.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A row of a player's (or team's) filter data: a tournament, with the team it was played for,
 * that the filter screen offers to choose from.
 */
public class FilterPlayerProfile implements Parcelable {
    private String tournamentId;
    private String tournamentName;
    private String teamId;
    private String teamName;

    public FilterPlayerProfile(JSONObject json) {
        tournamentId = json.optString("tournament_id");
        tournamentName = json.optString("tournament_name");
        teamId = json.optString("team_id");
        teamName = json.optString("team_name");
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tournamentId);
        dest.writeString(tournamentName);
        dest.writeString(teamId);
        dest.writeString(teamName);
    }

    public static final Creator<FilterPlayerProfile> CREATOR = new Creator<FilterPlayerProfile>() {
        @Override
        public FilterPlayerProfile createFromParcel(Parcel in) {
            // With no empty constructor, the creator builds from an empty JSONObject, which sets
            // all four fields to empty strings. The reads below then replace them in the order
            // writeToParcel used.
            FilterPlayerProfile profile = new FilterPlayerProfile(new JSONObject());
            profile.tournamentId = in.readString();
            profile.tournamentName = in.readString();
            profile.teamId = in.readString();
            profile.teamName = in.readString();
            return profile;
        }

        @Override
        public FilterPlayerProfile[] newArray(int size) {
            return new FilterPlayerProfile[size];
        }
    };
}
