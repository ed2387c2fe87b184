/*
 * Column names for the row that holds one team's innings score in a match, found by fk_matchID,
 * fk_teamID and inning. Beside the running totals it keeps flags for how the innings ended, lead
 * and trail, start and end times, and revised overs and target.
 */
package app.db.scoring;

/**
 * Score of a team in one innings of a match. Other names the files use for a column stand as aliases of it.
 */
public class MatchScoreTable {
	public static final String TABLE_NAME = "tbl_MatchScore";
	public static final String tableName = TABLE_NAME;
	/**
	 * The key is "pk_matchDetID"; PK_MATCH_DET_ID and matchDetIdColumn are its aliases.
	 */
	public static final String FIELD_ID = "pk_matchDetID";
	public static final String PK_MATCH_DET_ID = FIELD_ID;
	public static final String matchDetIdColumn = FIELD_ID;
	public static final String FIELD_MATCH_ID = "fk_matchID";
	public static final String FK_MATCH_ID = FIELD_MATCH_ID;
	public static final String MATCH_ID = FIELD_MATCH_ID;
	public static final String COLUMN_MATCH_ID = FIELD_MATCH_ID;
	public static final String matchIdColumn = FIELD_MATCH_ID;
	/**
	 * Five aliases hold "fk_teamID", so renaming FIELD_TEAM_ID moves them together.
	 */
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String FK_TEAM_ID = FIELD_TEAM_ID;
	public static final String TEAM_ID = FIELD_TEAM_ID;
	public static final String COLUMN_TEAM_ID = FIELD_TEAM_ID;
	public static final String teamIdColumn = FIELD_TEAM_ID;
	public static final String fkTeamIdColumn = FIELD_TEAM_ID;
	public static final String FIELD_INNING = "inning";
	public static final String INNING = FIELD_INNING;
	public static final String COLUMN_INNING = FIELD_INNING;
	public static final String FIELD_TOTAL_RUN = "totalRun";
	public static final String TOTAL_RUN = FIELD_TOTAL_RUN;
	public static final String FIELD_TOTAL_WICKET = "totalWicket";
	public static final String TOTAL_WICKET = FIELD_TOTAL_WICKET;
	public static final String FIELD_OVERS_PLAYED = "oversPlayed";
	public static final String OVERS_PLAYED = FIELD_OVERS_PLAYED;
	public static final String oversColumn = FIELD_OVERS_PLAYED;
	/**
	 * EXTRA_RUN and TOTAL_EXTRA both name "totalExtra", which is kept apart from "penaltyRun".
	 */
	public static final String FIELD_TOTAL_EXTRA = "totalExtra";
	public static final String TOTAL_EXTRA = FIELD_TOTAL_EXTRA;
	public static final String EXTRA_RUN = FIELD_TOTAL_EXTRA;
	public static final String FIELD_PENALTY_RUN = "penaltyRun";
	public static final String PENALTY_RUN = FIELD_PENALTY_RUN;
	/**
	 * IS_DECLARE and IS_DECLARED are the same column, so either spelling reads it.
	 */
	public static final String FIELD_IS_DECLARE = "isDeclare";
	public static final String IS_DECLARE = FIELD_IS_DECLARE;
	public static final String IS_DECLARED = FIELD_IS_DECLARE;
	public static final String FIELD_IS_FOLLOW_ON = "isFollowOn";
	public static final String IS_FOLLOW_ON = FIELD_IS_FOLLOW_ON;
	public static final String FIELD_IS_FORFEITED = "isForfeited";
	public static final String IS_FORFEITED = FIELD_IS_FORFEITED;
	public static final String FIELD_IS_INNING_END = "isInningEnd";
	public static final String IS_INNING_END = FIELD_IS_INNING_END;
	/**
	 * leadBy and trailBy are stored as two columns; nothing here ties one to the other.
	 */
	public static final String FIELD_LEAD_BY = "leadBy";
	public static final String LEAD_BY = FIELD_LEAD_BY;
	public static final String FIELD_TRAIL_BY = "trailBy";
	public static final String TRAIL_BY = FIELD_TRAIL_BY;
	/**
	 * fieldColumn names "inningStartTime"; the end time is reached only through
	 * FIELD_INNING_END_TIME.
	 */
	public static final String FIELD_INNING_START_TIME = "inningStartTime";
	public static final String fieldColumn = FIELD_INNING_START_TIME;
	public static final String FIELD_INNING_END_TIME = "inningEndTime";
	/**
	 * The last three columns (revisedOvers, revisedTarget, isAllOut) have no aliases.
	 */
	public static final String FIELD_REVISED_OVERS = "revisedOvers";
	public static final String FIELD_REVISED_TARGET = "revisedTarget";
	public static final String FIELD_IS_ALL_OUT = "isAllOut";
}
