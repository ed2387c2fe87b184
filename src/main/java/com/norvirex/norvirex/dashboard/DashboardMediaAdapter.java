/*
 * Binds photo and video cards: the title, the tournament name as detail, and the picture through
 * DashboardCards.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.List;

/** Photos and videos of a horizontal list: picture and title. */
public class DashboardMediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {

    /**
     * The context is set because convert and DashboardCards use mContext.
     */
    public DashboardMediaAdapter(Context context, List<Media> data) {
        super(R.layout.raw_dashboard_card, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Media media) {
        helper.setText(R.id.tvTitle, media.getTitle());
        helper.setText(R.id.tvDetail, media.getTournamentName());
        // An empty media URL shows the placeholder.
        DashboardCards.image(mContext, helper, media.getMediaUrl());
    }
}
