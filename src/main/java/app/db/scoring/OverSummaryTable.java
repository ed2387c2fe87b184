/*
 * Column names for the per-over summary row, found by match, team, inning and over. Besides runs,
 * wickets, score and runRate, it copies the ids and names of both batsmen, the bowler and the
 * previous bowler into the row.
 */
package app.db.scoring;

/**
 * Summary written at the end of each over. Other names the files use for a column stand as aliases of it.
 */
public class OverSummaryTable {
	public static final String TABLE_NAME = "tbl_MatchOverSummary";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_ID = "pk_overSummaryID";
	public static final String FIELD_MATCH_ID = "fk_matchID";
	public static final String COLUMN_MATCH_ID = FIELD_MATCH_ID;
	public static final String MATCH_ID = FIELD_MATCH_ID;
	public static final String matchIdColumn = FIELD_MATCH_ID;
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String COLUMN_TEAM_ID = FIELD_TEAM_ID;
	public static final String TEAM_ID = FIELD_TEAM_ID;
	public static final String teamIdColumn = FIELD_TEAM_ID;
	public static final String FIELD_INNING = "inning";
	public static final String COLUMN_INNING = FIELD_INNING;
	public static final String INNING = FIELD_INNING;
	public static final String inningColumn = FIELD_INNING;
	public static final String FIELD_OVER = "overs";
	public static final String COLUMN_OVER = FIELD_OVER;
	public static final String overColumn = FIELD_OVER;
	/**
	 * runs, wickets and score are three separate columns, each with its own alias.
	 */
	public static final String FIELD_RUNS = "runs";
	public static final String runsColumn = FIELD_RUNS;
	public static final String FIELD_WICKETS = "wickets";
	public static final String wicketsColumn = FIELD_WICKETS;
	public static final String FIELD_SCORE = "score";
	public static final String scoreColumn = FIELD_SCORE;
	public static final String FIELD_RUN_RATE = "runRate";
	public static final String runRateColumn = FIELD_RUN_RATE;
	/**
	 * Each batsman and the bowler are kept twice, as an id (for example fk_batsmanAID) and as a
	 * name (batsmanA), so the names can be read from the row itself.
	 */
	public static final String FIELD_BATSMAN_A_ID = "fk_batsmanAID";
	public static final String batsmanAIdColumn = FIELD_BATSMAN_A_ID;
	public static final String FIELD_BATSMAN_A = "batsmanA";
	public static final String batsmanANameColumn = FIELD_BATSMAN_A;
	public static final String FIELD_BATSMAN_B_ID = "fk_batsmanBID";
	public static final String batsmanBIdColumn = FIELD_BATSMAN_B_ID;
	public static final String FIELD_BATSMAN_B = "batsmanB";
	public static final String batsmanBNameColumn = FIELD_BATSMAN_B;
	public static final String FIELD_BOWLER_ID = "fk_bowlerID";
	public static final String bowlerIdColumn = FIELD_BOWLER_ID;
	public static final String FIELD_BOWLER = "bowler";
	public static final String bowlerNameColumn = FIELD_BOWLER;
	/**
	 * fielderIdColumn and fielderNameColumn hold "fk_previousBowlerID" and "previousBowler";
	 * despite the alias names, they read the previous bowler's columns.
	 */
	public static final String FIELD_PREVIOUS_BOWLER_ID = "fk_previousBowlerID";
	public static final String fielderIdColumn = FIELD_PREVIOUS_BOWLER_ID;
	public static final String FIELD_PREVIOUS_BOWLER = "previousBowler";
	public static final String fielderNameColumn = FIELD_PREVIOUS_BOWLER;
	public static final String FIELD_CREATED_DATE = "createdDate";
	public static final String createdDateColumn = FIELD_CREATED_DATE;
}
