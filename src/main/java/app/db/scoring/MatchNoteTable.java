/*
 * Column names for match notes. Each row is tied to a match, team, inning and player and has a
 * note type and the note text, plus overs, totalRun, status, maxRecords, day, time, interval and
 * user columns.
 */
package app.db.scoring;

/**
 * Notes (commentary, team, player and partnership notes) of a match. Other names the files use for a column stand as aliases of it.
 */
public class MatchNoteTable {
	public static final String TABLE_NAME = "tbl_MatchNote";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_ID = "pk_matchNoteID";
	public static final String FIELD_MATCH_ID = "fk_matchID";
	public static final String FK_MATCH_ID = FIELD_MATCH_ID;
	public static final String MATCH_ID = FIELD_MATCH_ID;
	public static final String matchIdColumn = FIELD_MATCH_ID;
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String FK_TEAM_ID = FIELD_TEAM_ID;
	public static final String TEAM_ID = FIELD_TEAM_ID;
	public static final String teamIdColumn = FIELD_TEAM_ID;
	public static final String FIELD_INNING = "inning";
	public static final String INNING = FIELD_INNING;
	public static final String inningColumn = FIELD_INNING;
	public static final String FIELD_PLAYER_ID = "fk_playerID";
	public static final String playerIdColumn = FIELD_PLAYER_ID;
	/**
	 * NOTE_TYPE and typeColumn hold the key column fk_matchNoteTypeID, not a type name. Values in
	 * it are ids whose column name matches PK_MATCH_NOTE_TYPE_ID in MatchNoteTypeColumns.
	 */
	public static final String FIELD_NOTE_TYPE_ID = "fk_matchNoteTypeID";
	public static final String NOTE_TYPE_ID = FIELD_NOTE_TYPE_ID;
	public static final String NOTE_TYPE = FIELD_NOTE_TYPE_ID;
	public static final String typeColumn = FIELD_NOTE_TYPE_ID;
	/**
	 * The note text is read through NOTE or dataColumn, which both hold "note".
	 */
	public static final String FIELD_NOTE = "note";
	public static final String NOTE = FIELD_NOTE;
	public static final String dataColumn = FIELD_NOTE;
	public static final String FIELD_OVERS = "overs";
	public static final String OVERS = FIELD_OVERS;
	public static final String oversColumn = FIELD_OVERS;
	/**
	 * RUNS here names "totalRun", while RUNS in BowlingInfoTable names "runs". The same alias
	 * points to different columns in different tables.
	 */
	public static final String FIELD_TOTAL_RUN = "totalRun";
	public static final String TOTAL_RUN = FIELD_TOTAL_RUN;
	public static final String RUNS = FIELD_TOTAL_RUN;
	public static final String totalRunColumn = FIELD_TOTAL_RUN;
	public static final String FIELD_STATUS = "status";
	public static final String STATUS = FIELD_STATUS;
	public static final String statusColumn = FIELD_STATUS;
	public static final String FIELD_MAX_RECORDS = "maxRecords";
	public static final String MAX_RECORDS = FIELD_MAX_RECORDS;
	/**
	 * dateColumn is "matchDay", not createdDate; the row keeps both, with matchTime and interval
	 * as columns of their own.
	 */
	public static final String FIELD_MATCH_DAY = "matchDay";
	public static final String MATCH_DAY = FIELD_MATCH_DAY;
	public static final String dateColumn = FIELD_MATCH_DAY;
	public static final String FIELD_MATCH_TIME = "matchTime";
	public static final String MATCH_TIME = FIELD_MATCH_TIME;
	public static final String FIELD_INTERVAL = "interval";
	public static final String INTERVAL = FIELD_INTERVAL;
	/**
	 * CREATED_BY holds "fk_userID" here, whereas CREATED_BY in MatchTable holds "fk_createdBy".
	 */
	public static final String FIELD_USER_ID = "fk_userID";
	public static final String USER_ID = FIELD_USER_ID;
	public static final String CREATED_BY = FIELD_USER_ID;
	public static final String userIdColumn = FIELD_USER_ID;
	public static final String FIELD_CREATED_DATE = "createdDate";
	public static final String CREATED_DATE = FIELD_CREATED_DATE;
	public static final String createdDateColumn = FIELD_CREATED_DATE;
}
