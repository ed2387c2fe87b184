package app.db.scoring;

/**
 * States of a country. Other names the files use for a column stand as aliases of it.
 */
public class StateColumns {
	public static final String TABLE_NAME = "tbl_StateMaster";
	public static final String FIELD_STATE_ID = "pk_stateID";
	public static final String FIELD_STATE_NAME = "stateName";
	/**
	 * A state links only to a country; cities carry both keys.
	 */
	public static final String FIELD_COUNTRY_ID = "fk_countryID";
	public static final String FIELD_IS_ACTIVE = "isActive";
}
