/*
 * Binds Player items into tiles and keeps its own set of picked players apart from the data list.
 * Display flags set by the caller decide which marks convert draws. toggleSelection and
 * clearSelection change the picked set and then rebind, so a tile's green card and check follow
 * that set. In squad mode the tile at position 0 is drawn as the add tile, whatever player it
 * holds.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

/**
 * The grid of a team's players for a match (teamType: the team's side). Each tile shows the
 * player's photo, name and the overs bowled (showOvers). With showInSquad the grid edits the
 * playing squad: the first tile is the add-player tile, every other tile carries its Add or
 * Remove button (a child click on btnModify) and the tick of the squad's players. Tiles tapped
 * through toggleSelection are picked; getSelectedPlayers gives them back.
 */
public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    /**
     * These flags are read only inside convert, so a change shows after the next rebind. In each
     * setGone call below, true shows the view and false removes it.
     */
    public boolean showVerifiedStatus, showAddButton, showSubstituteStatus, showOvers, showInSquad;
    public final int teamType;
    /**
     * Players are matched through Player.equals by contains and remove. Replacing the adapter's
     * data leaves this set untouched.
     */
    private final ArrayList<Player> selectedPlayers = new ArrayList<>();

    public PlayerAdapter(int layoutResId, ArrayList<Player> players, Context context, int teamType) {
        super(layoutResId, players);
        mContext = context;
        this.teamType = teamType;
    }

    @Override
    protected void convert(BaseViewHolder holder, Player player) {
        int position = holder.getLayoutPosition();
        holder.addOnClickListener(R.id.btnModify);
        holder.setText(R.id.tvPlayerName, player.getName());
        holder.setGone(R.id.ivProTag, player.getIsPlayerPro() == 1);
        holder.setGone(R.id.tvAssociationTag, !AppUtils.isEmptyString(player.getAssociationTag()));
        holder.setText(R.id.tvAssociationTag, player.getAssociationTag() == null ? "" : player.getAssociationTag());
        holder.setGone(R.id.tvUnVerified, showVerifiedStatus && player.getIsVerified() == 0);
        if (AppUtils.isEmptyString(player.getPhoto())) {
            holder.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, player.getPhoto(), (ImageView) holder.getView(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/");
        }
        // The overs line appears only with showOvers and bowling info, so getOvers never runs on
        // null; overs 4 gives "4 Overs".
        holder.setGone(R.id.tvOvers, showOvers && player.getBowlingInfo() != null);
        if (showOvers && player.getBowlingInfo() != null) {
            holder.setText(R.id.tvOvers, player.getBowlingInfo().getOvers() + " Overs");
        }
        holder.setGone(R.id.floatTick, showSubstituteStatus && player.isSubstitute());
        if (showSubstituteStatus && player.isSubstitute()) {
            holder.setImageResource(R.id.floatTick, R.drawable.substitute);
        }

        // A substitute counts as outside the squad even with isInSquad 1: his tile gets the
        // substitute mark, but also the Add button and the plain card.
        boolean inSquad = player.getIsInSquad() == 1 && !player.isSubstitute();
        if (showInSquad && position == 0) {
            // the add-player tile
            holder.setImageResource(R.id.imgPlayer, R.drawable.add_icon_square);
            holder.setGone(R.id.btnModify, false);
            holder.setGone(R.id.floatTick, false);
        } else if (showInSquad) {
            holder.setGone(R.id.btnModify, true);
            holder.setGone(R.id.floatTick, player.getIsInSquad() == 1);
            if (player.getIsInSquad() == 1) {
                holder.setImageResource(R.id.floatTick, player.isSubstitute() ? R.drawable.substitute : R.drawable.tick_active);
            }
            holder.setBackgroundRes(R.id.btnModify, inSquad ? R.drawable.ripple_btn_secondary_corner : R.drawable.ripple_btn_save_corner);
            holder.setText(R.id.btnModify, inSquad ? R.string.btn_remove_from_squad : R.string.btn_add);
        } else {
            holder.setGone(R.id.btnModify, false);
        }

        // Picked tiles, and squad members in squad mode, get the green card; only picked tiles
        // show the check.
        boolean picked = selectedPlayers.contains(player);
        CardView cardView = holder.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, picked || (showInSquad && inSquad)
                ? R.color.green_background_color : R.color.raw_background));
        holder.setGone(R.id.imgSelected, picked);
        holder.setGone(R.id.cvSelectedBackground, picked);
    }

    /**
     * Picks the tapped player, or leaves him out again when he was picked.
     */
    public void toggleSelection(View view, Player player, int position) {
        // A second tap undoes the first. Only the tile at position is rebound, so position must be
        // the tile's adapter position.
        if (selectedPlayers.contains(player)) {
            selectedPlayers.remove(player);
        } else {
            selectedPlayers.add(player);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show on the next bind.
     */
    public ArrayList<Player> getSelectedPlayers() {
        return selectedPlayers;
    }

    public void clearSelection() {
        selectedPlayers.clear();
        notifyDataSetChanged();
    }
}
