/*
 * Holds one batsman's row for an innings and moves it between a database cursor, ContentValues,
 * JSON and an Android Parcel. The cursor constructor fills the fields and getContentValues writes
 * all of them back. The narrower builders for minutes, strike and dismissal return only the
 * columns that one update needs. Striker and non-striker are not separate fields but two values of
 * status, so setStriker and setNonStriker overwrite whatever status held before. Parcel reading
 * and writing are both handed to ModelParcel.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.database.Cursor;

import app.db.scoring.BattingInfoTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Batting figures of a player in one innings. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class PlayerBattingInfo implements Parcelable {
	/**
	 * getContentValues treats 0 as "no id yet" and omits the column, so a new object must keep 0
	 * here until the database has assigned a key.
	 */
	public int pkPlayerBatId;
	public int fkMatchId;
	public int fkTeamId;
	public int fkPlayerId;
	public int inning;
	public int runScored;
	/**
	 * Balls faced, kept next to runScored and the per-run counts from dots to sixes; nothing in
	 * this class checks that these figures agree with one another.
	 */
	public int ball;
	public int dots;
	public int singles;
	public int doubles;
	public int triples;
	public int fours;
	public int sixes;
	/**
	 * Holds "SB" or "NSB" while the batsman is in, compared case-insensitively by isStriker and
	 * isNonStriker; any other text passes through unchanged.
	 */
	public String status;
	/**
	 * With fkBowlerId, the two fielder ids and outOther, this forms the group that
	 * getContentValueOutUpdate writes together.
	 */
	public int fkDismissTypeId;
	public int fkBowlerId;
	public int fkDap1PlayerId;
	public int fkDap2PlayerId;
	public int position;
	public int minutesBatted;
	public String outOther;
	/**
	 * Kept as an int, with no conversion to boolean, in the cursor, ContentValues and JSON alike.
	 */
	public int isBatFlagged;
	public String createdDate;

	public PlayerBattingInfo() {
	}

	/**
	 * The cursor must already sit on a row. Values are copied at construction, so moving the
	 * cursor afterwards does not change this object.
	 */
	public PlayerBattingInfo(Cursor cursor) {
		int i;
		// Assigning inside the condition lets one lookup serve both the test and the read, so each
		// column name is resolved once.
		if ((i = cursor.getColumnIndex(BattingInfoTable.BATTING_INFO_ID)) >= 0) pkPlayerBatId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.PLAYER_ID)) >= 0) fkPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.RUNS)) >= 0) runScored = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.BALLS)) >= 0) ball = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.DOTS)) >= 0) dots = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.SINGLES)) >= 0) singles = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.DOUBLES)) >= 0) doubles = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.TRIPLES)) >= 0) triples = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.FOURS)) >= 0) fours = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.SIXES)) >= 0) sixes = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.STATUS)) >= 0) status = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.DISMISS_TYPE_ID)) >= 0) fkDismissTypeId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.BOWLER_ID)) >= 0) fkBowlerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.DAP1_PLAYER_ID)) >= 0) fkDap1PlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.DAP2_PLAYER_ID)) >= 0) fkDap2PlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.POSITION)) >= 0) position = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.FIELD_MINUTES_BATTED)) >= 0) minutesBatted = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.FIELD_OUT_OTHER)) >= 0) outOther = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.IS_BAT_FLAGGED)) >= 0) isBatFlagged = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingInfoTable.CREATED_DATE)) >= 0) createdDate = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkPlayerBatId != 0) values.put(BattingInfoTable.BATTING_INFO_ID, pkPlayerBatId);
		values.put(BattingInfoTable.MATCH_ID, fkMatchId);
		values.put(BattingInfoTable.TEAM_ID, fkTeamId);
		values.put(BattingInfoTable.PLAYER_ID, fkPlayerId);
		values.put(BattingInfoTable.INNING, inning);
		values.put(BattingInfoTable.RUNS, runScored);
		values.put(BattingInfoTable.BALLS, ball);
		values.put(BattingInfoTable.DOTS, dots);
		values.put(BattingInfoTable.SINGLES, singles);
		values.put(BattingInfoTable.DOUBLES, doubles);
		values.put(BattingInfoTable.TRIPLES, triples);
		values.put(BattingInfoTable.FOURS, fours);
		values.put(BattingInfoTable.SIXES, sixes);
		// A null status, outOther or createdDate is put as SQL NULL rather than skipped, so an
		// update built from these values clears the stored text.
		values.put(BattingInfoTable.STATUS, status);
		values.put(BattingInfoTable.DISMISS_TYPE_ID, fkDismissTypeId);
		values.put(BattingInfoTable.BOWLER_ID, fkBowlerId);
		values.put(BattingInfoTable.DAP1_PLAYER_ID, fkDap1PlayerId);
		values.put(BattingInfoTable.DAP2_PLAYER_ID, fkDap2PlayerId);
		values.put(BattingInfoTable.POSITION, position);
		values.put(BattingInfoTable.FIELD_MINUTES_BATTED, minutesBatted);
		values.put(BattingInfoTable.FIELD_OUT_OTHER, outOther);
		values.put(BattingInfoTable.IS_BAT_FLAGGED, isBatFlagged);
		values.put(BattingInfoTable.CREATED_DATE, createdDate);
		return values;
	}

	/**
	 * The row under its table's column names, as the undo record keeps it.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			// Unlike getContentValues, the id is always written here, including when it is 0.
			json.put(BattingInfoTable.BATTING_INFO_ID, pkPlayerBatId);
			json.put(BattingInfoTable.MATCH_ID, fkMatchId);
			json.put(BattingInfoTable.TEAM_ID, fkTeamId);
			json.put(BattingInfoTable.PLAYER_ID, fkPlayerId);
			json.put(BattingInfoTable.INNING, inning);
			json.put(BattingInfoTable.RUNS, runScored);
			json.put(BattingInfoTable.BALLS, ball);
			json.put(BattingInfoTable.DOTS, dots);
			json.put(BattingInfoTable.SINGLES, singles);
			json.put(BattingInfoTable.DOUBLES, doubles);
			json.put(BattingInfoTable.TRIPLES, triples);
			json.put(BattingInfoTable.FOURS, fours);
			json.put(BattingInfoTable.SIXES, sixes);
			// JSONObject.put removes the key when the value is null, so a null status, outOther or
			// createdDate is absent from the JSON instead of appearing as null.
			json.put(BattingInfoTable.STATUS, status);
			json.put(BattingInfoTable.DISMISS_TYPE_ID, fkDismissTypeId);
			json.put(BattingInfoTable.BOWLER_ID, fkBowlerId);
			json.put(BattingInfoTable.DAP1_PLAYER_ID, fkDap1PlayerId);
			json.put(BattingInfoTable.DAP2_PLAYER_ID, fkDap2PlayerId);
			json.put(BattingInfoTable.POSITION, position);
			json.put(BattingInfoTable.FIELD_MINUTES_BATTED, minutesBatted);
			json.put(BattingInfoTable.FIELD_OUT_OTHER, outOther);
			json.put(BattingInfoTable.IS_BAT_FLAGGED, isBatFlagged);
			json.put(BattingInfoTable.CREATED_DATE, createdDate);
		} catch (JSONException e) {
			// Only a null key can make these puts fail. The exception is printed and the object
			// built so far is returned, so a caller cannot tell that fields are missing.
			e.printStackTrace();
		}
		return json;
	}

	public int getPkPlayerBatId() {
		return pkPlayerBatId;
	}

	public void setPkPlayerBatId(int pkPlayerBatId) {
		this.pkPlayerBatId = pkPlayerBatId;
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

	public int getFkPlayerId() {
		return fkPlayerId;
	}

	public void setFkPlayerId(int fkPlayerId) {
		this.fkPlayerId = fkPlayerId;
	}

	public int getInning() {
		return inning;
	}

	public void setInning(int inning) {
		this.inning = inning;
	}

	public int getRunScored() {
		return runScored;
	}

	public void setRunScored(int runScored) {
		this.runScored = runScored;
	}

	public int getBall() {
		return ball;
	}

	public void setBall(int ball) {
		this.ball = ball;
	}

	public int getDots() {
		return dots;
	}

	public void setDots(int dots) {
		this.dots = dots;
	}

	public int getSingles() {
		return singles;
	}

	public void setSingles(int singles) {
		this.singles = singles;
	}

	public int getDoubles() {
		return doubles;
	}

	public void setDoubles(int doubles) {
		this.doubles = doubles;
	}

	public int getTriples() {
		return triples;
	}

	public void setTriples(int triples) {
		this.triples = triples;
	}

	public int getFours() {
		return fours;
	}

	public void setFours(int fours) {
		this.fours = fours;
	}

	public int getSixes() {
		return sixes;
	}

	public void setSixes(int sixes) {
		this.sixes = sixes;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getFkDismissTypeId() {
		return fkDismissTypeId;
	}

	public void setFkDismissTypeId(int fkDismissTypeId) {
		this.fkDismissTypeId = fkDismissTypeId;
	}

	public int getFkBowlerId() {
		return fkBowlerId;
	}

	public void setFkBowlerId(int fkBowlerId) {
		this.fkBowlerId = fkBowlerId;
	}

	public int getFkDap1PlayerId() {
		return fkDap1PlayerId;
	}

	public void setFkDap1PlayerId(int fkDap1PlayerId) {
		this.fkDap1PlayerId = fkDap1PlayerId;
	}

	public int getFkDap2PlayerId() {
		return fkDap2PlayerId;
	}

	public void setFkDap2PlayerId(int fkDap2PlayerId) {
		this.fkDap2PlayerId = fkDap2PlayerId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getMinutesBatted() {
		return minutesBatted;
	}

	public void setMinutesBatted(int minutesBatted) {
		this.minutesBatted = minutesBatted;
	}

	public String getOutOther() {
		return outOther;
	}

	public void setOutOther(String outOther) {
		this.outOther = outOther;
	}

	public int getIsBatFlagged() {
		return isBatFlagged;
	}

	public void setIsBatFlagged(int isBatFlagged) {
		this.isBatFlagged = isBatFlagged;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Holds only the minutes column, so an update using it leaves every other column of the row
	 * unchanged.
	 */
	public ContentValues getContentValuesMinutesBated() {
		ContentValues values = new ContentValues();
		values.put(BattingInfoTable.FIELD_MINUTES_BATTED, minutesBatted);
		return values;
	}

	/**
	 * Strike is kept in the status: "SB" on strike, "NSB" at the other end.
	 */
	public boolean isStriker() {
		// equalsIgnoreCase returns false for null, so a new object with no status is neither
		// striker nor non-striker, while a lower-case "sb" still counts.
		return "SB".equalsIgnoreCase(status);
	}

	public boolean isNonStriker() {
		return "NSB".equalsIgnoreCase(status);
	}

	/**
	 * Only this row changes. Nothing here sets the partner to NSB, so the caller must keep exactly
	 * one striker.
	 */
	public void setStriker() {
		status = "SB";
	}

	public void setNonStriker() {
		status = "NSB";
	}

	/**
	 * Returns the same object as toJSON, so any change to toJSON also changes what is sent for
	 * sync.
	 */
	public JSONObject toJSONForSync() {
		return toJSON();
	}

	/**
	 * How the batsman got out: status, dismiss type, bowler and fielders.
	 */
	/** The striker (SB) or non-striker (NSB) status alone. */
	public ContentValues getContentValueStrikeUpdate() {
		ContentValues values = new ContentValues();
		values.put(BattingInfoTable.STATUS, status);
		return values;
	}

	/**
	 * Writes only the six dismissal columns and leaves runs, balls and boundary counts as stored.
	 * Zero ids are written as 0, not omitted.
	 */
	public ContentValues getContentValueOutUpdate() {
		ContentValues values = new ContentValues();
		values.put(BattingInfoTable.STATUS, status);
		values.put(BattingInfoTable.DISMISS_TYPE_ID, fkDismissTypeId);
		values.put(BattingInfoTable.BOWLER_ID, fkBowlerId);
		values.put(BattingInfoTable.DAP1_PLAYER_ID, fkDap1PlayerId);
		values.put(BattingInfoTable.DAP2_PLAYER_ID, fkDap2PlayerId);
		values.put(BattingInfoTable.FIELD_OUT_OTHER, outOther);
		return values;
	}

	protected PlayerBattingInfo(Parcel in) {
		// ModelParcel fills the fields. Its read order must match what ModelParcel.write puts in
		// writeToParcel, or the values shift into the wrong fields.
		ModelParcel.read(this, in);
	}

	/**
	 * Android calls CREATOR to rebuild instances from a parcel, for example when one is passed in
	 * an Intent or a Bundle.
	 */
	public static final Creator<PlayerBattingInfo> CREATOR = new Creator<PlayerBattingInfo>() {
		@Override
		public PlayerBattingInfo createFromParcel(Parcel in) {
			return new PlayerBattingInfo(in);
		}

		@Override
		public PlayerBattingInfo[] newArray(int size) {
			return new PlayerBattingInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ModelParcel.write(this, parcel, flags);
	}
}
