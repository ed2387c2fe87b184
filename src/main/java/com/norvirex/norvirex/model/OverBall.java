/*
 * Holds one ball of an over as public, mutable fields: the match stat and team, the bowler and
 * both batsmen, its runs and extras, whether it was a boundary or a wicket and the players tied to
 * the dismissal, fielding runs missed and saved, and wagon wheel values. The getters only read;
 * callers set the fields directly. Writing to and reading from a Parcel are both handed to
 * ModelParcel, so this class lists no field order of its own.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ball of an over as the ball editor changes it.
 */
public class OverBall implements Parcelable {
	/**
	 * Leaves every field at 0 or false until the caller assigns it.
	 */
	public OverBall() {
	}

	public int matchStatId;
	public int teamId;
	public int bowlerPlayerID;
	public int sbPlayerID;
	public int nsbPlayerID;
	public int run;
	public int extraTypeId;
	public int extraTypeRun;
	public int extraRun;
	/**
	 * Spelled boundry here and in isBoundry; renaming either changes the member that callers use.
	 */
	public boolean boundry;
	public boolean out;
	public int dismissTypeId;
	public int dismissPlayerId;
	public int DAP1Player;
	public int DAP2Player;
	public int dcPlayerId;
	public int fkRMPlayerID;
	public int fkRSPlayerID;
	public int missedRuns;
	public int savedRuns;
	public int wagonDegrees;
	public int wagonPart;
	public int wagonPercentage;


	public int getMatchStatId() {
		return matchStatId;
	}

	public int getTeamId() {
		return teamId;
	}

	public int getBowlerPlayerID() {
		return bowlerPlayerID;
	}

	public int getSbPlayerID() {
		return sbPlayerID;
	}

	public int getNsbPlayerID() {
		return nsbPlayerID;
	}

	public int getRun() {
		return run;
	}

	public int getExtraTypeId() {
		return extraTypeId;
	}

	public int getExtraTypeRun() {
		return extraTypeRun;
	}

	public int getExtraRun() {
		return extraRun;
	}

	public boolean isBoundry() {
		return boundry;
	}

	public boolean isOut() {
		return out;
	}

	public int getDismissTypeId() {
		return dismissTypeId;
	}

	public int getDismissPlayerId() {
		return dismissPlayerId;
	}

	public int getDAP1Player() {
		return DAP1Player;
	}

	public int getDAP2Player() {
		return DAP2Player;
	}

	public int getDcPlayerId() {
		return dcPlayerId;
	}

	public int getFkRMPlayerID() {
		return fkRMPlayerID;
	}

	public int getFkRSPlayerID() {
		return fkRSPlayerID;
	}

	public int getMissedRuns() {
		return missedRuns;
	}

	public int getSavedRuns() {
		return savedRuns;
	}

	public int getWagonDegrees() {
		return wagonDegrees;
	}

	public int getWagonPart() {
		return wagonPart;
	}

	public int getWagonPercentage() {
		return wagonPercentage;
	}

	/**
	 * Rebuilds the ball through ModelParcel.read, the counterpart of ModelParcel.write in
	 * writeToParcel. Together the two calls are this class's whole parcel contract, so a change on
	 * one side must be matched on the other.
	 */
	protected OverBall(Parcel in) {
		ModelParcel.read(this, in);
	}

	public static final Creator<OverBall> CREATOR = new Creator<OverBall>() {
		@Override
		public OverBall createFromParcel(Parcel in) {
			return new OverBall(in);
		}

		@Override
		public OverBall[] newArray(int size) {
			return new OverBall[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ModelParcel.write(this, parcel, flags);
	}
}
