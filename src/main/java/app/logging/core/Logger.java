package app.logging.core;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's log: one static API that writes to the Android log under one tag, or to nothing once
 * {@link Settings#logLevel(LogLevel)} is given {@link LogLevel#NONE}. A message with arguments is
 * formatted by {@link String#format}; the tagged forms write under their own tag.
 */
public final class Logger {

    private static String tag = "Logger";
    /**
     * Static, so one setting holds for the whole process. It stays FULL until Settings.logLevel
     * changes it.
     */
    private static LogLevel logLevel = LogLevel.FULL;

    private Logger() {
    }

    /** Sets the tag every line is written under and returns the settings to go on with. */
    public static Settings init(String tag) {
        Logger.tag = tag;
        return new Settings();
    }

    public static final class Settings {
        private Settings() {
        }

        public Settings logLevel(LogLevel logLevel) {
            Logger.logLevel = logLevel;
            return this;
        }
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        // Checked first, so with NONE no stack trace string is built.
        if (logLevel == LogLevel.NONE) {
            return;
        }
        if (throwable != null) {
            message = message + "\n" + Log.getStackTraceString(throwable);
        }
        // A null tag falls back to the one given to init, or "Logger" before any init.
        Log.println(priority, tag == null ? Logger.tag : tag, message);
    }

    private static String format(String message, Object... args) {
        // With no arguments the text skips String.format, so a literal % stays as written. A null
        // message becomes "null".
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, format(message, args), null);
    }

    public static void d(Object object) {
        log(Log.DEBUG, null, String.valueOf(object), null);
    }

    public static void e(String message, Object... args) {
        // The cast selects the Throwable overload. An uncast null would bind to this method's own
        // String parameter.
        e((Throwable) null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, null, format(message, args), throwable);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, format(message, args), null);
    }

    /** Writes a JSON object or array indented, or an error line if it is not JSON. */
    public static void json(String json) {
        try {
            String trimmed = json.trim();
            // Text starting with "[" is parsed as an array, anything else as an object. The output
            // is indented 2 spaces.
            d(trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2));
        } catch (JSONException | NullPointerException exception) {
            e(exception, "Invalid Json");
        }
    }

    /** Writes a debug line under its own tag. */
    public static void logWithTag(String tag, Object message) {
        log(Log.DEBUG, tag, String.valueOf(message), null);
    }

    // The same behaviours under the other names the files call them by.

    public static void a(Object object) { d(object); }

    public static void a(String message, Object... args) { d(message, args); }

    public static void b(String message, Object... args) { e(message, args); }

    public static void log(Object object) { d(object); }

    public static void log(String tag, Object message) { logWithTag(tag, message); }

    public static void debug(Object object) { d(object); }

    public static void debug(String tag, Object message) { logWithTag(tag, message); }

    public static void debugValue(Object object) { d(object); }

    public static void logValue(Object object) { d(object); }

    public static void logDebug(Object object) { d(object); }

    public static void logDebug(String tag, Object message) { logWithTag(tag, message); }

    public static void logf(Object object) { d(object); }

    public static void logf(String tag, Object message) { logWithTag(tag, message); }

    public static void logTag(String tag, Object message) { logWithTag(tag, message); }

    public static void debugWithTag(String tag, Object message) { logWithTag(tag, message); }

    public static void logMessage(String message, Object... args) { d(message, args); }

    public static void logFormatted(String message, Object... args) { d(message, args); }

    public static void info(Object object) { i(String.valueOf(object)); }

    public static void info(String tag, Object message) { log(Log.INFO, tag, String.valueOf(message), null); }

    public static void logInfo(String tag, Object message) { info(tag, message); }

    public static void error(Object object) { e(String.valueOf(object)); }

    public static void error(String tag, Object message) { log(Log.ERROR, tag, String.valueOf(message), null); }
}
