package com.norvirex.norvirex.user;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** Claiming the gift T-shirt (missing from the source; written in its plainest form). */
public class ClaimTShirtActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // The title comes from a string resource and follows the device language.
        return getString(R.string.title_claim_tshirt);
    }
}
