package com.norvirex.norvirex.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Players in rows of the given layout: photo (ivPlayerPhoto) and name (tvPlayerName).
 * isSelection tells whether the rows are for picking players (the team invite sheet only shows them).
 */
public class PlayerSelectionAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public final boolean isSelection;

    /**
     * BaseQuickAdapter takes no Context here, so its mContext field is set by hand for the image
     * loader.
     */
    public PlayerSelectionAdapter(Context context, int layoutResId, List<Player> data, boolean isSelection) {
        super(layoutResId, data);
        this.mContext = context;
        // The adapter never reads isSelection itself; it is kept for the screens that share it.
        this.isSelection = isSelection;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        helper.setText(R.id.tvPlayerName, player.getName());
        // An empty photo gets the placeholder straight away, with no load started.
        if (AppUtils.isEmpty(player.getPhoto())) {
            helper.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, player.getPhoto(), helper.getView(R.id.ivPlayerPhoto), true);
        }
    }
}
