package com.norvirex.norvirex.scorecard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The live score notification (missing from the source; written in its plainest
 * form): screens ask whether it runs, to keep the match link's topics it needs; it binds nothing.
 */
public class MatchScoreNotificationService extends Service {

    /**
     * Returning null means binding to this service yields no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
