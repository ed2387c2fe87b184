/*
 * Binds Player items to grid cards and tracks selection in one of two modes. Outside selection
 * mode, one player is picked through selectedIndex and selectedPlayer; inside it, each Player's
 * selected flag is paired with the selectedPlayers list. onPlayerClicked updates that state and
 * either restyles the clicked view at once or asks for a full rebind, after which convert
 * reapplies the highlight from the stored state. setSelectedPlayers brings the flags in line with
 * a list supplied from outside and moves selected players to the front.
 */
package com.norvirex.norvirex.matches;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norvirex.android.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.Player;
import com.norvirex.merhi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PlayerAdapterNew extends BaseQuickAdapter<Player, BaseViewHolder> {
    /**
     * -1 means nothing is picked in single selection; convert checks for a value of zero or more
     * before it compares player ids.
     */
    public int selectedIndex = -1;
    public Player selectedPlayer;
    public boolean selectionMode = false;
    /**
     * Holds the same Player objects whose selected flag is set; selectAll, deselectAll,
     * onPlayerClicked and setSelectedPlayers each update the flags and this list together.
     */
    public ArrayList<Player> selectedPlayers = new ArrayList<>();
    /**
     * Written by convert while binding in selection mode, so it holds the position of the last
     * bound item, not a selection.
     */
    public int currentPosition;

    public boolean showSubstituteStatus, showVerifiedStatus;

    public PlayerAdapterNew(int layoutResId, ArrayList<Player> players, Activity activity) {
        super(layoutResId, players);
        selectedPlayers = new ArrayList<>();
        int pxPerDp = activity.getResources().getDisplayMetrics().widthPixels;
        int listItemSize = (pxPerDp * 30) / 100;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Player player) {

        holder.setText(R.id.tvPlayerName, player.getName());

        if (!selectionMode) {
            // Each bound view gets an image on both branches, so a recycled view never keeps the
            // previous player's photo.
            if (player.getPhoto() == null) {
                holder.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(mContext, player.getPhoto(), ((ImageView) holder.getView(R.id.imgPlayer)), true, true, -1, false, null, "m", "user_profile/");
            }

            if (selectedIndex >= 0) {
                // The match is by id rather than by position, so the highlight follows the player
                // after the data is reordered, for example by the sort in setSelectedPlayers; the
                // stored reference is then replaced with the bound instance.
                if (selectedPlayer != null && selectedPlayer.getPkPlayerId() == player.getPkPlayerId()) {
                    highlightCard(holder.itemView);
                    selectedPlayer = player;
                } else {
                    // The explicit unhighlight is needed because a recycled view may still carry
                    // another card's highlight.
                    unhighlightCard(holder.itemView);
                }
            } else {
                unhighlightCard(holder.itemView);
            }
        } else {
            currentPosition = holder.getAdapterPosition();
            if (player.getPhoto() == null) {
                holder.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(mContext, player.getPhoto(), ((ImageView) holder.getView(R.id.imgPlayer)), true, true, -1, false, null, "m", "user_profile/");
            }
            // In selection mode the highlight comes only from the player's own flag, so several
            // cards can be highlighted at once.
            if (((Player) getData().get(currentPosition)).isSelected()) {
                highlightCard(holder.itemView);
            } else {
                unhighlightCard(holder.itemView);
            }
        }
    }

    /**
     * Sets four properties: green background, visible tick, visible tick background and elevation
     * 10; unhighlightCard sets the same four back.
     */
    public final void highlightCard(View itemView) {
        CardView cardView = (CardView) itemView.findViewById(com.norvirex.norvirex.R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color));
        itemView.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        itemView.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    public ArrayList<Player> getSelectedPlayers() {
        return selectedPlayers;
    }

    public void selectAll() {
        // Clearing first means repeated calls do not add duplicates; with 5 data items the list
        // ends with exactly 5 entries.
        selectedPlayers.clear();
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(true);
            selectedPlayers.add(getData().get(i));
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedPlayers.clear();
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * In selection mode this toggles the flag and list entry and restyles only the given view,
     * with no rebind; otherwise it stores the position and player and lets convert redraw every
     * card.
     */
    public void onPlayerClicked(View view, Player player, int position) {
        FrameLayout fmLayout = (FrameLayout) view.findViewById(com.norvirex.norvirex.R.id.fmLayoutPlayerGrid);

        if (selectionMode) {
            Logger.d("clicked");
            if (((Player) getData().get(position)).isSelected()) {
                // Removal goes by player id, so it also finds the entry if the list holds another
                // instance with the same id.
                removeSelectedPlayer(((Player) getData().get(position)).getPkPlayerId());

                ((Player) getData().get(position)).setSelected(false);
                unhighlightCard(view);
            } else {
                selectedPlayers.add(getData().get(position));
                highlightCard(view);
                ((Player) getData().get(position)).setSelected(true);

            }


        } else {
            if (selectedIndex >= 0) {
                notifyDataSetChanged();
            }
            selectedIndex = position;
            notifyDataSetChanged();
            selectedPlayer = player;

        }

    }

    public final void unhighlightCard(View itemView) {
        CardView cardView = (CardView) itemView.findViewById(com.norvirex.norvirex.R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white));
        itemView.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        itemView.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }


    /**
     * Removes at most one entry, the first with the given id, because the loop breaks after it.
     */
    public final void removeSelectedPlayer(int playerId) {
        for (int i = 0; i < selectedPlayers.size(); i++) {
            if (selectedPlayers.get(i).getPkPlayerId() == playerId) {
                selectedPlayers.remove(i);
                break;
            }
        }
    }

    /**
     * An empty list returns early and leaves every flag as it was. Data items whose id is not in
     * players are deselected and dropped from selectedPlayers, so flags and list stay in step.
     */
    public void setSelectedPlayers(ArrayList<Player> players) {
        if (players.size() == 0) {
            return;
        }
        if (selectedPlayers == null) {
            selectedPlayers = new ArrayList<>();
        }
        for (int i = 0; i < getData().size(); i++) {

            for (int j = 0; j < players.size(); j++) {
                if (players.get(j).getPkPlayerId() == getData().get(i).getPkPlayerId()) {
                    getData().get(i).setSelected(true);
                    // The contains check stops a player that was already selected from being added
                    // twice.
                    if (!selectedPlayers.contains(getData().get(i))) {
                        selectedPlayers.add(getData().get(i));
                    }
                    break;
                } else {
                    // A non-matching candidate clears the flag and drops the list entry, but a later
                    // match sets it true, re-adds it and breaks. The final flag is therefore true
                    // only if some id in players matches.
                    getData().get(i).setSelected(false);
                    removeSelectedPlayer(getData().get(i).getPkPlayerId());
                }
            }


        }

        // Selected players first
        Collections.sort(getData(), new Comparator<Player>() {
            @Override
            public int compare(Player p1, Player p2) {

                return Boolean.compare(p2.isSelected(), p1.isSelected());
            }
        });
        notifyDataSetChanged();
    }

}
