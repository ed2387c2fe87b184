/*
 * Builds a horizontal LinearLayout of TextView chips from trending items, one chip per item
 * showing its title. A tap passes that chip's index to the listener, which can be set through
 * setChipListener or the public field.
 */
package com.norvirex.android.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import android.widget.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TrendingModel;

import java.util.List;

/** A row of chips, one per item, each showing the item's title; a tap tells the listener its index. */
public class ChipCloud extends LinearLayout {
    public ChipListener chipListener;

    public ChipCloud(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addChips(List<TrendingModel> items) {
        for (TrendingModel item : items) {
            // The index is the child count when the chip is added, so chips from a later addChips
            // call number on after the earlier ones.
            final int index = getChildCount();
            TextView chip = new TextView(getContext());
            chip.setText(item.getTitle());
            chip.setBackgroundResource(R.drawable.round_corner_gray_fill);
            chip.setTextColor(getResources().getColor(R.color.black_text));
            // Padding and margins are raw pixels, not dp.
            chip.setPadding(24, 12, 24, 12);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 8, 8, 8);
            chip.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after the chips were built still
                // receives taps.
                if (chipListener != null)
                    chipListener.chipSelected(index);
            });
            addView(chip, params);
        }
    }

    public void setChipListener(ChipListener chipListener) {
        this.chipListener = chipListener;
    }
}
