/*
 * Wraps the given array for a Spinner, using simple_spinner_item for the closed view and
 * simple_spinner_dropdown_item for the open list.
 */
package app.core.main.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of country names.
 */
public class CountryAdapter extends ArrayAdapter<String> {

    public CountryAdapter(Context context, String[] countryNames) {
        super(context, android.R.layout.simple_spinner_item, countryNames);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
