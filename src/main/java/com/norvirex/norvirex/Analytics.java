package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Context;

import app.logging.core.Logger;

/**
 * The app's event tracking: events with name/value pairs, user properties and screen views. It
 * has no analytics service to send them to, so each one is written to the app's log.
 */
public final class Analytics {

    private static Analytics instance;

    private Analytics() {
    }

    /**
     * The context is not used. The method is synchronized, so threads racing on the first call all
     * get one instance.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /** Logs an event; params are names and values in turn ("tabName", "TEAMS", ...). */
    public void logEvent(String eventName, Object... params) {
        StringBuilder line = new StringBuilder("Event ").append(eventName);
        // Stopping at i + 1 < length means a trailing name without a value is left out of the
        // line.
        for (int i = 0; i + 1 < params.length; i += 2) {
            line.append(' ').append(params[i]).append('=').append(params[i + 1]);
        }
        Logger.d(line.toString());
    }

    public void setUserProperty(String name, String value) {
        Logger.d("User property " + name + "=" + value);
    }

    public static void trackScreen(Activity activity) {
        Logger.d("Screen " + activity.getClass().getSimpleName());
    }

    // The same behaviours under the other names the files call them by.

    public void trackEvent(String eventName, Object... params) { logEvent(eventName, params); }

    /**
     * Every alias returns the same single instance as getInstance.
     */
    public static Analytics get(Context context) { return getInstance(context); }

    public static Analytics getTracker(Context context) { return getInstance(context); }

    public static Analytics init(Context context) { return getInstance(context); }

    public static Analytics initialize(Context context) { return getInstance(context); }

    public static Analytics setup(Context context) { return getInstance(context); }

    public static Analytics with(Context context) { return getInstance(context); }
}
