package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.norvirex.model.WagonWheelDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ground image with a wagon wheel over it: a line from the centre for each shot, at the
 * shot's angle (degrees clockwise from the right) and as long as its share (percent) of the
 * radius; fours blue, sixes red, other runs white, dot balls grey. Where a ball is scored on it
 * ({@link #setDraw}), a touch draws the ball's line to that point, read back as its angle and
 * percentage; the wicket keeper's spot stands for a ball that went to the keeper.
 */
public class WagonWheelImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WagonWheelDataItem> shots = new ArrayList<>();
    private boolean draw;
    private boolean edit;
    private boolean boundary;
    private boolean wk;
    private int run;
    private float endX;
    private float endY;
    private float angle;
    private float percentage;

    public WagonWheelImageView(Context context) {
        super(context);
        init();
    }

    public WagonWheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WagonWheelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A 2dp stroke, so lines keep the same thickness on every screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDrawDataAll(List<WagonWheelDataItem> shots) {
        this.shots.clear();
        this.shots.addAll(shots);
        invalidate();
    }

    /** No shots drawn. */
    public void clearWheel() {
        shots.clear();
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    /** A new ball: no line drawn yet. */
    public void initialize() {
        // Zero in both endX and endY means no touched line; onDraw tests exactly that.
        endX = 0;
        endY = 0;
        angle = 0;
        percentage = 0;
        wk = false;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setBoundary(boolean boundary) {
        this.boundary = boundary;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getRun() {
        return run;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setWK(boolean wk) {
        this.wk = wk;
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    public float getPercentage() {
        return percentage;
    }

    /** The x (else y) of the point at this share of the radius and angle. */
    public float calculatePoint(int percentage, int degrees, boolean isX) {
        // Percentage is capped at 100, so the point never leaves the circle; for example, a
        // 400x300 view has radius 150, and 50 percent at 0 degrees gives x = 200 + 75 = 275.
        double length = Math.min(getWidth(), getHeight()) / 2f * Math.min(percentage, 100) / 100.0;
        return (float) (isX ? getWidth() / 2f + length * Math.cos(Math.toRadians(degrees))
                : getHeight() / 2f + length * Math.sin(Math.toRadians(degrees)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the image view when drawing is off or before layout; a zero width would
        // make the radius zero.
        if (!draw || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        endX = event.getX();
        endY = event.getY();
        // A touch replaces the keeper choice; the touched line wins.
        wk = false;
        double dx = endX - getWidth() / 2f;
        double dy = endY - getHeight() / 2f;
        // atan2 gives -180 to 180 with y growing downward, so adding 360 and taking the remainder
        // gives 0 to 360 clockwise from the right; a touch straight below the centre reads 90.
        angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Distance as a share of the radius, capped at 100; for example, 75 px from the centre of
        // a 400x300 view (radius 150) reads 50.
        percentage = (float) Math.min(100, Math.hypot(dx, dy) / (Math.min(getWidth(), getHeight()) / 2f) * 100);
        invalidate();
        return true;
    }

    private static int colorOf(WagonWheelDataItem shot) {
        // A null run counts as a dot ball and a null boundary flag as no boundary.
        int run = shot.getRun() == null ? 0 : shot.getRun();
        boolean boundary = shot.getIsBoundary() != null && shot.getIsBoundary() == 1;
        if (run == 6 && boundary) {
            return Color.RED;
        }
        if (run == 4 && boundary) {
            return Color.BLUE;
        }
        return run == 0 ? Color.GRAY : Color.WHITE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        for (WagonWheelDataItem shot : shots) {
            double degrees;
            double percentage;
            // A shot whose degrees or percentage is null or not a number is skipped, not drawn.
            try {
                degrees = Double.parseDouble(shot.getWagonDegrees());
                percentage = Double.parseDouble(shot.getWagonPercentage());
            } catch (NumberFormatException | NullPointerException e) {
                continue;
            }
            double length = radius * Math.min(percentage, 100) / 100;
            paint.setColor(colorOf(shot));
            canvas.drawLine(centerX, centerY, (float) (centerX + length * Math.cos(Math.toRadians(degrees))),
                    (float) (centerY + length * Math.sin(Math.toRadians(degrees))), paint);
        }
        // The ball being scored takes its colour from setRun and setBoundary; a touch exactly at
        // (0,0) counts as no line.
        if (endX != 0 || endY != 0) {
            paint.setColor(run == 6 && boundary ? Color.RED : run == 4 && boundary ? Color.BLUE : Color.WHITE);
            canvas.drawLine(centerX, centerY, endX, endY, paint);
        } else if (wk) {
            paint.setColor(Color.YELLOW);
            // The keeper's line points straight up, 18 percent of the radius long.
            canvas.drawLine(centerX, centerY, centerX, centerY - radius * 0.18f, paint);
        }
    }
}
