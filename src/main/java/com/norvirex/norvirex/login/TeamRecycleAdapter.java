package com.norvirex.norvirex.login;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamData;

import java.util.List;

/**
 * The rows of a team list: logo, team name and its city, in the row layout the caller gives
 * (raw_association_team or raw_team, both with imgLogo, tvName, tvDetail).
 */
public class TeamRecycleAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {
    /**
     * The context is kept only for image loading, which is not given the holder's own context
     * here.
     */
    public Context context;

    /**
     * layoutResId must contain imgLogo, tvName and tvDetail, or convert finds no view.
     */
    public TeamRecycleAdapter(Context context, int layoutResId, List<TeamData> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamData item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvDetail, item.getCityName());
        AppUtils.loadImage(context, item.getLogo(), (ImageView) helper.getView(R.id.imgLogo), true, true, -1,
                false, null, "s", "team_logo/");
    }
}
