/*
 * Binds each Team to a row showing its name, its fours and sixes totals, and its logo or a
 * placeholder. The logo is marked as a child click target so the hosting list's listener receives
 * taps on it.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;

import com.norvirex.android.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Team;
import com.norvirex.merhi.R;

import java.util.List;

public class BoundaryTeamLeaderBoardAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public Context context;
    public List<Team> teams;

    public BoundaryTeamLeaderBoardAdapter(Context context, int layoutResId, List<Team> arr) {
        super(layoutResId, arr);
        this.teams = arr;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Team item) {
        helper.setText(R.id.tvTeamName, item.getName());
        // Both totals are converted with String.valueOf before display, so a team with 14 fours
        // and 6 sixes shows "14" and "6".
        helper.setText(com.norvirex.norvirex.R.id.tv4s, String.valueOf(item.getFours()));
        helper.setText(com.norvirex.norvirex.R.id.tv6s, String.valueOf(item.getSixs()));
        CircleImageView ivPlayer = helper.getView(com.norvirex.norvirex.R.id.ivPlayer);

        // An empty logo value falls back to the placeholder drawable instead of calling the
        // loader.
        if (AppUtils.isEmptyString(item.getTeamLogoUrl())) {
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getTeamLogoUrl(), ivPlayer, true, true, -1, false, null, "s", "team_logo/");
        }

        helper.addOnClickListener(com.norvirex.norvirex.R.id.ivPlayer);

    }

    @Override
    public int getItemCount() {
        // Counts from the list reference given at construction, which is also the list handed to
        // super as the adapter's data.
        return teams.size();
    }
}
