package app.logging;

import app.logging.core.Logger;

/**
 * The log calls of a few screens, handed on to {@link Logger}.
 */
public final class AppLogger {

    /**
     * No instances: only the static forwarding calls are used.
     */
    private AppLogger() {
    }

    public static void d(Object object) { Logger.d(object); }

    public static void json(String json) { Logger.json(json); }
}
