package com.norvirex.norvirex.newsfeed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

/** The lines of the feed's quick tips card, one statement a row. */
public class NewsFeedMatchTipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The statements become the adapter's data, one row each in order. An empty list shows no
     * rows.
     */
    public NewsFeedMatchTipsAdapter(List<String> statements) {
        super(R.layout.raw_news_feed_tip_line, statements);
    }

    @Override
    protected void convert(BaseViewHolder helper, String statement) {
        helper.setText(R.id.tvTip, statement);
    }
}
