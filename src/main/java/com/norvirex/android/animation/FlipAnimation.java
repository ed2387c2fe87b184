package com.norvirex.android.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Turns an image half a turn about its centre (from and to degrees about the x, y and z axes) and
 * swaps its face halfway through each turn: a run that repeats n times shows n + 1 half turns, and
 * the face ends swapped after an odd number of them.
 */
public class FlipAnimation extends Animation {
    private final ImageView view;
    private final int firstFace;
    private final int secondFace;
    private final float fromXDegrees, toXDegrees, fromYDegrees, toYDegrees, fromZDegrees, toZDegrees;
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;
    private int face;
    private float lastTime;
    private boolean swapped;

    public FlipAnimation(ImageView view, int firstFace, int secondFace, float fromXDegrees, float toXDegrees,
                         float fromYDegrees, float toYDegrees, float fromZDegrees, float toZDegrees) {
        this.view = view;
        this.firstFace = firstFace;
        this.secondFace = secondFace;
        this.fromXDegrees = fromXDegrees;
        this.toXDegrees = toXDegrees;
        this.fromYDegrees = fromYDegrees;
        this.toYDegrees = toYDegrees;
        this.fromZDegrees = fromZDegrees;
        this.toZDegrees = toZDegrees;
        // face is the image shown now. It starts on firstFace and flips at each half turn.
        this.face = firstFace;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The turn is about the view's centre, taken from the size given at initialize.
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // A repeat starts time again near 0. A time lower than the last one marks a new half turn,
        // which lets the face swap again.
        if (interpolatedTime < lastTime) {
            // a new half turn
            swapped = false;
        }
        lastTime = interpolatedTime;
        // Each axis moves in a straight line from its from angle to its to angle over one run.
        float x = fromXDegrees + (toXDegrees - fromXDegrees) * interpolatedTime;
        float y = fromYDegrees + (toYDegrees - fromYDegrees) * interpolatedTime;
        float z = fromZDegrees + (toZDegrees - fromZDegrees) * interpolatedTime;
        // Past halfway the image is edge-on, so the face swaps here, once per half turn.
        if (interpolatedTime >= 0.5f) {
            if (!swapped) {
                face = face == firstFace ? secondFace : firstFace;
                view.setImageResource(face);
                swapped = true;
            }
            // the other face is shown the right way round
            x -= toXDegrees - fromXDegrees;
            // Example: a Y turn from 0 to 180 at time 0.75 gives 135, which becomes -45, so the
            // new face isn't mirrored. Z gets no offset, since a turn in the image's own plane
            // doesn't mirror it.
            y -= toYDegrees - fromYDegrees;
        }
        Matrix matrix = t.getMatrix();
        // save and restore keep the shared camera's rotations from piling up from frame to frame.
        camera.save();
        camera.rotateX(x);
        camera.rotateY(y);
        camera.rotateZ(z);
        camera.getMatrix(matrix);
        camera.restore();
        // The centre is moved to the origin before the rotation and back after. The turn is then
        // about the centre, not the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
