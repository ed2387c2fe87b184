/*
 * Holds one squad entry of a match and moves it between three forms: a local store row read
 * through the cursor constructor, ContentValues for an insert or update through getContentValues,
 * and a JSONObject through toJSON or its alias toJson. The cursor constructor and getContentValues
 * use the same PlayingSquadTable columns, while the JSON keys are the Java field names instead.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.PlayingSquadTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player of a team picked for a match. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 */
public class PlayingSquad {
	/**
	 * Together with fkTeamId and fkPlayerId this names the match, team and player of the entry; a
	 * new PlayingSquad() starts with 0 in each.
	 */
	public int fkMatchId;
	public int fkTeamId;
	public int fkPlayerId;
	/**
	 * The is-flags and totalByeRun are ints, copied as they stand to and from the cursor,
	 * ContentValues and JSON.
	 */
	public int isCaptain;
	public int isWicketKeeper;
	public int isSubstitute;
	public int isPlaying;
	public int totalByeRun;
	/** The player's name, where the squad row was read with it. */
	public String playerName;

	public PlayingSquad() {
	}

	public PlayingSquad(Cursor cursor) {
		// getColumnIndex gives -1 for a column the cursor lacks, so a query projecting only some
		// columns still builds an object, with the other fields left at 0 or null; playerName is
		// not read here.
		int i;
		if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_MATCH_ID)) >= 0) fkMatchId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_TEAM_ID)) >= 0) fkTeamId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_PLAYER_ID)) >= 0) fkPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_CAPTAIN)) >= 0) isCaptain = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_WICKET_KEEPER)) >= 0) isWicketKeeper = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_SUBSTITUTE)) >= 0) isSubstitute = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_PLAYING)) >= 0) isPlaying = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_TOTAL_BYE_RUN)) >= 0) totalByeRun = cursor.getInt(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (fkMatchId != 0) values.put(PlayingSquadTable.FIELD_MATCH_ID, fkMatchId);
		// Unlike the match id, every other column is written even when it is 0, so an update with
		// these values sets them all.
		values.put(PlayingSquadTable.FIELD_TEAM_ID, fkTeamId);
		values.put(PlayingSquadTable.FIELD_PLAYER_ID, fkPlayerId);
		values.put(PlayingSquadTable.FIELD_IS_CAPTAIN, isCaptain);
		values.put(PlayingSquadTable.FIELD_IS_WICKET_KEEPER, isWicketKeeper);
		values.put(PlayingSquadTable.FIELD_IS_SUBSTITUTE, isSubstitute);
		values.put(PlayingSquadTable.FIELD_IS_PLAYING, isPlaying);
		values.put(PlayingSquadTable.FIELD_TOTAL_BYE_RUN, totalByeRun);
		return values;
	}

	/**
	 * The fields under their own names.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// If a put fails, the stack trace is printed and the object holding the keys put so far is
		// returned, never null.
		try {
			json.put("fkMatchId", fkMatchId);
			json.put("fkTeamId", fkTeamId);
			json.put("fkPlayerId", fkPlayerId);
			json.put("isCaptain", isCaptain);
			json.put("isWicketKeeper", isWicketKeeper);
			json.put("isSubstitute", isSubstitute);
			json.put("isPlaying", isPlaying);
			json.put("totalByeRun", totalByeRun);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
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

	public int getIsCaptain() {
		return isCaptain;
	}

	public void setIsCaptain(int isCaptain) {
		this.isCaptain = isCaptain;
	}

	public int getIsWicketKeeper() {
		return isWicketKeeper;
	}

	public void setIsWicketKeeper(int isWicketKeeper) {
		this.isWicketKeeper = isWicketKeeper;
	}

	public int getIsSubstitute() {
		return isSubstitute;
	}

	public void setIsSubstitute(int isSubstitute) {
		this.isSubstitute = isSubstitute;
	}

	public int getIsPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(int isPlaying) {
		this.isPlaying = isPlaying;
	}

	public int getTotalByeRun() {
		return totalByeRun;
	}

	public void setTotalByeRun(int totalByeRun) {
		this.totalByeRun = totalByeRun;
	}

	/**
	 * Same result as toJSON, a new object built on each call.
	 */
	public JSONObject toJson() {
		return toJSON();
	}

	/**
	 * Neither constructor fills this and neither getContentValues nor toJSON writes it, so it
	 * stays null unless the field is assigned directly.
	 */
	public String getPlayerName() {
		return playerName;
	}
}
