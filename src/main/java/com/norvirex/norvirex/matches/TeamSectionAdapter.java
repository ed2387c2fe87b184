/*
 * Keeps one selection in a list that mixes group headers and teams. selectedPosition is an index
 * into getData(): setSelectedPosition sets it, convert shades the row that matches it, and
 * getSelectedTeam reads it back.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;

import java.util.List;

/**
 * A tournament's teams by groups (raw_team_data_grid_activity under a raw_sponsor_pro_header per
 * group): a tap selects one team, which is shaded and given back by getSelectedTeam.
 * (Missing from the source; written from TournamentTeamFragment, its caller.)
 */
public class TeamSectionAdapter extends BaseSectionQuickAdapter<TeamsSection, BaseViewHolder> {
    private final Context context;
    /**
     * -1 means no team is selected, and getSelectedTeam then returns null.
     */
    private int selectedPosition = -1;

    public TeamSectionAdapter(int layoutResId, int sectionHeadResId, List<TeamsSection> data, Context context, boolean unused) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder holder, TeamsSection item) {
        holder.setText(R.id.txtSponsors, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamsSection item) {
        Team team = item.t;
        holder.setText(R.id.tvTeamName, team.getName());
        ImageView logo = holder.getView(R.id.imgTeamLogo);
        if (AppUtils.isEmptyString(team.getTeamLogoUrl())) {
            logo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, team.getTeamLogoUrl(), logo, true);
        }
        holder.setGone(R.id.btnDelete, false);
        // Adapter positions also count any header views added to the adapter, so the header count
        // is subtracted before comparing with the data index. With one header view, adapter
        // position 3 is data index 2.
        holder.itemView.setBackgroundColor(holder.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition
                ? Color.parseColor("#DDF3EE") : Color.TRANSPARENT);
    }

    public void setSelectedPosition(int position) {
        // Header items and out-of-range indexes are ignored, and the previous selection stays.
        if (position >= 0 && position < getData().size() && !getData().get(position).isHeader) {
            selectedPosition = position;
            // Rebinds every row, so the previously shaded row goes back to transparent.
            notifyDataSetChanged();
        }
    }

    public Team getSelectedTeam() {
        return selectedPosition >= 0 ? getData().get(selectedPosition).t : null;
    }
}
