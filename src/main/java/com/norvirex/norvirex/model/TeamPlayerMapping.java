package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.db.scoring.TeamPlayerTable;

/**
 * A player of a team, a row of the team-player table (team id, player id, the player's skill).
 * isCurrentUser (1 when the player is the signed-in user) is kept with the mapping; the table has
 * no column for it.
 */
public class TeamPlayerMapping {
	public int teamId;
	public int playerId;
	public int isCurrentUser;
	public String playerSkill;

	public TeamPlayerMapping(int teamId, int playerId, int isCurrentUser, String playerSkill) {
		this.teamId = teamId;
		this.playerId = playerId;
		this.isCurrentUser = isCurrentUser;
		this.playerSkill = playerSkill;
	}

	/**
	 * The values for the mapping row. A null playerSkill is stored as NULL.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put(TeamPlayerTable.FIELD_TEAM_ID, teamId);
		values.put(TeamPlayerTable.FIELD_PLAYER_ID, playerId);
		values.put(TeamPlayerTable.FIELD_PLAYER_SKILL, playerSkill);
		return values;
	}
}
