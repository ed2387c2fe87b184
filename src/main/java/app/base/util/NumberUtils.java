package app.base.util;

import com.norvirex.android.util.AppUtils;

/**
 * TEMP (h5store): the members the scoring store calls; the real NumberUtils is h3small's.
 */
public class NumberUtils {
	/**
	 * 1 -> "1st", 2 -> "2nd", 3 -> "3rd", 4 -> "4th", 11 -> "11th", 22 -> "22nd".
	 */
	public static String formatNumber(int number) {
		int lastTwo = number % 100;
		String suffix = "th";
		if (lastTwo < 11 || lastTwo > 13) {
			if (number % 10 == 1) suffix = "st";
			else if (number % 10 == 2) suffix = "nd";
			else if (number % 10 == 3) suffix = "rd";
		}
		return number + suffix;
	}

	public static String toLabel(int number) {
		return formatNumber(number);
	}

	/**
	 * Minutes from start to end, both "yyyy-MM-dd'T'HH:mm:ss"; "0" when either is missing.
	 */
	public static String getDuration(String start, String end) {
		long startMillis = AppUtils.getTimeInMillis(start, AppUtils.DATE_TIME_FORMAT);
		long endMillis = AppUtils.getTimeInMillis(end, AppUtils.DATE_TIME_FORMAT);
		if (startMillis == 0 || endMillis == 0)
			return "0";
		return String.valueOf((endMillis - startMillis) / 60000);
	}
}
