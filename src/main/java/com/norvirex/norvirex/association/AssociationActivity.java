package com.norvirex.norvirex.association;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/**
 * The associations (missing from the source; written in its plainest form): the list of the
 * "position" extra, 0 state, 1 district, 2 ICC, 3 other associations.
 */
public class AssociationActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_associations);
    }

    @Override
    protected String screenDetail() {
        String[] kinds = getResources().getStringArray(R.array.association_kinds);
        // Defaults to 0 when the extra is absent.
        int position = getIntent().getIntExtra("position", 0);
        // A position outside the array, such as -1 or 4 with four kinds, shows an empty detail
        // instead of throwing.
        return position >= 0 && position < kinds.length ? kinds[position] : "";
    }
}
