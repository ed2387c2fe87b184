package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.CountryTable;

/**
 * A country, a row of the country table. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class Country {
	public int pkCountryId;
	public String countryName;
	public String countryCode;
	public int mobileMaxLength;
	public String currencySymbol;

	public Country() {
	}

	public Country(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_COUNTRY_ID)) >= 0) pkCountryId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_NAME)) >= 0) countryName = cursor.getString(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_COUNTRY_CODE)) >= 0) countryCode = cursor.getString(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_MOBILE_MAX_LENGTH)) >= 0) mobileMaxLength = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(CountryTable.FIELD_CURRENCY_SYMBOL)) >= 0) currencySymbol = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkCountryId != 0) values.put(CountryTable.FIELD_COUNTRY_ID, pkCountryId);
		values.put(CountryTable.FIELD_NAME, countryName);
		values.put(CountryTable.FIELD_COUNTRY_CODE, countryCode);
		values.put(CountryTable.FIELD_MOBILE_MAX_LENGTH, mobileMaxLength);
		values.put(CountryTable.FIELD_CURRENCY_SYMBOL, currencySymbol);
		return values;
	}

	public int getPkCountryId() {
		return pkCountryId;
	}

	public void setPkCountryId(int pkCountryId) {
		this.pkCountryId = pkCountryId;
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

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
}
