/*
 * Draws one dot per adapter item of a RecyclerView, dark for the first visible position and light
 * for the rest. attachToRecyclerView hooks a scroll listener and, when an adapter is already set,
 * a data observer; both call update. update rereads the item count and position, asks for a new
 * layout when the count changes, since the measured width depends on it, and always redraws.
 */
package com.norvirex.android.viewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dots under a horizontal list: one per item, the first visible item's dot filled. Follows the
 * list it is attached to as it scrolls or its items change.
 */
public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int count;
    private int current;

    public ScrollingPagerIndicator(Context context) {
        super(context);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToRecyclerView(RecyclerView list) {
        recyclerView = list;
        update();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update();
            }
        });
        // Only an adapter set before this call is observed for data changes.
        if (list.getAdapter() != null) {
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    update();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    update();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    update();
                }
            });
        }
    }

    private void update() {
        int oldCount = count;
        count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // findFirstVisibleItemPosition gives -1 when nothing is shown, clamped to 0; other layout
        // managers always mark the first dot.
        current = manager instanceof LinearLayoutManager ? Math.max(0, ((LinearLayoutManager) manager).findFirstVisibleItemPosition()) : 0;
        if (count != oldCount) {
            requestLayout();
        }
        // The current position can change while the count stays the same, so every call redraws.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a square cell 2 × 8dp wide; at density 2, five items ask for 160x32 px.
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(count * dot * 2, widthMeasureSpec), resolveSize(dot * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = 8 * getResources().getDisplayMetrics().density;
        // Centres the row and starts at the middle of the first cell: width 200 with five 16px
        // dots gives start 36 and centres 36, 68 … 164; the radius is a third of 8dp.
        float start = (getWidth() - count * dot * 2) / 2f + dot;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * dot * 2, getHeight() / 2f, dot / 3, paint);
        }
    }
}
