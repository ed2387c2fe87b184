package com.norvirex.norvirex.model;

import android.database.Cursor;

import app.db.scoring.PlayerTable;
import app.db.scoring.PlayingSquadTable;

/**
 * A player of a team, read from the local player table; with its squad flags when the row also
 * holds the playing squad columns, and with its batting and bowling figures once they are set.
 */
public class Player {
	public int pkPlayerId;
	public String name;
	public String mobile;
	public String countryCode;
	public String profilePhoto;
	public String playerSkill;
	public String battingHand;
	public int fkPlayingRoleId;
	public int fkBowlingTypeId;
	public int fkCityId;
	public int isCaptain;
	public int isWicketKeeper;
	public int isSubstitute;
	public PlayerBattingInfo battingInfo;
	public PlayerBowlingInfo bowlingInfo;

	public Player() {
	}

	/**
	 * @param withSquadData also read the captain, wicket keeper and substitute flags of the playing
	 *                      squad (the row must hold them)
	 */
	public Player(Cursor cursor, boolean withSquadData) {
		int i;
		if ((i = cursor.getColumnIndex(PlayerTable.USER_ID)) >= 0) pkPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayerTable.NAME)) >= 0) name = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.MOBILE)) >= 0) mobile = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.COUNTRY_CODE)) >= 0) countryCode = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.PROFILE_PHOTO)) >= 0) profilePhoto = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.PLAYER_SKILL)) >= 0) playerSkill = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.BATTING_HAND)) >= 0) battingHand = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.PK_PLAYING_ROLE_ID)) >= 0) fkPlayingRoleId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayerTable.PK_BOWLING_TYPE_ID)) >= 0) fkBowlingTypeId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayerTable.CITY_ID)) >= 0) fkCityId = cursor.getInt(i);
		if (withSquadData) {
			if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_CAPTAIN)) >= 0) isCaptain = cursor.getInt(i);
			if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_WICKET_KEEPER)) >= 0) isWicketKeeper = cursor.getInt(i);
			if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_SUBSTITUTE)) >= 0) isSubstitute = cursor.getInt(i);
		}
	}

	public int getPkPlayerId() {
		return pkPlayerId;
	}

	public void setPkPlayerId(int pkPlayerId) {
		this.pkPlayerId = pkPlayerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayerSkill() {
		return playerSkill;
	}

	public int getIsCaptain() {
		return isCaptain;
	}

	public int getIsWicketKeeper() {
		return isWicketKeeper;
	}

	public int getIsSubstitute() {
		return isSubstitute;
	}

	public PlayerBattingInfo getBattingInfo() {
		return battingInfo;
	}

	public void setBattingInfo(PlayerBattingInfo battingInfo) {
		this.battingInfo = battingInfo;
	}

	public PlayerBowlingInfo getBowlingInfo() {
		return bowlingInfo;
	}

	public void setBowlingInfo(PlayerBowlingInfo bowlingInfo) {
		this.bowlingInfo = bowlingInfo;
	}
}
