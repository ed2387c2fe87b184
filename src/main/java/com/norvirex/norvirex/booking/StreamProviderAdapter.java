/*
 * Binds live-stream provider rows: the company name, the city, a rating shown only once ratings
 * exist, and the logo or a placeholder. The mine flag applies to every row and shows the edit,
 * delete and promote buttons through ServiceRows.
 */
package com.norvirex.norvirex.booking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StreamProviderModel;

import java.util.List;

/** Rows of live-stream providers: logo, company, city and rating; the owner's own rows offer edit, delete and promote. */
public class StreamProviderAdapter extends BaseQuickAdapter<StreamProviderModel, BaseViewHolder> {
    /**
     * One flag for the whole list, not per row. It takes effect the next time rows are bound.
     */
    private boolean mine;

    public StreamProviderAdapter(int layoutResId, List<StreamProviderModel> data) {
        super(layoutResId, data);
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    @Override
    protected void convert(BaseViewHolder helper, StreamProviderModel item) {
        helper.setText(R.id.txt_name, item.getCompanyName());
        helper.setText(R.id.txt_location, item.getCityName());
        // With no ratings the field is blank; otherwise it reads, for example, "4.5/5".
        helper.setText(R.id.tvRatings, item.getTotalRating() > 0 ? item.getRating() + "/5" : "");
        // The folder name is passed on to the image loader with the URL.
        ServiceRows.bindLogo(mContext, helper, item.getLogo(), "live_stream_provider_logo/");
        ServiceRows.bindOwnerActions(helper, mine);
    }
}
