/*
 * Holds one fall-of-wicket record of a match innings and moves it between a cursor row of the
 * local store, ContentValues for writing it back, and a JSONObject. The cursor constructor and
 * getContentValues use the same FallOfWicketTable column constants. toJSON instead keys by the
 * Java field names, so its keys need not match the table's columns. Every field is public and also
 * has a setter, so a caller can fill a blank instance field by field before calling
 * getContentValues.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.FallOfWicketTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team score at a wicket of an innings. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class FallOfWicket {
	public int pkFallOfWicketId;
	public int fkMatchId;
	public int fkTeamId;
	public int inning;
	public int run;
	public int wicketNo;
	/**
	 * overs is kept as a String and is stored and exported exactly as given; nothing here parses
	 * it into overs and balls.
	 */
	public String overs;
	public int fkDismissPlayerId;
	public int fkDismissTypeId;
	public String createdDate;

	public FallOfWicket() {
	}

	public FallOfWicket(Cursor cursor) {
		int i;
		// A column missing from the cursor's projection gives index -1 and is skipped. Its field
		// keeps its default: 0 for the ints and null for overs and createdDate.
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_ID)) >= 0) pkFallOfWicketId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_RUN)) >= 0) run = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_WICKET_NO)) >= 0) wicketNo = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_OVER)) >= 0) overs = cursor.getString(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_PLAYER_ID)) >= 0) fkDismissPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_DISMISS_TYPE_ID)) >= 0) fkDismissTypeId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(FallOfWicketTable.FIELD_CREATED_DATE)) >= 0) createdDate = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkFallOfWicketId != 0) values.put(FallOfWicketTable.FIELD_ID, pkFallOfWicketId);
		// The foreign ids and counts are always put, even when 0; only the primary id gets the
		// zero check.
		values.put(FallOfWicketTable.FIELD_MATCH_ID, fkMatchId);
		values.put(FallOfWicketTable.FIELD_TEAM_ID, fkTeamId);
		values.put(FallOfWicketTable.FIELD_INNING, inning);
		values.put(FallOfWicketTable.FIELD_RUN, run);
		values.put(FallOfWicketTable.FIELD_WICKET_NO, wicketNo);
		values.put(FallOfWicketTable.FIELD_OVER, overs);
		values.put(FallOfWicketTable.FIELD_PLAYER_ID, fkDismissPlayerId);
		values.put(FallOfWicketTable.FIELD_DISMISS_TYPE_ID, fkDismissTypeId);
		values.put(FallOfWicketTable.FIELD_CREATED_DATE, createdDate);
		return values;
	}

	/**
	 * The fields under their own names.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			// Each put uses a fixed non-null key with an int or String value, so the JSONException
			// branch below is left only on an error put itself raises.
			json.put("pkFallOfWicketId", pkFallOfWicketId);
			json.put("fkMatchId", fkMatchId);
			json.put("fkTeamId", fkTeamId);
			json.put("inning", inning);
			json.put("run", run);
			json.put("wicketNo", wicketNo);
			// JSONObject.put with a null value removes the key rather than storing null, so a null
			// overs or createdDate makes that key absent from the result.
			json.put("overs", overs);
			json.put("fkDismissPlayerId", fkDismissPlayerId);
			json.put("fkDismissTypeId", fkDismissTypeId);
			json.put("createdDate", createdDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public int getPkFallOfWicketId() {
		return pkFallOfWicketId;
	}

	public void setPkFallOfWicketId(int pkFallOfWicketId) {
		this.pkFallOfWicketId = pkFallOfWicketId;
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

	public int getRun() {
		return run;
	}

	public void setRun(int run) {
		this.run = run;
	}

	public int getWicketNo() {
		return wicketNo;
	}

	public void setWicketNo(int wicketNo) {
		this.wicketNo = wicketNo;
	}

	public String getOvers() {
		return overs;
	}

	public void setOvers(String overs) {
		this.overs = overs;
	}

	public int getFkDismissPlayerId() {
		return fkDismissPlayerId;
	}

	public void setFkDismissPlayerId(int fkDismissPlayerId) {
		this.fkDismissPlayerId = fkDismissPlayerId;
	}

	public int getFkDismissTypeId() {
		return fkDismissTypeId;
	}

	public void setFkDismissTypeId(int fkDismissTypeId) {
		this.fkDismissTypeId = fkDismissTypeId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
