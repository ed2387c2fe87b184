/*
 * Plays the URL in the "extra_video_url" extra in a VideoView with a MediaController for its
 * controls. Without the extra, the view stays empty and playback never starts.
 */
package com.norvirex.norvirex;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video at the "extra_video_url" extra, with the player's controls.
 */
public class VideoStreamingActivity extends AppCompatActivity {
    public String videoUrl;
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_streaming);
        videoUrl = getIntent().getStringExtra("extra_video_url");
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        if (videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            // start may come before the video is prepared. VideoView records it and begins playing
            // once preparation ends.
            videoView.start();
        }
    }
}
