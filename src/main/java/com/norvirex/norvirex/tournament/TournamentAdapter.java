/*
 * Binds tournament records into list rows. For each item the quick adapter calls convert, which
 * writes the name, a formatted date range, the city, a cover image, a coloured status label and
 * badge visibility into the row's views. The context given at construction supplies colours and
 * image loading. The showNotifications flag, set from outside, decides for every row whether the
 * notification icon is shown and clickable.
 */
package com.norvirex.norvirex.tournament;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norvirex.android.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.merhi.R;

import java.util.List;

public class TournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {

    public Context context;
    /**
     * Read on every bind, so changing it affects only rows bound afterwards unless the adapter is
     * refreshed.
     */
    public boolean showNotifications = false;


    public TournamentAdapter(Context context, int layoutResId, List<TournamentModel> data) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    public void convert(BaseViewHolder holder, final TournamentModel tournamentModel) {

        holder.setText(R.id.txt_name, tournamentModel.getName());


        // In this adapter's setGone, true makes the view visible and false removes it, so the
        // premium badge appears only when the category equals PREMIUM in any letter case.
        if (!tournamentModel.getCategoryName().isEmpty() && tournamentModel.getCategoryName().equalsIgnoreCase("PREMIUM")) {
            holder.setGone(com.norvirex.norvirex.R.id.imgPremium, true);
        } else {
            holder.setGone(com.norvirex.norvirex.R.id.imgPremium, false);
        }

        // Server timestamps in the pattern yyyy-MM-dd'T'HH:mm:ss are reformatted to day, short
        // month name and year; the second date is prefixed with to so the pair reads as a range.
        holder.setText(com.norvirex.norvirex.R.id.txt_from_date, "" + AppUtils.changeDateFormat(tournamentModel.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        holder.setText(com.norvirex.norvirex.R.id.txt_to_date, "to " + AppUtils.changeDateFormat(tournamentModel.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        holder.setText(R.id.tvLocation, tournamentModel.getCityName());


        ImageView imgThumb = holder.getView(com.norvirex.norvirex.R.id.img_bg);


        // A missing cover URL falls back to a bundled drawable instead of a network load.
        if (AppUtils.isEmptyString(tournamentModel.getCoverPhoto())) {
            imgThumb.setImageResource(com.norvirex.norvirex.R.drawable.about);
        } else {
            AppUtils.loadImageFromUrl(context, tournamentModel.getCoverPhoto(), imgThumb, false, false, -1, false, null, "l", "tournament_cover/");
        }

        CardView cvMatchStatus = holder.getView(com.norvirex.norvirex.R.id.cvMatchStatus);

        // Type 1 gives a red Ongoing label, 2 an orange Upcoming label, and any other value,
        // including 0, a grey Past label; the label is visible in all three cases.
        if (tournamentModel.getType() == 1) {
            holder.setGone(R.id.tvMatchType, true);
            holder.setText(R.id.tvMatchType, "Ongoing");
            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.red_text));

        } else if (tournamentModel.getType() == 2) {
            holder.setGone(R.id.tvMatchType, true);
            holder.setText(R.id.tvMatchType, "Upcoming");
            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.orange_light));

        } else {
            holder.setGone(R.id.tvMatchType, true);
            holder.setText(R.id.tvMatchType, "Past");
            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.dark_gray));

        }
        if(showNotifications){
            holder.setGone(com.norvirex.norvirex.R.id.imgNotification,true);
            // Registers the icon as a child click target, so taps go to the adapter's item child
            // click listener rather than to the row click.
            holder.addOnClickListener(com.norvirex.norvirex.R.id.imgNotification);

        }else {
            holder.setGone(com.norvirex.norvirex.R.id.imgNotification,false);
        }

        if (NorviRex.getInstance().hasNoUser()) {
            holder.setGone(R.id.btnFollow, false);
        } else {
            holder.setGone(R.id.btnFollow, false);
        }

    }
}
