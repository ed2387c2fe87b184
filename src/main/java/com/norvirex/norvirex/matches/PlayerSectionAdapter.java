/*
 * Binds a sectioned list of players, where convertHead fills header rows with the section title
 * and convert builds each player card. convert applies several passes in a fixed order, each
 * switched on by a public flag the caller sets: verified label, single-selection highlight, overs
 * text, multi-selection styling, substitute and role tick, and the add or remove button. Later
 * passes can overwrite the tick visibility and card styling set by earlier ones, so their order
 * decides what is shown. When showAddButton is set, layout position 0 is treated as an add slot.
 * The three card helpers differ only in background colour and whether the selection marks appear.
 */
package com.norvirex.norvirex.matches;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norvirex.android.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;

import java.util.ArrayList;

public class PlayerSectionAdapter extends BaseSectionQuickAdapter<PlayerSection, BaseViewHolder> {
    /**
     * Set from the holder's layout position during binding; selection mode also stores it as the
     * tag of fmLayoutPlayerGrid so a click handler can read which item that view shows.
     */
    public int currentPosition;
    /**
     * All flags start false in the constructor and are meant to be set by the caller before the
     * list is bound.
     */
    public boolean showInSquad, selectionMode, showSubstituteStatus, showOvers, showVerifiedStatus, showAddButton;

    /**
     * @param layoutResId      The layout resource id of each item.
     * @param sectionHeadResId The section head layout id for each item
     * @param activity         Activity
     */
    public PlayerSectionAdapter(int layoutResId, int sectionHeadResId, ArrayList<PlayerSection> data, Activity activity) {
        super(layoutResId, sectionHeadResId, data);
        showVerifiedStatus = false;
        selectionMode = false;
        showSubstituteStatus = false;
        showOvers = false;
        selectedIndex = -1;
        showAddButton = false;
        Boolean.valueOf(false);
        selectionMode = false;
        fragmentPosition = -1;
        new ArrayList<>();
    }

    /**
     * selectedIndex of -1 means no single selection; fragmentPosition is only written to the log
     * in this file.
     */
    public int fragmentPosition, selectedIndex;

