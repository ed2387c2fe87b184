/*
 * Moves one match's values among three forms: a positioned Cursor row read by the Cursor
 * constructor, ContentValues for the match table, and a JSONObject from toJSON keyed by field
 * name. The ContentValues come from getContentValueAll, which getContentValue also returns, or
 * from the narrower getContentValueInning. Parceling in both directions is handed to ModelParcel,
 * so this class holds no parcel layout of its own. The fields are public and the getters and
 * setters add no checks, so nothing here keeps values consistent with each other, such as a won
 * team being one of the two teams.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.database.Cursor;

import app.db.scoring.MatchTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A match scored on this device, a row of the match table. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class Match implements Parcelable {
	/**
	 * Zero is what getContentValueAll reads as no id yet; any other value, including a negative
	 * one, is written to the id column.
	 */
	public int pkMatchId;
	public int fkATeamID;
	public String teamAName;
	public int fkBTeamID;
	public String teamBName;
	/**
	 * Held as text and copied unchanged to the store and to JSON; nothing here parses it, unlike
	 * oversPerBowler, which is an int.
	 */
	public String overs;
	public int oversPerBowler;
	/**
	 * inning and currentInning go out together in getContentValueInning; this class never derives
	 * one from the other, so the caller sets each.
	 */
	public int inning;
	public String matchType;
	public String ballType;
	public String matchDateTime;
	public int fkGroundId;
	public int fkCityId;
	public int fkTournamentId;
	public int fkTournamentRoundID;
	public int fkCreatedBy;
	public String createdDate;
	public int currentInning;
	public int fkBatFirstTeamID;
	public int fkFieldFirstTeamID;
	public int fkTossWonTeamID;
	public int fkWonTeamID;
	public String matchResult;
	public String winBy;
	public String overReduce;
	/**
	 * Kept as an int and written as the stored number; no range is checked here.
	 */
	public int isDL;

	/**
	 * Leaves every int at 0 and every String at null, so getContentValueAll on a fresh Match omits
	 * the id and writes NULL for each text column.
	 */
	public Match() {
	}

	/**
	 * The cursor must already be on a row, since this reads the current position and never moves
	 * it. getColumnIndex returns -1 for a column absent from the query, and the >= 0 test skips
	 * that field, so a query selecting only a few columns still builds a Match with the rest at
	 * their defaults.
	 */
	public Match(Cursor cursor) {
		// One index variable is reused by each assignment-in-condition below and holds only the
		// column found for that line.
		int i;
		if ((i = cursor.getColumnIndex(MatchTable.ID)) >= 0) pkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.TEAM_A_ID)) >= 0) fkATeamID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.TEAM_A_NAME)) >= 0) teamAName = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.TEAM_B_ID)) >= 0) fkBTeamID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.TEAM_B_NAME)) >= 0) teamBName = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.OVERS)) >= 0) overs = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.OVERS_PER_BOWLER)) >= 0) oversPerBowler = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.INNING)) >= 0) inning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.MATCH_TYPE)) >= 0) matchType = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.BALL_TYPE)) >= 0) ballType = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.MATCH_DATE_TIME)) >= 0) matchDateTime = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.GROUND_ID)) >= 0) fkGroundId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.CITY_ID)) >= 0) fkCityId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.TOURNAMENT_ID)) >= 0) fkTournamentId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.TOURNAMENT_ROUND_ID)) >= 0) fkTournamentRoundID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.CREATED_BY)) >= 0) fkCreatedBy = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.CREATED_DATE)) >= 0) createdDate = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_CURRENT_INNING)) >= 0) currentInning = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_BAT_FIRST_TEAM_ID)) >= 0) fkBatFirstTeamID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_FIELD_FIRST_TEAM_ID)) >= 0) fkFieldFirstTeamID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_TOSS_WON_TEAM_ID)) >= 0) fkTossWonTeamID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_WON_TEAM_ID)) >= 0) fkWonTeamID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_MATCH_RESULT)) >= 0) matchResult = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_WIN_BY)) >= 0) winBy = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_OVER_REDUCE)) >= 0) overReduce = cursor.getString(i);
		if ((i = cursor.getColumnIndex(MatchTable.FIELD_IS_DL)) >= 0) isDL = cursor.getInt(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValueAll() {
		ContentValues values = new ContentValues();
		if (pkMatchId != 0) values.put(MatchTable.ID, pkMatchId);
		// Every other column is put even when 0 or null, so an update with these values overwrites
		// the whole row. A Match built from a cursor that lacked some columns would write their
		// defaults, so load every column before using it for an update.
		values.put(MatchTable.TEAM_A_ID, fkATeamID);
		// A null String is put as a null value, which stores SQL NULL in that column.
		values.put(MatchTable.TEAM_A_NAME, teamAName);
		values.put(MatchTable.TEAM_B_ID, fkBTeamID);
		values.put(MatchTable.TEAM_B_NAME, teamBName);
		values.put(MatchTable.OVERS, overs);
		values.put(MatchTable.OVERS_PER_BOWLER, oversPerBowler);
		values.put(MatchTable.INNING, inning);
		values.put(MatchTable.MATCH_TYPE, matchType);
		values.put(MatchTable.BALL_TYPE, ballType);
		values.put(MatchTable.MATCH_DATE_TIME, matchDateTime);
		values.put(MatchTable.GROUND_ID, fkGroundId);
		values.put(MatchTable.CITY_ID, fkCityId);
		values.put(MatchTable.TOURNAMENT_ID, fkTournamentId);
		values.put(MatchTable.TOURNAMENT_ROUND_ID, fkTournamentRoundID);
		values.put(MatchTable.CREATED_BY, fkCreatedBy);
		values.put(MatchTable.CREATED_DATE, createdDate);
		values.put(MatchTable.FIELD_CURRENT_INNING, currentInning);
		values.put(MatchTable.FIELD_BAT_FIRST_TEAM_ID, fkBatFirstTeamID);
		values.put(MatchTable.FIELD_FIELD_FIRST_TEAM_ID, fkFieldFirstTeamID);
		values.put(MatchTable.FIELD_TOSS_WON_TEAM_ID, fkTossWonTeamID);
		values.put(MatchTable.FIELD_WON_TEAM_ID, fkWonTeamID);
		values.put(MatchTable.FIELD_MATCH_RESULT, matchResult);
		values.put(MatchTable.FIELD_WIN_BY, winBy);
		values.put(MatchTable.FIELD_OVER_REDUCE, overReduce);
		values.put(MatchTable.FIELD_IS_DL, isDL);
		return values;
	}

	/**
	 * The fields under their own names.
	 */
	public JSONObject toJSON() {
		// JSONObject.put with a null value removes the key, so null String fields such as an unset
		// winBy are absent from the result rather than present as null.
		JSONObject json = new JSONObject();
		try {
			json.put("pkMatchId", pkMatchId);
			json.put("fkATeamID", fkATeamID);
			json.put("teamAName", teamAName);
			json.put("fkBTeamID", fkBTeamID);
			json.put("teamBName", teamBName);
			json.put("overs", overs);
			json.put("oversPerBowler", oversPerBowler);
			json.put("inning", inning);
			json.put("matchType", matchType);
			json.put("ballType", ballType);
			json.put("matchDateTime", matchDateTime);
			json.put("fkGroundId", fkGroundId);
			json.put("fkCityId", fkCityId);
			json.put("fkTournamentId", fkTournamentId);
			json.put("fkTournamentRoundID", fkTournamentRoundID);
			json.put("fkCreatedBy", fkCreatedBy);
			json.put("createdDate", createdDate);
			json.put("currentInning", currentInning);
			json.put("fkBatFirstTeamID", fkBatFirstTeamID);
			json.put("fkFieldFirstTeamID", fkFieldFirstTeamID);
			json.put("fkTossWonTeamID", fkTossWonTeamID);
			json.put("fkWonTeamID", fkWonTeamID);
			json.put("matchResult", matchResult);
			json.put("winBy", winBy);
			json.put("overReduce", overReduce);
			json.put("isDL", isDL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The getters and setters below only read and write the public fields, with no copying or
	 * checks, so code may use either route.
	 */
	public int getPkMatchId() {
		return pkMatchId;
	}

	public void setPkMatchId(int pkMatchId) {
		this.pkMatchId = pkMatchId;
	}

	public int getFkATeamID() {
		return fkATeamID;
	}

	public void setFkATeamID(int fkATeamID) {
		this.fkATeamID = fkATeamID;
	}

	public String getTeamAName() {
		return teamAName;
	}

	public void setTeamAName(String teamAName) {
		this.teamAName = teamAName;
	}

	public int getFkBTeamID() {
		return fkBTeamID;
	}

	public void setFkBTeamID(int fkBTeamID) {
		this.fkBTeamID = fkBTeamID;
	}

	public String getTeamBName() {
		return teamBName;
	}

	public void setTeamBName(String teamBName) {
		this.teamBName = teamBName;
	}

	public String getOvers() {
		return overs;
	}

	public void setOvers(String overs) {
		this.overs = overs;
	}

	public int getOversPerBowler() {
		return oversPerBowler;
	}

	public void setOversPerBowler(int oversPerBowler) {
		this.oversPerBowler = oversPerBowler;
	}

	public int getInning() {
		return inning;
	}

	public void setInning(int inning) {
		this.inning = inning;
	}

	public String getMatchType() {
		return matchType;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public String getBallType() {
		return ballType;
	}

	public void setBallType(String ballType) {
		this.ballType = ballType;
	}

	public String getMatchDateTime() {
		return matchDateTime;
	}

	public void setMatchDateTime(String matchDateTime) {
		this.matchDateTime = matchDateTime;
	}

	public int getFkGroundId() {
		return fkGroundId;
	}

	public void setFkGroundId(int fkGroundId) {
		this.fkGroundId = fkGroundId;
	}

	public int getFkCityId() {
		return fkCityId;
	}

	public void setFkCityId(int fkCityId) {
		this.fkCityId = fkCityId;
	}

	public int getFkTournamentId() {
		return fkTournamentId;
	}

	public void setFkTournamentId(int fkTournamentId) {
		this.fkTournamentId = fkTournamentId;
	}

	public int getFkTournamentRoundID() {
		return fkTournamentRoundID;
	}

	public void setFkTournamentRoundID(int fkTournamentRoundID) {
		this.fkTournamentRoundID = fkTournamentRoundID;
	}

	public int getFkCreatedBy() {
		return fkCreatedBy;
	}

	public void setFkCreatedBy(int fkCreatedBy) {
		this.fkCreatedBy = fkCreatedBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public int getCurrentInning() {
		return currentInning;
	}

	public void setCurrentInning(int currentInning) {
		this.currentInning = currentInning;
	}

	public int getFkBatFirstTeamID() {
		return fkBatFirstTeamID;
	}

	public void setFkBatFirstTeamID(int fkBatFirstTeamID) {
		this.fkBatFirstTeamID = fkBatFirstTeamID;
	}

	public int getFkFieldFirstTeamID() {
		return fkFieldFirstTeamID;
	}

	public void setFkFieldFirstTeamID(int fkFieldFirstTeamID) {
		this.fkFieldFirstTeamID = fkFieldFirstTeamID;
	}

	public int getFkTossWonTeamID() {
		return fkTossWonTeamID;
	}

	public void setFkTossWonTeamID(int fkTossWonTeamID) {
		this.fkTossWonTeamID = fkTossWonTeamID;
	}

	public int getFkWonTeamID() {
		return fkWonTeamID;
	}

	public void setFkWonTeamID(int fkWonTeamID) {
		this.fkWonTeamID = fkWonTeamID;
	}

	public String getMatchResult() {
		return matchResult;
	}

	public void setMatchResult(String matchResult) {
		this.matchResult = matchResult;
	}

	public String getWinBy() {
		return winBy;
	}

	public void setWinBy(String winBy) {
		this.winBy = winBy;
	}

	public String getOverReduce() {
		return overReduce;
	}

	public void setOverReduce(String overReduce) {
		this.overReduce = overReduce;
	}

	public int getIsDL() {
		return isDL;
	}

	public void setIsDL(int isDL) {
		this.isDL = isDL;
	}

	/**
	 * Each call builds a new ContentValues, so edits to one result do not reach the Match or later
	 * results.
	 */
	public ContentValues getContentValue() {
		return getContentValueAll();
	}

	/**
	 * What changes when an innings starts or ends: the innings and the batting and fielding sides.
	 */
	public ContentValues getContentValueInning() {
		// Carries four columns and no id, so an update with it leaves every other column as it is
		// and relies on the caller's where clause to pick the match row.
		ContentValues values = new ContentValues();
		values.put(MatchTable.INNING, inning);
		values.put(MatchTable.FIELD_CURRENT_INNING, currentInning);
		values.put(MatchTable.FIELD_BAT_FIRST_TEAM_ID, fkBatFirstTeamID);
		values.put(MatchTable.FIELD_FIELD_FIRST_TEAM_ID, fkFieldFirstTeamID);
		return values;
	}

	/**
	 * Every field value comes from ModelParcel.read; this constructor reads nothing itself, so it
	 * depends on the parcel having been filled by ModelParcel.write in writeToParcel.
	 */
	protected Match(Parcel in) {
		ModelParcel.read(this, in);
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild a Match from a
	 * parcel; renaming it or making it non-static stops unparceling.
	 */
	public static final Creator<Match> CREATOR = new Creator<Match>() {
		@Override
		public Match createFromParcel(Parcel in) {
			return new Match(in);
		}

		@Override
		public Match[] newArray(int size) {
			// Returns an array of the given size with every slot null, for the framework to fill.
			return new Match[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The flags are passed on unchanged; what ModelParcel writes here must be what
		// ModelParcel.read consumes in the Parcel constructor, in the same order.
		ModelParcel.write(this, parcel, flags);
	}
}
