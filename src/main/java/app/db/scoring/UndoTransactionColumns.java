package app.db.scoring;

/**
 * Table of undo records: one row per scored ball, holding the rows it changed as they were before.
 */
public class UndoTransactionColumns {
    public static final String TABLE_NAME = "tbl_UndoTransaction";
    public static final String PK_TRANSACTION_ID = "pk_transactionID";
    public static final String PK_ID = PK_TRANSACTION_ID;
    public static final String FK_MATCH_ID = "fk_matchID";
    public static final String MATCH_ID = FK_MATCH_ID;
    public static final String FK_TEAM_ID = "fk_teamID";
    public static final String INNING = "inning";
    /**
     * "ball" identifies the scored ball that the undo row belongs to.
     */
    public static final String BALL = "ball";
    /**
     * Unlike the other columns, this name is in snake_case; use the constant rather than retyping
     * it.
     */
    public static final String TABLE_OLD_ROW = "table_old_row";
}
