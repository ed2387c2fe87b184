package com.norvirex.norvirex.model;

import android.content.ContentValues;

import org.json.JSONObject;

import app.db.scoring.ExtraTypeTable;

/**
 * A kind of extra run (wide, no-ball, bye, leg-bye), as the metadata sync stores it.
 */
public class ExtraType {
	public int pkExtraTypeId;
	public String type;
	public String typeCode;

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public ExtraType(JSONObject json) {
		// A key the row lacks gives 0 for the id and an empty string for the texts. An id of 0 is
		// then left out of getContentValue.
		pkExtraTypeId = json.optInt(ExtraTypeTable.FIELD_EXTRA_TYPE_ID);
		type = json.optString(ExtraTypeTable.FIELD_TYPE);
		typeCode = json.optString(ExtraTypeTable.FIELD_TYPE_CODE);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		if (pkExtraTypeId != 0) values.put(ExtraTypeTable.FIELD_EXTRA_TYPE_ID, pkExtraTypeId);
		values.put(ExtraTypeTable.FIELD_TYPE, type);
		values.put(ExtraTypeTable.FIELD_TYPE_CODE, typeCode);
		return values;
	}
}
