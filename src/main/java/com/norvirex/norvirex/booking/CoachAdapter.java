/*
 * Binds an academy's coaches, held as TeamPlayers, into rows. Each row shows the name, the player
 * skills text as the detail line, and the profile photo, which falls back to a placeholder when
 * there is none.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.List;

/** Rows of an academy's coaches: photo, name and the coach's profile. */
public class CoachAdapter extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {
    private final Context context;

    public CoachAdapter(Context context, int layoutResId, List<TeamPlayers> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamPlayers item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvDetail, item.getPlayerSkills());
        ImageView image = helper.getView(R.id.imgLogo);
        // The placeholder is set directly; loadImage, with its "coaching_center/" argument, is
        // called only for a non-empty photo path.
        if (AppUtils.isEmpty(item.getProfilePhoto())) {
            image.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getProfilePhoto(), image, true, true, -1, false, null, "s", "coaching_center/");
        }
    }
}
