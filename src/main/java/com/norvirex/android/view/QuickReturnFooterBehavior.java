/*
 * CoordinatorLayout behavior that slides its child out by its own height while the content scrolls
 * down and slides it back when scrolling turns upward. onNestedPreScroll sums dy into scrollDelta
 * and resets the sum when the direction changes. The state field records the running animation, so
 * the canShow and canHide checks keep the same animation from restarting on every scroll event.
 */
package com.norvirex.android.view;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * 0 idle, 1 hiding animation running, 2 showing animation running.
     */
    public int state = 0;
    /**
     * Scroll distance summed in the current direction; positive is downward.
     */
    public int scrollDelta;
    /**
     * static, so one interpolator serves every instance.
     */
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // 2 is the vertical scroll axis
        return (nestedScrollAxes & 2) != 0;
    }

    /**
     * Returns true when the view is already shown or showing: invisible only while a show runs,
     * visible unless a hide runs. The caller shows only on false.
     */
    public final boolean canShow(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return state == 2;
        }
        return state != 1;
    }

    /**
     * Returns true when the view is already hidden or hiding, mirroring canShow; the caller hides
     * only on false.
     */
    public final boolean canHide(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return state == 1;
        }
        return state != 2;
    }

    public final void show(final View view) {
        // Cancelling first makes the new slide start from the current translation, so show can
        // interrupt a hide halfway.
        view.animate().cancel();
        view.animate().translationY(0f).setInterpolator(interpolator).setDuration(200).setListener(new
                AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        state = 2;
                        // The view is made visible when the slide starts so it can be seen moving
                        // in.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        state = 0;
                    }
                });
    }

    public final void hide(final View view) {
        view.animate().cancel();
        // Moves the view down by its full height, off its normal position.
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight())
                .setInterpolator(interpolator).setDuration(200);
        animator.setListener(new AnimatorListenerAdapter() {
            // Tracks cancellation so that a hide interrupted by show does not make the view
            // invisible when its end callback runs.
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                state = 1;
                cancelled = false;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = 0;
                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // A change of direction restarts the sum: delta 30 followed by dy -5 resets to 0, and then
        // becomes -5, which triggers show.
        if ((dy > 0 && scrollDelta < 0) || (dy < 0 && scrollDelta > 0)) {
            scrollDelta = 0;
        }

        scrollDelta += dy;

        // Hiding waits until the downward sum passes the child's height: with a 56 px footer and
        // 20 px steps, it hides on the third step at 60. The consumed array is left unchanged, so
        // the scroll is not consumed.
        if (scrollDelta > child.getHeight() && !canHide(child)) {
            //scrolling down
            hide(child);
        } else if (scrollDelta < 0 && !canShow(child)) {
            //scrolling up
            show(child);
        }
    }

}
