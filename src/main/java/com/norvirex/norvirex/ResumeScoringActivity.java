package com.norvirex.norvirex;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** The matches whose scoring can be resumed (missing from the source; written in its plainest form). */
public class ResumeScoringActivity extends PlainScreenActivity {

    /**
     * Only the title is given. The detail line keeps the empty default.
     */
    @Override
    protected String screenTitle() {
        return getString(R.string.title_resume_scoring);
    }
}
