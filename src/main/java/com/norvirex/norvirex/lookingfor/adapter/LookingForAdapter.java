/*
 * Binds LookingFor posts to card rows in BaseQuickAdapter.convert. It fills in the text fields,
 * dims hidden posts and loads the poster's photo or a placeholder. Taps go two ways. The
 * foreground view is registered as a child click, so the adapter's item-child listener receives
 * it. The share icon and the photo call the OnCardActionListener set through either setter.
 * showSwipeHint is a separate animation that callers run on a card view.
 */
package com.norvirex.norvirex.lookingfor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.lookingfor.model.LookingFor;
import com.xenione.libs.swipemaker.SwipeLayout;

import java.util.List;

/**
 * Rows of looking-for posts: who posted, what they look for, where and when. A tap on the card is
 * a child tap of foregroundView (the screens contact the poster); the share icon and the poster's
 * photo go to the card action listener.
 */
public class LookingForAdapter extends BaseQuickAdapter<LookingFor, BaseViewHolder> {

    public interface OnCardActionListener {
        void onShare(LookingFor item, int position);

        void onCardAction(LookingFor item, int position);
    }

    /**
     * May stay null. Every click handler checks it first, so share and photo taps do nothing until
     * a listener is set.
     */
    private OnCardActionListener cardActionListener;

    public LookingForAdapter(int layoutResId, List<LookingFor> data) {
        super(layoutResId, data);
    }

    public void setCardActionListener(OnCardActionListener listener) {
        cardActionListener = listener;
    }

    /**
     * Same as setCardActionListener; both names store into the one field.
     */
    public void setOnCardActionListener(OnCardActionListener listener) {
        setCardActionListener(listener);
    }

    /** Shows that a card swipes: the card slides aside a little and back. */
    public void showSwipeHint(SwipeLayout card) {
        if (card == null) {
            return;
        }
        // Moves the card left by a fifth of its width over 300 ms. The end action then brings it
        // back to 0 over another 300 ms. For example, a 500 px card goes to -100 px and returns. A
        // card not yet laid out has width 0 and does not move.
        card.animate().translationX(-card.getWidth() / 5f).setDuration(300)
                .withEndAction(() -> card.animate().translationX(0).setDuration(300).start()).start();
    }

    public void setSwipeLayout(SwipeLayout card) {
        showSwipeHint(card);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LookingFor item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvDescription, item.getDescription());
        // BaseViewHolder.setGone shows the view when its flag is true. So the description row
        // appears only when the text is non-empty.
        helper.setGone(R.id.tvDescription, !AppUtils.isEmpty(item.getDescription()));
        helper.setText(R.id.tvLocation, item.getCityName());
        helper.setText(R.id.tvTime, item.getCreatedDate());
        // Hidden posts stay in the list but draw at half opacity.
        helper.setAlpha(R.id.foregroundView, item.isHidden() ? 0.5f : 1f);
        ImageView photo = helper.getView(R.id.imgPlayer);
        // An empty photo URL shows the placeholder drawable; any other URL is loaded through
        // AppUtils.loadImage.
        if (AppUtils.isEmpty(item.getImageUrl())) {
            photo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, item.getImageUrl(), photo, true, true, -1, false, null, "s", "user_profile/");
        }
        helper.addOnClickListener(R.id.foregroundView);
        // These listeners are set again on every bind, replacing those of the item the recycled
        // row showed before. The position is read when the tap happens, so it matches the row's
        // current place.
        helper.getView(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardActionListener != null) {
                    cardActionListener.onShare(item, helper.getLayoutPosition());
                }
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardActionListener != null) {
                    cardActionListener.onCardAction(item, helper.getLayoutPosition());
                }
            }
        });
    }
}
