package app.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Labels for the scoring store: ordinal numbers ("1st", "2nd", "3rd", "11th") and the minutes
 * between two scoring times.
 */
public final class NumberUtils {

    private static final String SCORING_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private NumberUtils() {
    }

    public static String formatNumber(int number) {
        // Java's % keeps the sign, so a negative number never matches 11 to 13 and ends in "th",
        // e.g. -1 gives "-1th".
        int lastTwo = number % 100;
        // 11, 12 and 13 take "th" whatever their last digit: 112 gives "112th", while 122 gives
        // "122nd".
        if (lastTwo >= 11 && lastTwo <= 13) {
            return number + "th";
        }
        switch (number % 10) {
            case 1:
                return number + "st";
            case 2:
                return number + "nd";
            case 3:
                return number + "rd";
            default:
                return number + "th";
        }
    }

    public static String toLabel(int number) { return formatNumber(number); }

    /** Whole minutes from one scoring time to another; "0" if either is not such a time. */
    public static String getDuration(String fromDateTime, String toDateTime) {
        // Built per call, because a SimpleDateFormat holds parse state and must not be shared
        // between threads.
        SimpleDateFormat format = new SimpleDateFormat(SCORING_TIME_FORMAT, Locale.US);
        try {
            // Both times parse in the device's default time zone. A null argument is caught along
            // with a parse failure. The division truncates toward zero: 90 seconds gives "1", and
            // a to before from gives a negative count.
            long millis = format.parse(toDateTime).getTime() - format.parse(fromDateTime).getTime();
            return String.valueOf(millis / (60 * 1000));
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }
}
