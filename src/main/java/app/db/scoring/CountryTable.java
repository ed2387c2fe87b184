package app.db.scoring;

/**
 * Countries, with their phone and currency settings. Other names the files use for a column stand as aliases of it.
 */
public class CountryTable {
	public static final String TABLE_NAME = "tbl_CountryMaster";
	public static final String tableName = TABLE_NAME;
	public static final String FIELD_COUNTRY_ID = "pk_countryID";
	public static final String COUNTRY_ID = FIELD_COUNTRY_ID;
	public static final String PK_COUNTRY_ID = FIELD_COUNTRY_ID;
	/**
	 * The name column is "countryName" and has only the FIELD_NAME constant, with no alias.
	 */
	public static final String FIELD_NAME = "countryName";
	public static final String FIELD_COUNTRY_CODE = "countryCode";
	/**
	 * Mobile number length limits are stored per country, as separate maximum and minimum columns.
	 */
	public static final String FIELD_MOBILE_MAX_LENGTH = "mobileMaxLength";
	public static final String FIELD_MOBILE_MIN_LENGTH = "mobileMinLength";
	public static final String FIELD_CURRENCY_SYMBOL = "currencySymbol";
	public static final String COLUMN_CURRENCY_SYMBOL = FIELD_CURRENCY_SYMBOL;
	public static final String FIELD_POSITION = "position";
	public static final String FIELD_IS_ACTIVE = "isActive";
}
