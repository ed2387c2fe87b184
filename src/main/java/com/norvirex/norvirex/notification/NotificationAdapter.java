package com.norvirex.norvirex.notification;

import android.content.Context;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NotificationModel;

import java.util.List;

/** The notifications list: each one's text and time, an unread one on a tinted card. */
public class NotificationAdapter extends BaseQuickAdapter<NotificationModel, BaseViewHolder> {

    public NotificationAdapter(Context context, List<NotificationModel> notifications) {
        super(R.layout.raw_notification, notifications);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotificationModel item) {
        holder.setText(R.id.tvNotification, item.getMessage());
        holder.setText(R.id.tvTime, item.getCreatedDate());
        CardView card = holder.getView(R.id.card_view);
        // Status is compared ignoring case; any other or null status gets white. The colour is set
        // on every bind so a reused card loses an old unread tint.
        card.setCardBackgroundColor(ContextCompat.getColor(mContext,
                "UNREAD".equalsIgnoreCase(item.getStatus()) ? R.color.unread_notification : R.color.white));
    }

    /** Takes the row at the position out of the list. */
    public void removeItem(int position) {
        // The position indexes the adapter's data list.
        remove(position);
    }
}
