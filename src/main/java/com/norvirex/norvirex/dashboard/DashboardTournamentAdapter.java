/*
 * Binds tournament cards: the name, a detail line built from the city and dates, the cover or a
 * placeholder, and a follow button. The button's text reflects the favourite flag, and its taps go
 * to the adapter's child click listener.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

/** Tournaments of a horizontal list: cover, name, city and dates, and a follow button. */
public class DashboardTournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {

    public DashboardTournamentAdapter(List<TournamentModel> data, Context context) {
        super(R.layout.raw_dashboard_card, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TournamentModel tournament) {
        helper.setText(R.id.tvTitle, tournament.getName());
        // The city, from date and to date fill the three arguments of one string resource.
        helper.setText(R.id.tvDetail, mContext.getString(R.string.tournament_city_dates, tournament.getCityName(), tournament.getFromDate(), tournament.getToDate()));
        DashboardCards.image(mContext, helper, tournament.getCoverPhoto());
        // true makes the follow button visible on every card.
        helper.setGone(com.norvirex.merhi.R.id.btnFollow, true);
        // A favourite flag of 1 shows following; any other value shows follow.
        helper.setText(com.norvirex.merhi.R.id.btnFollow, tournament.getIsFavourite() == 1 ? R.string.following : R.string.follow);
        // Taps on the button reach the adapter's child click listener, not the row click.
        helper.addOnClickListener(com.norvirex.merhi.R.id.btnFollow);
    }
}
