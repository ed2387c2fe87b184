/*
 * Names of the city table and its columns. A city row points to a state and a country through
 * fk_stateID and fk_countryID.
 */
package app.db.scoring;

/**
 * Cities, each in a state and a country. Other names the files use for a column stand as aliases of it.
 */
public class CityTable {
	public static final String TABLE_NAME = "tbl_CityMaster";
	public static final String tableName = TABLE_NAME;
	/**
	 * Four aliases (ID, COLUMN_ID, CITY_ID, PK_CITY_ID) hold "pk_cityID", so changing
	 * FIELD_CITY_ID renames the key under each of them at once.
	 */
	public static final String FIELD_CITY_ID = "pk_cityID";
	public static final String ID = FIELD_CITY_ID;
	public static final String COLUMN_ID = FIELD_CITY_ID;
	public static final String CITY_ID = FIELD_CITY_ID;
	public static final String PK_CITY_ID = FIELD_CITY_ID;
	public static final String FIELD_CITY_NAME = "cityName";
	public static final String NAME = FIELD_CITY_NAME;
	public static final String CITY_NAME = FIELD_CITY_NAME;
	public static final String FIELD_STATE_ID = "fk_stateID";
	public static final String COLUMN_STATE_ID = FIELD_STATE_ID;
	public static final String FIELD_COUNTRY_ID = "fk_countryID";
	public static final String COLUMN_COUNTRY_ID = FIELD_COUNTRY_ID;
	public static final String FK_COUNTRY_ID = FIELD_COUNTRY_ID;
	public static final String FIELD_IS_ACTIVE = "isActive";
	public static final String IS_ACTIVE = FIELD_IS_ACTIVE;
	public static final String COLUMN_IS_ACTIVE = FIELD_IS_ACTIVE;
}
