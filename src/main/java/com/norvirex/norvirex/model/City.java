package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import app.db.scoring.CityTable;

/**
 * A city, a row of the city table. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class City {
	public int pkCityId;
	public String cityName;
	public int fkStateId;
	public int fkCountryId;

	/**
	 * A new instance starts with all ids 0 and a null name.
	 */
	public City() {
	}

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public City(JSONObject json) {
		// A missing id reads as 0, so an insert of this row gets a database-assigned id.
		pkCityId = json.optInt(CityTable.FIELD_CITY_ID);
		cityName = json.optString(CityTable.FIELD_CITY_NAME);
		// State and country ids default to 0 when missing. Unlike the city id, they are still
		// written as 0 by getContentValue.
		fkStateId = json.optInt(CityTable.FIELD_STATE_ID);
		fkCountryId = json.optInt(CityTable.FIELD_COUNTRY_ID);
	}

	public City(Cursor cursor) {
		int i;
		// getColumnIndex returns -1 for an unselected column. The cursor must already be on a row.
		if ((i = cursor.getColumnIndex(CityTable.FIELD_CITY_ID)) >= 0) pkCityId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(CityTable.FIELD_CITY_NAME)) >= 0) cityName = cursor.getString(i);
		if ((i = cursor.getColumnIndex(CityTable.FIELD_STATE_ID)) >= 0) fkStateId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(CityTable.FIELD_COUNTRY_ID)) >= 0) fkCountryId = cursor.getInt(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		if (pkCityId != 0) values.put(CityTable.FIELD_CITY_ID, pkCityId);
		values.put(CityTable.FIELD_CITY_NAME, cityName);
		// The foreign ids are always written, including 0.
		values.put(CityTable.FIELD_STATE_ID, fkStateId);
		values.put(CityTable.FIELD_COUNTRY_ID, fkCountryId);
		return values;
	}

	public int getPkCityId() {
		return pkCityId;
	}

	public void setPkCityId(int pkCityId) {
		this.pkCityId = pkCityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getFkStateId() {
		return fkStateId;
	}

	public void setFkStateId(int fkStateId) {
		this.fkStateId = fkStateId;
	}

	public int getFkCountryId() {
		return fkCountryId;
	}

	public void setFkCountryId(int fkCountryId) {
		this.fkCountryId = fkCountryId;
	}
}
