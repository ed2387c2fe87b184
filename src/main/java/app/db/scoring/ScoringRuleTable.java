package app.db.scoring;

/**
 * How each kind of ball counts: for the batsman, the bowler, the total, the over and the strike. Other names the files use for a column stand as aliases of it.
 */
public class ScoringRuleTable {
	public static final String TABLE_NAME = "tbl_ScoringRule";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_ID = "pk_scoringRuleID";
	/**
	 * A rule row carries an out type, a run type and an extra type, then one flag for each tally
	 * that kind of ball changes.
	 */
	public static final String FIELD_OUT_TYPE = "outType";
	public static final String FIELD_RUN_TYPE = "runType";
	public static final String FIELD_EXTRA_TYPE = "extraType";
	public static final String FIELD_UPDATE_BATSMAN_SCORE = "updateBatsmanScore";
	public static final String FIELD_COUNT_BALL_FOR_BATSMAN = "countBallForBatsman";
	public static final String FIELD_COUNT_BALL_FOR_BOWLER = "countBallForBowler";
	public static final String FIELD_COUNT_BOWLER_RUN = "countBowlerRun";
	public static final String FIELD_UPDATE_TOT_SCORE = "updateTotScore";
	public static final String FIELD_UPDATE_OVER = "updateOver";
	public static final String FIELD_CHANGE_STRIKE = "changeStrike";
	/**
	 * The "formula" column has no aliases.
	 */
	public static final String FIELD_FORMULA = "formula";
}
