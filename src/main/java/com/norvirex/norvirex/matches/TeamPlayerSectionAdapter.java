/*
 * Splits binding by row kind: BaseSectionQuickAdapter calls convertHead for items that are headers
 * and convert for member items, so one data list carries both kinds of row.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MemberSection;

import java.util.List;

/**
 * Members grouped under headers (a tournament's name in txtSponsors); each member row is bound as
 * TeamPlayerAdapter binds it.
 */
public class TeamPlayerSectionAdapter extends BaseSectionQuickAdapter<MemberSection, BaseViewHolder> {

    public TeamPlayerSectionAdapter(Context context, int layoutResId, int sectionHeadResId, List<MemberSection> data) {
        super(layoutResId, sectionHeadResId, data);
        // mContext belongs to the base adapter, but this super constructor takes no context, so it
        // is set here before convert hands it to bindMember.
        mContext = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MemberSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSection item) {
        TeamPlayerAdapter.bindMember(mContext, helper, item.t);
    }
}
