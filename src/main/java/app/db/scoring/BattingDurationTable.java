/*
 * Holds the SQLite table name and column names as constants, and has no state. Each FIELD_
 * constant holds the real column name. Every other constant is an alias that holds the same
 * string, so a query built with any of these names addresses the same column.
 */
package app.db.scoring;

/**
 * Spells at the crease of each batsman, with their start and end times. Other names the files use for a column stand as aliases of it.
 */
public class BattingDurationTable {
	/**
	 * tableName holds the same string as TABLE_NAME.
	 */
	public static final String TABLE_NAME = "tbl_BattingDurations";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_ID = "pk_battingDurationID";
	public static final String COLUMN_ID = FIELD_ID;
	/**
	 * The column string "fk_matchID" is also used in the other scoring tables, so joins on the
	 * match id use one name.
	 */
	public static final String FIELD_MATCH_ID = "fk_matchID";
	public static final String FK_MATCH_ID = FIELD_MATCH_ID;
	public static final String MATCH_ID = FIELD_MATCH_ID;
	public static final String COLUMN_MATCH_ID = FIELD_MATCH_ID;
	public static final String matchIdColumn = FIELD_MATCH_ID;
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String FK_TEAM_ID = FIELD_TEAM_ID;
	public static final String TEAM_ID = FIELD_TEAM_ID;
	public static final String COLUMN_TEAM_ID = FIELD_TEAM_ID;
	public static final String teamIdColumn = FIELD_TEAM_ID;
	public static final String FIELD_PLAYER_ID = "fk_playerID";
	public static final String FK_PLAYER_ID = FIELD_PLAYER_ID;
	public static final String PLAYER_ID = FIELD_PLAYER_ID;
	public static final String COLUMN_PLAYER_ID = FIELD_PLAYER_ID;
	public static final String playerIdColumn = FIELD_PLAYER_ID;
	public static final String FIELD_INNING = "inning";
	public static final String INNING = FIELD_INNING;
	public static final String inningColumn = FIELD_INNING;
	/**
	 * The striker and non-striker columns are named only through these constants.
	 */
	public static final String FIELD_STRIKER_ID = "fk_strikerID";
	public static final String FIELD_NON_STRIKER_ID = "fk_nonStrikerID";
	public static final String FIELD_START_TIME = "startTime";
	public static final String START_TIME = FIELD_START_TIME;
	/**
	 * END_TIME and END_DATE_TIME both name the endTime column.
	 */
	public static final String FIELD_END_TIME = "endTime";
	public static final String END_TIME = FIELD_END_TIME;
	public static final String END_DATE_TIME = FIELD_END_TIME;
	public static final String FIELD_VALUE = "value";
	public static final String FIELD_CREATED_DATE = "createdDate";
	/**
	 * The updatedAt constant holds the column name, not a time value.
	 */
	public static final String FIELD_UPDATED_AT = "updatedAt";
	public static final String updatedAt = FIELD_UPDATED_AT;
}
