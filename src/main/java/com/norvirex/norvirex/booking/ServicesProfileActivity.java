package com.norvirex.norvirex.booking;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/**
 * A service's profile (an umpire, scorer, commentator or other match official; missing from the
 * source, written in its plainest form): the service of the "ecosystemId" extra.
 */
public class ServicesProfileActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_service_profile);
    }

    @Override
    protected String screenDetail() {
        // A missing "ecosystemId" shows as 0.
        return getString(R.string.service_profile_id, getIntent().getIntExtra("ecosystemId", 0));
    }
}
