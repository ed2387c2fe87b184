package com.norvirex.norvirex.matches;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

/**
 * A grid of a tournament's teams (raw_team_data_grid_activity): each team's logo and name; the
 * "add teams" tile (team id -1) drawn with the add art when showAddTeam; the delete button on the
 * real teams when showDelete. With addTile false (the paged insights list) every tile is a team.
 * (Missing from the source; written from TournamentTeamFragment, its caller.)
 */
public class TeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public boolean showAddTeam;
    public boolean showDelete;
    private final Context context;
    /**
     * This is false for the paged insights list, where no tile is drawn as the add tile.
     */
    private final boolean addTile;

    public TeamAdapter(int layoutResId, List<Team> data, Context context, boolean addTile) {
        super(layoutResId, data);
        this.context = context;
        this.addTile = addTile;
    }

    @Override
    protected void convert(BaseViewHolder holder, Team team) {
        // All three must hold. With addTile or showAddTeam off, a team with id -1 draws as an
        // ordinary team.
        boolean isAddTile = addTile && showAddTeam && team.getPk_teamID() == -1;
        holder.setText(R.id.tvTeamName, team.getName());
        ImageView logo = holder.getView(R.id.imgTeamLogo);
        if (isAddTile) {
            logo.setImageResource(R.drawable.ic_add_team_tile);
        } else if (AppUtils.isEmptyString(team.getTeamLogoUrl())) {
            logo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, team.getTeamLogoUrl(), logo, true);
        }
        // The add tile never shows a delete button.
        holder.setGone(R.id.btnDelete, showDelete && !isAddTile);
        // Taps on the delete button go to the adapter's item-child click listener with the tile's
        // position.
        holder.addOnClickListener(R.id.btnDelete);
    }

    /** Tiles of this grid are opened, not picked: no team is selected here (the group-wise list picks). */
    public Team getSelectedTeam() {
        return null;
    }
}
