package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round button: a disc in the button colour inside a ring in the shadow colour, the image on top.
 * The profile form marks a chosen playing role by its ring's colour.
 */
public class CircularButton extends AppCompatImageView {
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonPaint.setColor(Color.WHITE);
        shadowPaint.setColor(Color.BLACK);
    }

    public void setButtonColor(int color) {
        buttonPaint.setColor(color);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The shorter half-side is used, so the circle fits a view that is not square.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, shadowPaint);
        // The disc takes 88% of the radius, leaving the outer 12% as the ring. A 50 px radius
        // gives a 44 px disc inside a 6 px ring.
        canvas.drawCircle(cx, cy, radius * 0.88f, buttonPaint);
        // Drawn last, so the image sits on top of both circles.
        super.onDraw(canvas);
    }
}
