// Stand-in for the Paytm PG SDK's resources (not served): the one the app reads, the plain white.
package com.paytm.pgsdk;

public final class R {

    public static final class color {
        public static final int white = android.R.color.white;
    }
}
