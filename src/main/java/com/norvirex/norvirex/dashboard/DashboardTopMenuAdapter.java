/*
 * Binds the dashboard's top menu entries onto the shared card layout, each with its title and its
 * icon or a placeholder.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopMenu;

import java.util.List;

/** The dashboard's top menu: each entry's icon and title. */
public class DashboardTopMenuAdapter extends BaseQuickAdapter<TopMenu, BaseViewHolder> {

    public DashboardTopMenuAdapter(Context context, List<TopMenu> data) {
        super(R.layout.raw_dashboard_card, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopMenu topMenu) {
        helper.setText(R.id.tvTitle, topMenu.getTitle());
        // The shared card layout has a detail line, so it is blanked here; recycled views would
        // otherwise keep old text.
        helper.setText(R.id.tvDetail, "");
        DashboardCards.image(mContext, helper, topMenu.getIcon());
    }
}
