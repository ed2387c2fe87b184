package com.norvirex.norvirex.booking;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** Registering as a umpire (missing from the source; written in its plainest form). */
public class AddUmpireActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // Only the screen title is set here, taken from a string resource.
        return getString(R.string.title_register_umpire);
    }
}
