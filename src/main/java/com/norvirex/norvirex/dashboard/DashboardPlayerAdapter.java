/*
 * Binds player rows with a layout given by the caller: the display name, team, photo or
 * placeholder, and the pro tag. The tag shows only when the adapter allows it and the player is
 * marked pro.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/** Players of a list (featured heroes): photo, name, team and the pro tag where showProTag. */
public class DashboardPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    /**
     * Fixed at construction for every row of this adapter.
     */
    public final boolean showProTag;

    public DashboardPlayerAdapter(int layoutResId, Context context, List<Player> data, boolean showProTag) {
        super(layoutResId, data);
        this.mContext = context;
        this.showProTag = showProTag;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        // Falls back to getName when the player name is empty.
        helper.setText(R.id.tvPlayerName, AppUtils.isEmpty(player.getPlayerName()) ? player.getName() : player.getPlayerName());
        helper.setText(R.id.tvTeams, player.getTeamName());
        // Shown only when both hold, for example showProTag true and getIsPlayerPro() equal to 1;
        // otherwise the tag is gone.
        helper.setGone(R.id.ivProTag, showProTag && player.getIsPlayerPro() == 1);
        if (AppUtils.isEmpty(player.getPhoto())) {
            helper.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, player.getPhoto(), helper.getView(R.id.ivPlayerPhoto), true);
        }
    }
}
