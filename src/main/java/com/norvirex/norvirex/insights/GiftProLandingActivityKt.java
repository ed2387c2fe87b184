package com.norvirex.norvirex.insights;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** Gifting Pro to a friend (missing from the source; written in its plainest form; no purchase is made here). */
public class GiftProLandingActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // This screen shows only this title.
        return getString(R.string.title_gift_pro);
    }
}
