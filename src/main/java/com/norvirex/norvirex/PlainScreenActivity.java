package com.norvirex.norvirex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the screens that are written in their plainest form (missing from the source): the
 * screen's title and a line of what its extras tell, on a plain page.
 */
public abstract class PlainScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // screenTitle is called from this onCreate, before the subclass's own onCreate body runs.
        // It must not depend on anything set there.
        setTitle(screenTitle());
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(screenTitle());
        ((TextView) findViewById(R.id.tvScreenDetail)).setText(screenDetail());
    }

    /** The screen's name, shown as its title. */
    protected abstract String screenTitle();

    /** What the extras tell of the screen's subject; empty when they tell nothing. */
    protected String screenDetail() {
        // An empty detail leaves the line blank.
        return "";
    }
}
