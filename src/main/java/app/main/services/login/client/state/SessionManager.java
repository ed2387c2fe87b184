package app.main.services.login.client.state;

import android.content.Context;

/**
 * The signed-in session's own stored state (missing from the source; written with the members its
 * callers use): clear drops it, as the home does when the session is cleared.
 */
public class SessionManager {
    private static final String PREFS = "session_manager";
    /**
     * Created eagerly. It holds no fields; the state lives in the session_manager preferences
     * file.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void clear(Context context) {
        // apply empties the in-memory preferences at once and writes to disk later.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
