package com.norvirex.norvirex.booking;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;

/** What the service list rows share: the logo, and the owner's edit, delete and promote. */
final class ServiceRows {
    private ServiceRows() {
    }

    /**
     * An empty url shows the player placeholder. The folder is handed to loadImage along with the
     * url.
     */
    static void bindLogo(Context context, BaseViewHolder helper, String url, String folder) {
        ImageView image = helper.getView(R.id.img_pic);
        if (AppUtils.isEmpty(url)) {
            image.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, url, image, true, true, -1, false, null, "s", folder);
        }
    }

    /** The owner's own listings offer edit, delete and promote, each a child tap of the row. */
    static void bindOwnerActions(BaseViewHolder helper, boolean mine) {
        // setGone shows a view only when its flag is true, so these appear only on the owner's
        // rows.
        helper.setGone(R.id.ivEdit, mine);
        helper.setGone(R.id.ivDelete, mine);
        helper.setGone(R.id.btnPromote, mine);
        // Child taps are registered even while the views are hidden, and they reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.ivEdit, R.id.ivDelete, R.id.btnPromote);
    }
}
