/*
 * Teams fill the raw_dashboard_card row. The team name goes in the title slot, the detail line is
 * emptied, and the team logo URL goes to DashboardCards.image for the picture.
 */
package lib.app.main.dashboard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.dashboard.DashboardCards;
import com.norvirex.norvirex.model.Team;

import java.util.List;

/** The dashboard's teams list: each one's picture and title. */
public class DashboardTeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

    public DashboardTeamAdapter(Context context, List<Team> data) {
        super(R.layout.raw_dashboard_card, data);
        // mContext belongs to BaseQuickAdapter. It is set here so convert has a context to pass
        // when loading the logo.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team item) {
        helper.setText(R.id.tvTitle, item.getName());
        // The detail is emptied on every bind, since recycled rows would otherwise keep a previous
        // team's text.
        helper.setText(R.id.tvDetail, "");
        DashboardCards.image(mContext, helper, item.getTeamLogoUrl());
    }
}
