/*
 * Binds news cards: the HTML title rendered as styled text, the city as detail, and the story's
 * picture or a placeholder through DashboardCards.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

/** News stories of a horizontal list: picture, title and city. */
public class DashboardNewsAdapter extends BaseQuickAdapter<NewsFeed.News, BaseViewHolder> {

    public DashboardNewsAdapter(Context context, List<NewsFeed.News> data) {
        super(R.layout.raw_dashboard_card, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFeed.News news) {
        // The title arrives as HTML. Html.fromHtml turns tags and entities into styled text.
        helper.setText(R.id.tvTitle, Html.fromHtml(news.getTitle()));
        helper.setText(R.id.tvDetail, news.getCityName());
        // An empty media URL shows the placeholder.
        DashboardCards.image(mContext, helper, news.getMediaUrl());
    }
}
