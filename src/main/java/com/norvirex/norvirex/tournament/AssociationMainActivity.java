package com.norvirex.norvirex.tournament;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

/**
 * The association home that sign-in, the profile flow and pushes open; its screens join with the
 * association work.
 */
public class AssociationMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set; the screen's content comes from it.
        setContentView(R.layout.activity_association_main);
    }
}
