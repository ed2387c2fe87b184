package app.core.base.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker between optional bounds that hands the chosen date, in the caller's format, to
 * its listener.
 */
public class DateRangePicker {

    private final Context context;

    public DateRangePicker(Context context) {
        this.context = context;
    }

    /**
     * Opens the picker on selectedDate (today when 0) between minDate and maxDate, each in
     * milliseconds, 0 meaning no bound on that side.
     */
    public void show(DateSelectListener listener, String format, long minDate, long maxDate, long selectedDate) {
        Calendar calendar = Calendar.getInstance();
        // 0 means unset, so a selectedDate of exactly the epoch opens on today.
        if (selectedDate != 0) {
            calendar.setTimeInMillis(selectedDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            // A fresh Calendar keeps the current time of day, and only year, month and day are
            // replaced. A format with hours therefore shows the current time.
            Calendar chosen = Calendar.getInstance();
            // month is 0-based, as both DatePicker and Calendar use it.
            chosen.set(year, month, dayOfMonth);
            // Locale.US keeps digits and month names fixed whatever the device locale.
            listener.onDateSelected(new SimpleDateFormat(format, Locale.US).format(chosen.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 0 leaves that side of the range open.
        if (minDate != 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }

    /** Told the chosen date; the other results belong to pickers of times and ranges. */
    public interface DateSelectListener {
        void onDateSelected(String date);

        default void onDateTimeSelected(String dateTime) {
        }

        default void onTimeSelected(String time) {
        }

        default void onStartDateSelected(String date) {
        }

        default void onEndDateSelected(String date) {
        }
    }
}
