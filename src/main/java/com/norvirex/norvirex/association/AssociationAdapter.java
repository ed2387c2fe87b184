/*
 * Binds association models into dashboard card rows for a horizontal list: the name goes in the
 * title, the detail line is blanked, and the logo is handed to DashboardCards.image together with
 * the adapter's context.
 */
package com.norvirex.norvirex.association;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.dashboard.DashboardCards;
import com.norvirex.norvirex.model.AssociationModel;

import java.util.List;

/** Associations of a horizontal list: logo and name. */
public class AssociationAdapter extends BaseQuickAdapter<AssociationModel, BaseViewHolder> {

    public AssociationAdapter(Context context, List<AssociationModel> data) {
        super(R.layout.raw_dashboard_card, data);
        // convert passes mContext to DashboardCards.image, so the caller's context is stored here
        // when the adapter is built.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AssociationModel item) {
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvDetail, "");
        DashboardCards.image(mContext, helper, item.getLogo());
    }
}
