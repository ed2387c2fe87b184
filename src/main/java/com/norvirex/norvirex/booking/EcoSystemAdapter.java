/*
 * Binds choice cards from EcoSystemModel fields, read directly: the title, an optional subtitle
 * and an icon.
 */
package com.norvirex.norvirex.booking;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.EcoSystemModel;

import java.util.List;

/** Cards of services or post types to choose from: icon, title and the line below. */
public class EcoSystemAdapter extends BaseQuickAdapter<EcoSystemModel, BaseViewHolder> {

    public EcoSystemAdapter(int layoutResId, List<EcoSystemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EcoSystemModel item) {
        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvSubTitle, item.subtitle);
        // The subtitle line collapses when empty, so cards without one leave no blank gap.
        helper.setGone(R.id.tvSubTitle, !AppUtils.isEmpty(item.subtitle));
        ImageView icon = helper.getView(R.id.ivIcon);
        // An empty icon path falls back to the add-service drawable; otherwise the icon is loaded
        // with the "ecosystem/" argument.
        if (AppUtils.isEmpty(item.icon)) {
            icon.setImageResource(R.drawable.ic_add_service);
        } else {
            AppUtils.loadImage(mContext, item.icon, icon, false, true, -1, false, null, "s", "ecosystem/");
        }
    }
}
