package app.db.scoring;

/**
 * Kinds of extras (wide, no ball, bye, leg bye, ...). Other names the files use for a column stand as aliases of it.
 */
public class ExtraTypeTable {
	public static final String TABLE_NAME = "tbl_ExtraType";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_EXTRA_TYPE_ID = "pk_extraTypeID";
	public static final String EXTRA_TYPE_ID = FIELD_EXTRA_TYPE_ID;
	/**
	 * No isActive column is named here, unlike the other type tables.
	 */
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_TYPE_CODE = "typeCode";
	public static final String TYPE_CODE = FIELD_TYPE_CODE;
}
