package app.db.scoring;

/**
 * Playing roles (batsman, bowler, ...). Other names the files use for a column stand as aliases of it.
 */
public class PlayingRoleTable {
	public static final String TABLE_NAME = "tbl_PlayingRole";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_PLAYING_ROLE_ID = "pk_playingRoleID";
	public static final String PLAYING_ROLE_ID = FIELD_PLAYING_ROLE_ID;
	/**
	 * The role name is the "role" column; ROLE names that same column.
	 */
	public static final String FIELD_ROLE = "role";
	public static final String ROLE = FIELD_ROLE;
	public static final String FIELD_IS_ACTIVE = "isActive";
}
