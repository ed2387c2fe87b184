/*
 * Holds one bowler's row for an innings and converts it between cursor rows, ContentValues, JSON
 * and a Parcel, in the same way as the batting model. There are two cursor constructors. One maps
 * the stored table's columns by name and skips any the row lacks. The other builds figures from an
 * aggregate row of summed balls plus keys, maidens and dates that the caller supplies, and derives
 * overs from balls. Two narrow ContentValues builders each write a single column, for a maiden
 * update or a modified-date update.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.database.Cursor;

import app.db.scoring.BowlingInfoTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bowling figures of a player in one innings. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class PlayerBowlingInfo implements Parcelable {
	public int pkPlayerBowlId;
	public int fkMatchId;
	public int fkTeamId;
	public int fkPlayerId;
	public int inning;
	/**
	 * Text in the form completeOvers.extraBalls, for example "3.5". The aggregate constructor
	 * derives it from balls, but setOvers and the table constructor take it as given, so it can
	 * disagree with balls.
	 */
	public String overs;
	public int balls;
	public int run;
	public int maidens;
	public int wickets;
	public int dots;
	public int fours;
	public int sixes;
	public int wides;
	public int noBalls;
	/**
	 * Both dates are stored as plain strings in whatever format the caller passes; the class does
	 * not check them.
	 */
	public String createdDate;
	public String modifiedDate;

	public PlayerBowlingInfo() {
	}

	/**
	 * Reads by the BowlingInfoTable column names, unlike the aggregate constructor's literal
	 * aliases. A column is read only when getColumnIndex finds it.
	 */
	public PlayerBowlingInfo(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(BowlingInfoTable.FIELD_ID)) >= 0) pkPlayerBowlId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.PLAYER_ID)) >= 0) fkPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.OVERS)) >= 0) overs = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.BALLS)) >= 0) balls = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.RUNS)) >= 0) run = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.FIELD_MAIDENS)) >= 0) maidens = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.FIELD_WICKETS)) >= 0) wickets = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.FIELD_DOTS)) >= 0) dots = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.FIELD_FOURS)) >= 0) fours = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.FIELD_SIXES)) >= 0) sixes = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.FIELD_WIDES)) >= 0) wides = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.FIELD_NO_BALLS)) >= 0) noBalls = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.CREATED_DATE)) >= 0) createdDate = cursor.getString(i);
		if ((i = cursor.getColumnIndex(BowlingInfoTable.MODIFIED_DATE)) >= 0) modifiedDate = cursor.getString(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (pkPlayerBowlId != 0) values.put(BowlingInfoTable.FIELD_ID, pkPlayerBowlId);
		values.put(BowlingInfoTable.MATCH_ID, fkMatchId);
		values.put(BowlingInfoTable.TEAM_ID, fkTeamId);
		values.put(BowlingInfoTable.PLAYER_ID, fkPlayerId);
		values.put(BowlingInfoTable.INNING, inning);
		// A null overs, createdDate or modifiedDate goes in as SQL NULL, so an update built from
		// it clears the stored value.
		values.put(BowlingInfoTable.OVERS, overs);
		values.put(BowlingInfoTable.BALLS, balls);
		values.put(BowlingInfoTable.RUNS, run);
		values.put(BowlingInfoTable.FIELD_MAIDENS, maidens);
		values.put(BowlingInfoTable.FIELD_WICKETS, wickets);
		values.put(BowlingInfoTable.FIELD_DOTS, dots);
		values.put(BowlingInfoTable.FIELD_FOURS, fours);
		values.put(BowlingInfoTable.FIELD_SIXES, sixes);
		values.put(BowlingInfoTable.FIELD_WIDES, wides);
		values.put(BowlingInfoTable.FIELD_NO_BALLS, noBalls);
		values.put(BowlingInfoTable.CREATED_DATE, createdDate);
		values.put(BowlingInfoTable.MODIFIED_DATE, modifiedDate);
		return values;
	}

	/**
	 * The row under its table's column names, as the undo record keeps it.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			// The id is always written here, even when it is 0, unlike in getContentValues.
			json.put(BowlingInfoTable.FIELD_ID, pkPlayerBowlId);
			json.put(BowlingInfoTable.MATCH_ID, fkMatchId);
			json.put(BowlingInfoTable.TEAM_ID, fkTeamId);
			json.put(BowlingInfoTable.PLAYER_ID, fkPlayerId);
			json.put(BowlingInfoTable.INNING, inning);
			// JSONObject.put drops the key for a null value, so a null overs or date string is
			// missing from the output.
			json.put(BowlingInfoTable.OVERS, overs);
			json.put(BowlingInfoTable.BALLS, balls);
			json.put(BowlingInfoTable.RUNS, run);
			json.put(BowlingInfoTable.FIELD_MAIDENS, maidens);
			json.put(BowlingInfoTable.FIELD_WICKETS, wickets);
			json.put(BowlingInfoTable.FIELD_DOTS, dots);
			json.put(BowlingInfoTable.FIELD_FOURS, fours);
			json.put(BowlingInfoTable.FIELD_SIXES, sixes);
			json.put(BowlingInfoTable.FIELD_WIDES, wides);
			json.put(BowlingInfoTable.FIELD_NO_BALLS, noBalls);
			json.put(BowlingInfoTable.CREATED_DATE, createdDate);
			json.put(BowlingInfoTable.MODIFIED_DATE, modifiedDate);
		} catch (JSONException e) {
			// Only a null key can throw here. The partly built object is still returned.
			e.printStackTrace();
		}
		return json;
	}

	public int getPkPlayerBowlId() {
		return pkPlayerBowlId;
	}

	public void setPkPlayerBowlId(int pkPlayerBowlId) {
		this.pkPlayerBowlId = pkPlayerBowlId;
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

	public int getFkPlayerId() {
		return fkPlayerId;
	}

	public void setFkPlayerId(int fkPlayerId) {
		this.fkPlayerId = fkPlayerId;
	}

	public int getInning() {
		return inning;
	}

	public void setInning(int inning) {
		this.inning = inning;
	}

	public String getOvers() {
		return overs;
	}

	public void setOvers(String overs) {
		this.overs = overs;
	}

	public int getBalls() {
		return balls;
	}

	public void setBalls(int balls) {
		this.balls = balls;
	}

	public int getRun() {
		return run;
	}

	public void setRun(int run) {
		this.run = run;
	}

	public int getMaidens() {
		return maidens;
	}

	public void setMaidens(int maidens) {
		this.maidens = maidens;
	}

	public int getWickets() {
		return wickets;
	}

	public void setWickets(int wickets) {
		this.wickets = wickets;
	}

	public int getDots() {
		return dots;
	}

	public void setDots(int dots) {
		this.dots = dots;
	}

	public int getFours() {
		return fours;
	}

	public void setFours(int fours) {
		this.fours = fours;
	}

	public int getSixes() {
		return sixes;
	}

	public void setSixes(int sixes) {
		this.sixes = sixes;
	}

	public int getWides() {
		return wides;
	}

	public void setWides(int wides) {
		this.wides = wides;
	}

	public int getNoBalls() {
		return noBalls;
	}

	public void setNoBalls(int noBalls) {
		this.noBalls = noBalls;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Figures summed from the balls of an innings: the row holds runs, balls, wides, noBall,
	 * wickets and the counts of dots, fours and sixes (rn0s, rn4s, rn6s); overs follow from balls.
	 */
	public PlayerBowlingInfo(Cursor cursor, int fkMatchId, int inning, int fkTeamId, int fkPlayerId, int maidens,
			String createdDate, String modifiedDate) {
		// pkPlayerBowlId stays 0, so getContentValues omits the id and an insert receives a fresh
		// one.
		this.fkMatchId = fkMatchId;
		this.inning = inning;
		this.fkTeamId = fkTeamId;
		this.fkPlayerId = fkPlayerId;
		this.maidens = maidens;
		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
		// The cursor must be on a row that carries all eight alias columns, because here no index
		// is checked before getInt is called.
		run = cursor.getInt(cursor.getColumnIndex("runs"));
		balls = cursor.getInt(cursor.getColumnIndex("balls"));
		wides = cursor.getInt(cursor.getColumnIndex("wides"));
		noBalls = cursor.getInt(cursor.getColumnIndex("noBall"));
		wickets = cursor.getInt(cursor.getColumnIndex("wickets"));
		dots = cursor.getInt(cursor.getColumnIndex("rn0s"));
		fours = cursor.getInt(cursor.getColumnIndex("rn4s"));
		sixes = cursor.getInt(cursor.getColumnIndex("rn6s"));
		// Integer division and remainder by 6 split balls into complete overs and leftover balls:
		// 23 balls gives "3.5", 12 gives "2.0" and 0 gives "0.0".
		overs = (balls / 6) + "." + (balls % 6);
	}

	/**
	 * Returns the same object as toJSON, so sync output follows any change made there.
	 */
	public JSONObject toJSONForSync() {
		return toJSON();
	}

	/**
	 * Holds only the maidens column, so an update with it leaves runs, balls and wickets as
	 * stored. getContentValueDateUpdate works the same way for the modified date.
	 */
	public ContentValues getContentValuesMaidenUpdate() {
		ContentValues values = new ContentValues();
		values.put(BowlingInfoTable.FIELD_MAIDENS, maidens);
		return values;
	}

	public ContentValues getContentValueDateUpdate() {
		ContentValues values = new ContentValues();
		values.put(BowlingInfoTable.MODIFIED_DATE, modifiedDate);
		return values;
	}

	protected PlayerBowlingInfo(Parcel in) {
		// The field order must match ModelParcel.write in writeToParcel, or the values land in the
		// wrong fields.
		ModelParcel.read(this, in);
	}

	public static final Creator<PlayerBowlingInfo> CREATOR = new Creator<PlayerBowlingInfo>() {
		@Override
		public PlayerBowlingInfo createFromParcel(Parcel in) {
			return new PlayerBowlingInfo(in);
		}

		@Override
		public PlayerBowlingInfo[] newArray(int size) {
			return new PlayerBowlingInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are part of the parcelled contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ModelParcel.write(this, parcel, flags);
	}
}
