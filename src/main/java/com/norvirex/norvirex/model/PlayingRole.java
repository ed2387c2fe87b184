package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import app.db.scoring.PlayingRoleTable;

/**
 * A playing role. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class PlayingRole {
	public int pkPlayingRoleId;
	public String role;

	public PlayingRole() {
	}

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public PlayingRole(JSONObject json) {
		// optInt gives 0 for a missing id, so getContentValue then leaves the id out. optString
		// gives an empty string for a missing role, never null.
		pkPlayingRoleId = json.optInt(PlayingRoleTable.FIELD_PLAYING_ROLE_ID);
		role = json.optString(PlayingRoleTable.FIELD_ROLE);
	}

	public PlayingRole(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(PlayingRoleTable.FIELD_PLAYING_ROLE_ID)) >= 0) pkPlayingRoleId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayingRoleTable.FIELD_ROLE)) >= 0) role = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		if (pkPlayingRoleId != 0) values.put(PlayingRoleTable.FIELD_PLAYING_ROLE_ID, pkPlayingRoleId);
		values.put(PlayingRoleTable.FIELD_ROLE, role);
		return values;
	}

	public int getPkPlayingRoleId() {
		return pkPlayingRoleId;
	}

	public void setPkPlayingRoleId(int pkPlayingRoleId) {
		this.pkPlayingRoleId = pkPlayingRoleId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
