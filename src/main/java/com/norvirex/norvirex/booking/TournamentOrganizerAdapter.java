/*
 * Binds each BookGroundModel to one row of a tournament-organiser list. Each row shows the name,
 * city, a count label built from roleName, an expandable description, an optional rating block and
 * a profile picture. convert runs once per bound row and reads roleName, so setRoleName must be
 * called before rows are bound. Otherwise the label shows the text "null". Clicks on the
 * description, contact button and picture are registered as child clicks of the base adapter.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;

import com.norvirex.android.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.ExpandableTextView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.merhi.R;

import java.util.List;

public class TournamentOrganizerAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {

    public Context context;
    public String roleName;
    /**
     * Holds the expanded or collapsed state of every row's description, keyed by layout position.
     * The same instance is handed to each ExpandableTextView, so a reused row view shows the state
     * of its current position.
     */
    public final SparseBooleanArray expandedStates;

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public void convert(final BaseViewHolder helper, final BookGroundModel item) {

        helper.setText(R.id.txt_name, item.getName().trim());
        helper.setText(R.id.txt_location, Html.fromHtml(item.getCityName()));


        // An empty count still shows the grey label, with "-" after the non-breaking space in
        // place of a number.
        if (AppUtils.isEmptyString(item.getMatchCount())) {
            helper.setText(com.norvirex.norvirex.R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Tournaments Organised " + roleName + ":&#160</font>-"));
        } else {
            helper.setText(com.norvirex.norvirex.R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Tournaments Organised " + roleName + ":&#160</font>" + item.getMatchCount()));
        }

        // Passing false to setGone hides the cost view, which this list never uses.
        helper.setGone(com.norvirex.norvirex.R.id.txt_cost, false);

        helper.addOnClickListener(com.norvirex.norvirex.R.id.expand_text_view);

        ExpandableTextView expandableTextView = (ExpandableTextView) helper.getView(com.norvirex.norvirex.R.id.expand_text_view);
        expandableTextView.setExpandableText(Html.fromHtml(item.getDescription()), expandedStates, helper.getLayoutPosition());

        // The rating block and the yellow tint appear only when at least one rating exists. For a
        // count of 0, the block is hidden and the background is reset to white, because recycled
        // views may carry the tint from an earlier row.
        if (item.getTotalRating() > 0) {
            helper.setGone(R.id.lnrRating, true);
            helper.setText(R.id.tvRatings, item.getRating() + "/5");
            helper.setText(R.id.tvTotalRatings, item.getTotalRating() + " " + mContext.getResources().getString(com.norvirex.norvirex.R.string.label_review));
            helper.setBackgroundColor(com.norvirex.norvirex.R.id.rlBottomData, mContext.getResources().getColor(com.norvirex.norvirex.R.color.yellow_5_opacity));
        } else {
            helper.setGone(R.id.lnrRating, false);
            helper.setBackgroundColor(com.norvirex.norvirex.R.id.rlBottomData, mContext.getResources().getColor(com.norvirex.norvirex.R.color.white));
        }

        SquaredImageView imageView = (SquaredImageView) helper.getView(com.norvirex.norvirex.R.id.img_pic);
        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            imageView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            // Uses the context stored by the constructor, not the base adapter's mContext.
            AppUtils.loadImage(context, item.getProfilePhoto(), imageView, true, true, -1, false, null, "s", "tournament_organizer/");
        }

        helper.addOnClickListener(R.id.btn_contact);
        helper.addOnClickListener(com.norvirex.norvirex.R.id.img_pic);
    }


    public TournamentOrganizerAdapter(Context applicationContext, int resId, List<BookGroundModel> data) {
        super(resId, data);
        this.context = applicationContext;

        expandedStates = new SparseBooleanArray();

    }


}
