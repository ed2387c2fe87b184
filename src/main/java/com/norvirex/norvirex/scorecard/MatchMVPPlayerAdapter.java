/*
 * Binds MVP player models into list rows for BaseQuickAdapter. Each row shows name, team, total
 * points, the split into batting, bowling and fielding, and a photo or a placeholder. At most one
 * position is highlighted at a time, set through setSelection. Clicks on the photo are registered
 * as child clicks for the adapter's listener.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MVPPLayerModel;

import java.util.List;

/**
 * MVP rows: the player's photo (a child click), name and team, the total points and, folded
 * below, their split into batting, bowling and fielding; the row picked (when picking a hero) is
 * highlighted.
 */
public class MatchMVPPlayerAdapter extends BaseQuickAdapter<MVPPLayerModel, BaseViewHolder> {
    public boolean isTournament;
    /**
     * -1 means no row is highlighted, since no adapter position is negative.
     */
    public int selectedPosition = -1;

    public MatchMVPPlayerAdapter(int layoutResId, List<MVPPLayerModel> data, Activity activity, boolean isTournament) {
        super(layoutResId, data);
        // The activity becomes the context used for strings, colours and image loading.
        this.mContext = activity;
        this.isTournament = isTournament;
    }

    /** Marks the row picked. */
    public void setSelection(int position) {
        selectedPosition = position;
        // Rebinds every row so both the old pick and the new one repaint.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, MVPPLayerModel item) {
        holder.setText(R.id.tvPlayerName, item.getName());
        holder.setText(R.id.tvTeamName, item.getTeamName());
        holder.setText(R.id.tvMvpTotal, mContext.getString(R.string.mvp_points, item.getTotal()));
        holder.setText(R.id.tvMvpDetail, mContext.getString(R.string.mvp_detail, item.getBatting(), item.getBowling(), item.getFielding()));
        CircleImageView imgPlayer = holder.getView(R.id.img_player);
        // An empty photo value shows the bundled placeholder instead of loading an image.
        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        holder.addOnClickListener(R.id.img_player);
        // Set on every bind, white included, because row views are reused and would otherwise keep
        // an earlier highlight.
        holder.convertView.setBackgroundColor(ContextCompat.getColor(mContext,
                holder.getAdapterPosition() == selectedPosition ? R.color.green_background_color : R.color.white));
    }
}
