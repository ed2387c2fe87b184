package com.norvirex.norvirex.booking;

import android.os.Bundle;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/**
 * Editing a tournament organiser's profile, by its "ecosystemId" (missing from the source; written
 * in its plainest form). Started for result 302: it answers RESULT_OK so that the organiser list
 * reloads.
 */
public class UpdateOrganiserActivityKt extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set at once, so every way out of this screen answers RESULT_OK, back
        // included, and the caller reloads.
        setResult(RESULT_OK);
    }

    @Override
    protected String screenTitle() {
        return getString(R.string.title_update_organiser);
    }

    @Override
    protected String screenDetail() {
        return getString(R.string.detail_update_organiser, getIntent().getIntExtra("ecosystemId", 0));
    }
}