    @Override
    public void convert(final BaseViewHolder holder, final PlayerSection item) {
        final Player player = item.t;

        // Registers btnModify with the library's child-click callback, so taps on it reach the
        // adapter's child click listener.
        holder.addOnClickListener(R.id.btnModify);
        // In this library's setGone, true makes the view visible and false sets it to GONE, so the
        // pro tag shows only when the player is marked pro.
        holder.setGone(com.norvirex.merhi.R.id.ivProTag, player.getIsPlayerPro() == 1);

        // The tag is shown only when it is non-empty; its text is set on both branches anyway.
        if (!AppUtils.isEmptyString(player.getAssociationTag())) {
            holder.setText(com.norvirex.merhi.R.id.tvAssociationTag, player.getAssociationTag());
            holder.setGone(com.norvirex.merhi.R.id.tvAssociationTag, true);
        } else {
            holder.setText(com.norvirex.merhi.R.id.tvAssociationTag, player.getAssociationTag());
            holder.setGone(com.norvirex.merhi.R.id.tvAssociationTag, false);
        }

        // When showVerifiedStatus is off, tvUnVerified is left as the layout or an earlier bind
        // left it; when on, the label shows for players whose verified value is 0.
        if (showVerifiedStatus) {
            if (player.getIsVerified() == 0) {
                holder.setGone(R.id.tvUnVerified, true);
            } else {
                holder.setGone(R.id.tvUnVerified, false);
            }
        }
        holder.setText(com.norvirex.merhi.R.id.tvPlayerName, player.getName());
        if (player.getPhoto() == null) {
            holder.setImageResource(com.norvirex.merhi.R.id.imgPlayer, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, player.getPhoto(), ((ImageView) holder.getView(com.norvirex.merhi.R.id.imgPlayer)), true, true, -1, false, null, "m", "user_profile/");
        }

        if (!selectionMode) {
            if (selectedIndex >= 0) {
                Logger.d("fragPos " + fragmentPosition + "  selectedPos " + selectedIndex);
                // Layout positions count header rows too, because headers and players share one
                // data list, so selectedIndex must be a position in that combined list.
                if (selectedIndex == holder.getLayoutPosition()) {
                    highlightSelectedCard(holder.convertView);
                } else {
                    unhighlightCard(holder.convertView);
                }
            } else {
                unhighlightCard(holder.convertView);
            }
        }
        // The label appears only with showOvers, reading "0 Overs" when the player has no bowling
        // info.
        if (showOvers) {
            holder.setGone(com.norvirex.merhi.R.id.tvOvers, true);
            if (player.getBowlingInfo() != null) {
                holder.setText(com.norvirex.merhi.R.id.tvOvers, player.getBowlingInfo().getOvers() + " Overs");
            } else {
                holder.setText(com.norvirex.merhi.R.id.tvOvers, "0 Overs");
            }
        } else {
            holder.setGone(com.norvirex.merhi.R.id.tvOvers, false);
        }

        if (selectionMode) {
            currentPosition = holder.getLayoutPosition();
            // The selected flag takes priority and shows the selection marks with the tick hidden;
            // failing that, a squad member with showInSquad on gets the plain green card with the
            // tick shown.
            if (((PlayerSection) getData().get(currentPosition)).t.isSelected()) {
                highlightSelectedCard(holder.convertView);
                holder.setGone(R.id.floatTick, false);
            } else if (showInSquad && ((PlayerSection) getData().get(currentPosition)).t.getIsInSquad() == 1) {
                highlightSquadCard(holder.convertView);
                holder.setGone(R.id.floatTick, true);
            } else {
                unhighlightCard(holder.convertView);
                holder.setGone(R.id.floatTick, false);
            }
            holder.setTag(R.id.fmLayoutPlayerGrid, currentPosition);


        }

        // This pass runs after the selection pass, so with both flags on it overrides that
        // styling. Position 0 with showAddButton becomes the add slot: the photo is replaced with
        // the add icon, the card is plain and the unverified label is hidden.
        if (showSubstituteStatus) {
            currentPosition = holder.getLayoutPosition();
            if (currentPosition == 0 && showAddButton) {
                holder.setImageResource(com.norvirex.merhi.R.id.imgPlayer, R.drawable.add_icon_square);
                unhighlightCard(holder.convertView);
                holder.setGone(R.id.tvUnVerified, false);
            } else {
                // Squad members get a green card and a visible tick, which shows the substitute
                // icon or the role icon from getRoleIconRes; outside the squad, only substitutes
                // show a tick.
                if (player.getIsInSquad() == 1) {
                    highlightSquadCard(holder.convertView);
                    holder.setGone(R.id.floatTick, true);

                    if (player.isSubstitute()) {
                        holder.setGone(R.id.floatTick, true);
                        holder.setImageResource(R.id.floatTick, R.drawable.substitute);
                    } else {
                        holder.setImageResource(R.id.floatTick, getRoleIconRes(player));
                    }
                } else {
                    Logger.d("SUBSTITUTE " + player.isSubstitute());
                    if (player.isSubstitute()) {
                        holder.setGone(R.id.floatTick, true);
                        holder.setImageResource(R.id.floatTick, R.drawable.substitute);
                    } else {
                        holder.setGone(R.id.floatTick, false);
                    }
                    unhighlightCard(holder.convertView);
                }
            }

        }

        // Every position past 0 gets the button: "remove" with the secondary style for squad
        // members who are not substitutes, and "add" otherwise, so a substitute in the squad still
        // shows "add". The tick is then shown only for squad members, overriding earlier passes.
        if (showAddButton && holder.getLayoutPosition() > 0) {
            holder.setGone(R.id.btnModify, true);
            holder.setGone(R.id.floatTick, player.getIsInSquad() == 1);
            if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
                holder.setBackgroundRes(R.id.btnModify, R.drawable.ripple_btn_secondary_corner);
                holder.setText(R.id.btnModify, R.string.remove);
            } else {
                holder.setBackgroundRes(R.id.btnModify, R.drawable.ripple_btn_save_corner);
                holder.setText(R.id.btnModify, R.string.btn_add);
            }
        } else {
            holder.setGone(R.id.btnModify, false);
        }

        // The add slot never shows a tick, whatever earlier passes set.
        if (showAddButton && holder.getLayoutPosition() == 0) {
            holder.setGone(R.id.floatTick, false);
        }

    }

    @Override
    public void convertHead(final BaseViewHolder holder, final PlayerSection item) {
        holder.setText(R.id.txtSponsors, item.header);


    }

    /**
     * Uses the same green and elevation as highlightSelectedCard but hides the selection marks, so
     * squad membership looks different from selection.
     */
    public final void highlightSquadCard(View itemView) {
        CardView cardView = (CardView) itemView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        itemView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        itemView.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(10);
    }

    public final void highlightSelectedCard(View itemView) {
        CardView cardView = (CardView) itemView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        itemView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * Both roles are checked together first, so a player who is captain and wicketkeeper gets the
     * combined icon; captain 1 and wicketkeeper 0 gives the captain icon, and neither gives the
     * plain tick.
     */
    public final int getRoleIconRes(Player player) {
        if (player.getIsCaptain() == 1 && player.getIsWicketKeeper() == 1) {
            return R.drawable.captain_wicketkeeper;
        } else if (player.getIsCaptain() == 1) {
            return R.drawable.captain;
        } else if (player.getIsWicketKeeper() == 1) {
            return R.drawable.wicket_keeper_active;
        } else {
            return R.drawable.tick_active;
        }
    }

    /**
     * Puts back the raw background, hides both marks and restores elevation 4, so a recycled view
     * drops the styling set by either highlight method.
     */
    public final void unhighlightCard(View itemView) {
        CardView cardView = (CardView) itemView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        itemView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        itemView.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

}
