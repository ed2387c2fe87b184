package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import app.db.scoring.BowlingTypeTable;

/**
 * A bowling style. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class BowlingType {
	public int pkBowlingTypeId;
	public String type;
	public String typeCode;

	/**
	 * A new instance starts with id 0 and null strings, so it is inserted with a database-assigned
	 * id.
	 */
	public BowlingType() {
	}

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public BowlingType(JSONObject json) {
		// A missing id reads as 0, which getContentValue then leaves out.
		pkBowlingTypeId = json.optInt(BowlingTypeTable.FIELD_BOWLING_TYPE_ID);
		type = json.optString(BowlingTypeTable.FIELD_TYPE);
		typeCode = json.optString(BowlingTypeTable.FIELD_TYPE_CODE);
	}

	public BowlingType(Cursor cursor) {
		int i;
		// getColumnIndex returns -1 for a column the query did not select. The cursor must already
		// be on a row.
		if ((i = cursor.getColumnIndex(BowlingTypeTable.FIELD_BOWLING_TYPE_ID)) >= 0) pkBowlingTypeId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingTypeTable.FIELD_TYPE)) >= 0) type = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BowlingTypeTable.FIELD_TYPE_CODE)) >= 0) typeCode = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		if (pkBowlingTypeId != 0) values.put(BowlingTypeTable.FIELD_BOWLING_TYPE_ID, pkBowlingTypeId);
		// A null type is stored as SQL NULL.
		values.put(BowlingTypeTable.FIELD_TYPE, type);
		values.put(BowlingTypeTable.FIELD_TYPE_CODE, typeCode);
		return values;
	}

	public int getPkBowlingTypeId() {
		return pkBowlingTypeId;
	}

	public void setPkBowlingTypeId(int pkBowlingTypeId) {
		this.pkBowlingTypeId = pkBowlingTypeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
