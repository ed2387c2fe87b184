package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import app.db.scoring.StateColumns;

/**
 * A state of a country. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class State {
	public int pkStateId;
	public String stateName;
	public int fkCountryId;

	public State() {
	}

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public State(JSONObject json) {
		// The JSON keys are the table's own column names, so a server row maps straight onto the
		// table. Missing keys give 0 or an empty name.
		pkStateId = json.optInt(StateColumns.FIELD_STATE_ID);
		stateName = json.optString(StateColumns.FIELD_STATE_NAME);
		fkCountryId = json.optInt(StateColumns.FIELD_COUNTRY_ID);
	}

	public State(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(StateColumns.FIELD_STATE_ID)) >= 0) pkStateId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(StateColumns.FIELD_STATE_NAME)) >= 0) stateName = cursor.getString(i);
		if ((i = cursor.getColumnIndex(StateColumns.FIELD_COUNTRY_ID)) >= 0) fkCountryId = cursor.getInt(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		// A server row carries its nonzero id, which is then written as is, so the local row keeps
		// the server's id.
		if (pkStateId != 0) values.put(StateColumns.FIELD_STATE_ID, pkStateId);
		values.put(StateColumns.FIELD_STATE_NAME, stateName);
		values.put(StateColumns.FIELD_COUNTRY_ID, fkCountryId);
		return values;
	}

	public int getPkStateId() {
		return pkStateId;
	}

	public void setPkStateId(int pkStateId) {
		this.pkStateId = pkStateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getFkCountryId() {
		return fkCountryId;
	}

	public void setFkCountryId(int fkCountryId) {
		this.fkCountryId = fkCountryId;
	}
}
