package com.norvirex.norvirex.team;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.ChallengesKt;

import java.util.List;

/**
 * Rows of match challenges: the other team (logo, name, city), when and where, a link to the
 * team (tvMag) and the buttons the status offers: ACCEPT gives Accept and Reject, SEND gives
 * Cancel, CALL gives Call (child clicks on btnAccept, btnIgnore and tvMag).
 */
public class ChallengesAdapterKt extends BaseQuickAdapter<ChallengesKt, BaseViewHolder> {

    public ChallengesAdapterKt(Context context, List<ChallengesKt> data) {
        super(R.layout.raw_challenge, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChallengesKt item) {
        helper.setText(R.id.tvTeamName, item.teamName);
        helper.setText(R.id.tvTeamCity, item.cityName);
        // With no ground the row shows only the date; otherwise "date, ground".
        helper.setText(R.id.tvMatchDetail, AppUtils.isEmptyString(item.groundName) ? item.matchDate
                : item.matchDate + ", " + item.groundName);
        AppUtils.loadImage(mContext, item.teamLogo, (CircleImageView) helper.getView(R.id.ivTeamLogo), true, true,
                R.drawable.ic_placeholder_player, false, null, "s", "team_logo/");
        // All three are registered on every row; the ones hidden below for a status cannot be
        // tapped.
        helper.addOnClickListener(R.id.btnAccept, R.id.btnIgnore, R.id.tvMag);
        // A null status counts as empty, which matches no case and hides both buttons.
        String status = item.status == null ? "" : item.status;
        // Accept is shown for ACCEPT and CALL; for CALL it reads Call.
        helper.setGone(R.id.btnAccept, status.equalsIgnoreCase("ACCEPT") || status.equalsIgnoreCase("CALL"));
        helper.setText(R.id.btnAccept, status.equalsIgnoreCase("CALL") ? R.string.btn_call : R.string.btn_accept);
        // The second button is shown for ACCEPT as Reject and for SEND as Cancel, in any letter
        // case.
        helper.setGone(R.id.btnIgnore, status.equalsIgnoreCase("ACCEPT") || status.equalsIgnoreCase("SEND"));
        helper.setText(R.id.btnIgnore, status.equalsIgnoreCase("SEND") ? R.string.cancel_challenge : R.string.btn_reject);
    }
}
