/*
 * Expand and collapse only flip the flag and request a new layout, and onMeasure reads that flag.
 * onMeasure runs the pager's own measure first to get its width. It then measures each chosen page
 * at that width with an unbounded height and keeps the largest result. Finally it measures the
 * pager again with that height as an exact value.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View pager as tall as its content: as its current page when collapsed (the start), as its
 * tallest page when expanded.
 */
public class WrapContentViewPager extends CustomViewPager {
    private boolean expanded;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        requestLayout();
    }

    public void collapse() {
        expanded = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // When collapsed and there are several pages, a page is skipped unless its left edge
            // equals the scroll offset, meaning it is the one on screen. For example, with a width
            // of 1080 and the second page showing, the scroll is 1080, so the page at left 0 is
            // skipped. A single page is always measured.
            if (!expanded && child.getLeft() != getScrollX() && getChildCount() > 1) {
                continue;
            }
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // If no page was measured, the height stays 0 and the pager is measured with zero height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
