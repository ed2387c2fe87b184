/*
 * Quiz rows share the raw_dashboard_card layout with the other dashboard lists. convert writes the
 * quiz title, empties the detail line and leaves the photo to DashboardCards.image.
 */
package lib.app.main.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.dashboard.DashboardCards;
import com.norvirex.norvirex.model.Quiz;

import java.util.List;

/** The dashboard's quizzes list: each one's picture and title. */
public class DashboardQuizAdapter extends BaseQuickAdapter<Quiz, BaseViewHolder> {

    public DashboardQuizAdapter(Context context, List<Quiz> data) {
        super(R.layout.raw_dashboard_card, data);
        // This fills the inherited mContext field, which convert then hands to
        // DashboardCards.image.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Quiz item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        // The detail is written as empty each time, so a reused row cannot show a previous item's
        // text.
        helper.setText(R.id.tvDetail, "");
        DashboardCards.image(mContext, helper, item.getPhoto());
    }
}
