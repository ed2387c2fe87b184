/*
 * Carries one over's summary between a positioned Cursor row, ContentValues for the over summary
 * table and a JSONObject keyed by field name. Public fields and plain accessors are the only other
 * route. The counts, the score and run rate text and the players' names are stored side by side as
 * given. Nothing here computes the score or rate from runs and wickets, so the caller keeps them
 * in step.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.OverSummaryTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary written at the end of an over. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class MatchOverSummary {
	public int pkOverSummaryId;
	public int fkMatchId;
	public int fkTeamId;
	/**
	 * Named innings, while its column is FIELD_INNING and its JSON key is "innings", not the
	 * "inning" key that Match and MatchNote use; code reading these JSON objects must use each
	 * class's own key.
	 */
	public int innings;
	public int over;
	public int runs;
	public int wickets;
	/**
	 * score and runRate are text prepared by the caller and stored unchanged; neither is
	 * recomputed here when runs, wickets or over change.
	 */
	public String score;
	public String runRate;
	/**
	 * Each batsman and bowler is held twice, as an id and as a name. This class never looks one up
	 * from the other, so both must be set together to stay consistent.
	 */
	public int fkBatsmanAId;
	public String batsmanA;
	public int fkBatsmanBId;
	public String batsmanB;
	public int fkBowlerId;
	public String bowler;
	/**
	 * The previous bowler pair holds only what callers or the stored row give; nothing here copies
	 * the current bowler into it.
	 */
	public int fkPreviousBowlerId;
	public String previousBowler;
	public String createdDate;

	public MatchOverSummary() {
	}

	/**
	 * Reads the cursor's current row in place; a column absent from the query has index -1, is
	 * skipped and keeps 0 or null.
	 */
	public MatchOverSummary(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_ID)) >= 0) pkOverSummaryId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_INNING)) >= 0) innings = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_OVER)) >= 0) over = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_RUNS)) >= 0) runs = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_WICKETS)) >= 0) wickets = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_SCORE)) >= 0) score = cursor.getString(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_RUN_RATE)) >= 0) runRate = cursor.getString(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_BATSMAN_A_ID)) >= 0) fkBatsmanAId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_BATSMAN_A)) >= 0) batsmanA = cursor.getString(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_BATSMAN_B_ID)) >= 0) fkBatsmanBId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_BATSMAN_B)) >= 0) batsmanB = cursor.getString(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_BOWLER_ID)) >= 0) fkBowlerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_BOWLER)) >= 0) bowler = cursor.getString(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_PREVIOUS_BOWLER_ID)) >= 0) fkPreviousBowlerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_PREVIOUS_BOWLER)) >= 0) previousBowler = cursor.getString(i);
		if ((i = cursor.getColumnIndex(OverSummaryTable.FIELD_CREATED_DATE)) >= 0) createdDate = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkOverSummaryId != 0) values.put(OverSummaryTable.FIELD_ID, pkOverSummaryId);
		// Every other column is put even at 0 or null, so an update with these values clears any
		// column that this object was not loaded with, such as a bowler name from a narrow query.
		values.put(OverSummaryTable.FIELD_MATCH_ID, fkMatchId);
		values.put(OverSummaryTable.FIELD_TEAM_ID, fkTeamId);
		values.put(OverSummaryTable.FIELD_INNING, innings);
		values.put(OverSummaryTable.FIELD_OVER, over);
		values.put(OverSummaryTable.FIELD_RUNS, runs);
		values.put(OverSummaryTable.FIELD_WICKETS, wickets);
		values.put(OverSummaryTable.FIELD_SCORE, score);
		values.put(OverSummaryTable.FIELD_RUN_RATE, runRate);
		values.put(OverSummaryTable.FIELD_BATSMAN_A_ID, fkBatsmanAId);
		values.put(OverSummaryTable.FIELD_BATSMAN_A, batsmanA);
		values.put(OverSummaryTable.FIELD_BATSMAN_B_ID, fkBatsmanBId);
		values.put(OverSummaryTable.FIELD_BATSMAN_B, batsmanB);
		values.put(OverSummaryTable.FIELD_BOWLER_ID, fkBowlerId);
		values.put(OverSummaryTable.FIELD_BOWLER, bowler);
		values.put(OverSummaryTable.FIELD_PREVIOUS_BOWLER_ID, fkPreviousBowlerId);
		values.put(OverSummaryTable.FIELD_PREVIOUS_BOWLER, previousBowler);
		values.put(OverSummaryTable.FIELD_CREATED_DATE, createdDate);
		return values;
	}

	/**
	 * The fields under their own names.
	 */
	public JSONObject toJSON() {
		// JSONObject.put with a null value removes the key, so unset names such as previousBowler
		// are absent, while int fields, including a bowler id of 0, always appear.
		JSONObject json = new JSONObject();
		try {
			json.put("pkOverSummaryId", pkOverSummaryId);
			json.put("fkMatchId", fkMatchId);
			json.put("fkTeamId", fkTeamId);
			json.put("innings", innings);
			json.put("over", over);
			json.put("runs", runs);
			json.put("wickets", wickets);
			json.put("score", score);
			json.put("runRate", runRate);
			json.put("fkBatsmanAId", fkBatsmanAId);
			json.put("batsmanA", batsmanA);
			json.put("fkBatsmanBId", fkBatsmanBId);
			json.put("batsmanB", batsmanB);
			json.put("fkBowlerId", fkBowlerId);
			json.put("bowler", bowler);
			json.put("fkPreviousBowlerId", fkPreviousBowlerId);
			json.put("previousBowler", previousBowler);
			json.put("createdDate", createdDate);
		} catch (JSONException e) {
			// These puts use literal keys and int or String values, so they do not throw; the
			// object is returned either way.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The accessors only read and write the public fields; setting runs or wickets does not change
	 * score or runRate.
	 */
	public int getPkOverSummaryId() {
		return pkOverSummaryId;
	}

	public void setPkOverSummaryId(int pkOverSummaryId) {
		this.pkOverSummaryId = pkOverSummaryId;
	}

	public int getFkMatchId() {
		return fkMatchId;
	}

	public void setFkMatchId(int fkMatchId) {
		this.fkMatchId = fkMatchId;
	}

	public int getFkTeamId() {
		return fkTeamId;
	}

	public void setFkTeamId(int fkTeamId) {
		this.fkTeamId = fkTeamId;
	}

	public int getInnings() {
		return innings;
	}

	public void setInnings(int innings) {
		this.innings = innings;
	}

	public int getOver() {
		return over;
	}

	public void setOver(int over) {
		this.over = over;
	}

	public int getRuns() {
		return runs;
	}

	public void setRuns(int runs) {
		this.runs = runs;
	}

	public int getWickets() {
		return wickets;
	}

	public void setWickets(int wickets) {
		this.wickets = wickets;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRunRate() {
		return runRate;
	}

	public void setRunRate(String runRate) {
		this.runRate = runRate;
	}

	public int getFkBatsmanAId() {
		return fkBatsmanAId;
	}

	public void setFkBatsmanAId(int fkBatsmanAId) {
		this.fkBatsmanAId = fkBatsmanAId;
	}

	public String getBatsmanA() {
		return batsmanA;
	}

	public void setBatsmanA(String batsmanA) {
		this.batsmanA = batsmanA;
	}

	public int getFkBatsmanBId() {
		return fkBatsmanBId;
	}

	public void setFkBatsmanBId(int fkBatsmanBId) {
		this.fkBatsmanBId = fkBatsmanBId;
	}

	public String getBatsmanB() {
		return batsmanB;
	}

	public void setBatsmanB(String batsmanB) {
		this.batsmanB = batsmanB;
	}

	public int getFkBowlerId() {
		return fkBowlerId;
	}

	public void setFkBowlerId(int fkBowlerId) {
		this.fkBowlerId = fkBowlerId;
	}

	public String getBowler() {
		return bowler;
	}

	public void setBowler(String bowler) {
		this.bowler = bowler;
	}

	public int getFkPreviousBowlerId() {
		return fkPreviousBowlerId;
	}

	public void setFkPreviousBowlerId(int fkPreviousBowlerId) {
		this.fkPreviousBowlerId = fkPreviousBowlerId;
	}

	public String getPreviousBowler() {
		return previousBowler;
	}

	public void setPreviousBowler(String previousBowler) {
		this.previousBowler = previousBowler;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
