package app.network;

/**
 * The key of a user's city id in the backend's user JSON (User maps its fields to snake_case).
 */
public final class CityIdColumn {
    /**
     * Must match the backend's JSON key exactly, letter case included.
     */
    public static final String NAME = "city_id";

    private CityIdColumn() {
    }
}
