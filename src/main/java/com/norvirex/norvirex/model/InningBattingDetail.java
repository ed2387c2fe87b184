/*
 * Builds one batsman's scorecard line from the current row of a database Cursor, reading each
 * column by name. A column the query did not select leaves its field at the Java default (0 or
 * null), so the same constructor serves queries that return only some of these columns.
 */
package com.norvirex.norvirex.model;

import android.database.Cursor;

/**
 * A batsman's line of the scorecard: a row of the batting figures joined with the player's name,
 * the bowler's name (bname) and the captain flag.
 */
public class InningBattingDetail {
	public int playerId;
	public String playerName;
	public String outType;
	public int runs;
	public int balls;
	public int fours;
	public int sixes;
	public int isCaptain;
	public String bowlerName;

	/**
	 * Reads only the row the cursor already points at and never moves it, so the caller positions
	 * the cursor first; getColumnIndex gives -1 for an absent column, which the >= 0 test skips.
	 */
	public InningBattingDetail(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex("fk_playerID")) >= 0) playerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("name")) >= 0) playerName = cursor.getString(i);
		if ((i = cursor.getColumnIndex("status")) >= 0) outType = cursor.getString(i);
		if ((i = cursor.getColumnIndex("runScored")) >= 0) runs = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("ballFaced")) >= 0) balls = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("fours")) >= 0) fours = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("sixes")) >= 0) sixes = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("isCaptain")) >= 0) isCaptain = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("bname")) >= 0) bowlerName = cursor.getString(i);
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getOutType() {
		return outType;
	}

	public void setOutType(String outType) {
		this.outType = outType;
	}

	public int getRuns() {
		return runs;
	}

	public int getBalls() {
		return balls;
	}
}
