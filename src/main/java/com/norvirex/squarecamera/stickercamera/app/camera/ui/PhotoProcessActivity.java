package com.norvirex.squarecamera.stickercamera.app.camera.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.R;

/**
 * Shows the picked photo (the intent's data); "Use photo" keeps it as the profile picture that
 * the profile form shows and uploads (PrefKeys.PROFILE_PIC_KEY).
 */
public class PhotoProcessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_process);
        ((ImageView) findViewById(R.id.imgPhoto)).setImageURI(getIntent().getData());
        // Leaving without this tap keeps the saved profile picture as it was.
        findViewById(R.id.btnUsePhoto).setOnClickListener(v -> {
            // The data URI's path part is what gets saved, and the profile form reads it back
            // under PROFILE_PIC_KEY.
            PreferenceUtil.getPrefs(this, PrefKeys.PROFILE_PREFS).putString(PrefKeys.PROFILE_PIC_KEY, getIntent().getData().getPath());
            finish();
        });
    }
}
