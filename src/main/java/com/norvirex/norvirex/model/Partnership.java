/*
 * Holds one batting partnership as public fields and moves it between the local partnership table,
 * JSON and a Parcel. Rows come in through the cursor constructor. They go back through
 * getContentValues for a full write, or getContentValuesEnd for the closing columns only, and
 * toJSON gives the same columns for the undo record. While the partnership runs, updateOvers
 * advances its overs text one ball at a time. Every column is named through PartnershipTable
 * constants, so the cursor, ContentValues and JSON paths stay in step only while they all use the
 * same constants.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.database.Cursor;

import app.db.scoring.PartnershipTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A partnership of two batsmen in an innings. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class Partnership implements Parcelable {
	/**
	 * 0 means the row is not stored yet; getContentValues then leaves the id out.
	 */
	public int pkPartnershipId;
	public int fkMatchId;
	public int fkTeamId;
	public int inning;
	public int fkAPlayerId;
	public int fkBPlayerId;
	public int playerARuns;
	public int playerABalls;
	public int playerBRuns;
	public int playerBBalls;
	public int runs;
	/**
	 * Kept as completed overs, a dot and balls, such as "2.5", and advanced by updateOvers.
	 */
	public String overs;
	public int fromRun;
	public String fromOvers;
	public int toRun;
	public String toOvers;
	public String runRate;
	public String wicket;
	public String wicketLabel;
	public int isOut;
	public String duration;
	public String startDateTime;
	public String endDateTime;

	public Partnership() {
	}

	/**
	 * getColumnIndex returns -1 for a column the query did not select, so each line assigns only
	 * when its column is present. A narrow projection therefore leaves the other fields at 0 or
	 * null.
	 */
	public Partnership(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(PartnershipTable.FIELD_ID)) >= 0) pkPartnershipId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.FK_BATSMAN_A)) >= 0) fkAPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.FK_BATSMAN_B)) >= 0) fkBPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.PLAYER_A_RUNS)) >= 0) playerARuns = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.PLAYER_A_BALLS)) >= 0) playerABalls = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.PLAYER_B_RUNS)) >= 0) playerBRuns = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.PLAYER_B_BALLS)) >= 0) playerBBalls = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.RUNS)) >= 0) runs = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.OVERS)) >= 0) overs = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.START_RUNS)) >= 0) fromRun = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.START_OVERS)) >= 0) fromOvers = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.TO_RUNS)) >= 0) toRun = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.TO_OVERS)) >= 0) toOvers = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.RUN_RATE)) >= 0) runRate = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.WICKET)) >= 0) wicket = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.WICKET_LABEL)) >= 0) wicketLabel = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.IS_OUT)) >= 0) isOut = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.DURATION)) >= 0) duration = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.CREATED)) >= 0) startDateTime = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PartnershipTable.END_DATE_TIME)) >= 0) endDateTime = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkPartnershipId != 0) values.put(PartnershipTable.FIELD_ID, pkPartnershipId);
		// Every other column is always put, null strings included, so an update with these values
		// overwrites each stored column.
		values.put(PartnershipTable.MATCH_ID, fkMatchId);
		values.put(PartnershipTable.TEAM_ID, fkTeamId);
		values.put(PartnershipTable.INNING, inning);
		values.put(PartnershipTable.FK_BATSMAN_A, fkAPlayerId);
		values.put(PartnershipTable.FK_BATSMAN_B, fkBPlayerId);
		values.put(PartnershipTable.PLAYER_A_RUNS, playerARuns);
		values.put(PartnershipTable.PLAYER_A_BALLS, playerABalls);
		values.put(PartnershipTable.PLAYER_B_RUNS, playerBRuns);
		values.put(PartnershipTable.PLAYER_B_BALLS, playerBBalls);
		values.put(PartnershipTable.RUNS, runs);
		values.put(PartnershipTable.OVERS, overs);
		values.put(PartnershipTable.START_RUNS, fromRun);
		values.put(PartnershipTable.START_OVERS, fromOvers);
		values.put(PartnershipTable.TO_RUNS, toRun);
		values.put(PartnershipTable.TO_OVERS, toOvers);
		values.put(PartnershipTable.RUN_RATE, runRate);
		values.put(PartnershipTable.WICKET, wicket);
		values.put(PartnershipTable.WICKET_LABEL, wicketLabel);
		values.put(PartnershipTable.IS_OUT, isOut);
		values.put(PartnershipTable.DURATION, duration);
		values.put(PartnershipTable.CREATED, startDateTime);
		values.put(PartnershipTable.END_DATE_TIME, endDateTime);
		return values;
	}

	/**
	 * The row under its table's column names, as the undo record keeps it.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			// Unlike getContentValues, the id is written even when it is 0. JSONObject.put with a
			// null value removes the key instead of storing null, so a null text field such as
			// endDateTime is simply absent from the record.
			json.put(PartnershipTable.FIELD_ID, pkPartnershipId);
			json.put(PartnershipTable.MATCH_ID, fkMatchId);
			json.put(PartnershipTable.TEAM_ID, fkTeamId);
			json.put(PartnershipTable.INNING, inning);
			json.put(PartnershipTable.FK_BATSMAN_A, fkAPlayerId);
			json.put(PartnershipTable.FK_BATSMAN_B, fkBPlayerId);
			json.put(PartnershipTable.PLAYER_A_RUNS, playerARuns);
			json.put(PartnershipTable.PLAYER_A_BALLS, playerABalls);
			json.put(PartnershipTable.PLAYER_B_RUNS, playerBRuns);
			json.put(PartnershipTable.PLAYER_B_BALLS, playerBBalls);
			json.put(PartnershipTable.RUNS, runs);
			json.put(PartnershipTable.OVERS, overs);
			json.put(PartnershipTable.START_RUNS, fromRun);
			json.put(PartnershipTable.START_OVERS, fromOvers);
			json.put(PartnershipTable.TO_RUNS, toRun);
			json.put(PartnershipTable.TO_OVERS, toOvers);
			json.put(PartnershipTable.RUN_RATE, runRate);
			json.put(PartnershipTable.WICKET, wicket);
			json.put(PartnershipTable.WICKET_LABEL, wicketLabel);
			json.put(PartnershipTable.IS_OUT, isOut);
			json.put(PartnershipTable.DURATION, duration);
			json.put(PartnershipTable.CREATED, startDateTime);
			json.put(PartnershipTable.END_DATE_TIME, endDateTime);
		} catch (JSONException e) {
			// The exception is only logged, and the object built so far is still returned. A
			// failure therefore yields a record without the columns after the failing put.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Plain accessors over the public fields with no checks, so calling a setter and assigning the
	 * field directly have the same effect.
	 */
	public int getPkPartnershipId() {
		return pkPartnershipId;
	}

	public void setPkPartnershipId(int pkPartnershipId) {
		this.pkPartnershipId = pkPartnershipId;
	}

	public int getFkMatchId() {
		return fkMatchId;
	}

	public void setFkMatchId(int fkMatchId) {
		this.fkMatchId = fkMatchId;
	}

	public int getFkTeamId() {
		return fkTeamId;
	}

	public void setFkTeamId(int fkTeamId) {
		this.fkTeamId = fkTeamId;
	}

	public int getInning() {
		return inning;
	}

	public void setInning(int inning) {
		this.inning = inning;
	}

	public int getFkAPlayerId() {
		return fkAPlayerId;
	}

	public void setFkAPlayerId(int fkAPlayerId) {
		this.fkAPlayerId = fkAPlayerId;
	}

	public int getFkBPlayerId() {
		return fkBPlayerId;
	}

	public void setFkBPlayerId(int fkBPlayerId) {
		this.fkBPlayerId = fkBPlayerId;
	}

	public int getPlayerARuns() {
		return playerARuns;
	}

	public void setPlayerARuns(int playerARuns) {
		this.playerARuns = playerARuns;
	}

	public int getPlayerABalls() {
		return playerABalls;
	}

	public void setPlayerABalls(int playerABalls) {
		this.playerABalls = playerABalls;
	}

	public int getPlayerBRuns() {
		return playerBRuns;
	}

	public void setPlayerBRuns(int playerBRuns) {
		this.playerBRuns = playerBRuns;
	}

	public int getPlayerBBalls() {
		return playerBBalls;
	}

	public void setPlayerBBalls(int playerBBalls) {
		this.playerBBalls = playerBBalls;
	}

	public int getRuns() {
		return runs;
	}

	public void setRuns(int runs) {
		this.runs = runs;
	}

	public String getOvers() {
		return overs;
	}

	public void setOvers(String overs) {
		this.overs = overs;
	}

	public int getFromRun() {
		return fromRun;
	}

	public void setFromRun(int fromRun) {
		this.fromRun = fromRun;
	}

	public String getFromOvers() {
		return fromOvers;
	}

	public void setFromOvers(String fromOvers) {
		this.fromOvers = fromOvers;
	}

	public int getToRun() {
		return toRun;
	}

	public void setToRun(int toRun) {
		this.toRun = toRun;
	}

	public String getToOvers() {
		return toOvers;
	}

	public void setToOvers(String toOvers) {
		this.toOvers = toOvers;
	}

	public String getRunRate() {
		return runRate;
	}

	public void setRunRate(String runRate) {
		this.runRate = runRate;
	}

	public String getWicket() {
		return wicket;
	}

	public void setWicket(String wicket) {
		this.wicket = wicket;
	}

	public String getWicketLabel() {
		return wicketLabel;
	}

	public void setWicketLabel(String wicketLabel) {
		this.wicketLabel = wicketLabel;
	}

	public int getIsOut() {
		return isOut;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}

	/**
	 * Adds one ball to the partnership's overs: "2.5" becomes "3.0", "0" becomes "0.1".
	 */
	public void updateOvers() {
		// A null overs counts as "0". split takes a regex, so the dot is escaped: an unescaped "."
		// would match every character and leave an empty array.
		String[] parts = (overs == null ? "0" : overs).split("\\.");
		// A part that is not a whole number makes parseInt throw NumberFormatException, and overs
		// is left unchanged because it is assigned only at the end.
		int completed = Integer.parseInt(parts[0]);
		// With no fractional part the ball count starts from 0, so "3" becomes "3.1".
		int balls = (parts.length > 1 ? Integer.parseInt(parts[1]) : 0) + 1;
		// Only reaching exactly 6 rolls over: "2.5" gives completed 2 and balls 6, which become 3
		// and 0. The ball part is assumed to be 0 to 5; "2.7" would give "2.8".
		if (balls == 6) {
			completed++;
			balls = 0;
		}
		overs = completed + "." + balls;
	}

	/**
	 * The end of the partnership: when, after how long, and the team score and overs then.
	 */
	public ContentValues getContentValuesEnd() {
		// Holds only these five columns and no id. Applied as an update, it leaves the runs, balls
		// and start values as stored.
		ContentValues values = new ContentValues();
		values.put(PartnershipTable.IS_OUT, isOut);
		values.put(PartnershipTable.END_DATE_TIME, endDateTime);
		values.put(PartnershipTable.DURATION, duration);
		values.put(PartnershipTable.TO_RUNS, toRun);
		values.put(PartnershipTable.TO_OVERS, toOvers);
		return values;
	}

	/**
	 * Reading is handed to ModelParcel.read and writing to ModelParcel.write, so the two together
	 * define the parcel layout and must agree.
	 */
	protected Partnership(Parcel in) {
		ModelParcel.read(this, in);
	}

	public static final Creator<Partnership> CREATOR = new Creator<Partnership>() {
		@Override
		public Partnership createFromParcel(Parcel in) {
			return new Partnership(in);
		}

		@Override
		public Partnership[] newArray(int size) {
			return new Partnership[size];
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
