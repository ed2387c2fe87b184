package app.db.scoring;

/**
 * Ways a batsman gets out, with the commentary template of each. Other names the files use for a column stand as aliases of it.
 */
public class DismissTypeTable {
	public static final String TABLE_NAME = "tbl_DismissType";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_DISMISS_TYPE_ID = "pk_dismissTypeID";
	public static final String PK_DISMISS_TYPE_ID = FIELD_DISMISS_TYPE_ID;
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_TYPE_CODE = "typeCode";
	/**
	 * Each dismissal kind keeps its own commentary template; templateColumn is the same "template"
	 * column.
	 */
	public static final String FIELD_TEMPLATE = "template";
	public static final String templateColumn = FIELD_TEMPLATE;
	public static final String FIELD_IS_ACTIVE = "isActive";
}
