package com.norvirex.norvirex;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.MultipleMatchItem;

import java.util.List;

/**
 * Rows of matches (live, upcoming or past): the tournament and round, both teams with their
 * scores, where and when, and the match summary. Its callers all pass false as the third argument,
 * which no row reads.
 */
public class MyMatchesAdapter extends BaseQuickAdapter<MultipleMatchItem, BaseViewHolder> {
    private final Context context;

    public MyMatchesAdapter(Context context, List<MultipleMatchItem> data, boolean unused) {
        super(R.layout.raw_my_match, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleMatchItem item) {
        String round = item.getTournamentRoundName();
        helper.setText(R.id.tvTournamentName, item.getTournamentName() + (round == null || round.isEmpty() ? "" : ", " + round));
        helper.setText(R.id.tvTeamA, item.getTeamA());
        helper.setText(R.id.tvTeamASummary, item.getTeamASummary());
        helper.setText(R.id.tvTeamB, item.getTeamB());
        helper.setText(R.id.tvTeamBSummary, item.getTeamBSummary());
        helper.setText(R.id.tvGroundName, item.getGroundName() + ", " + item.getCityName() + "  " + item.getMatchStartTime());
        helper.setText(R.id.tvMatchSummary, item.getMatchSummary());
    }
}
