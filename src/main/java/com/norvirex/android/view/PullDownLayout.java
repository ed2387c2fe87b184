/*
 * Lets the first child be dragged down to dismiss the screen. onInterceptTouchEvent claims a
 * downward move past the touch slop when the child is already at its top, and onTouchEvent then
 * shifts the child by the drag and reports the offset and progress. Lifting the finger past a
 * quarter of the height completes the pull; otherwise the child animates back. downY and pulling
 * carry state between the two handlers through one gesture.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout whose content can be pulled down to close the screen: the content follows the finger,
 * a release past a quarter of the height completes the pull, an earlier release cancels it and
 * the content goes back.
 */
public class PullDownLayout extends FrameLayout {

    /**
     * For each pull: onPullStart once, onPull and onPullProgress on each move, then either
     * onPullComplete or onPullCancel.
     */
    public interface Callback {
        void onPullStart();

        /** How far the content is pulled, in pixels. */
        default void onPull(float offsetPixels) {
        }

        /** How far the content is pulled, from 0 to 1 of the distance that completes the pull. */
        default void onPullProgress(float percent) {
        }

        void onPullComplete();

        void onPullCancel();
    }

    public interface PullDownCallback extends Callback {
    }

    private final int touchSlop;
    private Callback callback;
    private float downY;
    /**
     * Set by startPull and cleared when the pull ends; moves translate the content only while it
     * is true.
     */
    private boolean pulling;

    public PullDownLayout(Context context) {
        this(context, null);
    }

    public PullDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * On an 800-pixel-high layout, a pull of 200 pixels or more completes.
     */
    private float completeDistance() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag made while the content is already scrolled to its top is
                // taken, so scrolling inside the content still works.
                if (content != null && event.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    startPull();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startPull() {
        pulling = true;
        if (callback != null) {
            callback.onPullStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Taking DOWN keeps the rest of a gesture that no child took coming to this
                // layout.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && event.getY() - downY > touchSlop) {
                    startPull();
                }
                if (pulling) {
                    // Upward drags clamp to 0; on an 800-pixel layout a 100-pixel pull reports
                    // progress 0.5, and anything past 200 pixels reports 1.
                    float offset = Math.max(0, event.getY() - downY);
                    content.setTranslationY(offset);
                    if (callback != null) {
                        callback.onPull(offset);
                        callback.onPullProgress(Math.min(1f, offset / completeDistance()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // A completed pull leaves the content where it was dragged; only a cancel
                    // moves it back, over 200 ms.
                    if (content.getTranslationY() >= completeDistance()) {
                        if (callback != null) {
                            callback.onPullComplete();
                        }
                    } else {
                        content.animate().translationY(0).setDuration(200).start();
                        if (callback != null) {
                            callback.onPullCancel();
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
