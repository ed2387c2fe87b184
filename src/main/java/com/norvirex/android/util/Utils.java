package com.norvirex.android.util;

/**
 * TEMP (h5store): the members the scoring store calls; the real Utils is h3small's.
 */
public class Utils {
	public static String currentDateTime() {
		return AppUtils.getCurrentDateTime();
	}

	public static boolean isEmpty(String text) {
		return AppUtils.isEmpty(text);
	}
}
