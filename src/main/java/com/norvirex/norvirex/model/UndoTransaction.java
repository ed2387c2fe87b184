/*
 * Represents one row of an undo record for a match, tying a match, team, inning and ball to a
 * saved copy of an earlier table row kept as text. The Cursor constructor loads an existing row by
 * column name. The five-argument constructor prepares a new row whose pk_ID stays 0, and
 * getContentValues then supplies the columns to store.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.UndoTransactionColumns;

public class UndoTransaction {
	public int pk_ID;
	public int fk_matchID;
	public int fk_teamID;
	public String ball;
	public int inning;
	public String table_old_row;

	public UndoTransaction() {
	}

	/**
	 * The cursor must already sit on a row that contains all six columns; each value is looked up
	 * by column name, so the column order of the query does not matter.
	 */
	public UndoTransaction(Cursor cursor) {

		setPk_ID(cursor.getInt(cursor.getColumnIndex(UndoTransactionColumns.PK_ID)));
		setFk_matchID(cursor.getInt(cursor.getColumnIndex(UndoTransactionColumns.FK_MATCH_ID)));
		setFk_teamID(cursor.getInt(cursor.getColumnIndex(UndoTransactionColumns.FK_TEAM_ID)));
		setInning(cursor.getInt(cursor.getColumnIndex(UndoTransactionColumns.INNING)));
		setBall(cursor.getString(cursor.getColumnIndex(UndoTransactionColumns.BALL)));
		setTable_old_row(cursor.getString(cursor.getColumnIndex(UndoTransactionColumns.TABLE_OLD_ROW)));
	}
	
	public UndoTransaction(int fk_matchID, int fk_teamID, int inning, String ball, String table_old_row) {
		
		this.fk_matchID = fk_matchID;
		this.fk_teamID = fk_teamID;
		this.ball = ball;
		this.inning = inning;
		this.table_old_row = table_old_row;
	}



	public String getBall() {
		return ball;
	}

	/**
	 * Leaves out pk_ID, so the key is never set from this object; ball and table_old_row go in
	 * unchanged as text.
	 */
	public ContentValues getContentValues() {

		ContentValues initialValues = new ContentValues();
		initialValues.put(UndoTransactionColumns.BALL, getBall());
		initialValues.put(UndoTransactionColumns.FK_MATCH_ID, fk_matchID);
		initialValues.put(UndoTransactionColumns.FK_TEAM_ID, fk_teamID);
		initialValues.put(UndoTransactionColumns.INNING, inning);
		initialValues.put(UndoTransactionColumns.TABLE_OLD_ROW, getTable_old_row());
		return initialValues;

	}

	public int getFk_matchID() {
		return fk_matchID;
	}

	public int getFk_teamID() {
		return fk_teamID;
	}

	public int getInning() {
		return inning;
	}

	public int getPk_ID() {
		return pk_ID;
	}

	public String getTable_old_row() {
		return table_old_row;
	}

	public void setBall(String ball) {
		this.ball = ball;
	}

	public void setFk_matchID(int fk_matchID) {
		this.fk_matchID = fk_matchID;
	}

	public void setFk_teamID(int fk_teamID) {
		this.fk_teamID = fk_teamID;
	}

	public void setInning(int inning) {
		this.inning = inning;
	}

	public void setPk_ID(int pk_ID) {
		this.pk_ID = pk_ID;
	}

	public void setTable_old_row(String table_old_row) {
		this.table_old_row = table_old_row;
	}

}
