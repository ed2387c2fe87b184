/*
 * Binds each MatchOfficials item to one row: the official's name, the service type and a photo.
 * "Rate" is registered as a child click, so taps on it reach the owner's item child click listener
 * with the row's position.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import java.util.List;

/**
 * The rows of a match's officials (missing from the source): each official's photo, name and
 * role, with "Rate" to review the official.
 */
public class MatchOfficialsAdapter extends BaseQuickAdapter<MatchOfficials, BaseViewHolder> {
    private final Context context;

    public MatchOfficialsAdapter(int layoutResId, List<MatchOfficials> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchOfficials item) {
        helper.setText(R.id.tvOfficialName, item.getName());
        helper.setText(R.id.tvOfficialType, item.getMatchServiceType());
        helper.addOnClickListener(R.id.tvRate);
        ImageView imgOfficial = helper.getView(R.id.imgOfficial);
        // An official with no photo path gets the local placeholder and no load is started.
        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            imgOfficial.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            // The last argument is the picture folder, as MediaAdapter passes its bucket, so
            // profile photo paths resolve under "user_profile/".
            AppUtils.loadImage(context, item.getProfilePhoto(), imgOfficial, true, true, -1, false, null, "s", "user_profile/");
        }
    }
}
