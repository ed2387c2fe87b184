package com.norvirex.norvirex.matches;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.List;

/**
 * Rows of a team's or an association's members (a row layout with imgLogo, tvName, tvDetail):
 * photo, name, and the member's skill with their captain, admin and association marks.
 */
public class TeamPlayerAdapter extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {

    public TeamPlayerAdapter(int layoutResId, List<TeamPlayers> data, Context context) {
        super(layoutResId, data);
        // mContext is the base adapter's field. bindMember needs a context for the strings and the
        // photo.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamPlayers item) {
        bindMember(mContext, helper, item);
    }

    /** Binds one member into a row; the section adapter binds its members the same way. */
    static void bindMember(Context context, BaseViewHolder helper, TeamPlayers item) {
        helper.setText(R.id.tvName, item.getName());
        // Marks are joined with " · " only after text already there. A batsman who is captain
        // shows "Batsman · " then the captain string; a captain with no skill shows the captain
        // string alone.
        StringBuilder detail = new StringBuilder(item.getPlayerSkills() == null ? "" : item.getPlayerSkills());
        if (item.getIsCaptain() == 1) {
            detail.append(detail.length() > 0 ? " · " : "").append(context.getString(R.string.member_captain));
        }
        if (item.getIsAdmin() == 1) {
            detail.append(detail.length() > 0 ? " · " : "").append(context.getString(R.string.member_admin));
        }
        if (item.getAssociationTag() != null && item.getAssociationTag().length() > 0) {
            detail.append(detail.length() > 0 ? " · " : "").append(item.getAssociationTag());
        }
        helper.setText(R.id.tvDetail, detail.toString());
        CircleImageView imgLogo = helper.getView(R.id.imgLogo);
        com.norvirex.android.util.AppUtils.loadImage(context, item.getProfilePhoto(), imgLogo, true, true,
                R.drawable.ic_placeholder_player, false, null, "s", "user_profile/");
    }
}
