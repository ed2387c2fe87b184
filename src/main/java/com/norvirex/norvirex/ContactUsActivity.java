package com.norvirex.norvirex;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Contact us, in its plainest form: it opens for what the user wants to talk about
 * ("extra_contact_type": HOME, COACH, GROUND, a premium feature...) and says so.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold tvInfo; a missing extra_contact_type is formatted into the text as
        // "null".
        setContentView(R.layout.activity_info_text);
        setTitle(R.string.contact_us_title);
        ((TextView) findViewById(R.id.tvInfo)).setText(getString(R.string.contact_us_about, getIntent().getStringExtra("extra_contact_type")));
    }
}
