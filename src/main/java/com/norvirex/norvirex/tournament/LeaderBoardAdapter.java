/*
 * Binds each LeaderBoardModel to a leaderboard card with the name, the team, two HTML-formatted
 * detail lines, a progress bar filled from the model's progress rate, and the player's photo or a
 * placeholder. The photo view is registered as a child click target, so taps on it go to the
 * host's child-click listener. A single selectedPosition, set through setSelection or
 * setSelectedPosition, decides which card gets the green background, and every other card is
 * white.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.text.Html;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LeaderBoardModel;

import java.util.List;

/**
 * Leaderboard cards: the player's photo (a child click), name and team, the first line of figures
 * with the bar of its share of the top row, the folded second line; the card picked (when picking
 * a hero) is highlighted.
 */
public class LeaderBoardAdapter extends BaseQuickAdapter<LeaderBoardModel, BaseViewHolder> {
    public boolean isTeam;
    /**
     * Starts at -1, below any list position, so no card is highlighted until a position is set.
     */
    public int selectedPosition = -1;

    public LeaderBoardAdapter(Context context, int layoutResId, List<LeaderBoardModel> data, boolean isTeam) {
        super(layoutResId, data);
        this.mContext = context;
        this.isTeam = isTeam;
    }

    /** Marks the card picked. */
    public void setSelection(int position) {
        selectedPosition = position;
        // Rebinds every card, so the previously picked card turns white again in the same pass
        // that turns the new one green.
        notifyDataSetChanged();
    }

    /**
     * Same as setSelection.
     */
    public void setSelectedPosition(int position) {
        setSelection(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, LeaderBoardModel item) {
        holder.setText(R.id.tvPlayerName, item.getName());
        holder.setText(R.id.tvTeamName, item.getTeamName());
        // A null detail is replaced with an empty string, so the line renders empty.
        holder.setText(R.id.tvLeaderDetail, Html.fromHtml(item.getDetail() == null ? "" : item.getDetail()));
        holder.setText(R.id.tvLeaderMoreDetail, Html.fromHtml(item.getMoreDetails() == null ? "" : item.getMoreDetails()));
        ((ProgressBar) holder.getView(R.id.progressLeader)).setProgress(item.getProgressRate());
        CircleImageView imgPlayer = holder.getView(R.id.img_player);
        // An empty or missing photo value falls back to the bundled placeholder, and no image load
        // is started.
        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        // Lets the host tell a photo tap apart from a tap on the rest of the card.
        holder.addOnClickListener(R.id.img_player);
        ((CardView) holder.getView(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext,
                holder.getAdapterPosition() == selectedPosition ? R.color.green_background_color : R.color.white));
    }
}
