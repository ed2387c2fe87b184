package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * A match's scoreboard, in its plainest form: the match of the "match_id" extra ("team1" vs
 * "team2" when given) with its photos and videos (MediaFragment, showing the match's media). A
 * player of the match ("is_match_player") may add media: openCameraOverlay opens the camera.
 */
public class ScoreBoardActivity extends AppCompatActivity {
    /**
     * The camera's result comes back to onActivityResult under this request code.
     */
    public static final int REQUEST_TAKE_PHOTO = 101;

    public int matchId;
    public boolean isUploadMedia;
    public MediaFragment mediaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        // 0 when the extra is absent, and the title then shows match 0.
        matchId = getIntent().getIntExtra("match_id", 0);
        isUploadMedia = getIntent().getBooleanExtra("is_match_player", false);
        String team1 = getIntent().getStringExtra("team1");
        String team2 = getIntent().getStringExtra("team2");
        TextView tvMatchTitle = findViewById(R.id.tvMatchTitle);
        // The "vs" title needs both team names; otherwise the match number is shown.
        if (team1 != null && team2 != null) {
            tvMatchTitle.setText(getString(R.string.team_vs_team, team1, team2));
        } else {
            tvMatchTitle.setText(getString(R.string.match_number, matchId));
        }

        // After a recreation the fragment manager restores the media fragment, so adding a new one
        // would show two; the restored one is looked up instead.
        if (savedInstanceState == null) {
            mediaFragment = new MediaFragment();
            // commitNow attaches the fragment at once, so it exists when onPostCreate reads its
            // fields.
            getSupportFragmentManager().beginTransaction().replace(R.id.mediaContainer, mediaFragment).commitNow();
        } else {
            mediaFragment = (MediaFragment) getSupportFragmentManager().findFragmentById(R.id.mediaContainer);
        }
        // the media shown and paged is this match's
        mediaFragment.matchMedia = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the media tab's views exist once the activity has started; a match player's tab has
        // loaded the match media itself (showNoMediaMessage)
        if (!mediaFragment.showMedia) {
            mediaFragment.setMatchMedia(true);
        }
    }

    public void setUploadMedia(boolean uploadMedia) {
        isUploadMedia = uploadMedia;
    }

    public void openCameraOverlay() {
        // With no EXTRA_OUTPUT, the camera returns only a small bitmap in the result's "data"
        // extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }
}
