package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Runs, extras, wickets and balls of one over of a bowler (an aggregate row). Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class EndOverSummary {
	public int runs;
	public int extraTypeRuns;
	public int extraRun;
	public int wickets;
	public int balls;

	/**
	 * A new instance starts with every count at 0.
	 */
	public EndOverSummary() {
	}

	public EndOverSummary(Cursor cursor) {
		int i;
		// The names must match the aggregate query's column aliases. A renamed alias silently
		// leaves its count at 0.
		if ((i = cursor.getColumnIndex("run")) >= 0) runs = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("extraTypeRun")) >= 0) extraTypeRuns = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("extraRun")) >= 0) extraRun = cursor.getInt(i);
		// The wicket count comes from the "isOut" column.
		if ((i = cursor.getColumnIndex("isOut")) >= 0) wickets = cursor.getInt(i);
		// Balls are read as a plain count, not in overs.
		if ((i = cursor.getColumnIndex("balls")) >= 0) balls = cursor.getInt(i);
	}

	public int getRuns() {
		return runs;
	}

	public void setRuns(int runs) {
		this.runs = runs;
	}

	public int getExtraTypeRuns() {
		return extraTypeRuns;
	}

	public void setExtraTypeRuns(int extraTypeRuns) {
		this.extraTypeRuns = extraTypeRuns;
	}

	public int getExtraRun() {
		return extraRun;
	}

	public void setExtraRun(int extraRun) {
		this.extraRun = extraRun;
	}

	public int getWickets() {
		return wickets;
	}

	public void setWickets(int wickets) {
		this.wickets = wickets;
	}

	public int getBalls() {
		return balls;
	}

	public void setBalls(int balls) {
		this.balls = balls;
	}
}
