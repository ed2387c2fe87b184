package app.logging.core;

/**
 * How much {@link Logger} prints: everything, or nothing at all.
 */
public enum LogLevel {
    FULL,
    /**
     * With NONE, Logger.log returns before anything reaches the Android log.
     */
    NONE
}
