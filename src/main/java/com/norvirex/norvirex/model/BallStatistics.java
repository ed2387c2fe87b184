/*
 * Carries one ball's row between the scoring screen, the local store, the undo record and parcels.
 * Values come in through the scoring constructor, the cursor constructor, the setters or
 * ModelParcel.read. They go out through getContentValues for database writes, toJSON for the undo
 * record and ModelParcel.write for parcels. Both output methods key the values by
 * BallStatisticsTable's column names. pkMatchStatId is the only field treated specially, with 0
 * marking a ball the database has not yet given an id.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.database.Cursor;

import app.db.scoring.BallStatisticsTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ball of a match as scored. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class BallStatistics implements Parcelable {
	/**
	 * Stays 0 until the database assigns an id; getContentValues drops it while it is 0, but
	 * toJSON writes it regardless.
	 */
	public int pkMatchStatId;
	public int fkMatchId;
	public int fkTeamId;
	public int inning;
	/**
	 * This is a string, unlike currentOver. When it is null, it is written to the store as NULL
	 * and left out of toJSON's object.
	 */
	public String ball;
	public int currentOver;
	public int fkBowlerPlayerId;
	public int fkSbPlayerId;
	public int fkNsbPlayerId;
	public int run;
	public int fkExtraTypeId;
	public int extraTypeRun;
	public int extraRun;
	public int isOut;
	public int isBoundary;
	public int isCountBall;
	public String ballType;
	public int fkDismissTypeID;
	public int fkDismissPlayerID;
	public int fkDcPlayerId;
	public int fkRMPlayerId;
	public int fkRSPlayerId;
	/**
	 * fkWKPlayerId, fkDropPlayerId, isBrilliantCatch, wagonPart, commentary and createdDate are
	 * not parameters of the scoring constructor. They come from the cursor, a parcel or their
	 * setters, and otherwise stay 0 or null.
	 */
	public int fkWKPlayerId;
	public int fkDropPlayerId;
	public int isBrilliantCatch;
	public int missedRuns;
	public int savedRuns;
	public int wagonDegrees;
	public int wagonPart;
	public int wagonPercentage;
	public String commentary;
	/**
	 * Read and written as a string. Nothing here fills it in, so a ball from the scoring
	 * constructor carries null until setCreatedDate is called.
	 */
	public String createdDate;

	/**
	 * Leaves every int 0 and every string null, so its getContentValues has no id key until
	 * setPkMatchStatId supplies one.
	 */
	public BallStatistics() {
	}

	/**
	 * A ball as the scoring screen records it. The scorer's user id and the bowling side
	 * (over, round or between the wicket) are not kept on the ball row.
	 */
	public BallStatistics(int pkMatchStatId, int fkTeamId, int fkMatchId, int fkBowlerPlayerId, int fkSbPlayerId, int fkNsbPlayerId,
						  int run, int userId, int fkExtraTypeId, int extraTypeRun, int extraRun, int isOut, int fkDismissTypeID,
						  int fkDismissPlayerID, int currentOver, int isBoundary, String ball, int inning, int isCountBall, String ballType,
						  int wagonDegrees, int wagonPercentage, int fkDcPlayerId, int fkRSPlayerId, int savedRuns, int fkRMPlayerId,
						  int missedRuns, int bowlingSide) {
		// The argument order differs from the field order: team id comes before match id, and
		// currentOver, ball and inning come after the dismissal ids. For example, new
		// BallStatistics(0, 7, 12, ...) stores team 7 in match 12.
		this.pkMatchStatId = pkMatchStatId;
		this.fkTeamId = fkTeamId;
		this.fkMatchId = fkMatchId;
		this.fkBowlerPlayerId = fkBowlerPlayerId;
		this.fkSbPlayerId = fkSbPlayerId;
		this.fkNsbPlayerId = fkNsbPlayerId;
		this.run = run;
		this.fkExtraTypeId = fkExtraTypeId;
		this.extraTypeRun = extraTypeRun;
		this.extraRun = extraRun;
		this.isOut = isOut;
		this.fkDismissTypeID = fkDismissTypeID;
		this.fkDismissPlayerID = fkDismissPlayerID;
		this.currentOver = currentOver;
		this.isBoundary = isBoundary;
		this.ball = ball;
		this.inning = inning;
		this.isCountBall = isCountBall;
		this.ballType = ballType;
		this.wagonDegrees = wagonDegrees;
		this.wagonPercentage = wagonPercentage;
		this.fkDcPlayerId = fkDcPlayerId;
		this.fkRSPlayerId = fkRSPlayerId;
		this.savedRuns = savedRuns;
		this.fkRMPlayerId = fkRMPlayerId;
		this.missedRuns = missedRuns;
	}

	/**
	 * The cursor must already be positioned on a row, because every getInt and getString reads its
	 * current position. Each line looks up its column once and reuses i for the read.
	 */
	public BallStatistics(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_ID)) >= 0) pkMatchStatId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_BALL)) >= 0) ball = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_CURRENT_OVER)) >= 0) currentOver = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_BOWLER_ID)) >= 0) fkBowlerPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_STRIKER_ID)) >= 0) fkSbPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_NON_STRIKER_ID)) >= 0) fkNsbPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_RUN)) >= 0) run = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_EXTRA_TYPE_ID)) >= 0) fkExtraTypeId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_EXTRA_TYPE_RUN)) >= 0) extraTypeRun = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_EXTRA_RUN)) >= 0) extraRun = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_IS_OUT)) >= 0) isOut = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_IS_BOUNDARY)) >= 0) isBoundary = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_IS_COUNT_BALL)) >= 0) isCountBall = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_BALL_TYPE)) >= 0) ballType = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_DISMISS_TYPE_ID)) >= 0) fkDismissTypeID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_DISMISS_PLAYER_ID)) >= 0) fkDismissPlayerID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_DC_PLAYER_ID)) >= 0) fkDcPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_RM_PLAYER_ID)) >= 0) fkRMPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_RS_PLAYER_ID)) >= 0) fkRSPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_WK_PLAYER_ID)) >= 0) fkWKPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_DROP_PLAYER_ID)) >= 0) fkDropPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_IS_BRILLIANT_CATCH)) >= 0) isBrilliantCatch = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_MISSED_RUNS)) >= 0) missedRuns = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_SAVED_RUNS)) >= 0) savedRuns = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_WAGON_DEGREES)) >= 0) wagonDegrees = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_WAGON_PART)) >= 0) wagonPart = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_WAGON_PERCENTAGE)) >= 0) wagonPercentage = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_COMMENTARY)) >= 0) commentary = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BallStatisticsTable.FIELD_CREATED_DATE)) >= 0) createdDate = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// For example, a freshly scored ball with id 0 yields values without the id, while a ball
		// read back from the store with id 57 carries 57 under FIELD_ID.
		if (pkMatchStatId != 0) values.put(BallStatisticsTable.FIELD_ID, pkMatchStatId);
		values.put(BallStatisticsTable.FIELD_MATCH_ID, fkMatchId);
		values.put(BallStatisticsTable.FIELD_TEAM_ID, fkTeamId);
		values.put(BallStatisticsTable.FIELD_INNING, inning);
		// A null ball goes in as NULL, and the other string columns (ball type, commentary,
		// created date) behave the same way.
		values.put(BallStatisticsTable.FIELD_BALL, ball);
		values.put(BallStatisticsTable.FIELD_CURRENT_OVER, currentOver);
		values.put(BallStatisticsTable.FIELD_BOWLER_ID, fkBowlerPlayerId);
		values.put(BallStatisticsTable.FIELD_STRIKER_ID, fkSbPlayerId);
		values.put(BallStatisticsTable.FIELD_NON_STRIKER_ID, fkNsbPlayerId);
		values.put(BallStatisticsTable.FIELD_RUN, run);
		values.put(BallStatisticsTable.FIELD_EXTRA_TYPE_ID, fkExtraTypeId);
		values.put(BallStatisticsTable.FIELD_EXTRA_TYPE_RUN, extraTypeRun);
		values.put(BallStatisticsTable.FIELD_EXTRA_RUN, extraRun);
		values.put(BallStatisticsTable.FIELD_IS_OUT, isOut);
		values.put(BallStatisticsTable.FIELD_IS_BOUNDARY, isBoundary);
		values.put(BallStatisticsTable.FIELD_IS_COUNT_BALL, isCountBall);
		values.put(BallStatisticsTable.FIELD_BALL_TYPE, ballType);
		values.put(BallStatisticsTable.FIELD_DISMISS_TYPE_ID, fkDismissTypeID);
		values.put(BallStatisticsTable.FIELD_DISMISS_PLAYER_ID, fkDismissPlayerID);
		values.put(BallStatisticsTable.FIELD_DC_PLAYER_ID, fkDcPlayerId);
		values.put(BallStatisticsTable.FIELD_RM_PLAYER_ID, fkRMPlayerId);
		values.put(BallStatisticsTable.FIELD_RS_PLAYER_ID, fkRSPlayerId);
		values.put(BallStatisticsTable.FIELD_WK_PLAYER_ID, fkWKPlayerId);
		values.put(BallStatisticsTable.FIELD_DROP_PLAYER_ID, fkDropPlayerId);
		values.put(BallStatisticsTable.FIELD_IS_BRILLIANT_CATCH, isBrilliantCatch);
		values.put(BallStatisticsTable.FIELD_MISSED_RUNS, missedRuns);
		values.put(BallStatisticsTable.FIELD_SAVED_RUNS, savedRuns);
		values.put(BallStatisticsTable.FIELD_WAGON_DEGREES, wagonDegrees);
		values.put(BallStatisticsTable.FIELD_WAGON_PART, wagonPart);
		values.put(BallStatisticsTable.FIELD_WAGON_PERCENTAGE, wagonPercentage);
		values.put(BallStatisticsTable.FIELD_COMMENTARY, commentary);
		// createdDate is written even when it is null, so an update made with these values sets
		// that column to NULL.
		values.put(BallStatisticsTable.FIELD_CREATED_DATE, createdDate);
		return values;
	}

	/**
	 * The row under its table's column names, as the undo record keeps it.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			// Unlike getContentValues, this writes the id even when it is 0, so the record of an
			// unsaved ball carries id 0.
			json.put(BallStatisticsTable.FIELD_ID, pkMatchStatId);
			json.put(BallStatisticsTable.FIELD_MATCH_ID, fkMatchId);
			json.put(BallStatisticsTable.FIELD_TEAM_ID, fkTeamId);
			json.put(BallStatisticsTable.FIELD_INNING, inning);
			// org.json's put removes the key when the value is null, so a null ball, ball type,
			// commentary or created date leaves no key at all.
			json.put(BallStatisticsTable.FIELD_BALL, ball);
			json.put(BallStatisticsTable.FIELD_CURRENT_OVER, currentOver);
			json.put(BallStatisticsTable.FIELD_BOWLER_ID, fkBowlerPlayerId);
			json.put(BallStatisticsTable.FIELD_STRIKER_ID, fkSbPlayerId);
			json.put(BallStatisticsTable.FIELD_NON_STRIKER_ID, fkNsbPlayerId);
			json.put(BallStatisticsTable.FIELD_RUN, run);
			json.put(BallStatisticsTable.FIELD_EXTRA_TYPE_ID, fkExtraTypeId);
			json.put(BallStatisticsTable.FIELD_EXTRA_TYPE_RUN, extraTypeRun);
			json.put(BallStatisticsTable.FIELD_EXTRA_RUN, extraRun);
			json.put(BallStatisticsTable.FIELD_IS_OUT, isOut);
			json.put(BallStatisticsTable.FIELD_IS_BOUNDARY, isBoundary);
			json.put(BallStatisticsTable.FIELD_IS_COUNT_BALL, isCountBall);
			json.put(BallStatisticsTable.FIELD_BALL_TYPE, ballType);
			json.put(BallStatisticsTable.FIELD_DISMISS_TYPE_ID, fkDismissTypeID);
			json.put(BallStatisticsTable.FIELD_DISMISS_PLAYER_ID, fkDismissPlayerID);
			json.put(BallStatisticsTable.FIELD_DC_PLAYER_ID, fkDcPlayerId);
			json.put(BallStatisticsTable.FIELD_RM_PLAYER_ID, fkRMPlayerId);
			json.put(BallStatisticsTable.FIELD_RS_PLAYER_ID, fkRSPlayerId);
			json.put(BallStatisticsTable.FIELD_WK_PLAYER_ID, fkWKPlayerId);
			json.put(BallStatisticsTable.FIELD_DROP_PLAYER_ID, fkDropPlayerId);
			json.put(BallStatisticsTable.FIELD_IS_BRILLIANT_CATCH, isBrilliantCatch);
			json.put(BallStatisticsTable.FIELD_MISSED_RUNS, missedRuns);
			json.put(BallStatisticsTable.FIELD_SAVED_RUNS, savedRuns);
			json.put(BallStatisticsTable.FIELD_WAGON_DEGREES, wagonDegrees);
			json.put(BallStatisticsTable.FIELD_WAGON_PART, wagonPart);
			json.put(BallStatisticsTable.FIELD_WAGON_PERCENTAGE, wagonPercentage);
			json.put(BallStatisticsTable.FIELD_COMMENTARY, commentary);
			json.put(BallStatisticsTable.FIELD_CREATED_DATE, createdDate);
		} catch (JSONException e) {
			// The puts after the failing one are skipped, but the object built so far is still
			// returned.
			e.printStackTrace();
		}
		// Callers get a JSONObject even on failure, never null.
		return json;
	}

	public int getPkMatchStatId() {
		return pkMatchStatId;
	}

	/**
	 * A nonzero id makes getContentValues include FIELD_ID.
	 */
	public void setPkMatchStatId(int pkMatchStatId) {
		this.pkMatchStatId = pkMatchStatId;
	}

	/**
	 * Filled by the third scoring-constructor argument, while the team id comes from the second.
	 */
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

	public String getBall() {
		return ball;
	}

	public void setBall(String ball) {
		this.ball = ball;
	}

	public int getCurrentOver() {
		return currentOver;
	}

	public void setCurrentOver(int currentOver) {
		this.currentOver = currentOver;
	}

	public int getFkBowlerPlayerId() {
		return fkBowlerPlayerId;
	}

	public void setFkBowlerPlayerId(int fkBowlerPlayerId) {
		this.fkBowlerPlayerId = fkBowlerPlayerId;
	}

	public int getFkSbPlayerId() {
		return fkSbPlayerId;
	}

	public void setFkSbPlayerId(int fkSbPlayerId) {
		this.fkSbPlayerId = fkSbPlayerId;
	}

	public int getFkNsbPlayerId() {
		return fkNsbPlayerId;
	}

	public void setFkNsbPlayerId(int fkNsbPlayerId) {
		this.fkNsbPlayerId = fkNsbPlayerId;
	}

	public int getRun() {
		return run;
	}

	public void setRun(int run) {
		this.run = run;
	}

	public int getFkExtraTypeId() {
		return fkExtraTypeId;
	}

	public void setFkExtraTypeId(int fkExtraTypeId) {
		this.fkExtraTypeId = fkExtraTypeId;
	}

	public int getExtraTypeRun() {
		return extraTypeRun;
	}

	public void setExtraTypeRun(int extraTypeRun) {
		this.extraTypeRun = extraTypeRun;
	}

	public int getExtraRun() {
		return extraRun;
	}

	public void setExtraRun(int extraRun) {
		this.extraRun = extraRun;
	}

	public int getIsOut() {
		return isOut;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}

	public int getIsBoundary() {
		return isBoundary;
	}

	public void setIsBoundary(int isBoundary) {
		this.isBoundary = isBoundary;
	}

	public int getIsCountBall() {
		return isCountBall;
	}

	public void setIsCountBall(int isCountBall) {
		this.isCountBall = isCountBall;
	}

	public String getBallType() {
		return ballType;
	}

	public void setBallType(String ballType) {
		this.ballType = ballType;
	}

	public int getFkDismissTypeID() {
		return fkDismissTypeID;
	}

	public void setFkDismissTypeID(int fkDismissTypeID) {
		this.fkDismissTypeID = fkDismissTypeID;
	}

	public int getFkDismissPlayerID() {
		return fkDismissPlayerID;
	}

	public void setFkDismissPlayerID(int fkDismissPlayerID) {
		this.fkDismissPlayerID = fkDismissPlayerID;
	}

	public int getFkDcPlayerId() {
		return fkDcPlayerId;
	}

	public void setFkDcPlayerId(int fkDcPlayerId) {
		this.fkDcPlayerId = fkDcPlayerId;
	}

	public int getFkRMPlayerId() {
		return fkRMPlayerId;
	}

	public void setFkRMPlayerId(int fkRMPlayerId) {
		this.fkRMPlayerId = fkRMPlayerId;
	}

	public int getFkRSPlayerId() {
		return fkRSPlayerId;
	}

	public void setFkRSPlayerId(int fkRSPlayerId) {
		this.fkRSPlayerId = fkRSPlayerId;
	}

	public int getFkWKPlayerId() {
		return fkWKPlayerId;
	}

	/**
	 * Besides the cursor and a parcel, this is the only way to give a keeper id to a ball built by
	 * the scoring constructor.
	 */
	public void setFkWKPlayerId(int fkWKPlayerId) {
		this.fkWKPlayerId = fkWKPlayerId;
	}

	public int getFkDropPlayerId() {
		return fkDropPlayerId;
	}

	/**
	 * Like setFkWKPlayerId, this is the only route for this field on a ball from the scoring
	 * constructor.
	 */
	public void setFkDropPlayerId(int fkDropPlayerId) {
		this.fkDropPlayerId = fkDropPlayerId;
	}

	public int getIsBrilliantCatch() {
		return isBrilliantCatch;
	}

	public void setIsBrilliantCatch(int isBrilliantCatch) {
		this.isBrilliantCatch = isBrilliantCatch;
	}

	public int getMissedRuns() {
		return missedRuns;
	}

	public void setMissedRuns(int missedRuns) {
		this.missedRuns = missedRuns;
	}

	public int getSavedRuns() {
		return savedRuns;
	}

	public void setSavedRuns(int savedRuns) {
		this.savedRuns = savedRuns;
	}

	public int getWagonDegrees() {
		return wagonDegrees;
	}

	public void setWagonDegrees(int wagonDegrees) {
		this.wagonDegrees = wagonDegrees;
	}

	public int getWagonPart() {
		return wagonPart;
	}

	/**
	 * wagonPart has no scoring-constructor parameter, unlike wagonDegrees and wagonPercentage
	 * beside it.
	 */
	public void setWagonPart(int wagonPart) {
		this.wagonPart = wagonPart;
	}

	public int getWagonPercentage() {
		return wagonPercentage;
	}

	public void setWagonPercentage(int wagonPercentage) {
		this.wagonPercentage = wagonPercentage;
	}

	public String getCommentary() {
		return commentary;
	}

	public void setCommentary(String commentary) {
		this.commentary = commentary;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Reading is delegated to ModelParcel.read. It has to consume the parcel in the same order
	 * ModelParcel.write produced it, because a Parcel holds values without names.
	 */
	protected BallStatistics(Parcel in) {
		ModelParcel.read(this, in);
	}

	/**
	 * Android looks up this public static CREATOR by name to rebuild the object from a parcel,
	 * such as an intent extra.
	 */
	public static final Creator<BallStatistics> CREATOR = new Creator<BallStatistics>() {
		@Override
		public BallStatistics createFromParcel(Parcel in) {
			// Each call builds a new object through the protected Parcel constructor.
			return new BallStatistics(in);
		}

		@Override
		public BallStatistics[] newArray(int size) {
			// Only sizes the array; its slots stay null.
			return new BallStatistics[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The flags go through unchanged to ModelParcel.write, the counterpart of the Parcel
		// constructor.
		ModelParcel.write(this, parcel, flags);
	}
}
