package app.db.scoring;

/**
 * Players of each team. Other names the files use for a column stand as aliases of it.
 */
public class TeamPlayerTable {
	public static final String TABLE_NAME = "tbl_TeamPlayerMapping";
	public static final String tableName = TABLE_NAME;
	/**
	 * CONTENT_URI holds the table name itself, not a URI.
	 */
	public static final String CONTENT_URI = TABLE_NAME;
	public static final String FIELD_ID = "pk_teamPlayerID";
	public static final String FIELD_TEAM_ID = "fk_teamID";
	public static final String FIELD_PLAYER_ID = "fk_playerID";
	/**
	 * "playerSkill" is stored on this mapping row, and PlayerTable also has a column of the same
	 * name.
	 */
	public static final String FIELD_PLAYER_SKILL = "playerSkill";
}
