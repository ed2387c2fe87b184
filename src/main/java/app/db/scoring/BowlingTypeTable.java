package app.db.scoring;

/**
 * Bowling styles. Other names the files use for a column stand as aliases of it.
 */
public class BowlingTypeTable {
	public static final String TABLE_NAME = "tbl_BowlingType";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_BOWLING_TYPE_ID = "pk_bowlingTypeID";
	public static final String idColumn = FIELD_BOWLING_TYPE_ID;
	/**
	 * type and typeCode are two separate columns, so typeColumn and typeCodeColumn cannot stand in
	 * for each other.
	 */
	public static final String FIELD_TYPE = "type";
	public static final String typeColumn = FIELD_TYPE;
	public static final String FIELD_TYPE_CODE = "typeCode";
	public static final String typeCodeColumn = FIELD_TYPE_CODE;
	public static final String FIELD_IS_ACTIVE = "isActive";
}
