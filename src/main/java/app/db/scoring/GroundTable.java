package app.db.scoring;

/**
 * Grounds of each city. Other names the files use for a column stand as aliases of it.
 */
public class GroundTable {
	public static final String TABLE_NAME = "tbl_GroundMaster";
	public static final String tableName = TABLE_NAME;
	/**
	 * TABLE_GROUNDS, tableName and TABLE_NAME are one table name under three names.
	 */
	public static final String TABLE_GROUNDS = TABLE_NAME;
	public static final String FIELD_GROUND_ID = "pk_groundID";
	public static final String COLUMN_ID = FIELD_GROUND_ID;
	public static final String GROUND_ID = FIELD_GROUND_ID;
	public static final String PK_GROUND_ID = FIELD_GROUND_ID;
	public static final String FIELD_GROUND_NAME = "groundName";
	public static final String COLUMN_NAME = FIELD_GROUND_NAME;
	/**
	 * A ground links only to a city; its state and country come from that city row.
	 */
	public static final String FIELD_CITY_ID = "fk_cityID";
	public static final String COLUMN_CITY_ID = FIELD_CITY_ID;
	public static final String FIELD_IS_ACTIVE = "isActive";
	public static final String COLUMN_IS_ACTIVE = FIELD_IS_ACTIVE;
}
