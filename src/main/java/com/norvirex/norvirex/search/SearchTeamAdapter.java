package com.norvirex.norvirex.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

/**
 * Rows of teams found: logo, name, city and a "members" link (a child click on tvMembers). In
 * selection mode the row checked through setCheckedTeam shows its tick, and getCheckedTeam
 * gives it back; otherwise (a list of the user's teams) the row offers unfollow (a child click on
 * btnDelete).
 */
public class SearchTeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

    private final boolean selectionMode;
    /**
     * -1 means no row is checked; it matches no adapter position.
     */
    private int checkedPosition = -1;
    private Team checkedTeam;

    public SearchTeamAdapter(int layoutResId, List<Team> data, Context context, boolean selectionMode) {
        super(layoutResId, data);
        mContext = context;
        this.selectionMode = selectionMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team item) {
        helper.setText(R.id.tvTeamName, item.getName());
        helper.setText(R.id.tvTeamCity, item.getCityName() == null ? "" : item.getCityName());
        AppUtils.loadImage(mContext, item.getTeamLogoUrl(), (CircleImageView) helper.getView(R.id.ivTeamLogo), true, true,
                R.drawable.ic_placeholder_player, false, null, "s", "team_logo/");
        helper.addOnClickListener(R.id.tvMembers, R.id.btnDelete);
        helper.setGone(R.id.btnDelete, !selectionMode);
        // The holder's position counts header rows, while checkedPosition is a data index, so the
        // headers are subtracted before comparing.
        helper.setGone(R.id.ivChecked, selectionMode && checkedTeam != null
                && helper.getAdapterPosition() - getHeaderLayoutCount() == checkedPosition);
    }

    /**
     * Redraws every row so the previous tick is cleared along with the new one shown.
     */
    public void setCheckedTeam(int position, Team team) {
        checkedPosition = position;
        checkedTeam = team;
        notifyDataSetChanged();
    }

    public Team getCheckedTeam() {
        return checkedTeam;
    }
}
