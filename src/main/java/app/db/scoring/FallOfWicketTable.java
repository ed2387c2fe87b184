/*
 * Column names for fall-of-wicket rows, keyed by fk_matchID, fk_teamID and inning like the other
 * per-innings tables of this package.
 */
package app.db.scoring;

/**
 * Team score at each wicket of an innings. Other names the files use for a column stand as aliases of it.
 */
public class FallOfWicketTable {
	public static final String TABLE_NAME = "tbl_FallOfWicket";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_ID = "pk_fallOfWicketID";
	public static final String FALL_OF_WICKET_ID = FIELD_ID;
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
	/**
	 * TOTAL_RUNS points to the singular column "run", and WICKET_NUMBER and wicketNumberColumn
	 * point to "wicket"; the stored names are shorter than the aliases suggest.
	 */
	public static final String FIELD_RUN = "run";
	public static final String TOTAL_RUNS = FIELD_RUN;
	public static final String FIELD_WICKET_NO = "wicket";
	public static final String WICKET_NUMBER = FIELD_WICKET_NO;
	public static final String wicketNumberColumn = FIELD_WICKET_NO;
	public static final String FIELD_OVER = "overs";
	public static final String OVERS = FIELD_OVER;
	/**
	 * Unlike PLAYER_ID in BowlingInfoTable, which holds "fk_playerID", PLAYER_ID here holds
	 * "fk_dismissPlayerID", as do FK_PLAYER_ID and DISMISSED_PLAYER_ID. A join on the player must
	 * use this column name.
	 */
	public static final String FIELD_PLAYER_ID = "fk_dismissPlayerID";
	public static final String FK_PLAYER_ID = FIELD_PLAYER_ID;
	public static final String PLAYER_ID = FIELD_PLAYER_ID;
	public static final String DISMISSED_PLAYER_ID = FIELD_PLAYER_ID;
	public static final String FIELD_DISMISS_TYPE_ID = "fk_dismissTypeID";
	public static final String FIELD_CREATED_DATE = "createdDate";
}
