package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import android.widget.TextView;
import com.norvirex.norvirex.R;

/**
 * Where an organiser registers a tournament, opened from the home screen, My Cricket and the
 * services tab without extras. Its plainest form: the screen's title and what registering gives.
 */
public class TournamentRegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText(R.string.tournament_registration_msg);
        root.addView(message);
        setContentView(root);
        setTitle(R.string.title_register_tournament);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
