/*
 * Sets a card's picture in the ivImage view: it loads the URL, or shows the player placeholder
 * when the URL is empty.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;

/** The picture of a card of the dashboard's and the feed's horizontal lists. */
public final class DashboardCards {

    private DashboardCards() {
    }

    /**
     * Used by the dashboard card adapters, which share the ivImage id in their layouts.
     */
    public static void image(Context context, BaseViewHolder helper, String url) {
        if (AppUtils.isEmpty(url)) {
            helper.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, url, (ImageView) helper.getView(R.id.ivImage), false);
        }
    }
}
