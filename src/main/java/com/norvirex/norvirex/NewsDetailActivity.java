package com.norvirex.norvirex;

import android.os.Bundle;
import android.widget.TextView;

/** A news article, in its plainest form: it opens for the article its extra "newsId" names. */
public class NewsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_text);
        // The text names the article by its "newsId" extra, or 0 when that extra is missing.
        setTitle(R.string.news_title);
        ((TextView) findViewById(R.id.tvInfo)).setText(getString(R.string.news_detail_for, getIntent().getIntExtra("newsId", 0)));
    }
}
