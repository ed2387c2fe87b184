package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.TeamTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A team, a row of the team table. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class Team {
	public int pk_teamID;
	public String name;
	public String logo;
	public int fkCityId;
	public int fkCreatedBy;

	public Team() {
	}

	public Team(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_TEAM_ID)) >= 0) pk_teamID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_NAME)) >= 0) name = cursor.getString(i);
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_LOGO)) >= 0) logo = cursor.getString(i);
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_CITY_ID)) >= 0) fkCityId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_CREATED_BY)) >= 0) fkCreatedBy = cursor.getInt(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pk_teamID != 0) values.put(TeamTable.FIELD_TEAM_ID, pk_teamID);
		values.put(TeamTable.FIELD_NAME, name);
		values.put(TeamTable.FIELD_LOGO, logo);
		values.put(TeamTable.FIELD_CITY_ID, fkCityId);
		values.put(TeamTable.FIELD_CREATED_BY, fkCreatedBy);
		return values;
	}

	/**
	 * The fields under their own names.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("pk_teamID", pk_teamID);
			json.put("name", name);
			json.put("logo", logo);
			json.put("fkCityId", fkCityId);
			json.put("fkCreatedBy", fkCreatedBy);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public int getPk_teamID() {
		return pk_teamID;
	}

	public void setPk_teamID(int pk_teamID) {
		this.pk_teamID = pk_teamID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getFkCityId() {
		return fkCityId;
	}

	public void setFkCityId(int fkCityId) {
		this.fkCityId = fkCityId;
	}

	public int getFkCreatedBy() {
		return fkCreatedBy;
	}

	public void setFkCreatedBy(int fkCreatedBy) {
		this.fkCreatedBy = fkCreatedBy;
	}
}
