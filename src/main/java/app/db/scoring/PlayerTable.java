/*
 * Column names of the user table tbl_UserMaster, which scoring treats as its player table. The key
 * pk_userID is reached as USER_ID, userIdColumn, PK_PLAYER_ID and pkPlayerIdColumn.
 */
package app.db.scoring;

/**
 * The local player (user) table that scoring joins squads and scorecards against.
 */
public class PlayerTable {
    public static final String TABLE_NAME = "tbl_UserMaster";
    public static final String USER_ID = "pk_userID";
    public static final String tableName = TABLE_NAME;
    /**
     * CONTENT_URI holds the table name, not a content URI string.
     */
    public static final String CONTENT_URI = TABLE_NAME;
    public static final String userIdColumn = USER_ID;
    public static final String PK_PLAYER_ID = USER_ID;
    public static final String pkPlayerIdColumn = USER_ID;
    public static final String NAME = "name";
    public static final String PLAYER_SKILL = "playerSkill";
    public static final String IS_VERIFIED = "isVerified";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String MOBILE = "mobile";
    public static final String PROFILE_PHOTO = "photo";
    /**
     * PK_PLAYING_ROLE_ID and PK_BOWLING_TYPE_ID hold fk_ column names. Their roots match
     * pk_playingRoleID of PlayingRoleTable and pk_bowlingTypeID of BowlingTypeTable.
     */
    public static final String PK_PLAYING_ROLE_ID = "fk_playingRoleID";
    public static final String BATTING_HAND = "battingHand";
    public static final String PK_BOWLING_TYPE_ID = "fk_bowlingTypeID";
    public static final String DOB = "DOB";
    public static final String CITY_ID = "fk_cityID";
    public static final String COUNTRY_ID = "fk_countryID";
    public static final String IS_PRO = "isPro";
    public static final String IS_VALID_DEVICE = "isValidDevice";
    public static final String SELLER_ID = "sellerID";
    public static final String GENDER = "gender";
}
