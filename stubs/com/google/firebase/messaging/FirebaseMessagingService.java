// Stand-in for Firebase's messaging service (not served): a plain Service whose callbacks the app
// overrides; a push is delivered by calling onMessageReceived (as a test does).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
