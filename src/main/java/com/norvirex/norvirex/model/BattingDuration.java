/*
 * Carries one batting-duration row between three forms: a Cursor row read from the local table,
 * ContentValues for writing back, and a JSONObject keyed by the field names. The public fields and
 * the getters and setters all act on the same state, so a change made through either route shows
 * in every later conversion.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.BattingDurationTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A spell of a batsman at the crease. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class BattingDuration {
	/**
	 * The fields are public as well as wrapped by accessors, so callers may bypass the setters.
	 */
	public int pkBattingDurationId;
	public int fkMatchId;
	public int fkTeamId;
	public int fkPlayerId;
	public int inning;
	public String startTime;
	public String endTime;

	public BattingDuration() {
	}

	/**
	 * The cursor must already sit on a row. getColumnIndex returns -1 for a column the query did
	 * not select, so a narrower projection leaves those fields at 0 or null.
	 */
	public BattingDuration(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(BattingDurationTable.FIELD_ID)) >= 0) pkBattingDurationId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingDurationTable.FIELD_MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingDurationTable.FIELD_TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingDurationTable.FIELD_PLAYER_ID)) >= 0) fkPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingDurationTable.FIELD_INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BattingDurationTable.FIELD_START_TIME)) >= 0) startTime = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BattingDurationTable.FIELD_END_TIME)) >= 0) endTime = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// With a new duration whose id is 0, the values carry no id key and the table assigns one.
		// An id of 5 is put as is, so an insert would use key 5.
		if (pkBattingDurationId != 0) values.put(BattingDurationTable.FIELD_ID, pkBattingDurationId);
		values.put(BattingDurationTable.FIELD_MATCH_ID, fkMatchId);
		values.put(BattingDurationTable.FIELD_TEAM_ID, fkTeamId);
		values.put(BattingDurationTable.FIELD_PLAYER_ID, fkPlayerId);
		values.put(BattingDurationTable.FIELD_INNING, inning);
		// A null start or end time is put as a null value, which the table stores as NULL.
		values.put(BattingDurationTable.FIELD_START_TIME, startTime);
		values.put(BattingDurationTable.FIELD_END_TIME, endTime);
		return values;
	}

	/**
	 * The fields under their own names.
	 */
	public JSONObject toJSON() {
		// The keys are the Java field names, not the table's column names. With org.json, putting
		// a null string removes the key, so an open spell with no end time has no "endTime" key at
		// all.
		JSONObject json = new JSONObject();
		try {
			json.put("pkBattingDurationId", pkBattingDurationId);
			json.put("fkMatchId", fkMatchId);
			json.put("fkTeamId", fkTeamId);
			json.put("fkPlayerId", fkPlayerId);
			json.put("inning", inning);
			json.put("startTime", startTime);
			json.put("endTime", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public int getPkBattingDurationId() {
		return pkBattingDurationId;
	}

	public void setPkBattingDurationId(int pkBattingDurationId) {
		this.pkBattingDurationId = pkBattingDurationId;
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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
