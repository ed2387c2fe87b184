package com.norvirex.norvirex.user;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/**
 * A user's profile (missing from the source; written in its plainest form): the player of the
 * "playerId" extra; "myProfile" and "edit" open the signed-in user's own, editable.
 */
public class UserProfileActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // Only myProfile picks the own-profile title; edit alone does not.
        return getString(getIntent().getBooleanExtra("myProfile", false) ? R.string.title_my_profile : R.string.title_user_profile);
    }

    @Override
    protected String screenDetail() {
        // A missing playerId shows as 0.
        return getString(R.string.user_profile_id, getIntent().getIntExtra("playerId", 0));
    }
}
