/*
 * Holds one row of the match score table (a team's runs, wickets, overs, extras, penalty runs,
 * innings flags and times) and moves it between a database cursor, ContentValues, a JSONObject and
 * an Android Parcel. The cursor constructor fills only the columns the row carries.
 * getContentValues builds the full set of columns for a write, and getContentValueScoreUpdate
 * reuses that set with the four identity columns removed, so the key and owner of a row stay as
 * they are. updateTotalRun changes the totals in memory and writes nothing itself. Parceling goes
 * through ModelParcel, which walks the public fields by reflection, so every public field added
 * here is carried along.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.database.Cursor;

import app.db.scoring.MatchScoreTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Score of one team in one innings of a match. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class MatchScore implements Parcelable {
	/**
	 * Primary key of the row; 0 means the row is not stored yet, and getContentValues then leaves
	 * the key out.
	 */
	public int pkMatchDetId;
	/**
	 * Together with the primary key and inning, these are the identity columns that
	 * getContentValueScoreUpdate strips before an update.
	 */
	public int fkMatchId;
	public int fkTeamId;
	public int inning;
	public int totalRun;
	public int totalWicket;
	/**
	 * Overs are kept as text: the column is read with getString and written back unchanged, so no
	 * arithmetic is done on them here.
	 */
	public String oversPlayed;
	public int totalExtra;
	public int penaltyRun;
	/**
	 * The is* fields are stored and copied as plain ints; nothing in this class reads them as
	 * flags, so any value the column holds passes through untouched.
	 */
	public int isDeclare;
	public int isFollowOn;
	public int isForfeited;
	public int isInningEnd;
	/**
	 * leadBy and trailBy are stored as given; nothing here derives them from totalRun.
	 */
	public int leadBy;
	public int trailBy;
	public String inningStartTime;
	public String inningEndTime;
	public String revisedOvers;
	public int revisedTarget;
	public int isAllOut;

	/**
	 * Empty model for a row built in code: ints start at 0 and strings at null, so the 0 key makes
	 * getContentValues omit the primary key.
	 */
	public MatchScore() {
	}

	/**
	 * Reads the row the cursor is positioned on, so the caller must have moved the cursor to a row
	 * first. getColumnIndex returns -1 for a column missing from the projection, and then the
	 * field keeps its default of 0 or null instead of failing. For example, a query selecting only
	 * total run and total wicket yields an object whose ids and flags are all 0.
	 */
	public MatchScore(Cursor cursor) {
		// One index variable is reused so that each column is looked up once, both for the check
		// and for the read.
		int i;
		if ((i = cursor.getColumnIndex(MatchScoreTable.PK_MATCH_DET_ID)) >= 0) pkMatchDetId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.TOTAL_RUN)) >= 0) totalRun = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.TOTAL_WICKET)) >= 0) totalWicket = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.OVERS_PLAYED)) >= 0) oversPlayed = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.TOTAL_EXTRA)) >= 0) totalExtra = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.PENALTY_RUN)) >= 0) penaltyRun = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.IS_DECLARE)) >= 0) isDeclare = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.IS_FOLLOW_ON)) >= 0) isFollowOn = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.IS_FORFEITED)) >= 0) isForfeited = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.IS_INNING_END)) >= 0) isInningEnd = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.LEAD_BY)) >= 0) leadBy = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.TRAIL_BY)) >= 0) trailBy = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.FIELD_INNING_START_TIME)) >= 0) inningStartTime = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.FIELD_INNING_END_TIME)) >= 0) inningEndTime = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.FIELD_REVISED_OVERS)) >= 0) revisedOvers = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.FIELD_REVISED_TARGET)) >= 0) revisedTarget = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchScoreTable.FIELD_IS_ALL_OUT)) >= 0) isAllOut = cursor.getInt(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkMatchDetId != 0) values.put(MatchScoreTable.PK_MATCH_DET_ID, pkMatchDetId);
		// Every column except the key is always put, null strings included, so an update written
		// from this object overwrites each of these columns and clears any the object holds as
		// null.
		values.put(MatchScoreTable.MATCH_ID, fkMatchId);
		values.put(MatchScoreTable.TEAM_ID, fkTeamId);
		values.put(MatchScoreTable.INNING, inning);
		values.put(MatchScoreTable.TOTAL_RUN, totalRun);
		values.put(MatchScoreTable.TOTAL_WICKET, totalWicket);
		values.put(MatchScoreTable.OVERS_PLAYED, oversPlayed);
		values.put(MatchScoreTable.TOTAL_EXTRA, totalExtra);
		values.put(MatchScoreTable.PENALTY_RUN, penaltyRun);
		values.put(MatchScoreTable.IS_DECLARE, isDeclare);
		values.put(MatchScoreTable.IS_FOLLOW_ON, isFollowOn);
		values.put(MatchScoreTable.IS_FORFEITED, isForfeited);
		values.put(MatchScoreTable.IS_INNING_END, isInningEnd);
		values.put(MatchScoreTable.LEAD_BY, leadBy);
		values.put(MatchScoreTable.TRAIL_BY, trailBy);
		values.put(MatchScoreTable.FIELD_INNING_START_TIME, inningStartTime);
		values.put(MatchScoreTable.FIELD_INNING_END_TIME, inningEndTime);
		values.put(MatchScoreTable.FIELD_REVISED_OVERS, revisedOvers);
		values.put(MatchScoreTable.FIELD_REVISED_TARGET, revisedTarget);
		values.put(MatchScoreTable.FIELD_IS_ALL_OUT, isAllOut);
		return values;
	}

	/**
	 * The row under its table's column names, as the undo record keeps it.
	 */
	public JSONObject toJSON() {
		// Unlike getContentValues, the primary key is written even when it is 0.
		JSONObject json = new JSONObject();
		try {
			json.put(MatchScoreTable.PK_MATCH_DET_ID, pkMatchDetId);
			json.put(MatchScoreTable.MATCH_ID, fkMatchId);
			json.put(MatchScoreTable.TEAM_ID, fkTeamId);
			json.put(MatchScoreTable.INNING, inning);
			json.put(MatchScoreTable.TOTAL_RUN, totalRun);
			json.put(MatchScoreTable.TOTAL_WICKET, totalWicket);
			json.put(MatchScoreTable.OVERS_PLAYED, oversPlayed);
			json.put(MatchScoreTable.TOTAL_EXTRA, totalExtra);
			json.put(MatchScoreTable.PENALTY_RUN, penaltyRun);
			json.put(MatchScoreTable.IS_DECLARE, isDeclare);
			json.put(MatchScoreTable.IS_FOLLOW_ON, isFollowOn);
			json.put(MatchScoreTable.IS_FORFEITED, isForfeited);
			json.put(MatchScoreTable.IS_INNING_END, isInningEnd);
			json.put(MatchScoreTable.LEAD_BY, leadBy);
			json.put(MatchScoreTable.TRAIL_BY, trailBy);
			json.put(MatchScoreTable.FIELD_INNING_START_TIME, inningStartTime);
			json.put(MatchScoreTable.FIELD_INNING_END_TIME, inningEndTime);
			json.put(MatchScoreTable.FIELD_REVISED_OVERS, revisedOvers);
			json.put(MatchScoreTable.FIELD_REVISED_TARGET, revisedTarget);
			json.put(MatchScoreTable.FIELD_IS_ALL_OUT, isAllOut);
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and the object built so far is
			// returned, so the caller gets no error.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Plain accessors over the public fields; setting pkMatchDetId to a non-zero value makes
	 * getContentValues include the key.
	 */
	public int getPkMatchDetId() {
		return pkMatchDetId;
	}

	public void setPkMatchDetId(int pkMatchDetId) {
		this.pkMatchDetId = pkMatchDetId;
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

	public int getInning() {
		return inning;
	}

	public void setInning(int inning) {
		this.inning = inning;
	}

	public int getTotalRun() {
		return totalRun;
	}

	public void setTotalRun(int totalRun) {
		this.totalRun = totalRun;
	}

	public int getTotalWicket() {
		return totalWicket;
	}

	public void setTotalWicket(int totalWicket) {
		this.totalWicket = totalWicket;
	}

	public String getOversPlayed() {
		return oversPlayed;
	}

	public void setOversPlayed(String oversPlayed) {
		this.oversPlayed = oversPlayed;
	}

	public int getTotalExtra() {
		return totalExtra;
	}

	public void setTotalExtra(int totalExtra) {
		this.totalExtra = totalExtra;
	}

	public int getPenaltyRun() {
		return penaltyRun;
	}

	public void setPenaltyRun(int penaltyRun) {
		this.penaltyRun = penaltyRun;
	}

	public int getIsDeclare() {
		return isDeclare;
	}

	public void setIsDeclare(int isDeclare) {
		this.isDeclare = isDeclare;
	}

	public int getIsFollowOn() {
		return isFollowOn;
	}

	public void setIsFollowOn(int isFollowOn) {
		this.isFollowOn = isFollowOn;
	}

	public int getIsForfeited() {
		return isForfeited;
	}

	public void setIsForfeited(int isForfeited) {
		this.isForfeited = isForfeited;
	}

	public int getIsInningEnd() {
		return isInningEnd;
	}

	public void setIsInningEnd(int isInningEnd) {
		this.isInningEnd = isInningEnd;
	}

	public int getLeadBy() {
		return leadBy;
	}

	public void setLeadBy(int leadBy) {
		this.leadBy = leadBy;
	}

	public int getTrailBy() {
		return trailBy;
	}

	public void setTrailBy(int trailBy) {
		this.trailBy = trailBy;
	}

	public String getInningStartTime() {
		return inningStartTime;
	}

	public void setInningStartTime(String inningStartTime) {
		this.inningStartTime = inningStartTime;
	}

	public String getInningEndTime() {
		return inningEndTime;
	}

	public void setInningEndTime(String inningEndTime) {
		this.inningEndTime = inningEndTime;
	}

	public String getRevisedOvers() {
		return revisedOvers;
	}

	public void setRevisedOvers(String revisedOvers) {
		this.revisedOvers = revisedOvers;
	}

	public int getRevisedTarget() {
		return revisedTarget;
	}

	public void setRevisedTarget(int revisedTarget) {
		this.revisedTarget = revisedTarget;
	}

	public int getIsAllOut() {
		return isAllOut;
	}

	public void setIsAllOut(int isAllOut) {
		this.isAllOut = isAllOut;
	}

	/**
	 * Penalty or bonus runs given to this side: they count in its total and as penalty runs.
	 */
	public void updateTotalRun(int run, int inning) {
		// Both totals move by the same amount, so penalty runs stay counted inside the total.
		// Example: totalRun 150, penaltyRun 2 and run 5 give 155 and 7; a run of -5 takes the runs
		// back from both.
		totalRun = totalRun + run;
		penaltyRun = penaltyRun + run;
	}

	/**
	 * The score of the innings, without the ids of the row.
	 */
	public ContentValues getContentValueScoreUpdate() {
		// Starts from the full set of columns, so a column added to getContentValues also appears
		// here unless it is removed below; removing the key when it was left out for being 0 does
		// nothing.
		ContentValues values = getContentValues();
		values.remove(MatchScoreTable.PK_MATCH_DET_ID);
		values.remove(MatchScoreTable.MATCH_ID);
		values.remove(MatchScoreTable.TEAM_ID);
		values.remove(MatchScoreTable.INNING);
		return values;
	}

	/**
	 * Fields are read in the same walk ModelParcel.write makes over this class's public fields.
	 * All of them are int or String, so every one is carried.
	 */
	protected MatchScore(Parcel in) {
		ModelParcel.read(this, in);
	}

	/**
	 * Parcelable requires this static CREATOR so that a MatchScore can be rebuilt from a parcel or
	 * an array of them allocated.
	 */
	public static final Creator<MatchScore> CREATOR = new Creator<MatchScore>() {
		@Override
		public MatchScore createFromParcel(Parcel in) {
			return new MatchScore(in);
		}

		@Override
		public MatchScore[] newArray(int size) {
			return new MatchScore[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes in the same field order that the Parcel constructor reads.
		ModelParcel.write(this, parcel, flags);
	}
}
