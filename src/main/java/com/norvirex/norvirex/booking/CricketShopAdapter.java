/*
 * Binds cricket shop models into rows with name, city, and a rating that appears only when the
 * shop has ratings. The logo, with its "shop_media/" argument, and the owner-only controls go
 * through ServiceRows.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CricketShopsModel;

import java.util.List;

/** Rows of cricket shops: logo, name, city and rating; the owner's own rows offer edit, delete and promote. */
public class CricketShopAdapter extends BaseQuickAdapter<CricketShopsModel, BaseViewHolder> {
    private final Context context;
    private boolean mine;

    /**
     * Takes the context as the last argument, unlike the other service adapters.
     */
    public CricketShopAdapter(int layoutResId, List<CricketShopsModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    @Override
    protected void convert(BaseViewHolder helper, CricketShopsModel item) {
        helper.setText(R.id.txt_name, item.getName());
        helper.setText(R.id.txt_location, item.getCityName());
        // A total of 0 ratings leaves the text empty; otherwise a rating of 4, for example, reads
        // "4/5" in the model's own number format.
        helper.setText(R.id.tvRatings, item.getTotalRating() > 0 ? item.getRating() + "/5" : "");
        ServiceRows.bindLogo(context, helper, item.getLogo(), "shop_media/");
        ServiceRows.bindOwnerActions(helper, mine);
    }
}
