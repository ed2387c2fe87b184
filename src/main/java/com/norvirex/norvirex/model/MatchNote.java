/*
 * Carries one match note between three forms: the Cursor constructor fills fields from a
 * positioned row, getContentValues turns them into columns of the note table, and toJSON keys them
 * by field name. The public fields and the plain getters and setters are the only other way in.
 * Nothing here checks values or ties the note to a Match beyond the stored match id.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.MatchNoteTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A note (commentary, team, player or partnership note) of a match. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class MatchNote {
	/**
	 * 0 means no id yet for getContentValues; any other value is written to the id column, so
	 * inserting a copy of a loaded note writes that id explicitly.
	 */
	public int pkMatchNoteId;
	public int fkMatchId;
	public int fkTeamId;
	public int inning;
	public int fkPlayerId;
	public int fkMatchNoteTypeId;
	/**
	 * The note text and the overs string are stored and sent as given; nothing here trims, parses
	 * or limits them.
	 */
	public String note;
	public String overs;
	public int totalRun;
	/**
	 * status, maxRecords and interval are plain ints copied to and from their columns; this class
	 * gives them no meaning or range.
	 */
	public int status;
	public int maxRecords;
	public String matchDay;
	public String matchTime;
	public int interval;
	public int fkUserId;
	public String createdDate;

	public MatchNote() {
	}

	/**
	 * Reads the cursor's current row without moving it. A column missing from the query has index
	 * -1, is skipped and keeps its default of 0 or null, so a narrow projection still yields a
	 * MatchNote.
	 */
	public MatchNote(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_ID)) >= 0) pkMatchNoteId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_PLAYER_ID)) >= 0) fkPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_NOTE_TYPE_ID)) >= 0) fkMatchNoteTypeId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_NOTE)) >= 0) note = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_OVERS)) >= 0) overs = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_TOTAL_RUN)) >= 0) totalRun = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_STATUS)) >= 0) status = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_MAX_RECORDS)) >= 0) maxRecords = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_MATCH_DAY)) >= 0) matchDay = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_MATCH_TIME)) >= 0) matchTime = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_INTERVAL)) >= 0) interval = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_USER_ID)) >= 0) fkUserId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchNoteTable.FIELD_CREATED_DATE)) >= 0) createdDate = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkMatchNoteId != 0) values.put(MatchNoteTable.FIELD_ID, pkMatchNoteId);
		// All other columns are put whatever their value, so an update writes 0 or NULL over any
		// column that was not loaded into this object; a null note, for example, clears the note
		// column.
		values.put(MatchNoteTable.FIELD_MATCH_ID, fkMatchId);
		values.put(MatchNoteTable.FIELD_TEAM_ID, fkTeamId);
		values.put(MatchNoteTable.FIELD_INNING, inning);
		values.put(MatchNoteTable.FIELD_PLAYER_ID, fkPlayerId);
		values.put(MatchNoteTable.FIELD_NOTE_TYPE_ID, fkMatchNoteTypeId);
		values.put(MatchNoteTable.FIELD_NOTE, note);
		values.put(MatchNoteTable.FIELD_OVERS, overs);
		values.put(MatchNoteTable.FIELD_TOTAL_RUN, totalRun);
		values.put(MatchNoteTable.FIELD_STATUS, status);
		values.put(MatchNoteTable.FIELD_MAX_RECORDS, maxRecords);
		values.put(MatchNoteTable.FIELD_MATCH_DAY, matchDay);
		values.put(MatchNoteTable.FIELD_MATCH_TIME, matchTime);
		values.put(MatchNoteTable.FIELD_INTERVAL, interval);
		values.put(MatchNoteTable.FIELD_USER_ID, fkUserId);
		values.put(MatchNoteTable.FIELD_CREATED_DATE, createdDate);
		return values;
	}

	/**
	 * The fields under their own names.
	 */
	public JSONObject toJSON() {
		// A null String field such as note is left out of the JSON, since JSONObject.put with null
		// removes the key; int fields always appear, 0 included.
		JSONObject json = new JSONObject();
		try {
			json.put("pkMatchNoteId", pkMatchNoteId);
			json.put("fkMatchId", fkMatchId);
			json.put("fkTeamId", fkTeamId);
			json.put("inning", inning);
			json.put("fkPlayerId", fkPlayerId);
			json.put("fkMatchNoteTypeId", fkMatchNoteTypeId);
			json.put("note", note);
			json.put("overs", overs);
			json.put("totalRun", totalRun);
			json.put("status", status);
			json.put("maxRecords", maxRecords);
			json.put("matchDay", matchDay);
			json.put("matchTime", matchTime);
			json.put("interval", interval);
			json.put("fkUserId", fkUserId);
			json.put("createdDate", createdDate);
		} catch (JSONException e) {
			// Only a null key could make these puts throw, which the literal keys here never are;
			// the object is returned either way.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Plain accessors over the public fields, with no checks or copies.
	 */
	public int getPkMatchNoteId() {
		return pkMatchNoteId;
	}

	public void setPkMatchNoteId(int pkMatchNoteId) {
		this.pkMatchNoteId = pkMatchNoteId;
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

	public int getFkPlayerId() {
		return fkPlayerId;
	}

	public void setFkPlayerId(int fkPlayerId) {
		this.fkPlayerId = fkPlayerId;
	}

	public int getFkMatchNoteTypeId() {
		return fkMatchNoteTypeId;
	}

	public void setFkMatchNoteTypeId(int fkMatchNoteTypeId) {
		this.fkMatchNoteTypeId = fkMatchNoteTypeId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOvers() {
		return overs;
	}

	public void setOvers(String overs) {
		this.overs = overs;
	}

	public int getTotalRun() {
		return totalRun;
	}

	public void setTotalRun(int totalRun) {
		this.totalRun = totalRun;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMaxRecords() {
		return maxRecords;
	}

	public void setMaxRecords(int maxRecords) {
		this.maxRecords = maxRecords;
	}

	public String getMatchDay() {
		return matchDay;
	}

	public void setMatchDay(String matchDay) {
		this.matchDay = matchDay;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getFkUserId() {
		return fkUserId;
	}

	public void setFkUserId(int fkUserId) {
		this.fkUserId = fkUserId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
