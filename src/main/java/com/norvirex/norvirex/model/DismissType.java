package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import app.db.scoring.DismissTypeTable;

/**
 * A way a batsman gets out. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class DismissType {
	public int pkDismissTypeId;
	public String type;
	public String typeCode;
	public String template;

	/**
	 * A new instance starts with id 0 and null strings.
	 */
	public DismissType() {
	}

	/**
	 * A row of the server's metadata, keyed by the table's column names.
	 */
	public DismissType(JSONObject json) {
		// A missing id reads as 0, which getContentValue leaves out so the database assigns one.
		pkDismissTypeId = json.optInt(DismissTypeTable.FIELD_DISMISS_TYPE_ID);
		type = json.optString(DismissTypeTable.FIELD_TYPE);
		typeCode = json.optString(DismissTypeTable.FIELD_TYPE_CODE);
		// A missing template reads as "".
		template = json.optString(DismissTypeTable.FIELD_TEMPLATE);
	}

	public DismissType(Cursor cursor) {
		int i;
		// getColumnIndex returns -1 for an unselected column, and that field then keeps its
		// current value. The cursor must already be on a row.
		if ((i = cursor.getColumnIndex(DismissTypeTable.FIELD_DISMISS_TYPE_ID)) >= 0) pkDismissTypeId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(DismissTypeTable.FIELD_TYPE)) >= 0) type = cursor.getString(i);
		if ((i = cursor.getColumnIndex(DismissTypeTable.FIELD_TYPE_CODE)) >= 0) typeCode = cursor.getString(i);
		if ((i = cursor.getColumnIndex(DismissTypeTable.FIELD_TEMPLATE)) >= 0) template = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		// Only the id is conditional. Type, code and template are written even when null.
		if (pkDismissTypeId != 0) values.put(DismissTypeTable.FIELD_DISMISS_TYPE_ID, pkDismissTypeId);
		values.put(DismissTypeTable.FIELD_TYPE, type);
		values.put(DismissTypeTable.FIELD_TYPE_CODE, typeCode);
		values.put(DismissTypeTable.FIELD_TEMPLATE, template);
		return values;
	}

	public int getPkDismissTypeId() {
		return pkDismissTypeId;
	}

	public void setPkDismissTypeId(int pkDismissTypeId) {
		this.pkDismissTypeId = pkDismissTypeId;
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

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
