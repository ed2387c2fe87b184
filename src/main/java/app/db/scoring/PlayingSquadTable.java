/*
 * Column names for squad rows keyed by match, team and player, with the inning and flags for
 * playing, captain, keeper, substitute and out, plus a total bye run column.
 */
package app.db.scoring;

/**
 * Players of each team picked for a match. Other names the files use for a column stand as aliases of it.
 */
public class PlayingSquadTable {
	public static final String TABLE_NAME = "tbl_MatchPlayingSquad";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_ID = "pk_playingSquadID";
	public static final String FIELD_MATCH_ID = "fk_matchID";
	public static final String MATCH_ID = FIELD_MATCH_ID;
	public static final String COLUMN_MATCH_ID = FIELD_MATCH_ID;
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String TEAM_ID = FIELD_TEAM_ID;
	public static final String FK_TEAM_ID = FIELD_TEAM_ID;
	public static final String COLUMN_TEAM_ID = FIELD_TEAM_ID;
	public static final String FIELD_PLAYER_ID = "fk_playerID";
	public static final String COLUMN_PLAYER_ID = FIELD_PLAYER_ID;
	/**
	 * The player's name is kept in the row as playerName, beside fk_playerID.
	 */
	public static final String FIELD_PLAYER_NAME = "playerName";
	public static final String COLUMN_PLAYER_NAME = FIELD_PLAYER_NAME;
	public static final String FIELD_INNING = "inning";
	public static final String INNING = FIELD_INNING;
	/**
	 * isActive and isPlaying are two flags, each with its own aliases.
	 */
	public static final String FIELD_IS_ACTIVE = "isActive";
	public static final String IS_ACTIVE = FIELD_IS_ACTIVE;
	public static final String FIELD_IS_PLAYING = "isPlaying";
	public static final String IS_PLAYING = FIELD_IS_PLAYING;
	public static final String COLUMN_IS_PLAYING = FIELD_IS_PLAYING;
	public static final String FIELD_IS_CAPTAIN = "isCaptain";
	public static final String COLUMN_IS_CAPTAIN = FIELD_IS_CAPTAIN;
	/**
	 * isWicketKeeper and isActiveWicketKeeper are separate columns; only the first has a COLUMN_
	 * alias.
	 */
	public static final String FIELD_IS_WICKET_KEEPER = "isWicketKeeper";
	public static final String COLUMN_IS_WICKET_KEEPER = FIELD_IS_WICKET_KEEPER;
	public static final String FIELD_IS_ACTIVE_WICKET_KEEPER = "isActiveWicketKeeper";
	public static final String FIELD_IS_SUBSTITUTE = "isSubstitute";
	public static final String COLUMN_IS_SUBSTITUTE = FIELD_IS_SUBSTITUTE;
	public static final String FIELD_IS_OUT = "isOut";
	public static final String COLUMN_IS_OUT = FIELD_IS_OUT;
	/**
	 * totalByeRun has no alias and is the only run count in this table.
	 */
	public static final String FIELD_TOTAL_BYE_RUN = "totalByeRun";
}
