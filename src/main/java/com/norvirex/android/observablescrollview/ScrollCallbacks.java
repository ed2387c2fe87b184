package com.norvirex.android.observablescrollview;

/** Scroll and touch events of an {@link ObservableRecyclerView}. */
public interface ScrollCallbacks {
    /**
     * scrollY is the summed offset in pixels. firstScroll marks the first scroll after a touch
     * down.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollDirection scrollDirection);
}
