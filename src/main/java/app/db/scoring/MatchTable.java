/*
 * Column names for the match row, keyed by pk_matchID. It holds both teams by id and by name, the
 * match settings, ground, city and tournament, and the toss, batting order and result.
 */
package app.db.scoring;

/**
 * Matches scored on this device. Other names the files use for a column stand as aliases of it.
 */
public class MatchTable {
	public static final String TABLE_NAME = "tbl_MatchMaster";
	public static final String tableName = TABLE_NAME;
	/**
	 * Here COLUMN_MATCH_ID holds the key "pk_matchID", while COLUMN_MATCH_ID in BowlingInfoTable,
	 * MatchScoreTable, OverSummaryTable and PlayingSquadTable holds "fk_matchID". The same alias
	 * means the primary key here and a reference elsewhere.
	 */
	public static final String FIELD_ID = "pk_matchID";
	public static final String ID = FIELD_ID;
	public static final String COLUMN_ID = FIELD_ID;
	public static final String COLUMN_MATCH_ID = FIELD_ID;
	/**
	 * fk_teamID sits beside fk_teamAID and fk_teamBID and has no alias.
	 */
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String FIELD_TEAM_A_ID = "fk_teamAID";
	public static final String TEAM_A_ID = FIELD_TEAM_A_ID;
	/**
	 * Team names are stored in the match row as teamAName and teamBName, next to the team ids.
	 */
	public static final String FIELD_TEAM_A_NAME = "teamAName";
	public static final String TEAM_A_NAME = FIELD_TEAM_A_NAME;
	public static final String FIELD_TEAM_B_ID = "fk_teamBID";
	public static final String TEAM_B_ID = FIELD_TEAM_B_ID;
	public static final String FIELD_TEAM_B_NAME = "teamBName";
	public static final String TEAM_B_NAME = FIELD_TEAM_B_NAME;
	public static final String FIELD_OVERS = "overs";
	public static final String OVERS = FIELD_OVERS;
	public static final String FIELD_OVERS_PER_BOWLER = "oversPerBowler";
	public static final String OVERS_PER_BOWLER = FIELD_OVERS_PER_BOWLER;
	/**
	 * inning and currentInning are separate columns.
	 */
	public static final String FIELD_INNING = "inning";
	public static final String INNING = FIELD_INNING;
	public static final String FIELD_MATCH_TYPE = "matchType";
	public static final String MATCH_TYPE = FIELD_MATCH_TYPE;
	public static final String FIELD_BALL_TYPE = "ballType";
	public static final String BALL_TYPE = FIELD_BALL_TYPE;
	public static final String FIELD_MATCH_DATE_TIME = "matchDateTime";
	public static final String MATCH_DATE_TIME = FIELD_MATCH_DATE_TIME;
	public static final String FIELD_GROUND_ID = "fk_groundID";
	public static final String GROUND_ID = FIELD_GROUND_ID;
	public static final String FIELD_CITY_ID = "fk_cityID";
	public static final String CITY_ID = FIELD_CITY_ID;
	public static final String FIELD_TOURNAMENT_ID = "fk_tournamentID";
	public static final String TOURNAMENT_ID = FIELD_TOURNAMENT_ID;
	public static final String FIELD_TOURNAMENT_ROUND_ID = "fk_tournamentRoundID";
	public static final String TOURNAMENT_ROUND_ID = FIELD_TOURNAMENT_ROUND_ID;
	public static final String FIELD_CREATED_BY = "fk_createdBy";
	public static final String CREATED_BY = FIELD_CREATED_BY;
	public static final String FIELD_CREATED_DATE = "createdDate";
	public static final String CREATED_DATE = FIELD_CREATED_DATE;
	/**
	 * From currentInning on, the columns have only FIELD_ names; no alias holds them.
	 */
	public static final String FIELD_CURRENT_INNING = "currentInning";
	public static final String FIELD_BAT_FIRST_TEAM_ID = "fk_batFirstTeamID";
	public static final String FIELD_FIELD_FIRST_TEAM_ID = "fk_fieldFirstTeamID";
	public static final String FIELD_TOSS_WON_TEAM_ID = "fk_tossWonTeamID";
	public static final String FIELD_WON_TEAM_ID = "fk_wonTeamID";
	public static final String FIELD_MATCH_RESULT = "matchResult";
	public static final String FIELD_WIN_BY = "winBy";
	/**
	 * overReduce and isDL are stored as columns of the match row.
	 */
	public static final String FIELD_OVER_REDUCE = "overReduce";
	public static final String FIELD_IS_DL = "isDL";
}
