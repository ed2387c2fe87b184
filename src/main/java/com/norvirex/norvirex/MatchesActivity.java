package com.norvirex.norvirex;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

/**
 * The matches screen: hosts the matches page. While it is open, its lists reload when the user
 * comes back to them (refreshOnResume).
 */
public class MatchesActivity extends BaseActivity {
    /**
     * Static, so other screens can read it: true from onCreate until onDestroy of this screen.
     */
    public static boolean refreshOnResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.matches);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_dark);
        toolbar.setNavigationOnClickListener(v -> finish());
        refreshOnResume = true;
        // After a recreate, the fragment manager restores the page itself, so it is added only on
        // the first create.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MatchesFragmentHome()).commit();
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so the flag is false once the screen goes away.
        refreshOnResume = false;
        super.onDestroy();
    }
}
