// Stand-in for Play services' credentials client (not served): the hint picker intent opens the
// picker action, which nothing on this host answers, so no phone number hint comes back.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class CredentialsApi {

    public static final String ACTION_HINT_PICKER = "com.google.android.gms.auth.api.credentials.HINT_PICKER";

    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        Intent intent = new Intent(ACTION_HINT_PICKER)
                .putExtra("phoneNumberIdentifierSupported", request.isPhoneNumberIdentifierSupported());
        return PendingIntent.getActivity(client.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
