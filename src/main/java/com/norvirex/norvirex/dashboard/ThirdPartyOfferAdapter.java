/*
 * Binds offer cards onto the shared card layout: the title, the merchant name as detail, and the
 * offer's picture or a placeholder through DashboardCards.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.OfferModel;

import java.util.List;

/** Offers of a horizontal list: picture and title. */
public class ThirdPartyOfferAdapter extends BaseQuickAdapter<OfferModel, BaseViewHolder> {

    public ThirdPartyOfferAdapter(Context context, List<OfferModel> data) {
        super(R.layout.raw_dashboard_card, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfferModel offer) {
        helper.setText(R.id.tvTitle, offer.getTitle());
        // The merchant name is read straight from the model's field.
        helper.setText(R.id.tvDetail, offer.merchantName);
        DashboardCards.image(mContext, helper, offer.getMedia());
    }
}
