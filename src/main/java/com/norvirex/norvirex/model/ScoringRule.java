package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.ScoringRuleTable;

/**
 * How one kind of ball counts, a row of the scoring rule table. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class ScoringRule {
	public String outType;
	public String runType;
	public String extraType;
	/**
	 * These ints are stored and returned as read; of them, only updateOver is tested here, in
	 * isExtra.
	 */
	public int updateBatsmanScore;
	public int countBallForBatsman;
	public int countBallForBowler;
	public int countBowlerRun;
	public int updateToScore;
	public int updateOver;
	public int strikeChange;
	public String formula;

	public ScoringRule() {
	}

	public ScoringRule(Cursor cursor) {
		int i;
		// getColumnIndex gives -1 for an absent column, which the >= 0 test skips. The field then
		// keeps its default, null or 0.
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_OUT_TYPE)) >= 0) outType = cursor.getString(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_RUN_TYPE)) >= 0) runType = cursor.getString(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_EXTRA_TYPE)) >= 0) extraType = cursor.getString(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_UPDATE_BATSMAN_SCORE)) >= 0) updateBatsmanScore = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_COUNT_BALL_FOR_BATSMAN)) >= 0) countBallForBatsman = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_COUNT_BALL_FOR_BOWLER)) >= 0) countBallForBowler = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_COUNT_BOWLER_RUN)) >= 0) countBowlerRun = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_UPDATE_TOT_SCORE)) >= 0) updateToScore = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_UPDATE_OVER)) >= 0) updateOver = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_CHANGE_STRIKE)) >= 0) strikeChange = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(ScoringRuleTable.FIELD_FORMULA)) >= 0) formula = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// Every field is put, null strings included, so an update writes all eleven columns and
		// can set a text column to NULL.
		values.put(ScoringRuleTable.FIELD_OUT_TYPE, outType);
		values.put(ScoringRuleTable.FIELD_RUN_TYPE, runType);
		values.put(ScoringRuleTable.FIELD_EXTRA_TYPE, extraType);
		values.put(ScoringRuleTable.FIELD_UPDATE_BATSMAN_SCORE, updateBatsmanScore);
		values.put(ScoringRuleTable.FIELD_COUNT_BALL_FOR_BATSMAN, countBallForBatsman);
		values.put(ScoringRuleTable.FIELD_COUNT_BALL_FOR_BOWLER, countBallForBowler);
		values.put(ScoringRuleTable.FIELD_COUNT_BOWLER_RUN, countBowlerRun);
		values.put(ScoringRuleTable.FIELD_UPDATE_TOT_SCORE, updateToScore);
		values.put(ScoringRuleTable.FIELD_UPDATE_OVER, updateOver);
		values.put(ScoringRuleTable.FIELD_CHANGE_STRIKE, strikeChange);
		values.put(ScoringRuleTable.FIELD_FORMULA, formula);
		return values;
	}

	public String getOutType() {
		return outType;
	}

	public void setOutType(String outType) {
		this.outType = outType;
	}

	public String getRunType() {
		return runType;
	}

	public void setRunType(String runType) {
		this.runType = runType;
	}

	public String getExtraType() {
		return extraType;
	}

	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}

	public int getUpdateBatsmanScore() {
		return updateBatsmanScore;
	}

	public void setUpdateBatsmanScore(int updateBatsmanScore) {
		this.updateBatsmanScore = updateBatsmanScore;
	}

	public int getCountBallForBatsman() {
		return countBallForBatsman;
	}

	public void setCountBallForBatsman(int countBallForBatsman) {
		this.countBallForBatsman = countBallForBatsman;
	}

	public int getCountBallForBowler() {
		return countBallForBowler;
	}

	public void setCountBallForBowler(int countBallForBowler) {
		this.countBallForBowler = countBallForBowler;
	}

	public int getCountBowlerRun() {
		return countBowlerRun;
	}

	public void setCountBowlerRun(int countBowlerRun) {
		this.countBowlerRun = countBowlerRun;
	}

	public int getUpdateToScore() {
		return updateToScore;
	}

	public void setUpdateToScore(int updateToScore) {
		this.updateToScore = updateToScore;
	}

	public int getUpdateOver() {
		return updateOver;
	}

	public void setUpdateOver(int updateOver) {
		this.updateOver = updateOver;
	}

	public int getStrikeChange() {
		return strikeChange;
	}

	public void setStrikeChange(int strikeChange) {
		this.strikeChange = strikeChange;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/**
	 * A rule of an extra that is not a ball of the over (wide, no ball): its extra type is not "0"
	 * and it does not update the over. A bye or leg bye is a ball of the over, as a run off the bat.
	 */
	public boolean isExtra() {
		// A null extra type counts as no extra. Example: extra type "0" gives false whatever
		// updateOver is. Any other type gives true with updateOver 0 and false with updateOver 1.
		return extraType != null && !extraType.equals("0") && updateOver == 0;
	}
}
