/*
 * Holds one player for several uses at once: a row of the local player table, a backend player
 * object, playing squad flags, follow and block state, selection in a list, and a tournament hero
 * card. The cursor and JSON constructors fill the common profile fields and, when asked, the
 * captain, wicket keeper and substitute flags. The hero constructor builds on the JSON one and
 * adds the card's teams, counts and ScoreInfo lines. getContentValue writes back only the profile
 * columns, and the Parcel round trip is handed to ModelParcel.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.database.Cursor;

import app.db.scoring.PlayerTable;
import app.db.scoring.PlayingSquadTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A player of a team, read from the local player table; with its squad flags when the row also
 * holds the playing squad columns, and with its batting and bowling figures once they are set.
 */
public class Player implements Parcelable {
	public int pkPlayerId;
	public String name;
	public String mobile;
	public String countryCode;
	public String photo;
	public String playerSkill;
	public String battingHand;
	public int fkPlayingRoleId;
	public int fkBowlingTypeId;
	public int fkCityId;
	public int isVerified;
	public int isCaptain;
	public int isWicketKeeper;
	public int isSubstitute;
	public int isPlayerPro;
	/**
	 * Null until setBattingInfo is called; no constructor fills it or bowlingInfo.
	 */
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
		// A column missing from the query gives index -1 and leaves its field at the default. A
		// row from a narrow select therefore fills only what it holds.
		if ((i = cursor.getColumnIndex(PlayerTable.USER_ID)) >= 0) pkPlayerId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayerTable.NAME)) >= 0) name = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.MOBILE)) >= 0) mobile = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.COUNTRY_CODE)) >= 0) countryCode = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.PROFILE_PHOTO)) >= 0) photo = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.PLAYER_SKILL)) >= 0) playerSkill = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.BATTING_HAND)) >= 0) battingHand = cursor.getString(i);
		if ((i = cursor.getColumnIndex(PlayerTable.PK_PLAYING_ROLE_ID)) >= 0) fkPlayingRoleId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayerTable.PK_BOWLING_TYPE_ID)) >= 0) fkBowlingTypeId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayerTable.CITY_ID)) >= 0) fkCityId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(PlayerTable.IS_VERIFIED)) >= 0) isVerified = cursor.getInt(i);
		// Even with the flag set, each squad column is still looked up, so a row without it leaves
		// that flag at 0.
		if (withSquadData) {
			if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_CAPTAIN)) >= 0) isCaptain = cursor.getInt(i);
			if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_WICKET_KEEPER)) >= 0) isWicketKeeper = cursor.getInt(i);
			if ((i = cursor.getColumnIndex(PlayingSquadTable.FIELD_IS_SUBSTITUTE)) >= 0) isSubstitute = cursor.getInt(i);
		}
	}

	/**
	 * A player as the backend sends it (player_id, or user_id where the player is a user, name,
	 * mobile, country_code, profile_photo, player_skill...).
	 * @param withSquadData also read the captain, wicket keeper and substitute flags
	 */
	public Player(JSONObject json, boolean withSquadData) {
		// optInt returns its default when player_id is absent or not a number, so user_id is used
		// then. When neither key is present the id is 0.
		pkPlayerId = json.optInt("player_id", json.optInt("user_id"));
		// optString gives an empty string, not null, for a missing key. JSON-built players
		// therefore have empty texts where cursor-built ones may have null.
		name = json.optString("name");
		mobile = json.optString("mobile");
		countryCode = json.optString("country_code");
		photo = json.optString("profile_photo");
		playerSkill = json.optString("player_skill");
		battingHand = json.optString("batting_hand");
		fkPlayingRoleId = json.optInt("playing_role_id");
		fkBowlingTypeId = json.optInt("bowling_type_id");
		fkCityId = json.optInt("city_id");
		isVerified = json.optInt("is_verified");
		// These three are read whatever withSquadData says, while the cursor constructor never
		// sets them.
		associationTag = json.optString("association_tag");
		isSecured = json.optInt("is_secured");
		isInSquad = json.optInt("is_in_squad");
		if (withSquadData) {
			isCaptain = json.optInt("is_captain");
			isWicketKeeper = json.optInt("is_wicket_keeper");
			isSubstitute = json.optInt("is_substitute");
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

	/**
	 * The player's row of the local player table.
	 */
	public ContentValues getContentValue() {
		// Only the profile columns: squad flags, follow and block state, selection and hero fields
		// are not part of this row.
		ContentValues values = new ContentValues();
		values.put(PlayerTable.USER_ID, pkPlayerId);
		values.put(PlayerTable.NAME, name);
		values.put(PlayerTable.MOBILE, mobile);
		values.put(PlayerTable.COUNTRY_CODE, countryCode);
		values.put(PlayerTable.PROFILE_PHOTO, photo);
		values.put(PlayerTable.PLAYER_SKILL, playerSkill);
		values.put(PlayerTable.BATTING_HAND, battingHand);
		values.put(PlayerTable.PK_PLAYING_ROLE_ID, fkPlayingRoleId);
		values.put(PlayerTable.PK_BOWLING_TYPE_ID, fkBowlingTypeId);
		values.put(PlayerTable.CITY_ID, fkCityId);
		values.put(PlayerTable.IS_VERIFIED, isVerified);
		return values;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMobile() {
		return mobile;
	}

	public int getFkBowlingTypeId() {
		return fkBowlingTypeId;
	}

	public int getIsVerified() {
		return isVerified;
	}

	public boolean isSubstitute() {
		// Only the value 1 counts as a substitute.
		return isSubstitute == 1;
	}

	// follow and block flags of a player in a followers or following list
	public int isFollow;
	public int isBlock;

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getIsBlock() {
		return isBlock;
	}

	public void setIsBlock(int isBlock) {
		this.isBlock = isBlock;
	}

	public int getIsPlayerPro() {
		return isPlayerPro;
	}

	public void setIsPlayerPro(int isPlayerPro) {
		this.isPlayerPro = isPlayerPro;
	}

	// i12: whether the player is in a match's playing squad, picked in a selection list, the
	// association tag and the secured flag (a secured player's team must verify adding him)
	public int isInSquad;
	/**
	 * No constructor sets it; only setSelected changes it.
	 */
	public boolean isSelected;
	public String associationTag;
	public int isSecured;

	/**
	 * Every other field stays at its default: 0, false or null.
	 */
	public Player(int pkPlayerId, String name) {
		this.pkPlayerId = pkPlayerId;
		this.name = name;
	}

	public int getIsInSquad() {
		return isInSquad;
	}

	public void setIsInSquad(int isInSquad) {
		this.isInSquad = isInSquad;
	}

	public void setSubstitute(boolean substitute) {
		// Stores the flag as 1 or 0, the form isSubstitute() checks.
		this.isSubstitute = substitute ? 1 : 0;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	public String getAssociationTag() {
		return associationTag;
	}

	public int getIsSecured() {
		return isSecured;
	}

	protected Player(Parcel in) {
		// The parcel layout is defined by ModelParcel.read here and ModelParcel.write in
		// writeToParcel; the two have to agree for a player to come through a Parcel intact.
		ModelParcel.read(this, in);
	}

	public static final Creator<Player> CREATOR = new Creator<Player>() {
		@Override
		public Player createFromParcel(Parcel in) {
			return new Player(in);
		}

		@Override
		public Player[] newArray(int size) {
			return new Player[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ModelParcel.write(this, parcel, flags);
	}

	// i16: a tournament's heroes (tournament/get-tournament-heroes) and its boundary leaders
	private String playerName;
	private String teamName;
	private String oppositeTeamName;
	private String heroesType;
	private String shareText;
	private int type;
	private int matchId;
	private int tournamentId;
	private int endorse;
	private int isEndorsed;
	private int totalFour;
	private int totalSix;
	private boolean isMatchHeroes;
	private ArrayList<ScoreInfo> heroesBattingInfo;
	private ArrayList<ScoreInfo> heroesBowlingInfo;
	private ScoreInfo scoreInfoBat1st;
	private ScoreInfo scoreInfoBowl1st;
	private ScoreInfo scoreInfoBat2nd;
	private ScoreInfo scoreInfoBowl2nd;
	private String tournamentName;

	/**
	 * A hero card: the player under the given name, the card's type (4 player of the tournament,
	 * 5 batting, 6 bowling) and title, its batting and bowling lines, and its likes.
	 */
	public Player(JSONObject json, String playerName, boolean isMatchHeroes) {
		// Builds on the JSON constructor with withSquadData false, so the captain, wicket keeper
		// and substitute flags stay 0 on a hero card.
		this(json, false);
		// The name passed in is kept apart from name, which the JSON constructor has already
		// filled from the "name" key.
		this.playerName = playerName;
		this.isMatchHeroes = isMatchHeroes;
		// Read only here, so players built by the other constructors keep 0 unless setIsPlayerPro
		// is called.
		isPlayerPro = json.optInt("is_player_pro");
		teamName = json.optString("team_name");
		oppositeTeamName = json.optString("opposite_team_name");
		heroesType = json.optString("heroes_type");
		shareText = json.optString("share_text");
		type = json.optInt("type");
		matchId = json.optInt("match_id");
		tournamentId = json.optInt("tournament_id");
		// endorse and isEndorsed are the only hero fields with setters, so a card's endorse count
		// and flag can change without rebuilding the player.
		endorse = json.optInt("total_endorse_count");
		isEndorsed = json.optInt("is_loggedin_endorse");
		totalFour = json.optInt("total_four");
		totalSix = json.optInt("total_six");
		// A missing array gives an empty list, never null.
		heroesBattingInfo = scoreInfoList(json.optJSONArray("batting_info"));
		heroesBowlingInfo = scoreInfoList(json.optJSONArray("bowling_info"));
		// The first innings lines are never null: a missing object is replaced by an empty
		// JSONObject before ScoreInfo is built.
		scoreInfoBat1st = new ScoreInfo(json.optJSONObject("score_info_bat_1st") != null ? json.optJSONObject("score_info_bat_1st") : new JSONObject());
		scoreInfoBowl1st = new ScoreInfo(json.optJSONObject("score_info_bowl_1st") != null ? json.optJSONObject("score_info_bowl_1st") : new JSONObject());
		// A second innings line only where the card has one.
		scoreInfoBat2nd = json.optJSONObject("score_info_bat_2nd") != null ? new ScoreInfo(json.optJSONObject("score_info_bat_2nd")) : null;
		scoreInfoBowl2nd = json.optJSONObject("score_info_bowl_2nd") != null ? new ScoreInfo(json.optJSONObject("score_info_bowl_2nd")) : null;
		tournamentName = json.optString("tournament_name");
	}

	private static ArrayList<ScoreInfo> scoreInfoList(JSONArray array) {
		ArrayList<ScoreInfo> list = new ArrayList<>();
		// The null check in the loop condition turns a missing array into an empty list. Entries
		// that are not JSON objects are skipped, so the list can be shorter than the array.
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				list.add(new ScoreInfo(array.optJSONObject(i)));
			}
		}
		return list;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getOppositeTeamName() {
		return oppositeTeamName;
	}

	public String getHeroesType() {
		return heroesType;
	}

	public String getShareText() {
		return shareText;
	}

	/**
	 * The card's type as sent under "type", 0 when the key is absent.
	 */
	public int getType() {
		return type;
	}

	public int getMatchId() {
		return matchId;
	}

	public int getTournamentId() {
		return tournamentId;
	}

	public int getEndorse() {
		return endorse;
	}

	public void setEndorse(int endorse) {
		this.endorse = endorse;
	}

	public int getIsEndorsed() {
		return isEndorsed;
	}

	public void setIsEndorsed(int isEndorsed) {
		this.isEndorsed = isEndorsed;
	}

	public int getTotalFour() {
		return totalFour;
	}

	public int getTotalSix() {
		return totalSix;
	}

	public ArrayList<ScoreInfo> getHeroesBattingInfo() {
		return heroesBattingInfo;
	}

	public ArrayList<ScoreInfo> getHeroesBowlingInfo() {
		return heroesBowlingInfo;
	}

	public ScoreInfo getScoreInfoBat1st() {
		return scoreInfoBat1st;
	}

	public ScoreInfo getScoreInfoBowl1st() {
		return scoreInfoBowl1st;
	}

	public ScoreInfo getScoreInfoBat2nd() {
		return scoreInfoBat2nd;
	}

	public ScoreInfo getScoreInfoBowl2nd() {
		return scoreInfoBowl2nd;
	}

	public String getTournamentName() {
		return tournamentName;
	}
}
