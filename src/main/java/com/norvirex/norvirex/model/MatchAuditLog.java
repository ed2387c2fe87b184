package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.AuditLogTable;

import com.norvirex.android.util.AppUtils;

/**
 * A change made to a match while it was scored. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class MatchAuditLog {
	public int pkAuditLogId;
	public int fkMatchId;
	public String action;
	public String data;
	public String createdDate;

	/**
	 * Leaves the id at 0, so a row built this way is inserted under a new id.
	 */
	public MatchAuditLog() {
	}

	/** An action of the scorer on a ball of the match: where it happened goes in its data. */
	public MatchAuditLog(int fkMatchId, int teamId, int inning, int over, String ball, String action) {
		this.fkMatchId = fkMatchId;
		this.action = action;
		// Team, inning and over go in as JSON numbers and ball as a JSON string. For example,
		// teamId 4, inning 1, over 3 and ball "2" give
		// {"team_id":4,"inning":1,"over":3,"ball":"2"}.
		this.data = "{\"team_id\":" + teamId + ",\"inning\":" + inning + ",\"over\":" + over + ",\"ball\":\"" + ball + "\"}";
		// The time is taken when the object is built, not when the row is written.
		this.createdDate = AppUtils.getCurrentDateTime();
	}

	public MatchAuditLog(Cursor cursor) {
		int i;
		// getColumnIndex gives -1 for a column the query did not select, so that field keeps its
		// default of 0 or null.
		if ((i = cursor.getColumnIndex(AuditLogTable.FIELD_ID)) >= 0) pkAuditLogId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(AuditLogTable.FIELD_MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(AuditLogTable.FIELD_ACTION)) >= 0) action = cursor.getString(i);
		if ((i = cursor.getColumnIndex(AuditLogTable.FIELD_DATA)) >= 0) data = cursor.getString(i);
		if ((i = cursor.getColumnIndex(AuditLogTable.FIELD_CREATED_DATE)) >= 0) createdDate = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkAuditLogId != 0) values.put(AuditLogTable.FIELD_ID, pkAuditLogId);
		values.put(AuditLogTable.FIELD_MATCH_ID, fkMatchId);
		values.put(AuditLogTable.FIELD_ACTION, action);
		values.put(AuditLogTable.FIELD_DATA, data);
		values.put(AuditLogTable.FIELD_CREATED_DATE, createdDate);
		return values;
	}

	public int getPkAuditLogId() {
		return pkAuditLogId;
	}

	public void setPkAuditLogId(int pkAuditLogId) {
		this.pkAuditLogId = pkAuditLogId;
	}

	public int getFkMatchId() {
		return fkMatchId;
	}

	public void setFkMatchId(int fkMatchId) {
		this.fkMatchId = fkMatchId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
