package com.norvirex.norvirex.model;

import android.content.ContentValues;

import org.json.JSONObject;

import app.db.scoring.MatchNoteTypeColumns;

/**
 * A kind of match note, as the metadata sync stores it.
 */
public class MatchNoteType {
	public int pkMatchNoteTypeId;
	public String type;
	public String typeCode;

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public MatchNoteType(JSONObject json) {
		// optInt gives 0 for a missing or non-numeric id, and getContentValue then leaves the id
		// out so the database assigns one.
		pkMatchNoteTypeId = json.optInt(MatchNoteTypeColumns.FIELD_NOTE_TYPE_ID);
		// A missing type or code becomes an empty string, not null.
		type = json.optString(MatchNoteTypeColumns.FIELD_TYPE);
		typeCode = json.optString(MatchNoteTypeColumns.FIELD_TYPE_CODE);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		if (pkMatchNoteTypeId != 0) values.put(MatchNoteTypeColumns.FIELD_NOTE_TYPE_ID, pkMatchNoteTypeId);
		values.put(MatchNoteTypeColumns.FIELD_TYPE, type);
		values.put(MatchNoteTypeColumns.FIELD_TYPE_CODE, typeCode);
		return values;
	}
}
