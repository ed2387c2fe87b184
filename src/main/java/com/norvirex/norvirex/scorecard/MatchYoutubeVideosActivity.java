package com.norvirex.norvirex.scorecard;

import com.norvirex.norvirex.PlainScreenActivity;
import com.norvirex.norvirex.R;

import java.io.Serializable;
import java.util.List;

/**
 * The live streams of a match (missing from the source; written in its plainest form): how many
 * streams the "extra_video_ids" list holds for the match "match_id".
 */
public class MatchYoutubeVideosActivity extends PlainScreenActivity {

    @Override
    protected String screenTitle() {
        return getString(R.string.title_match_videos);
    }

    @Override
    protected String screenDetail() {
        // A missing extra, or anything that is not a List, counts as 0.
        Serializable streams = getIntent().getSerializableExtra("extra_video_ids");
        int count = streams instanceof List ? ((List<?>) streams).size() : 0;
        // count is passed twice: once to choose the plural form and once as the format argument.
        return getResources().getQuantityString(R.plurals.match_video_count, count, count);
    }
}
