/*
 * An Animation that sets a ProgressBar's progress on every frame by linear interpolation between
 * from and to.
 */
package com.norvirex.android.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar from one value to another over the animation's duration.
 */
public class ProgressAnimation extends Animation {

    private final ProgressBar progressBar;
    private final float from;
    private final int to;

    public ProgressAnimation(ProgressBar progressBar, float from, int to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // With from 20 and to 80, an interpolatedTime of 0.5 sets 50. The int cast truncates
        // toward zero.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
