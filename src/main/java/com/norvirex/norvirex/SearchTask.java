/*
 * A TimerTask that SearchCallback schedules with one response's four result arrays. When the timer
 * fires on its own thread, it posts a UiUpdateTask to the activity's UI thread, so the fragments
 * are touched only there.
 */
package com.norvirex.norvirex;

import java.util.TimerTask;

import org.json.JSONArray;

public  class SearchTask extends TimerTask {
    public final JSONArray players;
    public final JSONArray teams;
    public final JSONArray tournaments;
    public final JSONArray matches;
    public final SearchCallback callback;

    public SearchTask(SearchCallback callback, JSONArray players, JSONArray teams, JSONArray tournaments, JSONArray matches) {
        this.callback = callback;
        this.players = players;
        this.teams = teams;
        this.tournaments = tournaments;
        this.matches = matches;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new UiUpdateTask(this));
    }
}
