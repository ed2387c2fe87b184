package com.norvirex.norvirex.model;

import android.content.Intent;

/** A trending shortcut of the search screen: its title, its kind, and the screen it opens (or none). */
public class TrendingModel {
    public String title;
    public String type;
    public Intent intent;

    public TrendingModel(String title, String type, Intent intent) {
        this.title = title;
        this.type = type;
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    /**
     * May be null when the shortcut opens no screen, so check it before starting an activity.
     */
    public Intent getIntent() {
        return intent;
    }
}
