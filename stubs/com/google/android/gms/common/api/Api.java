// Stand-in for a Play services API key (not served): names an API a GoogleApiClient is built for.
package com.google.android.gms.common.api;

public final class Api {
}
