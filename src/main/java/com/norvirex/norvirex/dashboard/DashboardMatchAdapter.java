/*
 * Binds match cards for a horizontal list: a status label chosen from the match type, both team
 * names, the tournament or the individual-match label, and the ground with its city.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

/** Matches of a horizontal list (matches around you): status, teams, tournament, ground and city. */
public class DashboardMatchAdapter extends BaseQuickAdapter<NewsFeed.Match, BaseViewHolder> {

    public DashboardMatchAdapter(Context context, List<NewsFeed.Match> data) {
        super(R.layout.raw_dashboard_match, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFeed.Match match) {
        // Type 1 shows live, 2 shows upcoming, and any other value shows result.
        helper.setText(R.id.tvMatchStatus, match.getType() == 1 ? R.string.live : match.getType() == 2 ? R.string.upcoming : R.string.result);
        helper.setText(R.id.tvTeamName, match.getTeamA() + " vs " + match.getTeamB());
        // A match with no tournament name is labelled as an individual match.
        helper.setText(R.id.tvTitle, AppUtils.isEmpty(match.getTournamentName()) ? mContext.getString(R.string.individual_match_type) : match.getTournamentName());
        helper.setText(R.id.tvGroundName, match.getGroundName() + ", " + match.getCityName());
    }
}
