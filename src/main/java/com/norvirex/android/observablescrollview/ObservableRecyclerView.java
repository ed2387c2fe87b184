/*
 * Keeps a running scroll offset by summing the dy of each onScrolled call and reports it to the
 * callbacks. dispatchTouchEvent marks where a touch starts and ends; on ACTION_UP or ACTION_CANCEL
 * it compares the offset with the one saved at ACTION_DOWN and reports the direction.
 */
package com.norvirex.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that reports its scroll offset and, when a touch ends, the way it scrolled during
 * that touch.
 */
public class ObservableRecyclerView extends RecyclerView {
    private ScrollCallbacks callbacks;
    /**
     * Sum of every dy since the view was created; nothing here resets it.
     */
    private int scrollY;
    private int touchStartScrollY;
    /**
     * True from ACTION_DOWN until the first onScrolled after it, so onScrollChanged can tell the
     * first scroll of a touch.
     */
    private boolean firstScroll;
    private boolean dragging;

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setScrollCallbacks(ScrollCallbacks callbacks) {
        setScrollViewCallbacks(callbacks);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Example: a drag that moves the content 40 px and then 15 px leaves scrollY 55 higher
        // than before.
        scrollY += dy;
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartScrollY = scrollY;
                firstScroll = true;
                dragging = true;
                if (callbacks != null) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callbacks != null) {
                    // Example: a touch that starts at 100 and ends at 160 gives UP, one that ends
                    // at 100 gives STOP.
                    callbacks.onUpOrCancelMotionEvent(scrollY > touchStartScrollY ? ScrollDirection.UP
                            : scrollY < touchStartScrollY ? ScrollDirection.DOWN : ScrollDirection.STOP);
                }
                break;
            default:
                break;
        }
        // The event always reaches RecyclerView, so watching it does not change scrolling.
        return super.dispatchTouchEvent(event);
    }
}
