/*
 * Each Poll fills the shared raw_dashboard_card row: BaseQuickAdapter calls convert for every row,
 * which sets the title, clears the detail line and passes the photo to DashboardCards.image.
 */
package lib.app.main.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.dashboard.DashboardCards;
import com.norvirex.norvirex.model.Poll;

import java.util.List;

/** The dashboard's polls list: each one's picture and title. */
public class DashboardPollAdapter extends BaseQuickAdapter<Poll, BaseViewHolder> {

    public DashboardPollAdapter(Context context, List<Poll> data) {
        super(R.layout.raw_dashboard_card, data);
        // mContext is the base adapter's field. It is assigned here because convert hands it to
        // DashboardCards.image.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Poll item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        // The detail is cleared on every bind, so a recycled row never keeps text from an earlier
        // item.
        helper.setText(R.id.tvDetail, "");
        DashboardCards.image(mContext, helper, item.getPhoto());
    }
}
