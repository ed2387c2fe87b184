package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in of the Facebook app-events logger (an analytics SDK, not rebuilt here): the app
 * activates it at start; no events leave this host.
 */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
