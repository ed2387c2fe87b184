package app.db.scoring;

/**
 * Kinds of match notes. Other names the files use for a column stand as aliases of it.
 */
public class MatchNoteTypeColumns {
	public static final String TABLE_NAME = "tbl_MatchNoteType";
	/**
	 * The key column is "pk_matchNoteTypeID"; MatchNoteTable points at it through
	 * "fk_matchNoteTypeID".
	 */
	public static final String FIELD_NOTE_TYPE_ID = "pk_matchNoteTypeID";
	public static final String PK_MATCH_NOTE_TYPE_ID = FIELD_NOTE_TYPE_ID;
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_TYPE_CODE = "typeCode";
}
