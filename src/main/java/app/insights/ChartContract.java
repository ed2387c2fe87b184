package app.insights;

import android.text.SpannableString;

/**
 * What a chart screen receives from its dialogs and loaders: the filter applied (an index, two
 * values, the filter key and its title) and a graph response. Screens name the filter callback
 * differently; each other name hands on to the next.
 */
public interface ChartContract {
    default void onFilterApplied(Integer index, String value, String extra, String filterType, SpannableString title) {
        onGroundSelected(index, value, extra, filterType, title);
    }

    default void onGroundSelected(Integer index, String value, String extra, String filterType, SpannableString title) {
        onWagonWheelFilterChanged(index, value, extra, filterType, title);
    }

    default void onWagonWheelFilterChanged(Integer index, String value, String extra, String filterType,
                                           SpannableString title) {
        onFilterChanged(index, value, extra, filterType, title);
    }

    default void onFilterChanged(Integer index, String value, String extra, String filterType, SpannableString title) {
    }

    /** A graph's response and the name of the API method that gave it. */
    default void onGraphLoadedSuccess(Object response, String apiName) {
    }
}
