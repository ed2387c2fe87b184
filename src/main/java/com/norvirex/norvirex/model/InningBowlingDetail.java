package com.norvirex.norvirex.model;

import android.database.Cursor;

/**
 * A line of the scorecard's bowling or fall of wicket list: a row of the bowling figures, or of
 * the fall of wickets with the dismiss type ("type"), joined with the player's name.
 */
public class InningBowlingDetail {
	public int playerId;
	public String playerName;
	public String overs;
	public int maidens;
	public int runs;
	public int wickets;
	/**
	 * This starts empty and is overwritten only by a non-null value, so getDimisType never returns
	 * null.
	 */
	public String dimisType = "";

	public InningBowlingDetail(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex("fk_playerID")) >= 0) playerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("name")) >= 0) playerName = cursor.getString(i);
		if ((i = cursor.getColumnIndex("overs")) >= 0) overs = cursor.getString(i);
		if ((i = cursor.getColumnIndex("maidens")) >= 0) maidens = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("runs")) >= 0) runs = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("wickets")) >= 0) wickets = cursor.getInt(i);
	}

	/**
	 * A fall of wicket row: the dismissed player, the team score and the wicket number.
	 */
	public InningBowlingDetail(Cursor cursor, boolean fallOfWicket) {
		int i;
		if ((i = cursor.getColumnIndex("fk_dismissPlayerID")) >= 0) playerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("name")) >= 0) playerName = cursor.getString(i);
		if ((i = cursor.getColumnIndex("overs")) >= 0) overs = cursor.getString(i);
		if ((i = cursor.getColumnIndex("run")) >= 0) runs = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("wicket")) >= 0) wickets = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("type")) >= 0 && cursor.getString(i) != null) dimisType = cursor.getString(i);
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getDimisType() {
		return dimisType;
	}
}
