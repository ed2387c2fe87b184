/*
 * Binds academy models into rows. The rating text appears only once the academy has at least one
 * rating. The logo and the owner-only edit, delete and promote controls are set through
 * ServiceRows, using the mine flag.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookCoachModel;

import java.util.List;

/** Rows of academies: logo, name, city and rating; the owner's own rows offer edit, delete and promote. */
public class BookCoachAdapter extends BaseQuickAdapter<BookCoachModel, BaseViewHolder> {
    private final Context context;
    /**
     * Read in convert, so changing it affects only rows bound after the change.
     */
    private boolean mine;

    public BookCoachAdapter(Context context, int layoutResId, List<BookCoachModel> data) {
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
    protected void convert(BaseViewHolder helper, BookCoachModel item) {
        helper.setText(R.id.txt_name, item.getCenterName());
        helper.setText(R.id.txt_location, item.getCityName());
        // For example, 12 ratings averaging 4.5 show "4.5/5", while a total of 0 leaves the text
        // empty.
        helper.setText(R.id.tvRatings, item.getTotalRating() > 0 ? item.getRating() + "/5" : "");
        ServiceRows.bindLogo(context, helper, item.getLogo(), "coaching_center/");
        ServiceRows.bindOwnerActions(helper, mine);
    }
}
