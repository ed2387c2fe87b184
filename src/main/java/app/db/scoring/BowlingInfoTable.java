/*
 * String constants naming the table and columns that hold a bowler's figures in one innings. Each
 * alias holds the same string as the FIELD_ constant it is set from, so a query built from either
 * name reads the same column.
 */
package app.db.scoring;

/**
 * Bowling figures of a player in one innings of a match. Other names the files use for a column stand as aliases of it.
 */
public class BowlingInfoTable {
	public static final String TABLE_NAME = "tbl_MatchPlayerBowl";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_ID = "pk_playerBowlID";
	public static final String COLUMN_ID = FIELD_ID;
	public static final String PK_PLAYER_BOWL_ID = FIELD_ID;
	public static final String FIELD_MATCH_ID = "fk_matchID";
	public static final String COLUMN_MATCH_ID = FIELD_MATCH_ID;
	public static final String MATCH_ID = FIELD_MATCH_ID;
	public static final String matchIdColumn = FIELD_MATCH_ID;
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String COLUMN_TEAM_ID = FIELD_TEAM_ID;
	public static final String TEAM_ID = FIELD_TEAM_ID;
	public static final String teamIdColumn = FIELD_TEAM_ID;
	/**
	 * The bowler is kept in fk_playerID, so COLUMN_BOWLER_ID, PLAYER_ID and playerIdColumn all
	 * name that one column; the table has no other bowler column.
	 */
	public static final String FIELD_PLAYER_ID = "fk_playerID";
	public static final String COLUMN_BOWLER_ID = FIELD_PLAYER_ID;
	public static final String PLAYER_ID = FIELD_PLAYER_ID;
	public static final String playerIdColumn = FIELD_PLAYER_ID;
	public static final String FIELD_INNING = "inning";
	public static final String COLUMN_INNING = FIELD_INNING;
	public static final String INNING = FIELD_INNING;
	public static final String inningColumn = FIELD_INNING;
	/**
	 * Overs and balls are two stored columns, each with its own aliases; nothing here derives one
	 * from the other.
	 */
	public static final String FIELD_OVERS = "overs";
	public static final String OVERS = FIELD_OVERS;
	public static final String oversColumn = FIELD_OVERS;
	public static final String FIELD_BALLS = "balls";
	public static final String BALLS = FIELD_BALLS;
	public static final String ballsColumn = FIELD_BALLS;
	public static final String FIELD_RUNS = "runs";
	public static final String RUNS = FIELD_RUNS;
	/**
	 * Maidens through noBalls have only their FIELD_ names, with no alias to keep in step.
	 */
	public static final String FIELD_MAIDENS = "maidens";
	public static final String FIELD_WICKETS = "wickets";
	public static final String FIELD_DOTS = "dots";
	public static final String FIELD_FOURS = "fours";
	public static final String FIELD_SIXES = "sixes";
	public static final String FIELD_WIDES = "wides";
	public static final String FIELD_NO_BALLS = "noBalls";
	/**
	 * A row carries two date columns, createdDate and modifiedDate, each with one alias.
	 */
	public static final String FIELD_CREATED_DATE = "createdDate";
	public static final String CREATED_DATE = FIELD_CREATED_DATE;
	public static final String FIELD_MODIFIED_DATE = "modifiedDate";
	public static final String MODIFIED_DATE = FIELD_MODIFIED_DATE;
}
