package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import app.db.scoring.GroundTable;

/**
 * A ground, a row of the ground table. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class Ground {
	public int pkGroundId;
	public String groundName;
	public int fkCityId;

	/**
	 * The fields start at 0 or null. getContentValue leaves the id out until one is set.
	 */
	public Ground() {
	}

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public Ground(JSONObject json) {
		pkGroundId = json.optInt(GroundTable.FIELD_GROUND_ID);
		groundName = json.optString(GroundTable.FIELD_GROUND_NAME);
		// A missing city gives 0. Unlike the id, it is always put, so the row is stored with city
		// 0.
		fkCityId = json.optInt(GroundTable.FIELD_CITY_ID);
	}

	public Ground(Cursor cursor) {
		// getColumnIndex returns -1 for an unselected column, and reading -1 would fail. Each
		// check skips that read.
		int i;
		if ((i = cursor.getColumnIndex(GroundTable.FIELD_GROUND_ID)) >= 0) pkGroundId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(GroundTable.FIELD_GROUND_NAME)) >= 0) groundName = cursor.getString(i);
		if ((i = cursor.getColumnIndex(GroundTable.FIELD_CITY_ID)) >= 0) fkCityId = cursor.getInt(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		if (pkGroundId != 0) values.put(GroundTable.FIELD_GROUND_ID, pkGroundId);
		values.put(GroundTable.FIELD_GROUND_NAME, groundName);
		values.put(GroundTable.FIELD_CITY_ID, fkCityId);
		return values;
	}

	public int getPkGroundId() {
		return pkGroundId;
	}

	public void setPkGroundId(int pkGroundId) {
		this.pkGroundId = pkGroundId;
	}

	public String getGroundName() {
		return groundName;
	}

	public void setGroundName(String groundName) {
		this.groundName = groundName;
	}

	public int getFkCityId() {
		return fkCityId;
	}

	public void setFkCityId(int fkCityId) {
		this.fkCityId = fkCityId;
	}
}
