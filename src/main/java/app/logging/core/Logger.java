package app.logging.core;

import android.util.Log;

/**
 * TEMP (h5store): the members the scoring store calls; the real Logger is h3small's.
 */
public class Logger {
	public static final String TAG = "NorviRex";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void log(String message) {
		d(message);
	}

	public static void logf(String message) {
		d(message);
	}

	public static void logf(String tag, String message) {
		Log.d(tag, message);
	}
}
