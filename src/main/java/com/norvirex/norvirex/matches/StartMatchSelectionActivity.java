package com.norvirex.norvirex.matches;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** Choosing a tournament ("tournaments") or none to start a match in (missing from the source; written in its plainest form). */
public class StartMatchSelectionActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_start_match);
    }

    @Override
    protected String screenDetail() {
        // Without "tournaments" the detail is empty. Otherwise it is one name per line, e.g. two
        // tournaments give "A\nB\n", with a trailing newline.
        java.util.ArrayList<com.norvirex.norvirex.model.TournamentModel> tournaments = getIntent().getParcelableArrayListExtra("tournaments");
        StringBuilder names = new StringBuilder();
        if (tournaments != null) {
            for (com.norvirex.norvirex.model.TournamentModel tournament : tournaments) {
                names.append(tournament.getName()).append('\n');
            }
        }
        return names.toString();
    }
}
