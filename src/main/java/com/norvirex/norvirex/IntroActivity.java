package com.norvirex.norvirex;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** The app's intro pages, opened again from the menu ("tag") (missing from the source; written in its plainest form). */
public class IntroActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // Only the title is set here; the rest of the screen comes from PlainScreenActivity.
        return getString(R.string.title_app_intro);
    }
}
