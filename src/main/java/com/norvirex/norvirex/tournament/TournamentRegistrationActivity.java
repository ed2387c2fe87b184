package com.norvirex.norvirex.tournament;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** Tournament registration, in its plainest form: the screen opens with its title and what it is for. */
public class TournamentRegistrationActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // Title and detail come from string resources, so they follow the device language.
        return getString(R.string.title_tournament_registration);
    }

    @Override
    protected String screenDetail() {
        return getString(R.string.msg_tournament_registration);
    }
}
