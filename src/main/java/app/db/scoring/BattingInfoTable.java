/*
 * Holds the SQLite table name and column names for one row per player and innings, and has no
 * state. Most columns have a FIELD_ constant plus one or more aliases that hold the same string,
 * so code written against any of these names reads and writes the same column. Changing a column's
 * string in its FIELD_ constant updates every alias declared from it in this class.
 */
package app.db.scoring;

/**
 * Batting figures of a player in one innings of a match. Other names the files use for a column stand as aliases of it.
 */
public class BattingInfoTable {
	public static final String TABLE_NAME = "tbl_MatchPlayerBat";
	public static final String tableName = TABLE_NAME;
	/**
	 * The primary key is named only through this constant; there is no FIELD_ID here.
	 */
	public static final String BATTING_INFO_ID = "pk_playerBatID";
	public static final String FIELD_MATCH_ID = "fk_matchID";
	public static final String FK_MATCH_ID = FIELD_MATCH_ID;
	public static final String MATCH_ID = FIELD_MATCH_ID;
	public static final String matchIdColumn = FIELD_MATCH_ID;
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String FK_TEAM_ID = FIELD_TEAM_ID;
	public static final String TEAM_ID = FIELD_TEAM_ID;
	public static final String teamIdColumn = FIELD_TEAM_ID;
	public static final String FIELD_PLAYER_ID = "fk_playerID";
	public static final String FK_PLAYER_ID = FIELD_PLAYER_ID;
	public static final String PLAYER_ID = FIELD_PLAYER_ID;
	public static final String playerIdColumn = FIELD_PLAYER_ID;
	public static final String FIELD_INNING = "inning";
	public static final String INNING = FIELD_INNING;
	public static final String inningColumn = FIELD_INNING;
	/**
	 * The run and ball totals are stored in columns named runScored and ballFaced, and the counts
	 * of dots through sixes follow below.
	 */
	public static final String FIELD_RUNS = "runScored";
	public static final String RUNS = FIELD_RUNS;
	public static final String FIELD_BALLS = "ballFaced";
	public static final String BALLS = FIELD_BALLS;
	public static final String FIELD_DOTS = "dots";
	public static final String DOTS = FIELD_DOTS;
	public static final String FIELD_SINGLES = "singles";
	public static final String SINGLES = FIELD_SINGLES;
	public static final String FIELD_DOUBLES = "doubles";
	public static final String DOUBLES = FIELD_DOUBLES;
	public static final String FIELD_TRIPLES = "triples";
	public static final String TRIPLES = FIELD_TRIPLES;
	public static final String FIELD_FOURS = "fours";
	public static final String FOURS = FIELD_FOURS;
	public static final String FIELD_SIXES = "sixes";
	public static final String SIXES = FIELD_SIXES;
	/**
	 * STATUS and OUT_STATUS both refer to the status column.
	 */
	public static final String FIELD_STATUS = "status";
	public static final String STATUS = FIELD_STATUS;
	public static final String OUT_STATUS = FIELD_STATUS;
	public static final String FIELD_DISMISS_TYPE_ID = "fk_dismissTypeID";
	public static final String DISMISS_TYPE_ID = FIELD_DISMISS_TYPE_ID;
	public static final String FIELD_BOWLER_ID = "fk_bowlerID";
	public static final String BOWLER_ID = FIELD_BOWLER_ID;
	/**
	 * fielderIdColumn and secondFielderIdColumn are aliases of the DAP1 and DAP2 columns.
	 */
	public static final String FIELD_DAP1_PLAYER_ID = "fk_DAP1_playerID";
	public static final String DAP1_PLAYER_ID = FIELD_DAP1_PLAYER_ID;
	public static final String fielderIdColumn = FIELD_DAP1_PLAYER_ID;
	public static final String FIELD_DAP2_PLAYER_ID = "fk_DAP2_playerID";
	public static final String DAP2_PLAYER_ID = FIELD_DAP2_PLAYER_ID;
	public static final String secondFielderIdColumn = FIELD_DAP2_PLAYER_ID;
	/**
	 * The batting order is kept in a column called "position", which POSITION also names.
	 */
	public static final String FIELD_BATTING_ORDER = "position";
	public static final String POSITION = FIELD_BATTING_ORDER;
	/**
	 * The minutesBatted and outOther columns have no aliases.
	 */
	public static final String FIELD_MINUTES_BATTED = "minutesBatted";
	public static final String FIELD_OUT_OTHER = "outOther";
	public static final String FIELD_IS_BAT_FLAGGED = "isBatFlagged";
	public static final String IS_BAT_FLAGGED = FIELD_IS_BAT_FLAGGED;
	/**
	 * TEAM_INT_FIELD names the teamRun column.
	 */
	public static final String FIELD_TEAM_RUN = "teamRun";
	public static final String TEAM_INT_FIELD = FIELD_TEAM_RUN;
	public static final String FIELD_CREATED_DATE = "createdDate";
	public static final String CREATED_DATE = FIELD_CREATED_DATE;
}
