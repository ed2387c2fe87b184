package com.norvirex.norvirex.premium;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** The list of premium features (missing from the source; written in its plainest form). */
public class PremiumFeatureLandingActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        // Only the title is set here; the rest of the screen comes from PlainScreenActivity.
        return getString(R.string.title_premium_features);
    }
}
