package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import app.main.core.MediaResultListener;
import app.match.upload.MatchMediaUploader;

import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.DialogViews;

import org.json.JSONObject;

/**
 * A tournament ("title", "tournamentId"): its matches, teams, heroes and media in tabs. Its
 * plainest form: it opens with the tournament's name; its tabs read the tournament's data, help
 * videos and rights from it, and its media tab takes photos through it.
 */
public class TournamentMatchesActivity extends AppCompatActivity implements MediaResultListener {
    /**
     * These public fields are read by the tabs and filled by subclasses.
     */
    public String tournamentName;
    public JSONObject tournamentData;
    public TournamentModel helpVideos;
    public PagerAdapter pagerAdapter;
    public boolean canAddMedia;
    public boolean sharePinEnabled;
    private MatchMediaUploader mediaUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tournamentName = getIntent().getStringExtra("title");
        setTitle(tournamentName);
        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, String.valueOf(tournamentName));
        setContentView(root);
    }

    public void takePhoto() {
        // Created on first use and reused. The id comes from "tournamentId", which
        // TournamentActivity writes back; 0 when absent.
        if (mediaUploader == null) {
            mediaUploader = new MatchMediaUploader(this, getIntent().getIntExtra("tournamentId", 0), false);
        }
        mediaUploader.showPhotoOrVideoDialog();
    }

    /**
     * Does nothing here; TournamentActivity overrides it to feed the media tab.
     */
    @Override
    public void onMediaResult(Media media) {
    }
}
