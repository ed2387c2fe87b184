/*
 * Fills one row of a player list from a Player: name, photo or placeholder, a block/unblock label,
 * a follow/following button and a pro badge. The constructor reads the logged-in user's id once,
 * and convert compares each row's player id with it to decide whether the follow button is
 * visible. Clicks on the follow button, photo and block label are registered as child clicks, so
 * the list's item-child-click listener acts on them, not this adapter. The owner sets hideBlock
 * before attaching the adapter.
 */
package com.norvirex.norvirex.login;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.widget.ImageView;

import com.norvirex.android.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;
import com.norvirex.merhi.R;

import java.util.List;

public class FollowsAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public Context context;
    /**
     * Stays 0 when no user is logged in, so the follow button is then shown for every player whose
     * id is not 0.
     */
    public int myUserId=0;
    public boolean hideBlock = false;

    public FollowsAdapter(Context context, int layoutResId, List<Player> data) {
        super(layoutResId, data);
        this.context=context;
        if (!NorviRex.getInstance().hasNoUser()) {
            myUserId = NorviRex.getInstance().getCurrentUser().getUserId();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Player item) {
        Logger.log("name " + item.getName());
        helper.setText(R.id.tvPlayerName, item.getName());
        CircleImageView imageView=(CircleImageView)helper.getView(com.norvirex.norvirex.R.id.ivPlayer);
        // Rows are recycled, so the placeholder is set explicitly when there is no photo;
        // otherwise a previous row's image could remain.
        if (AppUtils.isEmptyString(item.getPhoto())) {
            imageView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getPhoto(), imageView,true,true ,-1,false,null,"s","user_profile/");
        }

        helper.addOnClickListener(R.id.btnFollow);
        helper.addOnClickListener(com.norvirex.norvirex.R.id.ivPlayer);
        helper.addOnClickListener(com.norvirex.norvirex.R.id.tvBlock);
        // The same hideBlock value applies to every row, so the block label's visibility is set
        // per list, not per player.
        helper.setGone(com.norvirex.norvirex.R.id.tvBlock, hideBlock);

        TextView tvBlock = (TextView) helper.getView(com.norvirex.norvirex.R.id.tvBlock);
        // Both branches set text, colour and icon, since a recycled view keeps whatever the
        // previous player left. An isBlock of 0 means not yet blocked, so the label offers to
        // block.
        if (item.getIsBlock() == 0) {
            tvBlock.setText(mContext.getString(com.norvirex.norvirex.R.string.block));
            tvBlock.setTextColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.gray_text));
            tvBlock.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_block_gray_12, mContext), null, null, null);
        } else {
            tvBlock.setText(mContext.getString(com.norvirex.norvirex.R.string.unblock));
            tvBlock.setTextColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.win_team));
            tvBlock.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        // Only an isFollow of exactly 1 counts as following; any other value styles the button as
        // follow, again setting every property for recycled views.
        if(item.getIsFollow()==1)
        {
            helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);;
            helper.setText(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.following));
            helper.setTextColor(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
        }
        else {
            helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
            helper.setTextColor(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.white));
            helper.setText(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.follow));
        }

        // The follow button is shown for everyone except the logged-in user
        helper.setGone(R.id.btnFollow, item.getPkPlayerId()!=myUserId);

        // Here setGone with true makes the badge visible, and the drawable is set only for pro
        // players.
        if (item.getIsPlayerPro() == 1) {
            helper.setGone(com.norvirex.norvirex.R.id.tvProTag, true);
            ImageView proTagPlayer = helper.getView(com.norvirex.norvirex.R.id.tvProTag);
            proTagPlayer.setImageDrawable(context.getResources().getDrawable(com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow));
        } else {
            helper.setGone(com.norvirex.norvirex.R.id.tvProTag, false);
        }
    }
}
