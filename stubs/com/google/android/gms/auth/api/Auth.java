// Stand-in for Play services' Auth entry points (not served): the credentials API key and client.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;

public final class Auth {

    public static final Api CREDENTIALS_API = new Api();

    public static final CredentialsApi CredentialsApi = new CredentialsApi();
}
