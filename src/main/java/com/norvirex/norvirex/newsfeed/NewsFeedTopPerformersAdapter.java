/*
 * Binds each Player to a row of the caller's layout: name, team, a photo or the placeholder, and a
 * follow button whose label follows the follow state. A tap on that button reaches the adapter's
 * child-click listener, not the row click.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/** The feed's daily top performers card: each player's photo, name, team and a follow button. */
public class NewsFeedTopPerformersAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public NewsFeedTopPerformersAdapter(int layoutResId, Context context, List<Player> data) {
        super(layoutResId, data);
        // convert passes mContext to loadImage when the player has a photo.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        helper.setText(R.id.tvPlayerName, player.getPlayerName());
        helper.setText(R.id.tvTeams, player.getTeamName());
        if (AppUtils.isEmpty(player.getPhoto())) {
            helper.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, player.getPhoto(), helper.getView(R.id.ivPlayerPhoto), true);
        }
        // Only isFollow 1 shows "following"; 0 or any other value shows "follow".
        helper.setText(R.id.btnFollow, player.getIsFollow() == 1 ? R.string.following : R.string.follow);
        helper.addOnClickListener(R.id.btnFollow);
    }
}
