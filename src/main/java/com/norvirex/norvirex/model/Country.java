/*
 * Holds one country record and moves it between three forms: a JSON row of the server's metadata,
 * a cursor row of the local store, and the ContentValues written back to that store. The JSON
 * constructor sets every field, with optInt and optString giving 0 and an empty string for a
 * missing key. The cursor constructor sets only the columns the row has. getContentValue and the
 * cursor constructor both name columns through the CountryTable constants, so a renamed column
 * changes reading and writing together.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import app.db.scoring.CountryTable;

/**
 * A country, a row of the country table. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class Country {
	public int pk_CountryId;
	public String countryName;
	public String countryCode;
	public int mobileMaxLength;
	public int mobileMinLength;
	public String currencySymbol;

	public Country() {
	}

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public Country(JSONObject json) {
		// optInt yields 0 for a missing or non-numeric id. Such a country keeps pk_CountryId at 0,
		// so getContentValue later leaves the id out of the insert.
		pk_CountryId = json.optInt(CountryTable.FIELD_COUNTRY_ID);
		countryName = json.optString(CountryTable.FIELD_NAME);
		countryCode = json.optString(CountryTable.FIELD_COUNTRY_CODE);
		mobileMaxLength = json.optInt(CountryTable.FIELD_MOBILE_MAX_LENGTH);
		mobileMinLength = json.optInt(CountryTable.FIELD_MOBILE_MIN_LENGTH);
		currencySymbol = json.optString(CountryTable.FIELD_CURRENCY_SYMBOL);
	}

	public Country(Cursor cursor) {
		int i;
		// getColumnIndex returns -1 for a column the query did not select, and the check keeps
		// getInt from being called with -1. For example, a query selecting only the name sets
		// countryName and leaves pk_CountryId at 0 and the other strings null.
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_COUNTRY_ID)) >= 0) pk_CountryId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_NAME)) >= 0) countryName = cursor.getString(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_COUNTRY_CODE)) >= 0) countryCode = cursor.getString(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_MOBILE_MAX_LENGTH)) >= 0) mobileMaxLength = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_MOBILE_MIN_LENGTH)) >= 0) mobileMinLength = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_CURRENCY_SYMBOL)) >= 0) currencySymbol = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		if (pk_CountryId != 0) values.put(CountryTable.FIELD_COUNTRY_ID, pk_CountryId);
		// A null field is still put, as a null value, so an update built from these values clears
		// that column instead of skipping it.
		values.put(CountryTable.FIELD_NAME, countryName);
		values.put(CountryTable.FIELD_COUNTRY_CODE, countryCode);
		values.put(CountryTable.FIELD_MOBILE_MAX_LENGTH, mobileMaxLength);
		values.put(CountryTable.FIELD_MOBILE_MIN_LENGTH, mobileMinLength);
		values.put(CountryTable.FIELD_CURRENCY_SYMBOL, currencySymbol);
		return values;
	}

	public int getPk_CountryId() {
		return pk_CountryId;
	}

	public void setPk_CountryId(int pk_CountryId) {
		this.pk_CountryId = pk_CountryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getMobileMaxLength() {
		return mobileMaxLength;
	}

	public void setMobileMaxLength(int mobileMaxLength) {
		this.mobileMaxLength = mobileMaxLength;
	}

	public int getMobileMinLength() {
		return mobileMinLength;
	}

	public void setMobileMinLength(int mobileMinLength) {
		this.mobileMinLength = mobileMinLength;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
}
