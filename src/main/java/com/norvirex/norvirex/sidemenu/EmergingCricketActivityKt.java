package com.norvirex.norvirex.sidemenu;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

/** Emerging cricket: its feed and podcast links (missing from the source; written in its plainest form). */
public class EmergingCricketActivityKt extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_emerging_cricket);
    }

    @Override
    protected String screenDetail() {
        // The feed link goes on the first line and the podcast link on the second.
        return getIntent().getStringExtra("extra_emerging_feed_url") + "\n" + getIntent().getStringExtra("extra_emerging_feed_podcast_url");
    }
}
