package com.norvirex.norvirex.newsfeed;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggested players of the feed's suggestions card: photo, name, pro tag and a follow button
 * (following once followed); showRemove also offers to drop a suggestion. getPlayers gives every
 * suggestion (for "view more"), the shown ones where the whole list was not given.
 */
public class SuggestedPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public final boolean showRemove;
    public List<Player> allSuggestedPlayers;

    public SuggestedPlayerAdapter(int layoutResId, Context context, List<Player> data, boolean showRemove) {
        super(layoutResId, data);
        this.mContext = context;
        this.showRemove = showRemove;
    }

    /**
     * A null or empty list means getPlayers falls back to the shown rows.
     */
    public void setAllSuggestedPlayers(List<Player> players) {
        allSuggestedPlayers = players;
    }

    public List<Player> getPlayers() {
        // The fallback is a copy of the shown rows, so changing it does not change the adapter's
        // data. A stored full list is returned as it is.
        return allSuggestedPlayers == null || allSuggestedPlayers.isEmpty() ? new ArrayList<>(getData()) : allSuggestedPlayers;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        helper.setText(R.id.tvPlayerName, player.getName());
        // The pro tag is visible only when isPlayerPro is 1, and gone otherwise.
        helper.setGone(R.id.ivProTag, player.getIsPlayerPro() == 1);
        if (AppUtils.isEmpty(player.getPhoto())) {
            helper.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, player.getPhoto(), helper.getView(R.id.ivPlayerPhoto), true);
        }
        helper.setText(R.id.btnFollow, player.getIsFollow() == 1 ? R.string.following : R.string.follow);
        // The remove button is visible only for adapters made with showRemove.
        helper.setGone(R.id.btnRemove, showRemove);
        // Both buttons are registered even when remove is gone. The child click listener tells
        // them apart by view id.
        helper.addOnClickListener(R.id.btnFollow, R.id.btnRemove);
    }
}
