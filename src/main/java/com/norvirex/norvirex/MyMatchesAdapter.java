package com.norvirex.norvirex;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.MultipleMatchItem;

import java.util.List;

/**
 * One card per match: tournament, the two teams with their score summaries, the result or status
 * line, ground and start time. The notification bell shows when showNotifications is set, and its
 * taps reach the list's child click listener.
 */
public class MyMatchesAdapter extends BaseQuickAdapter<MultipleMatchItem, BaseViewHolder> {
    public Context context;
    public boolean isMyMatches;
    public boolean showNotifications = true;

    /**
     * Each row inflates raw_my_match.
     */
    public MyMatchesAdapter(Context context, List<MultipleMatchItem> data, boolean isMyMatches) {
        super(R.layout.raw_my_match, data);
        this.context = context;
        this.isMyMatches = isMyMatches;
    }

    @Override
    public void convert(BaseViewHolder holder, MultipleMatchItem item) {
        String tournament = item.getTournamentName();
        // This joins tournament and round, e.g. "Cup" and "Final" give "Cup, Final". With no
        // tournament, only the round shows.
        if (!AppUtils.isEmptyString(item.getTournamentRoundName()))
            tournament = AppUtils.isEmptyString(tournament) ? item.getTournamentRoundName() : tournament + ", " + item.getTournamentRoundName();
        holder.setText(R.id.tvTournamentName, tournament);
        holder.setText(R.id.tvTeamA, item.getTeamA());
        holder.setText(R.id.tvTeamB, item.getTeamB());
        holder.setText(R.id.tvTeamAScore, item.getTeamASummary());
        holder.setText(R.id.tvTeamBScore, item.getTeamBSummary());
        holder.setText(R.id.tvMatchSummary, item.getMatchSummary());
        String where = item.getGroundName();
        // This joins ground and start time with " | ". If either is empty, the other shows alone,
        // and null when both are empty.
        if (!AppUtils.isEmptyString(item.getMatchStartTime()))
            where = AppUtils.isEmptyString(where) ? item.getMatchStartTime() : where + " | " + item.getMatchStartTime();
        holder.setText(R.id.tvGroundTime, where);
        // The bell is visible only while showNotifications is true.
        holder.setGone(R.id.imgNotification, showNotifications);
        // The listener is registered on every bind, so taps on the bell reach the adapter's child
        // click listener.
        holder.addOnClickListener(R.id.imgNotification);
    }
}
