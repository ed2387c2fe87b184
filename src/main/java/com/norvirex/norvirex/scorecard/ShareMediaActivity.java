package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

/**
 * Photos and videos of a match ("match_id") to share ("FromShare"). Its plainest form: it opens
 * and names the match; back returns without a picture.
 */
public class ShareMediaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mnu_media_of_match);
        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, getString(R.string.mnu_media_of_match));
        // 0 when the "match_id" extra is absent.
        DialogViews.text(root, getString(R.string.msg_match_number, getIntent().getIntExtra("match_id", 0)));
        setContentView(root);
    }
}
