/*
 * Binds ground models into rows with name, city, price, an expandable HTML description and a
 * rating block. The photo and the owner controls are then set through ServiceRows.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.ExpandableTextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import java.util.List;

/** Rows of grounds: photo, name, city, cost, description and rating; the owner's own rows offer edit, delete and promote. */
public class BookGroundAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {
    private final Context context;
    /**
     * Holds each row's expanded or collapsed description by layout position, so a rebound row
     * keeps its state.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();
    private boolean mine;

    public BookGroundAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookGroundModel item) {
        helper.setText(R.id.txt_name, item.getName());
        helper.setText(R.id.txt_location, item.getCityName());
        // setGone shows the view when its flag is true and hides it otherwise; the match count is
        // always hidden here.
        helper.setGone(R.id.txt_match_count, false);
        // The cost line is shown only when the price is non-empty.
        helper.setGone(R.id.txt_cost, !AppUtils.isEmpty(item.getPrice()));
        helper.setText(R.id.txt_cost, item.getPrice());
        ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setExpandableText(Html.fromHtml(item.getDescription() == null ? "" : item.getDescription()), expandedStates, helper.getLayoutPosition());
        // The rating block is visible only when the total rating is above 0, though its texts are
        // filled either way. For example, 8 reviews at 4 show "4/5" and "8 " followed by the
        // review label.
        helper.setGone(R.id.lnrRating, item.getTotalRating() > 0);
        helper.setText(R.id.tvRatings, item.getRating() + "/5");
        helper.setText(R.id.tvTotalRatings, item.getTotalRating() + " " + context.getString(R.string.label_review));
        // The contact button shows on other people's grounds and is hidden on the owner's own
        // rows.
        helper.setGone(R.id.btn_contact, !mine);
        ServiceRows.bindLogo(context, helper, item.getProfilePhoto(), "ground_media/");
        ServiceRows.bindOwnerActions(helper, mine);
    }
}
