package app.db.scoring;

/**
 * Teams known on this device. Other names the files use for a column stand as aliases of it.
 */
public class TeamTable {
	public static final String TABLE_NAME = "tbl_TeamMaster";
	public static final String tableName = TABLE_NAME;
	/**
	 * CONTENT_URI holds the table name itself, not a URI.
	 */
	public static final String CONTENT_URI = TABLE_NAME;
	/**
	 * The key here is "pk_teamID"; other tables point at a team through "fk_teamID".
	 */
	public static final String FIELD_TEAM_ID = "pk_teamID";
	public static final String PK_TEAM_ID = FIELD_TEAM_ID;
	public static final String TEAM_ID = FIELD_TEAM_ID;
	public static final String FIELD_NAME = "name";
	public static final String FIELD_LOGO = "logo";
	public static final String FIELD_CITY_ID = "fk_cityID";
	public static final String FIELD_CREATED_BY = "fk_createdBy";
	public static final String FIELD_CREATED_DATE = "createdDate";
}
