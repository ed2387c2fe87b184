// Replacement for the list adapter library's resources (not served): the one dimension the app reads.
package com.chad.library;

public final class R {

    public static final class dimen {
        public static final int dp_4 = com.norvirex.norvirex.R.dimen.quick_adapter_dp_4;
    }
}
