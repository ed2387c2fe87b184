package app.db.scoring;

/**
 * Changes made to a match while it was scored. Other names the files use for a column stand as aliases of it.
 */
public class AuditLogTable {
	/**
	 * The lower-case and FK_ names are aliases; a rename changes only the FIELD_ constant.
	 */
	public static final String TABLE_NAME = "tbl_MatchAuditLog";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_ID = "pk_auditLogID";
	public static final String FIELD_MATCH_ID = "fk_matchID";
	public static final String FK_MATCH_ID = FIELD_MATCH_ID;
	public static final String FIELD_ACTION = "action";
	public static final String FIELD_DATA = "data";
	public static final String FIELD_CREATED_DATE = "createdDate";
}
