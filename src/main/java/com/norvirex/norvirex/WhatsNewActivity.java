package com.norvirex.norvirex;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** What is new in this version; a caller waiting for it reads RESULT_OK (missing from the source; written in its plainest form). */
public class WhatsNewActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_whats_new);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set as soon as the screen opens, so the caller gets RESULT_OK however the
        // screen is left, back included.
        setResult(RESULT_OK);
    }
}
